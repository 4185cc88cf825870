/*
 * Counts activity lifecycle events and, on each one, starts or pauses mail syncing and the session
 * timer. In the foreground with a logged-in user, it registers for session timer ticks and tries
 * to start the sync service. If no sync was started or is running, it resumes the idle process. In
 * the background it unregisters, stops the timer and pauses the idle process. Each timer tick
 * retries the sync and a throttled refresh of user settings.
 */
package com.ixdavan.eprivo.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.schedule.EprivoMessageSyncService;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.base.BaseActivity;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class EprivoActivityLifecylceCallback implements Application.ActivityLifecycleCallbacks, SessionManager.SessionEventListener {

    private static final String TAG = "EprivoActivityLifecylceCallback";


    /**
     * Created/destroyed and started/stopped counts are compared in pairs by the running and
     * visibility checks; resumed and paused are only counted.
     */
    private int mCreated;
    private int mDestroyed;
    private int mStarted;
    private int mStopped;
    private int mResumed;
    private int mPaused;


    @Inject
    SessionManager mSessionManager;
    @Inject
    Context mContext;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    EprivoMessagesSyncManager mEprivoMessagesSyncManager;
    @Inject
    UserManager mUserManager;

    /**
     * Time of the last sync service start. It starts at 0, so the first check passes both the
     * 5-second and the 5-minute gates.
     */
    private long mLastSyncTriggred;


    /**
     * Injection happens in the constructor, so the injected fields are filled before the object
     * can be registered for callbacks.
     */
    public EprivoActivityLifecylceCallback() {
        EprivoApplication.component().inject(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Timber.d("onActivityCreated() called with: activity = [" + activity + "], bundle = [" + savedInstanceState + "]");
        mCreated++;
        updateSessionState();

    }

    @Override
    public void onActivityStarted(Activity activity) {
        Timber.d("onActivityStarted() called with: activity = [" + activity + "]");
        mStarted++;
        updateSessionState();


    }

    @Override
    public void onActivityResumed(Activity activity) {
        Timber.d("onActivityResumed() called with: activity = [" + activity + "]");
        mResumed++;
        updateSessionState();


    }

    @Override
    public void onActivityPaused(Activity activity) {
        Timber.d("onActivityPaused() called with: activity = [" + activity + "]");
        mPaused++;
        updateSessionState();


    }

    @Override
    public void onActivityStopped(Activity activity) {
        Timber.d("onActivityStopped() called with: activity = [" + activity + "]");
        mStopped++;
        updateSessionState();

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Timber.d("onActivityDestroyed() called with: activity = [" + activity + "]");
        mDestroyed++;
        updateSessionState();
    }

    /**
     * Exceptions from any manager are printed and swallowed, so a failure here does not propagate
     * out of the lifecycle callback.
     */
    private void updateSessionState() {
        try {
            if (isApplicationRunning()) {
                if (mSessionManager.isUserLoggedIn()) {
                    if (isApplicationInForeground()) {
                        // Start tracking session timer and listen to timer ticks.
                        mSessionManager.addSessionEventListener(this);
                        // The idle process resumes only when no sync service was started, and only
                        // if no sync is already running.
                        if (!triggerSync()) {
                            if (!mEprivoMessagesSyncManager.isSyncRunning() && mSessionManager.isUserLoggedIn()) {
                                mEprivoMessagesSyncManager.resumeIdleProcess();
                            }
                        }

                    } else {
                        // Stop tracking the time.
                        mSessionManager.removeSessionEventListener(this);
                        mSessionManager.stopSessionTimer();
                        mEprivoMessagesSyncManager.pauseIdleProcess();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when it starts the sync service. Example: the check period is 15 minutes,
     * the last sync was 20 minutes ago, and a sync is running that was triggered 10 seconds ago.
     * The 5-second gate passes, but canTigger is false, so nothing starts. Had that trigger been 6
     * minutes ago, the service would be started again.
     */
    private boolean triggerSync() {
        try {
            // Based on sync period save time
            long lastSynchroninzationTime = mCarrierManager.getLastSyncedTime(mUserManager.getUserData().getAllAccounts());
            if (System.currentTimeMillis() - lastSynchroninzationTime > TimeUnit.MINUTES.toMillis(EprivoPreferences.getInstance().getAppSetting().getCheckNewMesssagePeriod())) {
                // Check last triggred time
                if (System.currentTimeMillis() - mLastSyncTriggred > TimeUnit.SECONDS.toMillis(5)) {
                    // Start re sync if not trggered before 5 min or not triggered
                    boolean resyncIfNotRunning = System.currentTimeMillis() - mLastSyncTriggred > TimeUnit.MINUTES.toMillis(5);
                    // A running sync blocks a new trigger unless the previous trigger is over five
                    // minutes old; with no sync running the trigger is allowed.
                    boolean canTigger = (mEprivoMessagesSyncManager.isSyncRunning() && resyncIfNotRunning) || !mEprivoMessagesSyncManager.isSyncRunning();
                    // The force lock on sync managers suppresses the trigger whatever the other
                    // checks say.
                    if (!AbstractSyncManager.isForceLocked()) {
                        if (mSessionManager.isUserLoggedIn() && canTigger && isApplicationInForeground()) {
                            Timber.d("Trigger sync: ");
                            // The trigger time is recorded before the service start, so the gates
                            // apply to the next call even if the start throws.
                            mLastSyncTriggred = System.currentTimeMillis();
                            Intent intent = new Intent(mContext, EprivoMessageSyncService.class);
                            mContext.startService(intent);
                            return true;
                        }
                    }
                    Timber.d("triggerSync: Triggered is filtered out because sync is already running: ");

                } else {
                    Timber.w("triggerSync: Triggered is filtered out because less than 5 seconds ago we had another trigger");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private boolean isApplicationVisible() {
        return mStarted > mStopped;
    }

    /**
     * Foreground comes from BaseActivity's own visibility flag, not from the started/stopped
     * counters here.
     */
    private boolean isApplicationInForeground() {
        return BaseActivity.isVisible();
    }

    /**
     * The app counts as running while some activity is created and not yet destroyed. It also
     * counts while a BaseActivity reports itself visible, even when the counts balance.
     */
    private boolean isApplicationRunning() {
        return mCreated > mDestroyed || BaseActivity.isVisible();
    }

    @Override
    public void onSessionTimerTick(int elapsedTimeSeconds, int totalTimeSecods) {
        triggerSync();
        triggerUpdateUser();
    }

    /**
     * Refreshes user settings at most once per five minutes, using a timestamp in the persisted
     * app settings so the gap holds across restarts. The timestamp is written after the request is
     * issued, without checking its result.
     */
    private void triggerUpdateUser() {
        if (mSessionManager.isUserLoggedIn()) {
            AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
            if (appSetting.getLastUserSettingsSyncTime() + TimeUnit.MINUTES.toMillis(5) < System.currentTimeMillis()) {
                mUserManager.resyncUserSettingsIfNeeded(null);
                appSetting.setLastUserSettingsSyncTime(System.currentTimeMillis());
                EprivoPreferences.getInstance().saveAppSetting(appSetting);
            }
        }
    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public void onSessionStarted() {
    }

    private void logState() {
        Timber.d("    isApplicationVisible " + isApplicationVisible());
        Timber.d("    isApplicationInForeground " + isApplicationInForeground());
        Timber.d("    isApplicationRunning " + isApplicationRunning());

    }
}
