/*
 * Base for tasks that run other tasks. Subclasses choose the order in doExecute, start each child
 * through executeChild and handle its end in onChildFinished, usually through passOn, which
 * refreshes progress and then either emits the child or fails the parent. Progress reported by a
 * child is recombined from the current progress of every child.
 */
package com.ixdavan.eprivo.business.rx.tasks;

import java.util.ArrayList;
import java.util.List;

import rx.Scheduler;
import rx.Subscriber;

/**
 * A task made of child tasks. Each child that ends is passed to the subscriber through onNext. With
 * finish-on-error set, the first failing child fails the whole task; otherwise a failed child is
 * passed on like the others, in state FAILED, and the rest still run. The progress is the children's
 * progress combined by weight.
 */
public abstract class MultiTask<T> extends Task<T> implements Progress.ProgressUpdateListener {

    private final List<T> mTasks;
    private boolean mFinishOnError = true;

    public MultiTask(String name) {
        this(name, new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    public MultiTask(String name, List<? extends Task> tasks) {
        super(name);
        // The given list is kept, not copied, so later add calls also change the caller's list.
        mTasks = (List<T>) tasks;
    }

    public MultiTask(String name, Scheduler subscribeOnScheduler, Scheduler observeOnScheduler) {
        super(name, subscribeOnScheduler, observeOnScheduler);
        mTasks = new ArrayList<>();
    }

    public void add(T task) {
        synchronized (mTasks) {
            mTasks.add(task);
        }
    }

    public void add(int index, T task) {
        synchronized (mTasks) {
            mTasks.add(index, task);
        }
    }

    public void addAll(List<T> tasks) {
        synchronized (mTasks) {
            mTasks.addAll(tasks);
        }
    }

    public List<T> getTasks() {
        return mTasks;
    }

    public void setFinishOnError(boolean finishOnError) {
        this.mFinishOnError = finishOnError;
    }

    public boolean isFinishOnError() {
        return mFinishOnError;
    }

    @Override
    public void cancel() {
        // The parent is marked cancelled first, so any child that ends during the loop is dropped
        // by passOn's running check.
        super.cancel();
        for (Task task : getChildren()) {
            task.cancel();
        }
    }

    /**
     * A child's progress changed: the combined progress is passed on with the child's note.
     */
    @Override
    public void onProgressUpdate(Progress progress, String details) {
        setProgressNote(details);
        updateProgress();
    }

    /**
     * Starts one child, with this task listening to its progress.
     */
    protected void executeChild(final Task task) {
        // The listener is set before execute, so progress the child reports from its first moment
        // reaches the parent.
        task.setProgressUpdateListener(this);
        task.execute(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                onChildFinished(task, null);
            }

            @Override
            public void onError(Throwable e) {
                onChildFinished(task, e);
            }

            @Override
            public void onNext(Object o) {
            }
        });
    }

    /**
     * Called once for each child that ends, with its error if it failed.
     */
    protected abstract void onChildFinished(Task task, Throwable error);

    /**
     * Passes the ended child on, or fails this task when the child failed and finish-on-error is
     * set. Returns whether this task goes on.
     */
    @SuppressWarnings("unchecked")
    protected boolean passOn(Task task, Throwable error) {
        // A child that ends after the parent has ended or been cancelled is dropped.
        if (!isRunning()) {
            return false;
        }
        updateProgress();
        if (error != null && mFinishOnError) {
            onError(error);
            return false;
        }
        onNext((T) task);
        return true;
    }

    protected List<Task> getChildren() {
        synchronized (mTasks) {
            // Copying under the lock lets callers iterate while other threads add children.
            return new ArrayList<>((List<Task>) mTasks);
        }
    }

    private void updateProgress() {
        Progress combined = null;
        for (Task task : getChildren()) {
            Progress progress = task.getProgress();
            if (progress != null) {
                // The first progress is cloned so the parent never shares a child's object;
                // onCompleted later sets the parent's progress to 1 in place, which would
                // otherwise mark that child done too. Children not yet started count with their
                // initial 0 at weight 1, so three weight-1 children at 1, 0.5 and 0 combine to
                // 0.5.
                combined = combined == null ? progress.cloneProgress() : Progress.combine(combined, progress);
            }
        }
        if (combined != null) {
            setProgress(combined);
        }
    }
}
