/*
 * Runs children one at a time: the end of each child, through onChildFinished and passOn, starts
 * the next, and running out of children completes the task.
 */
package com.ixdavan.eprivo.business.rx.tasks;

import java.util.List;

import rx.Scheduler;

/**
 * Runs its child tasks one after another, in the order they were added. Children added while it
 * runs are run after the others.
 */
public class SequenceTask<T> extends MultiTask<T> {

    private int mNextIndex;

    public SequenceTask(String name) {
        super(name);
    }

    /**
     * A null name makes Task fall back to the class's simple name.
     */
    public SequenceTask(List<? extends Task> tasks) {
        super(null, tasks);
    }

    public SequenceTask(String name, List<? extends Task> tasks) {
        super(name, tasks);
    }

    public SequenceTask(String name, Scheduler subscribeOnScheduler, Scheduler observeOnScheduler) {
        super(name, subscribeOnScheduler, observeOnScheduler);
    }

    @Override
    protected void doExecute() {
        // Resetting the index lets a finished sequence be executed again from its first child.
        mNextIndex = 0;
        executeNext();
    }

    private void executeNext() {
        if (!isRunning()) {
            return;
        }
        // A fresh snapshot on every step is what picks up children added during the run.
        List<Task> children = getChildren();
        if (mNextIndex >= children.size()) {
            onCompleted();
            return;
        }
        executeChild(children.get(mNextIndex++));
    }

    @Override
    protected void onChildFinished(Task task, Throwable error) {
        if (passOn(task, error)) {
            executeNext();
        }
    }
}
