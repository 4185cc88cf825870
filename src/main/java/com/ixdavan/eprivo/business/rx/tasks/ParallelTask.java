/*
 * Starts every child together and counts them down as they end, completing when the count reaches
 * zero.
 */
package com.ixdavan.eprivo.business.rx.tasks;

import java.util.List;

import rx.Scheduler;

/**
 * Runs all its child tasks at once and ends when every one of them has ended. With finish-on-error
 * set, the first failure cancels the children still running.
 */
public class ParallelTask<T> extends MultiTask<T> {

    private int mRunning;

    public ParallelTask(String name) {
        super(name);
    }

    public ParallelTask(String name, List<? extends Task> tasks) {
        super(name, tasks);
    }

    public ParallelTask(String name, Scheduler subscribeOnScheduler, Scheduler observeOnScheduler) {
        super(name, subscribeOnScheduler, observeOnScheduler);
    }

    @Override
    protected void doExecute() {
        List<Task> children = getChildren();
        synchronized (this) {
            // The count is set to the full number before any child starts, because a child may end
            // on another thread before the loop finishes and would otherwise drive the count to
            // zero early.
            mRunning = children.size();
        }
        if (children.isEmpty()) {
            onCompleted();
            return;
        }
        for (Task task : children) {
            executeChild(task);
        }
    }

    @Override
    protected void onChildFinished(Task task, Throwable error) {
        boolean goesOn = passOn(task, error);
        if (!goesOn) {
            // Finished children are cancelled too; their state stays SUCCESS or FAILED, since
            // cancel only changes a WAITING or STARTED state.
            if (error != null && isFinishOnError()) {
                for (Task child : getChildren()) {
                    child.cancel();
                }
            }
            return;
        }
        boolean last;
        synchronized (this) {
            // With finish-on-error off, failed children count down too; with 3 children the count
            // goes 3, 2, 1, 0, and the third to end completes the task.
            last = --mRunning == 0;
        }
        if (last) {
            onCompleted();
        }
    }
}
