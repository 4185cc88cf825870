/*
 * Adapts the three Subscriber callbacks into one onResult call at the end of the stream.
 */
package com.ixdavan.eprivo.business.rx;

import rx.Subscriber;

/**
 * Subscriber with a single callback: onResult gets the last value and no error on completion, or
 * the error when the stream fails.
 */
public abstract class CallbackSubscriber<T> extends Subscriber<T> {

    private T mResult;

    @Override
    public void onCompleted() {
        onResult(mResult, null);
    }

    @Override
    public void onError(Throwable e) {
        onResult(null, e);
    }

    @Override
    public void onNext(T t) {
        // Only the latest value is kept; a stream that completes without values gives
        // onResult(null, null), and an error drops any value already received.
        mResult = t;
    }

    public abstract void onResult(T result, Throwable error);
}
