/*
 * Starts a mail message sync each time the service is started, and stops itself when the sync
 * ends. onStartCommand checks for valid user data and a network, registers itself as the sync
 * state listener, and reads the trigger type from the intent, defaulting to TIMER. It then hands
 * the sync to EprivoMessagesSyncManager. The manager reports back through the listener callbacks:
 * onStopped calls finishSync, which stops the service, and onDestroy unregisters the listener.
 * Unlike the job service, no last full sync time is checked, so each start triggers a sync of the
 * requested type.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.schedule;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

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
import com.ixdavan.eprivo.utils.device.AndroidUtils;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Message sync service
 */
public class EprivoMessageSyncService extends Service implements AbstractSyncManager.SyncStateListener {

    private static final String TAG = EprivoMessageSyncService.class.getSimpleName();
    /**
     * Carries the ordinal of a MessageSyncTrigger.Type, not its name, so senders must put
     * type.ordinal() as an int.
     */
    public static final String EXTRA_TRIGGER_TYPE = "EXTRA_TRIGGER_TYPE"; //Extra param that indicates the type of trigger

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
     * Injection runs in the constructor, so the managers are set before onStartCommand; the dev
     * notification shows how long injection took.
     */
    public EprivoMessageSyncService() {
        long time = System.currentTimeMillis();
        EprivoApplication.component().inject(this);
        if (EprivoApplication.isDevModeEnabled() && EprivoPreferences.getInstance().getDebugSettings().isShowJSNotifications()) {
            mEprivoNotificationManager.addDebugNotification("Service Created", "Created in " + (System.currentTimeMillis() - time) + " ms");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (EprivoApplication.isDevModeEnabled() && EprivoPreferences.getInstance().getDebugSettings().isShowJSNotifications()) {
            Timber.d("onStartCommand() called with: intent = [" + intent + "], flags = [" + flags + "], startId = [" + startId + "]");
            mEprivoNotificationManager.addDebugNotification("Service Created", "Service started");
        }

        //Checks first for internet connection and valid user data
        if (checkPreconditions()) {
            // Registered before triggerSync so that the callbacks, including onStopped, reach this
            // service.
            mEprivoMessagesSyncManager.addSyncStateListener(this);
            //Determine if the specified intent has a trigger type
            MessageSyncTrigger.Type syncTrigger = MessageSyncTrigger.Type.TIMER;
            // A null intent, which the system may pass when it restarts a sticky service, or an
            // intent without the extra leaves the trigger at TIMER.
            if (intent != null && intent.hasExtra(EXTRA_TRIGGER_TYPE)) {
                //The trigger type is passed as the enum ordinal
                syncTrigger = MessageSyncTrigger.Type.values()[intent.getIntExtra(EXTRA_TRIGGER_TYPE, MessageSyncTrigger.Type.TIMER.ordinal())];
            }
            mEprivoMessagesSyncManager.triggerSync(syncTrigger);
        } else {
            // Stops the service at once and stops the sync manager, so no sync runs for this
            // start.
            finishSync(State.STOPPED, "Preconditions were not met.", true);
            mEprivoMessagesSyncManager.stop();
        }
        // The base Service returns START_STICKY, or START_STICKY_COMPATIBILITY for old target
        // SDKs, so the system may recreate the service after killing it and pass a null intent.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy: ");
        // The listener is removed first so that a sync still running cannot call back into a
        // destroyed service; stopService is false because the service is already being destroyed.
        mEprivoMessagesSyncManager.removeSyncStateListener(this);
        finishSync(State.STOPPED, "onDestroy called", false);
        super.onDestroy();
    }

    /**
     * User data is checked before the network; the failure is logged only in dev mode.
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
    public void onProgressUpdate(Progress progress, String status) {
        if (EprivoApplication.isDevModeEnabled() && EprivoPreferences.getInstance().getDebugSettings().isShowJSNotifications()) {
            mEprivoNotificationManager.addDebugNotification("Service Running", String.format("Progress %s Est. total time: %s", progress.getFormattedPercentage(), progress.getEstimatedTimeLeft()));
        }
    }

    @Override
    public void onStarted() {
        Timber.d("onStarted: ");
    }

    @Override
    public void onStopped() {
        Timber.d("onStopped: ");
        // A finished sync stops the service through stopSelf.
        finishSync(State.FINISH, "Sync finished", true);
    }

    /**
     * stopSelf() without a start id stops the service even if more start commands arrived after
     * the one that began this sync. The dev notification includes the manager's idle summary.
     */
    public void finishSync(State state, String message, boolean stopService) {
        Timber.d("finishSync() called with: state = [" + state + "], message = [" + message + "]");
        if (EprivoApplication.isDevModeEnabled() && EprivoPreferences.getInstance().getDebugSettings().isShowJSNotifications()) {
            mEprivoNotificationManager.addDebugNotification("Service Finished: " + state + ": " + message, mEprivoMessagesSyncManager.getIdleSummary());
        }
        if (stopService)
            stopSelf();
    }

    /**
     * Only a label for log and notification text; no field stores it.
     */
    private enum State {IDLE, RUNNING, STOPPED, FINISH}
}
