/*
 * Tracks an inactivity-limited user session and starts and stops the mail subsystems around login
 * and logout. A one-second timer compares the clock with the last session activity time, which is
 * saved per user. When the configured timeout is reached, it clears the cache, backdates the
 * session and opens the lock-mode login screen. loginUser brings up the store, carriers, job
 * scheduler, sync, outbox and key fetch, then restarts the timer; logoutUser notifies the remote
 * service, stops those parts and resets user data. Registered listeners get start, per-second tick
 * and expiry events.
 */
package com.ixdavan.eprivo.business.user.session;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.database.RealmManager;
import com.ixdavan.eprivo.business.database.RealmStore;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.UserSettings;
import com.ixdavan.eprivo.business.network.aws.service.model.request.UpdateSettingsRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetParamsForReadResponse;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.schedule.EprivoMessageSyncJobService;
import com.ixdavan.eprivo.business.network.mail.task.BatchFetchPoolKeyTask;
import com.ixdavan.eprivo.business.user.EprivoAccountManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.utils.SystemManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.ui.EprivoActivityLifecylceCallback;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.login.LoginActivity;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SessionManager extends RealmManager {
    /**
     * Identifies the periodic sync job; the same id is used to find, schedule and cancel it.
     */
    public static final int JOB_ID = 1000;
    private static final String TAG = "SessionManager";

    /**
     * Returns false only for a non-empty message containing the HTTP timeout text or the
     * unresolved-host text; any other message, and a null or empty one, gives true. For example
     * "Unable to resolve host x" gives false and "401" gives true.
     */
    public static boolean shouldLockSession(String errorString){
        if(!TextUtils.isEmpty(errorString)){
            if(errorString.contains("Unable to execute HTTP request: timeout")){
                return false;
            }else{
                if(errorString.contains("Unable to resolve host")){
                    return false;
                }else{
                    return true;
                }
            }

        }
        return true;
    }

    @Inject
    SystemManager mSystemManager;
    @Inject
    OutboxManager mOutboxManager;
    @Inject
    UserManager mUserManager;
    @Inject
    NonEprivoPrivatizationManager mNonEprivoPrivatizationManager;
    @Inject
    RecallMessageManager mRecallMessageManager;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    FolderSyncStateManager mFolderSyncStateManager;
    @Inject
    EprivoMessagesSyncManager mEprivoMessagesSyncManager;
    @Inject
    EprivoErrorLogsManager mEprivoErrorLogsManager;
    @Inject
    EprivoNotificationManager mEprivoNotificationManager;
    @Inject
    RealmStore mRealmStore;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    EprivoContactManager mEprivoContactManager;
    @Inject
    EprivoCache mEprivoCache;
    @Inject
    CognitoHelper mCognitoHelper;


    /**
     * Non-null only while a pool-key fetch runs; results are cached only while this is set, so
     * clearing it on logout discards late results.
     */
    private BatchFetchPoolKeyTask mBatchFetchTask;
    /**
     * Null means no user is logged in; isUserLoggedIn and restartSessionTimer depend on it.
     */
    private LocalAWSUser mLoggedInUser;
    private Context mContext;
    /**
     * Seconds left as of the latest timer tick; it stays 0 until the first tick.
     */
    private int mRemainingTime;
    private Subscription mSessionSubscription;
    private List<SessionEventListener> mSessionEventListeners;
    /**
     * Wall-clock millis that expiry is measured from; it is backdated by expireSession and
     * persisted per user.
     */
    private long mLastSessionActivity;
    private long mLastUserActivity;
    /**
     * Activity used to decide foreground state and to launch login screens; it may be null.
     */
    private BaseActivity mCurrentActivity;
    /**
     * Random value that is replaced on construction and on each login.
     */
    private String mSessionSignature;
    private String mSelectedCarrier;

    /**
     * The listener list must exist before startSessionTimer iterates it. The timer starts here
     * even before any login, measuring expiry from the session start persisted for the current
     * user.
     */
    public SessionManager(Context context) {
        EprivoApplication.component().inject(this);
        mContext = context;
        mSessionEventListeners = new ArrayList<>();
        setLastSessionActivity(EprivoAccountManager.getSessionStart(mContext,mUserManager.getUserData().getEprivoID()));
        startSessionTimer();
        regenerateSignature();
    }

    private void startSessionTimer() {
        Timber.d("startSessionTimer: ");
        // Listeners are notified on the calling thread, before the subscription exists.
        for (SessionEventListener listener : mSessionEventListeners) {
            listener.onSessionStarted();
        }
        // The timeout in seconds is captured once per start, while isExpired rereads the setting
        // on each tick.
        int timeoutInSeconds = EprivoPreferences.getInstance().getAppSetting().getSessionTimeOut() * 60;
        // Emits 0, 1, 2… once per second on the io scheduler and handles each tick on the main
        // thread; ticks are dropped if the main thread falls behind.
        mSessionSubscription = Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                .onBackpressureDrop(aLong -> Timber.w("drop timer : " + aLong))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    Timber.d("On session timer" + aLong);
                    // Expiry uses the saved timestamp, not the tick count, so a backdated or
                    // restored session expires on the first tick.
                    if (isExpired()) {//expires
                        BaseActivity context = mCurrentActivity;
                        // A foreground activity is preferred so the login screen can open over it;
                        // otherwise the application context is passed.
                        if (context != null && context.isInForeground()) {
                            expireSessionTimer(mCurrentActivity, true);
                        } else {
                            expireSessionTimer(mContext, true);
                        }

                    } else {
                        // Remaining seconds count from this start, e.g. with a 5-minute timeout
                        // the first tick (0) reports 300 - 0 - 1 = 299.
                        onSecureSessionTimerTick(timeoutInSeconds - aLong - 1, timeoutInSeconds);
                    }
                });
    }


    public void regenerateSignature() {
        mSessionSignature = UUID.randomUUID().toString();
    }

    /**
     * Expired once the elapsed time reaches the timeout. With 5 minutes the limit is 300000 ms, so
     * exactly 300000 ms since the last activity is already expired; a timeout of 0 is always
     * expired.
     */
    public boolean isExpired() {
        long timeoutPeriod = TimeUnit.MINUTES.toMillis(EprivoPreferences.getInstance().getAppSetting().getSessionTimeOut());
        long currentPeriod = System.currentTimeMillis() - mLastSessionActivity;
        return currentPeriod >= timeoutPeriod;
    }

    /**
     * Stops the timer first so no more ticks arrive, then backdates the session and notifies
     * listeners. The lock-mode login opens for result (request code 4320) only when an activity is
     * visible and the target is a BaseActivity; a plain application context opens nothing.
     */
    public void expireSessionTimer(Context context, boolean autoAuthentication) {
        Timber.d("expireSessionTimer() called with: context = [" + context + "], autoStartAuth = [" + (autoAuthentication) + "]");
        stopSessionTimer();
        mEprivoCache.clearCache();
        expireSession();
        for (SessionEventListener listener : mSessionEventListeners) {
            listener.onSessionExpired();
        }
        Timber.d("Starting the login activity: ");
        // The current activity, when set, overrides the passed context.
        if (mCurrentActivity != null) {
            context = mCurrentActivity;
        }
        if (BaseActivity.isVisible()) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).startActivityForResult(LoginActivity.buildLockModeIntent(context, autoAuthentication), 4320);
            }
        }

    }

    private void onSecureSessionTimerTick(Long time, int totalTime) {
        mRemainingTime = time.intValue();
        for (SessionEventListener listener : mSessionEventListeners) {
            listener.onSessionTimerTick(time.intValue(), totalTime);
        }
    }

    public void stopSessionTimer() {
        // Safe to call repeatedly; the subscription is cleared so a later start creates a fresh
        // one.
        if (mSessionSubscription != null && !mSessionSubscription.isUnsubscribed()) {
            Timber.d("stopSessionTimer: ");
            mSessionSubscription.unsubscribe();
            mSessionSubscription = null;
        }
    }

    /**
     * Order matters. The store is initialised before carriers and background database work use it.
     * Services start before the logged-in user is set, and the timer restarts only after that.
     */
    public void loginUser(LocalAWSUser user) {
        Timber.d("loginUser() called with: user = [" + user + "]");
        mRealmStore.init();
        mCarrierManager.migrateLegacyCarriers(user.getEprivoID(), user.getCarrierB());
        mCarrierManager.recreateCarriers();
        mCarrierManager.setCachedModifiedCarrier(null);
        RxManager rxManager = new RxManager();
        rxManager.doInBackground(subscriber -> {
            try (Realm realm = RealmHelper.getRealmInstance()) {
                mEprivoContactManager.updateDefaultContacts(realm);
                mEprivoMessageStoreManager.initDefaultActivities(realm, user.getEprivoID());
                AppSetting setting = EprivoPreferences.getInstance().getAppSetting();
                // One-time migration: the flag is cleared and saved right after migrating, so
                // later logins skip it.
                if (setting.isMigrationRequiredFrom1_2_24()) {
                    mEprivoMessageStoreManager.migrateOldData();
                    setting.setMigrationRequiredFrom1_2_24(false);
                    EprivoPreferences.getInstance().saveAppSetting(setting);
                    EToast.showI(mContext, "Db data migration is done.");
                    FirebaseCrashlytics.getInstance().recordException(new Exception("Migration from 1.2.24 to 1.3.X"));
                }
            }
        });
        startJobScheduler();
        // If sync is not yet running, the recall and privatization managers are started fresh.
        // Otherwise the message ids the user data lists as expired are marked expired and evicted
        // from the cache in the background.
        if (!mEprivoMessagesSyncManager.isRunning()) {
            mRecallMessageManager.start();
            mNonEprivoPrivatizationManager.reset();
            mNonEprivoPrivatizationManager.start();
        } else {
            //if there's expired msgs after sync manager started - should mark as expired.
            doInBackground(subscriber -> {
                try (Realm realm = getRealmInstance()) {
                    if (mUserManager.getUserData().getExpiredMessageIds() != null) {
                        // The commit happens only when this call began the transaction. Exceptions
                        // are printed and not rethrown.
                        boolean isTransactionStarted = beginTransaction(realm);
                        for (String id : mUserManager.getUserData().getExpiredMessageIds()) {
                            EprivoIMAPMessage message = mEprivoMessageStoreManager.getIMAPMessage(realm, id);
                            if (message != null) {
                                message.setStatusExpired();
                                mEprivoCache.removeFromCache(message);
                            }
                        }
                        if (isTransactionStarted) commitTransaction(realm);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, Schedulers.io());
        }
        mOutboxManager.start();
        mSystemManager.start();
        // Message sync is set up only for a valid carrier of the user's own account.
        if (mCarrierManager.getCarrier(user.getEprivoID()).isValid()) {
            mEprivoMessagesSyncManager.init();
        }
        mBatchFetchTask = new BatchFetchPoolKeyTask(BatchFetchPoolKeyTask.Mode.FETCH_POOL_KEY);
        mBatchFetchTask.execute(new Subscriber<List<GetParamsForReadResponse>>() {
            @Override
            public void onCompleted() {
                mBatchFetchTask = null;
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "onError: ");
            }

            @Override
            public void onNext(List<GetParamsForReadResponse> list) {
                // Skips caching when logout already cleared the task.
                if (mBatchFetchTask != null) {
                    mEprivoCache.cachePoolKeys(list);
                }
            }
        });
        initAccountSettings();
        regenerateSignature();
        // mLoggedInUser is assigned first, so isUserLoggedIn inside the restart sees this user and
        // the timer starts on a first login too.
        mLoggedInUser = user;
        restartSessionTimer();
        resumeSelectedCarrier();
    }

    /**
     * All of the app's pending jobs are cancelled first; the loop then looks for JOB_ID among any
     * still pending and schedules only if none is found.
     */
    private void startJobScheduler() {
        AppSetting setting = EprivoPreferences.getInstance().getAppSetting();
        JobScheduler jobScheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName name = new ComponentName(mContext, EprivoMessageSyncJobService.class);
        jobScheduler.cancelAll();
        List<JobInfo> pendingJobs = jobScheduler.getAllPendingJobs();
        boolean scheduled = false;
        for (JobInfo job : pendingJobs) {
            if (job.getId() == JOB_ID) {
                scheduled = true;
            }
        }
        if (!scheduled) {
            // The check-new-message period is passed as minutes and converted in getJobInfo.
            if (jobScheduler.schedule(getJobInfo(JOB_ID, setting.getCheckNewMesssagePeriod(), name)) == JobScheduler.RESULT_SUCCESS) {
                Timber.d("Scheduled job successfully!");
            }
        } else {
            Timber.i("Job is already scheduled!");
        }
    }

    /**
     * Fills in missing defaults and saves only what changed, first for the app-wide signature and
     * then for each account.
     */
    private void initAccountSettings() {
        boolean shouldSave;
        AppSetting setting = EprivoPreferences.getInstance().getAppSetting();
        shouldSave = setting.getSignatureHtml() == null;
        if (shouldSave) {
            setting.setSignatureHtml("Regards,<br>" + mUserManager.getUserData().getFullName());
        }
        if (shouldSave) EprivoPreferences.getInstance().saveAppSetting(setting);

        List<String> accounts = mUserManager.getUserData().getAllAccounts(true);
        for (String account : accounts) {
            shouldSave = false;
            CarrierSettings carrierSettings = EprivoPreferences.getInstance().getCarrierSettings(account);
            // A signature is rebuilt when it is null or contains the text "null", as one built
            // from a missing name would. It uses the account's own full name if set, else the
            // user's.
            if (carrierSettings.getSignatureHtml() == null || carrierSettings.getSignatureHtml().contains("null")) {
                shouldSave = true;
                carrierSettings.setSignatureHtml("Regards,<br>" + (TextUtils.isEmpty(carrierSettings.getFullName()) ? mUserManager.getUserData().getFullName() : carrierSettings.getFullName()));
            }
            if (!carrierSettings.hasValidColor()) {
                shouldSave = true;
                // Colors are generated with all accounts in view.
                CarrierSettings.generateDefaultColor(carrierSettings, mUserManager.getUserData().getAllAccounts());
            }
            if (shouldSave) {
                EprivoPreferences.getInstance().saveCarrierSettings(account, carrierSettings);
            }
            Carrier carrier = mCarrierManager.getCarrier(account);
            // Stale carrier message errors are cleared on each login.
            if (carrier.getMessageError() != null) {
                carrier.setMessageError(null);
                mCarrierManager.saveCarrier(carrier);
            }
        }
    }

    /**
     * Stamps the current time as session activity before stopping, so the new timer measures from
     * now. Without a logged-in user it opens the default login screen, unless the current activity
     * already is the login screen.
     */
    public void restartSessionTimer() {
        Timber.d("restartSessionTimer() called");
        onSessionActivity();
        stopSessionTimer();
        if (isUserLoggedIn()) {
            startSessionTimer();
        } else {
            Timber.d("User is not logged in, starting login intent ");
            if (mCurrentActivity != null && !(mCurrentActivity instanceof LoginActivity)) {
                Intent intent = LoginActivity.buildDefaultIntent(mCurrentActivity);
                mCurrentActivity.startActivity(intent);
            }
        }
    }

    private JobInfo getJobInfo(int jobId, long duration, ComponentName serviceName) {
        // The setting's minutes are the repeat interval; the platform raises a shorter one to its
        // minimum. The log shows that minimum rather than the argument.
        long minDuration = JobInfo.getMinPeriodMillis();

        Timber.d("getJobInfo() called with: \n" +
                "    id = [" + jobId + "]\n" +
                "    duration = [" + (minDuration) + "ms]\n" +
                "    name = [" + serviceName + "]");
        // Builds a periodic job, e.g. 15 minutes becomes 900000 ms, that needs any network and is
        // kept across device reboots.
        return new JobInfo.Builder(jobId, serviceName)
                .setPeriodic(TimeUnit.MINUTES.toMillis(duration))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .build();
    }

    /**
     * Persists the timestamp per user so a later construction restores it.
     */
    private void onSessionActivity() {
        mLastSessionActivity = System.currentTimeMillis();
        mLastUserActivity = mLastSessionActivity;
        EprivoAccountManager.saveSessionStart(mContext,mUserManager.getUserData().getEprivoID(),mLastSessionActivity);
    }

    /**
     * Backdates the last activity by exactly the timeout so isExpired becomes true at once. With 5
     * minutes at time T it stores T - 300000 and saves it, so a restored session also starts
     * expired.
     */
    public void expireSession() {
        Timber.d("expireSession: ");
        mLastSessionActivity = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(EprivoPreferences.getInstance().getAppSetting().getSessionTimeOut());
        EprivoAccountManager.saveSessionStart(mContext,mUserManager.getUserData().getEprivoID(),mLastSessionActivity);
    }

    /**
     * Sets the in-memory value only; nothing is persisted here.
     */
    public void setLastSessionActivity(long lastSessionActivity) {
        Timber.d("setLastSessionActivity() called with: lastSessionActivity = [" + lastSessionActivity + "]");
        mLastSessionActivity = lastSessionActivity;
    }

    public boolean isUserLoggedIn() {
        return mLoggedInUser != null;
    }

    /**
     * The remote update must run before the user manager and Cognito logouts, since it reads the
     * user data and Cognito state they clear. Afterwards the timer and job stop, the session is
     * expired and every subsystem started at login is stopped.
     */
    public void logoutUser() {
        if (mLoggedInUser != null) {
            // The remote settings update runs synchronously, while the user and the Cognito state
            // still exist. It asks to remove this installation's device. It sends the user as last
            // synced and edited: each sync replaces the record taken at login.
            LocalAWSUser user = mUserManager.getUserData();
            UserSettings settings = new UserSettings(user, user.getIapTypeS(), user.getEnableAnalytics(), "", Collections.emptyList(), Collections.emptyList());
            UpdateSettingsRequest request = new UpdateSettingsRequest(mCognitoHelper.getUserState(), settings);
            request.setRemoveDeviceWithID(EprivoPreferences.getInstance().getInstallationID(mContext));
            RemoteServicesManager.getInstance().updateUserSettingsOnServiceSync(request);
        }
        new java.lang.Exception("Marker: logout user called").printStackTrace();
        stopJobScheduler();
        stopSessionTimer();
        expireSession();
        mLoggedInUser = null;
        mUserManager.logoutUser();
        mCognitoHelper.logout();
        EprivoPreferences.getInstance().resetPrefix();
        //reset
        mRealmStore.destroy();
        mSystemManager.stop();
        mOutboxManager.stop();
        mRecallMessageManager.stop();
        mFolderSyncStateManager.stop();
        mNonEprivoPrivatizationManager.stop();
        mEprivoContactManager.cancelSync();
        mEprivoMessagesSyncManager.stop();
        mEprivoMessagesSyncManager.destroy();
        mUserManager.resetUserData();
        mCarrierManager.invalidateCarrierCache();
        // Clearing this makes a fetch still running drop its results instead of caching them.
        mBatchFetchTask = null;
        if (EprivoApplication.isDevModeEnabled()) {
            mEprivoNotificationManager.removeNotification(200);
            mEprivoErrorLogsManager.log("HIGHLIGHT", "Service destroyed");
        }
        EToast.showD(mContext, "User logged out successfully!");
    }

    private void stopJobScheduler() {
        Timber.d("stopJobScheduler() called");
        JobScheduler jobScheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.cancel(JOB_ID);
    }

    /**
     * Builds an HTML state report from the sync and system managers and includes how long that
     * took. An empty inbox list means the compact form: the dump is placed into the raw template
     * at $[CONTENT]. On an exception it returns whatever dump was built so far, possibly empty.
     */
    public String stateToString(List<String> inboxList) {
        String systemDump = "";
        try {
            long start = System.currentTimeMillis();
            String carriersDump = mEprivoMessagesSyncManager.stateToString("&nbsp;&nbsp;", inboxList);
            String serviceState = mSystemManager.stateToString("&nbsp;&nbsp;", CollectionUtils.isEmpty(inboxList));
            long calculationTime = System.currentTimeMillis() - start;
            systemDump = "&nbsp;&nbsp;Report gen. in " + calculationTime + " ms<br>" + serviceState + "<br>" + carriersDump;
            if (CollectionUtils.isEmpty(inboxList)) {
                return FileUtils.readRawFilecontent(mContext, R.raw.compact_state_template).replace("$[CONTENT]", systemDump);
            } else {
                return systemDump;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return systemDump;
    }

    /**
     * Duplicates, by equals, are ignored, so each listener is notified once per event.
     */
    public void addSessionEventListener(SessionEventListener sessionEventListener) {
        if (!mSessionEventListeners.contains(sessionEventListener)) {
            Timber.d("addSessionEventListener() called with: sessionEventListener = [" + sessionEventListener + "]");
            mSessionEventListeners.add(sessionEventListener);
        }
    }

    /**
     * Reports whether a registered listener is an EprivoActivityLifecylceCallback.
     */
    public boolean hasLifeCycleListener() {
        if (mSessionEventListeners != null) {
            for (SessionEventListener eventListener : mSessionEventListeners) {
                if (eventListener instanceof EprivoActivityLifecylceCallback) {
                    return true;
                }
            }
        }
        return false;
    }

    public void removeSessionEventListener(SessionEventListener sessionEventListener) {
        if (mSessionEventListeners.contains(sessionEventListener)) {
            Timber.d("removeSessionEventListener() called with: listener = [" + sessionEventListener + "]");
            mSessionEventListeners.remove(sessionEventListener);
        }
    }

    public int getRemainingTime() {
        return mRemainingTime;
    }

    public void setCurrentActivity(BaseActivity mCurrentActivity) {
        this.mCurrentActivity = mCurrentActivity;
    }

    public String getSessionSignature() {
        return mSessionSignature;
    }

    public String getSelectedCarrier() {
        return mSelectedCarrier;
    }

    /**
     * Falls back to the user's own Eprivo ID when no account was saved as last selected.
     */
    public void resumeSelectedCarrier() {
        String selectedCarrier = EprivoPreferences.getInstance().getAppSetting().getLastSelectedAccount();
        setSelectedCarrier(TextUtils.isEmpty(selectedCarrier) ? mUserManager.getUserData().getEprivoID() : selectedCarrier);
    }

    /**
     * Always updates the in-memory selection but saves settings only for a non-empty value that
     * differs from the stored one; the log masks the address.
     */
    public void setSelectedCarrier(String selectedCarrier) {
        Timber.d("showMessagesByAccount() called with: selectedCarrier = [" + RegexUtils.emailToHiddenForm(selectedCarrier) + "]");
        mSelectedCarrier = selectedCarrier;
        AppSetting setting = EprivoPreferences.getInstance().getAppSetting();
        if (!TextUtils.isEmpty(selectedCarrier) && !selectedCarrier.equals(setting.getLastSelectedAccount())) {
            setting.setLastSelectedAccount(selectedCarrier);
            EprivoPreferences.getInstance().saveAppSetting(setting);
        }
    }

    /**
     * Start is sent from the thread that starts the timer; ticks and timer-driven expiry come on
     * the main thread. A tick carries the remaining seconds and the total timeout in seconds.
     */
    public interface SessionEventListener {
        void onSessionStarted();

        void onSessionTimerTick(int time, int totalTimeEllapsed);

        void onSessionExpired();
    }
}
