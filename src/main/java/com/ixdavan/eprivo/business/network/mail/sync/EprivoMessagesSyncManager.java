/*
 * Coordinates mail synchronization for every account of the signed-in user by keeping a map from
 * account key to a per-account sync manager: an ImapAccountSyncManager for each valid regular
 * carrier, and one VirtualAddressAccountSyncManager shared by all valid virtual-address accounts.
 * A MessageSyncTrigger raises sync events, and onSyncTriggered refreshes each carrier's token
 * before starting that account's sync. Account managers report progress, which is merged into one
 * value, and report stops; once every manager has stopped, onStopped runs a chain of post-sync
 * tasks and then onSyncCompleted restarts the background services. The force lock set by stop, the
 * last trigger type and the current SyncConfiguration are shared across these paths and decide
 * which steps run.
 */
package com.ixdavan.eprivo.business.network.mail.sync;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Pair;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetParamsForReadResponse;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.settings.SyncSettingsTask;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.ImapAccountSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncState;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header.SyncImapMessageFlagsTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.maintain.ArchiveMessagesOnCarrierTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.business.network.mail.sync.s3.VirtualAccountBackupManager;
import com.ixdavan.eprivo.business.network.mail.sync.s3.VirtualAddressAccountSyncManager;
import com.ixdavan.eprivo.business.network.mail.task.BatchFetchPoolKeyTask;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.rx.tasks.ParallelTask;
import com.ixdavan.eprivo.business.rx.tasks.Progress;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.libmailcore.IndexSet;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class EprivoMessagesSyncManager extends AbstractSyncManager
        implements AbstractSyncManager.SyncStateListener, ImapAccountSyncManager.MessageSyncListener, MessageSyncTrigger.MessageSyncEventListener {

    @Inject
    Context mContext;

    /**
     * Gets the "ESYNC_" prefix and a trailing space in the constructor, so log tags read
     * "ESYNC_EprivoMessagesSyncManager ".
     */
    private String TAG = "EprivoMessagesSyncManager";

    /**
     * Several virtual-address keys can point to the same manager instance, so loops over the key
     * set reach that shared manager once per key.
     */
    private Map<String, AccountSyncManager> mCarrierSyncManagerMap;

    @Inject
    UserManager mUserManager;

    @Inject
    CarrierManager mCarrierManager;

    @Inject
    FolderSyncStateManager mFolderSyncStateManager;

    @Inject
    CognitoHelper mCognitoHelper;

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    @Inject
    OutboxManager mOutboxManager;

    @Inject
    NonEprivoPrivatizationManager mNonEprivoPrivatizationManager;

    @Inject
    VirtualAccountBackupManager mVirtualAccountBackupManager;

    @Inject
    RecallMessageManager mRecallMessageManager;

    @Inject
    EprivoContactManager mEprivoContactManager;

    @Inject
    EprivoOperationManager mEprivoOperationManager;

    @Inject
    EprivoNotificationManager mEprivoNotificationManager;

    @Inject
    EprivoErrorLogsManager mEprivoErrorLogsManager;

    /**
     * Created only once, by the first init; it stays null until then, which is why the idle
     * methods and stateToString check it for null.
     */
    private MessageSyncTrigger mMessageSyncTrigger;

    /**
     * Guards one-time creation of the trigger, and lets stop and destroy skip teardown before any
     * init has run.
     */
    private boolean mInitialized;

    /**
     * Set when a triggered sync actually starts; used for the completion duration log and the
     * "started ..." text in stateToString.
     */
    private long mSyncStartTime;

    /**
     * Type of the last event that started a sync. FULL adds timed-out marking to the post-sync
     * chain, and USER or IDLE force a flag sync of every recorded folder.
     */
    private MessageSyncTrigger.Type mSyncTriggerType;
    /**
     * Non-null while a batch key verification is in flight; handleMessageFetched uses it as a
     * one-at-a-time guard.
     */
    private Subscription mBatchVerifyTaskSubscription;
    /**
     * The running post-sync chain; it is cleared when the chain completes or when the manager is
     * force locked.
     */
    private SequenceTask mPostSyncTask;
    /**
     * Replaced on every init call, so each triggerSync installs the configuration generated for
     * its type.
     */
    private SyncConfiguration mSyncConfiguration;
    /**
     * Start time of the previous batch verification, compared in handleMessageFetched to choose
     * the batch count.
     */
    private long mLastBatchVerificationStarted;

    public EprivoMessagesSyncManager() {
        super();
        TAG = "ESYNC_" + TAG + " ";
        // Injection has to happen here, before any method reads the injected managers.
        EprivoApplication.component().inject(this);
        mCarrierSyncManagerMap = new HashMap<>();
    }


    /**
     * Clears the running flag and then initializes with the default configuration. The private
     * overload calls super.init again.
     */
    @Override
    public void init() {
        Timber.tag(TAG).d("init: ");
        super.init();
        setRunning(false);
        init(SyncConfiguration.generateDefaultConfiguration());
    }

    /**
     * Runs on the public init and again on every triggerSync, so it must stay repeatable. It
     * clears the force lock, swaps the configuration, wires the outbox back to this manager and,
     * only when the account set has changed, rebuilds the account map.
     */
    private void init(SyncConfiguration configuration) {
        Timber.tag(TAG).d("init: with %s", configuration);
        super.init();
        setForceLocked(false);
        setSyncConfiguration(configuration);
        if (!mInitialized) {
            // The trigger's idle flags come from whichever configuration is active on the first
            // init; later configurations do not recreate the trigger.
            mMessageSyncTrigger = new MessageSyncTrigger(mSyncConfiguration.isIdleStartAfterCreated(), mSyncConfiguration.isIdleFetchCapabilitiesOnStart());
            mMessageSyncTrigger.setMessageSyncEventListener(this);
            mMessageSyncTrigger.start();
            mInitialized = true;
        }

        mOutboxManager.setEprivoMessagesSyncManager(this);

        // The map is only rebuilt when its size differs from the account count, or when it holds
        // an account that is no longer present.
        if (mCarrierSyncManagerMap.size() != mUserManager.getUserData().getAllAccounts().size()
                || !mUserManager.getUserData().getAllAccounts().containsAll(mCarrierSyncManagerMap.keySet())) {
            mCarrierSyncManagerMap.clear();
            for (String carrier : mUserManager.getUserData().getAllAccounts()) {
                Carrier cr = mCarrierManager.getCarrier(carrier);
                // Worked example: with accounts A (valid IMAP), V1 and V2 (valid virtual), the map
                // becomes A→imap, V1→va, V2→the same va. That is 3 entries for 3 accounts, so the
                // next init skips the rebuild. If V2 were invalid, there would be 2 entries for 3
                // accounts, and every init would rebuild the map.
                if (cr.isVirtualAddress()) {
                    if (cr.isValid()) {
                        VirtualAddressAccountSyncManager vaSyncManager = getFirstVirtualAddressAccountSyncManager();
                        if (vaSyncManager == null) {
                            vaSyncManager = new VirtualAddressAccountSyncManager();
                            // Only the first virtual manager created is registered, so the shared
                            // instance is registered with this listener once.
                            vaSyncManager.addSyncStateListener(this);
                            mCarrierSyncManagerMap.put(carrier, vaSyncManager);
                        } else {
                            mCarrierSyncManagerMap.put(carrier, vaSyncManager);
                        }
                    }
                } else {
                    initSyncManager(carrier);
                }
            }
        }
    }

    /**
     * The map is cleared before a rebuild, so at most one virtual manager instance exists in it
     * and the map's iteration order does not matter.
     */
    private VirtualAddressAccountSyncManager getFirstVirtualAddressAccountSyncManager() {
        for (AccountSyncManager manager : mCarrierSyncManagerMap.values()) {
            if (manager instanceof VirtualAddressAccountSyncManager) {
                return (VirtualAddressAccountSyncManager) manager;
            }
        }
        return null;
    }

    /**
     * Returns null for an invalid carrier and adds nothing to the map, so every caller must handle
     * null.
     */
    private AccountSyncManager initSyncManager(String carrier) {
        ImapAccountSyncManager imapAccountSyncManager;
        if (mCarrierManager.getCarrier(carrier).isValid()) {
            imapAccountSyncManager = new ImapAccountSyncManager(carrier);
            // Registered for both message events and state events, so fetched fragments and stops
            // reach this class.
            imapAccountSyncManager.setMessageSyncListener(this);
            imapAccountSyncManager.addSyncStateListener(this);

            Timber.tag(TAG).d("    Sync manager for carrier " + RegexUtils.emailToHiddenForm(carrier) + " is added.");
            mCarrierSyncManagerMap.put(carrier, imapAccountSyncManager);

            return imapAccountSyncManager;
        }
        Timber.tag(TAG).w("    Sync manager SKIPPED for carrier " + RegexUtils.emailToHiddenForm(carrier) + " is not valid.");
        return null;
    }

    /**
     * Triggers a sync with no extra type filter.
     */
    public void triggerSync(MessageSyncTrigger.Type type) {
        triggerSync(type, Collections.<String>emptyList());
    }

    /**
     * Runs on the io scheduler. Re-initializing with the type's configuration also clears the
     * force lock. The event is raised only when the app setting has not force-stopped sync.
     */
    public void triggerSync(final MessageSyncTrigger.Type type, final List<String> types) {
        Timber.tag(TAG).d("triggerSync() called with: type = [" + type + "]");

        doInBackground(subscriber -> {
            init(SyncConfiguration.generateConfiguration(type));

            if(!EprivoPreferences.getInstance().getAppSetting().isSyncForceStopped()) {
                mMessageSyncTrigger.triggerEvent(type, types);
            }
        }, Schedulers.io());

    }
    
    /**
     * Only logs before delegating; onSyncTriggered calls it to mark the start of a run.
     */
    @Override
    public void start() {
        Timber.tag(TAG).i("Start");
        super.start();
    }

    /**
     * Setting the force lock first makes the resulting onStopped callbacks skip the post-sync
     * chain, and makes onSyncCompleted skip restarting the background managers. The map is kept,
     * so a later trigger can reuse these managers.
     */
    @Override
    public void stop() {
        Timber.tag(TAG).i("Stop called");
        if (mInitialized) {
            setForceLocked(true);
            for (String carrier : mCarrierSyncManagerMap.keySet()) {
                AccountSyncManager syncManager = mCarrierSyncManagerMap.get(carrier);
                if (syncManager != null) {
                    syncManager.stop();
                }
            }
        }
    }

    /**
     * Listeners are detached before each manager is destroyed, so late callbacks no longer reach
     * this object. Clearing the map and resetting mInitialized make the next init build a new
     * trigger and a new map.
     */
    @Override
    public void destroy() {
        Timber.tag(TAG).d("destroy: ");
        removeAllSyncStateListeners();
        if (mInitialized) {
            mMessageSyncTrigger.setMessageSyncEventListener(null);
            mMessageSyncTrigger.stop();
            mMessageSyncTrigger.destroy();

            for (String carrier : mCarrierSyncManagerMap.keySet()) {
                AccountSyncManager syncManager = mCarrierSyncManagerMap.get(carrier);
                if (syncManager != null) {
                    syncManager.removeSyncStateListener(this);
                    if (syncManager instanceof ImapAccountSyncManager) {
                        ((ImapAccountSyncManager) syncManager).setMessageSyncListener(null);
                    }
                    syncManager.destroy();
                }
            }
            mCarrierSyncManagerMap.clear();

            // Cancels an in-flight batch verification so that its callbacks do not arrive after
            // teardown.
            if (mBatchVerifyTaskSubscription != null && !mBatchVerifyTaskSubscription.isUnsubscribed()) {
                mBatchVerifyTaskSubscription.unsubscribe();
                mBatchVerifyTaskSubscription = null;
            }
            resetProgress();
            mInitialized = false;
        }
        super.destroy();
    }

    //region AbstractSyncManager.SyncStateListener
    @Override
    public void onProgressUpdate(Progress progress, String taskName) {
        // The arguments are ignored; progress is rebuilt from every account manager, each forced
        // to weight 1 so accounts count equally. With an empty map, the result set is null.
        Progress combinedProgress = null;
        for (String carrier : mCarrierSyncManagerMap.keySet()) {
            AccountSyncManager syncManager = mCarrierSyncManagerMap.get(carrier);
            if (syncManager != null) {
                Progress p = syncManager.getProgress();
                p.setWeight(1);
                if (combinedProgress == null) {
                    // Begins from a clone of the first manager's progress instead of combining
                    // straight into that manager's own object.
                    combinedProgress = p.cloneProgress();
                } else {
                    combinedProgress = Progress.combine(combinedProgress, p);
                }
            }
        }
        setProgress(combinedProgress);
    }
    //endregion AbstractSyncManager.SyncStateListener

    //region MessageSyncTrigger.MessageSyncEventListener
    @Override
    public void onSyncTriggered(MessageSyncTrigger.Type type, final Map<String, List<String>> carrierFolders) {
        Timber.tag(TAG).d("onSyncTriggered() called with: type = [" + type + "], carrierFolders = [" + carrierFolders + "]");

        if (type != MessageSyncTrigger.Type.USER && isForceLocked()) {
            return;
        }

        // The lock is cleared before deciding whether anything will run, so a USER event with no
        // folders still unlocks.
        setForceLocked(false);

        String message = "\n\n\n#####    On sync event triggered of type: " + type;
        String notification = type + " triggered";
        boolean run = false;
        for (String carrier : carrierFolders.keySet()) {
            List<String> folders = carrierFolders.get(carrier);
            // Example: {a: [], v: []}, where v is a virtual address, still runs because virtual
            // accounts need no folder list; {a: []} alone does not start anything.
            if (folders.size() > 0 || EprivoMessageUtils.isVirtualAddress(carrier)) {
                run = true;
            }
            message += "\n#####       Carrier " + RegexUtils.emailToHiddenForm(carrier) + " folder: " + folders;
            if (type == MessageSyncTrigger.Type.IDLE) {
                notification += "\n\n" + carrier + ": ";
                for (String fol : folders) {
                    notification += "\n          * " + fol;
                }
            }
        }

        if (run) {
            // Idle is paused and contact sync is cancelled for the duration of the run;
            // onSyncCompleted restarts idle, when the configuration asks for it, and resumes
            // contact sync.
            start();
            pauseIdleProcess();
            if (EprivoApplication.isDevModeEnabled()) {
                mEprivoErrorLogsManager.log("INFO", "Trigger event of type " + type, message);
            }
            Timber.tag(TAG).i(message);
            mEprivoContactManager.cancelSync();
            mSyncTriggerType = type;
            mSyncStartTime = System.currentTimeMillis();
            for (String carrier : carrierFolders.keySet()) {
                AccountSyncManager accountSyncManager = mCarrierSyncManagerMap.get(carrier);

                // Carriers that cannot be synced are skipped. A missing IMAP manager is created on
                // the spot, but a virtual manager is only created by init's rebuild.
                if (mCarrierManager.getCarrier(carrier).canBeSynced()) {
                    if (accountSyncManager == null && !EprivoMessageUtils.isVirtualAddress(carrier)) {
                        accountSyncManager = initSyncManager(carrier);
                    }

                    if (accountSyncManager != null) {
                        AccountSyncManager finalAccountSyncManager = accountSyncManager;
                        // On a successful token refresh, the manager is read again from the map
                        // because a rebuild or destroy may have replaced it meanwhile. On failure,
                        // the manager captured earlier is stopped, which feeds into onStopped.
                        mCarrierManager.refreshToken(mCarrierManager.getCarrier(carrier), () -> {
                            AccountSyncManager n = mCarrierSyncManagerMap.get(carrier);
                            if (n != null) {
                                n.sync(type, carrierFolders.get(carrier));
                            }
                        }, () -> finalAccountSyncManager.stop());
                    }
                }
            }
        }
    }
    //endregion MessageSyncTrigger.MessageSyncEventListener

    //region ImapAccountSyncManager.MessageSyncListener
    @Override
    public void onNewMessagesDiscovered(Carrier carrier, String folder, IndexSet uids) {
        Timber.tag(TAG).d("        On new messages discovered on Carrier " + carrier.getUserName() + ": " + uids);
        Timber.tag(TAG).w("        HandleFragment: Start queue");
        handleMessageFetched();
    }

    @Override
    public void onNewMessageFragmentFetched(Carrier carrier, String msgUid, boolean isComplete) {
        Timber.tag(TAG).d("        On new message fetched from Carrier " + carrier.getUserName() + ": " + msgUid);
        Timber.tag(TAG).w("        HandleFragment: Start queue");
        handleMessageFetched();
    }

    @Override
    public void onStarted() {
        Timber.tag(TAG).d("onStarted: ");
    }

    /**
     * Each account manager calls this when it stops, but the chain is built only once all mapped
     * managers report not running. With three accounts, the first two calls do nothing and the
     * third builds the chain. An empty map counts as all stopped.
     */
    @Override
    public void onStopped() {

        try {
            boolean stopped = true;
            for (String carrier : mCarrierSyncManagerMap.keySet()) {
                AccountSyncManager syncManager = mCarrierSyncManagerMap.get(carrier);
                if (syncManager != null) {
                    stopped &= !syncManager.isRunning();
                }
            }
            if (stopped) {
                Timber.tag(TAG).i("On all CarrierSyncManagers stopped");
                if (!isForceLocked()) {
                    // Chain order: timed-out marking (FULL runs only), a batch key fetch with
                    // count 0, a flag sync (when header sync is configured), database cleanup,
                    // settings sync (collaboration variant with a valid Eprivo carrier), disk
                    // cleanup (throttled), and finally one archive task per map key.
                    mPostSyncTask = new SequenceTask("Post sync tasks");
                    mPostSyncTask.setFinishOnError(true);
                    if (mSyncTriggerType == MessageSyncTrigger.Type.FULL) {
                        mPostSyncTask.add(getMessageMarktimedOutMessages());
                    }

                    mPostSyncTask.add(new BatchFetchPoolKeyTask(0));
                    if (mSyncConfiguration.isSynchronizeMessageHeaders()) {

                        mPostSyncTask.add(getFlagSyncTask());
                    }
                    mPostSyncTask.add(getMessageCleanupTask());
                    if (EprivoApplication.isVariantCollaboration()) {
                        Carrier carrier = mCarrierManager.getCarrier(mUserManager.getUserData().getEprivoID());
                        if (carrier.isValid()) {
                            mPostSyncTask.add(new SyncSettingsTask());
                        }
                    }
                    AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();

                    // Example: the app is in the background and the last cleanup ran 8 days ago,
                    // which is more than 7, so a cleanup is added. The new run time is saved
                    // before the task executes, so even a failed cleanup waits another 7 days.
                    if (!BaseActivity.isVisible() && System.currentTimeMillis() - appSetting.getStoreCleanupRunTime() > TimeUnit.DAYS.toMillis(7)) {
                        Timber.d("Running storage cleanup: ");
                        mEprivoErrorLogsManager.log("INFO", "Storage cleanup run");
                        appSetting.setStoreCleanupRunTime(System.currentTimeMillis());
                        EprivoPreferences.getInstance().saveAppSetting(appSetting);
                        // The retention period, in days, comes from the user's offline-storage
                        // setting.
                        mPostSyncTask.add(getDiskCleanupTask(appSetting.getStoreMessagesForOfflineAccessFor()));
                    }

                    // Keys are iterated rather than managers, so each virtual-address key gets its
                    // own archive task.
                    for (String carrier : mCarrierSyncManagerMap.keySet()) {
                        mPostSyncTask.add(new ArchiveMessagesOnCarrierTask((carrier)));
                    }
                    // Both completion and error end in onSyncCompleted, so the base stop always
                    // runs after the chain.
                    mPostSyncTask.execute(new Subscriber() {
                        @Override
                        public void onCompleted() {
                            mPostSyncTask = null;
                            onSyncCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {

                            onSyncCompleted();
                        }


                        @Override
                        public void onNext(Object object) {
                            if (object instanceof BatchFetchPoolKeyTask) {
                                List<String> trustVerifiedIds = ((BatchFetchPoolKeyTask) object).getUnreadTrustVerifiedMessages();
                                handleTrustVerifiedMessages(trustVerifiedIds);
                            }
                        }
                    });

                } else {
                    // A force-locked manager skips every post-sync task but still completes, so
                    // the base stop runs.
                    Timber.tag(TAG).w("Manager force stopped!");
                    mPostSyncTask = null;
                    onSyncCompleted();

                }
            }
        } catch (Exception e) {
            // Any exception while checking the managers or building the chain is treated as a
            // forced stop, so the run still ends.
            e.printStackTrace();
            mPostSyncTask = null;
            Timber.tag(TAG).w("Manager force stopped!");
            onSyncCompleted();
        }
    }

    /**
     * Runs in the background with a Realm that is closed after the loop. A message notifies on its
     * own only when its date is after its carrier's last synced time and that time is above zero.
     * Example: last synced at 1000 and message date 1500 notifies; a last synced time of 0 never
     * does.
     */
    private void handleTrustVerifiedMessages(List<String> trustVerifiedIds) {
        doInBackground(subscriber -> {
            try (Realm realm = getRealmInstance()) {
                for (String imapId : trustVerifiedIds) {
                    EprivoIMAPMessage eprivoIMAPMessage = mEprivoMessageStoreManager.getIMAPMessage(realm, imapId);
                    Date itemDate = eprivoIMAPMessage.getDate();
                    if (itemDate != null) {
                        Carrier carrier = mCarrierManager.getCarrier(eprivoIMAPMessage.getFragmentACarrierId());
                        if (itemDate.getTime() > carrier.getLastSyncedTime() && carrier.getLastSyncedTime() > 0) {
                            onUnreadMessagesVerified(eprivoIMAPMessage.getFragmentACarrierId(), Collections.singletonList(imapId));
                        }
                    }
                }
                // Any non-empty list also triggers a notification call with an empty list, even
                // when no single message passed the date check.
                if (!CollectionUtils.isEmpty(trustVerifiedIds)) {
                    mEprivoNotificationManager.onNewPrivateMessagesArrived(Collections.emptyList());
                }
            }
        });
    }

    /**
     * Notifies only when no activity is visible, private-mail notifications are enabled for that
     * carrier and the list is not empty.
     */
    private void onUnreadMessagesVerified(String carrier, List<String> trustVerifiedImapMessages) {
        Timber.tag(TAG).d("onUnreadMessagesVerified() called with: trustVerifiedImapMessages = [" + trustVerifiedImapMessages + "]");
        if (!BaseActivity.isVisible() && EprivoPreferences.getInstance().getCarrierSettings(carrier).isEnablePrivateMailNotifications() && trustVerifiedImapMessages.size() > 0) {
            mEprivoNotificationManager.onNewPrivateMessagesArrived(trustVerifiedImapMessages);
        }
    }


    //endregion ImapAccountSyncManager.MessageSyncListener

    //region AbstractSyncManager overrides
    @Override
    protected void onSyncCompleted() {
        Timber.tag(TAG).i("Sync completed in " + (System.currentTimeMillis() - mSyncStartTime) + " ms.");
        for (String carrier : mCarrierSyncManagerMap.keySet()) {
            AbstractSyncManager syncManager = mCarrierSyncManagerMap.get(carrier);
            if (syncManager != null) {
                syncManager.onSyncCompleted();
            }
        }

        if (!isForceLocked()) {
            if (mSyncConfiguration.isIdleRestartAfterMessageSyncComplete()) {
                restartIdleProcess();
            }
            mEprivoContactManager.resumeSyncState();
            mOutboxManager.start();
            mNonEprivoPrivatizationManager.start();
            mVirtualAccountBackupManager.start();
            mEprivoOperationManager.executeAll();
            if (BaseActivity.isVisible()) {
                // User settings are resynced only while an activity is visible.
                mUserManager.resyncUserSettingsIfNeeded(null);
            }
            mEprivoNotificationManager.updateShortcutBadge();
        }
        super.stop();
    }


    @Override
    public String stateToString(String indent, boolean update) {
        return stateToString(indent, new ArrayList<String>());
    }

    /**
     * Builds an HTML status page. An empty ignore list passes true to the trigger and service
     * sections. Each carrier's section gets true unless that carrier is in the list.
     */
    public String stateToString(String indent, List<String> ignoreList) {
        String html = "<h2>" + indent + "Sync State: " + "</h2><br>" +
                indent + (isRunning()
                ? "&nbsp;&nbsp;<span style=\"color:green;\">Running: started " + DateUtils.getRelativeTimeSpanString(mSyncStartTime, System.currentTimeMillis(), 1000).toString() + "</span>"
                : "<span style=\"color:blue;\">Idle</span>")
                + "&nbsp;&nbsp;" + this.getProgress().getFormattedPercentage() + "</h2>";
        if (isForceLocked()) {
            html = "<span style=\"color:red;\">" + "\uD83D\uDD12" + html + "</span>";
        }


        // Expiration times are shown relative to now with one-second resolution, or " - " when
        // missing.
        Date expiration = mCognitoHelper.getAWSCredentialsProvider().getSessionCredentitalsExpiration();
        html += "<br>" + indent + "&nbsp;&nbsp;" + "Cognito session credentials expiration: " +
                (expiration != null ?
                        DateUtils.getRelativeTimeSpanString(expiration.getTime(), System.currentTimeMillis(), 1000).toString() : " - ");

        // The access and id token lines appear only when a Cognito user session exists.
        if (mCognitoHelper.getCognitoUserSession() != null) {
            expiration = mCognitoHelper.getCognitoUserSession().getAccessToken().getExpiration();
            html += "<br>" + indent + "&nbsp;&nbsp;" + "Cognito access token expiration: " +
                    (expiration != null ? DateUtils.getRelativeTimeSpanString(expiration.getTime(), System.currentTimeMillis(), 1000).toString() : " - ");
        }

        if (mCognitoHelper.getCognitoUserSession() != null) {
            expiration = mCognitoHelper.getCognitoUserSession().getIdToken().getExpiration();
            html += "<br>" + indent + "&nbsp;&nbsp;" + "Cognito id token expiration: " +
                    (expiration != null ? DateUtils.getRelativeTimeSpanString(expiration.getTime(), System.currentTimeMillis(), 1000).toString() : " - ");
        }

        if(mMessageSyncTrigger != null) {
            html += "<br>" + mMessageSyncTrigger.stateToString(indent + "&nbsp;&nbsp;", CollectionUtils.isEmpty(ignoreList));
        }

        if(mRecallMessageManager != null) {
            html += "<br>" + mRecallMessageManager.stateToString(indent + "&nbsp;&nbsp;", CollectionUtils.isEmpty(ignoreList));
        }

        if(mNonEprivoPrivatizationManager != null) {
            html += "<br>" + mNonEprivoPrivatizationManager.stateToString(indent + "&nbsp;&nbsp;", CollectionUtils.isEmpty(ignoreList));
        }

        if(mVirtualAccountBackupManager != null) {
            html += "<br>" + mVirtualAccountBackupManager.stateToString(indent + "&nbsp;&nbsp;", CollectionUtils.isEmpty(ignoreList));
        }

        for (String carrier : mCarrierSyncManagerMap.keySet()) {
            AccountSyncManager syncManager = mCarrierSyncManagerMap.get(carrier);
            if (syncManager != null) {
                html += "<br>" + syncManager.stateToString(indent + "&nbsp;&nbsp;", !ignoreList.contains(carrier));
            }
        }

        return html;
    }
    //endregion AbstractSyncManager overrides

    public String getIdleSummary() {
        // Returns an empty string before the first init.
        return (mMessageSyncTrigger != null) ? mMessageSyncTrigger.toString() : "";
    }

    /**
     * Same as isSyncRunning(true), so this manager's own running flag counts.
     */
    public boolean isSyncRunning() {
        return isSyncRunning(true);
    }

    /**
     * Carriers that are missing from the map or cannot be synced report false. With
     * ignoreFragmentFetchRunning false, a manager that is only fetching fragments counts as not
     * running unless discovery or header fetch is active. A folder fetch on the trigger always
     * counts.
     */
    public boolean isSyncRunning(String carrier, boolean ignoreFragmentFetchRunning) {
        boolean running = false;
        if (mCarrierSyncManagerMap.containsKey(carrier)) {
            AccountSyncManager syncManager = mCarrierSyncManagerMap.get(carrier);
            if (syncManager != null && mCarrierManager.getCarrier(carrier).canBeSynced()) {
                if (ignoreFragmentFetchRunning) {
                    running |= syncManager.isRunning();
                } else {
                    running |= syncManager.isDiscoveryRunning();
                    running |= syncManager.isHeaderFetchRunning();
                    running |= syncManager.isRunning() && !syncManager.isFragmentFetchRunning();
                }
                if (mMessageSyncTrigger != null) {
                    running |= mMessageSyncTrigger.isFolderFetchRunning(carrier);
                }

            }
        }
        return running;
    }
    public AccountSyncManager.SyncState getCarrierSyncState(String carrier) {
        // Returned when the carrier has no manager or cannot be synced.
        AccountSyncManager.SyncState state = AccountSyncManager.SyncState.SYNC_WAITING_TO_SYNC;

        if (mCarrierSyncManagerMap.containsKey(carrier)) {
            AccountSyncManager syncManager = mCarrierSyncManagerMap.get(carrier);
            if (syncManager != null && mCarrierManager.getCarrier(carrier).canBeSynced()) {
                state = syncManager.getCarrierSyncState();
            }
        }
        return state;
    }

    /**
     * Merges the carrier states by priority, INBOX > OTHER_FOLDER > HISTORY > waiting; any other
     * state leaves the result unchanged. Example: one carrier in HISTORY and one in OTHER_FOLDER
     * gives OTHER_FOLDER.
     */
    public AccountSyncManager.SyncState getCarrierSyncState() {
        AccountSyncManager.SyncState state = AccountSyncManager.SyncState.SYNC_WAITING_TO_SYNC;
        for(String carrier : mCarrierSyncManagerMap.keySet()) {
            AccountSyncManager.SyncState all = getCarrierSyncState(carrier);
            switch (all){
                case SYNC_INBOX:
                    state = AccountSyncManager.SyncState.SYNC_INBOX;
                    break;
                case SYNC_OTHER_FOLDER:
                    if(state != AccountSyncManager.SyncState.SYNC_INBOX) {
                        state = AccountSyncManager.SyncState.SYNC_OTHER_FOLDER;
                    }
                    break;
                case SYNC_HISTORY:
                    if(state != AccountSyncManager.SyncState.SYNC_INBOX && state != AccountSyncManager.SyncState.SYNC_OTHER_FOLDER) {
                        state = AccountSyncManager.SyncState.SYNC_HISTORY;
                    }
                    break;

            }
        }

        return state;
    }



    /**
     * An exception stops the loop but keeps what was accumulated. This manager's own running flag
     * is added only when ignoreFragmentFetchRunning is true.
     */
    public boolean isSyncRunning(boolean ignoreFragmentFetchRunning) {
        boolean running = false;
        try {
            for (String carrier : mCarrierSyncManagerMap.keySet()) {
                running |= isSyncRunning(carrier, ignoreFragmentFetchRunning);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (ignoreFragmentFetchRunning && isRunning()) || running;
    }

    /**
     * ORs every mapped manager without the canBeSynced filter that isSyncRunning applies.
     */
    public boolean isDiscoveryRunning() {
        boolean running = false;
        try {
            for (String carrier : mCarrierSyncManagerMap.keySet()) {
                AccountSyncManager syncManager = mCarrierSyncManagerMap.get(carrier);
                if (syncManager != null) {
                    running |= syncManager.isDiscoveryRunning();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return running;
    }

    /**
     * ORs header fetch across all mapped managers without the canBeSynced filter.
     */
    public boolean isHeaderFetchRunning() {
        boolean running = false;
        try {
            for (String carrier : mCarrierSyncManagerMap.keySet()) {
                AccountSyncManager syncManager = mCarrierSyncManagerMap.get(carrier);
                if (syncManager != null) {
                    running |= syncManager.isHeaderFetchRunning();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return running;
    }

    /**
     * Looks up the manager by the carrier's user name; virtual managers and unknown carriers are
     * ignored.
     */
    public void forceAddUidToFetch(Carrier carrier, String folder, IndexSet readMessages) {
        Timber.tag(TAG).d("forceAddUidToFetch() called with: carrier = [" + carrier + "], folder = [" + folder + "], indexSet = [" + readMessages + "]");
        AccountSyncManager accountSyncManager = mCarrierSyncManagerMap.get(carrier.getUserName());
        if (accountSyncManager instanceof ImapAccountSyncManager) {
            ((ImapAccountSyncManager) accountSyncManager).forceAddToFetchPool(folder, readMessages);
        }
    }


    /**
     * Runs at most one batch verification at a time; calls made while one is in flight are
     * dropped, not queued. Example: a start at t=0 uses 1; a start at t=30s uses 5, since it is
     * within 60 seconds of the last start; a start at t=100s uses 1 again.
     */
    private void handleMessageFetched() {
        if (mBatchVerifyTaskSubscription == null) {
            int count = 1;
            if ((System.currentTimeMillis() - mLastBatchVerificationStarted) < TimeUnit.SECONDS.toMillis(60)) {
                count = 5;
            }
            // Updated before each run, so the 60-second window counts from the previous start, not
            // the previous finish.
            mLastBatchVerificationStarted = System.currentTimeMillis();
            BatchFetchPoolKeyTask batchFetchPoolKeyTask = new BatchFetchPoolKeyTask(count);

            mBatchVerifyTaskSubscription = batchFetchPoolKeyTask.execute(new Subscriber<List<GetParamsForReadResponse>>() {
                @Override
                public void onCompleted() {
                    Timber.tag(TAG).d("            Batch verification completed: ");
                    mBatchVerifyTaskSubscription = null;
                }

                @Override
                public void onError(Throwable e) {
                    mBatchVerifyTaskSubscription = null;
                }

                @Override
                public void onNext(List<GetParamsForReadResponse> getParamsForReadResponses) {
                    if (batchFetchPoolKeyTask != null) {
                        List<String> trustVerifiedIds = batchFetchPoolKeyTask.getUnreadTrustVerifiedMessages();
                        handleTrustVerifiedMessages(trustVerifiedIds);
                    }
                }
            });
        }
    }

    /**
     * Builds one flag-sync task per syncable IMAP account. A folder is included when its recorded
     * before and after states differ, or for every recorded folder when the trigger was USER or
     * IDLE or the carrier's capability list lacks 12.
     */
    private ParallelTask<Task> getFlagSyncTask() {
        ParallelTask parallelTask = new ParallelTask("Sync message header task");

        for (String carrier : mCarrierSyncManagerMap.keySet()) {
            AccountSyncManager syncManager = mCarrierSyncManagerMap.get(carrier);
            if (syncManager instanceof ImapAccountSyncManager) {

                ImapAccountSyncManager imapAccountSyncManager = ((ImapAccountSyncManager) syncManager);
                Map<String, Pair<FolderSyncState, FolderSyncState>> record = imapAccountSyncManager.getSyncRecord();

                // The record is read and then cleared, even for carriers that cannot be synced, so
                // the next run starts from an empty record.
                imapAccountSyncManager.clearRecord();

                Timber.tag(TAG).i("    Start Sync message headers");
                Timber.tag(TAG).d("    Carrier " + carrier);

                List<String> synedFolders = new ArrayList<>();
                Carrier cr = mCarrierManager.getCarrier(carrier);
                List<Long> capabilities = cr.getMailConfig().getCapabilities();
                // A null capability list gives false, which puts every recorded folder into the
                // sync.
                boolean supportQResync = (capabilities != null) && capabilities.contains(12L);
                boolean doFullFlagSync = mSyncTriggerType == MessageSyncTrigger.Type.USER || mSyncTriggerType == MessageSyncTrigger.Type.IDLE;
                if (cr.canBeSynced()) {
                    if (record != null) {
                        try {
                            for (String folder : record.keySet()) {
                                // An exception while scanning keeps the folders collected so far;
                                // the task is still added, even with an empty folder list.
                                if (doFullFlagSync || !record.get(folder).first.equals(record.get(folder).second) || !supportQResync) {

                                    Timber.tag(TAG).d("        " + record.get(folder).first + " -> " + record.get(folder).second);

                                    if (!synedFolders.contains(folder)) {
                                        synedFolders.add(folder);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    parallelTask.add(new SyncImapMessageFlagsTask(cr, synedFolders, SyncImapMessageFlagsTask.getOtherTypes(), false));
                }
            }
        }

        return parallelTask;
    }

    /**
     * Database cleanup. Errors are only printed, and onCompleted runs regardless so the chain
     * continues.
     */
    private Task getMessageCleanupTask() {
        return new Task("Cleanup database") {
            @Override
            protected void doExecute() {
                try (Realm realm = getRealmInstance()) {
                    mEprivoMessageStoreManager.cleanupMessages(realm);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onCompleted();
            }
        };
    }

    /**
     * Each file's deletion is decided by the message store against the retention period; any error
     * is printed and the task still completes.
     */
    private Task getDiskCleanupTask(int numberOfDays) {
        return new Task("Cleanup disk") {
            @Override
            protected void doExecute() {
                try {
                    // Days are converted to milliseconds and kept as a long: anything above 24
                    // days would exceed the int range.
                    final long finalStoreMessages = TimeUnit.DAYS.toMillis(numberOfDays);
                    try (Realm realm = getRealmInstance()) {
                        FileUtils.cleanup(mContext, mUserManager.getUserData().getEprivoID(), (File file) -> {
                            return mEprivoMessageStoreManager.isFileCleanupAllowed(realm, file, finalStoreMessages);
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onCompleted();
            }
        };
    }

    /**
     * Sets the same note on timed-out sent and received messages inside one transaction, and
     * completes only after the commit.
     */
    private Task getMessageMarktimedOutMessages() {
        return new Task("Mark timed out messages") {
            @Override
            protected void doExecute() {
                try (Realm realm = getRealmInstance()) {
                    beginTransaction(realm);
                    final RealmResults<EprivoSMTPMessage> timedOutSentMessages = mEprivoMessageStoreManager.getValidSentTimedOutMessages(realm);
                    Timber.tag(TAG).d("Marking all of the timed out messages");
                    for (EprivoSMTPMessage message : timedOutSentMessages) {
                        message.setNotes("Message is timed out!");
                    }

                    final RealmResults<EprivoIMAPMessage> timedOutReceivedMessages = mEprivoMessageStoreManager.getValidtimedOutMessages(realm);
                    for (EprivoIMAPMessage message : timedOutReceivedMessages) {
                        message.setNotes("Message is timed out!");
                    }
                    commitTransaction(realm);
                    onCompleted();
                }
            }
        };
    }


    /**
     * No-op until the first init has created the trigger.
     */
    public void resumeIdleProcess() {
        if(mMessageSyncTrigger != null) {
            Timber.tag(TAG).d("resumeIdleProcess() called");
            mMessageSyncTrigger.resumeIdleProcess();
        }
    }

    /**
     * Restarts idle through the trigger; called by onSyncCompleted when the configuration asks for
     * it.
     */
    public void restartIdleProcess() {
        if(mMessageSyncTrigger != null) {
            Timber.tag(TAG).d("resumeIdleProcess() called");
            mMessageSyncTrigger.restartIdleProcess();
        }
    }

    /**
     * Called by onSyncTriggered before account syncs begin.
     */
    public void pauseIdleProcess() {
        if(mMessageSyncTrigger != null) {
            Timber.tag(TAG).d("pauseIdleProcess() called");
            mMessageSyncTrigger.pauseIdleProcess();
        }
    }

    private void setSyncConfiguration(SyncConfiguration syncConfiguration) {
        mSyncConfiguration = syncConfiguration;
    }

    public SyncConfiguration getSyncConfiguration() {
        return mSyncConfiguration;
    }

    /**
     * Returns false for unknown carriers and for virtual accounts.
     */
    public boolean hasMoreHeadersToFetch(String carrier, String folder) {
        AccountSyncManager accountSyncManager = mCarrierSyncManagerMap.get(carrier);
        return accountSyncManager instanceof ImapAccountSyncManager && ((ImapAccountSyncManager) accountSyncManager).hasMoreHeadersToFetch(folder);
    }

    /**
     * The folder is used only for the check; loading more headers is then requested from the whole
     * account manager.
     */
    public void loadMoreHeaders(String carrier, String folder) {
        AccountSyncManager accountSyncManager = mCarrierSyncManagerMap.get(carrier);
        if (accountSyncManager instanceof ImapAccountSyncManager) {
            ImapAccountSyncManager imapAccountSyncManager = (ImapAccountSyncManager) accountSyncManager;
            if (imapAccountSyncManager.hasMoreHeadersToFetch(folder)) {
                imapAccountSyncManager.loadMoreHeaders();
            }
        }
    }
}
