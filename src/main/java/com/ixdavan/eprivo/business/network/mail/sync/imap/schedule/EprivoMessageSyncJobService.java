/*
 * Runs a mail message sync when the Android JobScheduler starts this job. onStartJob checks that
 * the user data is valid and that a network is available. It then uses the stored last full sync
 * time to choose between a full sync and a timer sync, registers itself as the sync state
 * listener, and hands the work to EprivoMessagesSyncManager. The manager reports back through the
 * listener callbacks, and onStopped or the system's onStopJob ends the job through finishJob.
 * finishJob needs the job parameters saved in onStartJob, so it must only run after onStartJob.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.schedule;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.business.rx.tasks.Progress;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.utils.device.AndroidUtils;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Sync Message Job Service
 * This one is triggered by the JobScheduler
 */
public class EprivoMessageSyncJobService extends JobService implements AbstractSyncManager.SyncStateListener {

    private static final String TAG = EprivoMessageSyncJobService.class.getSimpleName();

    /**
     * Minutes that must pass since the last full sync before a job run does a full sync instead of
     * a timer sync; onStartJob converts this to milliseconds for the comparison.
     */
    public static final int FULL_SYNC_TIMEOUT = 120; //in min
    /**
     * Set at the start of onStartJob and passed to jobFinished in finishJob; it is null until
     * onStartJob runs.
     */
    private JobParameters mJobParameters;

    @Inject
    EprivoErrorLogsManager mEprivoErrorLogsManager;
    @Inject
    EprivoMessagesSyncManager mEprivoMessagesSyncManager;
    @Inject
    EprivoNotificationManager mEprivoNotificationManager;
    @Inject
    UserManager mUserManager;
    @Inject
    SessionManager mSessionManager;
    @Inject
    CarrierManager mCarrierManager;

    /**
     * Fields are injected here, before the framework calls any lifecycle method, so every manager
     * is ready when onStartJob runs; the elapsed time in the dev notification covers this
     * injection.
     */
    public EprivoMessageSyncJobService() {
        long time = System.currentTimeMillis();
        EprivoApplication.component().inject(this);
        mEprivoErrorLogsManager.log("HIGHLIGHT", "Job Service triggered");
        if (EprivoApplication.isDevModeEnabled() && EprivoPreferences.getInstance().getDebugSettings().isShowJSNotifications()) {
            mEprivoNotificationManager.addDebugNotification("JS created", "Created in " + (System.currentTimeMillis() - time) + " ms");
        }
    }


    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        // Kept so that finishJob, which may run later from the sync manager's onStopped callback,
        // reports the right job to jobFinished.
        mJobParameters = jobParameters;

        Timber.d("onStartJob() called with: " + System.lineSeparator() + "    jobParameters = [" + jobParameters + "]");
        Timber.d("onStartJob: " + AndroidUtils.getMemorySummary(EprivoMessageSyncJobService.this));

        if (EprivoApplication.isDevModeEnabled() && EprivoPreferences.getInstance().getDebugSettings().isShowJSNotifications()) {
            mEprivoNotificationManager.addDebugNotification("JS", "Job started");
        }
        //Checks first for internet connection and valid user data
        if (checkPreconditions()) {
            AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
            boolean performFullSync = false;
            // Example: a last full sync at 10:00 and a current time of 12:30 give 150 min, which
            // is above 120, so a full sync is due; at 11:00 the gap is 60 min and none is due. A
            // stored time of 0 always passes this test.
            if (System.currentTimeMillis() - appSetting.getLastFullSyncTime() > TimeUnit.MINUTES.toMillis(FULL_SYNC_TIMEOUT)) {
                performFullSync = true;
            }
            // When the session manager has a lifecycle listener and no full sync is due, returning
            // false tells the scheduler the job is already done, and no sync is triggered.
            if (mSessionManager.hasLifeCycleListener() && !performFullSync) {
                Timber.d("Sync not triggered");
                return false;
            }

            // Registered before triggerSync so that onStarted, onProgressUpdate and onStopped
            // reach this job.
            mEprivoMessagesSyncManager.addSyncStateListener(this);

            // The very first run only records the time and does a timer sync
            boolean triggerFullSync = false;
            // A stored time of 0 means no full sync has been recorded. The time is saved but
            // triggerFullSync stays false, so this run is a TIMER sync even though performFullSync
            // is true.
            if (appSetting.getLastFullSyncTime() == 0) {
                appSetting.setLastFullSyncTime(System.currentTimeMillis());
                EprivoPreferences.getInstance().saveAppSetting(appSetting);
            } else if (performFullSync) {
                appSetting.setLastFullSyncTime(System.currentTimeMillis());
                EprivoPreferences.getInstance().saveAppSetting(appSetting);
                triggerFullSync = true;
            }

            // Returning true tells JobScheduler that work goes on after this method; the job stays
            // held until finishJob calls jobFinished.
            mEprivoMessagesSyncManager.triggerSync(triggerFullSync ? MessageSyncTrigger.Type.FULL : MessageSyncTrigger.Type.TIMER);
            return true;

        } else {
            // Ends the job and stops the sync manager; the false return tells the scheduler that
            // nothing keeps running.
            finishJob(State.STOPPED, "Preconditions were not met.");
            mEprivoMessagesSyncManager.stop();
            return false;
        }
    }

    /**
     * User data is checked before the network, so an invalid user is reported even when offline;
     * both log entries are written only in dev mode.
     */
    private boolean checkPreconditions() {
        if (!mUserManager.getUserData().isPersonalDataValid()) {
            if (EprivoApplication.isDevModeEnabled())
                mEprivoErrorLogsManager.log("ERROR", "Preconditions are not met: User data is not valid");
            return false;
        }
        if (!AndroidUtils.hasNetworkConnection(this)) {
            if (EprivoApplication.isDevModeEnabled())
                mEprivoErrorLogsManager.log("ERROR", "Preconditions are not met: No network connection");
            return false;
        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // The system calls this when the job must stop early; returning false asks the scheduler
        // not to retry this run.
        finishJob(State.STOPPED, "onStopJob called");
        return false;
    }

    @Override
    public void onProgressUpdate(Progress progress, String status) {
        // Progress only feeds a dev-mode debug notification; it is not stored.
        if (EprivoApplication.isDevModeEnabled() && EprivoPreferences.getInstance().getDebugSettings().isShowJSNotifications()) {
            mEprivoNotificationManager.addDebugNotification("JS Running", String.format("Progress %s Est. total time: %s", progress.getFormattedPercentage(), progress.getEstimatedTimeLeft()));
        }
    }

    @Override
    public void onStarted() {
        Timber.d("onStarted: ");
    }

    @Override

    public void onStopped() {
        Timber.d("onStopped: ");
        // The sync manager signals here that the sync has ended, which releases the job.
        finishJob(State.FINISH, "Sync finished");
    }

    /**
     * Passes wantsReschedule false to jobFinished, so this run is not retried. It then unregisters
     * the listener so that later sync events no longer reach this service.
     */
    public void finishJob(State state, String message) {
        Timber.d("finishSync() called with: state = [" + state + "], message = [" + message + "]");
        jobFinished(mJobParameters, false);
        mEprivoMessagesSyncManager.removeSyncStateListener(this);
        if (EprivoApplication.isDevModeEnabled() && EprivoPreferences.getInstance().getDebugSettings().isShowJSNotifications()) {
            mEprivoNotificationManager.addDebugNotification("JS Finished", "Job finished: " + state + ": " + message);
        }
    }

    /**
     * Used only as a label in log and notification text; no field holds the current state.
     */
    private enum State {IDLE, RUNNING, STOPPED, FINISH}
}
