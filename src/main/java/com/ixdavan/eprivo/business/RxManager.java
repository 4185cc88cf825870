/*
 * Wraps RxJava 1 observables around plain jobs. A job receives its subscriber and runs on a
 * background or given scheduler, and its events reach the caller's subscriber on the main thread,
 * or on a chosen scheduler through execute. Every path goes through wrap, which completes or
 * errors the stream for the job, and through LogSubscriber when no subscriber is given. The
 * instance methods only forward to the static ones, so instances share no state.
 */
package com.ixdavan.eprivo.business;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Runs work off the main thread and hands the results back to the main thread. A background job
 * gets the subscriber it reports to; when it returns without having ended the stream, the stream
 * is completed for it, and an exception it throws is passed on as an error.
 */
public class RxManager {

    /**
     * A background job written against a raw subscriber.
     */
    public interface MainAsyncListener extends Observable.OnSubscribe<Object> {

        /**
         * Receives the subscriber as a raw type, so a job may emit values of any type without
         * generics.
         */
        void bkRun(Subscriber subscriber);

        @Override
        default void call(Subscriber<? super Object> subscriber) {
            bkRun(subscriber);
        }
    }

    /**
     * Defaults to the io scheduler and no subscriber, so values are dropped and errors are only
     * logged by LogSubscriber.
     */
    public <T> void doInBackground(Action1<Subscriber<? super T>> task) {
        sDoInBackground(task, null, Schedulers.io());
    }

    public <T> void doInBackground(Action1<Subscriber<? super T>> task, Scheduler scheduler) {
        sDoInBackground(task, null, scheduler);
    }

    public <T> void doInBackground(Action1<Subscriber<? super T>> task, Subscriber<? super T> subscriber) {
        sDoInBackground(task, subscriber, Schedulers.io());
    }

    public <T> void doInBackground(Action1<Subscriber<? super T>> task, Scheduler scheduler, Subscriber<? super T> subscriber) {
        sDoInBackground(task, subscriber, scheduler);
    }

    /**
     * Runs the job on subscribeOn and delivers its results on observeOn.
     */
    public <T> void execute(Action1<Subscriber<? super T>> task, Scheduler subscribeOn, Scheduler observeOn, Subscriber<? super T> subscriber) {
        // Nothing runs until subscribe. subscribeOn moves the job's call to its scheduler, and
        // observeOn moves every onNext, onError and onCompleted to the other scheduler.
        Observable.create(wrap(task))
                .subscribeOn(subscribeOn)
                .observeOn(observeOn)
                .subscribe(subscriber != null ? subscriber : new LogSubscriber<>());
    }

    public void runOnUIThread(Runnable runnable) {
        sRunOnUIThread(runnable);
    }

    public static <T> void sDoInBackground(Action1<Subscriber<? super T>> task) {
        sDoInBackground(task, null, Schedulers.io());
    }

    public static <T> void sDoInBackground(Action1<Subscriber<? super T>> task, Subscriber<? super T> subscriber) {
        sDoInBackground(task, subscriber, Schedulers.io());
    }

    /**
     * Runs the job on the given scheduler; the subscriber, if any, hears from it on the main
     * thread.
     */
    public static <T> void sDoInBackground(Action1<Subscriber<? super T>> task, Subscriber<? super T> subscriber, Scheduler scheduler) {
        Observable.create(wrap(task))
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber != null ? subscriber : new LogSubscriber<>());
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public static void sRunOnUIThread(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the main thread; running in place keeps
        // the runnable in order with the caller's own code.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // A worker from the main-thread scheduler posts the runnable to the main looper, so it
            // runs only after the caller has returned.
            AndroidSchedulers.mainThread().createWorker().schedule(runnable::run);
        }
    }

    public static Subscription executeLaterOnMain(long delay, TimeUnit timeUnit, Action1<Long> action) {
        // The timer emits 0L once, and the action receives it on the main thread; unsubscribing
        // the returned Subscription before the delay ends cancels the action.
        return Observable.timer(delay, timeUnit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, Timber::e);
    }

    private static <T> Observable.OnSubscribe<T> wrap(Action1<Subscriber<? super T>> task) {
        return subscriber -> {
            try {
                task.call(subscriber);
            } catch (Throwable t) {
                // The error reaches the subscriber on the observeOn thread instead of being thrown
                // on the background thread.
                subscriber.onError(t);
                return;
            }
            // A second terminal event is dropped downstream, so this only ends streams the job
            // left open.
            subscriber.onCompleted();
        };
    }

    /**
     * Stands in for a missing subscriber, so an error of a job nobody listens to is logged rather
     * than thrown.
     */
    private static class LogSubscriber<T> extends Subscriber<T> {

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Timber.e(e);
        }

        @Override
        public void onNext(T t) {
        }
    }
}
