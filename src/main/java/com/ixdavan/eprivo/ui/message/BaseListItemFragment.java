package com.ixdavan.eprivo.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Optional;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.database.RealmStore;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.error.MessageError;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.AccountSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.business.network.mail.task.UpdateMessageFlagTask;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.network.operation.EprivoOperation;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.network.operation.message.delete.MultipleMessagesOperationParams;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.rx.tasks.Progress;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.MessageOptions;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.base.BaseLockFragment;
import com.ixdavan.eprivo.ui.billing.SubscriptionExpirationDialogFragment;
import com.ixdavan.eprivo.ui.debug.DebugMainActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.message.compose.DisplayModeView;
import com.ixdavan.eprivo.ui.message.mailbox.list.BindUtils;
import com.ixdavan.eprivo.ui.message.mailbox.list.FolderSelectorBottomDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilterBottomsheetDialogFragment;
import com.ixdavan.eprivo.ui.message.operation.MessageAction;
import com.ixdavan.eprivo.ui.message.operation.MessageOperationListener;
import com.ixdavan.eprivo.ui.message.utils.ActivateAccountBannerView;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.message.utils.ExpiredAccountBannerView;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.date.formatter.TimeFormatterUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.libmailcore.IndexSet;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class BaseListItemFragment extends BaseLockFragment implements SessionManager.SessionEventListener,
        AbstractSyncManager.SyncStateListener, MessageFilterBottomsheetDialogFragment.MessageFilterSelectedListener {
    public static final String KEY_CARRIER_ID = "CARRIER_ID"; //selected accounts
    public static final String KEY_MAILBOX = "MAILBOX";
    @Inject
    NonEprivoPrivatizationManager mNonEprivoPrivatizationManager;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    UserManager mUserManager;
    @Inject
    SessionManager mSessionManager;

    @Inject
    CarrierManager mCarrierManager;
    @BindView(R.id.srl_mail_list_container)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_list_empty)
    public TextView mEmptyText;
    @BindView(R.id.btn_add_account)
    public Button mAddAccount;
    @BindView(R.id.tv_last_synced_carrier)
    TextView mLastSyncedCarrier;
    @BindView(R.id.ic_lock)
    ImageView mLockIcon;
    @BindView(R.id.tv_other_info)
    TextView mOtherInfo;
    @BindView(R.id.ic_last_synced)
    TextView mIconLastSynced;
    @BindView(R.id.tv_filter_label)
    TextView mFilterLabel;
    @BindView(R.id.tv_filter_by_prefix)
    TextView mFilterByPrefix;
    @BindView(R.id.ll_filter_container)
    public ViewGroup mFilterContainer;
    @BindView(R.id.cb_message_filter)
    public CheckBox mMessageFilterCB;
    @BindView(R.id.cb_work_filter)
    CheckBox mWorkFilter;
    @BindView(R.id.ll_footer_container_extra)
    LinearLayout mFooterContainerExtra;
    @BindView(R.id.tbl_display_mode_selector)
    DisplayModeView mDisplayModeView;
    protected ArrayList<String> mAccountsSelected = new ArrayList<>(); // accounts selected
    protected MessageListSelectionListener mMessageListSelectionListener;
    protected MessageOperationListener mMessageOperationListener;
    protected boolean mIsInitalized;
    protected MessageFilterBottomsheetDialogFragment mMessageFilterBottomsheetDialogFragment;
    @Inject
    VirtualAddressManager mVirtualAddressManager;
    @Inject
    FolderSyncStateManager mFolderSyncStateManager;
    @Inject
    Context mAppContext;
    @Inject
    EprivoOperationManager mEprivoOperationManager;
    @Inject
    EprivoMessagesSyncManager mEprivoMessagesSyncManager;
    @Inject
    EprivoCache mEprivoCache;
    private String mCarrierSettingsVersion;
    private Subscriber<? super String> mListChangedDebouncerSubject;
    private Subscription mListChangedSubscriber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mSessionManager.addSessionEventListener(this);
        mEprivoMessagesSyncManager.addSyncStateListener(this);
        updateUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list on first resume, when mCarrierSettingsVersion is still empty, and
        // whenever the cached carrier settings version has changed since the last resume.
        if (TextUtils.isEmpty(mCarrierSettingsVersion) || !mCarrierSettingsVersion.equals(mEprivoCache.getCarrierSettingsVersion())) {
            onRefreshMessageList();
        }
        mCarrierSettingsVersion = mEprivoCache.getCarrierSettingsVersion();
        // Runs after the version check so the force-stopped notice reflects the current setting on
        // every resume.
        handleForceStopped();
    }

    private void handleForceStopped() {
        if (EprivoPreferences.getInstance().getAppSetting().isSyncForceStopped()) {
            showForceStopppedInfo();
        } else {
            hideForceStoppedInfo();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement both listener interfaces. Otherwise attaching fails
            // with ClassCastException, although the message names only
            // MessageListSelectionListener.
            mMessageListSelectionListener = (MessageListSelectionListener) context;
            mMessageOperationListener = (MessageOperationListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() +
                    " must implement MessageListSelectionListener");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateUI();
    }

    @Override
    protected void initUI() {
        Timber.d("initUI: " + this);
        initRecycleView();
        // A pull-to-refresh only acts with a connection and while the fragment is still added. If
        // sync was force-stopped, the user has to confirm first, and the spinner is cleared right
        // away.
        mSwipeRefreshLayout.setOnRefreshListener(
                () -> mCarrierManager.runIfHasInternetConnection(() -> {
                    if (isAdded()) {
                        if (EprivoPreferences.getInstance().getAppSetting().isSyncForceStopped()) {
                            final AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getBaseActivity());
                            builder.setTitle("Pending account deletion");
                            builder.setMessage("This will recreate EPRIVO custom folders on your email servers. Would you like to continue?");
                            builder.setPositiveButton(R.string.lbl_continue, (dialog, which) -> {
                                final AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
                                appSetting.setSyncForceStopped(false);
                                EprivoPreferences.getInstance().saveAppSetting(appSetting);
                                triggerSync();
                            });
                            builder.setNegativeButton(getString(R.string.cancel), null);
                            builder.show();
                            removeRefreshing();
                        } else {
                            triggerSync();
                            // The spinner is cleared after at most 10 seconds even if no sync
                            // callback arrives. onStarted also clears it sooner.
                            RxManager.executeLaterOnMain(10, TimeUnit.SECONDS, aLong -> removeRefreshing());
                        }
                    }
                }, () -> {
                    removeRefreshing();
                    getBaseActivity().showNoInternetConnection();
                }));
        // Checking the box with default flag and read settings switches to unread only. If a read
        // or flag filter is already set, it is kept. Unchecking resets both read and flag to ALL.
        mMessageFilterCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (getMessageFilter().isFlagAndReadDefault()) {
                    getMessageFilter().setRead(MessageFilter.Read.UNREAD);
                }
            } else {
                getMessageFilter().setRead(MessageFilter.Read.ALL);
                getMessageFilter().setFlag(MessageFilter.Flag.ALL);
            }
            updateFilter();
        });
        mWorkFilter.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (getMessageListSelectionListener() != null) {
                getMessageListSelectionListener().onMessageCategorySelected(isChecked ? 1 : 0);
            }
            getMessageFilter().setType(isChecked ? MessageFilter.Type.WORK : MessageFilter.Type.ALL);
            updateFilter();
        });

        mDisplayModeView.setFormatSelectedListener(displayMode -> {
            getBaseActivity().onDisplayModeChanged(displayMode);
        });

        mDisplayModeView.setDisplayMode(EprivoPreferences.getInstance().getAppSetting().getDisplayMode());
        if (EprivoApplication.isVariantEmail()) {
            mLockIcon.setVisibility(View.VISIBLE);
            mDisplayModeView.setVisibility(View.GONE);
        } else {
            mLockIcon.setVisibility(View.GONE);
            mDisplayModeView.setVisibility(View.VISIBLE);
        }
        // Sets up the list and lock state only once. Later initUI calls just rebind listeners and
        // refresh the filter.
        if (!mIsInitalized) {
            initItemList();
            //intialise lock unlock
            setLocked(mSessionManager.isExpired());
        }
        updateFilter();

    }

    public void onWorkFilterChanged(boolean isChecked) {
        getMessageFilter().setType(isChecked ? MessageFilter.Type.WORK : MessageFilter.Type.ALL);
        updateFilter();
    }

    @Override
    public void updateUI() {
        // Sync and session callbacks may come from background threads. The work is posted to the
        // UI thread and skipped once the fragment is detached.
        getBaseActivity().runOnUiThread(() -> {
            if (isAdded()) {
                super.updateUI();
                updateCarrierStatus();
            }
        });


    }

    @Override
    public void onStop() {
        super.onStop();
        mSessionManager.removeSessionEventListener(this);
        mEprivoMessagesSyncManager.removeSyncStateListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mListChangedSubscriber != null && !mListChangedSubscriber.isUnsubscribed()) {
            mListChangedSubscriber.unsubscribe();
            mListChangedSubscriber = null;
        }

    }


    /**
     * Each call builds a new debounce pipeline and replaces mListChangedDebouncerSubject with the
     * newest subscriber. Only mListChangedSubscriber is kept for unsubscribe in onDestroy.
     */
    protected void initItemList() {
        //add debounce for list change 1 second
        mListChangedSubscriber = Observable.<String>create(subscriber -> mListChangedDebouncerSubject = subscriber)
                .debounce(1000, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("onCompleted() called");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d("onError() called with: e = [" + e + "]");
                    }

                    @Override
                    public void onNext(String s) {
                        onItemListchangedDebounce();
                    }
                });
    }


    /**
     * Does nothing before initItemList has set up the debouncer, so signals sent that early are
     * dropped.
     */
    protected void onItemListChanged() {
        if (mListChangedDebouncerSubject != null) {
            mListChangedDebouncerSubject.onNext("");
        }
    }

    protected void onItemListchangedDebounce() {
        Timber.d("onItemListchangedDebounce() called");
        updateDisplayModeCount();
    }

    public void markAllMessagesRead() {
    }

    public void markMessagesAsSpam(List<IIMAPMessage> messageToUnArchive) {
    }

    /**
     * Returns true when the selection was applied. An equal list is ignored unless forceRefresh is
     * set. The list is also written into the arguments so it is present when the fragment is
     * recreated.
     */
    public boolean showMessagesByAccount(List<String> titleList, boolean forceRefresh) {
        if (isAdded() && (!mAccountsSelected.equals(titleList) || forceRefresh)) {
            mAccountsSelected.clear();
            mAccountsSelected.addAll(titleList);
            getArguments().putStringArrayList(KEY_CARRIER_ID, mAccountsSelected);
            if (isCreated()) {
                setSelectedMessage(null);
                initItemList();
            }
            return true;
        }
        return false;
    }

    public boolean showMessagesBySphere(String privacySphereId, boolean forceRefresh, ArrayList<String> carrierIds) {
        // True unless both ids are null or both are equal. For example, a null to "a" change
        // counts as changed, while "a" to "a" does not.
        final boolean sphereChanged = !(getMessageFilter().getPrivacySpehereId() != null && getMessageFilter().getPrivacySpehereId().equals(privacySphereId)) && !(privacySphereId == null && getMessageFilter().getPrivacySpehereId() == null);
        if (isAdded() && (sphereChanged || forceRefresh)) {
            mAccountsSelected.clear();
            mAccountsSelected.addAll(carrierIds);
            getMessageFilter().setPrivacyCircleId(privacySphereId);
            if (isCreated()) {
                setSelectedMessage(null);
                initItemList();
            }
            return true;
        }
        return false;
    }


    public boolean setMailBox(String mailBox) {
        return false;
    }

    @Override
    public void onNewSearchQuery(String query) {
        Timber.d("onNewSearchQuery() called with: queryText = [" + query + "]");
        // An empty or changed query updates the filter. An unchanged non-empty query is ignored.
        if (TextUtils.isEmpty(getMessageFilter().getSearchConstrains()) || !getMessageFilter().getSearchConstrains().equals(query)) {
            getMessageFilter().setSearchConstrains(query);
            updateFilter();
        }
    }

    public void updateFilter() {
        updateFilterState(false);
        if (getMessageListSelectionListener() != null) {
            getMessageListSelectionListener().onFilterChanged(getMessageFilter());
        }
    }

    /**
     * Runs only after initialization while the fragment is added. Where the read/flag filter is
     * not allowed, read and flag are forced back to ALL and any open filter sheet is detached and
     * dismissed, so it cannot apply a filter afterwards.
     */
    public void updateFilterState(boolean resetControls) {
        if (isAdded() && mIsInitalized) {
            //control the visibility of the filters and options
            if (!messageFilterIsAllowed()) {
                getMessageFilter().setRead(MessageFilter.Read.ALL);
                getMessageFilter().setFlag(MessageFilter.Flag.ALL);
                mFilterContainer.setVisibility(View.GONE);
                if (mMessageFilterBottomsheetDialogFragment != null) {
                    mMessageFilterBottomsheetDialogFragment.setItemClickListener(null);
                    mMessageFilterBottomsheetDialogFragment.dismiss();
                }
                if (resetControls) {
                    mMessageFilterCB.setChecked(false);
                }
                mMessageFilterCB.setVisibility(View.GONE);
            } else {
                mMessageFilterCB.setVisibility(View.VISIBLE);
            }
            if (!messageWorkFilterAllowed()) {
                mFilterContainer.setVisibility(View.GONE);
                if (resetControls) {
                    getBaseActivity().updateWorkFilterState(false);
                }
                getBaseActivity().updateWorkFilterVisibility(false);
            } else {
                getBaseActivity().updateWorkFilterVisibility(true);
            }

            if (EprivoApplication.isVariantEmail()) {
                mWorkFilter.setVisibility(messageWorkFilterAllowed() ? View.VISIBLE : View.INVISIBLE);
            } else {
                mWorkFilter.setVisibility(View.INVISIBLE);
            }

            updateCarrierStatus();
        }

    }

    public boolean messageWorkFilterAllowed() {
        return false;
    }

    public boolean messageFilterIsAllowed() {
        return false;
    }


    @Override
    public void onSessionStarted() {

    }

    @Override
    public void onSessionExpired() {
    }

    @Override
    public void onSessionTimerTick(final int count, final int expirationThreshold) {
        updateCarrierStatus();
    }

    @Override
    public void onMessageChanged(String objectId) {

    }

    public void updateUIControls(boolean forceRefresh) {
        updateUIControls();
    }

    public void updateUIControls() {
        updateDisplayModeCount();
        if (isAdded() && mFooterContainerExtra != null) {
            final LocalAWSUser userData = mUserManager.getUserData();
            if (userData.isEprivoIdNeedsVerification()) {
                // The footer holds at most one banner. A banner of the wrong kind is removed
                // before the right one is added, and an existing banner of the right kind is kept
                // as is.
                if (mFooterContainerExtra.getChildCount() > 0 && !(mFooterContainerExtra.getChildAt(0) instanceof ActivateAccountBannerView)) {
                    mFooterContainerExtra.removeAllViews();
                }
                if (mFooterContainerExtra.getChildCount() == 0) {
                    final ActivateAccountBannerView activateAccountBannerView = new ActivateAccountBannerView(getBaseActivity());
                    activateAccountBannerView.setMessage("Verify your contact/EPRIVO ID email address");
                    mFooterContainerExtra.addView(activateAccountBannerView);
                }

            } else if (userData.isExpired() && !userData.isAutoRenewingSubscription()) {
                if (mFooterContainerExtra.getChildCount() > 0 && !(mFooterContainerExtra.getChildAt(0) instanceof ExpiredAccountBannerView)) {
                    mFooterContainerExtra.removeAllViews();
                }
                if (mFooterContainerExtra.getChildCount() == 0) {
                    final ExpiredAccountBannerView activateAccountBannerView = new ExpiredAccountBannerView(getBaseActivity());
                    // The trial wording is used when the license expiration equals the
                    // all-features trial expiration.
                    if (userData.getLicenseExpiration() == userData.getAllFeaturesTrialExpiration()) {
                        activateAccountBannerView.setMessage(getString(R.string.expired_trial_account_message_banner));
                    } else {
                        activateAccountBannerView.setMessage(getString(R.string.expired_account_message_banner));
                    }
                    mFooterContainerExtra.addView(activateAccountBannerView);
                }
            } else {
                mFooterContainerExtra.removeAllViews();
            }
        }
    }


    /**
     * Check all accounts for unread activities and emails and show a badge for each on the display mode selector.
     */
    protected void updateDisplayModeCount() {
        final AtomicBoolean hasActivity = new AtomicBoolean(false);
        final AtomicBoolean hasEmail = new AtomicBoolean(false);
        RxManager.sDoInBackground(s -> {
            try (Realm realm = RealmHelper.getRealmInstance()) {
                final List<String> splist = new ArrayList<>();
                final LocalAWSUser localAWSUser = mUserManager.getUserData();

                // getAllAccounts(true) is used here, while other places call getAllAccounts()
                // without an argument, so the two account lists may differ.
                for (String carrie_id : localAWSUser.getAllAccounts(true)) {
                    splist.add(carrie_id);
                }
                String[] accounts = splist.toArray(new String[0]);
                final MessageFilter onlyUnReadMessageFilter = MessageFilter.newInstance(MessageFilter.Read.UNREAD);
                hasActivity.set(!CollectionUtils.isEmpty(mEprivoMessageStoreManager.getAllActivityCircles(realm, false, accounts, onlyUnReadMessageFilter)));
                hasEmail.set(!CollectionUtils.isEmpty(mEprivoMessageStoreManager.getInboxMessages(realm, false, false, true, onlyUnReadMessageFilter, accounts)));
            }

        }, new CallbackSubscriber() {
            @Override
            public void onResult(Object result, Throwable e) {
                // The view binding may be gone by the time the background work finishes. In that
                // case the badges are skipped.
                if (mDisplayModeView != null) {
                    mDisplayModeView.setActivityBadgeCount(hasActivity.get() ? 1 : 0); // only a marker for new activities, not the real count
                    mDisplayModeView.setEmailBadgeCount(hasEmail.get() ? 1 : 0);  // only a marker for new emails, not the real count
                    mDisplayModeView.updateUI();
                }
            }
        });
    }

    public void onRestoreBackupForMessage(IIMAPMessage messageItem) {
        Timber.d("unRestoreBackupForMessage: ");
        getBaseActivity().dismissLoading();
        final MessageOptions messageOptions = MessageOptions.fromJSON(messageItem.getMessageOptions());
        if (!TextUtils.isEmpty(messageOptions.getOriginalBackupPath()) && FileUtils.isExistingFile(messageOptions.getOriginalBackupPath())) {
            final byte[] rawFileData = FileUtils.getRawFileData(messageOptions.getOriginalBackupPath());
            final String objectId = messageItem.getObjectId();
            mNonEprivoPrivatizationManager.unPrivatizeMessage(objectId, rawFileData, new CallbackSubscriber() {
                @Override
                public void onResult(Object o, Throwable e) {
                    final String message = e == null ? "Message restored successfully."
                            : "Unable to restore message with token: " + objectId;
                    EprivoAlertDialogFactory.buildSimpleDialog(getBaseActivity(), "Restore backup", message, "Close").show();
                }
            });
        }
    }

    /**
     * Object ids are copied out on the calling thread because Realm objects cannot cross threads.
     * The messages are then looked up again on the io thread.
     */
    protected void setAsyncMessagesReadState(boolean markAsRead, List<EprivoMessage> messageList, Map<Pair<String, String>, IndexSet> carrierUidMap) {
        final List<String> objectIds = new ArrayList<>();
        for (EprivoMessage messageItem : messageList) {
            objectIds.add(messageItem.getObjectId());
        }

        RxManager.sDoInBackground(e -> {
            try (Realm realm = RealmStore.getDefaultInstance()) {
                final List<EprivoMessage> messages = new ArrayList<>();
                for (String objectId : objectIds) {
                    messages.add(mEprivoMessageStoreManager.getMessage(realm, objectId));
                }
                setMessagesReadStateSync(realm, markAsRead, objectIds, messages, carrierUidMap);
            }
        }, null, Schedulers.io());
    }

    private void setMessagesReadStateSync(Realm realm, boolean markAsRead, List<String> objectIds, List<EprivoMessage> messages, Map<Pair<String, String>, IndexSet> carrierUidMap) {
        //Submit a flag update task per folder and update the local messages right away.
        final SequenceTask sequenceTask = new SequenceTask<>("Mark all read in message list");
        for (Pair<String, String> items : carrierUidMap.keySet()) {
            sequenceTask.add(new UpdateMessageFlagTask(mCarrierManager.getImapSession(items.first), items.second, carrierUidMap.get(items), markAsRead, 1));
            updateMessageFlag(realm, messages, items.second, markAsRead, 1);
        }
        // With finish-on-error off, a failure in one folder still lets the tasks for the remaining
        // folders run. Failures come back through onNext with state FAILED, not through onError.
        sequenceTask.setFinishOnError(false);
        sequenceTask.execute(new Subscriber<UpdateMessageFlagTask>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UpdateMessageFlagTask updateTask) {
                if (updateTask.getState() == Task.State.FAILED) {
                    final String folder = updateTask.getFolder();
                    Timber.d("Marking all the messages as read/unread in folder " + folder);
                    // The realm opened in setMessagesReadStateSync has been closed by the time
                    // this callback runs, so a new instance is opened and the messages are
                    // reloaded by object id before the flag is reverted.
                    try (Realm realm = RealmStore.getDefaultInstance()) { //reload from db and revert the flag on error
                        final ArrayList<EprivoMessage> recoveryMessages = new ArrayList<>();
                        for (String objectId : objectIds) {
                            recoveryMessages.add(mEprivoMessageStoreManager.getMessage(realm, objectId));
                        }
                        // Only messages whose fragment A folder matches the failed task's folder
                        // are reverted. The other folders keep their optimistic state.
                        updateMessageFlag(realm, recoveryMessages, folder, !markAsRead, 1);
                    }
                    Toast.makeText(getContext(), getString(R.string.operation_unsuccessful), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Writes the seen flag on the local IMAP messages held in the given folder. A transaction is
     * committed here only if this call opened it, so a caller that already holds a transaction
     * keeps control of its commit.
     */
    private void updateMessageFlag(Realm realm, List<EprivoMessage> messages, String folder, boolean markAsRead, int seenFlag) {
        final boolean initTransaction = beginTransaction(realm);
        for (EprivoMessage eprivoMessage : messages) {
            if (EprivoMessageUtils.isIMAP(eprivoMessage) && folder.equals(eprivoMessage.getFragmentACarrierFolder())) {
                // The new flag value is built from the cached current flags, so other flag bits
                // are kept and only the seen bit changes.
                final int flags = UpdateMessageFlagTask.getFlag(mEprivoCache.getFlag(eprivoMessage), markAsRead, seenFlag);
                mEprivoMessageStoreManager.updateMessageFlagSync(realm, eprivoMessage, flags);
            }
        }
        if (initTransaction) {
            commitTransaction(realm);
        }
    }

    public void setSelectedMessage(String messageId) {

    }

    public boolean isShowOnlyUnreadMessages() {
        return getMessageFilter().getRead() == MessageFilter.Read.UNREAD;
    }

    public void setShowOnlyUnreadMessages(boolean showOnlyUnreadMessages) {
        Timber.d("setShowOnlyUnreadMessages() called with: showOnlyUnreadMessages = [" + showOnlyUnreadMessages + "]");
        getMessageFilter().setRead(showOnlyUnreadMessages ? MessageFilter.Read.UNREAD : MessageFilter.Read.ALL);
        if (mIsInitalized) {
            updateFilter();
        }
    }

    @Override
    public void onFilterMenuItemClicked(MessageFilter messageFilter, boolean triggerSync) {
        setMessageFilter(messageFilter.clone());
        updateFilter();
    }

    public void triggerSync() {
        Timber.d("syncMessages: ");
        getBaseActivity().hideNoInternetConnection();
        mEprivoMessagesSyncManager.triggerSync(MessageSyncTrigger.Type.USER);
        handleForceStopped();
    }


    @Override
    public void onProgressUpdate(Progress progress, String tag) {
        getBaseActivity().runOnUiThread(() -> {
            if (isAdded()) {
                updateCarrierStatus();
            }
        });

    }

    @Override
    public void onStarted() {
        getBaseActivity().runOnUiThread(() -> {
            if (isAdded()) {
                updateUI();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onStopped() {

    }

    protected void preMessageDeleted(EprivoMessage eprivoMessageItem) {

    }

    @Optional
    @OnClick(R.id.btn_add_account)
    void onAddAccountButton() {
        if (getBaseActivity() instanceof MainActivity) {
            ((MainActivity) getBaseActivity()).onAddNewAccountRequested();
        }
    }

    protected boolean newAccountSetupNeeded() {
        // True only when the user has exactly one account and the carrier for the EPRIVO ID is not
        // valid.
        return mUserManager.getUserData().getAllAccounts().size() == 1 && !mCarrierManager.getCarrier(mUserManager.getUserData().getEprivoID()).isValid();
    }

    public void updateCarrierStatus() {
        try {

            // The warning icon stays hidden while a sync or a pull-to-refresh is running.
            final boolean isRefreshing = mEprivoMessagesSyncManager.isSyncRunning(false) || (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing());
            mIconLastSynced.setVisibility(View.GONE);
            getBaseActivity().updateWorkFilterVisibility(messageWorkFilterAllowed());
            MessageError syncError = null;
            // Among carriers that are not paused, any later auth error or invalid carrier replaces
            // an earlier one, so at most one error is kept.
            for (String accountId : mUserManager.getUserData().getAllAccounts()) {
                final Carrier carrier = mCarrierManager.getCarrier(accountId);
                // errors of paused carriers are not shown
                if (!carrier.isPaused()) {
                    if (carrier.getMessageError() != null && "AUTH_ERROR".equals(carrier.getMessageError().getType())) {
                        syncError = carrier.getMessageError();
                    }
                    if (!carrier.isValid()) {
                        syncError = new MessageError("AUTH_ERROR", "Carrier is not valid");
                    }
                }

            }
            if (syncError != null && !isRefreshing) {
                mIconLastSynced.setVisibility(View.VISIBLE);
                mIconLastSynced.setText(R.string.faw_exclamation_triangle);
                mIconLastSynced.setTextColor(UIUtils.getThemeColor(getContext(), R.attr.icon_color));
            }
            boolean showFilterControls = false;
            boolean showFilterrByText = false;


            final long lastSynced = mCarrierManager.getLastSyncedTime(mUserManager.getUserData().getAllAccounts());
            final String syncStateA = TimeFormatterUtils.getTimeAgo(getContext(), lastSynced);


            final AccountSyncManager.SyncState carrierSyncState = mEprivoMessagesSyncManager.getCarrierSyncState();
            // A last-synced time of 0 means the accounts have never synced.
            final String lastSyncedTime = lastSynced == 0 ? getString(R.string.never_synced) : syncStateA;
            updateSyncStatus(carrierSyncState, lastSyncedTime);
            if (getMessageFilter().getRead() == MessageFilter.Read.UNREAD) {
                showFilterControls = true;
                showFilterrByText = true;
                mFilterLabel.setText(getString(R.string.unread));
            } else if (getMessageFilter().getFlag() == MessageFilter.Flag.FLAGGED) {
                showFilterrByText = true;
                showFilterControls = true;
                mFilterLabel.setText(getString(R.string.flagged));
            }
            BindUtils.setVisibility(mFilterLabel, showFilterrByText ? View.VISIBLE : View.GONE);

            if (getMessageFilter().getType() == MessageFilter.Type.WORK) {
                if (showFilterrByText) {
                    mFilterByPrefix.setText(getString(R.string.filtered_by) + " Work, ");

                } else {
                    mFilterByPrefix.setText(getString(R.string.filtered_by) + " Work");
                }
                showFilterControls = true;
            } else {
                mFilterByPrefix.setText(getString(R.string.filtered_by));
            }
            if (!mCarrierManager.hasNetworkConnection()) {
                showNoInternetConnection();
            } else {
                hideNoInternetConnection();
            }
            BindUtils.setVisibility(mFilterContainer, showFilterControls ? View.VISIBLE : View.GONE);
            // The add-account button depends on the empty text being fully visible. showEmptyText
            // uses alpha 1.0 for shown and 0.01 for hidden, instead of changing visibility.
            mAddAccount.setVisibility(newAccountSetupNeeded() && mEmptyText.getAlpha() == 1.0f ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void updateSyncStatus(AccountSyncManager.SyncState carrierSyncState, String syncStateA) {
        Timber.d("updateSyncStatus() called with: carrierSyncState = [" + carrierSyncState + "], syncStateA = [" + syncStateA + "]");
        // Any sync state not listed in the cases leaves the status text empty.
        String syncRunningState = "";
        switch (carrierSyncState) {
            case SYNC_INBOX:
                syncRunningState = getSynchronizingText();
                break;

            case SYNC_OTHER_FOLDER:
                syncRunningState = getSyncronizingOtherFolders();
                break;
            case SYNC_WAITING_TO_SYNC:
            case SYNC_HISTORY:
                // In dev mode with a live session, the format switches between the two strings as
                // the remaining time flips between even and odd.
                syncRunningState = String.format(getString(EprivoApplication.isDevModeEnabled() && !mSessionManager.isExpired() && mSessionManager.getRemainingTime() % 2 == 0 ? R.string.last_synced_time_dev : R.string.last_synced_time), syncStateA);
                break;
        }
        mLastSyncedCarrier.setText(syncRunningState);
    }

    protected String getSyncronizingOtherFolders() {
        return getString(R.string.synchronizing_other_folder);
    }

    protected String getSynchronizingText() {
        return getString(R.string.synchronizing);
    }

    protected void cancelSelectionForMessage(EprivoMessage messageItem) {

    }

    void removeRefreshing() {
        try {
            if (isAdded()) {
                Timber.d("Force remove the loader: ");
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initRecycleView() {
    }

    public void onRefreshMessageList() {
        Timber.d("onRefreshMessageList() called");
        initItemList();
    }

    public void deleteMessage(EprivoMessage deleteMessage) {
        startDeleteMessages(new ArrayList<>(Arrays.asList(deleteMessage)), false);
    }

    public void startDeleteAllMessages() {
    }

    /**
     * IMAP non-private messages outside trash and archive are moved to their carrier's default
     * trash folder. Private, trashed and archived IMAP messages are deleted through a server
     * operation, and non-IMAP messages through a second operation. Messages that fail
     * mEprivoCache.isValid are skipped.
     */
    public void startDeleteMessages(final List<EprivoMessage> messageList, boolean markForDeletion) {
        final rx.functions.Action1<List<EprivoMessage>> deleteMessageTask = eprivoMessageList -> {
            final List<String> deleteSmIds = new ArrayList<>();
            final List<String> deleteS3Ids = new ArrayList<>();
            final Map<String, List<String>> carrierBasedTrashMessage = new HashMap<>(); //carrier id to messageid map for move
            String carrierId = null;
            for (EprivoMessage message : messageList) {
                if (mEprivoCache.isValid(message)) {
                    preMessageDeleted(message);
                    if (EprivoMessageUtils.isIMAP(message)) {
                        // The carrier id is taken before the trash-folder lookup. Messages with an
                        // empty carrier id are dropped without being moved or deleted.
                        if (message.isNonPrivateMessage() && !mFolderSyncStateManager.getTrashFolders(message.getFragmentACarrierId()).contains(message.getFragmentACarrierFolder()) && !EprivoMessageUtils.isArchive(message)) {
                            carrierId = message != null ? message.getFragmentACarrierId() : null;
                            if (!TextUtils.isEmpty(carrierId)) {
                                if (!carrierBasedTrashMessage.containsKey(carrierId)) {
                                    carrierBasedTrashMessage.put(carrierId, new ArrayList<>());
                                }
                                final List<String> imapDeleteIds = carrierBasedTrashMessage.get(carrierId);
                                // Keeps each object id at most once per carrier, even if
                                // messageList holds duplicates.
                                if (!imapDeleteIds.contains(message.getObjectId())) { //to avoid duplicates in the carrier list.
                                    imapDeleteIds.add(message.getObjectId());
                                }
                            }
                        } else { //private, trashed and archived messages are deleted through the eprivo server.
                            deleteSmIds.add(message.getObjectId());
                        }
                    } else {
                        deleteS3Ids.add(message.getObjectId());
                    }
                }
            }
            for (String carrId : carrierBasedTrashMessage.keySet()) { //move the valid imap messages to respective tarsh folder.
                final List<String> messageIds = carrierBasedTrashMessage.get(carrId);
                if (getMessageOperationListener() != null) {
                    getMessageOperationListener().onMoveRequestedToFolder(messageIds, carrId, mFolderSyncStateManager.getDefaultTrashFolder(carrId), true);
                }
            }
            final List<EprivoOperation> operations = new ArrayList<>();
            //imap messages deleted through the server
            if (deleteSmIds.size() > 0) {
                final MultipleMessagesOperationParams smMultipleOperationParams = new MultipleMessagesOperationParams(deleteSmIds, true);
                // A flag update is attached only for a plain delete. When markForDeletion is set,
                // the folder flag written below records the delete-all state instead.
                smMultipleOperationParams.setAddFlagUpdate(!markForDeletion);
                final EprivoOperation smOperation = new EprivoOperation(EprivoOperation.Type.DELETE_EPRIVO_MESSAGE.getType());
                smOperation.setOperationParams(smMultipleOperationParams);
                operations.add(smOperation);
            }
            //non imap messages
            if (deleteS3Ids.size() > 0) {
                final MultipleMessagesOperationParams s3MultipleOperationParams = new MultipleMessagesOperationParams(deleteS3Ids, false);
                s3MultipleOperationParams.setAddFlagUpdate(!markForDeletion);
                final EprivoOperation eprivoOperation = new EprivoOperation(EprivoOperation.Type.DELETE_EPRIVO_MESSAGE.getType());
                eprivoOperation.setOperationParams(s3MultipleOperationParams);
                operations.add(eprivoOperation);
            }
            if (!CollectionUtils.isEmpty(operations)) {
                RxManager.sDoInBackground(c -> {
                    try (Realm realm = RealmHelper.getRealmInstance()) {
                        mEprivoOperationManager.submitOperations(realm, operations, true);
                    }
                }, null, Schedulers.io());
            }

            // For a delete-all, every message in messageList is grouped by carrier and folder,
            // including ones skipped above, and that folder flag is updated.
            if (markForDeletion) { //delete all in a folder so set the delete state in folder flag
                Timber.d("Delete all message in folder: ");
                final Map<String, List<String>> carrierFolderMsgIDMap = mEprivoMessageStoreManager.groupS3BasedMessagestBasedOnCarrierAndFolder(messageList);
                mVirtualAddressManager.updateFolderFlag(carrierFolderMsgIDMap, 8);

            }
        };
        // check messages that needs confirm before moving to deleted.
        final List<EprivoMessage> confirmationMessageList = new ArrayList<>();
        // Drafts and private messages that are neither deleted nor expired need confirmation. If
        // even one is present, the dialog covers the whole list.
        for (EprivoMessage eprivoMessage : messageList) {
            if (!eprivoMessage.isDeleted() && !eprivoMessage.isExpired() && (eprivoMessage.isDraft() || eprivoMessage.isPrivate())) {
                confirmationMessageList.add(eprivoMessage);
            }
        }
        if (confirmationMessageList.size() > 0) { //if the message list is not empty present dialog to inform user.
            confirmMessageToDelete(messageList, deleteMessageTask);
        } else { //if no confirmation needed move directly to delete process
            deleteMessageTask.call(messageList);
        }
    }

    protected void confirmMessageToDelete(final List<EprivoMessage> eprivoMessageList, final rx.functions.Action1<List<EprivoMessage>> onDelete) {
        final AlertDialog.Builder buildDeleteMessageDialog = EprivoAlertDialogFactory.buildDeleteMessageDialog(getContext(), mUserManager.getUserData(), eprivoMessageList, onDelete, false);
        buildDeleteMessageDialog.show();
    }

    public List<EprivoMessage> getUnfetchedMessagesAround(EprivoMessage parent, int offset, List<EprivoMessage> carrierMessages) {
        return null;
    }

    public void unPrivatizeMessage(IIMAPMessage messageItem) {
        getBaseActivity().dismissLoading();
        mNonEprivoPrivatizationManager.unPrivatizeMessage(mAppContext, Collections.singletonList(messageItem.getObjectId()), new CallbackSubscriber() {
            @Override
            public void onResult(Object o, Throwable e) {
                // Refreshes the fragment's Realm on the UI thread so the list shows the
                // unprivatized message before the result dialog appears.
                new RxManager().runOnUIThread(() -> {
                    getRealm().refresh();
                    if (e == null) {
                        final String message = String.format(getString(R.string.unprivatize_successful_message), messageItem.getFragmentACarrierFolder(), messageItem.getFragmentACarrierId());
                        EprivoAlertDialogFactory.buildSimpleDialog(getContext(), getString(R.string.unprivatize_successful_title),
                                message, getString(R.string.close)).show();
                    } else {
                        EprivoAlertDialogFactory.buildSimpleDialog(getContext(), getContext().getString(R.string.un_privatize_failed_title),
                                e.getMessage(), getResources().getString(R.string.lbl_ok)).show();
                    }
                });
            }
        });
    }

    public void privatizeMessages(final List<EprivoMessage> eprivoMessageList) {
        Timber.d("privatizeMessages() called with: eprivoMessageList = [" + eprivoMessageList + "]");
        // Without the privatize permission, the subscription dialog is shown in place of the
        // privatize dialog.
        if (mUserManager.hasPermission("PERMISSION_PRIVATIZE_NON_EPRIVO")) {
            EprivoAlertDialogFactory.buildPrivatizeDialog(getContext(), () -> {
                    for (EprivoMessage message : eprivoMessageList) { // cancel the selection of each message
                        cancelSelectionForMessage(message);
                    }
                    mNonEprivoPrivatizationManager.privatizeImapMessagesInBackground(eprivoMessageList);
                }, eprivoMessageList).show();
        } else {
            getBaseActivity().showDialog(SubscriptionExpirationDialogFragment.newInstance());
        }

    }

    public void linkConversationToActivity(List<String> messageUids, boolean isLink) {
    }

    /**
     * Show the folder selector to move the message.
     *
     * @param messageItem
     */
    protected void onMoveMessage(EprivoMessage messageItem) {
        final FolderSelectorBottomDialogFragment folderSelectorBottomDialogFragment = FolderSelectorBottomDialogFragment.newInstance(messageItem.getObjectId(), EprivoMessageUtils.isIMAP(messageItem), messageItem.getFragmentACarrierId(), messageItem.getFragmentACarrierFolder());
        folderSelectorBottomDialogFragment.show(getBaseActivity().getSupportFragmentManager(), FolderSelectorBottomDialogFragment.TAG);
    }

    public void showEmptyText(int visibility) {
        Timber.d("showEmptyText() called with: visible = [" + visibility + "]");
        if (visibility == View.VISIBLE) {
            mEmptyText.setAlpha(1.0f);
            mAddAccount.setVisibility(newAccountSetupNeeded() ? View.VISIBLE : View.GONE);
        } else {
            mEmptyText.setAlpha(0.01f);
            mAddAccount.setVisibility(View.GONE);

        }
    }

    public Context getActivityContext() {
        return getBaseActivity();
    }

    public MessageListSelectionListener getMessageListSelectionListener() {
        return mMessageListSelectionListener;
    }

    public MessageOperationListener getMessageOperationListener() {
        return mMessageOperationListener;
    }

    /**
     * Outside MainActivity a fresh default filter is returned on every call, so changes made to it
     * are lost.
     */
    public MessageFilter getMessageFilter() {
        return getBaseActivity() instanceof MainActivity ?
                ((MainActivity) getBaseActivity()).getMessageFilter() :
                new MessageFilter();
    }

    public void setMessageFilter(MessageFilter filterChanged) {
        if (getBaseActivity() instanceof MainActivity) {
            ((MainActivity) getBaseActivity()).setMessageFilter(filterChanged);
        }
    }

    @OnClick(R.id.ll_last_sync_container)
    void onSyncInfoContainerClicked() {
        getMessageListSelectionListener().onCarrierStatusRequested();
    }

    @OnLongClick(R.id.ll_last_sync_container)
    boolean onSyncInfoContainerLongClicked() {
        if (EprivoApplication.isDevModeEnabled()) {
            getContext().startActivity(new Intent(getContext(), DebugMainActivity.class));
        }

        return true;
    }

    @OnClick(R.id.ll_filter_container)
    public void onFilterContainerClicked() {
        // The filter sheet opens only when a read or flag filter is active.
        if (!getMessageFilter().isFlagAndReadDefault()) {
            mMessageFilterBottomsheetDialogFragment = MessageFilterBottomsheetDialogFragment.newInstance(getMessageFilter());
            mMessageFilterBottomsheetDialogFragment.show(getBaseActivity().getSupportFragmentManager(), MessageFilterBottomsheetDialogFragment.TAG);
            mMessageFilterBottomsheetDialogFragment.setItemClickListener(this);
        }
    }


    @Override
    public void showNoInternetConnection() {
        if (isAdded()) {
            if (mOtherInfo != null) {
                BindUtils.bindText(mOtherInfo, R.string.no_internet_connection);
                BindUtils.setVisibility(mOtherInfo, View.VISIBLE);
                super.showNoInternetConnection();
            }
        }
    }

    public void showForceStopppedInfo() {
        if (isAdded()) {
            if (mOtherInfo != null) {
                BindUtils.bindText(mOtherInfo, getString(R.string.force_stopped_message));
                BindUtils.setVisibility(mOtherInfo, View.VISIBLE);
            }

        }
    }

    public void hideForceStoppedInfo() {
        // Hides the shared info line only while it shows the force-stopped text, so a no-internet
        // notice stays visible.
        if (isAdded() && mOtherInfo != null && getString(R.string.force_stopped_message).equals(mOtherInfo.getText().toString())) {
            BindUtils.setVisibility(mOtherInfo, View.GONE);
        }
    }


    @Override
    public void hideNoInternetConnection() {
        // Hides the shared info line only while it shows the no-internet text, so a force-stopped
        // notice stays visible.
        if (isAdded() && mOtherInfo != null && getString(R.string.no_internet_connection).equals(mOtherInfo.getText().toString())) {
            BindUtils.setVisibility(mOtherInfo, View.GONE);
            super.hideNoInternetConnection();
        }

    }

    @Override
    public void setLocked(boolean isLocked) {
        super.setLocked(isLocked);
        if (isAdded()) {
            updateCarrierStatus();
        }
    }

    public boolean getShowMessageIds() {
        return false;
    }

    public void setShowMessageIds(boolean showMessageIds) {

    }

    public void handleSelectMessages() {

    }

    public void onMessageAction(MessageAction action, EprivoMessage messageItem) {

    }

    /**
     * Callbacks from the message list to its host.
     */
    public interface MessageListSelectionListener {
        void onMessageSelected(String objectId, String folderName);

        void onItemsUpdated(String folderName);

        void onFilterChanged(MessageFilter filterItem);

        void onActivityCircleSelected(ActivityCircle activtyCircleSelected);

        void onUpdateUIRequested();

        void onMessageCategorySelected(int category);

        void onCarrierStatusRequested();
    }


}
