/*
 * Carries one job's done fraction, weight and creation time. combine merges two of them into a new
 * object, and getEstimatedTimeLeft extrapolates from the earliest start time kept.
 */
package com.ixdavan.eprivo.business.rx.tasks;

import java.util.Locale;

/**
 * Progress of a job: the done fraction (0..1) and the weight the job has when progresses are
 * combined.
 */
public class Progress {

    private float mPercentage;
    private int mWeight = 1;
    /**
     * Creation time; combine and cloneProgress keep the earliest one, so a combined progress
     * estimates from the first job's start.
     */
    private long mStartTime = System.currentTimeMillis();

    public Progress() {
    }

    public Progress(float percentage, int weight) {
        mPercentage = percentage;
        mWeight = weight;
    }

    /**
     * Returns a new progress whose fraction is the weighted mean of both and whose weight is their
     * sum. When both weigh nothing, the plain mean is taken.
     */
    public static Progress combine(Progress first, Progress second) {
        int weight = first.getWeight() + second.getWeight();
        float percentage = weight != 0
                ? (first.getPercentage() * first.getWeight() + second.getPercentage() * second.getWeight()) / weight
                : (first.getPercentage() + second.getPercentage()) / 2;
        Progress progress = new Progress(percentage, weight);
        progress.mStartTime = Math.min(first.mStartTime, second.mStartTime);
        return progress;
    }

    public Progress cloneProgress() {
        Progress progress = new Progress(mPercentage, mWeight);
        progress.mStartTime = mStartTime;
        return progress;
    }

    public float getPercentage() {
        return mPercentage;
    }

    public void setPercentage(float percentage) {
        this.mPercentage = percentage;
    }

    public String getFormattedPercentage() {
        // Rounds to a whole percent, so 0.875 shows as 88%; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%d%%", Math.round(mPercentage * 100));
    }

    public int getWeight() {
        return mWeight;
    }

    public void setWeight(int weight) {
        this.mWeight = weight;
    }

    public boolean isComplete() {
        return mPercentage >= 1;
    }

    /**
     * Milliseconds left at the pace seen since this progress was made, or -1 while nothing is
     * done.
     */
    public long getEstimatedTimeLeft() {
        if (mPercentage <= 0) {
            return -1;
        }
        long elapsed = System.currentTimeMillis() - mStartTime;
        // Example: 10000 ms elapsed at 0.25 done gives 10000 × 0.75 / 0.25 = 30000 ms; a fraction
        // above 1 is clamped, so the result is 0.
        return (long) (elapsed * (1 - Math.min(1, mPercentage)) / mPercentage);
    }

    @Override
    public String toString() {
        return getFormattedPercentage() + " (w: " + mWeight + ")";
    }

    public interface ProgressUpdateListener {
        void onProgressUpdate(Progress progress, String details);
    }
}
