/*
 * Shared base for sync managers. It holds one Progress object, a listener list, a
 * last-successful-sync time and a SyncState, plus a force-lock flag shared by every instance.
 * start and stop pass on to AbstractMessageManager and then call onStarted or onStopped on each
 * listener. setProgress clamps the fraction, stores it and sends it as onProgressUpdate. All
 * notifications iterate over a copy of the listener list, so a listener that adds or removes
 * listeners during a callback does not disturb the loop in progress.
 */
package com.ixdavan.eprivo.business.network.mail.sync;

import com.ixdavan.eprivo.business.network.mail.AbstractMessageManager;
import com.ixdavan.eprivo.business.network.mail.MessageProgressManager;
import com.ixdavan.eprivo.business.rx.tasks.Progress;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * An abstract class for implementing a synchronization manager.
 */
public abstract class AbstractSyncManager extends AbstractMessageManager implements MessageProgressManager {
    private static final String TAG = "AbstractSyncManager";
    /**
     * Static, so a single value applies to all sync managers at once; this class only stores and
     * returns it.
     */
    private static boolean sIsForceLocked = false;
    private final List<SyncStateListener> mSyncStateListeners = new ArrayList<>();
    /**
     * A single mutable object that getProgress returns as is, so holders of it see later
     * setProgress and resetProgress changes.
     */
    private Progress mProgress = new Progress();
    private long mLastSuccessfulSync;
    /**
     * Stays null until setSyncState is first called, and stateToString in subclasses prints
     * whatever it holds.
     */
    private AbstractSyncManager.SyncState mSyncState;

    public static boolean isForceLocked() {
        return sIsForceLocked;
    }

    public static void setForceLocked(boolean isForceLocked) {
        Timber.d("setForceLocked() called with: isForceLocked = [" + isForceLocked + "]");
        sIsForceLocked = isForceLocked;
    }

    /**
     * Sets both percentage and weight back to zero without notifying listeners.
     */
    protected void onSyncCompleted() {
        resetProgress();
    }

    @Override
    public void start() {
        Timber.d("start: ");
        super.start();
        notifyOnStarted();
    }

    @Override
    public void stop() {
        // Delegates so that stopping and notifying listeners happen in one place, with the parent
        // stop running before onStopped is sent.
        forceStop();
    }

    protected void forceStop() {
        Timber.d("stop: ");
        super.stop();
        notifyOnStopped();
    }

    private void notifyOnStarted() {
        Timber.d(getClass().getSimpleName(), "notifyOnStarted: ");
        // Copies the list so that listeners added or removed inside onStarted take effect only for
        // the next notification.
        List<SyncStateListener> listeners = new ArrayList<>();
        listeners.addAll(mSyncStateListeners);
        for (SyncStateListener listener : listeners) {
            listener.onStarted();
        }
    }

    private void notifyOnStopped() {
        Timber.d(getClass().getSimpleName(), "notifyOnStopped: ");
        List<SyncStateListener> listeners = new ArrayList<>();
        listeners.addAll(mSyncStateListeners);
        for (SyncStateListener listener : listeners) {
            listener.onStopped();
        }
    }

    private void notifyProgress() {
        Timber.d(getClass().getSimpleName(), "notifyProgress: ");
        List<SyncStateListener> listeners = new ArrayList<>();
        listeners.addAll(mSyncStateListeners);
        for (SyncStateListener listener : listeners) {
            listener.onProgressUpdate(mProgress, "");
        }
    }

    protected void resetProgress() {
        mProgress.setPercentage(0);
        mProgress.setWeight(0);
    }

    public void addSyncStateListener(SyncStateListener listener) {
        Timber.d(getClass().getSimpleName(), "addSyncStateListener: " + listener);
        synchronized (mSyncStateListeners) {
            // Duplicates, as judged by equals, are ignored, so a listener added twice is notified
            // once and one remove call detaches it.
            if (!mSyncStateListeners.contains(listener)) {
                mSyncStateListeners.add(listener);
            }
        }
    }

    public void removeSyncStateListener(SyncStateListener listener) {
        Timber.d(getClass().getSimpleName(), "removeSyncStateListener: " + listener);
        synchronized (mSyncStateListeners) {
            mSyncStateListeners.remove(listener);
        }
    }

    public void removeAllSyncStateListeners() {
        Timber.d(getClass().getSimpleName(), "removeAllSyncStateListeners: ");
        synchronized (mSyncStateListeners) {
            mSyncStateListeners.clear();
        }
    }

    @Override
    public Progress getProgress() {
        return mProgress;
    }

    protected void setProgress(float percentage, int weight) {
        // Clamps to the range 0 to 1, so 1.3 becomes 1, -0.2 becomes 0 and 0.45 is kept. The
        // weight is stored unchecked.
        percentage = Math.max(0, Math.min(1, percentage));
        this.mProgress.setPercentage(percentage);
        this.mProgress.setWeight(weight);

        Timber.d(getClass().getSimpleName(), "setProgress: " + mProgress);

        notifyProgress();
    }

    protected void setProgress(Progress progress) {
        // A null progress is ignored entirely, so nothing is changed and no listener is notified.
        if (progress != null) {
            setProgress(progress.getPercentage(), progress.getWeight());
        }
    }

    public long getLastSuccessfulSync() {
        return mLastSuccessfulSync;
    }

    /**
     * Only stored; nothing in this class sets it after a sync, so the caller decides when a sync
     * counts as successful.
     */
    public void setLastSuccessfulSync(long mLastSuccessfulSync) {
        this.mLastSuccessfulSync = mLastSuccessfulSync;
    }

    public AbstractSyncManager.SyncState getSyncState() {
        return mSyncState;
    }

    public void setSyncState(AbstractSyncManager.SyncState mSyncState) {
        this.mSyncState = mSyncState;
    }

    @Override
    public abstract String stateToString(String prefix, boolean compact);

    /**
     * The sync state for this manager.
     */
    public enum SyncState {
        /**
         * The three states a manager reports through getSyncState.
         */
        SYNCING, FAILED, SUCCEEDED
    }

    /**
     * a sync state listener that can be attached to this manager to get notified on sync state events.
     */
    public interface SyncStateListener extends Progress.ProgressUpdateListener  {
        /**
         * Called after the parent start has run, and onStopped is likewise called after the parent
         * stop, both alongside the progress updates inherited from ProgressUpdateListener.
         */
        void onStarted();

        void onStopped();
    }


}
