package com.ixdavan.eprivo.business.rx.tasks;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.observers.SerializedSubscriber;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * A unit of work that reports through onNext, onCompleted and onError. execute runs doExecute on
 * the subscribe-on scheduler, and the subscriber hears the results on the observe-on scheduler.
 * The task ends with its first onCompleted or onError; whatever it reports after that, or after
 * being cancelled, is dropped.
 */
public abstract class Task<T> {

    public enum State {
        WAITING, STARTED, SUCCESS, FAILED, CANCELLED
    }

    private final String mOriginalName;
    private String mName;
    private T mTaskObject;
    private Scheduler mSubscribeOnScheduler = Schedulers.io();
    private Scheduler mObserveOnScheduler = AndroidSchedulers.mainThread();
    private Scheduler mWorkingScheduler = Schedulers.io();

    private volatile State mState = State.WAITING;
    private long mStartTime;
    private long mEndTime;
    private Throwable mLastException;
    private int mRetryCount;
    private long mTimeout;
    private TimeUnit mTimeoutUnit;

    private Progress mProgress = new Progress();
    private String mProgressNote;
    private Progress.ProgressUpdateListener mProgressUpdateListener;

    private volatile Subscriber<T> mEmitter;
    private Subscription mSubscription;
    private Subscription mTimeoutSubscription;

    public Task() {
        this((String) null);
    }

    public Task(String name) {
        mOriginalName = name != null ? name : getClass().getSimpleName();
        mName = mOriginalName;
    }

    public Task(T taskObject) {
        this((String) null);
        mTaskObject = taskObject;
    }

    public Task(String name, T taskObject) {
        this(name);
        mTaskObject = taskObject;
    }

    public Task(String name, Scheduler subscribeOnScheduler, Scheduler observeOnScheduler) {
        this(name);
        mSubscribeOnScheduler = subscribeOnScheduler;
        mObserveOnScheduler = observeOnScheduler;
    }

    @SuppressWarnings("unchecked")
    public Task(Object taskObject, Scheduler subscribeOnScheduler, Scheduler observeOnScheduler) {
        this(null, (T) taskObject, subscribeOnScheduler, observeOnScheduler);
    }

    public Task(String name, T taskObject, Scheduler subscribeOnScheduler, Scheduler observeOnScheduler) {
        this(name, subscribeOnScheduler, observeOnScheduler);
        mTaskObject = taskObject;
    }

    /**
     * Does the work. It must end the task with onCompleted or onError, now or later.
     */
    protected abstract void doExecute();

    /**
     * Starts the task; unsubscribing the returned subscription stops the subscriber hearing from
     * it. A task that is already running is left as it is.
     */
    @SuppressWarnings("unchecked")
    public Subscription execute(Subscriber subscriber) {
        if (isRunning()) {
            Timber.w("Task %s is already running", mName);
            return mSubscription;
        }
        // The subscriber is attached before the task counts as started, so whatever the task
        // reports from then on reaches it; only doExecute moves to the subscribe-on scheduler.
        mSubscription = Observable.create((Observable.OnSubscribe<T>) emitter -> mEmitter = new SerializedSubscriber<>(emitter))
                .observeOn(mObserveOnScheduler)
                .subscribe(subscriber != null ? (Subscriber<T>) subscriber : new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Task %s failed", mName);
                    }

                    @Override
                    public void onNext(T t) {
                    }
                });
        mStartTime = System.currentTimeMillis();
        mState = State.STARTED;

        Scheduler.Worker worker = mSubscribeOnScheduler.createWorker();
        worker.schedule(() -> {
            try {
                if (isRunning()) {
                    doExecute();
                }
            } catch (Exception e) {
                onError(e);
            } finally {
                worker.unsubscribe();
            }
        });

        if (mTimeout > 0) {
            mTimeoutSubscription = Observable.timer(mTimeout, mTimeoutUnit).subscribe(tick -> {
                if (isRunning()) {
                    onError(new TimeoutException("Task " + mName + " timed out"));
                }
            });
        }
        return mSubscription;
    }

    public void onNext(T result) {
        if (isRunning() && mEmitter != null) {
            mEmitter.onNext(result);
        }
    }

    public void onCompleted() {
        if (!isRunning()) {
            return;
        }
        mState = State.SUCCESS;
        mEndTime = System.currentTimeMillis();
        mProgress.setPercentage(1);
        markSuccessful();
        stopTimeout();
        if (mEmitter != null) {
            mEmitter.onCompleted();
        }
    }

    public void onError(Throwable e) {
        if (!isRunning()) {
            return;
        }
        mState = State.FAILED;
        mEndTime = System.currentTimeMillis();
        mLastException = e;
        markFailed();
        stopTimeout();
        if (mEmitter != null) {
            mEmitter.onError(e);
        }
    }

    /**
     * Runs doExecute again, at once and on the calling thread, and counts the retry.
     */
    protected void onRetry() {
        mRetryCount++;
        doExecute();
    }

    /**
     * Called when the task succeeds, before its subscriber hears of it.
     */
    protected void markSuccessful() {
    }

    /**
     * Called when the task fails, before its subscriber hears of it.
     */
    protected void markFailed() {
    }

    /**
     * Stops the task; its subscriber hears nothing more.
     */
    public void cancel() {
        if (mState == State.WAITING || mState == State.STARTED) {
            mState = State.CANCELLED;
        }
        stopTimeout();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    private void stopTimeout() {
        if (mTimeoutSubscription != null) {
            mTimeoutSubscription.unsubscribe();
            mTimeoutSubscription = null;
        }
    }

    /**
     * Fails the task with a TimeoutException when it has not ended this long after execute.
     */
    public void setTimeout(long timeout, TimeUnit timeUnit) {
        mTimeout = timeout;
        mTimeoutUnit = timeUnit;
    }

    public boolean isRunning() {
        return mState == State.STARTED;
    }

    public boolean isCancelled() {
        return mState == State.CANCELLED;
    }

    public State getState() {
        return mState;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getOriginalName() {
        return mOriginalName;
    }

    public T getTaskObject() {
        return mTaskObject;
    }

    public long getStartTime() {
        return mStartTime;
    }

    /**
     * How long the task ran, in milliseconds, once it has ended.
     */
    public long getRunTime() {
        return mEndTime - mStartTime;
    }

    public Throwable getLastException() {
        return mLastException;
    }

    /**
     * Sets the scheduler the subscriber hears the results on.
     */
    public void setNotifyScheduler(Scheduler notifyScheduler) {
        this.mObserveOnScheduler = notifyScheduler;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public void setRetryCount(int retryCount) {
        this.mRetryCount = retryCount;
    }

    public Scheduler getWorkingScheduler() {
        return mWorkingScheduler;
    }

    public void setWorkingScheduler(Scheduler workingScheduler) {
        this.mWorkingScheduler = workingScheduler;
    }

    public Progress getProgress() {
        return mProgress;
    }

    /**
     * Keeps the progress and passes it, with the current note, to the listener.
     */
    public void setProgress(Progress progress) {
        this.mProgress = progress;
        if (mProgressUpdateListener != null) {
            mProgressUpdateListener.onProgressUpdate(progress, mProgressNote);
        }
    }

    public String getProgressNote() {
        return mProgressNote;
    }

    public void setProgressNote(String progressNote) {
        this.mProgressNote = progressNote;
    }

    public Progress.ProgressUpdateListener getProgressUpdateListener() {
        return mProgressUpdateListener;
    }

    public void setProgressUpdateListener(Progress.ProgressUpdateListener progressUpdateListener) {
        this.mProgressUpdateListener = progressUpdateListener;
    }
}
