/*
 * Shows the message thread of one activity circle and hosts an inline composer whose draft is
 * saved to Realm as the user types. initUI loads the circle and wires the composer callbacks.
 * initializeConversation builds the list and adapter, then fetchMessages merges the sent and
 * received Realm results, applies the filter and feeds the adapter while change listeners keep it
 * live. Composer edits go through onMessageChanged into a one-second debounced save that runs
 * prepareMessage, which builds the MIME message, writes it to a file and stores the SMTP record.
 * Sending runs the same prepareMessage with mSendEmailStarted set and then starts the outbox.
 * mObjectId names the draft being edited, and the reference ids pick the reply parent.
 */
package com.ixdavan.eprivo.ui.message.privacycircle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.media.VoiceMessageRecorder;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.MessageBuildUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.Contact;
import com.ixdavan.eprivo.model.MessagePrivacyFeatures;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.MessageResource;
import com.ixdavan.eprivo.model.eprivo.MessageSendOptions;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityOptions;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.model.message.enums.SendFormat;
import com.ixdavan.eprivo.model.message.enums.SendMode;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.base.BaseLockActivity;
import com.ixdavan.eprivo.ui.billing.SubscriptionExpirationDialogFragment;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.message.BaseMessageContentViewHolder;
import com.ixdavan.eprivo.ui.message.BaseMessageConversationFragment;
import com.ixdavan.eprivo.ui.message.MainActivity;
import com.ixdavan.eprivo.ui.message.common.ShareWebAuthenticationCodeFragment;
import com.ixdavan.eprivo.ui.message.compose.MessageComposeActivity;
import com.ixdavan.eprivo.ui.message.compose.PrivacyFeaturesSelectorActivity;
import com.ixdavan.eprivo.ui.message.detail.MessageConversationAdapter;
import com.ixdavan.eprivo.ui.message.detail.MessageOptionsBottomsheetDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.AccountSelectorBottomDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.BindUtils;
import com.ixdavan.eprivo.ui.message.mailbox.list.GroupSelectorBottomDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.LinkedConversationsBottomDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilterBottomsheetDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.RecyclerItemTouchHelper;
import com.ixdavan.eprivo.ui.message.mailbox.list.SubtopicSelectorBottomDialogFragment;
import com.ixdavan.eprivo.ui.message.operation.MessageAction;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.MessagesInActivityCircleAdapter;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.QuickMessagingView;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.AddMilestonesActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.EditActivityCircleActivity;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;
import com.ixdavan.eprivo.ui.setup.account.AccountTypeChooserActivity;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.arrays.ArrayUtil;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.ixdavan.eprivo.utils.ui.recycleview.itemtouchhelperextension.ItemTouchHelperExtension;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.libmailcore.Address;
import com.libmailcore.Attachment;
import com.libmailcore.MessageBuilder;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Every listener callback here either changes the shared MessageFilter and calls refetchMessages,
 * or updates the composer's sending account and draft state.
 */
public class ActivityMessagesConversationFragment extends BaseMessageConversationFragment implements
        MessagesInActivityCircleAdapter.ActivityMessageDisplayEventListener, AccountSelectorBottomDialogFragment.AccountSelectedListener, ShareWebAuthenticationCodeFragment.ShareWebAuthenticationCodeListener
        , MessageFilterBottomsheetDialogFragment.MessageFilterSelectedListener, SubtopicSelectorBottomDialogFragment.SubtopicSelectedListener {

    /**
     * initArguments reads this key as the privacy sphere id; getBundle stores its sphereId
     * parameter here.
     */
    public static final String KEY_CIRCLE_ID = "CIRCLE_ID";
    public static final String KEY_COMPOSED_OBJECT_ID = "KEY_COMPOSED_OBJECT_ID";
    /**
     * initArguments reads this key as the activity circle id, which initUI and updateWithNewCircle
     * use to load the circle.
     */
    public static final String KEY_TOPIC_ID = "TOPIC_ID";

    /**
     * The inline composer. It reports edits, sends and attachment requests through the listener
     * set in initUI, and it is where prepareMessage reads the body HTML, selected members, privacy
     * features and personal note.
     */
    @BindView(R.id.quick_messaging_view)
    QuickMessagingView mQuickMessagingView;

    /**
     * updateUI shows this text and its container when the circle's end date is near or has
     * recently passed.
     */
    @BindView(R.id.tv_warning_text)
    TextView mInfoText;
    @BindView(R.id.ll_info_panel_container)
    LinearLayout mInfoPanelContainer;

    /**
     * updateUI fills these three labels: the read or flag state, the subtopic tag, and the
     * "filtered by" summary for senders and search text.
     */
    @BindView(R.id.tv_filter_label)
    TextView mFilterLabel;
    @BindView(R.id.tv_filter_subtopic)
    TextView mFilterSubtopic;
    @BindView(R.id.tv_filter_by_prefix)
    TextView mFilterByPrefix;
    /**
     * onSearchOpened hides this container and onSearchClosed shows it again, so the composer stays
     * out of the way while searching.
     */
    @BindView(R.id.ll_editor_container)
    LinearLayout mEditorContainer;


    /**
     * prepareMessage binds this recorder to the current draft's object id on every save. When the
     * send format is AUDIO, its last recording becomes the message body.
     */
    @Inject
    VoiceMessageRecorder mVoiceMessageRecorder;
    @Inject
    SessionManager mSessionManager;
    @Inject
    UserManager mUserManager;
    @Inject
    OutboxManager mOutboxManager;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    EprivoContactManager mEprivoContactManager;

    @Inject
    EprivoCache mEprivoCache;

    /**
     * The application context, used where no activity is needed: the layout manager, the adapter
     * and the signature rendering.
     */
    @Inject
    Context mAppContext;

    /**
     * Its visibility is set by updateUI from the active filters and by updateFilterState when
     * filters are toggled.
     */
    @BindView(R.id.ll_filter_container)
    public ViewGroup mFilterContainer;

    /**
     * Kept in a field so the filter sheet's item listener, which is set after show, points back at
     * this fragment.
     */
    protected MessageFilterBottomsheetDialogFragment mMessageFilterBottomsheetDialogFragment;
    /**
     * Live query results for the circle's sent messages. fetchMessages runs the query only while
     * this is null and attaches a change listener; refetchMessages and non-default filters set it
     * back to null.
     */
    private RealmResults<EprivoSMTPMessage> mSentMessages;
    private RealmResults<EprivoIMAPMessage> mReceivedMessages;

    /**
     * Scroll-down button. It is shown when the newest items are out of view or a newer message has
     * arrived.
     */
    @BindView(R.id.fab_scrolld_down)
    FloatingActionButton mScrollDownButton;

    @BindView(R.id.scrolld_down_layout)
    RelativeLayout mScrollDownButtonLayout;
    /**
     * Unread badge. A tag of true means a new message arrived, and onScrolled leaves the badge
     * visible only while that tag is set.
     */
    @BindView(R.id.ic_ac_badge_fab)
    FloatingActionButton mUnreadIndicatorFab;
    @BindView(R.id.tv_no_messages)
    TextView mNoMessages;

    private boolean mIsTopicPrivate;
    /**
     * The managed circle from the UI thread's Realm. Background work captures its circle id and
     * reloads the circle in its own Realm instead of touching this thread-bound object.
     */
    private ActivityCircle mActivityCircle;

    /**
     * Set on the first updateUI that has a view. fetchMessages and updateFilterState do nothing
     * until then, so no query runs before the circle is loaded.
     */
    private boolean mIsCircleInitialized;

    /**
     * Subscription of the debounced auto-save pipeline. Once it is non-null, initEditor does not
     * build a second pipeline.
     */
    private Subscription mChangeEventsubscriber;
    /**
     * The emitter captured when the pipeline subscribes. onMessageChanged pushes into it, so edits
     * made before initEditor only mark the draft MODIFIED and save nothing.
     */
    private Subscriber<? super Boolean> mChangeEventListenerSubject;
    /**
     * Signature HTML of the circle, refreshed in onResume and passed to updateSignature when the
     * body is built.
     */
    private String mSignatureHtml;
    /**
     * Photo picker launcher. It is registered in onCreate because activity-result launchers must
     * be registered before the fragment is started.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> mPickMedia;

    // Saving message
    private enum SaveStatus {SAVED, SAVING, MODIFIED};
    /**
     * SAVED lets prepareMessage take a short path that only writes the status. Any edit sets
     * MODIFIED, and SAVING marks a full rebuild in progress. In dev mode, updateUI colours the
     * composer's expand button by this value.
     */
    private SaveStatus mSaveStatus = SaveStatus.MODIFIED;
    /**
     * Chooses the body prepareMessage builds: AUDIO embeds the voice recording in a template,
     * while TEXT uses the editor HTML.
     */
    private SendFormat mSendFormat = SendFormat.TEXT;

    /**
     * These codes are passed to handleActionClick. onActivityResult handles the photo and file
     * results; gallery images come back through mPickMedia instead.
     */
    public static final int REQUEST_TAKE_PHOTO = 43122;
    public static final int REQUEST_ADD_ATTACHMENT = 43123;
    public static final int REQUEST_ADD_IMAGE = 43124;
    /**
     * Set through handleActionClick's callback to the file the camera writes into, and read when
     * the REQUEST_TAKE_PHOTO result arrives.
     */
    private File mImageFile;
    /**
     * Object id of the draft the composer edits. When it is empty or names no stored SMTP message,
     * the next prepareMessage creates a new draft with a freshly generated id.
     */
    private String mObjectId;

    /**
     * Request code for the account setup started from the "carrier setup needed" dialog when the
     * circle offers no sending account.
     */
    public static final int REQUEST_ADD_NEW_CARRIER = 13123;


    /**
     * True while saveAsDraft or doSendEmail runs prepareMessage. It stops the debounced auto-save
     * from running at the same time, and it makes prepareMessage attach the avatar, build
     * resources and set the status to PROCESSING.
     */
    private boolean mSendEmailStarted = false;

    /**
     * Sending account for the draft. When it is empty, initializeFromAccountAndPrepareEmail
     * resolves it from the circle's potential accounts; prepareMessage falls back to an empty
     * sender address.
     */
    private String mFromAccount;

    // Accumulated scroll distance while the editor is expanded
    private int mExpandedDy;

    /**
     * One-shot guard so onMeasureCompleted scrolls to a message only for the first measured
     * message.
     */
    private boolean mSmoothScrolled;

    // Cache & Fetch objects

    private String mReferenceMessageObjectIdDefault;
    /**
     * This flag and the object id above point at the newest message in the last default-filter
     * fetch. resetReferenceParent restores them as the reply parent, and while the id is set the
     * draft's subject gets a "Re: " prefix.
     */
    private boolean mReferenceIsImapDefault;
    /**
     * The current reply parent. It starts as the default, REPLY_ALL on a message switches it, and
     * prepareMessage links the draft to it unless it names the draft itself.
     */
    private String mReferenceMessageObjectId;
    private boolean mReferenceIsImap;

    /**
     * The full list from the last default-filter fetch. fetchMessages scans it to find cached
     * message bodies that contain the search text.
     */
    private ArrayList<EprivoMessage> mUnfilteredMessages;

    /**
     * Date of the newest message at the last default fetch. A later date on the next fetch means a
     * message arrived, which triggers the unread badge.
     */
    private Date mNewestMessageDate;

    /**
     * The first argument is the privacy sphere id and the second the activity circle id; they
     * reach the filter through initArguments.
     */
    public static ActivityMessagesConversationFragment newInstance(String sphereId, String circleId) {
        Bundle args = getBundle(sphereId, circleId);
        ActivityMessagesConversationFragment fragment = new ActivityMessagesConversationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores sphereId under KEY_CIRCLE_ID and circleId under KEY_TOPIC_ID, which is the pairing
     * initArguments reads back.
     */
    public static Bundle getBundle(String sphereId, String circleId) {
        Bundle args = new Bundle();
        args.putString(KEY_CIRCLE_ID, sphereId);
        args.putString(KEY_TOPIC_ID, circleId);
        return args;
    }

    public ActivityMessagesConversationFragment() {
        // Injection runs in the constructor, so every @Inject field is ready before onCreate
        // registers the picker and reads the arguments.
        EprivoApplication.component().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches each picked item and inserts all returned HTML snippets in one insertHtml call.
        // Once an item yields null, the later items of the same pick are skipped. A null list does
        // nothing, and an empty one leaves html empty so nothing is inserted.
        mPickMedia = registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(), uris ->
        {
            if (uris != null) {
                String html = "";
                String interimResult = "";
                for (Uri uri : uris) {
                    if (interimResult != null) {
                        interimResult = mQuickMessagingView.setAttachmentFromFileUri(uri, false);
                        if (interimResult != null) {
                            html += interimResult;
                        }
                    }
                }
                if (!TextUtils.isEmpty(html)) {
                    mQuickMessagingView.insertHtml(html);
                }
            }
        });
        // Runs after the launcher is registered and before initUI, so the filter already holds the
        // sphere and circle ids when initUI loads the circle.
        initArguments();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The composer has its own pause and stop handling, so each lifecycle step is forwarded to
        // it.
        mQuickMessagingView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mQuickMessagingView.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the Realm change listeners so no callback touches the fragment after it is
        // destroyed.
        unsubscribeMessageList(mSentMessages);
        unsubscribeMessageList(mReceivedMessages);
    }

    /**
     * Builds the auto-save pipeline: each onMessageChanged emits into it, and debounce waits for
     * one quiet second before saving. For example, edits at 0 s, 0.4 s and 0.9 s produce a single
     * save at about 1.9 s.
     */
    private void initEditor() {
        Timber.d("initEditor() called");
        // Auto-save once the content has not changed for a second
        if (mChangeEventsubscriber == null) {

            // Observable.create captures the subscriber as mChangeEventListenerSubject when
            // subscribe runs, which connects onMessageChanged to this pipeline.
            mChangeEventsubscriber = Observable.<Boolean>create(subscriber -> ActivityMessagesConversationFragment.this.mChangeEventListenerSubject = subscriber)
                    .debounce(1, TimeUnit.SECONDS, Schedulers.io())
                    .observeOn(Schedulers.immediate())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                            Timber.d("onCompleted: ");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e, "onError: ");
                        }

                        @Override
                        public void onNext(Boolean saved) {
                            // Stops saving once the fragment is no longer attached.
                            if (!isAdded() || mChangeEventsubscriber == null)
                                return;
                            try (Realm realm = RealmHelper.getRealmInstance()) {
                                // Skipped while saveAsDraft or doSendEmail is writing the same
                                // draft, so two saves never build it at once.
                                if (!mSendEmailStarted) {
                                    Timber.d("Auto save start: ");
                                    prepareMessage(realm, SMTPStatus.DRAFT_AC, false, false);
                                    Timber.d("Auto save done: ");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Resets the composer to a blank message. The empty object id makes the next prepareMessage
     * create a new draft record instead of overwriting the old one.
     */
    private void initNewMessage() {
        Timber.d("initNewMessage() called");
        if (mActivityCircle != null) {
            mQuickMessagingView.initWithCircle(mActivityCircle);
        }
        mQuickMessagingView.initNewMessage(true);
        setObjectId("");
        mSendFormat = SendFormat.TEXT;
        mSaveStatus = SaveStatus.MODIFIED;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Passes the current draft id so the composer can bind its state to that draft.
        if (mQuickMessagingView != null)
            mQuickMessagingView.onResume(getObjectId());

        if (mActivityCircle != null)
            mSignatureHtml = mActivityCircle.getSignatureHtml();

        // Repeats the draft or share setup only after a completed save and once the composer knows
        // its circle. A resume before onInitialized therefore skips it.
        if (mSaveStatus == SaveStatus.SAVED && mQuickMessagingView != null && mQuickMessagingView.getActivityCircle() != null)
            initMiniComposer();

        updateUI();
    }

    @Override
    protected LinearLayoutManager createLinearLayoutManager() {
        // A reversed layout draws position 0 at the bottom. With the newest message at index 0, it
        // sits just above the composer, and scrollToEnd targets position 0.
        LinearLayoutManager layout = new LinearLayoutManager(mAppContext, LinearLayoutManager.VERTICAL, true);
        layout.setStackFromEnd(true);
        return layout;
    }

    /**
     * Expects the arguments Bundle from newInstance. Each id is copied into the filter only when
     * its key is present.
     */
    private void initArguments() {
        if (getArguments().containsKey(KEY_CIRCLE_ID)) {
            getMessageFilter().setPrivacyCircleId(getArguments().getString(KEY_CIRCLE_ID));
        }
        if (getArguments().containsKey(KEY_TOPIC_ID)) {
            getMessageFilter().setActivityCircleId(getArguments().getString(KEY_TOPIC_ID));
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Loads the circle before the composer listener is set, because onInitialized hands this
        // circle to the composer.
        mActivityCircle = mEprivoMessageStoreManager.getActivityCircle(getRealm(), getMessageFilter().getActivityCircleId());

        mQuickMessagingView.setOnQuickActionsListener(new QuickMessagingView.OnQuickActionsListener() {
            @Override
            public void onInitialized() {
                if (mQuickMessagingView == null) {
                    return;
                }

                initEditor();
                // Each edit marks the draft modified and runs checkMembers, which shows the invite
                // dialog while the circle has no members.
                mQuickMessagingView.initEditor(html -> {
                    onMessageChanged();
                    checkMembers();
                });
                mQuickMessagingView.initWithCircle(mActivityCircle);

                initMiniComposer();

                // With several potential accounts and both flags false, no picker is shown; with
                // exactly one, that account is selected.
                initializeFromAccountAndPrepareEmail(false, false);

                // Save in background
                RxManager rxManager = new RxManager();
                // The first save runs on an io thread with its own Realm instance, using the same
                // DRAFT_AC status as the auto-save.
                rxManager.doInBackground(subscriber ->
                {
                    try (Realm realm = RealmHelper.getRealmInstance()) {
                        Timber.d("Initial save start: ");
                        prepareMessage(realm, SMTPStatus.DRAFT_AC, false, false);
                        Timber.d("Initial save done: ");
                    }
                }, Schedulers.io());

            }


            @Override
            public void onDevAction1() {
                scrollToEnd();
            }

            @Override
            public void onDevAction2() {
                // Scrolls smoothly to position 0, the bottom of the reversed list.
                smoothScrollToi(0);
            }

            @Override
            public void onChangeAccount() {
                // Clearing the account forces a lookup; promptSelection true shows the picker when
                // several accounts exist.
                mFromAccount = null;
                initializeFromAccountAndPrepareEmail(false, true);
                onMessageChanged();
            }

            @Override
            public void onAccountSelectedForMessage(String from) {
                // Accepts only an address from the circle's potential sending accounts. Any other
                // address leaves the current account unchanged.
                ArrayList<String> accounts = mActivityCircle.getPotentialFromAccounts(mUserManager);
                if (!CollectionUtils.isEmpty(accounts) && accounts.contains(from)) {
                    mFromAccount = from;
                    ActivityMessagesConversationFragment.this.onAccountSelectedForMessage(from, accounts, false);
                }
            }

            @Override
            public void onSubtopicSelected(String subtopic) {
                onMessageChanged();
            }

            @Override
            public void onAttachmentRemoved() {
                onMessageChanged();
                updateUI();
            }

            @Override
            public void onMessageChanged() {
                ActivityMessagesConversationFragment.this.onMessageChanged();

                updateUI();
            }


            @Override
            public void onResetReply() {
                // Drops a reply chosen with REPLY_ALL and goes back to the newest message as
                // parent; the draft is then marked modified so the change gets saved.
                resetReferenceParent();
                onMessageChanged();
            }

            @Override
            public void onAttachmentRequested() {
                // The attachment sheet opens only when the host activity is not locked. Choosing
                // an image goes through the usage disclosure and then the system photo picker; the
                // other actions go through handleActionClick, which hands back the camera target
                // file.
                if (isUnlocked()) {
                    List<MessageAction> actions = new ArrayList<>();
                    actions.add(MessageAction.ATTACH_TAKE_PHOTO);
                    actions.add(MessageAction.ATTACH_IMAGE);
                    actions.add(MessageAction.ATTACH_FILE);
                    MessageOptionsBottomsheetDialogFragment bottomsheetDialogFragment = MessageOptionsBottomsheetDialogFragment.newInstance(actions);
                    bottomsheetDialogFragment.setMessageActionHandler(new MessageAction.MessageActionHandler() {
                        @Override
                        public void initWithActions(EprivoMessage eprivoMessage, List<MessageAction> actions) {

                        }

                        @Override
                        public void onActionClicked(MessageAction action, EprivoMessage message) {
                            if (action == MessageAction.ATTACH_IMAGE) {
                                BaseActivity.discloseImageUsage(getContext(), new Action0() {
                                    @Override
                                    public void call() {
                                        mPickMedia.launch(new PickVisualMediaRequest.Builder()
                                                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE)
                                                .build());
                                    }
                                }, null);
                            } else {
                                MessageOptionsBottomsheetDialogFragment.handleActionClick(action, getBaseActivity(), REQUEST_TAKE_PHOTO, REQUEST_ADD_IMAGE, REQUEST_ADD_ATTACHMENT, new Action1<File>() {
                                    @Override
                                    public void call(File file) {
                                        mImageFile = file;
                                    }
                                });
                            }
                        }

                    }, null);
                    getBaseActivity().showDialog(bottomsheetDialogFragment);
                }

            }

            @Override
            public void handleSubscriptionExpired() {
                ActivityMessagesConversationFragment.this.handleSubscriptionExpired();
            }

            @Override
            public void updateSendFormat(SendFormat format) {
                ActivityMessagesConversationFragment.this.updateSendFormat(format);
            }

            @Override
            public void onSendMessage() {
                ActivityMessagesConversationFragment.this.onSendMessage();
            }

            @Override
            public void onOpenInComposer() {
                // Saves the draft first, so the full composer opens on the current content. After
                // the save, the inline editor is reset to a new message.
                saveAsDraft(() ->
                {

                        EprivoMessage eprivoMessage = mEprivoMessageStoreManager.getMessage(getRealm(), getObjectId(), false);
                        if (eprivoMessage != null) {
                            startActivity(MessageComposeActivity.getEditIntent(getContext(), eprivoMessage));
                            resetMessageEditor();
                            onMessageChanged();
                        }

                });
            }

            @Override
            public String getFromAddress() {
                return mFromAccount;
            }

            @Override
            public String getObjectId() {
                return mObjectId;
            }

            @Override
            public void onExpanded(boolean expanded) {
                updateUI();
            }

            @Override
            public EprivoMessage getLastMessage() {
                // The default reference, which is the newest message of the unfiltered thread.
                return mEprivoMessageStoreManager.getMessage(getRealm(), mReferenceMessageObjectIdDefault, mReferenceIsImapDefault);
            }
        });

        {
            // A small caret icon in the theme's icon colour for the scroll-down button.
            IconicsDrawable icon = new IconicsDrawable(getContext(), FontAwesome.Icon.faw_caret_down)
                    .color(UIUtils.getThemeColor(getBaseActivity(), R.attr.icon_color))
                    .sizeDp(5);
            mScrollDownButton.setImageDrawable(icon);
        }
    }

    /**
     * Returns false and shows an invite dialog only when a circle is loaded and has no members. It
     * returns true when there is no circle or at least one member.
     */
    private boolean checkMembers() {
        if (mActivityCircle != null && CollectionUtils.isEmpty(mActivityCircle.getMembers())) {
            AlertDialog.Builder alert = EprivoAlertDialogFactory.newBuilder(getBaseActivity());
            alert.setTitle(R.string.invite_more_members);
            alert.setMessage(getContext().getString(R.string.no_members_added));
            alert.setPositiveButton(getContext().getString(R.string.invite_members), (dialog, whichButton) -> {
                openCircleSettings(false);
            });
            alert.show();
            return false;
        }
        return true;
    }

    /**
     * Shared content from the launching intent takes priority over an existing draft.
     */
    private void initMiniComposer() {
        if (hasShareData()) {
            initWithShareData();
        } else {
            handleWithDraft();
        }
    }


    private void initWithShareData() {
        // Fills the composer from the intent extras, then removes the two keys so a later resume
        // does not apply the same share again.
        mQuickMessagingView.updateWithExtras(getBaseActivity().getIntent().getExtras());

        getBaseActivity().getIntent().removeExtra("KEY_ATTACHMENT");
        getBaseActivity().getIntent().removeExtra("KEY_BODY");

        // Remove all previous drafts
        String activityId = mActivityCircle.getCircleId();
        RealmResults<EprivoSMTPMessage> drafts = mEprivoMessageStoreManager.getDraftActivityCircleMessage(getRealm(), activityId);
        if (drafts.size() > 0) {
            // Cleanup old drafts in background
            getRealm().executeTransactionAsync(realm ->
            {
                List<EprivoSMTPMessage> draftList = mEprivoMessageStoreManager.getDraftActivityCircleMessage(realm, activityId);
                for (EprivoSMTPMessage eprivoMessage : draftList) {
                    eprivoMessage.deleteFromRealm();
                }
            });
        }
    }

    /**
     * Resumes the first draft returned for the circle, or starts a new message when there is none.
     * For example, with three drafts the first is loaded and the other two are deleted
     * asynchronously, matched by object id.
     */
    private void handleWithDraft() {
        String activityId = mActivityCircle.getCircleId();
        RealmResults<EprivoSMTPMessage> drafts = mEprivoMessageStoreManager.getDraftActivityCircleMessage(getRealm(), activityId);
        if (drafts.size() > 0) {
            EprivoSMTPMessage draftMessage = drafts.get(0);
            String newObjectId = draftMessage.getObjectId();
            setObjectId(newObjectId);

            mQuickMessagingView.updateWithDraft(draftMessage);

            if (drafts.size() > 1) {
                getRealm().executeTransactionAsync(innerRealm -> {
                    List<EprivoSMTPMessage> draftList = mEprivoMessageStoreManager.getDraftActivityCircleMessage(innerRealm, activityId);
                    for (EprivoSMTPMessage item : draftList) {
                        if (!item.getObjectId().equals(newObjectId)) {
                            item.deleteFromRealm();
                        }
                    }
                });
            }
        } else {
            initNewMessage();
        }
    }

    /**
     * Any exception, such as the one thrown when the intent has no extras and getExtras returns
     * null, counts as no share data.
     */
    private boolean hasShareData() {
        boolean hasData = false;
        try {
            Bundle extras = getBaseActivity().getIntent().getExtras();
            if (extras.containsKey("KEY_ATTACHMENT") || (extras.containsKey("KEY_BODY"))) {
                hasData = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasData;
    }

    @Override
    public void onToolbar2Clicked() {
        // When hosted by MainActivity, a toolbar click opens member editing.
        super.onToolbarClicked();
        if (getBaseActivity() instanceof MainActivity) {
            ((MainActivity) getBaseActivity()).onActivityMembersEditClicked();
        }
    }

    @Override
    public void openSettings() {
        super.openSettings();
        openCircleSettings(false);
    }

    /**
     * Opens the circle editor, and with invokeMembership true asks it to focus the members. When
     * the composer body is empty, the current draft record is also deleted asynchronously.
     */
    private void openCircleSettings(boolean invokeMembership) {
        {
            Intent intent = new Intent(getContext(), EditActivityCircleActivity.class);
            intent.putExtra("ACTIVITY_ID_TO_EDIT", mActivityCircle.getCircleId());
            if (invokeMembership)
                intent.putExtra("EXTRA_FOCUS_MEMBERS", true);
            getContext().startActivity(intent);

            if (TextUtils.isEmpty(mQuickMessagingView.getHtml())) {
                getRealm().executeTransactionAsync(realm ->
                {
                    EprivoMessage message = mEprivoMessageStoreManager.getMessage(realm, getObjectId());
                    if (message != null) {
                        ((RealmObject) message).deleteFromRealm();
                    }
                });
            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The request code addPrivacyFeatures uses. The returned feature set is applied to the
            // composer.
            case 26213: {
                if (resultCode == Activity.RESULT_OK) {
                    MessagePrivacyFeatures featureSet = (MessagePrivacyFeatures) data.getParcelableExtra("PRIVACY_SETTINGS");
                    mQuickMessagingView.updateWith(featureSet);
                    updateUI();
                }
                break;
            }
            case REQUEST_TAKE_PHOTO: {
                if (resultCode == Activity.RESULT_OK) {
                    if (mImageFile != null && !TextUtils.isEmpty(mImageFile.getAbsolutePath())) {
                        byte[] fileData = FileUtils.getRawFileData(mImageFile.getAbsolutePath());
                        // The name follows the pattern Camera_capture_yyyyMMdd_HHmmss.jpg in the
                        // device locale, which is what the lint suppression covers.
                        @SuppressLint("SimpleDateFormat") String filename = String.format("Camera_capture_%s.jpg", new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
                        if (fileData != null)
                            mQuickMessagingView.setInlineAttachment(UUID.randomUUID().toString(), fileData, filename, true);
                    } else {
                        Timber.d("Absolute path is null: ");
                    }
                }
                break;
            }
            case REQUEST_ADD_ATTACHMENT: {
                if (data != null) {
                    String html = "";
                    // A single pick arrives as data.getData(), while multi-select arrives as
                    // ClipData items. Both are attached, and their HTML is inserted together.
                    Uri uri = data.getData();
                    if (uri != null)
                        html += mQuickMessagingView.setAttachmentFromFileUri(uri, false);

                    if (data.getClipData() != null) {
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                            ClipData.Item item = data.getClipData().getItemAt(i);
                            if (item != null && item.getUri() != null)
                                html += mQuickMessagingView.setAttachmentFromFileUri(item.getUri(), false);
                        }
                    }
                    if (!TextUtils.isEmpty(html))
                        mQuickMessagingView.insertHtml(html);
                }
                break;
            }
        }
        // Runs for every result, including cancelled ones, so the draft is marked modified and the
        // screen refreshed after any return.
        onMessageChanged();
        updateUI();

    }

    /**
     * Refreshes the title, the filter bar, the dev-mode save colour and the end-date panel. On its
     * first call with a view it also loads the circle, which is what allows fetchMessages to run.
     */
    @Override
    public void updateUI() {
        super.updateUI();
        if (!isViewInitialized() || mInfoPanelContainer == null) {
            return;
        }
        updateTitle();

        if (!mIsCircleInitialized) {
            mIsCircleInitialized = true;
            // When initUI has already loaded the same circle id, hasChanged is false and no
            // refetch happens here; the first fetch then comes from initializeConversation.
            updateWithNewCircle(getMessageFilter().getPrivacySpehereId(), getMessageFilter().getActivityCircleId());
        }


        boolean showFilterContainer = false;
        boolean showFilterLabel = false;
        // An unread filter takes precedence over flagged for the label text; both show the label
        // and the filter container.
        if (getMessageFilter().getRead() == MessageFilter.Read.UNREAD) {
            mFilterLabel.setText(getString(R.string.unread).toLowerCase() + " " + getString(R.string.faw_chevron_down));
            showFilterContainer = true;
            showFilterLabel = true;
        } else if (getMessageFilter().getFlag() == MessageFilter.Flag.FLAGGED) {
            mFilterLabel.setText(getString(R.string.flagged).toLowerCase() + " " + getString(R.string.faw_chevron_down));
            showFilterContainer = true;
            showFilterLabel = true;
        }

        // A null subtopic means no subtopic filter, and an empty one means the main topic only.
        // The tag ends with a comma when a read or flag label comes before it, and otherwise with
        // the chevron glyph.
        if (getMessageFilter().getSubtopic() != null) {
            mFilterSubtopic.setVisibility(View.VISIBLE);
            mFilterSubtopic.setText(String.format("%s%s", getString(!TextUtils.isEmpty(getMessageFilter().getSubtopic()) ? R.string.subtopic_tag : R.string.main_topic_tag),
                    showFilterContainer ? "," : " " + getString(R.string.faw_chevron_down)));
            showFilterContainer = true;
        } else {
            mFilterSubtopic.setVisibility(View.GONE);
        }
        // Filtered by sender or search term
        List<String> options = new ArrayList<>();
        if (!CollectionUtils.isEmpty(getMessageFilter().getSenders())) {
            options.add("sender");
        }
        if (!TextUtils.isEmpty(getMessageFilter().getSearchConstrains())) {
            options.add("search term");
        }
        // Joins the active options with commas: a sender list plus search text gives "sender,
        // search term". A trailing ", " is added when a label or subtopic is already shown.
        String result = "";
        if (options.size() > 0) {
            for (String option : options) {
                if (!TextUtils.isEmpty(result)) {
                    result += ", ";
                }
                result += option;
            }
            if (showFilterContainer) {
                result += ", ";
            }
            showFilterContainer = true;
        }
        mFilterByPrefix.setText(getString(R.string.filtered_by) + " " + result);

        BindUtils.setVisibility(mFilterLabel, showFilterLabel ? View.VISIBLE : View.GONE);
        BindUtils.setVisibility(mFilterContainer, showFilterContainer ? View.VISIBLE : View.GONE);

        int saveStatusColorRes;
        // Dev mode only: the expand button's colour shows the save status and its glyph shows the
        // send format.
        if (EprivoApplication.isDevModeEnabled() && mQuickMessagingView != null) {
            switch (mSaveStatus) {
                case SAVED:
                    saveStatusColorRes = UIUtils.getThemeDrawableFromAttr(getContext(), R.attr.success);
                    break;
                case SAVING:
                    saveStatusColorRes = R.color.warning;
                    break;
                case MODIFIED:
                    saveStatusColorRes = UIUtils.getThemeDrawableFromAttr(getContext(), R.attr.colorAccent);
                    break;
                default:
                    saveStatusColorRes = R.color.accent;
            }
            if (mQuickMessagingView.getExpandButton() != null) {
                mQuickMessagingView.getExpandButton().setTextColor(getResources().getColor(saveStatusColorRes));
                mQuickMessagingView.getExpandButton().setText(mSendFormat == SendFormat.AUDIO ? R.string.faw_microphone : R.string.faw_file_text);
            }
        }
        if (mActivityCircle != null) {
            // The panel is shown while the end date is in the future or passed less than 7 days
            // ago, and only while the editor is collapsed. For example, an end date 3 days ago
            // shows the expired text, and one 30 days ahead shows the upcoming text.
            if (System.currentTimeMillis() - mActivityCircle.getEndDate() < TimeUnit.DAYS.toMillis(7)
            && !mQuickMessagingView.isExpanded()) {
                mInfoPanelContainer.setVisibility(View.VISIBLE);
                final int infoText = System.currentTimeMillis() > mActivityCircle.getEndDate() ? R.string.activity_circle_end_date_expired : R.string.activity_circle_end_date;
                mInfoText.setText(String.format(getString(infoText), DateFormatterUtils.format(mActivityCircle.getEndDate(), DateFormatterUtils.DateFormatter.MM_DD__YYYY_H_MM_AA)));
            } else {
                mInfoPanelContainer.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void toggleFilters() {
        super.toggleFilters();
        // A hidden label means no read or flag filter is active, so the toggle turns filters on.
        boolean filtersActive = mFilterLabel.getVisibility() == View.GONE;
        updateFilterState(filtersActive);

    }

    /**
     * Turning filters on defaults to unread when neither the read nor the flag filter is set, then
     * shows a toast. Turning them off resets both to ALL. Either way the list is queried again.
     */
    public void updateFilterState(boolean filtersActive) {
        if (isAdded() && mIsCircleInitialized) {
            if (filtersActive) {
                if (getMessageFilter().isFlagAndReadDefault()) {
                    getMessageFilter().setRead(MessageFilter.Read.UNREAD);
                }
                if (getMessageFilter().getFlag() == MessageFilter.Flag.FLAGGED) {
                    Toast.makeText(getContext(), "Filtered by flagged", Toast.LENGTH_LONG).show();
                } else if (getMessageFilter().getRead() == MessageFilter.Read.UNREAD) {
                    Toast.makeText(getContext(), "Filtered by unread", Toast.LENGTH_LONG).show();
                }
                mFilterContainer.setVisibility(View.VISIBLE);
            } else {
                getMessageFilter().setRead(MessageFilter.Read.ALL);
                getMessageFilter().setFlag(MessageFilter.Flag.ALL);
                mFilterContainer.setVisibility(View.GONE);
            }
            refetchMessages();
        }
    }


    @OnClick(R.id.ll_filter_container)
    void onFilterContainerClicked() {
        // Opens the filter sheet only when a read or flag filter is active.
        if (!getMessageFilter().isFlagAndReadDefault()) {
            mMessageFilterBottomsheetDialogFragment = MessageFilterBottomsheetDialogFragment.newInstance(getMessageFilter());
            mMessageFilterBottomsheetDialogFragment.show(getBaseActivity().getSupportFragmentManager(), MessageFilterBottomsheetDialogFragment.TAG);
            mMessageFilterBottomsheetDialogFragment.setItemClickListener(this);
        }
    }


    @OnClick(R.id.scrolld_down_layout_close)
    void onRemoveFilter() {
        // Clears every part of the filter, including the recorded object ids, so the next fetch
        // returns the full thread.
        getMessageFilter().setRead(MessageFilter.Read.ALL);
        getMessageFilter().setType(MessageFilter.Type.ALL);
        getMessageFilter().setFlag(MessageFilter.Flag.ALL);
        getMessageFilter().setSubtopic(null);
        getMessageFilter().setSenders(null);
        getMessageFilter().setSearchConstrains(null);
        getMessageFilter().setAutoClearConstrains(true);
        getMessageFilter().getObjectIds().clear();
        refetchMessages();
    }

    @Override
    public void onFilterMenuItemClicked(MessageFilter item, boolean changeView) {
        // Applies a clone, so later edits to the sheet's filter object do not change the active
        // filter unnoticed.
        if (item != null && !item.equals(getMessageFilter())) {
            setMessageFilter(item.clone());
            refetchMessages();
        }
    }



    /**
     * Stores both ids in the filter and reloads the circle. The list is queried again only when
     * the circle id differs from the one already loaded; an empty id clears the circle.
     */
    public void updateWithNewCircle(String privacyCircleId, String newCircleId) {
        Timber.d("updateWithNewTopic() called with: sphereId = [" + privacyCircleId + "], circleId = [" + newCircleId + "]");
        boolean hasChanged = false;
        getMessageFilter().setPrivacyCircleId(privacyCircleId);
        getMessageFilter().setActivityCircleId(newCircleId);
        if (!TextUtils.isEmpty(newCircleId)) {
            hasChanged = mActivityCircle == null || !mActivityCircle.getCircleId().equals(newCircleId);
            mActivityCircle = mEprivoMessageStoreManager.getActivityCircle(getRealm(), newCircleId);
        } else {
            mActivityCircle = null;
        }

        if (mActivityCircle != null) {
            updateTitle();
            if (hasChanged) {
                refetchMessages();
            }
        }
    }


    private void updateTitle() {
        if (isAdded()) {
            // The subtitle shows the member count and a chevron, for example "3 members" followed
            // by the glyph; with no members it is empty.
            getBaseActivity().setTitle(BaseActivity.ToolbarDisplayMode.SINGLE_SECONDARY, mActivityCircle.getSubject());
            if (!CollectionUtils.isEmpty(mActivityCircle.getMembers())) {
                int nrOfMembers = mActivityCircle.getMembers().size();
                getBaseActivity().setSubTitle(BaseActivity.ToolbarDisplayMode.SINGLE_SECONDARY, String.format("%s members %s", nrOfMembers, getString(R.string.faw_angle_right)));
            } else {
                getBaseActivity().setSubTitle(BaseActivity.ToolbarDisplayMode.SINGLE_SECONDARY, "");
            }
        }
    }


    /**
     * Removes the listeners from the old results before dropping them, so fetchMessages runs both
     * queries again with the current filter.
     */
    private void refetchMessages() {
        unsubscribeMessageList(mReceivedMessages);
        unsubscribeMessageList(mSentMessages);

        mReceivedMessages = null;
        mSentMessages = null;

        fetchMessages();
    }

    /**
     * Returns early before the first updateUI or before the view is bound. It builds the displayed
     * list from both result sets, applies the subtopic and search rules, updates the default reply
     * reference and the unread badge, and replaces the adapter's contents.
     */
    private void fetchMessages() {
        if (!isAdded() || !mIsCircleInitialized || mScrollDownButtonLayout == null) {
            return;
        }
        long TSStart = System.currentTimeMillis();

        if (mSentMessages == null) {
            mSentMessages = mEprivoMessageStoreManager.getAllSentMessagesInActivityCircle(getRealm(), getMessageFilter());
            addChangeListener(mSentMessages);
        }

        if (mReceivedMessages == null) {
            // Received messages are limited to the circle's potential sending accounts.
            String[] accounts = ArrayUtil.toArray(mActivityCircle.getPotentialFromAccounts(mUserManager));
            mReceivedMessages = mEprivoMessageStoreManager.getAllReceivedMessagesInActivityCircle(getRealm(), getMessageFilter(), accounts);
            addChangeListener(mReceivedMessages);
        }


        // After sorting, index 0 is taken as the newest message; it is used below as the default
        // reply reference.
        ArrayList<EprivoMessage> concatMessages = new ArrayList<>();
        concatMessages.addAll(mSentMessages);
        concatMessages.addAll(mReceivedMessages);
        EprivoMessageUtils.sortConversationHistory(concatMessages, true);

        // filter by topic
        if (getMessageFilter().getSubtopic() != null && mActivityCircle != null) {
            // Non-empty subtopic: a message is kept when its subject, with Re/Fwd removed and the
            // "circle subject: " prefix stripped, equals the subtopic. With circle subject "Trip",
            // "Re: Trip: Hotels" stays for "Hotels". Empty subtopic: only subjects that are
            // nothing but the circle subject stay, so "Trip" stays and "Trip: Hotels" is removed.
            CollectionUtils.remove(concatMessages, eprivoMessage ->
            {
                final String getSubject = EprivoMessageUtils.clearSubjectReFwd(eprivoMessage.getSubject());
                if (!TextUtils.isEmpty(getMessageFilter().getSubtopic())) {
                    final String getSubjectPostfix = getSubject.replace(mActivityCircle.getSubject() + ": ", "");
                    return !getMessageFilter().getSubtopic().equals(getSubjectPostfix);
                } else {
                    return !TextUtils.isEmpty(getSubject.replace(mActivityCircle.getSubject(), ""));
                }
            });
        }

        // With a non-default filter, the ids of the matching messages are recorded in the filter.
        // The result sets are dropped after removing their listeners, so the next fetch queries
        // again.
        if (!getMessageFilter().isDefault()) {
            // Each id is added once to the filter's object id list, which the filter carries into
            // its later queries.
            for (EprivoMessage eprivoMessage : concatMessages) {
                if (!getMessageFilter().getObjectIds().contains(eprivoMessage.getObjectId())) {
                    getMessageFilter().getObjectIds().add(eprivoMessage.getObjectId());
                }
            }
            unsubscribeMessageList(mSentMessages);
            unsubscribeMessageList(mReceivedMessages);
            mSentMessages = null;
            mReceivedMessages = null;

        }

        if (!CollectionUtils.isEmpty(concatMessages) && getMessageFilter().isDefault()) {
            EprivoMessage newestMessage = concatMessages.get(0);
            // Measures again on the first default fetch, when no reference exists yet, and again
            // whenever a newer message arrives.
            boolean forceMeasure = mReferenceMessageObjectIdDefault == null;
            mReferenceMessageObjectIdDefault = newestMessage.getObjectId();
            mReferenceIsImapDefault = EprivoMessageUtils.isIMAP(newestMessage);


            Date newestMessageDate = EprivoMessageUtils.getMessageDate(newestMessage);
            // A newer date than last time means a message arrived. All messages except the newest
            // are collapsed, and the scroll-down button and badge appear. The true tag keeps the
            // badge visible while scrolling.
            if (mNewestMessageDate != null && mNewestMessageDate.before(newestMessageDate)) {
                collapseAll(Collections.singletonList(mReferenceMessageObjectIdDefault));
                mScrollDownButtonLayout.setVisibility(View.VISIBLE);
                mUnreadIndicatorFab.setVisibility(View.VISIBLE);
                mUnreadIndicatorFab.setTag(true);
                forceMeasure = true;
            } else {
                mScrollDownButtonLayout.setVisibility(View.GONE);
                mUnreadIndicatorFab.setVisibility(View.GONE);
                mUnreadIndicatorFab.setTag(null);
            }
            mNewestMessageDate = newestMessageDate;

            // Every default fetch moves the current reply parent to the newest message, replacing
            // one chosen earlier with REPLY_ALL.
            updateReferencetoParent(newestMessage);
            onScrollStopped();
            if (forceMeasure) {
                mQuickMessagingView.checkIfContentisEmpty();
            }

            // Update unfiltered cached
            mUnfilteredMessages = concatMessages;
        }

        // Search also matches message bodies, but only for messages whose parsed content is
        // cached. The match is a case-sensitive contains on the plain text, and messages already
        // in the list are not added twice.
        if (!CollectionUtils.isEmpty(mUnfilteredMessages) && !TextUtils.isEmpty(getMessageFilter().getSearchConstrains())
        ) {
            for (EprivoMessage eprivoMessage : mUnfilteredMessages) {
                if (mEprivoCache.containsCache(eprivoMessage, true)) {
                    ParsedEprivoMessage parsedEprivoMessage = mEprivoCache.getFromCache(eprivoMessage, true);
                    if (parsedEprivoMessage != null && !TextUtils.isEmpty(parsedEprivoMessage.getBodyPlainText()) && parsedEprivoMessage.getBodyPlainText().contains(getMessageFilter().getSearchConstrains()) && !concatMessages.contains(eprivoMessage)) {
                        concatMessages.add(eprivoMessage);
                        Timber.d(String.format("Message found based on constraint %s in getBodyPlainText", getMessageFilter().getSearchConstrains()));
                    }
                }
            }
        }


        // Messages the cache marks invalid are skipped; the rest are queued for content fetching
        // when needed.
        for (EprivoMessage message : concatMessages) {
            // Skip invalid entries
            if (!mEprivoCache.isValid(message)) {
                continue;
            }

            isMessageAlreadyDisplayed(message);
            if (isMessageNeededToBeFetched(message)) {
                getMessagesToFetch().add(message);
            }
        }


        MessageConversationAdapter adapter = getMessageConversationAdapter();
        if (adapter != null) {
            // The whole list is replaced on each fetch; the change listeners handle later single
            // insertions.
            adapter.getMessages().clear();
            adapter.getMessages().addAll(concatMessages);
            adapter.notifyDataSetChanged();

            mNoMessages.setVisibility(CollectionUtils.isEmpty(concatMessages) ? View.VISIBLE : View.GONE);
            mNoMessages.setText(getMessageFilter().isDefault() ? R.string.no_messages_in_activity : R.string.no_messages_with_filter);
        }

        // URL navigation message view
        if (getBaseActivity() instanceof MainActivity) {
            // When MainActivity was opened for a specific message, that message is expanded, and
            // the list scrolls to its position after 3 seconds, giving the rows time to lay out.
            String messageObjectIdSelected = ((MainActivity) getBaseActivity()).getMessageObjectIdSelected();
            if (!TextUtils.isEmpty(messageObjectIdSelected)) {
                for (EprivoMessage message : concatMessages) {
                    if (messageObjectIdSelected.equals(message.getObjectId())) {
                        mEprivoCache.detailCacheGet(message.getObjectId()).setMessageExpanded(true);
                        onMessageExpanded(message.getObjectId(), EprivoMessageUtils.isIMAP(message), true);

                        int position = concatMessages.indexOf(message);
                        RxManager.executeLaterOnMain(3, TimeUnit.SECONDS, subscriber ->
                        {
                            try {
                                if (isAdded()) {
                                    mMessageContentList.smoothScrollToPosition(position);
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        });
                    }
                }
            }
        }


        // update message count for initial load
        if (getMessageFilter().isDefault()) {
            // The count is stored only for the default filter, so it reflects the whole thread and
            // not a filtered subset.
            getRealm().executeTransactionAsync(
                    realm ->
                    {
                        ActivityCircle activityCircle = mEprivoMessageStoreManager.getActivityCircle(realm, getMessageFilter().getActivityCircleId());
                        activityCircle.setMessageCount(concatMessages.size());
                    });
        }


        updateUI();
        Timber.w("Method profile: fetchMessages -> : " + (System.currentTimeMillis() - TSStart) + " ms");
    }

    /**
     * Makes the message the current reply parent and shows it in the composer; the last flag tells
     * the composer whether it is the default parent.
     */
    private void updateReferencetoParent(EprivoMessage parent) {
        if (parent != null) {
            mReferenceMessageObjectId = parent.getObjectId();
            mReferenceIsImap = EprivoMessageUtils.isIMAP(parent);
            if (mQuickMessagingView != null) {
                mQuickMessagingView.displayReferences(getBaseActivity(), parent, false, mReferenceMessageObjectId.equals(mReferenceMessageObjectIdDefault));
            }
        }
    }


    /**
     * Updates the circle in the background from the assembled message: it fills an empty or
     * placeholder subject, applies owner and member metadata from the headers, and refreshes the
     * title on the UI thread. When the message is the default reference, its headers may also
     * update the stored references.
     */
    @Override
    public void onMessageAssembled(String objectId, boolean isImap, ParsedEprivoMessage parsedEprivoMessage) {
        super.onMessageAssembled(objectId, isImap, parsedEprivoMessage);
        Timber.d("onMessageAssembled() called with: objectId = [" + objectId + "], isImap = [" + isImap + "], parsedEprivoMessage = [" + parsedEprivoMessage + "]");

        String circleId = mActivityCircle.getCircleId();
        RxManager.sDoInBackground(
                subscriber ->
                {
                    try (Realm realm = RealmHelper.getRealmInstance()) {
                        ActivityCircle activityCircle = mEprivoMessageStoreManager.getActivityCircle(realm, circleId);

                        boolean isInTransition = beginTransaction(realm);

                        // Check if subject needs to be synced
                        if (TextUtils.isEmpty(activityCircle.getSubject()) || activityCircle.getSubject().contains("Confidential" + " Message - ID: ")) {
                            // A circle subject that is empty or contains the placeholder text
                            // takes the assembled message's subject after clearSubjectReFwd.
                            activityCircle.setSubject(EprivoMessageUtils.clearSubjectReFwd(parsedEprivoMessage.getHeader().subject()));
                        }

                        ActivityCircle.Metadata metadata = null;
                        if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-ActivityCircle-Metadata", parsedEprivoMessage.getHeader())) {
                            // The metadata header holds Base64-encoded JSON; without the header,
                            // the owner and member update runs with null metadata.
                            String jsonData = StringUtils.fromBase64(EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-ActivityCircle-Metadata", parsedEprivoMessage.getHeader()));
                            metadata = ActivityCircle.Metadata.fromJson(jsonData);
                        }

                        mEprivoMessageStoreManager.updateActivityCircleOwnerAndMembers(realm, activityCircle, metadata);

                        // Commits only when beginTransaction reported that this call opened the
                        // transaction.
                        if (isInTransition) {
                            commitTransaction(realm);
                        }

                        RxManager.sRunOnUIThread(() ->
                        {
                            updateTitle();
                        });
                    }
                },
                null, Schedulers.io());


        // Update references if message has subsequnet header
        if (!TextUtils.isEmpty(mReferenceMessageObjectIdDefault) && mReferenceMessageObjectIdDefault.equals(objectId)) {
            // Runs only for the default reference. When updateReferences reports a change, the
            // list is fetched again on the UI thread.
            RxManager.sDoInBackground(
                    subscriber ->
                    {
                        try (Realm realm = RealmHelper.getRealmInstance()) {
                            EprivoMessage eprivoMessage = mEprivoMessageStoreManager.getMessage(realm, objectId, isImap);
                            boolean updateAgain = mEprivoMessageStoreManager.updateReferences(realm, eprivoMessage, parsedEprivoMessage.getHeader());
                            if (updateAgain) {
                                RxManager.sRunOnUIThread(() -> fetchMessages());
                            }
                        }
                    },
                    null, Schedulers.io());
        }
    }

    /**
     * When the circle has no owner id, runs updateActivityCircleOwnerAndMembers in the background
     * with no metadata, reloading the circle by id in a fresh Realm.
     */
    private void checkIfOwnerShouldBeUpdated() {
        boolean requestInfo = TextUtils.isEmpty(mActivityCircle.getOwnerID());
        String circleId = mActivityCircle.getCircleId();
        if (requestInfo) {
            RxManager.sDoInBackground(subscriber ->
                    {
                        try (Realm realm = RealmHelper.getRealmInstance()) {
                            ActivityCircle activityCircle = mEprivoMessageStoreManager.getActivityCircle(realm, circleId);
                            boolean isInTransition = beginTransaction(realm);

                            mEprivoMessageStoreManager.updateActivityCircleOwnerAndMembers(realm, activityCircle, null);

                            if (isInTransition) {
                                commitTransaction(realm);
                            }
                        }
                    }
            );

        }
    }


    /**
     * Restores the default reply parent, the newest message, and shows it in the composer as the
     * default reference.
     */
    private void resetReferenceParent() {
        mReferenceMessageObjectId = mReferenceMessageObjectIdDefault;
        mReferenceIsImap = mReferenceIsImapDefault;
        EprivoMessage parent = mEprivoMessageStoreManager.getMessage(getRealm(), mReferenceMessageObjectId, mReferenceIsImap);
        mQuickMessagingView.displayReferences(getBaseActivity(), parent, false, mReferenceMessageObjectId.equals(mReferenceMessageObjectIdDefault));
    }

    private void addChangeListener(RealmResults<?> realmList) {
        if (realmList != null) {
            try {
                // Applies fine-grained changes instead of a full refetch: each inserted row is
                // added to the adapter, and a new message still processing scrolls the list to the
                // bottom.
                realmList.addChangeListener((results, changeSet) ->
                {
                    if (!isAdded()) {
                        return;
                    }

                    mNoMessages.setVisibility(CollectionUtils.isEmpty(results) ? View.VISIBLE : View.GONE);
                    long TSStart = System.currentTimeMillis();
                    for (int index : changeSet.getInsertions()) {
                        EprivoMessage message = (EprivoMessage) results.get(index);
                        Timber.d("ChangeListener: + Message " + message);

                        mMessageConversationAdapter.insertMessage(message);
                        if (message.isProcessing()) {
                            smoothScrollToi(0);
                        }
                    }

                    List<EprivoMessage> deletedItems = new ArrayList<>();
                    // For deletions, the removed rows are the valid adapter items found in neither
                    // result set any more. When none can be found that way, the whole list is
                    // fetched again.
                    if (changeSet.getDeletionRanges().length > 0) {
                        for (EprivoMessage existingItem : mMessageConversationAdapter.getMessages()) {
                            if (mEprivoCache.isValid(existingItem) && !mSentMessages.contains(existingItem) && !mReceivedMessages.contains(existingItem)) {
                                deletedItems.add(existingItem);
                            }
                        }
                    }

                    if (changeSet.getDeletionRanges().length > 0) {
                        if (!CollectionUtils.isEmpty(deletedItems)) {
                            mMessageConversationAdapter.deleteMessages(deletedItems);
                        } else {
                            refetchMessages();
                        }
                    }
                    Timber.d("changeset applied: " + (System.currentTimeMillis() - TSStart) + " ms");
                });
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Null results are ignored; this is safe to call before the first fetch.
     */
    private void unsubscribeMessageList(RealmResults<?> realmList) {
        if (realmList != null) {
            realmList.removeAllChangeListeners();
        }
    }


    /**
     * Delayed by 100 ms and run on the main thread. The adapter is built once; after its view
     * holders are pre-inflated it is attached, messages are fetched, key and owner lookups start,
     * and the list jumps to the newest message. The lock state follows session expiry.
     */
    @Override
    public void initializeConversation() {
        RxManager.executeLaterOnMain(100, TimeUnit.MILLISECONDS, subscriber ->
        {
            if (isAdded() && isViewInitialized()) {
                setLocked(mSessionManager.isExpired());
                if (mMessageConversationAdapter == null) {
                    final RecyclerItemTouchHelper swipeDismissListener = new RecyclerItemTouchHelper();
                    final ItemTouchHelperExtension callback = new ItemTouchHelperExtension(swipeDismissListener);
                    callback.attachToRecyclerView(mMessageContentList);
                    setMessageConversationAdapter(new MessagesInActivityCircleAdapter(mAppContext, getBaseActivity(), getRealm(), mActivityCircle.getCircleId(), mActivityCircle.getSubject(), getMessageOperationListener(), this, callback, swipeDismissListener, getMessageFilter()));
                    mMessageConversationAdapter.setHasStableIds(true);
                    // The callback checks isAdded because pre-inflation finishes later, when the
                    // fragment may already be detached.
                    mMessageConversationAdapter.preinflateViewHolders(mMessageContentList, new CallbackSubscriber() {
                        @Override
                        public void onResult(Object result, Throwable th) {
                            // Configure the adapter only if fragment is attached
                            if (isAdded()) {
                                mMessageContentList.setAdapter(mMessageConversationAdapter);
                                fetchMessages();

                                fetchPoolKeys();
                                onMessageChanged();
                                scrollToEnd();
                                checkIfOwnerShouldBeUpdated();
                            }
                        }
                    });
                }
                // The tag marks the list as configured, so repeated calls do not add a second
                // decoration or scroll listener.
                if (mMessageContentList.getTag() == null) {
                    mMessageContentList.setDrawingCacheEnabled(true);
                    mMessageContentList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    mMessageContentList.setItemViewCacheSize(10);
                    mMessageContentList.getRecycledViewPool().setMaxRecycledViews(0, 10);
                    mMessageContentList.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view,
                                                   RecyclerView parent, RecyclerView.State state) {
                            // Distance between items
                            outRect.bottom = (int) getResources().getDimension(R.dimen.padding_small);
                        }
                    });

                    setLinearLayoutManager(createLinearLayoutManager());
                    setSmoothScroller(new LinearSmoothScroller(getContext()) {
                        @Override
                        protected int getVerticalSnapPreference() {
                            // SNAP_TO_START makes smooth scrolls align the target item's start
                            // with the list's start.
                            return LinearSmoothScroller.SNAP_TO_START;
                        }
                    });
                    mMessageContentList.setLayoutManager(getLinearLayoutManager());
                    mMessageContentList.setHasFixedSize(true);
                    mMessageContentList.setNestedScrollingEnabled(false);
                    mMessageContentList.setTag(true);

                    mMessageContentList.addOnScrollListener(new RecyclerView.OnScrollListener() {

                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                onScrollStopped();
                            }
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);


                            LinearLayoutManager llm = (LinearLayoutManager) mMessageContentList.getLayoutManager();
                            int firstVisible = llm.findFirstVisibleItemPosition();

                            // In the reversed list, the first visible position is the lowest row
                            // on screen. At 2 or more, the two newest messages are out of view
                            // below and the button appears.
                            mScrollDownButtonLayout.setVisibility(firstVisible >= 2 ? View.VISIBLE : View.GONE);

                            if (mUnreadIndicatorFab.getTag() == null) {
                                mUnreadIndicatorFab.setVisibility(View.GONE);
                            }
                            // Collapse editor
                            if (mQuickMessagingView.isExpanded() && (System.currentTimeMillis() - mQuickMessagingView.getLastNewMessage()) > TimeUnit.SECONDS.toMillis(5)) {
                                // Scroll distance adds up only while the editor is expanded and no
                                // message was sent in the last 5 seconds. Past 200 px in either
                                // direction it collapses: scrolls of 80, 80 and 80 reach 240 and
                                // collapse the editor.
                                mExpandedDy = mExpandedDy + dy;
                                if (Math.abs(mExpandedDy) > 200) {
                                    mQuickMessagingView.collapseEditor(false);
                                    UIUtils.hideKeyboard(mQuickMessagingView);
                                    mExpandedDy = 0;
                                }
                            }
                        }
                    });


                    onScrollStopped();
                }
            }
        });
    }


    @Override
    public void onMessageExpanded(String objectId, boolean isImap, boolean notifyAdapter) {
        // Expanding a message collapses the composer, leaving room for the message.
        super.onMessageExpanded(objectId, isImap, notifyAdapter);
        if (mQuickMessagingView != null)
            mQuickMessagingView.collapseEditor(false);
    }

    private void scrollToEnd() {
        // Position 0 is the newest message, shown at the bottom of the reversed layout.
        mMessageContentList.scrollToPosition(0);
    }

    @Override
    public void onMeasureCompleted(EprivoMessage eprivoMessage) {
        super.onMeasureCompleted(eprivoMessage);
        // Scrolls right away and again after one second, so the target is reached even if rows
        // above it change height in the meantime.
        if (!mSmoothScrolled) {
            mSmoothScrolled = true;
            RxManager.executeLaterOnMain(1, TimeUnit.SECONDS, subscription -> onSmoothScrollToMessage(eprivoMessage.getMessageIdToken()));
            onSmoothScrollToMessage(eprivoMessage.getMessageIdToken());
        }
    }

    /**
     * Marks the draft modified and feeds the debounced auto-save; before initEditor it only
     * changes the status.
     */
    private void onMessageChanged() {

        Timber.d("onMessageChanged() called");
        mSaveStatus = SaveStatus.MODIFIED;
        if (mChangeEventListenerSubject != null) {
            mChangeEventListenerSubject.onNext(true);
        }
    }

    private void updateSendFormat(SendFormat format) {
        mSendFormat = format;
        onMessageChanged();
    }


    /**
     * Builds or updates the circle draft in the given Realm and returns the managed SMTP message,
     * or null on failure. A SAVED, non-audio draft only gets its status written. Otherwise it sets
     * the recipients, subject, body, privacy options and references, builds the MIME message with
     * circle headers, writes it to the draft file and stores the record and its thread. It may run
     * on an io thread and posts UI work to the main thread.
     */
    private EprivoSMTPMessage prepareMessage(Realm realm, SMTPStatus status, boolean generateDevSnapshot, boolean closeEditor) {
        Timber.d("prepareMessage() called with: " + System.lineSeparator() +
                "    realm = [" + realm + "]" + System.lineSeparator() +
                "    status = [" + status + "]" + System.lineSeparator() +
                "    isDevMessage = [" + generateDevSnapshot + "]" + System.lineSeparator() +
                "    isFinishing = [" + closeEditor + "]");


        long TSStart = System.currentTimeMillis();

        Timber.tag("BSZ").d("prepareMessage started: ts: " + TSStart + " for message " + getObjectId() + " with status " + status + " with save status " + mSaveStatus + " with send format " + mSendFormat);

        try {
            Timber.d("Marker:   1");
            ActivityCircle activityCircle = mEprivoMessageStoreManager.getActivityCircle(realm, getMessageFilter().getActivityCircleId());
            EprivoSMTPMessage smtpMessage = null;
            Timber.d("Marker:   2");
            if (!TextUtils.isEmpty(getObjectId())) {
                smtpMessage = mEprivoMessageStoreManager.getSMTPMessage(realm, getObjectId());
            }
            Timber.d("Marker:   3");
            // No stored draft for the current id: a new object id and message token are generated,
            // the id becomes mObjectId, and a new DRAFT_AC record with the circle ids is prepared.
            if (smtpMessage == null) {
                String objectId = EprivoMessageUtils.generateObjectId();
                String token = EprivoMessageUtils.generateMessageIdentifierToken();
                Timber.d("Marker:   4");
                if (EprivoApplication.isDevModeEnabled() && mQuickMessagingView != null) {
                    mQuickMessagingView.setTag(token);
                }
                setObjectId(objectId);
                // Posted to the UI thread because this method runs on background threads.
                RxManager.sRunOnUIThread(() -> mQuickMessagingView.initNewMessage(false));
                Timber.d("Marker:   5");
                Timber.d("prepareMessage: New draft message");

                Timber.d("Marker:   6");
                smtpMessage = new EprivoSMTPMessage();
                smtpMessage.setStatus(SMTPStatus.DRAFT_AC.getName());
                smtpMessage.setCreatedAt(new Date());
                smtpMessage.setObjectId(objectId);
                smtpMessage.setMessageIdToken(token);
                smtpMessage.setPrivacyCircleId(getMessageFilter().getPrivacySpehereId());
                smtpMessage.setActivityCircleId(getMessageFilter().getActivityCircleId());
                smtpMessage.setAction("ACTION_REPLY_ALL");
            }
            Timber.d("Marker:   7");
            // Binds the recorder to the draft id, so recordings belong to this draft.
            mVoiceMessageRecorder.initWith(smtpMessage.getObjectId());

            // Short path: text drafts already SAVED only get the new status. Audio drafts always
            // take the full path.
            if (mSaveStatus == SaveStatus.SAVED && mSendFormat != SendFormat.AUDIO) {
                Timber.d("Marker:   74");
                Timber.d("prepareMessage: Already saved");
                boolean isInTransition = beginTransaction(realm);
                smtpMessage.setStatus(status.getName());
                Timber.d("Marker:   75");

                if (isInTransition) {
                    commitTransaction(realm);
                }
                Timber.d("Marker:   76");
                if (EprivoApplication.isDevModeEnabled())
                    RxManager.sRunOnUIThread(() -> updateUI());
                Timber.tag("BSZ").w("Prepare message finished: " + (System.currentTimeMillis() - TSStart) + " ms ts " + TSStart + " for message " + getObjectId() + " with status " + status);
                return smtpMessage;
            } else {
                // Marks the rebuild in progress; it becomes SAVED only after the commit at the
                // end.
                mSaveStatus = SaveStatus.SAVING;
                if (EprivoApplication.isDevModeEnabled())
                    RxManager.sRunOnUIThread(() -> updateUI());
            }

            Timber.d("Marker:   8");

            // The stored options are reused, so the 12-character web code is generated on the
            // first save only; later saves parse it back from the JSON written at the end.
            MessageSendOptions sendOptions = null;
            if (!TextUtils.isEmpty(smtpMessage.getSendOptions())) {
                Timber.d("Marker:   9");
                sendOptions = MessageSendOptions.fromJSON(smtpMessage.getSendOptions());
            }
            Timber.d("Marker:   10");
            if (sendOptions == null) {
                sendOptions = new MessageSendOptions();
                sendOptions.setWebAuthenticationCode(StringUtils.generateRandom_a_z_A_Z_0_9_String(12));
                Timber.d("Marker:   11");
            }
            Timber.d("Marker:   12");
            // Links the draft to the chosen reply parent unless the reference is the draft itself.
            if (!TextUtils.isEmpty(mReferenceMessageObjectId) && !mReferenceMessageObjectId.equals(mObjectId)) {
                Timber.d("Marker:   13");
                sendOptions.setParentObjectId(mReferenceMessageObjectId);
                sendOptions.setParentIsImap(mReferenceIsImap);
                Timber.d("Marker:   14");
                if (!TextUtils.isEmpty("ACTION_REPLY_ALL")) {
                    sendOptions.setSetFlagOnParent(2);
                }
                Timber.d("Marker:   15");
            }


            // Restricts the allowed recipients to the circle's members when it has any.
            if (!CollectionUtils.isEmpty(activityCircle.getMembers())) {
                sendOptions.setAllowedRecipients(activityCircle.memberstoList());
                Timber.d("Marker:   16");
            }
            mQuickMessagingView.setWebCode(sendOptions.getWebAuthenticationCode());
            Timber.d("Marker:   17");
            // Opens the write transaction that the copyToRealm and commit at the end close.
            beginTransaction(realm);
            HashMap<String, String> inlineAttachments = new HashMap<>();
            List<Attachment> attachments = new ArrayList<>();
            String html = "";

            Timber.d("Marker:   18");
            // An empty string stands in when no account is chosen, so the address and contact
            // lookups below get a non-null value.
            final String from = !TextUtils.isEmpty(mFromAccount) ? (mFromAccount) : "";
            Timber.d("Marker:   19");
            UserAccount account = mUserManager.getUserData().getUserAccount(from);
            Address fromAddress = new Address();
            fromAddress.setMailbox(from);

            // Virtual sending addresses are stored on the message; any other address clears that
            // field.
            if (EprivoMessageUtils.isVirtualAddress(from)) {
                smtpMessage.setVirtualAccountAddress(from);
            } else {
                smtpMessage.setVirtualAccountAddress(null);
            }
            Timber.d("Marker:   20");
            if (account != null) {
                fromAddress.setDisplayName(account.getFullName());
                Timber.d("Marker:   21");
            }


            // Privacy features & recipents
            boolean isPrivateMode = false;
            MessagePrivacyFeatures messagePrivacyFeatures;
            List<String> selectMembersAddress = null;


            // Keeps only selected addresses that match a circle member's id; with no composer, no
            // selection is read.
            if (mQuickMessagingView != null) {
                isPrivateMode = mQuickMessagingView.isSendModePrivate();
                selectMembersAddress = mQuickMessagingView.getSelectedMembers();
                // Verify if selected recipients are valid members
                CollectionUtils.remove(selectMembersAddress, recipient ->
                {
                    for (EprivoContactEntry member : activityCircle.getMembers()) {
                        if (member != null && !TextUtils.isEmpty(member.getEprivoID()) && member.getEprivoID().equals(recipient)) {
                            return false;
                        }
                    }
                    return true;
                });
            }

            try {
                // Privacy features / invitees
                {
                    // The circle subject plus the selected subtopic, then "Re: " once the thread
                    // has a default reference. For example, "Trip" with subtopic "Hotels" in a
                    // thread with messages becomes "Re: Trip: Hotels".
                    String subject = StringUtils.cleanup(activityCircle.getSubject());
                    ActivityOptions options = ActivityOptions.fromJSON(activityCircle.getOptions());
                    if (!TextUtils.isEmpty(options.getSelectedSubtopic())) {
                        subject += (": " + options.getSelectedSubtopic());
                    }

                    if (!TextUtils.isEmpty(mReferenceMessageObjectIdDefault)) {
                        smtpMessage.setSubject(String.format("Re: %s", EprivoMessageUtils.clearSubjectReFwd(StringUtils.cleanup(subject))));
                        Timber.d("Marker:   22");
                    } else {
                        smtpMessage.setSubject(subject);
                        Timber.d("Marker:   23");
                    }


                    // The send date and version both come from this call's start time, so each
                    // save gets a new version.
                    smtpMessage.setSendDate(new Date(TSStart));
                    smtpMessage.setVersion(String.valueOf(TSStart));
                    Timber.d("Marker:   24");
                    smtpMessage.setSendMode(isPrivateMode ? SendMode.PRIVATE.name() : SendMode.NOT_PRIVATE.name());
                    // Selected members, otherwise all members and the owner
                    Timber.d("prepareMessage: Recipients");
                    // Recipients are the selected members, or else all members plus the owner when
                    // the owner is not already among them. The sender's own contact is removed
                    // next.
                    RealmList<EprivoContactEntry> recipients = new RealmList<>();
                    if (!CollectionUtils.isEmpty(selectMembersAddress)) {
                        List<EprivoContactEntry> recipientsList = mEprivoContactManager.getContactsFromAddress(realm, selectMembersAddress, isPrivateMode);
                        recipients.addAll(recipientsList);
                    } else {
                        recipients.addAll(activityCircle.getMembers());
                        Timber.d("Marker:   25");

                        EprivoContactEntry owner = mEprivoContactManager.getEprivoContact(realm, activityCircle.getOwnerID());
                        if (owner != null && !recipients.contains(owner)) {
                            recipients.add(owner);
                        }
                        Timber.d("Marker:   26");
                    }


                    // Remove sender account
                    recipients.remove(mEprivoContactManager.getEprivoContact(realm, from));
                    Timber.d("Marker:   27");
                    smtpMessage.setToRecipients(recipients);

                    smtpMessage.setCcRecipients(new RealmList<>());
                    smtpMessage.setBccRecipients(new RealmList<>());
                    Timber.d("Marker:   28");
                    // Invitees and contacts to invite are recorded only in private mode; otherwise
                    // the invitee list is cleared.
                    if (!isPrivateMode) {
                        smtpMessage.setInviteeList("");
                    } else {
                        smtpMessage.setInviteeList(mQuickMessagingView.serializeInvitees());
                        Timber.d("Marker:   29");
                        List<Contact> invitees = mQuickMessagingView.getNonEprivoRecipients();
                        for (Contact contact : invitees) {
                            mEprivoContactManager.addContactToBeInvited(realm, contact);
                        }

                        Timber.d("Marker:   30");
                    }

                    Timber.d("prepareMessage: Privacy features: " + isPrivateMode);
                    // Non-private messages carry no privacy features; private ones use the
                    // composer's selection.
                    if (!isPrivateMode) {
                        messagePrivacyFeatures = MessagePrivacyFeatures.noFeatures();
                    } else {
                        messagePrivacyFeatures = mQuickMessagingView.getMessagePrivacyFeatures();
                    }

                    smtpMessage.initWith(messagePrivacyFeatures);
                    Timber.d("Marker:   31");

                    // Attachments come from the composer's cached parsed message, converted to
                    // MailCore attachments.
                    final ParsedEprivoMessage cachedAttachments = mQuickMessagingView.getCachedEprivoMessage();
                    if (cachedAttachments != null) {
                        attachments = cachedAttachments.toMailcoreAttachments();
                        Timber.d("Marker:   32");
                    } else {
                        attachments = new ArrayList<>();
                        Timber.d("Marker:   33");
                    }
                    Timber.d("prepareMessage: attachments " + attachments.size());
                    // Cleared on every save and set again only for an audio body.
                    sendOptions.setPathToVoiceRecord("");

                    // Remove voice message (can be added w/o changing the format)
                    CollectionUtils.remove(attachments, att -> "voice-email.m4a".equals(att.filename()));


                    Timber.d("Marker:   34");
                    // Voice email first
                    if (mSendFormat == SendFormat.AUDIO && mVoiceMessageRecorder.hasRecord()) {
                        // The audio body embeds the recording as Base64 in the raw template and
                        // puts the editor text with its signature in the text slot. An empty
                        // recording path embeds an empty array.
                        Timber.d("prepareMessage: AUDIO content");
                        smtpMessage.setFormat(SendFormat.AUDIO.getFormat());

                        sendOptions.setPathToVoiceRecord(mVoiceMessageRecorder.getLastAudioDestination());
                        Timber.d("Marker:   35");
                        byte[] audioData = TextUtils.isEmpty(sendOptions.getPathToVoiceRecord()) ? new byte[0] : FileUtils.getRawFileData(sendOptions.getPathToVoiceRecord());
                        Timber.d("Marker:   36");
                        html = FileUtils.readRawFilecontent(getContext(), R.raw.voice_message_template)
                                .replace("[BASE_64_DATA]", StringUtils.toBase64FromByteArray(audioData));
                        Timber.d("Marker:   36");

                        html = html.replace("[EPRIVO_TEXT_CONTENT]", EprivoMessageUtils.updateSignature(mAppContext, isPrivateMode ? SendMode.PRIVATE : SendMode.NOT_PRIVATE, true, true, mQuickMessagingView.getHtml(), mUserManager.isLicenseExpired(), mSignatureHtml) + "<br><br>");
                        Timber.d("Marker:   38");

                        Timber.d("Marker:   39");
                    } else {
                        // The text body is the editor HTML plus two line breaks, passed through
                        // updateSignature, and the stored format is switched to TEXT if it
                        // differs.
                        Timber.d("prepareMessage: TEXT content");
                        // Handle signature here
                        html = EprivoMessageUtils.updateSignature(mAppContext, isPrivateMode ? SendMode.PRIVATE : SendMode.NOT_PRIVATE, true, true, mQuickMessagingView.getHtml() + "<br><br>", mUserManager.isLicenseExpired(), mSignatureHtml);
                        Timber.d("Marker:   41");

                        sendOptions.setShowSignature(true);

                        final String currentFormat = SendFormat.TEXT.getFormat();
                        if (!currentFormat.equals(smtpMessage.getFormat())) {
                            smtpMessage.setFormat(currentFormat);
                        }
                        Timber.d("Marker:   42");
                    }
                    // Bodies without a Content-Type meta tag, including an empty body, are wrapped
                    // in the full message HTML.
                    if (TextUtils.isEmpty(html) || !html.contains("<meta http-equiv=\"Content-Type\"")) {
                        html = MessageBuildUtils.wrapMessageBody(getContext(), html);
                        Timber.d("Marker:   43");
                    }


                    // Update personal note
                    {
                        // The personal note needs private mode, and either the checkbox ticked or
                        // non-app recipients present.
                        boolean addPersonalNote = mQuickMessagingView.mAddPersonalNoteCB.isChecked();
                        boolean hasNonEprivoRecipients = mQuickMessagingView.hasNonEprivoRecipients();

                        Timber.d("prepareMessage: Personal note: is checekd " + addPersonalNote + " has non eprivo " + hasNonEprivoRecipients);


                        // && binds tighter than ||, so the note is cleared when the message is not
                        // private, or when the note is unticked and every recipient is an app
                        // user. A private message with one non-app recipient keeps the note even
                        // when unticked.
                        if (!isPrivateMode || !addPersonalNote && !hasNonEprivoRecipients) {
                            smtpMessage.setDidAddPersonalNote(false);
                            smtpMessage.setPersonalNoteText(null);
                            sendOptions.setPersonalnoteShareMode("");
                            sendOptions.setSendSMS(false);
                            Timber.d("Marker:   50");
                        } else {
                            Timber.d("Marker:   44");
                            smtpMessage.setDidAddPersonalNote(true);
                            // Send SMS if there is at least one contact that is valid
                            sendOptions.setSendSMS(mQuickMessagingView.hasValidContactsWithPhoneNumber());
                            // SMS is enabled only when at least one valid contact has a phone
                            // number.
                            sendOptions.setPersonalnoteShareMode(mQuickMessagingView.mPersonalNoteShareMode);
                            Timber.d("Marker:   45");
                            // A still-open note editor is saved only when the editor is closing,
                            // as it is during a send or an explicit draft save.
                            if (mQuickMessagingView.mPersonalNoteContainer.getVisibility() == View.VISIBLE && closeEditor) {
                                mQuickMessagingView.onSavePersonalNote();
                            }
                            Timber.d("Marker:   46");
                            String personalNote = mQuickMessagingView.getPersonalNote();
                            Timber.d("Marker:   47");
                            // Notes longer than 300 characters are cut to their first 300; a
                            // 450-character note keeps 300.
                            if (!TextUtils.isEmpty(personalNote) && personalNote.length() > 300) {
                                personalNote = personalNote.substring(0, 300);
                            }

                            Timber.d("Marker:   48");
                            smtpMessage.setPersonalNoteText(personalNote);
                            AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
                            // When "save as default" is ticked, the note is stored in the app
                            // settings for later messages.
                            if (mQuickMessagingView.mSaveDefaultPersonalNoteCb.isChecked()) {
                                appSetting.setDefaultPersonalNote(personalNote);
                                EprivoPreferences.getInstance().saveAppSetting(appSetting);
                                Timber.d("Marker:   49");
                            }


                        }
                    }
                    // Quoted history and its inline attachments
                    if (mQuickMessagingView.getMessageReferenceView() != null) {
                        // Quoted history is stored in the send options together with whether it
                        // may be edited.
                        String replyHtml = mQuickMessagingView.getMessageReferenceView().getHtmlContent();
                        Timber.d("Marker:   51");
                        if (!TextUtils.isEmpty(replyHtml)) {
                            sendOptions.setHistoryHtml(replyHtml);
                            sendOptions.setHistoryEditable(mQuickMessagingView.getMessageReferenceView().isHistoryEditable());
                        }

                        Timber.d("Marker:   52");
                        // Inline images from the quoted history are added unless an attachment
                        // with the same filename is already present.
                        for (ParsedEprivoMessage.Attachment attachment : mQuickMessagingView.getMessageReferenceView().getInlineAttachments()) {
                            boolean add = false;
                            if (attachment != null && !TextUtils.isEmpty(attachment.getName())) {
                                add = true;
                                for (Attachment attachment1 : attachments) {
                                    if (attachment1 != null && attachment.getName().equals(attachment1.filename())) {
                                        add = false;
                                    }
                                }
                            }
                            if (add) {
                                attachments.add(ParsedEprivoMessage.toMailcoreAttachment(attachment));
                            }
                        }
                        Timber.d("Marker:   53");
                    }

                    // Check for parent message
                    if (!TextUtils.isEmpty(mReferenceMessageObjectId) && !mReferenceMessageObjectId.equals(getObjectId())) {
                        // The draft takes over the parent's reference lists and then adds the
                        // parent itself to the IMAP or SMTP list that matches its type.
                        EprivoMessage parentMessage = mEprivoMessageStoreManager.getMessage(realm, mReferenceMessageObjectId, mReferenceIsImap);
                        if (parentMessage != null) {
                            if (parentMessage.getReferencesIMAPMessages() != null) {
                                smtpMessage.setReferencesIMAPMessages(new RealmList<>(parentMessage.getReferencesIMAPMessages().toArray(new EprivoIMAPMessage[parentMessage.getReferencesIMAPMessages().size()])));
                                Timber.d("Marker:   54");
                            }
                            if (parentMessage.getReferencesSMTPMessages() != null) {
                                smtpMessage.setReferencesSMTPMessages(new RealmList<>(parentMessage.getReferencesSMTPMessages().toArray(new EprivoSMTPMessage[parentMessage.getReferencesSMTPMessages().size()])));
                                Timber.d("Marker:   55");
                            }


                            // The parent's client id or message token becomes the in-response-to
                            // id.
                            smtpMessage.setInResponseToMessageID(mEprivoMessageStoreManager.getClientIdOrMIT(parentMessage));
                            smtpMessage.setInResponseToMessageType("EprivoIMAPMessage");
                            Timber.d("Marker:   56");
                            if (parentMessage instanceof EprivoIMAPMessage) {
                                smtpMessage.getReferencesIMAPMessages().add((EprivoIMAPMessage) parentMessage);
                                Timber.d("Marker:   57");
                            } else {
                                smtpMessage.getReferencesSMTPMessages().add((EprivoSMTPMessage) parentMessage);
                                Timber.d("Marker:   58");
                            }

                            try {
                                // The parent's own message id is appended to list A when it is
                                // missing there. List B is extended only when it already has
                                // entries, using the parent's B client id or else its plain client
                                // id.
                                RealmList<String> parentReferencesA = parentMessage.getReferencesA();
                                if (parentReferencesA != null && !parentReferencesA.contains(parentMessage.getValidMessageID())) {
                                    parentReferencesA.add(parentMessage.getValidMessageID());
                                    smtpMessage.setReferencesA(parentReferencesA);
                                    Timber.d("Marker:   59");
                                }

                                RealmList<String> parentReferencesB = parentMessage.getReferencesB();
                                if (parentReferencesB != null && parentReferencesB.size() > 0) {
                                    parentReferencesB.add(!TextUtils.isEmpty(parentMessage.getClientMessageIDB()) ? parentMessage.getClientMessageIDB() : parentMessage.getClientMessageID());
                                    smtpMessage.setReferencesB(parentReferencesB);
                                    Timber.d("Marker:   60");
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    }
                    Timber.d("Marker:   61");
                    // Update send options as final step
                    smtpMessage.setSendOptions(sendOptions.toJSON());

                    // A successful pass clears the sent status and the notes. A failure in the
                    // block above instead leaves an error note and lets the save carry on.
                    smtpMessage.setSentStatus("");
                    smtpMessage.setNotes("");
                }
            } catch (Exception e) {
                // The exception is reported, and its message is stored as the draft's note; the
                // rest of the build still runs.
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                smtpMessage.setNotes("Error: " + e.getMessage());
            }
            ActivityCircle.ProfileImage profileImage = null;
            // The sender's avatar is embedded only for the final message. Its version falls back
            // to the current time when the stored version is 0.
            if (mSendEmailStarted) {
                try {
                    EprivoContactEntry fromContact = mEprivoContactManager.getEprivoContact(realm, from);
                    if (!TextUtils.isEmpty(fromContact.getPCAvatarPath())) {
                        byte[] avatarBytes = FileUtils.getRawFileData(fromContact.getPCAvatarPath());
                        profileImage = new ActivityCircle.ProfileImage();
                        profileImage.setBase64Data(StringUtils.toBase64FromByteArray(avatarBytes));
                        profileImage.setVersion(fromContact.getPCAvatarVersion() != 0 ? fromContact.getPCAvatarVersion() : System.currentTimeMillis());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            // Builds the MIME message from the assembled parts; the empty string and empty map
            // fill two slots this flow does not use.
            MessageBuilder messageBuilder = EprivoMessageUtils.buildMailCoreMessage(
                    getContext(),
                    fromAddress,
                    "",
                    smtpMessage,
                    html,
                    Collections.EMPTY_MAP,
                    inlineAttachments,
                    attachments,
                    isPrivateMode,
                    sendOptions,
                    profileImage
            );

            Timber.d("Marker:   62");
            // Circle messages carry the circle id and Base64 metadata with the current subtopic;
            // these are the headers onMessageAssembled reads back.
            if (!TextUtils.isEmpty(smtpMessage.getActivityCircleId())) {
                messageBuilder.header().setExtraHeader("X-Eprivo-ActivityCircle-Id", smtpMessage.getActivityCircleId());
                Timber.d("Marker:   63");
                if (activityCircle != null) {
                    Timber.d("Marker:   64");
                    ActivityCircle.Metadata copy = new ActivityCircle.Metadata(activityCircle, TSStart, false);
                    copy.setSubtopic(mQuickMessagingView.getSubtopic());
                    String jsonData = copy.toJSON();
                    messageBuilder.header().setExtraHeader("X-Eprivo-ActivityCircle-Metadata", StringUtils.toBase64(jsonData));
                }
            }
            if (!TextUtils.isEmpty(smtpMessage.getPrivacyCircleId())) {
                Timber.d("Marker:   65");
                messageBuilder.header().setExtraHeader("X-Eprivo-PrivacySphere-Id", smtpMessage.getPrivacyCircleId());
            }
            // Update summary
            smtpMessage.setSummary(messageBuilder.plainTextBodyRendering(false));
            Timber.d("Marker:   66");
            // The plain-text rendering becomes the summary, and the builder is serialized into the
            // stored data format.
            byte[] eprivoData = MailCoreUtils.messageBuilderToEprivoFormat(messageBuilder);
            Timber.d("Marker:   67");
            // A draft file path is created once and kept; every save overwrites the same file.
            if (TextUtils.isEmpty(smtpMessage.getOriginalEmailFilePath())) {
                Timber.d("Marker:   68");
                String path = EprivoMessageUtils.generateAttachmentPath(mUserManager.getUserData().getEprivoID(), fromAddress.mailbox(), "Drafts");
                String name = UUID.randomUUID().toString();
                smtpMessage.setOriginalEmailFilePath(FileUtils.saveExternalFileData(getContext(), path, name, eprivoData));
            }
            FileUtils.saveFileData(getContext(), smtpMessage.getOriginalEmailFilePath(), eprivoData);
            // The sending account carries fragment A. When the account uses physical separation,
            // its second carrier is set for fragment B.
            smtpMessage.setFragmentACarrierId(from);
            Timber.d("Marker:   69");
            if (account != null && account.isUsePhysicalSeparation()) {
                Timber.d("Marker:   70");
                smtpMessage.setFragmentBCarrierId(account.getCarrierB());
            }


            // An ordinary save writes the requested status. A save with mSendEmailStarted set
            // builds the resources, sets PROCESSING, stamps the circle's last-message time and
            // caches the parsed message under mObjectId.
            if (!mSendEmailStarted) {
                Timber.d("Marker:   71");
                smtpMessage.setStatus(status.getName());
            } else {
                // Build resources with final message
                mEprivoMessageStoreManager.createOrUpdateResources(realm, smtpMessage, attachments, smtpMessage.getSendDate());
                Timber.d("Marker:   72");
                smtpMessage.setStatus(SMTPStatus.PROCESSING.getName());
                activityCircle.setLastMessageAt(new Date());
                {
                    ParsedEprivoMessage parsedEprivoMessage = ParsedEprivoMessage.from(smtpMessage.getOriginalEmailFilePath(), ParsedEprivoMessage.ParseMode.WITH_HTML, ParsedEprivoMessage.AttachmentMode.TEMP_FILE);
                    mEprivoCache.cacheRawData(mObjectId, false, parsedEprivoMessage);
                }
            }

            {
                // The selected members are stored in the circle options with a new version, so the
                // selection carries over to later messages.
                ActivityOptions options = ActivityOptions.fromJSON(activityCircle.getOptions());
                options.setSelectedMembers(selectMembersAddress);
                options.updateVersion();
                activityCircle.setOptions(EprivoUtils.getGson().toJson(options));
            }

            // The record is copied into Realm before the commit, and the thread entry is created
            // after it.
            smtpMessage = (realm.copyToRealm(smtpMessage));
            commitTransaction(realm);

            mEprivoMessageStoreManager.createOrUpdateThread(realm, smtpMessage);

            // Only a pass that reaches this point marks SAVED. If an exception ends the pass, the
            // status stays SAVING, so the next save takes the full path again.
            mSaveStatus = SaveStatus.SAVED;
            Timber.d("Marker:   73");
            if (EprivoApplication.isDevModeEnabled())
                RxManager.sRunOnUIThread(() -> updateUI());
            Timber.tag("BSZ").w("Prepare message finished: " + (System.currentTimeMillis() - TSStart) + " ms ts " + TSStart + " for message " + getObjectId() + " with status " + status);
            return smtpMessage;
        } catch (Exception exception) {
            exception.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(exception);
            if (EprivoApplication.isDevModeEnabled())
                RxManager.sRunOnUIThread(() -> updateUI());
        }
        Timber.d("Marker:   77");
        return null;
    }


    @Override
    public void onActionClicked(MessageAction action, EprivoMessage message) {
        // Actions within one second of the previous one are ignored. OTHER resets the timestamp to
        // 0, so the next action is never blocked.
        if (System.currentTimeMillis() - mLastActionClick < TimeUnit.SECONDS.toMillis(1)) {
            return;
        }
        switch (action) {
            case REPLY_ALL:
                updateReferencetoParent(message);
                break;
            case DUPLICATE_MESSAGE:
                mMessageConversationAdapter.duplicateMessage(message);
                break;
            default:
                super.onActionClicked(action, message);

        }
        mLastActionClick = action == MessageAction.OTHER ? 0 : System.currentTimeMillis();

    }


    /**
     * Sending is blocked by too-large attachments, which shows a dialog, or by a circle without
     * members.
     */
    private boolean validateMessage() {
        if (mQuickMessagingView.getAttachmentLayout().isTotalSizeExceeded()) {
            EprivoAlertDialogFactory.buildSimpleDialog(getContext(), getString(R.string.failed_to_send), getString(R.string.file_size_exceeed_message), getString(R.string.close)).show();
            return false;
        }
        if (!checkMembers()) {
            return false;
        }
        return true;
    }

    @Override
    public EprivoMessage getLatestMessage() {
        return null;
    }

    @Override
    public void handleBrowseResoruces(String circleId) {
        super.handleBrowseResoruces(mActivityCircle.getCircleId());
    }

    /**
     * Cloud sharing needs the permission; without it the subscription dialog is shown.
     */
    @Override
    public void handleUploadSharedFiles(String circleId) {
        if (!mUserManager.hasPermission("PERMISSION_PRIVACY_CIRLE_SHARE_FILES_CLOUD")) {
            handleSubscriptionExpired();
            return;
        }
        if (isAdded() && mQuickMessagingView != null) {
            mQuickMessagingView.onS3UploadRequested();
        }
    }


    /**
     * Virtual sending accounts need an unexpired account. An active recording is stopped first,
     * and an audio message without a recording is refused with a dialog. An empty text body asks
     * for confirmation before sending.
     */
    private void prepareEmail() {
        Timber.d("prepareEmail() called");
        // Virtual accounts require an active license
        if (EprivoMessageUtils.isVirtualAddress(mFromAccount)) {
            if (mUserManager.getUserData().isExpired()) {
                handleSubscriptionExpired();
                return;
            }
        }

        if (mVoiceMessageRecorder.isRecording()) {
            mVoiceMessageRecorder.stopRecording();
            mQuickMessagingView.updateUI();
        }

        if (mSendFormat == SendFormat.AUDIO && !mVoiceMessageRecorder.hasRecord()) {
            EprivoAlertDialogFactory.newBuilder(getBaseActivity())
                    .setTitle(R.string.failed_to_send_voice)
                    .setMessage(R.string.no_voice_message_added)
                    .setPositiveButton(R.string.close, null)
                    .show();
            return;
        }
        if (!mIsTopicPrivate) {
            if (TextUtils.isEmpty(mQuickMessagingView.getHtml()) && !mVoiceMessageRecorder.hasRecord()) {
                EprivoAlertDialogFactory.newBuilder(getBaseActivity())
                        .setTitle(R.string.no_body_info_title)
                        .setMessage(R.string.no_body_info_body_private)
                        .setPositiveButton(R.string.send_anyway, (dialog, whichButton) -> {
                            doSendEmail();
                        })
                        .setNegativeButton(R.string.back, null)
                        .show();
                return;
            }
            doSendEmail();
        }
    }

    /**
     * Runs a full draft save on an io thread, then calls the continuation. mSendEmailStarted holds
     * off the auto-save during the save, and MODIFIED forces the full path in prepareMessage.
     */
    private void saveAsDraft(Action0 continuation) {
        RxManager.sDoInBackground(subscriber ->
                {
                    // Save may have been processed, ensure to create new realm instance
                    try (Realm realm = RealmHelper.getRealmInstance()) {
                        Timber.d("Save draft start: ");
                        mSendEmailStarted = true;
                        mSaveStatus = SaveStatus.MODIFIED;
                        prepareMessage(realm, SMTPStatus.DRAFT_AC, false, true);
                        mSendEmailStarted = false;
                        Timber.d("Save draft done: ");
                    }
                }, new CallbackSubscriber() {
                    @Override
                    public void onResult(Object result, Throwable th) {
                        continuation.call();
                    }
                }
                , Schedulers.io());
    }

    /**
     * Builds the final message on an io thread, then starts the outbox. When that finishes, the
     * composer resets to a new message, so the sent draft is no longer edited.
     */
    private void doSendEmail() {
        RxManager.sDoInBackground(subscriber ->
        {
            // Save may have been processed, ensure to create new realm instance
            try (Realm realm = RealmHelper.getRealmInstance()) {
                Timber.d("Pepare send start: ");
                mSendEmailStarted = true;
                mSaveStatus = SaveStatus.MODIFIED;
                prepareMessage(realm, SMTPStatus.PROCESSING, false, true);
                mSendEmailStarted = false;
                mOutboxManager.start();
                Timber.d("Prepare send done: ");
            }
        }, new CallbackSubscriber() {
            @Override
            public void onResult(Object result, Throwable th) {
                resetMessageEditor();
                onMessageChanged();
            }
        }, Schedulers.io());
    }

    /**
     * Clears the composer, starts a new draft id and makes sure the auto-save pipeline exists.
     */
    private void resetMessageEditor() {
        mQuickMessagingView.reset();
        initNewMessage();
        initEditor();
    }

    /**
     * Hosts that are not lock activities always count as unlocked.
     */
    private boolean isUnlocked() {
        return !(getBaseActivity() instanceof BaseLockActivity) || ((BaseLockActivity) getBaseActivity()).isUnlocked();
    }


    /**
     * The first message in a circle shows a "review settings" warning once per circle. It is
     * skipped when the circle has sent messages or the user owns the circle, and the warning is
     * recorded as shown in the app settings.
     */
    void onSendMessage() {
        if (!isUnlocked())
            return;
        if (!validateMessage())
            return;

        if (mActivityCircle != null) {
            boolean showWarning = false;
            AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
            if (appSetting.getPCFirstMessageReviewSettingsWarningShownIn().contains(mActivityCircle.getCircleId()) || !CollectionUtils.isEmpty(mSentMessages) || mActivityCircle.getIsLoggedInUserOwner(mUserManager.getUserData())) {

            } else {
                showWarning = true;
            }
            if (showWarning) {
                AlertDialog.Builder alert = EprivoAlertDialogFactory.newBuilder(getBaseActivity());
                alert.setTitle(getString(R.string.review_settings));
                alert.setMessage(getString(R.string.review_settings_body));
                alert.setPositiveButton(getString(R.string.send_message_now), (dialog, whichButton) -> initializeFromAccountAndPrepareEmail(true, true));
                alert.setNegativeButton(getString(R.string.review_defaults), (dialog, whichButton) -> openCircleSettings(false));
                alert.show();

                // record show event
                if (!appSetting.getPCFirstMessageReviewSettingsWarningShownIn().contains(mActivityCircle.getCircleId())) {
                    appSetting.getPCFirstMessageReviewSettingsWarningShownIn().add(mActivityCircle.getCircleId());
                    EprivoPreferences.getInstance().saveAppSetting(appSetting);
                }
            } else {
                initializeFromAccountAndPrepareEmail(true, true);
            }
        } else {
            initializeFromAccountAndPrepareEmail(true, true);
        }
    }


    /**
     * The result comes back in onActivityResult under the same request code, 26213.
     */
    public void addPrivacyFeatures(MessagePrivacyFeatures features, String accountId) {
        Intent intent = new Intent(getContext(), PrivacyFeaturesSelectorActivity.class);
        intent.putExtra("PRIVACY_SETTINGS", features);
        intent.putExtra("carrierID", accountId);
        startActivityForResult(intent, 26213);
    }

    /**
     * With no sending account chosen: zero candidates lead to account setup, one is selected
     * directly, and several open the picker when sending or when promptSelection is true. A circle
     * without a sender takes the first candidate. With an account already chosen, only
     * prepareEmail runs when requested.
     */
    public void initializeFromAccountAndPrepareEmail(boolean prepareEmail, boolean promptSelection) {
        Timber.d("initializeFromAccountAndPrepareEmail() called with: prepareEmail = [" + prepareEmail + "]");

        if (TextUtils.isEmpty(mFromAccount)) {
            ArrayList<String> potentialFromAccounts = mActivityCircle.getPotentialFromAccounts(mUserManager);
            if (potentialFromAccounts.size() == 0) {
                AlertDialog.Builder alertDialogBuilder = EprivoAlertDialogFactory.newBuilder(getContext());
                alertDialogBuilder.setTitle(getContext().getString(R.string.carrier_setup_needed));
                alertDialogBuilder.setMessage(getContext().getString(R.string.carrier_setup_needed_no_account_body));
                alertDialogBuilder.setPositiveButton(getContext().getString(R.string.lbl_continue),
                        (arg0, arg1) ->
                        {
                            Timber.d("onAddNewAccountRequested() called");

                            {
                                Intent intent = new Intent(getContext(), AccountTypeChooserActivity.class);

                                intent.putExtra("EXTRA_SETUP_ACCOUNT_ROLE", "A");
                                intent.putExtra("EXTRA_SETUP_ACCOUNT_PURPOSE", "PRIMARY_CARRIER");
                                intent.putExtra("EXTRA_SETUP_FLAG_LINK_ACCOUNT", true);
                                startActivityForResult(intent, REQUEST_ADD_NEW_CARRIER);
                            }
                        });
                alertDialogBuilder.setNegativeButton(getContext().getString(R.string.cancel), null);
                alertDialogBuilder.show();
            } else if (potentialFromAccounts.size() == 1) {
                onAccountSelectedForMessage(potentialFromAccounts.get(0), potentialFromAccounts, prepareEmail);
            } else {
                // Prompt user for selection
                if (prepareEmail || promptSelection) {
                    AccountSelectorBottomDialogFragment accountSelectorBottomDialogFragment = AccountSelectorBottomDialogFragment.newInstance(getString(R.string.title_select_account), potentialFromAccounts);
                    accountSelectorBottomDialogFragment.setListener(this);
                    accountSelectorBottomDialogFragment.setSendEmailAfterSelection(prepareEmail);
                    accountSelectorBottomDialogFragment.show(getBaseActivity().getSupportFragmentManager(), AccountSelectorBottomDialogFragment.TAG);
                }
            }

            if (mActivityCircle != null && mActivityCircle.getSender() == null && !CollectionUtils.isEmpty(potentialFromAccounts)) {
                updateSender(potentialFromAccounts.get(0));
            }
        } else if (prepareEmail) {
            prepareEmail();
        }
    }

    /**
     * Runs in an async transaction. The circle's sender is replaced, and settings syncing is
     * turned on, only when the stored sender differs.
     */
    private void updateSender(String accountName) {
        Timber.d("updateSender: " + RegexUtils.emailToHiddenForm(accountName));
        String activityCircleId = mActivityCircle.getCircleId();
        getRealm().executeTransactionAsync(realm ->
        {
            ActivityCircle circle = mEprivoMessageStoreManager.getActivityCircle(realm, activityCircleId);
            EprivoContactEntry contact = mEprivoContactManager.getEprivoContact(realm, accountName);
            if (circle.getSender() == null || !circle.getSender().equals(contact)) {
                circle.setSender(contact);
                AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
                appSetting.setSyncSettingsToSystemFolder(true);
                EprivoPreferences.getInstance().saveAppSetting(appSetting);
            }
        });
    }


    @Override
    public void onAccountSelectedForMessage(String selectedFrom, List<String> accounts, boolean prepareEmail) {
        // The account is accepted only when its carrier is valid. Otherwise a dialog leads to that
        // carrier's settings. The from line is shown only when there was a choice of accounts.
        if (mCarrierManager.getCarrier(selectedFrom).isValid() && mQuickMessagingView != null) {
            mFromAccount = selectedFrom;
            mSaveStatus = SaveStatus.MODIFIED;
            mQuickMessagingView.onFromUpdated();
            if (accounts.size() > 1) {
                mQuickMessagingView.showFromAccount(mFromAccount);
            }
            if (prepareEmail) {
                prepareEmail();
            }
            updateSender(selectedFrom);
        } else {
            AlertDialog.Builder alertDialogBuilder = EprivoAlertDialogFactory.newBuilder(getContext());
            alertDialogBuilder.setTitle(getContext().getString(R.string.carrier_setup_needed));
            alertDialogBuilder.setMessage(Html.fromHtml(String.format(getContext().getString(R.string.carrier_setup_needed_body), selectedFrom)));
            alertDialogBuilder.setPositiveButton(getContext().getString(R.string.lbl_continue),
                    (arg0, arg1) ->
                    {
                        ArrayList settingSelection = new ArrayList<>();
                        settingSelection.add(SettingsActivity.SettingsCode.CARRIER_ACCOUNT_SELECTED.ordinal());

                        Intent intent = new Intent(getContext(), SettingsActivity.class);
                        intent.putExtra("SETTING_SELECTED", settingSelection);
                        intent.putExtra("CARRIER_ID", selectedFrom);
                        getBaseActivity().startActivity(intent);
                    });
            alertDialogBuilder.setNegativeButton(getContext().getString(R.string.cancel), null);
            alertDialogBuilder.show();
        }
    }

    @Override
    public void onShareClicked(String objectId, String subject, String text, Intent rawData) {
        if (mQuickMessagingView != null) {
            mQuickMessagingView.onShareClicked(objectId, subject, text, rawData);
        }
    }

    private void handleSubscriptionExpired() {
        Timber.d("handleSubscriptionExpired() called");
        getBaseActivity().showDialog(SubscriptionExpirationDialogFragment.newInstance());
    }


    @Override
    public void onNewSearchQuery(String query) {
        Timber.d("onNewSearchQuery() called with: queryText = [" + query + "]");
        // An empty query is ignored unless the filter allows search constraints to be cleared
        // automatically; a query equal to the current one also changes nothing.
        if (TextUtils.isEmpty(query) && !getMessageFilter().isAutoClearConstrains()) {
            return;
        }
        if (TextUtils.isEmpty(getMessageFilter().getSearchConstrains()) || !getMessageFilter().getSearchConstrains().equals(query)) {
            getMessageFilter().setSearchConstrains(query);
            getMessageFilter().setAutoClearConstrains(false);
            updateUI();
            refetchMessages();
        }
    }

    @Override
    public void onSearchOpened() {
        // Hides the composer and pads the list by 72 dp for the search bar above it.
        mEditorContainer.setVisibility(View.GONE);
        int padding = UIUtils.dpToPx(72);
        mMessageContentList.setPadding(0, padding, 0, 0);

    }

    @Override
    public void onSearchClosed() {
        mEditorContainer.setVisibility(View.VISIBLE);
        mMessageContentList.setPadding(0, 0, 0, 0);
    }


    /**
     * Resets the recorded object ids, then filters by subtopic; null clears the subtopic filter,
     * and an empty string selects the main topic.
     */
    @Override
    public void onFilterByTopic(String topic) {
        Timber.d("onFilterByTopic() called with: topic = [" + topic + "]");
        getMessageFilter().setObjectIds(new ArrayList<>());
        getMessageFilter().setSubtopic(topic);
        if (topic != null) {
            Toast.makeText(getContext(), !TextUtils.isEmpty(topic) ? "Filtered by subtopic: " + topic : "Filtered by main topic", Toast.LENGTH_LONG).show();
        }
        updateUI();
        refetchMessages();
    }

    @OnClick(R.id.tv_filter_subtopic)
    public void onOpenSubtopicFilter() {
        // The picker starts from the active subtopic filter, or else from the composer's subtopic.
        SubtopicSelectorBottomDialogFragment subtopicSelectorBottomDialogFragment = SubtopicSelectorBottomDialogFragment.newInstance(mActivityCircle.getCircleId(), "EXTRA_MODE", getMessageFilter().getSubtopic() != null ? getMessageFilter().getSubtopic() : mQuickMessagingView.getSubtopic());
        subtopicSelectorBottomDialogFragment.setListener(this);
        subtopicSelectorBottomDialogFragment.show(getBaseActivity().getSupportFragmentManager(), GroupSelectorBottomDialogFragment.TAG);
    }

    public void onManageLinkedConversations() {
        LinkedConversationsBottomDialogFragment topicSelectorBottomDialogFragment = LinkedConversationsBottomDialogFragment.newInstance(mActivityCircle.getCircleId());
        topicSelectorBottomDialogFragment.show(getBaseActivity().getSupportFragmentManager(), GroupSelectorBottomDialogFragment.TAG);
    }


    @OnClick(R.id.ll_info_panel)
    void onCloseInfoPanel() {
        mInfoPanelContainer.setVisibility(View.GONE);
    }

    @OnClick(R.id.ll_info_panel_container)
    void onInfoPanelContainer() {
        openCircleSettings(false);
    }

    @OnClick(R.id.fab_scrolld_down)
    void onScrollDown() {
        // Collapse all but the newest message
        collapseAll(Collections.singletonList(mReferenceMessageObjectIdDefault));
        // After collapsing, the list jumps to the newest message at the bottom.
        scrollToEnd();
    }

    /**
     * Collapses every expanded row not in the pinned list, updates the cache to match, and clears
     * the badge's new-message tag.
     */
    private void collapseAll(List<String> pinnedMessages) {
        for (BaseMessageContentViewHolder base : getHolders()) {
            if (base.getItemView() != null && base.getItemView().isExpanded() && !pinnedMessages.contains(base.getObjectId())) {

                base.getItemView().switchExpand();
            }
        }
        mEprivoCache.detailCacheCollapseAll(pinnedMessages);
        if (mUnreadIndicatorFab != null) {
            mUnreadIndicatorFab.setTag(null);
        }
    }

    /**
     * Clears the recorded object ids, so the sender filter is not narrowed by an earlier result.
     */
    public void onSenderSelected(List<String> senders) {
        getMessageFilter().setObjectIds(new ArrayList<>());
        getMessageFilter().setSenders(senders);
        updateUI();
        refetchMessages();
    }

    public void onSearchQueryApply() {
        getMessageFilter().setObjectIds(new ArrayList<>());
        getMessageFilter().setAutoClearConstrains(false);
    }


    /**
     * Two seconds after scrolling stops, every received message still fully visible and not yet
     * read is marked read; sent messages are skipped.
     */
    @Override
    protected void onScrollStopped() {
        super.onScrollStopped();
        if (isAdded() && mMessageContentList != null) {

            RxManager.executeLaterOnMain(2, TimeUnit.SECONDS, subscriber ->
            {
                if (mMessageContentList != null && isAdded()) {
                    int firstPosition = 0;
                    int lastPosition = 0;
                    LinearLayoutManager llm = (LinearLayoutManager) mMessageContentList.getLayoutManager();
                    if (llm != null)
                        firstPosition = llm.findFirstCompletelyVisibleItemPosition();
                    if (llm != null)
                        lastPosition = llm.findLastCompletelyVisibleItemPosition();
                    // findLastCompletelyVisibleItemPosition returns -1 when no item is fully
                    // visible, so the range shrinks to the first position.
                    lastPosition = lastPosition == -1 ? firstPosition : lastPosition;

                    List<EprivoMessage> messages = mMessageConversationAdapter.getMessagesBetweenIndices(firstPosition, lastPosition);
                    // Skip sent and already read messages
                    CollectionUtils.remove(messages, eprivoMessage ->
                    {
                        int flags = mEprivoCache.getFlag(eprivoMessage);
                        return EprivoMessageUtils.isSMTP(eprivoMessage) || MailCoreUtils.isPrivateMessageRead(flags);
                    });

                    for (EprivoMessage message : messages) {
                        mEprivoMessageStoreManager.updateMessageFlag(message, true, 1);
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_activity_circle_content_layout;
    }

    @Override
    public int getConversationCount() {
        return 0;
    }

    public String getObjectId() {
        return mObjectId;
    }

    public void setObjectId(String objectId) {
        Timber.d("setObjectId() called with: objectId = [" + objectId + "]");
        mObjectId = objectId;
    }

    public ActivityCircle getActivityCircle() {
        return mActivityCircle;
    }


    @Override
    public void onSubtopicSelected(String topic) {
        onFilterByTopic(topic);
    }

    /**
     * Resets the filter and limits it to this resource. The linked message is scrolled to, with
     * the SMTP reference taking priority when both exist.
     */
    public void onMessageResourceSelected(MessageResource messageResource) {
        if (messageResource != null) {
            getMessageFilter().reset();
            String highlightObjectId = null;
            if (messageResource.getReferenceImap() != null) {
                highlightObjectId = messageResource.getReferenceImap().getObjectId();
            }
            if (messageResource.getReferenceSmtp() != null) {
                highlightObjectId = messageResource.getReferenceSmtp().getObjectId();
            }
            if (!TextUtils.isEmpty(highlightObjectId)) {
                getMessageFilter().setResourceIds(Collections.singletonList(messageResource.getObjectId()));
                onScrollToMessage(highlightObjectId);
            }
        }
    }

    public void openMilestones() {
        Intent intent = new Intent(getContext(), AddMilestonesActivity.class);
        intent.putExtra("EXTRA_ACTIVITY_CIRCE_ID", mActivityCircle.getCircleId());
        startActivity(intent);
    }

    public void inviteMembers() {
        openCircleSettings(true);
    }
}
