/*
 * Hosts the app's main screen: a list pane showing either mail folders (email variant or display
 * mode 1) or activity circles (display mode 0), and a detail pane showing one conversation, side
 * by side on wide layouts or in place of the list on narrow ones. The selection lives in fields:
 * carrier, mailbox, message id, activity circle id, privacy circle id and category filter.
 * handleBundle fills them from the launch intent and then from saved state; updateUI, the drawer
 * and the menu read them, and onSaveInstanceState writes them back under the same keys. Menu and
 * drawer callbacks, broadcasts received between onStart and onStop, and search text debounced
 * through two Rx streams created in initUI open, replace or close the fragment in
 * mDisplayedFragment and refresh the list in mItemListFragment. Account, sync, reminder and
 * tutorial checks run on create and resume. A debug drawer of developer actions is built only in
 * dev mode.
 */
package com.ixdavan.eprivo.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.database.RealmStore;
import com.ixdavan.eprivo.business.network.auth.oauth2.GoogleOAuth2Helper;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.response.SyncUserResponse;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.firebase.fcm.ARNRegistrationTask;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.settings.SyncSettingsTask;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.schedule.EprivoMessageSyncService;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.business.network.mail.sync.s3.SyncVAMessageFlagsTask;
import com.ixdavan.eprivo.business.network.mail.sync.s3.VirtualAccountBackupManager;
import com.ixdavan.eprivo.business.network.mail.task.PushSmsRequestAsyncTask;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreLogHelper;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.MessageBuildUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.network.operation.message.move.MoveMessageWithOperationTask;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.user.EprivoAccountManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.business.utils.logging.TimberPlanter;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.MessageResource;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppDebugSetting;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;
import com.ixdavan.eprivo.ui.base.BaseLockFragment;
import com.ixdavan.eprivo.ui.billing.SubscriptionExpirationDialogFragment;
import com.ixdavan.eprivo.ui.debug.aws.EprivoKeyStoreTestActivity;
import com.ixdavan.eprivo.ui.debug.aws.InAppPurchaseTestActivity;
import com.ixdavan.eprivo.ui.debug.business.BusinessLogicTestRunnerActivity;
import com.ixdavan.eprivo.ui.debug.drawer.modules.EprivoBuildModule;
import com.ixdavan.eprivo.ui.debug.drawer.modules.EprivoOperationsModule;
import com.ixdavan.eprivo.ui.debug.mail.MailcoreTestActivity;
import com.ixdavan.eprivo.ui.debug.mail.TemplateTestActivity;
import com.ixdavan.eprivo.ui.debug.realm.EventsLogActivity;
import com.ixdavan.eprivo.ui.debug.realm.RealmTesterActivity;
import com.ixdavan.eprivo.ui.debug.realm.SharedFilesInActivityActivity;
import com.ixdavan.eprivo.ui.debug.storage.StorageManagerActivity;
import com.ixdavan.eprivo.ui.debug.storage.StorageSummaryActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.drawer.EprivoDrawerManager;
import com.ixdavan.eprivo.ui.login.CoverScreenActivity;
import com.ixdavan.eprivo.ui.login.VerifyChoseModeAccountActivity;
import com.ixdavan.eprivo.ui.login.auth.AuthDialogFragment;
import com.ixdavan.eprivo.ui.login.auth.PasswordAuthDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.TutorialVACollaborationDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.TutorialVAEmailDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewVACollaborationDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewVAEmailDialogFragment;
import com.ixdavan.eprivo.ui.message.compose.MessageComposeActivity;
import com.ixdavan.eprivo.ui.message.detail.EprivoMessageConversationFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.FolderSelectorBottomDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageListFragment;
import com.ixdavan.eprivo.ui.message.mailbox.maintenance.DatabaseMainteneceActivity;
import com.ixdavan.eprivo.ui.message.mailbox.state.CarrierStateActivity;
import com.ixdavan.eprivo.ui.message.operation.MessageAction;
import com.ixdavan.eprivo.ui.message.operation.MessageOperationListener;
import com.ixdavan.eprivo.ui.message.privacycircle.ActivityCircleListFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.ActivityMessagesConversationFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.search.AdvancedSearchFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.EditActivityMembersActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.utils.ActivityMessageFirstTimeOpenDialogFragment;
import com.ixdavan.eprivo.ui.message.share.ShareSelectorActivity;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;
import com.ixdavan.eprivo.ui.setup.account.AccountActionItemsActivity;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupBaseActivity;
import com.ixdavan.eprivo.ui.setup.account.AccountTypeChooserActivity;
import com.ixdavan.eprivo.ui.setup.account.AddNewAccountActivity;
import com.ixdavan.eprivo.ui.setup.virtualaddress.VirtualAddressSetupActivity;
import com.ixdavan.eprivo.ui.view.TargetViewHelper;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.ui.view.rate.OnFeedbackListener;
import com.ixdavan.eprivo.ui.view.rate.Rate;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.device.AndroidUtils;
import com.ixdavan.eprivo.utils.string.EprivoMailToHelper;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.libmailcore.IMAPFolderStatus;
import com.libmailcore.IMAPFolderStatusOperation;
import com.libmailcore.MailException;
import com.libmailcore.OperationCallback;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import io.palaima.debugdrawer.DebugDrawer;
import io.palaima.debugdrawer.actions.ActionsModule;
import io.palaima.debugdrawer.actions.ButtonAction;
import io.palaima.debugdrawer.actions.SwitchAction;
import io.palaima.debugdrawer.commons.DeviceModule;
import io.palaima.debugdrawer.commons.SettingsModule;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Implements the drawer, list-selection, message-operation, folder-selector and advanced-search
 * callback interfaces, so the drawer, list, detail and dialog fragments report here and this
 * activity decides what each pane shows. Most callbacks either update a selection field and call
 * updateUI, or forward to mItemListFragment when it is set.
 */
public class MainActivity extends AccountSetupBaseActivity
        implements EprivoDrawerManager.MailboxSelectedListener, BaseListItemFragment.MessageListSelectionListener,
        MessageOperationListener, FolderSelectorBottomDialogFragment.ItemClickListener,
        AdvancedSearchFragment.OnSearchListener {

    /**
     * Values for mMessageCategoryFilterSelected. getUnifiedAccounts keeps every account for
     * FILTER_ALL and only accounts whose settings report the type "Work" for FILTER_WORK.
     * isWorkFilterChecked compares against FILTER_WORK.
     */
    public static final int FILTER_ALL = 0;
    public static final int FILTER_WORK = 1;
    public static final boolean LOG = false;
    /**
     * Keys under which onSaveInstanceState stores the selection and handleBundle reads it back.
     * The same keys also work as launch-intent extras, because handleBundle runs on both the
     * intent extras and the saved state.
     */
    private static final String DRAWER_LAST_IDENTIFIER_SELECTED_EMAIL = "DRAWER_LAST_IDENTIFIER_SELECTED_EMAIL";
    private static final String DRAWER_LAST_IDENTIFIER_SELECTED_ACTIVITY = "DRAWER_LAST_IDENTIFIER_SELECTED_ACTIVIY";
    private static final String KEY_CARRIER_SELECTED = "CARRIER_SELECTED";
    private static final String KEY_MAILBOX_SELECTED = "INBOX_SELECTED";
    private static final String KEY_SEARCH_QUERY = "SEARCH_QUERY";
    private static final String KEY_FILTER_BY_UNREAD = "KEY_FILTER_BY_UNREAD";
    private static final String KEY_MAILBOX_MAIL_CATEGORY_FILTER_SELECTED =
            "KEY_MAILBOX_MAIL_CATEGORY_FILTER_SELECTED";
    /**
     * Carries a MessageFilter serialized to JSON. onSaveInstanceState writes
     * mMessageFilter.toJson() under this key, and handleBundle rebuilds the filter with the shared
     * Gson instance when the key is present.
     */
    public static final String KEY_MESSAGE_FILTER_JSON = "KEY_MESSAGE_FILTER_JSON";
    /**
     * Request code given to the Play services error dialog in checkPlayServices. onActivityResult
     * has no branch for it, so its result reaches the loop that hands unmatched codes to every
     * attached fragment.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Fragment manager tags. The conversation, email or activity, is always added under
     * TAG_FRAGMENT_DETAIL, and the advanced search under TAG_FRAGMENT_ADVANCED_SEARCH, which is
     * also the value stored in mDetailMode. onResume, reopenSelectedMessage and onBackPressed find
     * or remove fragments by these tags.
     */
    public static final String TAG_FRAGMENT_ADVANCED_SEARCH = "AdvancedSearch";
    public static final String TAG_FRAGMENT_DETAIL = "FragmentDetail";
    private static final String TAG = "MainActivity";
    /**
     * Request codes for startActivityForResult: adding an account, and choosing how shared content
     * is handled. onActivityResult has a branch for each.
     */
    public static final int REQUEST_ADD_NEW_CARRIER = 56895;
    public static final int REQUEST_SELECT_SHARE_MODE = 54895;

    @Inject
    SessionManager mSessionManager;

    @Inject
    UserManager mUserManager;

    @Inject
    EprivoDrawerManager mDrawerManager;

    @Inject
    AnalyticsManager mAnalyticsManager;

    /**
     * True when the layout has no vertical divider, so only one pane is visible. In that mode an
     * open detail hides the list, disables the drawer and turns the home button into a back arrow.
     */
    private boolean mIsSinglePaneMode;

    @BindView(R.id.tv_dev_summary)
    TextView mDeveloperSummary;

    /**
     * The list pane: a MessageListFragment in email display mode, otherwise an
     * ActivityCircleListFragment. initFragments sets it, and callbacks check it for null before
     * forwarding.
     */
    private BaseListItemFragment mItemListFragment;

    /**
     * Current selection. mMessageObjectIdSelected and mActivityCircleIdSelected name what the
     * detail pane shows, and mPrivacyCircleId filters the activity list. The two drawer
     * identifiers are only handed to the drawer when it is built, and read back from the drawer
     * when state is saved.
     */
    private String mCarrierIdSelected;
    private String mMailboxSelected;
    private String mMessageObjectIdSelected;
    private String mActivityCircleIdSelected;
    private String mPrivacyCircleId;
    private int mMessageCategoryFilterSelected = FILTER_ALL;
    private long mDrawerLastIdentifierSelectedEmail;
    private long mDrawerLastIdentifierSelectedActivity;
    private boolean mShowOnlyUnread;

    private Rate mRate;
    private BroadcastReceiver mReceiver;

    private GoogleOAuth2Helper mGoogleOAuth2Helper;
    private SearchView mSearchView;
    private SearchView mSecondarySearchView;
    /**
     * Subscribers captured by Observable.create in initUI. onNewSearchQuery and
     * onNewSecondarySearchQuery push text into them, so those methods must not run before initUI
     * has subscribed.
     */
    private Subscriber<? super String> mSearchQueryDebouncerSubject;
    private Subscriber<? super String> mSecondarySearchQueryDebouncerSubject;
    /**
     * Subscriptions of the two debounced search streams; onDestroy unsubscribes both.
     */
    private Subscription mSearchQuerySubscriber;
    private Subscription mSecondarySearchQuerySubscriber;
    /**
     * The fragment in the detail pane, or null when no detail is open. Toolbar, drawer and menu
     * decisions test this field, so it has to be cleared whenever the detail fragment goes away.
     */
    private BaseLockFragment mDisplayedFragment;
    /**
     * Either null or TAG_FRAGMENT_ADVANCED_SEARCH. getSearchTerm and onSecondarySearchClicked
     * default it to the search tag; closing the secondary search or leaving the advanced search
     * resets it to null.
     */
    public String mDetailMode;
    private String mQueryText;
    private String mSecondaryQueryText;
    private AdvancedSearchFragment mAdvancedSearchFragment;
    /**
     * Secondary-toolbar item that switches the open conversation between email and activity view.
     * It is only known after onCreateOptionsMenu has run, which is why onMessageSelected and
     * onActivityCircleSelected check it for null.
     */
    private MenuItem mSecondaryDisplayModeItem;


    @Inject
    EprivoMessagesSyncManager mEprivoMessagesSyncManager;

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    @Inject
    EprivoNotificationManager mEprivoNotificationManager;

    @Inject
    OutboxManager mOutboxManager;

    @Inject
    CarrierManager mCarrierManager;

    @Inject
    FolderSyncStateManager mFolderSyncStateManager;

    @Inject
    VirtualAccountBackupManager mVirtualAccountBackupManager;

    @Inject
    EprivoContactManager mEprivoContactManager;

    @Inject
    NonEprivoPrivatizationManager mNonEprivoPrivatizationManager;

    @Inject
    EprivoErrorLogsManager mEprivoErrorLogsManager;

    @Inject
    RealmStore mRealmStore;

    @Inject
    EprivoCache mEprivoCache;

    private Snackbar mSnackbar;

    /**
     * Filter shared with the list and conversation fragments through getMessageFilter.
     * initFragments sets its flag to ALL in activity mode, and the filter survives recreation as
     * JSON.
     */
    protected MessageFilter mMessageFilter = new MessageFilter();

    /**
     * Returns true, asking the base activity to mark the window secure, only for builds that are
     * neither dev nor beta and only when logging is off.
     */
    @Override
    protected boolean shouldFlagScreenAsSecure() {
        return !EprivoApplication.isDevOrBetaVersion() && !EprivoApplication.isLoggingEnabled();
    }

    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    /**
     * Order matters here. The pane mode is detected from the inflated layout and defaults are set.
     * handleBundle then applies the launch extras followed by the saved state. Only after that
     * does initUI build the drawer and fragments from the resulting selection. The account and
     * connection checks come last because showNoInternetConnection forwards to the list fragment
     * created by initUI.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout, -1, MaterialMenuDrawable.IconState.BURGER);
        mDrawerManager.setActivity(this);
        // if there is a vertical divider, user has potentially a large display
        mIsSinglePaneMode = findViewById(R.id.vertical_divider) == null;

        // Default selection is the unified inbox; handleBundle may replace it.
        mMailboxSelected = "Unified Inbox";

        // The carrier comes from the last account saved in app settings. When none is saved it
        // falls back to the user's own ID, so the selection is filled whenever that ID is.
        String accountSelected =
                EprivoPreferences.getInstance().getAppSetting().getLastSelectedAccount();

        mCarrierIdSelected = TextUtils.isEmpty(accountSelected)
                ? mUserManager.getUserData().getEprivoID()
                : accountSelected;

        // verify play services
        if (checkPlayServices()) {
            // Endpoint registration is attempted only when Play services are available and the
            // user data says no endpoint is registered yet; its result is only logged.
            if (!mUserManager.getUserData().endpointIsRegistered()) {
                new ARNRegistrationTask().execute(new CallbackSubscriber<Boolean>() {
                    @Override
                    public void onResult(Boolean result, Throwable e) {
                        Timber.d("onResult() called with: result = [" + result + "], e = [" + e + "]");
                    }
                });
            }
        }

        // Saved state is applied after the intent extras, so after a recreation the saved
        // selection wins over the extras the activity was first launched with. handleBundle
        // ignores a null bundle, as on a first start.
        handleBundle(getIntent().getExtras());
        handleBundle(savedInstanceState);

        // Builds the rating prompt anchored to the content view. Its feedback callbacks are empty,
        // and onResume calls showRequest on every resume, leaving it to Rate whether the prompt
        // actually appears.
        mRate = new Rate.Builder(this)
                .setMinimumInstallTime(30)
                .setFeedbackAction(new OnFeedbackListener() {
                    @Override
                    public void onFeedbackTapped() {

                    }

                    @Override
                    public void onRequestDismissed(boolean clicked) {

                    }

                    @Override
                    public void onRateTapped() {

                    }
                })
                .setSnackBarParent((ViewGroup) findViewById(android.R.id.content))
                .setMessage(R.string.please_rate)
                .setPositiveButton(R.string.rate)
                .setNegativeButton(R.string.button_no)
                .setSwipeToDismissVisible(true)
                .build();

        // The debug drawer is built only in dev mode, and only when a preferences prefix is set.
        if (EprivoApplication.isDevModeEnabled()) {
            if (!TextUtils.isEmpty(EprivoPreferences.getInstance().getPrefix())) {
                initDebugDrawer();
            }
        }

        // initUI needs the selection fields filled above, since initDrawer and initFragments build
        // from them.
        initUI();

        mGoogleOAuth2Helper = new GoogleOAuth2Helper(this);

        // For each account whose carrier is valid, verifies the linked Google account without
        // forcing it, and passes triggerUserSync as the callback so a sync can be requested
        // afterwards.
        for (String accountId : mUserManager.getUserData().getAllAccounts()) {
            Carrier carrier = mCarrierManager.getCarrier(accountId);
            if (carrier.isValid()) {
                verifyCarrierGoogleAccount(carrier, false, this::triggerUserSync);
            }
        }

        // runIfHasInternetConnection takes one action for a working connection and one for none.
        // The network check below also covers the case where no network is connected at all.
        mCarrierManager.runIfHasInternetConnection(() -> {
            Timber.d("Internet connection available");
        }, () -> {
            showNoInternetConnection();
        });

        if (!mCarrierManager.hasNetworkConnection()) {
            showNoInternetConnection();
        }
    }


    /**
     * Toolbar layout while nothing is selected: the split layout on wide screens, the single
     * layout otherwise. refreshToolbarDisplayMode changes it once a detail opens.
     */
    @Override
    protected BaseActivity.ToolbarDisplayMode getDefaultDisplayMode() {
        return !mIsSinglePaneMode
                ? ToolbarDisplayMode.SPLIT_MAIN
                : ToolbarDisplayMode.SINGLE_MAIN;
    }

    /**
     * The work filter switch only appears in the collaboration variant.
     */
    @Override
    protected boolean isWorkFilterVisible() {
        return EprivoApplication.isVariantCollaboration();
    }

    /**
     * Runs on every return to the screen. It re-links the detail fragment, re-syncs the carrier
     * with the session, refreshes views and drawer, and clears notifications. It then runs the
     * maintenance, settings-resync, rating, what's-new and app-state checks in that order.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // After a recreation this field starts as null while the fragment manager still holds the
        // detail fragment, so the fragment is looked up by its tag.
        if(mDisplayedFragment == null){
            mDisplayedFragment = (BaseLockFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_DETAIL);
        }
        // The session's selected carrier wins. When it differs from the carrier this activity
        // holds, the session's carrier is selected, which also updates the drawer and the list.
        if (!TextUtils.isEmpty(mCarrierIdSelected) && !mCarrierIdSelected.equals(mSessionManager.getSelectedCarrier())) {
            Timber.d("onResume() the carrier id's were not matching");
            selectCarrier(mCarrierManager.getCarrier(mSessionManager.getSelectedCarrier()));
        }
        updateUI();
        updateDrawer();

        mDrawerManager.onResumeDrawer();

        // clear message notification
        mEprivoNotificationManager.clearUnseenMessages();

        checkDatabaseMaintenance();

        mUserManager.resyncUserSettingsIfNeeded(new CallbackSubscriber<SyncUserResponse>() {
            @Override
            public void onResult(SyncUserResponse response, Throwable e) {
                // The resynced settings are checked. If a response arrived without a default key
                // ID or without keys to save, and the user has at least one virtual account, a
                // password dialog asks the user to finish setup and the case is recorded in
                // Crashlytics. Example: one virtual account with an empty keys list shows the
                // dialog; with zero virtual accounts it never appears.
                if (response != null &&
                        (TextUtils.isEmpty(response.getDefaultPkiKeyID())
                                || CollectionUtils.isEmpty(response.getPkiKeysToSave())) &&
                        mUserManager.getUserData().getAllVirtualAccounts().size() > 0) {
                    PasswordAuthDialogFragment authDialogFragment = PasswordAuthDialogFragment.newInstance("To finish configuring your new virtual private email please enter your EPRIVO password.");
                    // The dialog is not cancelable, so it can only close through its own buttons.
                    // Every listener method below is empty, so nothing else happens here when it
                    // closes.
                    authDialogFragment.setCancelable(false);

                    authDialogFragment.setAuthDialogListener(new AuthDialogFragment.AuthDialogListener() {
                        @Override
                        public void onUserVerifiedSuccessfully() {

                        }

                        @Override
                        public void onPasswordAuthRequested() {

                        }

                        @Override
                        public void onAuthenticationFailed() {

                        }

                        @Override
                        public void onCancelClick() {
                        }

                        @Override
                        public void onAuthenticationSuccessful(boolean isUserAuth) {
                        }
                    });

                    showDialog(authDialogFragment);
                    FirebaseCrashlytics.getInstance().recordException(new Exception("User had a virtual account but no key was generated."));
                }

                // Runs whether or not the dialog was shown, including when the resync reported an
                // error instead of a response.
                updateUIControls();
            }
        });

        // These three run on each resume; checkWhatsNew only acts while the tutorial is unseen.
        mRate.showRequest();
        checkWhatsNew();
        initializeAppState();
    }

    /**
     * Applies start-up rules from stored settings. It forces email display mode in the email
     * variant, opens the verification screen when due, and pauses the main account on first start.
     */
    private void initializeAppState() {
        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        AppDebugSetting appDebugSetting = EprivoPreferences.getInstance().getDebugSettings();

        if (EprivoApplication.isVariantEmail() && appSetting.getDisplayMode() == 0) {
            // force email mode on the email app
            onDisplayModeChanged(1);
        }

        LocalAWSUser localAWSUser = mUserManager.getUserData();

        // A positive creation date in the debug settings overrides the account's real creation
        // time, so the three-day rule below can be tested.
        long createdTs = appDebugSetting.getNewCreationDate() > 0 ? appDebugSetting.getNewCreationDate() : localAWSUser.getCreated();

        // if tutorial was seen and verification is needed show verification banner
        if (appSetting.isTutorialSeen() && localAWSUser.isEprivoIdNeedsVerification()
                && (
                ((System.currentTimeMillis() - createdTs) > TimeUnit.DAYS.toMillis(3))
                        || !mEprivoCache.isActivationBannerShown()
        )) {
            startActivity(new Intent(this, VerifyChoseModeAccountActivity.class));
            mEprivoCache.setActivationBannerShown(true);
        }

        // at first start pause the main account
        if (!appSetting.isFirstTimeStartAccountPaused()) {
            // The pause applies only when there are no virtual accounts and the main carrier is
            // not valid. Either way the first-start step is marked done on the setting object.
            if (mUserManager.getUserData().getAllVirtualAccounts().size() == 0) {
                Carrier mainCarrier = mCarrierManager.getCarrier(mUserManager.getUserData().getEprivoID());
                // main account is not active, so capture should be off at start
                if(!mainCarrier.isValid()){
                    CarrierSettings carrierSettings = EprivoPreferences.getInstance().getCarrierSettings(mUserManager.getUserData().getEprivoID());
                    carrierSettings.setPaused(true);
                    EprivoPreferences.getInstance().saveCarrierSettings(mUserManager.getUserData().getEprivoID(), carrierSettings);
                    Timber.d("Main EPRIVO account paused!");
                }
            }
            appSetting.setFirstTimeStartAccountPaused(true);
        }
    }

    /**
     * Opens the maintenance screen once per flag. The flag is cleared and saved before the
     * activity starts, so a later resume does not open it again.
     */
    private void checkDatabaseMaintenance() {
        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        // if downgrade action required show maintenance page
        if (appSetting.isDowngradteTo6_1_0DisplayMaintenancePage()) {
            appSetting.setDowngradteTo6_1_0DisplayMaintenancePage(false);
            EprivoPreferences.getInstance().saveAppSetting(appSetting);
            startActivity(new Intent(this, DatabaseMainteneceActivity.class));
        }
    }

    /**
     * checkReminders runs every time the base class reports updated user settings, after the base
     * handling.
     */
    @Override
    protected void onUserSettingsUpdated() {
        super.onUserSettingsUpdated();
        checkReminders();
    }

    /**
     * Shows the first-run dialog only while the tutorial is unseen and the user has no virtual
     * accounts. The email variant picks the email tutorial when the ID still needs verification,
     * and the what's-new dialog otherwise; the collaboration variant does the same with its own
     * pair. All three buttons call viewTutorialSeen. The dialog is not cancelable, so the user
     * closes it through a button.
     */
    public void checkWhatsNew() {
        if (!EprivoPreferences.getInstance().getAppSetting().isTutorialSeen()) {
            BaseDialogFragment dialog = null;
            if (mUserManager.getUserData().getAllVirtualAccounts().size() == 0) {
                if (EprivoApplication.isVariantEmail()) {
                    dialog = mUserManager.getUserData().isEprivoIdNeedsVerification()
                            ? TutorialVAEmailDialogFragment.newInstance()
                            : WhatsNewVAEmailDialogFragment.newInstance()
                    ;
                } else if (EprivoApplication.isVariantCollaboration()) {
                    dialog = mUserManager.getUserData().isEprivoIdNeedsVerification()
                            ? TutorialVACollaborationDialogFragment.newInstance()
                            : WhatsNewVACollaborationDialogFragment.newInstance()
                    ;
                }

                dialog.setDialogFragmentListener(new BaseDialogFragment.DialogFragmentListener() {
                    @Override
                    public void onPositiveButtonClicked() {
                        viewTutorialSeen();
                    }

                    @Override
                    public void onNeutralButtonClicked() {
                        viewTutorialSeen();
                    }

                    @Override
                    public void onNegativeButtonClicked() {
                        viewTutorialSeen();
                    }
                });
                dialog.setCancelable(false);
            }
            showDialog(dialog);
        }
    }

    /**
     * Saves the tutorial as seen. Then, 150 ms later on the main thread and only if the activity
     * is not finishing, it opens the account action list when verification is pending, no virtual
     * account exists, or no backup password is stored for the main ID. Example: a verified user
     * with one virtual account and a backup password sees nothing; the same user without a backup
     * password gets the action list.
     */
    public void viewTutorialSeen() {
        Timber.d("viewTutorialSeen() called");
        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        appSetting.setTutorialSeen();
        EprivoPreferences.getInstance().saveAppSetting(appSetting);

        RxManager.executeLaterOnMain(150, TimeUnit.MILLISECONDS, aVoid -> {
            if (!isFinishing()) {
                boolean verificationNeeded = mUserManager.getUserData().isEprivoIdNeedsVerification();
                boolean va = mUserManager.getUserData().getAllVirtualAccounts().size() > 0;
                boolean hasBackupPassword = !TextUtils.isEmpty(EprivoAccountManager.getBackupPassword(getApplicationContext(), mUserManager.getUserData().getEprivoID()));
                if (verificationNeeded ||
                        !va ||
                        !hasBackupPassword
                ) {
                    startActivity(new Intent(this, AccountActionItemsActivity.class));
                }
            }

        });
    }

    /**
     * Shows the tutorial again on demand, whatever the seen flag says. The email variant gets the
     * email tutorial and every other variant gets the collaboration one. Any button marks the
     * tutorial seen.
     */
    public void viewTutorial() {
        BaseDialogFragment dialog = null;

        if (EprivoApplication.isVariantEmail()) {
            dialog = TutorialVAEmailDialogFragment.newInstance();
        } else {
            dialog = TutorialVACollaborationDialogFragment.newInstance();
        }

        dialog.setDialogFragmentListener(new BaseDialogFragment.DialogFragmentListener() {
            @Override
            public void onPositiveButtonClicked() {
                viewTutorialSeen();
            }

            @Override
            public void onNeutralButtonClicked() {
                viewTutorialSeen();
            }

            @Override
            public void onNegativeButtonClicked() {
                viewTutorialSeen();
            }
        });
        dialog.setCancelable(false);
        showDialog(dialog);
    }

    /**
     * At most one reminder per call. A subscription-expiry dialog is shown to admins when a tier
     * fires; otherwise the backup reminder for virtual accounts is checked. Expiry is only
     * evaluated when the subscription is not an unexpired auto-renewing one.
     */
    public void checkReminders() {
        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();

        LocalAWSUser userData = mUserManager.getUserData();
        boolean showExpirationReminder = false;

        if (!userData.isAutoRenewingSubscriptionAndnotExpired()) {

            // Tiers are tested from the most urgent: expired, under one day, under seven days.
            // Each tier also marks the milder tiers as shown, so a later check never steps back to
            // a milder reminder. Example: with 5 days left the one-week reminder fires; at 20
            // hours left the one-day reminder fires once; after expiry the expired one fires once.
            // A user who first opens the app after expiry sees only the expired one.
            long timeLeft = userData.getLicenseExpiration() - System.currentTimeMillis();
            if (timeLeft < 0 && !appSetting.isReminderExpiredShown()) {
                showExpirationReminder = true;
                appSetting.setReminderExpiredShown(true);
                appSetting.setReminderOneDayShown(true);
                appSetting.setReminderOneWeekShown(true);
                EprivoPreferences.getInstance().saveAppSetting(appSetting);

            } else if (userData.getLicenseExpiration() - System.currentTimeMillis()
                    < TimeUnit.DAYS.toMillis(1) && !appSetting.isReminderOneDayShown()) {
                showExpirationReminder = true;
                appSetting.setReminderOneDayShown(true);
                appSetting.setReminderOneWeekShown(true);
                EprivoPreferences.getInstance().saveAppSetting(appSetting);
            } else if (userData.getLicenseExpiration() - System.currentTimeMillis()
                    < TimeUnit.DAYS.toMillis(7) && !appSetting.isReminderOneWeekShown()) {
                showExpirationReminder = true;
                appSetting.setReminderOneWeekShown(true);
                EprivoPreferences.getInstance().saveAppSetting(appSetting);
            }
        }

        // A non-admin never sees the expiry dialog. In that case, or when no tier fired, the
        // backup reminder check runs instead.
        if (showExpirationReminder && userData.isAdmin()) {
            showDialog(SubscriptionExpirationDialogFragment.newInstance());
        } else {

            List<String> virtualAccounts = mUserManager.getUserData().getAllVirtualAccounts();

            if (virtualAccounts.size() > 0) {
                // Looks for virtual accounts without IMAP backup. If the shared last-shown
                // timestamp is more than 30 days old, a dialog offers backup setup for the first
                // such account, the timestamp is saved, and the loop stops, so at most one backup
                // dialog appears per call.
                for (String virtualAccount : virtualAccounts) {
                    if (!mUserManager.getUserData().getUserAccount(virtualAccount).isEnableImapBackupForVpe()) {
                        long timestamp = EprivoPreferences.getInstance().getAppSetting().getVirtualAddressBackupCarrierShowTS();
                        if ((System.currentTimeMillis() - timestamp) > TimeUnit.DAYS.toMillis(30)) {
                            AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(this);
                            builder.setTitle(getString(R.string.backup_reminder_title));
                            builder.setMessage(Html.fromHtml(getString(R.string.backup_reminder_message)));
                            // Opens SettingsActivity at the backup-carrier page. The page is
                            // passed as a list holding the ordinal of SETUP_BACKUP_CARRIER, and
                            // the virtual account is passed as CARRIER_ID.
                            builder.setPositiveButton(getString(R.string.enabled_backup_account), (dialogInterface, i) -> {
                                ArrayList<Integer> keys = new ArrayList<>();
                                keys.add(SettingsActivity.SettingsCode.SETUP_BACKUP_CARRIER.ordinal());

                                Intent intentSetup = new Intent(this, SettingsActivity.class);
                                intentSetup.putExtra("SETTING_SELECTED", keys);
                                intentSetup.putExtra("CARRIER_ID", virtualAccount);
                                startActivity(intentSetup);
                            });

                            builder.setNegativeButton(getString(R.string.close), null);
                            builder.show();

                            // set timestamp shown as now
                            appSetting.setVirtualAddressBackupCarrierShowTS(System.currentTimeMillis());
                            EprivoPreferences.getInstance().saveAppSetting(appSetting);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * After the base class shows a subscription-expiration dialog, the controls are refreshed so
     * the list fragment is updated too.
     */
    @Override
    public void showDialog(DialogFragment fragment) {
        super.showDialog(fragment);
        if (fragment instanceof SubscriptionExpirationDialogFragment) {
            updateUIControls();
        }
    }

    /**
     * Extends the base refresh to the list fragment when one exists.
     */
    @Override
    public void updateUIControls() {
        super.updateUIControls();
        if (mItemListFragment != null) {
            mItemListFragment.updateUIControls();
        }
    }

    /**
     * Returns true only when Play services report SUCCESS. Otherwise it shows the resolution
     * dialog when the error is user-resolvable, or just logs, and returns false so onCreate skips
     * endpoint registration.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Timber.e("This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * Copies each known key that is present into the selection fields and leaves absent keys
     * unchanged, so calling it for the intent and then for the saved state layers the two. A null
     * bundle does nothing. Beyond restoring state, it acts on launch extras: opening a message,
     * shared content, mailto links and a delayed local broadcast.
     */
    private void handleBundle(final Bundle bundle) {
        if (bundle != null) {

            if (bundle.containsKey(KEY_MAILBOX_SELECTED)) {
                mMailboxSelected = bundle.getString(KEY_MAILBOX_SELECTED);
            }
            if (bundle.containsKey(KEY_MAILBOX_MAIL_CATEGORY_FILTER_SELECTED)) {
                mMessageCategoryFilterSelected = bundle.getInt(KEY_MAILBOX_MAIL_CATEGORY_FILTER_SELECTED);
            }
            if (bundle.containsKey(KEY_CARRIER_SELECTED)) {
                mCarrierIdSelected = bundle.getString(KEY_CARRIER_SELECTED);
            }
            if (bundle.containsKey(DRAWER_LAST_IDENTIFIER_SELECTED_EMAIL)) {
                mDrawerLastIdentifierSelectedEmail =
                        bundle.getLong(DRAWER_LAST_IDENTIFIER_SELECTED_EMAIL);
            }
            if (bundle.containsKey(DRAWER_LAST_IDENTIFIER_SELECTED_ACTIVITY)) {
                mDrawerLastIdentifierSelectedActivity =
                        bundle.getLong(DRAWER_LAST_IDENTIFIER_SELECTED_ACTIVITY);
            }
            // For a message passed by object id, a non-IMAP message forces the Sent mailbox, and
            // the message's account is selected when it is a linked account. A message in an
            // activity circle records that circle. Otherwise email display mode (1) is set through
            // the base class directly, skipping this class's override, which would rebuild the
            // fragments.
            if (bundle.containsKey("message.object_id")) {
                mMessageObjectIdSelected = bundle.getString("message.object_id");

                if (bundle.containsKey("message.is_imap")) {
                    if (!bundle.getBoolean("message.is_imap", false)) {
                        mMailboxSelected = "Sent";
                    }
                }

                EprivoMessage selectedMessage = mEprivoMessageStoreManager
                        .getMessage(getRealm(), mMessageObjectIdSelected);
                if (selectedMessage != null && !TextUtils.isEmpty(selectedMessage.getFragmentACarrierId())
                        && mUserManager.getUserData().isLinkedAccount(selectedMessage.getFragmentACarrierId())) {

                    // select carrier
                    selectCarrierId(selectedMessage.getFragmentACarrierId());

                    if (!TextUtils.isEmpty(selectedMessage.getActivityCircleId())) {
                        mActivityCircleIdSelected = selectedMessage.getActivityCircleId();
                    } else {
                        super.onDisplayModeChanged(1);
                    }
                }

            }

            // A topic id passed explicitly replaces any circle taken from the message above.
            if (bundle.containsKey("message.topic_id")) {
                mActivityCircleIdSelected = bundle.getString("message.topic_id");
            }

            if (bundle.containsKey("message.circle_id")) {
                mPrivacyCircleId = bundle.getString("message.circle_id");
            }

            if (bundle.containsKey(KEY_FILTER_BY_UNREAD)) {
                mShowOnlyUnread = bundle.getBoolean(KEY_FILTER_BY_UNREAD);
            }

            if (bundle.containsKey(KEY_SEARCH_QUERY)) {
                mQueryText = bundle.getString(KEY_SEARCH_QUERY);
            }

            // handle shared content
            if (bundle.containsKey("KEY_ATTACHMENT") ||
                    bundle.containsKey("KEY_BODY")
            ) {
                if (EprivoApplication.isVariantEmail()) {
                    handleShareContentWithComposer(bundle);
                } else if (EprivoApplication.isVariantCollaboration()) {
                    Intent shareSelectorIntent = new Intent(this, ShareSelectorActivity.class);
                    shareSelectorIntent.putExtras(getIntent().getExtras());
                    startActivityForResult(shareSelectorIntent, REQUEST_SELECT_SHARE_MODE);
                }
            }

            // A mailto link opens the composer; the key is removed from this bundle after it is
            // read.
            if (bundle.containsKey("MESSAGE_MAILTO")) {
                String uriString = bundle.getString("MESSAGE_MAILTO");
                bundle.remove("MESSAGE_MAILTO");
                startActivity(MessageComposeActivity
                        .getMailtoIntent(this, uriString));
            }
            // A wrapped intent is rebroadcast only when its own extras set app.broadcast_on_open,
            // and only after a one-second delay on the main thread.
            if (bundle.containsKey("HANDLE_LOCAL_INTENT")) {
                Intent intent = bundle.getParcelable("HANDLE_LOCAL_INTENT");

                if (intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null && extras.getBoolean("app.broadcast_on_open")) {
                        RxManager.executeLaterOnMain(1, TimeUnit.SECONDS,
                                aVoid -> sendBroadcast(intent));
                    }
                }

            }

            if (bundle.containsKey(KEY_MESSAGE_FILTER_JSON)) {
                String json = bundle.getString(KEY_MESSAGE_FILTER_JSON);
                mMessageFilter = EprivoUtils.getGson().fromJson(json, MessageFilter.class);
            }
        }
    }

    /**
     * Starts the composer for shared content, copying the attachment, body and force-regular flag
     * when present. The attachment and body are then removed from both the given bundle and the
     * activity intent, so a later handleBundle on the activity intent, for example after a
     * recreation, does not start the composer again.
     */
    private void handleShareContentWithComposer(Bundle bundle) {
        // regular mode
        Intent shareIntent =
                new Intent(getBaseContext(), MessageComposeActivity.class);
        shareIntent.putExtra("MESSAGE_ACTION", "ACTION_COMPOSE");

        if (bundle.containsKey("KEY_ATTACHMENT")) {
            shareIntent.putExtra("KEY_ATTACHMENT",
                    bundle.getString("KEY_ATTACHMENT"));
        }
        if (bundle.containsKey("KEY_BODY")) {
            shareIntent.putExtra("KEY_BODY",
                    bundle.getString("KEY_BODY"));
        }

        if (bundle.containsKey("KEY_FLAG_FORCE_REGULAR_MODE")) {
            shareIntent.putExtra("KEY_FLAG_FORCE_REGULAR_MODE",
                    bundle.getBoolean("KEY_FLAG_FORCE_REGULAR_MODE"));
        }

        startActivity(shareIntent);
        bundle.remove("KEY_ATTACHMENT");
        bundle.remove("KEY_BODY");
    
        getIntent().removeExtra("KEY_ATTACHMENT");
        getIntent().removeExtra("KEY_BODY");
    }

    /**
     * Builds the developer drawer from button and switch actions grouped into modules. Each switch
     * reads its current value in onOpened whenever the drawer opens, so it reflects settings
     * changed elsewhere. The buttons mostly launch test screens or call managers directly.
     */
    public void initDebugDrawer() {
        ButtonAction enableDevMode = new ButtonAction("Enable/ Disable dev. mode", () -> {

            // Flips dev mode relative to the stored value and shows the new state in a debug
            // toast.
            boolean isEnabled = !EprivoPreferences.isDevModeEnabled();
            EToast.debug(MainActivity.this, "Dev. mode " + (isEnabled ? "enabled" : "disabled"),
                    Toast.LENGTH_SHORT).show();
            EprivoPreferences.getInstance().setDevModeEnabled(MainActivity.this, isEnabled);
        });

        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        // The label is fixed when the drawer is built; an asterisk marks a settings sync that was
        // pending at that moment. Tapping runs SyncSettingsTask and only logs its outcome.
        ButtonAction syncSystemSettings = new ButtonAction("Sync System settings" +
                (appSetting.isSyncSettingsToSystemFolder() ? "*" : ""), () -> {
            new SyncSettingsTask().execute(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    Timber.d("onCompleted() called");
                }

                @Override
                public void onError(Throwable e) {
                    Timber.e(e, "onError: ");
                }

                @Override
                public void onNext(String result) {
                    Timber.d("Syns settings: " + result);
                }
            });

        });

        ButtonAction syncVaHeaders = new ButtonAction("Sync va headers" +
                (!appSetting.isSyncSettingsToSystemFolder() ? "" : "*"), () -> {
            new SyncVAMessageFlagsTask().execute(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {
                    Timber.d("onCompleted() called");
                }

                @Override
                public void onError(Throwable e) {
                    Timber.e(e, "onError: ");
                }

                @Override
                public void onNext(Boolean result) {
                    Timber.d("Sync settings: " + result);
                }
            });

        });

        // Saves the new file-logging setting, starts file logging when it is enabled, then
        // replants Timber so the logging trees match the setting, and refreshes the UI.
        SwitchAction enableFileLogging = new SwitchAction("Enable file logging", (isChecked) -> {
            AppDebugSetting debugSetting = EprivoPreferences.getInstance().getDebugSettings();
            debugSetting.setFileLogginEnabled(isChecked);
            EprivoPreferences.getInstance().saveAppDebugSetting(debugSetting);

            if (isChecked) {
                FileUtils.startFileLogging(this);
            }

            TimberPlanter.replant(this);
            updateUI();
        }) {
            @Override
            public void onOpened() {
                super.onOpened();
                setChecked(EprivoPreferences.getInstance().getDebugSettings().isFileLogginEnabled());
            }
        };

        SwitchAction enableDisclosingImages = new SwitchAction("Disclose images", (isChecked) -> {
            mItemListFragment.setShowMessageIds(isChecked);

            AppSetting imagesDisclosureSettings = EprivoPreferences.getInstance().getAppSetting();
            imagesDisclosureSettings.setImagesUsageProminentlyDisclosured(isChecked);
            EprivoPreferences.getInstance().saveAppSetting(imagesDisclosureSettings);
        }) {
            @Override
            public void onOpened() {
                super.onOpened();
                setChecked(EprivoPreferences.getInstance().getAppSetting().isImagesUsageProminentlyDisclosured());
            }
        };

        SwitchAction enableDisclosingDocs = new SwitchAction("Disclose docs", (isChecked) -> {
            mItemListFragment.setShowMessageIds(isChecked);

            AppSetting docsDisclosureSettings = EprivoPreferences.getInstance().getAppSetting();
            docsDisclosureSettings.setStorageUsageProminentlyDisclosured(isChecked);
            EprivoPreferences.getInstance().saveAppSetting(docsDisclosureSettings);
        }) {
            @Override
            public void onOpened() {
                super.onOpened();
                setChecked(EprivoPreferences.getInstance().getAppSetting().isStorageUsageProminentlyDisclosured());
            }
        };

        SwitchAction showMessageIds = new SwitchAction("Show message ids", (isChecked) -> {
            mItemListFragment.setShowMessageIds(isChecked);
        }) {
            @Override
            public void onOpened() {
                super.onOpened();
                setChecked(mItemListFragment.getShowMessageIds());
            }
        };

        // Display only. The toggle callback is empty, and onOpened shows the pending settings-sync
        // flag from the settings object captured when the drawer was built.
        SwitchAction enableSettingsSync = new SwitchAction("Settings sync pending", (isChecked) -> {
        }) {
            @Override
            public void onOpened() {
                super.onOpened();
                setChecked(appSetting.isSyncSettingsToSystemFolder());
            }
        };

        ButtonAction mailcoreTesterButtonAction = new ButtonAction("Mailcore test bench", () -> {
            startActivity(new Intent(this, MailcoreTestActivity.class));
        });

        ButtonAction inappTesterButtonAction = new ButtonAction("Inapp testing", () -> {
            startActivity(new Intent(this, InAppPurchaseTestActivity.class));
        });

        ButtonAction templateTesterButtonAction = new ButtonAction("Template tester", () -> {
            startActivity(new Intent(this, TemplateTestActivity.class));
        });

        ButtonAction eventLogsButtonAction = new ButtonAction("Event logs", () -> {
            startActivity(new Intent(this, EventsLogActivity.class));
        });

        ButtonAction sharedFilesButtonAction = new ButtonAction("Resources", () -> {
            startActivity(new Intent(this, SharedFilesInActivityActivity.class));
        });

        // Wipes local data on the main thread with the activity's Realm: all messages, error logs
        // and contacts. Then, for every account, it resets folder sync state and clears the
        // initial folder-fetch flag, stops the folder syncer and clears the cache.
        ButtonAction resetAllButtonAction = new ButtonAction("Delete all", () -> {
            // remove all messages (no messages, no operations)
            mEprivoMessageStoreManager.deleteAllMessages(getRealm());
            mEprivoErrorLogsManager.clearLogs();

            mEprivoContactManager.deleteAllContacts(getRealm());

            for (String accountId : mUserManager.getUserData().getAllAccounts()) {
                mFolderSyncStateManager.resetAll(accountId);
                Carrier carrier = mCarrierManager.getCarrier(accountId);
                carrier.setInitialFolderFetchDone(false);
                mCarrierManager.saveCarrier(carrier);
            }

            //remove syncer
            mFolderSyncStateManager.stop();

            // remove all cache
            mEprivoCache.clearCache();

        });

        ButtonAction removeAllVirtual = new ButtonAction("Delete all virtual",
                () -> RxManager.sDoInBackground((subscriber) -> {
                            try (Realm realm = RealmHelper.getRealmInstance()) {
                                boolean needsCommit = beginTransaction(realm);
                                // delete all messages
                                for (EprivoMessage message : mEprivoMessageStoreManager.getAllVAMessage(realm)) {
                                    ((RealmObject) message).deleteFromRealm();
                                }
                                if (needsCommit) {
                                    commitTransaction(realm);
                                }

                                // reset sync versions
                                AppSetting vaAppSetting = EprivoPreferences.getInstance().getAppSetting();
                                vaAppSetting.setVAFlagSyncVersion(0);
                                vaAppSetting.setLocalS3ChangesetItem(null);
                                EprivoPreferences.getInstance().saveAppSetting(vaAppSetting);

                                // reset all states
                                for (String accountId : mUserManager.getUserData().getAllVirtualAccounts()) {
                                    mFolderSyncStateManager.resetAll(accountId);
                                    Carrier carrier = mCarrierManager.getCarrier(accountId);
                                    carrier.setLastSyncedTime(0);
                                    mCarrierManager.saveCarrier(carrier);
                                }
                            }
                        }, new CallbackSubscriber<Object>() {
                            @Override
                            public void onResult(Object result, Throwable e) {
                                Toast.makeText(MainActivity.this, "All virtual messages deleted successfull", Toast.LENGTH_SHORT).show();
                            }
                        })
        );

        ButtonAction businessLogicTestRuner = new ButtonAction("Business logic test runner", () -> {
            startActivity(new Intent(this, BusinessLogicTestRunnerActivity.class));
        });

        ButtonAction encryptionMAnager = new ButtonAction("Eprivo key manager", () -> {
            startActivity(new Intent(this, EprivoKeyStoreTestActivity.class));
        });

        ButtonAction setupVirtualAddressDebugAction = new ButtonAction("Virtual address setup", () -> {
            startActivity(new Intent(this, VirtualAddressSetupActivity.class));
        });

        ButtonAction startVABackup = new ButtonAction("Start VA backup", () -> {
            mVirtualAccountBackupManager.start();
        });

        ButtonAction privatizationManager = new ButtonAction("Privatization manager", () -> {
            mNonEprivoPrivatizationManager.start();
        });

        ButtonAction storaageManteneceButtonAction = new ButtonAction("Storage manager", () -> {
            startActivity(new Intent(this, StorageManagerActivity.class));
        });

        ButtonAction storageSummaryButtonAction = new ButtonAction("Storage summary", () -> {
            startActivity(new Intent(this, StorageSummaryActivity.class));
        });

        ButtonAction realmTestButtonAction = new ButtonAction("Realm tester", () -> {
            startActivity(new Intent(this, RealmTesterActivity.class));
        });


        // Module order sets the section order in the drawer; the drawer is themed and attached to
        // this activity.
        new DebugDrawer.Builder(this)
                .modules(
                        // adapter+ operations
                        new ActionsModule("Virtual Addresses"),
                        new EprivoOperationsModule(this),
                        // quick actions
                        new ActionsModule("Quick Actions",
                                enableDevMode,
                                syncSystemSettings,
                                resetAllButtonAction,
                                enableFileLogging,
                                enableDisclosingImages,
                                enableDisclosingDocs,
                                showMessageIds,
                                enableSettingsSync
                        ),

                        // email
                        new ActionsModule("Email",
                                mailcoreTesterButtonAction,
                                templateTesterButtonAction,
                                privatizationManager
                        ),
                        new ActionsModule("Virtual Addresses",
                                setupVirtualAddressDebugAction,
                                syncVaHeaders,
                                startVABackup,
                                removeAllVirtual
                        ),

                        new ActionsModule("Utils",
                                encryptionMAnager,
                                inappTesterButtonAction,
                                businessLogicTestRuner,
                                storaageManteneceButtonAction,
                                storageSummaryButtonAction,
                                sharedFilesButtonAction,
                                eventLogsButtonAction,
                                realmTestButtonAction
                        ),
                        new EprivoBuildModule(),
                        new DeviceModule(),
                        new SettingsModule()
                )
                .withTheme(R.style.EprivoTheme)
                .build();
    }

    /**
     * Builds the drawer before the fragments. Then it creates the two debounced search pipelines
     * that onNewSearchQuery and onNewSecondarySearchQuery feed.
     */
    @Override
    protected void initUI() {
        super.initUI();
        initDrawer();
        initFragments();

        Timber.d("initUI: carrier " + RegexUtils.emailToHiddenForm(mCarrierIdSelected) + " mailbox: " + mMailboxSelected);

        // Observable.create runs its function when subscribe is called below, so the subscriber is
        // already stored in mSearchQueryDebouncerSubject when initUI returns. debounce waits for
        // 1000 ms without new text on the io scheduler, then the last query is delivered on the
        // main thread. Example: typing a, ab and abc within one second delivers only abc, one
        // second after the last key.
        mSearchQuerySubscriber = Observable.<String>create(subscriber -> mSearchQueryDebouncerSubject = subscriber)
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
                    public void onNext(String query) {
                        // The main list receives the query only while the list is visible: always
                        // in split mode, and in single-pane mode only while no detail is open.
                        if (!isSinglePaneMode() || mDisplayedFragment == null) {
                            mItemListFragment.onNewSearchQuery(query);
                        }
                    }


                });

        // Same debounce for the secondary toolbar's search. A query goes to the advanced search
        // when that fragment says it handles queries, otherwise to the open conversation, and is
        // dropped when neither exists.
        mSecondarySearchQuerySubscriber = Observable.<String>create(subscriber -> mSecondarySearchQueryDebouncerSubject = subscriber)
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
                    public void onNext(String query) {
                        if (mAdvancedSearchFragment != null && mAdvancedSearchFragment.handleSearchQuery()) {
                            mAdvancedSearchFragment.onNewSearchQuery(query);
                        } else if (mDisplayedFragment != null) {
                            // handle search query in conversation
                            mDisplayedFragment.onNewSearchQuery(query);
                        }
                    }
                });

        EprivoApplication.isDevModeEnabled();
    }

    /**
     * Builds the drawer for the selected carrier, restoring the last selected drawer entries. It
     * then marks the mailbox and registers this activity for mailbox selection.
     */
    public void initDrawer() {
        mDrawerManager.buildDrawer(this, mCarrierIdSelected,
                mDrawerLastIdentifierSelectedEmail, mDrawerLastIdentifierSelectedActivity);
        mDrawerManager.setSelectedMailbox(mMailboxSelected);
        mDrawerManager.setMailboxSelectedListener(this);
    }

    /**
     * Picks the list by display mode. An existing fragment found by tag after a recreation is
     * reused and only given the unread filter; otherwise a new one is started with the accounts
     * from generateAccountsToShow. Any selected message or circle is then reopened in the detail
     * pane.
     */
    private void initFragments() {
        if (isDisplayModeEmail()) {
            if (getSupportFragmentManager().findFragmentByTag("MessageListFragment") == null) {
                mItemListFragment = MessageListFragment
                        .newInstance(generateAccountsToShow(), mMailboxSelected);
                startFragment(R.id.fragment_container, mItemListFragment);
            } else {
                mItemListFragment = (MessageListFragment) getSupportFragmentManager()
                        .findFragmentByTag("MessageListFragment");
                ((MessageListFragment) mItemListFragment).setShowOnlyUnreadMessages(mShowOnlyUnread);
            }
        } else {
            // Activity mode always starts from the ALL flag on the shared filter.
            getMessageFilter().setFlag(MessageFilter.Flag.ALL);
            if (getSupportFragmentManager().findFragmentByTag("ActivityCircleListFragment") == null) {
                mItemListFragment = ActivityCircleListFragment
                        .newInstance(generateAccountsToShow(), mPrivacyCircleId);
                startFragment(R.id.fragment_container, mItemListFragment);
            } else {
                mItemListFragment = (ActivityCircleListFragment) getSupportFragmentManager()
                        .findFragmentByTag("ActivityCircleListFragment");
                ((ActivityCircleListFragment) mItemListFragment)
                        .setShowOnlyUnreadMessages(mShowOnlyUnread, mPrivacyCircleId);
            }
        }

        Timber.d("initFragments: " + getSupportFragmentManager().getFragments());
        reopenSelectedMessage();
    }

    /**
     * Email display applies to the whole email variant, and to other variants when display mode 1
     * is stored.
     */
    private boolean isDisplayModeEmail() {
        return EprivoApplication.isVariantEmail() ||
                EprivoPreferences.getInstance().getAppSetting().getDisplayMode() == 1;
    }

    /**
     * Accounts the list should show. Mode 0 always uses the unified set. Mode 1 uses it only for
     * unified mailboxes, and otherwise just the selected carrier. Any other mode yields an empty
     * list. Example: mode 1 with mailbox Inbox and selected carrier C gives a list holding only C.
     */
    public ArrayList<String> generateAccountsToShow() {
        ArrayList<String> accountsToShow = new ArrayList<>();
        switch (EprivoPreferences.getInstance().getAppSetting().getDisplayMode()) {
            case 0:
                getUnifiedAccounts(accountsToShow);
                break;
            case 1:
                if (AppConstant.sIsUnified(mMailboxSelected)) {
                    getUnifiedAccounts(accountsToShow);
                } else {
                    accountsToShow.add(mCarrierIdSelected);
                }
                break;
        }

        return accountsToShow;
    }

    /**
     * Appends the accounts from getAllAccounts(true) that pass the category filter: all of them
     * under FILTER_ALL, only those with the account type "Work" under FILTER_WORK. Example: three
     * accounts, one marked Work, give three entries or one.
     */
    private void getUnifiedAccounts(ArrayList<String> accountsToShow) {
        for (String carrierId : mUserManager.getUserData().getAllAccounts(true)) {
            CarrierSettings settings =
                    EprivoPreferences.getInstance().getCarrierSettings(carrierId);
            switch (mMessageCategoryFilterSelected) {
                case FILTER_ALL:
                    accountsToShow.add(carrierId);
                    break;
                case FILTER_WORK:
                    if ("Work".equals(settings.getAccountType())) {
                        accountsToShow.add(carrierId);
                    }
            }
        }
    }

    /**
     * Starts the sync service with the TIMER trigger type, passed as its ordinal. The refresh menu
     * item uses this, and so does the Google account verification in onCreate.
     */
    private void triggerUserSync() {
        Intent serviceIntent = new Intent(this, EprivoMessageSyncService.class);
        serviceIntent.putExtra("EXTRA_TRIGGER_TYPE",
                MessageSyncTrigger.Type.TIMER.ordinal());
        startService(serviceIntent);
    }

    /**
     * Reopens the detail for the current selection after the fragments are built or rebuilt: a
     * message in email mode, a circle in activity mode, each only when an id is set and the list
     * exists. A surviving advanced search fragment is re-attached to this listener, and
     * mDetailMode is restored.
     */
    private void reopenSelectedMessage() {
        if (isDisplayModeEmail()) {
            if (!TextUtils.isEmpty(mMessageObjectIdSelected) &&
                    mItemListFragment != null) {
                mItemListFragment.setSelectedMessage(mMessageObjectIdSelected);
                onMessageSelected(mMailboxSelected, mMessageObjectIdSelected);
            }
        } else {
            if (!TextUtils.isEmpty(mActivityCircleIdSelected) &&
                    mItemListFragment != null) {
                mItemListFragment.setSelectedMessage(mMessageObjectIdSelected);
                onActivityCircleSelected(mPrivacyCircleId, mActivityCircleIdSelected);
            }
        }

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_ADVANCED_SEARCH);
        if(fragment != null){
            mAdvancedSearchFragment = (AdvancedSearchFragment) fragment;
            mAdvancedSearchFragment.setOnSearchListener(this);
            mDetailMode = TAG_FRAGMENT_ADVANCED_SEARCH;
        }

    }

    /**
     * Defers reopenSelectedMessage by 100 ms on the main thread. Callers invoke it right after
     * closeDetailed, so the reopen runs on a later main-thread turn than the close.
     */
    private void reopenSelectedMessageLater() {
        RxManager.executeLaterOnMain(100, TimeUnit.MILLISECONDS, aVoid -> {
            reopenSelectedMessage();
        });
    }

    /**
     * Maps pane mode and detail state to a toolbar mode. Split with no detail gives SPLIT_MAIN,
     * split with a detail SPLIT_BOTH, single with no detail SINGLE_MAIN, and single with a detail
     * SINGLE_SECONDARY.
     */
    private void refreshToolbarDisplayMode() {
        if (!mIsSinglePaneMode) {
            showToolbar(mDisplayedFragment == null
                    ? ToolbarDisplayMode.SPLIT_MAIN
                    : ToolbarDisplayMode.SPLIT_BOTH);
        } else {
            showToolbar(mDisplayedFragment == null
                    ? ToolbarDisplayMode.SINGLE_MAIN
                    : ToolbarDisplayMode.SINGLE_SECONDARY);
        }
    }

    /**
     * Clears the highlight in the list, closes the detail and switches the toolbar back to the
     * list layout.
     */
    public void closeCurrentlySelectedMessage() {
        if (mItemListFragment != null) {
            mItemListFragment.setSelectedMessage(null);
        }
        closeDetailed();
        refreshToolbarDisplayMode();
    }


    /**
     * Asks the detail fragment to close and forgets it. Then it refreshes titles and the list
     * without updating a detail and without forcing a reload. The field must be null before
     * updateUI runs, because the activity-mode title is only set while no detail is open.
     */
    private void closeDetailed() {
        if (mDisplayedFragment != null) {
            mDisplayedFragment.close();
            mDisplayedFragment = null;
        }

        updateUI(false, false);
    }

    /**
     * The sphere id is null when the circle has no privacy sphere.
     */
    @Override
    public void onActivityCircleSelected(ActivityCircle activityCircle) {
        Timber.d("onActivityCircleSelected() called with: activityCircle = [" + activityCircle + "]");
        onActivityCircleSelected(activityCircle.getPrivacySphere() != null ? activityCircle.getPrivacySphere().getObjectId() : null, activityCircle.getCircleId());
    }

    /**
     * Opens or updates the activity conversation. Detail caches are cleared only when switching to
     * a different non-empty circle, so reselecting the same circle keeps them. An empty id closes
     * the detail instead.
     */
    public void onActivityCircleSelected(String circleId, String activityCircleId) {
        Timber.d("onActivityCircleSelected() called with: sphereId = [" + circleId + "], circleId = [" + activityCircleId + "]");

        if (!TextUtils.isEmpty(activityCircleId) &&
                !activityCircleId.equals(mActivityCircleIdSelected)) {
            mEprivoCache.detailCacheClear();
            mEprivoCache.contentViewCacheClear();
            mEprivoCache.clearOTV();
        }
        mActivityCircleIdSelected = activityCircleId;

        if (!TextUtils.isEmpty(mActivityCircleIdSelected)) {

            if(mSecondaryDisplayModeItem != null){
                mSecondaryDisplayModeItem.setVisible(false);
            }
            // open activity detail in this activity
            Fragment detailFragment = getSupportFragmentManager()
                    .findFragmentByTag(TAG_FRAGMENT_DETAIL);

            // When no detail is attached, a new ActivityMessagesConversationFragment is started
            // under the detail tag. An attached activity conversation is retargeted in place; an
            // email conversation in the detail pane is closed, and the circle is reopened after a
            // delay.
            if (detailFragment == null || !detailFragment.isAdded()) {
                mDisplayedFragment = ActivityMessagesConversationFragment
                        .newInstance(circleId, mActivityCircleIdSelected);
                startFragment(R.id.fragment_detail, mDisplayedFragment, TAG_FRAGMENT_DETAIL, true);
            } else {
                mDisplayedFragment = (BaseMessageConversationFragment) detailFragment;

                // check in which mode is
                if (mDisplayedFragment instanceof ActivityMessagesConversationFragment) {
                    ((ActivityMessagesConversationFragment) mDisplayedFragment)
                            .updateWithNewCircle(circleId, mActivityCircleIdSelected);
                } else {
                    // close and reopen again
                    closeDetailed();
                    reopenSelectedMessageLater();
                }
            }

        } else {

            closeDetailed();
        }

        updateDrawer();

        invalidateOptionsMenu();

        // List controls are active unless a single pane is covered by the detail.
        if (mItemListFragment != null) {
            mItemListFragment.updateUIControls(
                    !mIsSinglePaneMode || mDisplayedFragment == null
            );
        }
    }

    /**
     * Opens a message in the detail pane, choosing between the activity and the email
     * conversation. The id is adopted only when the message exists in the store, so a missing
     * message keeps the previous selection. Detail caches are cleared when the id changes.
     */
    @Override
    public void onMessageSelected(String mailbox, String objectId) {
        Timber.d("MESSAGE_LOAD: onMessageSelected() called with: mailbox = [" + mailbox + "], objectId = [" + objectId + "]");

        EprivoMessage selectedMessage = mEprivoMessageStoreManager
                .getMessage(getRealm(), objectId);

        if (!TextUtils.isEmpty(objectId) &&
                !objectId.equals(mMessageObjectIdSelected)) {
            mEprivoCache.detailCacheClear();
            mEprivoCache.contentViewCacheClear();

        }
        if (selectedMessage != null) {
            mMessageObjectIdSelected = objectId;
        }

        // the message belongs to an activity circle
        if (selectedMessage != null && !TextUtils.isEmpty(selectedMessage.getActivityCircleId())) {
            // open automatically in activity mode if activated
            if(mSecondaryDisplayModeItem != null){
                mSecondaryDisplayModeItem.setVisible(true);
            }
            // Activity view is chosen in two cases. In the collaboration variant, it is chosen
            // when the automatic setting is on and the user has not forced email view for this
            // message. It is also chosen whenever the user forced activity view for it through
            // onDisplayMode2Changed. Example: with auto-open on, the user switches a message to
            // email view; the cached email property makes the next selection open the email
            // conversation.
            if ((EprivoApplication.isVariantCollaboration() &&
                    EprivoPreferences.getInstance().getAppSetting().isAutomaticallyOpenInACMode() &&
                    mEprivoCache.getPropertyValue(objectId, "PROPERTY_AC_FORCE_OPEN_EMAIL_MODE") == null) ||
                    mEprivoCache.getPropertyValue(objectId, "PROPERTY_AC_FORCE_OPEN_INAC_MODE") != null) {
                Timber.d("Open message in AC mode: ");
                onActivityCircleSelected(selectedMessage.getPrivacyCircleId(), selectedMessage.getActivityCircleId());
                // The first automatic opening in activities mode is tracked once and explained
                // with a one-time dialog, once the activity is shown (an e-mail conversation in
                // its place is closed and the message selected again later).
                if (!EprivoPreferences.getInstance().getAppSetting().isPCFirstActivityMessageOpenedInEmailmodeShown()
                        && mDisplayedFragment instanceof ActivityMessagesConversationFragment) {
                    AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
                    appSetting.setPCFirstActivityMessageOpenedInEmailmodeShown(true);
                    EprivoPreferences.getInstance().saveAppSetting(appSetting);
                    mAnalyticsManager.trackOnce(AnalyticsManager.Event.COLLABORATION_AUTO_OPEN_IN_ACTIVITY_MODE);
                    showDialog(ActivityMessageFirstTimeOpenDialogFragment.newInstance());
                }
                // Once activity view is chosen, the email branch below is skipped.
                return;
            }
        }else{
            if(mSecondaryDisplayModeItem != null){
                mSecondaryDisplayModeItem.setVisible(false);
            }
        }

        if(mSecondaryDisplayModeItem != null && EprivoApplication.isVariantCollaboration()){
            mSecondaryDisplayModeItem.setTitle(getString(R.string.switch_to_activities_view));
        }

        // Opens or retargets the email conversation, mirroring onActivityCircleSelected: an
        // attached activity conversation is closed and the message is reopened after a delay. With
        // no selected id the detail closes.
        if (!TextUtils.isEmpty(mMessageObjectIdSelected)) {

            // open message detail in this activity
            Fragment detailFragment = getSupportFragmentManager()
                    .findFragmentByTag(TAG_FRAGMENT_DETAIL);

            if (detailFragment == null || !detailFragment.isAdded()) {
                mDisplayedFragment = EprivoMessageConversationFragment
                        .newInstance(mailbox, mMessageObjectIdSelected);
                startFragment(R.id.fragment_detail, mDisplayedFragment, TAG_FRAGMENT_DETAIL, true);
            } else {
                mDisplayedFragment = (BaseMessageConversationFragment) detailFragment;

                // check in which mode is
                if (mDisplayedFragment instanceof EprivoMessageConversationFragment) {
                    ((EprivoMessageConversationFragment) mDisplayedFragment)
                            .updateWithNewMessage(mailbox, mMessageObjectIdSelected);
                } else {
                    // close and reopen again
                    closeDetailed();
                    reopenSelectedMessageLater();
                }
            }

        } else {

            closeDetailed();
        }

        updateDrawer();

        invalidateOptionsMenu();

        if (mItemListFragment != null) {
            mItemListFragment.updateUIControls(
                    !mIsSinglePaneMode || mDisplayedFragment == null
            );
        }
    }

    /**
     * Refreshes the drawer content and enables the drawer only when unlocked and not covered by a
     * single-pane detail. It also sets the toolbar layout, and shows a back arrow instead of the
     * burger while a single-pane detail is open. Does nothing while mDrawerManager is null.
     */
    private void updateDrawer() {
        if (mDrawerManager != null) {
            Timber.d("updatedrawer: ");
            mDrawerManager.updateDrawer();
            mDrawerManager.enableDrawer(isUnlocked() &&
                    // enable always in multi view, enable in single view only if details not opened
                    (!mIsSinglePaneMode || mDisplayedFragment == null));

            refreshToolbarDisplayMode();

            setHomeButtonAs(mIsSinglePaneMode && mDisplayedFragment != null ? MaterialMenuDrawable.IconState.ARROW : MaterialMenuDrawable.IconState.BURGER);
        }
    }

    @Override
    public void onItemsUpdated(String firstMessageDate) {
        updateDrawer();
    }

    /**
     * A checked work filter maps to FILTER_WORK and an unchecked one to FILTER_ALL; the list
     * fragment is told afterwards.
     */
    @Override
    public void onWorkFilterChanged(boolean settingValue) {
        super.onWorkFilterChanged(settingValue);
        onMessageCategorySelected(settingValue ? FILTER_WORK : FILTER_ALL);
        if (mItemListFragment != null) {
            mItemListFragment.onWorkFilterChanged(settingValue);
        }
    }

    @Override
    protected boolean isWorkFilterChecked() {
        return mMessageCategoryFilterSelected == FILTER_WORK;
    }

    /**
     * Only stores the new category. The account list changes the next time generateAccountsToShow
     * runs.
     */
    @Override
    public void onMessageCategorySelected(int messageFilterSelected) {
        if (mMessageCategoryFilterSelected != messageFilterSelected) {
            mMessageCategoryFilterSelected = messageFilterSelected;
        }
    }

    /**
     * A filter change forces a list reload and also updates the detail.
     */
    @Override
    public void onFilterChanged(MessageFilter filter) {
        updateUI(true, true);
    }

    /**
     * Regenerates the session signature before rebuilding the drawer content, as the other
     * account-related drawer refreshes in this class do.
     */
    @Override
    public void onUpdateUIRequested() {
        if (mDrawerManager != null) {
            mSessionManager.regenerateSignature();
            mDrawerManager.updateDrawer();
        }
        invalidateOptionsMenu();
    }

    @Override
    public void onCarrierStatusRequested() {
        startActivity(new Intent(this, CarrierStateActivity.class));
    }

    /**
     * Base refresh, then this class's refresh, which updates the detail but does not force a list
     * reload.
     */
    @Override
    protected void updateUI() {
        super.updateUI();
        updateUI(true, false);
    }

    /**
     * Routes results by request code. One code goes to the Google sign-in helper. For an added
     * account (REQUEST_ADD_NEW_CARRIER or 11100), a returned CARRIER_ID is selected and synced,
     * and any OK result refreshes the drawer and UI. A share choice opens the chosen circle or
     * falls back to the composer. All other codes are handed to every attached fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3688) {
            mGoogleOAuth2Helper.handleSignInResult(data);
        } else if (requestCode == REQUEST_ADD_NEW_CARRIER ||
                requestCode == 11100) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.hasExtra("CARRIER_ID")) {
                        String carrierId =
                                data.getStringExtra("CARRIER_ID");
                        selectCarrier(mCarrierManager.getCarrier(carrierId));
                        if (mItemListFragment != null) {
                            mItemListFragment.triggerSync();
                        }
                    }
                }

                mSessionManager.regenerateSignature();
                mDrawerManager.updateDrawer();
                updateUI();
            }
        } else if (requestCode == REQUEST_SELECT_SHARE_MODE) {
            if (resultCode == RESULT_OK) {
                // Without a returned circle id, the share goes to the composer using the activity
                // intent's extras, which hold the shared content.
                if (data != null && data.hasExtra("ACTIVITY_CRICLE_ID")) {
                    onActivityCircleSelected(data.getStringExtra("PRIVACY_CRICLE_ID"),
                            data.getStringExtra("ACTIVITY_CRICLE_ID"));
                } else {
                    handleShareContentWithComposer(getIntent().getExtras());
                }
                updateUI();
            }
        } else {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Selects an account in the drawer and applies it like a drawer selection. Unlike
     * selectCarrier, it neither regenerates the signature nor rebuilds the drawer.
     */
    private void selectCarrierId(String carrierId) {
        mDrawerManager.setSelectedAccount(carrierId);
        onCarrierSelected(mCarrierManager.getCarrier(carrierId));
    }

    /**
     * Passes the lock state to both panes, then rebuilds the menu and the drawer, whose enabled
     * state depends on isUnlocked.
     */
    @Override
    protected void onLockStateChanged(boolean isLocked) {
        super.onLockStateChanged(isLocked);
        if (mItemListFragment != null) {
            mItemListFragment.setLocked(!isLocked);
        }
        if (mDisplayedFragment != null) {
            mDisplayedFragment.setLocked(!isLocked);
        }
        invalidateOptionsMenu();
        updateDrawer();
    }

    /**
     * Sets the titles, points the list at the current mailbox and accounts, and optionally
     * refreshes the detail. updateDetail controls that last step; unconditionalReload is passed on
     * to the list's show methods.
     */
    protected void updateUI(boolean updateDetail, boolean unconditionalReload) {
        invalidateOptionsMenu();

        switch (EprivoPreferences.getInstance().getAppSetting().getDisplayMode()) {
            case 0:

                // show privacy circle name at first
                if (mDisplayedFragment == null) {
                    if (!TextUtils.isEmpty(mPrivacyCircleId) && !"default_sphere_uncategorized".equals(mPrivacyCircleId)) {
                        setTitle(getString(R.string.all_activity_circles_in));
                        setSubTitle(mEprivoMessageStoreManager
                                .getPrivacyCircle(getRealm(), mPrivacyCircleId).getName());
                    } else {
                        setTitle(getString("default_sphere_uncategorized".equals(mPrivacyCircleId)
                                ? R.string.uncategorized
                                : R.string.all_activity_circles));
                        setSubTitle(null);
                    }
                }

                break;
            case 1:
                // In email mode the title is the drawer's mailbox title. The subtitle is the
                // selected carrier, except for unified mailboxes, which span accounts.
                setTitle(mDrawerManager.getMailboxTitle(mMailboxSelected));
                setSubTitle(AppConstant.sIsUnified(mMailboxSelected)
                                ? null
                                : mCarrierIdSelected
                );
                break;
        }

        if (mItemListFragment != null) {
            // set mailbox folder
            String rfc822Path = mDrawerManager.mailboxToPath(mMailboxSelected);

            // Whenever the list reports, through setMailBox or a show method, that what it
            // displays has changed, the open detail is closed.
            if (mItemListFragment.setMailBox(rfc822Path)) {
                closeDetailed();
            }

            switch (EprivoPreferences.getInstance().getAppSetting().getDisplayMode()) {
                case 0:
                    if (mItemListFragment
                            .showMessagesBySphere(mPrivacyCircleId, unconditionalReload,
                                    generateAccountsToShow())) {
                        closeDetailed();
                    }
                    break;
                case 1: {
                    if (mItemListFragment
                            .showMessagesByAccount(generateAccountsToShow(), unconditionalReload)) {
                        closeDetailed();
                    }
                }
                break;
            }

            mItemListFragment.updateUIControls(
                    !mIsSinglePaneMode || mDisplayedFragment == null
            );
        }

        // The detail is refreshed last, after the list has been updated, and only when requested.
        if (updateDetail && mDisplayedFragment != null) {
            mDisplayedFragment.updateUI();
        }
    }

    /**
     * A new launch intent for the running activity is layered onto the current selection, and the
     * selected message is reopened.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Timber.d("onNewIntent() called with: intent = [" + intent + "]");
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            handleBundle(intent.getExtras());
        }
        reopenSelectedMessage();
    }

    /**
     * Registers a fresh receiver on each start. onStop unregisters it, so broadcasts only update
     * the screen while it is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String broadcastAction = intent.getAction();
                Timber.w("onReceive: " + broadcastAction);

                if ("app.outbox.start".equals(broadcastAction)
                        ||
                        "app.outbox.stop".equals(broadcastAction)
                ) {
                    // Outbox start or stop refreshes the list and drawer one second later, without
                    // touching the detail.
                    RxManager.executeLaterOnMain(1, TimeUnit.SECONDS, aVoid -> {
                        updateUI(false, false);
                        updateDrawer();
                    });
                } else if ("app.folder.structure.changed".equals(broadcastAction)) {
                    String structureCarrierId = intent.getStringExtra("CARRIER_ID");
                    if (!TextUtils.isEmpty(structureCarrierId) && structureCarrierId.equals(mCarrierIdSelected)) {
                        // if we are currently displaying the carrier the folder has changed on we have to update
                        mSessionManager.regenerateSignature();
                        mDrawerManager.updateDrawer();
                    }

                } else if ("carrier.updated".equals(broadcastAction)) {
                    // Any carrier update rebuilds the drawer content and refreshes the message
                    // list.
                    mSessionManager.regenerateSignature();
                    mDrawerManager.updateDrawer();
                    if (mItemListFragment != null) {
                        mItemListFragment.onRefreshMessageList();
                    }
                } else if ("app.message.changed".equals(broadcastAction)) {
                    // A changed message is forwarded to the list by object id; the detail is not
                    // notified here.
                    String messageObjectId = intent.getStringExtra("message.object_id");
                    if (mItemListFragment != null) {
                        mItemListFragment.onMessageChanged(messageObjectId);
                    }
                }

            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.outbox.start");
        intentFilter.addAction("app.outbox.stop");
        intentFilter.addAction("app.folder.structure.changed");
        intentFilter.addAction("carrier.updated");
        intentFilter.addAction("app.message.changed");
        // From Android 13 on, the receiver is registered as not exported, so other apps cannot
        // deliver these actions to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            registerReceiver(mReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, intentFilter);
        }

    }

    /**
     * Pairs with the registration in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mReceiver);
    }


    /**
     * Ends both debounced search streams so no delayed query reaches a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSearchQuerySubscriber != null && !mSearchQuerySubscriber.isUnsubscribed()) {
            mSearchQuerySubscriber.unsubscribe();
            mSearchQuerySubscriber = null;
        }
        if (mSecondarySearchQuerySubscriber != null && !mSecondarySearchQuerySubscriber.isUnsubscribed()) {
            mSecondarySearchQuerySubscriber.unsubscribe();
            mSecondarySearchQuerySubscriber = null;
        }
    }

    @Override
    public void invalidateOptionsMenu() {
        super.invalidateOptionsMenu();
    }

    /**
     * Rebuilt after every invalidateOptionsMenu. Inflates the main menu, sets each item's
     * visibility from the display mode, pane mode, selected mailbox and detail state, wires both
     * search views and rebuilds the secondary toolbar menu. Here isDetailOpen means single-pane
     * mode with a selected message id.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        boolean isDetailOpen = mIsSinglePaneMode && mMessageObjectIdSelected != null;

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);

        MenuItem refresh = menu.findItem(R.id.action_start_message_sync);
        refresh.setTitle(getString(isDisplayModeEmail()
                ? R.string.refresh_messages
                : R.string.refresh_activities));
        refresh.setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_refresh)
                .sizeDp(20).colorRes(R.color.textColorPrimaryInverse));

        refresh.setVisible(!isDetailOpen);


        // delete all is offered in trash and spam folders
        boolean isTrashVisible = false;
        // Delete-all is offered for the unified trash and spam. Under Other folders it is offered
        // for the last picked folder when the folder sync state marks it as spam or trash for the
        // selected carrier.
        if (mMailboxSelected.equals("Unified Trash") || mMailboxSelected.equals("Unified Spam")) {
            isTrashVisible = true;
        } else if (mDrawerManager != null && mMailboxSelected.equals("Other folders")
                && mDrawerManager.getLastFolder() != null) {
            String path = mDrawerManager.getLastFolder().getPath();
            isTrashVisible |= mFolderSyncStateManager.isSpamFolder(mCarrierIdSelected, path);
            isTrashVisible |= mFolderSyncStateManager.isTrashFolder(mCarrierIdSelected, path);
        }

        MenuItem delete = menu.findItem(R.id.action_delete_all_message);
        delete.setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_trash)
                .sizeDp(20)
                .color(UIUtils.getThemeColor(this, R.attr.colorAccent)));
        // Hidden while a single-pane detail covers the list.
        delete.setVisible(!(mIsSinglePaneMode && mDisplayedFragment != null) && isTrashVisible);
        UIUtils.colorMenuItemTitle(delete, UIUtils.getThemeColor(this, R.attr.colorAccent), true);

        MenuItem markRead = menu.findItem(R.id.action_mark_all_read);
        // Mark all read is shown for mailboxes that MessageListActionHeper allows and for trash or
        // spam folders, unless a single-pane detail is open.
        markRead.setVisible(!isDetailOpen && (MessageListActionHeper.markReadAllowed(mMailboxSelected) || isTrashVisible));
        MenuItem switchDisplayMode = menu.findItem(R.id.switch_display_mode);
        switchDisplayMode.setTitle(getString(isDisplayModeEmail() ? R.string.switch_to_activities_view
                : R.string.switch_to_email_view));
        switchDisplayMode.setVisible(EprivoApplication.isVariantCollaboration());

        menu.findItem(R.id.select_messages).setVisible(isDisplayModeEmail());

        MenuItem expire = menu.findItem(R.id.action_expire_session);
        expire.setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_hourglass)
                .actionBar().colorRes(R.color.warning_bg));
        // Developer items appear only in dev mode; some also hide while a detail is open.
        expire.setVisible(!isDetailOpen && EprivoApplication.isDevModeEnabled());
        UIUtils.colorMenuItemTitle(expire, UIUtils.getThemeColor(this, R.attr.purple), true);

        MenuItem custom = menu.findItem(R.id.action_custom);
        custom.setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_question_circle)
                .actionBar().colorRes(R.color.warning_bg));
        custom.setVisible(EprivoApplication.isDevModeEnabled());
        UIUtils.colorMenuItemTitle(custom, UIUtils.getThemeColor(this, R.attr.purple), true);

        MenuItem folderStatus = menu.findItem(R.id.action_show_folder_status);
        folderStatus.setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_question_circle)
                .actionBar().colorRes(R.color.warning_bg));
        folderStatus.setVisible(mDisplayedFragment == null && EprivoApplication.isDevModeEnabled());
        UIUtils.colorMenuItemTitle(folderStatus, UIUtils.getThemeColor(this, R.attr.purple), true);

        MenuItem randomizeActivityCreationDates = menu.findItem(R.id.action_randomize_activity_date);
        randomizeActivityCreationDates.setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_question_circle)
                .actionBar().colorRes(R.color.warning_bg));
        randomizeActivityCreationDates.setVisible(!isDisplayModeEmail() && EprivoApplication.isDevModeEnabled());
        UIUtils.colorMenuItemTitle(randomizeActivityCreationDates, UIUtils.getThemeColor(this, R.attr.purple), true);


        MenuItem miSearch = menu.findItem(R.id.action_search);
        miSearch.setVisible(!isDetailOpen);
        miSearch.setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_search)
                .actionBar()
                .colorRes(R.color.textColorPrimaryInverse));

        MenuItem miMailboxInfo = menu.findItem(R.id.action_mailbox_info);
        miMailboxInfo.setVisible(isDisplayModeEmail() && !TextUtils.isEmpty(EprivoAlertDialogFactory.getMailboxInfoMessage(this, mMailboxSelected)));
        miMailboxInfo.setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_info_circle)
                .actionBar()
                .colorRes(R.color.textColorPrimaryInverse));

        MenuItem miShowTargetView = menu.findItem(R.id.action_show_target_view);
        miShowTargetView.setVisible(!isDisplayModeEmail() && EprivoApplication.isDevModeEnabled());
        miShowTargetView.setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_info_circle)
                .actionBar()
                .colorRes(R.color.textColorPrimaryInverse));
        UIUtils.colorMenuItemTitle(miShowTargetView, UIUtils.getThemeColor(this, R.attr.purple), true);


        // The casts below require the search view's first child to be a LinearLayout. An info icon
        // is appended to it and shown only while search is expanded.
        mSearchView = (SearchView) miSearch.getActionView();


        IconicsDrawable searchInfoIcon = new IconicsDrawable(this, FontAwesome.Icon.faw_info_circle)
                .sizeDp(22)
                .colorRes(R.color.textColorPrimaryInverse);
        ImageView searchInfoView = new ImageView(this);
        searchInfoView.setImageDrawable(searchInfoIcon);
        searchInfoView.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(0, 0, UIUtils.dpToPx(14), 0);
        searchInfoView.setLayoutParams(layoutParams);
        searchInfoView.setOnClickListener(view -> EprivoAlertDialogFactory.buildSimpleDialog(this,
                getString(R.string.search), getString(R.string.search_info), getString(R.string.cancel)).show());
        ((LinearLayout) mSearchView.getChildAt(0)).addView(searchInfoView);
        ((LinearLayout) mSearchView.getChildAt(0)).setGravity(Gravity.CENTER_VERTICAL);

        // Expanding the search shows the info icon and hides the mailbox info item; closing it
        // rebuilds the menu.
        mSearchView.setOnSearchClickListener(view -> {
            searchInfoView.setVisibility(View.VISIBLE);
            miMailboxInfo.setVisible(false);
            mSearchView.requestFocus();
        });

        // Detect when the search view gets closed
        mSearchView.setOnCloseListener(() -> {
            searchInfoView.setVisibility(View.GONE);
            invalidateOptionsMenu();
            return false;
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            // Each keystroke stores the text and feeds the debouncer; returning true marks the
            // change as handled.
            @Override
            public boolean onQueryTextChange(String newText) {
                setSearchQuery(newText);
                return true;
            }
        });

        // After a menu rebuild or a recreation, a stored query reopens the search view with its
        // text, without submitting it.
        if (!TextUtils.isEmpty(mQueryText)) {
            mSearchView.setQuery(mQueryText, false);
            mSearchView.setIconified(false);

        }

        // The secondary toolbar keeps its menu across rebuilds, so the menu is cleared before it
        // is inflated again.
        Menu secondaryMenu = getSecondaryToolbar().getMenu();
        secondaryMenu.clear();
        getMenuInflater().inflate(R.menu.secondary_menu, getSecondaryToolbar().getMenu());

        secondaryMenu.findItem(R.id.action_lock).
                setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_lock)
                        .sizeDp(20).colorRes(R.color.textColorPrimaryInverse));

        mSecondaryDisplayModeItem = secondaryMenu.findItem(R.id.switch_to_secondary_display_mode);
        // The view-switch item appears only with an open detail in email display mode of the
        // collaboration variant, titled after the view it switches to.
        if(mDisplayedFragment != null &&
                isDisplayModeEmail() && EprivoApplication.isVariantCollaboration()) {
            if(mDisplayedFragment instanceof EprivoMessageConversationFragment){
                mSecondaryDisplayModeItem.setTitle(getString(R.string.switch_to_activities_view));
                mSecondaryDisplayModeItem.setVisible(true);
            }else if(mDisplayedFragment instanceof ActivityMessagesConversationFragment){
                mSecondaryDisplayModeItem.setTitle(getString(R.string.switch_to_email_view));
                mSecondaryDisplayModeItem.setVisible(true);
            }
        }else{
            mSecondaryDisplayModeItem.setVisible(false);
        }

        // Circle-specific actions are shown only while an activity conversation is in the detail
        // pane.
        MenuItem settings = secondaryMenu.findItem(R.id.action_privacy_circle_settings);
        settings.setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_cog)
                .actionBar().colorRes(R.color.textColorPrimaryInverse));
        settings.setVisible(isActivityCircleVisible());
        secondaryMenu.findItem(R.id.action_show_hide_filters).setVisible(isActivityCircleVisible());
        secondaryMenu.findItem(R.id.action_subtopic_filters).setVisible(isActivityCircleVisible());
        secondaryMenu.findItem(R.id.action_manage_conversation_links).setVisible(isActivityCircleVisible());
        secondaryMenu.findItem(R.id.action_milestones).setVisible(isActivityCircleVisible());
        secondaryMenu.findItem(R.id.action_expire_session)
                .setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_hourglass)
                        .actionBar().colorRes(R.color.warning_bg));
        secondaryMenu.findItem(R.id.action_expire_session).setVisible(!isDetailOpen && EprivoApplication.isDevModeEnabled());
        UIUtils.colorMenuItemTitle(secondaryMenu.findItem(R.id.action_expire_session), UIUtils.getThemeColor(this, R.attr.purple), true);

        MenuItem inviteMembers = secondaryMenu.findItem(R.id.action_invite_members);
        // Inviting members is limited to the circle's owner.
        if (mDisplayedFragment instanceof ActivityMessagesConversationFragment) {
            ActivityCircle activityCircle =
                    mEprivoMessageStoreManager.getActivityCircle(getRealm(), mActivityCircleIdSelected);
            inviteMembers.setVisible(activityCircle != null &&
                    activityCircle.getIsLoggedInUserOwner(mUserManager.getUserData()));
        } else {
            inviteMembers.setVisible(false);
        }

        secondaryMenu.findItem(R.id.action_resources).setVisible(isActivityCircleVisible());

        MenuItem uploadFilesItem = secondaryMenu.findItem(R.id.upload_files);
        uploadFilesItem.setVisible(isActivityCircleVisible());
        // Upload stays enabled when the circle can't be found or has members; see checkMembers.
        uploadFilesItem.setEnabled(checkMembers());

        MenuItem miSearchSecondary = secondaryMenu.findItem(R.id.action_search);
        miSearchSecondary.setVisible(isActivityCircleVisible());
        miSearchSecondary.setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_search).actionBar()
                .colorRes(R.color.textColorPrimaryInverse));

        mSecondarySearchView = (SearchView) miSearchSecondary.getActionView();


        IconicsDrawable searchInfoIconSecondary = new IconicsDrawable(this, FontAwesome.Icon.faw_info_circle)
                .sizeDp(22)
                .colorRes(R.color.textColorPrimaryInverse);
        ImageView searchInfoViewSecondary = new ImageView(this);
        searchInfoViewSecondary.setImageDrawable(searchInfoIconSecondary);
        searchInfoViewSecondary.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParamsSecondary = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParamsSecondary.setMargins(0, 0, UIUtils.dpToPx(14), 0);
        searchInfoViewSecondary.setLayoutParams(layoutParamsSecondary);
        searchInfoViewSecondary.setOnClickListener(view -> EprivoAlertDialogFactory
                .buildSimpleDialog(this, getString(R.string.search), getString(R.string.search_info_conversation),
                        getString(R.string.cancel)).show());
        ((LinearLayout) mSecondarySearchView.getChildAt(0)).addView(searchInfoViewSecondary);
        ((LinearLayout) mSecondarySearchView.getChildAt(0)).setGravity(Gravity.CENTER_VERTICAL);

        // Expanding the secondary search shows its info icon, hides the settings item and opens
        // the advanced search through onSecondarySearchClicked.
        mSecondarySearchView.setOnSearchClickListener(view -> {
            searchInfoViewSecondary.setVisibility(View.VISIBLE);
            if (settings != null) {
                settings.setVisible(false);
            }
            onSecondarySearchClicked();
        });

        mSecondarySearchView.setQueryHint(getSearchTerm());
        ((EditText) mSecondarySearchView.findViewById(R.id.search_src_text)).setHintTextColor(Color.GRAY);

        // Detect when the search view gets closed
        mSecondarySearchView.setOnCloseListener(() -> {
            mDetailMode = null;
            searchInfoViewSecondary.setVisibility(View.GONE);
            invalidateOptionsMenu();
            if (settings != null) {
                settings.setVisible(true);
            }

            // Closing the search also dismisses an open advanced search, through the back
            // handling.
            if (mAdvancedSearchFragment != null) {
                onBackPressed();
            }
            return false;
        });

        mSecondarySearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitted text goes straight to the advanced search; returning false keeps the
                // default handling.
                if (mAdvancedSearchFragment != null) {
                    mAdvancedSearchFragment.onSearchQuerySubmit(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                setSecondarySearchQuery(newText);
                return true;
            }
        });


        // The secondary search reopens expanded while an advanced search exists or a query is
        // pending, for example after a menu rebuild.
        if (mAdvancedSearchFragment != null || !TextUtils.isEmpty(mSecondaryQueryText)) {
            mSecondarySearchView.setQuery(mSecondaryQueryText, false);
            mSecondarySearchView.setIconified(false);
        }

        MenuItem miSendData = secondaryMenu.findItem(R.id.action_send_conversation_data);
        miSendData.setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_question_circle)
                .actionBar().colorRes(R.color.warning_bg));
        miSendData.setVisible(EprivoApplication.isDevModeEnabled());
        UIUtils.colorMenuItemTitle(miSendData, UIUtils.getThemeColor(this, R.attr.purple), true);
        MenuItem miClearCache = secondaryMenu.findItem(R.id.action_clear_cache);
        miClearCache.setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_shower)
                .actionBar().colorRes(R.color.warning_bg));
        miClearCache.setVisible(EprivoApplication.isDevModeEnabled());
        UIUtils.colorMenuItemTitle(miClearCache, UIUtils.getThemeColor(this, R.attr.purple), true);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * True when the selected circle is unknown or has at least one member. Example: a circle with
     * an empty member list gives false, which disables the upload item.
     */
    private boolean checkMembers() {
        ActivityCircle activityCircle =
                mEprivoMessageStoreManager.getActivityCircle(getRealm(), mActivityCircleIdSelected);

        return activityCircle == null || !CollectionUtils.isEmpty(activityCircle.getMembers());
    }

    /**
     * Hint for the secondary search. It defaults mDetailMode to the advanced search tag, and every
     * mode maps to the same hint.
     */
    private String getSearchTerm() {
        if (TextUtils.isEmpty(mDetailMode)) {
            mDetailMode = TAG_FRAGMENT_ADVANCED_SEARCH;
        }

        switch (mDetailMode) {
            case TAG_FRAGMENT_ADVANCED_SEARCH:
            default:
                return "Enter search term";
        }

    }

    public void onActivityMembersEditClicked() {
        startActivity(EditActivityMembersActivity.newInstance(this, mActivityCircleIdSelected, null));
    }

    /**
     * Only acts in an activity conversation. It creates the advanced search in the detail
     * container from the conversation's filter, or reuses one found by tag, and registers this
     * activity as its listener. The cast is backed by the isActivityCircleVisible check. The
     * detail fragment is told that search opened in either case.
     */
    private void onSecondarySearchClicked() {
        Timber.d("onSecondarySearchClicked() called");

        if (isActivityCircleVisible()) {

            if (TextUtils.isEmpty(mDetailMode)) {
                mDetailMode = TAG_FRAGMENT_ADVANCED_SEARCH;
            }

            switch (mDetailMode) {
                case TAG_FRAGMENT_ADVANCED_SEARCH:
                    if (getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_ADVANCED_SEARCH) == null) {
                        mAdvancedSearchFragment = AdvancedSearchFragment
                                .newInstance(mActivityCircleIdSelected, ((ActivityMessagesConversationFragment) mDisplayedFragment)
                                        .getMessageFilter());
                        startFragment(R.id.fragment_detail, mAdvancedSearchFragment,
                                TAG_FRAGMENT_ADVANCED_SEARCH, false);
                    } else {
                        mAdvancedSearchFragment = (AdvancedSearchFragment) getSupportFragmentManager()
                                .findFragmentByTag(TAG_FRAGMENT_ADVANCED_SEARCH);
                    }

                    if (mAdvancedSearchFragment != null) {
                        mAdvancedSearchFragment.setOnSearchListener(this);
                    }
                    break;
            }
        }

        if(mDisplayedFragment != null) {
            mDisplayedFragment.onSearchOpened();
        }
    }

    @Override
    public void onClose() {
        onBackPressed();
    }

    /**
     * Search callbacks pass their result to the activity conversation when one is shown, then go
     * back, which removes the advanced search.
     */
    @Override
    public void onSearchQueryApply() {
        if (isActivityCircleVisible()) {
            ((ActivityMessagesConversationFragment) mDisplayedFragment).
                    onSearchQueryApply();
        }
        onBackPressed();
    }

    @Override
    public void onSenderSelected(List<String> emails) {
        if (isActivityCircleVisible()) {
            ((ActivityMessagesConversationFragment) mDisplayedFragment).
                    onSenderSelected(emails);
        }
        onBackPressed();
    }

    @Override
    public void onSubtopicSelected(String subtopic) {
        if (isActivityCircleVisible()) {
            ((ActivityMessagesConversationFragment) mDisplayedFragment).
                    onSubtopicSelected(subtopic);
        }

        onBackPressed();
    }

    @Override
    public void onResrouceSelected(MessageResource resource) {
        if (isActivityCircleVisible()) {
            ((ActivityMessagesConversationFragment) mDisplayedFragment).
                    onMessageResourceSelected(resource);
        }

        onBackPressed();
    }

    /**
     * Keeps the text for state saving and menu rebuilds, then sends it to the debouncer.
     */
    private void setSearchQuery(String query) {
        mQueryText = query;
        onNewSearchQuery(mQueryText);
    }

    private void setSecondarySearchQuery(String query) {
        mSecondaryQueryText = query;
        onNewSecondarySearchQuery(mSecondaryQueryText);
    }

    private boolean isActivityCircleVisible() {
        return mDisplayedFragment instanceof ActivityMessagesConversationFragment;
    }

    /**
     * Handles the items of both toolbars. Cases that return true stop there; all others go on to
     * the base class after their own work.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Timber.d("onOptionsItemSelected() called with: menuItem = [" + menuItem + "]");

        // Handle action bar home/up action
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // open the drawer unless it is already open or a detail fills the single pane
                if (!mDrawerManager.isDrawerOpen() && !(mDisplayedFragment != null && mIsSinglePaneMode)) {

                    if (isUnlocked()) {
                        mDrawerManager.openDrawer();
                    }
                } else {
                    onBackPressed();
                }
                return true;

            case R.id.action_clear_cache:
                mEprivoCache.clearCache();
                break;
            case R.id.action_randomize_activity_date:
                // Developer action that fakes activity data in the background. Each circle gets a
                // creation date up to 180 days back and 0 to 49 messages. About one circle in five
                // gets 0 to 4 unread messages and a last message within 180 minutes; the rest get
                // none unread and a last message within 10 days.
                RxManager.sDoInBackground((subscriber) -> {
                            try (Realm realm = RealmHelper.getRealmInstance()) {
                                RealmResults<ActivityCircle> selectedActivityCircles =
                                        mEprivoMessageStoreManager.getAllActivityCircles(realm, false, null, new MessageFilter());
                                boolean mCommitAllowed = beginTransaction(realm);

                                for (ActivityCircle activityCircle : selectedActivityCircles) {

                                    activityCircle.setCreationDate(new Date((long) (System.currentTimeMillis() -
                                            Math.random() * TimeUnit.DAYS.toMillis(180))));
                                    activityCircle.setMessageCount((int) (Math.random() * 50));

                                    if (Math.random() < 0.2f) {
                                        activityCircle.setUnreadCount((int) (Math.random() * 5));
                                        activityCircle.setLastMessageAt(new Date((long) (System.currentTimeMillis() -
                                                Math.random() * TimeUnit.MINUTES.toMillis(180))));
                                    } else {
                                        activityCircle.setUnreadCount(0);
                                        activityCircle.setLastMessageAt(new Date((long) (System.currentTimeMillis() -
                                                Math.random() * TimeUnit.DAYS.toMillis(10))));

                                    }

                                }

                                if (mCommitAllowed) {
                                    commitTransaction(realm);
                                }
                            }
                        }
                );

                break;
            case R.id.action_custom:
                if(mDisplayedFragment != null){
                    ((BaseMessageConversationFragment) mDisplayedFragment).onForceRefreshRV();
                }
                return true;

            case R.id.action_milestones: {
                if (mDisplayedFragment instanceof ActivityMessagesConversationFragment) {
                    ((ActivityMessagesConversationFragment) mDisplayedFragment).openMilestones();
                }
            }
            break;

            case R.id.action_manage_conversation_links: {
                if (mDisplayedFragment != null && mDisplayedFragment instanceof ActivityMessagesConversationFragment) {
                    ((ActivityMessagesConversationFragment) mDisplayedFragment).onManageLinkedConversations();
                }
            }
            break;

            case R.id.action_resources: {
                if (mDisplayedFragment != null) {
                    ((BaseMessageConversationFragment) mDisplayedFragment).
                            handleBrowseResoruces(mActivityCircleIdSelected);
                }
            }
            break;

            case R.id.action_invite_members:
                if (mDisplayedFragment instanceof ActivityMessagesConversationFragment) {
                    ((ActivityMessagesConversationFragment) mDisplayedFragment)
                            .inviteMembers();
                }
                break;

            case R.id.action_delete_all_message:

                AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(this);
                builder.setIcon(R.drawable.ic_alert);
                builder.setTitle("Delete all messages permanently in selected folder?");
                // Add the buttons
                builder.setMessage("This action will " +
                        "delete all messages in the selected folder permanently from the server, " +
                        "and cannot be undone. " +
                        "are you sure you would like to permanently " +
                        "delete all messages in the selected folder?");
                // The confirmed deletion is handed to the list fragment.
                builder.setPositiveButton(R.string.delete_pernanently, (dialog, which) -> {
                    mItemListFragment.startDeleteAllMessages();
                });
                builder.setNegativeButton(R.string.cancel_u, null);
                builder.show();

                break;

            case R.id.switch_to_secondary_display_mode:
                if (mItemListFragment != null) {
                    // The target comes from the item's current title: a title containing email
                    // passes 1 and anything else passes 0. onDisplayMode2Changed then decides the
                    // switch from the open fragment.
                    onDisplayMode2Changed(menuItem.getTitle().toString().contains("email")
                            ? 1
                            : 0);
                }
                break;

            case R.id.switch_display_mode:
                if (mItemListFragment != null) {
                    // Toggles the stored display mode: 1 becomes 0, and any other value becomes 1.
                    onDisplayModeChanged(EprivoPreferences.getInstance().getAppSetting().getDisplayMode() == 1
                            ? 0
                            : 1
                    );
                }
                break;
            case R.id.select_messages:
                if (mItemListFragment != null) {
                    mItemListFragment.handleSelectMessages();
                }
                break;

            case R.id.action_lock:
                if (isUnlocked()) {
                    // lock now
                    lockApp(false);
                }
                return true;

            case R.id.action_start_message_sync:
                triggerUserSync();
                break;

            case R.id.action_subtopic_filters: {
                if (mDisplayedFragment != null && mDisplayedFragment instanceof ActivityMessagesConversationFragment) {
                    ((ActivityMessagesConversationFragment) mDisplayedFragment).onOpenSubtopicFilter();
                }
            }
            break;

            case R.id.action_show_hide_filters:
                if (mDisplayedFragment != null) {
                    ((BaseMessageConversationFragment) mDisplayedFragment).toggleFilters();
                }
                break;

            case R.id.action_show_target_view:
                TargetViewHelper.showPrivacyCircleSequence(this);
                break;

            case R.id.upload_files:
                if (mDisplayedFragment != null) {
                    ((BaseMessageConversationFragment) mDisplayedFragment).
                            handleUploadSharedFiles(mActivityCircleIdSelected);
                }
                break;

            case R.id.action_send_conversation_data:
                if (mDisplayedFragment instanceof BaseMessageConversationFragment) {

                    // starts an email with the conversation info attached as csv file
                    String csvLog = ((BaseMessageConversationFragment) mDisplayedFragment).getConversationInfo();
                    String fileName = "conversation.csv";

                    // The conversation info is written to conversation.csv and attached to a
                    // composer intent as JSON. The mail body is base64-encoded into the mailto
                    // text, and the regular-mode flag is forced.
                    String filePath = FileUtils.saveLogs(this, fileName, csvLog);

                    List<ParsedEprivoMessage.Attachment> attachments = new ArrayList<>();
                    ParsedEprivoMessage.Attachment attachment = new ParsedEprivoMessage.Attachment();
                    attachment.setName(fileName);
                    attachment.setFilePath(filePath);
                    attachments.add(attachment);

                    String attachmentJson = EprivoUtils.getGson().toJson(attachments);

                    String mailto = String.format("mailto:dev.one@mail.example,dev.two@mail.example?subject=Conversation info %s&body=" +
                                    StringUtils.toBase64("Sending conversation data. Please see the attachment"),
                            /*subject*/mUserManager.getUserData().getEprivoID());

                    Intent composeIntent = MessageComposeActivity
                            .getMailtoIntent(getBaseContext(), mailto);

                    composeIntent.putExtra("MESSAGE_ACTION",
                            "KEY_ACTION_DEVELOPER_SEND_LOGS");

                    composeIntent.putExtra("KEY_ATTACHMENT", attachmentJson);
                    composeIntent.putExtra("KEY_FLAG_FORCE_REGULAR_MODE", true);
                    startActivity(composeIntent);
                }
                break;
            case R.id.action_show_folder_status:
                // Developer action that queries IMAP folder status for each selected non-empty
                // folder of the session's carrier, one after another. setFinishOnError(false) lets
                // later folders run after a failure. Each success appends the message count,
                // unseen count, UID validity and highest mod-sequence to one text.
                String carrierId = mSessionManager.getSelectedCarrier();

                List<String> folders = mFolderSyncStateManager.getSelectedFolders(carrierId);

                StringBuilder stringBuilder = new StringBuilder();

                showLoading("Fetching folder status for folders: " + folders);

                SequenceTask task = new SequenceTask<>("Get folder info");
                task.setFinishOnError(false);

                for (String folder : folders) {
                    if (!TextUtils.isEmpty(folder)) {
                        task.add(new Task<String>("Folder status for " + folder,
                                AndroidSchedulers.mainThread(), AndroidSchedulers.mainThread()) {
                            @Override
                            protected void doExecute() {
                                IMAPFolderStatusOperation op = mCarrierManager.getImapSession(carrierId).folderStatusOperation(folder);
                                MailCoreLogHelper.logOperationStart(op, carrierId, "Folder: " + folder);

                                op.start(new OperationCallback() {

                                    @Override
                                    public void succeeded() {
                                        MailCoreLogHelper.logOperationSucceeded(op, carrierId, "");
                                        IMAPFolderStatus folderStatus = op.status();
                                        String log = "Folder: " + folder +
                                                "\n   Message count: " + folderStatus.messageCount() +
                                                "\n   Unseen count: " + folderStatus.unseenCount() +
                                                "\n   Uid validity: " + folderStatus.uidValidity() +
                                                "\n   HMSQ: " + folderStatus.highestModSeqValue();
                                        stringBuilder.append("\n\n" + log);
                                        onCompleted();
                                    }

                                    @Override
                                    public void failed(MailException e) {
                                        MailCoreLogHelper.logOperationFailed(op, e, carrierId, e.toString());
                                        Timber.d("failed() called with: e = [" + e + "]");
                                    }
                                });

                            }
                        });
                    }
                }


                // The collected text is shown in a dialog when the sequence completes; on error
                // only the loading indicator is dismissed.
                task.execute(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading();
                        EprivoAlertDialogFactory.buildSimpleDialog(MainActivity.this,
                                "Folder statuses for...", stringBuilder.toString(), "Close").show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });

                break;
            case R.id.action_expire_session:
                // Clears the cache; in the email variant the detail is closed as well.
                mEprivoCache.clearCache();
                if (EprivoApplication.isVariantEmail()) {
                    closeDetailed();
                }
                break;

            case R.id.action_mark_all_read:

                mItemListFragment.markAllMessagesRead();

                break;

            case R.id.action_privacy_circle_settings:
                if (mDisplayedFragment != null) {
                    mDisplayedFragment.openSettings();
                }
                break;

            case R.id.action_mailbox_info: {
                AlertDialog.Builder alertBuilder = EprivoAlertDialogFactory.buildMailboxInfoDialog(this,
                        mMailboxSelected,
                        getTitleTextView(ToolbarDisplayMode.SINGLE_MAIN).getText().toString(),
                        false);

                if (alertBuilder != null) {
                    alertBuilder.show();
                }
            }
            break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Back is handled in priority order. A pending secondary query is cleared first and nothing
     * else happens. With no detail and a drawer that does not consume back, the task moves to the
     * background instead of finishing. An advanced search is removed before the conversation
     * beneath it. An open conversation clears the selection, lets the base handle back and removes
     * the detail fragment by tag. The last three cases end with a drawer and UI refresh.
     */
    @Override
    public void onBackPressed() {

        if (!TextUtils.isEmpty(mSecondaryQueryText)) {
            mSecondarySearchView.setQuery("", false);
            mSecondarySearchView.setIconified(true);
            setSecondarySearchQuery(null);
            return;
        }
        if (mDisplayedFragment == null && !mDrawerManager.onBackPressed()) {

            moveTaskToBack(true);
        } else if (mAdvancedSearchFragment != null) {
            mAdvancedSearchFragment = null;
            cleanupFragment(TAG_FRAGMENT_ADVANCED_SEARCH);
            if(mDisplayedFragment != null) {
                mDisplayedFragment.onSearchClosed();
            }
            mDetailMode = null;
        } else if (mDisplayedFragment != null) {
            // Clearing the detail first makes the controls update below treat the list as
            // uncovered.
            mDisplayedFragment = null;

            mMessageObjectIdSelected = null;
            mActivityCircleIdSelected = null;
            if (mItemListFragment != null) {
                mItemListFragment.setSelectedMessage(null);
                mItemListFragment.updateUIControls(
                        !mIsSinglePaneMode || mDisplayedFragment == null);
            }

            super.onBackPressed();

            cleanupFragment(TAG_FRAGMENT_DETAIL);
        }

        updateDrawer();
        updateUI();
    }

    /**
     * Forwards memory pressure to the detail when it is a conversation fragment.
     */
    @Override
    public void onTrimMemory(int level) {
        Timber.d("onTrimMemory() called with: level = [" + level + "]");
        super.onTrimMemory(level);

        if (mDisplayedFragment != null) {

            if (mDisplayedFragment instanceof BaseMessageConversationFragment) {
                ((BaseMessageConversationFragment) mDisplayedFragment)
                        .onTrimMemory(level);
            }
        }
    }

    /**
     * A network connection does not prove internet access, so reachability is checked before the
     * offline notice is hidden.
     */
    @Override
    public void onNetworkConnected() {
        Timber.d("onNetworkConnected: ");
        super.onNetworkConnected();
        mCarrierManager.runIfHasInternetConnection(() -> {
            hideNoInternetConnection();
        }, () -> {
            showNoInternetConnection();
        });
    }

    /**
     * The offline notice is shown by the base class and mirrored in the list fragment when
     * present; hideNoInternetConnection undoes both.
     */
    @Override
    public void showNoInternetConnection() {
        Timber.d("showNoInternetConnection: ");
        super.showNoInternetConnection();
        if (mItemListFragment != null) {
            mItemListFragment.showNoInternetConnection();
        }
    }

    @Override
    public void hideNoInternetConnection() {
        Timber.d("hideNoInternetConnection: ");
        super.hideNoInternetConnection();
        if (mItemListFragment != null) {
            mItemListFragment.hideNoInternetConnection();
        }
    }

    /**
     * For a resent-code share, builds the share text for the stored message and sends it through
     * the channel named by the id. SHARE_OTHER uses the system share sheet, SHARE_EMAIL prefills
     * the composer, and SHARE_SMS uses the phone's SMS app or a server push. Compose-option shares
     * are forwarded to an activity conversation when one is shown.
     */
    @Override
    public void onShareClicked(String tag, String id, String objectId, Intent sendIntent) {
        super.onShareClicked(tag, id, objectId, sendIntent);


        if ("EXTRA_MODE_RESENT_CODE".equals(tag)) {
            EprivoSMTPMessage eprivoMessage = mEprivoMessageStoreManager
                    .getSMTPMessage(getRealm(), objectId);
            String message = mEprivoMessageStoreManager.generateHeadsUpMessage(this, getRealm(),
                    objectId, true);

            switch (id) {
                case "SHARE_OTHER":
                    Intent otherIntent = new Intent();
                    otherIntent.setAction(Intent.ACTION_SEND);
                    otherIntent.putExtra(Intent.EXTRA_TEXT, message);
                    otherIntent.putExtra("KEY_FLAG_FORCE_REGULAR_MODE", true);
                    otherIntent.setType("text/plain");
                    startActivity(otherIntent);
                    break;

                case "SHARE_EMAIL":

                    // Starts from an empty mailto and adds to and cc only when they are non-empty.
                    // The body is base64-encoded, and the subject is masked when the subject or
                    // the metadata is privatized.
                    EprivoMailToHelper mailToHelper = EprivoMailToHelper.parse("mailto:");
                    Map<String, String> headers = mailToHelper.getHeaders();

                    String to = EprivoMessageUtils.serializeContacts(eprivoMessage.getToRecipients());
                    if (!TextUtils.isEmpty(to)) {
                        headers.put("to", to);
                    }

                    String cc = EprivoMessageUtils.serializeContacts(eprivoMessage.getCcRecipients());
                    if (!TextUtils.isEmpty(cc)) {
                        headers.put("cc", cc);
                    }

                    headers.put("body",
                            StringUtils.toBase64(message));

                    String subject =
                            eprivoMessage.isPrivatizeSubject() || eprivoMessage.isPrivatizeMetadata()
                                    ? MessageBuildUtils.getMaskedSubject(eprivoMessage.getSubject(), objectId, true,
                                    false)
                                    : eprivoMessage.getSubject()
                            ;
                    headers.put("subject", subject);

                    Intent composeIntent =
                            new Intent(getBaseContext(), MessageComposeActivity.class);
                    composeIntent.putExtra("MESSAGE_ACTION", "ACTION_COMPOSE");
                    composeIntent
                            .putExtra("MESSAGE_MAILTO", mailToHelper.toString());

                    composeIntent.putExtra("KEY_FLAG_FORCE_REGULAR_MODE", true);

                    startActivity(composeIntent);

                    break;

                case "SHARE_SMS":

                    ParsedEprivoMessage parsedEprivoMessage = mEprivoCache
                            .getFromCache(objectId, false, true);

                    // With telephony, the prepared sendIntent is launched. Without it, the
                    // recipients are read from the cached message header, with any exception
                    // leaving the list empty, and a push request is sent instead, followed by a
                    // notice.
                    if (AndroidUtils.hasTelephonyFeature(this)) {
                        startActivity(sendIntent);
                        Toast.makeText(this, "Opening SMS composer. Please wait...", Toast.LENGTH_SHORT).show();
                    } else {

                        List<String> recipients = new ArrayList<>();

                        try {
                            recipients = MailCoreUtils.getSMSRecipients(parsedEprivoMessage.getHeader());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        new PushSmsRequestAsyncTask(objectId, message, recipients).execute();

                        EprivoAlertDialogFactory.buildSimpleDialog(this, getString(R.string.sms_pushed_title),
                                getString(R.string.send_sms_notice), getString(R.string.close)).show();

                    }


                    break;
            }
        } else if ("MODE_SELECT_OPTIONS_ON_COMPOSE".equals(tag)) {
            if(isActivityCircleVisible()){
                mDisplayedFragment.onShareClicked(tag, id, objectId, sendIntent);
            }
        }
    }

    /**
     * Writes the selection under the keys handleBundle reads. The search query is saved only when
     * non-empty. The UI cache is invalidated before the base class saves the fragments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        outState.putString(KEY_CARRIER_SELECTED, mCarrierIdSelected);
        outState.putString(KEY_MAILBOX_SELECTED, mMailboxSelected);
        outState.putString("message.object_id", mMessageObjectIdSelected);
        outState.putString("message.topic_id", mActivityCircleIdSelected);
        outState.putString("message.circle_id", mPrivacyCircleId);
        outState.putString(KEY_MESSAGE_FILTER_JSON, mMessageFilter.toJson());

        // for drawer
        outState.putLong(DRAWER_LAST_IDENTIFIER_SELECTED_EMAIL,
                mDrawerManager.getLastSelectedIdentifierEmail());
        outState.putLong(DRAWER_LAST_IDENTIFIER_SELECTED_ACTIVITY,
                mDrawerManager.getLastSelectedIdentifierActivity());

        outState.putInt(KEY_MAILBOX_MAIL_CATEGORY_FILTER_SELECTED, mMessageCategoryFilterSelected);

        outState.putBoolean(KEY_FILTER_BY_UNREAD, mItemListFragment.isShowOnlyUnreadMessages());

        if (!TextUtils.isEmpty(mQueryText)) {
            outState.putString(KEY_SEARCH_QUERY, mQueryText);
        }

        mEprivoCache.invalidateUICache();

        super.onSaveInstanceState(outState);
    }

    /**
     * Feeds the primary debouncer; the subject exists once initUI has subscribed.
     */
    @Override
    public void onNewSearchQuery(String query) {
        mSearchQueryDebouncerSubject.onNext(query);
    }

    @Override
    public void onNewSecondarySearchQuery(String query) {
        mSecondarySearchQueryDebouncerSubject.onNext(query);
    }

    /**
     * Rebuilds the screen for a new display mode. The drawer switches first, its last mailbox for
     * that mode becomes the selection when known, and then the fragments are replaced.
     */
    @Override
    public void onDisplayModeChanged(int mode) {
        super.onDisplayModeChanged(mode);
        mDrawerManager.updateWithDisplayMode(mode);

        if (!TextUtils.isEmpty(mDrawerManager.getLastSelectedMailbox())) {
            mMailboxSelected = mDrawerManager.getLastSelectedMailbox();
        }

        onUpdateWithDisplayMode(mode);
    }

    /**
     * Switches the open conversation between email and activity view by caching an override on the
     * selected message. From an email conversation it sets force-activity and clears force-email;
     * otherwise it does the reverse. The mode argument only reaches the base class. The detail is
     * then closed and reopened, and onMessageSelected reads the override.
     */
    @Override
    public void onDisplayMode2Changed(int mode) {
        super.onDisplayMode2Changed(mode);

        boolean switchToEmail = mDisplayedFragment instanceof EprivoMessageConversationFragment;

        if (switchToEmail) {
            // currently in email view, switch to AC view
            mEprivoCache.cacheProperty(mMessageObjectIdSelected,
                    "PROPERTY_AC_FORCE_OPEN_INAC_MODE", true);

            mEprivoCache.removeProperty(mMessageObjectIdSelected,
                    "PROPERTY_AC_FORCE_OPEN_EMAIL_MODE");
        } else {
            // currently in AC view, switch to email view
            mEprivoCache.cacheProperty(mMessageObjectIdSelected,
                    "PROPERTY_AC_FORCE_OPEN_EMAIL_MODE", true);

            mEprivoCache.removeProperty(mMessageObjectIdSelected,
                    "PROPERTY_AC_FORCE_OPEN_INAC_MODE");
        }

        closeDetailed();
        reopenSelectedMessageLater();

        invalidateOptionsMenu();
    }

    /**
     * Removes every fragment and rebuilds the panes, then refreshes the titles and lists through
     * the UI-thread helper.
     */
    @Override
    public void onUpdateWithDisplayMode(int mode) {
        cleanupAllFragments();

        initFragments();

        invalidateOptionsMenu();

        RxManager.sRunOnUIThread(() -> {
            updateUI();

        });
    }

    /**
     * The mailbox chosen in the drawer becomes the selection, and the list is reloaded for it.
     */
    @Override
    public void onMailboxSelected(String mailbox) {
        mMailboxSelected = mailbox;
        updateUI();
    }

    /**
     * After confirmation, a running sync is stopped and destroyed, and logout waits two seconds
     * behind a loading indicator; otherwise logout happens at once.
     */
    @Override
    public void onLogoutRequested() {
        EprivoAlertDialogFactory.buildLogoutDialog(this,
                mOutboxManager.isRunning(), false, () -> {

                    if (mEprivoMessagesSyncManager.isSyncRunning()) {
                        showLoading(R.string.please_wait);

                        mEprivoMessagesSyncManager.stop();
                        mEprivoMessagesSyncManager.destroy();
                        RxManager.executeLaterOnMain(2, TimeUnit.SECONDS, aVoid -> {

                            dismissLoading();
                            doLogout();
                        });
                    } else {

                        doLogout();
                    }

                }
        ).show();

        mDrawerManager.onResumeDrawer();
    }

    /**
     * Users with a virtual account go to the account-type chooser, set up to link a primary
     * carrier. Others go straight to the add-account screen. Both return under
     * REQUEST_ADD_NEW_CARRIER.
     */
    @Override
    public void onAddNewAccountRequested() {
        boolean hasVirtualAccount = mUserManager.getUserData().getAllVirtualAccounts().size() > 0;
        Intent intent;

        if (hasVirtualAccount) {
            Timber.d("onAddNewAccountRequested() called");
            intent = new Intent(this, AccountTypeChooserActivity.class);

            intent.putExtra("EXTRA_SETUP_ACCOUNT_ROLE", "A");
            intent.putExtra("EXTRA_SETUP_ACCOUNT_PURPOSE", "PRIMARY_CARRIER");
            intent.putExtra("EXTRA_SETUP_FLAG_LINK_ACCOUNT", true);

        } else {
            intent = new Intent(this, AddNewAccountActivity.class);
        }
        startActivityForResult(intent, REQUEST_ADD_NEW_CARRIER);
    }

    @Override
    public void onEnterPassword(String userName) {
        reValidate(userName);
    }

    /**
     * The carrier's user name is the carrier id. Storing it in the session too keeps the onResume
     * comparison from reselecting it.
     */
    @Override
    public void onCarrierSelected(Carrier carrier) {

        mCarrierIdSelected = carrier.getUserName();
        mSessionManager.setSelectedCarrier(mCarrierIdSelected);
        updateUI();
    }

    @Override
    public void onPrivacyCircleSelected(String circleId) {
        mPrivacyCircleId = circleId;
        updateUI();
    }

    /**
     * Logs out, opens the cover screen with the logout intent and finishes this activity.
     */
    private void doLogout() {
        mSessionManager.logoutUser();
        startActivity(CoverScreenActivity.buildLogoutIntent(MainActivity.this));
        finish();
    }

    /**
     * Message operations from the detail are delegated to the list fragment; nothing happens when
     * no list exists.
     */
    @Override
    public void onMessageDeleteRequested(EprivoMessage imapMessage) {
        if (mItemListFragment != null) {
            mItemListFragment.deleteMessage(imapMessage);
        }
    }

    @Override
    public void onMoveRequested(EprivoMessage imapMessage) {
        if (mItemListFragment != null) {
            mItemListFragment.onMessageAction(MessageAction.MOVE, imapMessage);
        }
    }

    @Override
    public void onMoveRequestedToFolder(List<String> objectIds, String carrierId, String destinationFolder, boolean isImap) {
        moveSelectedMessagesTo(carrierId, objectIds, isImap, destinationFolder);
    }

    /**
     * Returns the list's unfetched neighbours of a message. An absent or detached list, or any
     * exception, yields an empty list.
     */
    @Override
    public List<EprivoMessage> getUnfetchedMessagesAround(EprivoMessage message, int numberOfMessages, List<EprivoMessage> excludeMessages, boolean forceFetch) {
        Timber.d("getUnfetchedMessagesAround() called with: " + System.lineSeparator() +
                "    message = [" + message + "]" + System.lineSeparator() +
                "    numberOfMessages = [" + numberOfMessages + "]" + System.lineSeparator() +
                "    excludeMessages = [" + excludeMessages + "]" + System.lineSeparator() +
                "    forceFetch = [" + forceFetch + "]");

        try {
            if (mItemListFragment != null && mItemListFragment.isAdded()) {
                return mItemListFragment.getUnfetchedMessagesAround(message, numberOfMessages, excludeMessages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    @Override
    public void onUnprivatizationRequested(IIMAPMessage imapMessage) {
        if (mItemListFragment != null) {
            mItemListFragment.unPrivatizeMessage(imapMessage);
        }
    }

    @Override
    public void restoreBackupRequested(IIMAPMessage iimapMessage) {
        if (mItemListFragment != null) {
            mItemListFragment.onRestoreBackupForMessage(iimapMessage);
        }
    }

    @Override
    public void onPrivatizationRequested(EprivoIMAPMessage imapMessage) {
        if (mItemListFragment != null) {
            mItemListFragment.privatizeMessages(Collections.singletonList(imapMessage));
        }
    }

    @Override
    public void onLinkConversationRequested(List<String> objectIds, boolean isImap) {
        if (mItemListFragment != null) {
            mItemListFragment.linkConversationToActivity(objectIds, isImap);
        }
    }

    @Override
    public void onFolderSelectedForMessage(String objectId, boolean isImap, String carrierId, String destinationFolder) {
        moveSelectedMessagesTo(carrierId, Collections.singletonList(objectId), isImap, destinationFolder);
    }

    /**
     * Moves the messages on the io scheduler. When the result arrives and the activity is not
     * finishing, moving a single message to a folder other than trash shows a three-second
     * confirmation naming the folder.
     */
    public void moveSelectedMessagesTo(String carrierId, List<String> objectIds, boolean isImap, String destinationFolder) {
        Timber.d("moveSelectedMessagesTo() called with: carrierId = [" + RegexUtils.emailToHiddenForm(carrierId) + "], objectIds = [" + objectIds + "], isImap = [" + isImap + "], destinationFolder = [" + destinationFolder + "]");
        // move em
        MoveMessageWithOperationTask moveTask =
                new MoveMessageWithOperationTask(objectIds, isImap, destinationFolder);
        moveTask.setWorkingScheduler(Schedulers.io());
        moveTask.execute(new CallbackSubscriber<EprivoIMAPMessage>() {
            @Override
            public void onResult(EprivoIMAPMessage message, Throwable e) {
                Timber.d("onResult() called with: result = [" + message + "], e = [" + e + "]");

                if (!isFinishing()) {
                    if (objectIds.size() == 1
                            && !mFolderSyncStateManager.isTrashFolder(carrierId, destinationFolder)
                    ) {
                        // For a virtual address, an empty destination is shown as Inbox.
                        // LENGTH_INDEFINITE is replaced by an explicit duration of 3000 ms.
                        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);

                        if(rootView != null){

                            String movedFolder = EprivoMessageUtils.isVirtualAddress(carrierId) && TextUtils.isEmpty(destinationFolder) ? "Inbox" : destinationFolder;
                            // show open in folder information
                            mSnackbar = Snackbar.make(rootView,
                                    getString(R.string.message_moved_confirmation) + " " + movedFolder, Snackbar.LENGTH_INDEFINITE)
                                    .setDuration((int) TimeUnit.SECONDS.toMillis(3));
                            // allow more lines and white text
                            TextView textView = (TextView) mSnackbar.getView().findViewById(R.id.snackbar_text);
                            textView.setMaxLines(4);
                            textView.setTextColor(Color.WHITE);
                            mSnackbar.setBackgroundTint(getResources().getColor(R.color.background_2_dark));
                            mSnackbar.setActionTextColor(getResources().getColor(R.color.eprivo_accent_dark));
                            mSnackbar.show();
                        }

                    }
                }
            }
        });
    }

    /**
     * A verified carrier is first completed as a set-up account, then selected.
     */
    @Override
    public void onVerificationSuccessful(Carrier carrier) {
        Timber.d("onVerificationSuccessful() called with: carrier = [" + carrier + "]");
        onAccountSetupSuccessful(carrier, false);
        selectCarrier(carrier);
    }

    /**
     * Forwards a touch on the secondary area to the detail fragment's view.
     */
    public void handleTouchOnSecondary(View view, MotionEvent motionEvent) {
        if (mDisplayedFragment != null) {
            mDisplayedFragment.getView().dispatchTouchEvent(motionEvent);
        }
    }

    /**
     * Full carrier selection: drawer, selection fields and session, then the signature and the
     * drawer content.
     */
    private void selectCarrier(Carrier carrier) {
        mDrawerManager.setSelectedCarrier(carrier.getUserName());
        onCarrierSelected(carrier);
        mSessionManager.regenerateSignature();
        mDrawerManager.updateDrawer();
    }

    @Override
    protected void onToolbarClicked() {
        super.onToolbarClicked();
        if (mDisplayedFragment != null) {
            mDisplayedFragment.onToolbarClicked();
        }
    }

    @Override
    protected void onToolbar2Clicked() {
        super.onToolbar2Clicked();
        if (mDisplayedFragment != null) {
            mDisplayedFragment.onToolbar2Clicked();
        }
    }

    /**
     * The carrier's stored settings are set before the base revalidation runs.
     */
    @Override
    public void reValidate(String userName) {
        CarrierSettings settings = EprivoPreferences.getInstance().getCarrierSettings(userName);
        setCarrierSettings(settings);
        super.reValidate(userName);
    }


    public boolean isSinglePaneMode() {
        return mIsSinglePaneMode;
    }

    public MessageFilter getMessageFilter() {
        return mMessageFilter;
    }

    public void setMessageFilter(MessageFilter messageFilter) {
        mMessageFilter = messageFilter;
    }

    public String getMessageObjectIdSelected() {
        return mMessageObjectIdSelected;
    }

    /**
     * Mailboxes that allow mark-all-read. Names are matched exactly, so any other mailbox or
     * folder returns false.
     */
    public static class MessageListActionHeper {
        public static boolean markReadAllowed(String mailbox) {
            switch (mailbox) {
                case "All Received":
                case "Unified Inbox":
                case "Non-Private Inbox":
                case "Non-Eprivo":
                case "Inbox":
                case "Flagged":
                    return true;
                default:
                    return false;
            }
        }
    }
}
