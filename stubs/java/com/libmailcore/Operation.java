// Stand-in for the com.libmailcore mail library (not served): work that runs off the caller's thread and reports on the main looper.
package com.libmailcore;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public abstract class Operation {

    private OperationCallback mCallback;
    private volatile boolean mCancelled;

    /** The queue the work runs on. */
    abstract Executor executor();

    /** The work itself, on the executor's thread. */
    abstract void main() throws Exception;

    /** The error code of this operation's own failures. */
    abstract int errorCode();

    /** Starts the work; the callback hears of it on the main looper unless the operation was cancelled. */
    public void start(OperationCallback callback) {
        mCallback = callback;
        executor().execute(() -> {
            if (mCancelled) {
                return;
            }
            MailException error = null;
            try {
                main();
            } catch (Exception e) {
                error = MailException.from(e, errorCode());
            }
            final MailException failure = error;
            onMainLooper(() -> {
                if (mCancelled || mCallback == null) {
                    return;
                }
                if (failure == null) {
                    mCallback.succeeded();
                } else {
                    mCallback.failed(failure);
                }
            });
        });
    }

    public void cancel() {
        mCancelled = true;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    static void onMainLooper(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
