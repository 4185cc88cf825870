/*
 * A debug task that is advanced only by outside calls, since doExecute does nothing. Setting the
 * counter sets the progress percentage to counter / 10, emits one random value from 0 to 999
 * whenever the counter becomes 5, and completes the task when it becomes 10. Weight is nudged
 * through the same Progress object.
 */
package com.ixdavan.eprivo.ui.debug.task;

import com.ixdavan.eprivo.business.rx.tasks.Progress;
import com.ixdavan.eprivo.business.rx.tasks.Task;

class SampleTask extends Task<Integer> {

    private int mCounter = 0;

    public SampleTask(String name) {
        super(name);
    }

    public void incrementCounter() {
        setCounter(getCounter() + 1);
    }

    public void decrementCounter() {
        setCounter(getCounter() - 1);
    }

    public void incrementWeight() {
        setWeight(getProgress().getWeight() + 1);
    }

    public void decrementWeight() {
        setWeight(getProgress().getWeight() - 1);
    }

    public int getCounter() {
        return mCounter;
    }

    public void setCounter(int counter) {
        this.mCounter = counter;

        Progress progress = getProgress();
        // Counter 3 gives 0.3f and 10 gives 1.0f. Nothing clamps the value, so a counter of -1
        // gives -0.1f.
        progress.setPercentage(this.mCounter / 10.0f);
        setProgress(progress);

        // The checks run on every set, so stepping 5 -> 4 -> 5 emits a second value.
        if (this.mCounter == 10)
            onCompleted();
        else if (this.mCounter == 5)
            onNext((int) (Math.random() * 1000));
    }

    public void setWeight(int weight) {
        Progress progress = getProgress();
        progress.setWeight(weight);
        setProgress(progress);
    }

    @Override
    protected void doExecute() {
    }
}
