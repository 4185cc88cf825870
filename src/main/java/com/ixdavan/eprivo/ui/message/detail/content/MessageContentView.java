package com.ixdavan.eprivo.ui.message.detail.content;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.auth.account.PkiKeyPair;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.NonEprivoLinkParameters;
import com.ixdavan.eprivo.business.network.aws.service.model.PolicySettings;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetParamsForReadResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.SyncUserResponse;
import com.ixdavan.eprivo.business.network.error.VirtualMessageException;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.privacy.PrivacyReport;
import com.ixdavan.eprivo.business.network.mail.privacy.RuleUtils;
import com.ixdavan.eprivo.business.network.mail.privacy.UploadAnonymizedHtmlTask;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.task.AssembleMessageContentTask;
import com.ixdavan.eprivo.business.network.mail.utils.DebugUtils;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.MessageBuildUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.network.operation.EprivoOperation;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.rx.tasks.Progress;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.MessagePrivacyFeatures;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.ISMTPMessage;
import com.ixdavan.eprivo.model.eprivo.MessageOptions;
import com.ixdavan.eprivo.model.eprivo.MessageResource;
import com.ixdavan.eprivo.model.eprivo.MessageThread;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.s3.S3File;
import com.ixdavan.eprivo.model.s3.S3FilesWrapper;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.base.BaseView;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.message.AttachmentLayout;
import com.ixdavan.eprivo.ui.message.BaseMessageContentViewHolder;
import com.ixdavan.eprivo.ui.message.common.ShareWebAuthenticationCodeFragment;
import com.ixdavan.eprivo.ui.message.detail.footer.FooterContainerView;
import com.ixdavan.eprivo.ui.message.detail.footer.FooterNotificationView;
import com.ixdavan.eprivo.ui.message.mailbox.list.BindUtils;
import com.ixdavan.eprivo.ui.message.operation.MessageAction;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.MessagesInActivityCircleAdapter;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.message.utils.EprivoMessageUIUtils;
import com.ixdavan.eprivo.ui.view.SpecialPrivacyView;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.arrays.ArrayUtil;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;
import com.ixdavan.eprivo.utils.date.formatter.TimeFormatterUtils;
import com.ixdavan.eprivo.utils.device.AndroidUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.ixdavan.eprivo.utils.ui.RecipientsCompactTextView;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeException;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kennyc.bottomsheet.BottomSheetListener;
import com.kennyc.bottomsheet.BottomSheetMenuDialogFragment;
import com.libmailcore.Address;
import com.libmailcore.MessageHeader;
import com.mikepenz.iconics.Iconics;
import com.mikepenz.iconics.IconicsDrawable;

import io.realm.ObjectChangeSet;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * This class is responsible for displaying message body content or an error if it couldn't be decoded.
 */
public class MessageContentView extends BaseView implements ComponentCallbacks2, SessionManager.SessionEventListener {
    /**
     * Used only by toString, which appends the bound object id so log lines can tell instances
     * apart.
     */
    private static final String TAG = "MessageContentView";
    /**
     * Holder container that owns this view; updateWithMessage replaces it on every bind. It
     * supplies the avatar bitmap, sender name and display-name cache, and its
     * MessageDisplayEventListener receives assembly, measurement, reference and action events.
     */
    protected BaseMessageContentViewHolder.BaseContentContainer mContainerView;
    private final BaseActivity mBaseActivity;
    /**
     * Realm instance passed in by the caller and used on the calling thread for message, sender,
     * thread and resource lookups and async transactions; updateRecipientsSummary opens its own
     * instance on the io thread because Realm instances are bound to the thread that created them.
     */
    private final Realm mRealm;

    /**
     * The injected managers are filled by the application component in the constructor, before
     * inflateUI and initUI run, so every later method can use them.
     */
    @Inject
    RequestQueue mRequestQueue;
    @Inject
    EprivoOperationManager mEprivoOperationManager;
    @Inject
    SessionManager mSessionManager;
    @Inject
    NonEprivoPrivatizationManager mNonEprivoPrivatizationManager;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    EprivoKeyStore mEprivoKeyStore;
    @Inject
    protected EprivoContactManager mEprivoContactManager;
    @Inject
    protected UserManager mUserManager;
    @Inject
    protected EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    EprivoCache mEprivoCache;
    @Inject
    OutboxManager mOutboxManager;
    @Inject
    Context mAppContext;
    @Inject
    FolderSyncStateManager mFolderSyncStateManager;
    @Inject
    RecallMessageManager mRecallMessageManager;

    /**
     * Views bound by ButterKnife in initUI; they are null before that call, which is why
     * resetUIState checks several of them for null.
     */
    @BindView(R.id.tv_heads_up_send_again)
    TextView mHeadsUpSendAgain;
    @BindView(R.id.cl_message_header_info_details)
    ConstraintLayout mHeaderInfoDetails;
    @BindView(R.id.avatar)
    ImageView mAvatar;
    @BindView(R.id.ic_answered)
    ImageView mAnswered;
    @BindView(R.id.tv_message_details)
    TextView mMessageDetails;
    @BindView(R.id.ll_progress_container)
    protected LinearLayout mProgressContainer;

    @BindView(R.id.tv_received_date)
    TextView mReceivedDate;
    @BindView(R.id.tv_no_content)
    TextView mNoContent;
    @BindView(R.id.tv_recipients_summary)
    protected RecipientsCompactTextView mRecipientsSummary;
    @BindView(R.id.tv_in_response_to_link)
    TextView mInResponsetoLink;
    @BindView(R.id.fl_message_body_container)
    protected ViewGroup mMessageBodyWebViewContainer;
    @BindView(R.id.tv_from_recipients)
    TextView mFromRecipients;
    @BindView(R.id.tv_to_recipients)
    TextView mToRecipients;
    @BindView(R.id.tv_reply_to_recipients)
    TextView mReplyToRecipients;
    @BindView(R.id.tv_cc_recipients)
    TextView mCcRecipients;
    @BindView(R.id.tv_bcc_recipients)
    TextView mBccRecipients;
    @BindView(R.id.group_to_recipients)
    Group mToGroup;
    @BindView(R.id.group_from_recipients)
    Group mFromGroup;
    @BindView(R.id.group_reply_to_recipients)
    Group mReplyToGroup;
    @BindView(R.id.group_cc_recipients)
    Group mCcGroup;
    @BindView(R.id.group_bcc_recipients)
    Group mBccGroup;
    @BindView(R.id.attachment_layout)
    AttachmentLayout mAttachmentLayout;

    @BindView(R.id.ll_subtopics_tag_container)
    protected LinearLayout mSubtopicContainer;
    @BindView(R.id.ll_notifications_footer)
    FooterContainerView mNotificationsFooter;
    @BindView(R.id.tv_subtopic)
    protected TextView mSubtopic;
    @BindView(R.id.tv_topic_tag)
    protected TextView mTopicTag;
    @BindView(R.id.tv_message_show_details)
    TextView mShowMessageDetailsChevron;

    /**
     * Three stacked status rows whose state codes and labels are written by the setStateTo*
     * methods: row 1 carries the sender label, row 2 the authorized-to-view label and row 3 the
     * message label or a task progress string.
     */
    @BindView(R.id.msv_status1)
    MessageStatusView mMessageStatusView1;
    @BindView(R.id.msv_status2)
    MessageStatusView mMessageStatusView2;
    @BindView(R.id.msv_status3)
    MessageStatusView mMessageStatusView3;

    @BindView(R.id.tv_retry)
    TextView mRetry;
    @BindView(R.id.progress_message)
    protected TextView mProgressText;

    @BindView(R.id.ll_status_container)
    LinearLayout mStatusContainer;

    @BindView(R.id.cl_message_content)
    ConstraintLayout mMessageContent;

    @BindView(R.id.tv_date_recipients)
    TextView mDateMessage;

    @BindView(R.id.cl_message_header_info_summary)
    ConstraintLayout mHeaderInfoSummary;

    @BindView(R.id.special_privacy_view_summary)
    SpecialPrivacyView mSpecialPrivacySummary;

    @BindView(R.id.special_privacy_view_details)
    SpecialPrivacyView mSpecialPrivacyDetails;

    @BindView(R.id.tv_name)
    TextView mMessageSenderName;

    @BindView(R.id.tv_special_privacy_label)
    TextView mSpecialPrivacyLabel;

    @BindView(R.id.tv_web_code)
    TextView mWebCode;

    @BindView(R.id.tv_web_code_description)
    TextView mWebCodeExpiration;

    @BindView(R.id.ll_web_code_container)
    LinearLayout mWebCodeContainer;

    @BindView(R.id.tv_web_code_details)
    TextView mWebCodeInDetails;

    @BindView(R.id.ll_web_code_container_details)
    LinearLayout mWebCodeDetailsContainer;

    @BindView(R.id.ic_dropdown_show_more_privacy_feature)
    TextView mDropdownShowMorePrivacyFeature;

    @BindView(R.id.tv_day_night_switch)
    TextView mSwitchDayMode;


    @BindView(R.id.ll_heads_up_note_container)
    ConstraintLayout mHeadsUpNoteContainer;

    @BindView(R.id.tv_personal_note_summary)
    TextView mHEadsUpNoteInDetails;

    @BindView(R.id.ic_share_web_code)
    TextView mShareWebCodeIcon;

    @BindView(R.id.btn_load_remote_content)
    TextView mLoadRemoteContent;

    @BindView(R.id.ic_more)
    TextView mMoreIcon;

    @BindView(R.id.ll_privacy_warning_container)
    LinearLayout mPrivacyWarningConatiner;

    @BindView(R.id.ic_operation_1)
    ImageView mOperation1;

    /**
     * Privacy report kept from the web view's scan. While set, updateMessageBody loads the
     * report's processed HTML with sanitizing turned off instead of the parsed HTML, and
     * updateContentSize stops requesting anonymization. resetUIState and onReAnonymize clear it.
     */
    private PrivacyReport mPrivacyReport;
    /**
     * Web-link parameters decoded from an SMTP message's nonEprivoLinkParams JSON in
     * updateSpecialPrivacyContainer. Null hides the web-code rows in expandHeaderDetails and makes
     * a tap on the web-code area go straight to resending the code.
     */
    private NonEprivoLinkParameters mNonEprivoLinkParameters;
    protected EprivoMessage mEprivoMessage;
    /**
     * True once parsed content is shown, once an assembly error has been handled, or for expired
     * IMAP messages on reload. It gates updateMessageActions and the success rows for
     * TRUST_VERIFIED, SENT and RECALLED, and onMessageFieldChanged uses it to decide whether
     * content still has to be loaded.
     */
    private boolean mIsLoaded = false;
    /**
     * Set when the web view reports its content size; while false, updateWithMessage fully rebinds
     * even the same message.
     */
    private boolean mMeasurementCompleted = false;
    private boolean mIsInitialized = false;
    protected boolean mIsImapMessage;
    /**
     * Makes markMessageAsSeen act at most once per bound message; resetUIState clears it and
     * setMarkedAsSeen lets the holder set it.
     */
    private boolean mMarkedAsSeen;
    /**
     * Prevents stacking password dialogs: set when a recovery dialog is shown and cleared by its
     * buttons, by the end of the background key sync and by onForceReload.
     */
    private boolean mRecoverPasswordForVirtualEmailsShown;
    /**
     * Three-valued cache for updateLinkToParent: null means no parent was found yet, so the lookup
     * is repeated on the next content update; true or false is kept until resetUIState.
     */
    private Boolean mIsParentPrivate;
    /**
     * Set by the load-remote-content button and not cleared by resetUIState. It makes
     * isLoadRemoteContentByDefault return true, and isBlockTrackingContentByDefault as well unless
     * its early return for private EPRIVO messages applies.
     */
    private boolean mForceLoadRemoteContent;


    /**
     * Mode for the next AssembleMessageContentTask. resetUIState restores WAIT_FOR_POOL_KEY;
     * onForceReload, any handled assembly error, and a start with no cached pool-key response
     * switch it to AUTO_ASSEMBLE.
     */
    private AssembleMessageContentTask.Mode mAssembleMode = AssembleMessageContentTask.Mode.WAIT_FOR_POOL_KEY;
    /**
     * Kept so that detaching and onForceReload can unsubscribe it before it touches views for a
     * message that is no longer shown.
     */
    private Subscriber<String> mAssembleTaskSubscriber;
    /**
     * Actions computed by updateMessageActions; by default the first one is shown as the single
     * operation icon and the others go into the overflow icon's tag.
     */
    private List<MessageAction> mAllowedActions;
    /**
     * Lets the restore-from-backup prompt appear once per view instance; it also suppresses the
     * privatization-failed dialog in loadMessageContent, and resetUIState leaves it set.
     */
    private boolean mRestoreMessageDialogShown;

    /**
     * Object id of the bound message; it keys EprivoCache content, UI flags, property entries and
     * the measured size.
     */
    protected String mObjectId;
    /**
     * Parsed content on display; null until updateMessageContent. While it has no body HTML,
     * onMessageFieldChanged lets fragment-location fields force a rebuild.
     */
    private ParsedEprivoMessage mParsedEprivoMessage;
    /**
     * Running assembly task. Its getAssembleState is read by the subscriber, updateMessageState
     * and onMessageFieldChanged, and callbacks compare it with null to drop results after it has
     * been cancelled and cleared.
     */
    private AssembleMessageContentTask mAssembleMessageContentTask;
    /**
     * Created lazily by updateMessageBody and reused across binds; its tag holds the hash of the
     * HTML body last loaded so an unchanged body is not reloaded.
     */
    private EprivoWebView mMessageBodyWebView;
    /**
     * Keeps startDownloadTimer to one schedule per download; dismissDownloadUI resets it when it
     * removes a shown overlay.
     */
    private boolean mDownloadTimerStarted;
    private boolean isAlreadyLoadedFromLocalhost;
    /**
     * Download overlay added by showDownloadDialog; null when not shown, which keeps show and
     * dismiss from adding or removing it twice.
     */
    private DownloadProgressDialogView mDownloadProgressView;
    /**
     * Tracking-warning panel built from a privacy report that has warnings;
     * subscribeToPrivacyPanel re-attaches its callbacks when the same message is rebound.
     */
    private TrackingWarningPanel mPrivacyWarningPanel;

    /**
     * Injection comes first because inflateUI, initUI and everything after them use the injected
     * managers; initUI then binds the views and collapses the header before any message is bound.
     */
    public MessageContentView(Context context, BaseMessageContentViewHolder.BaseContentContainer _container, final BaseActivity _activity, final Realm _realm) {
        super(context);
        EprivoApplication.component().inject(MessageContentView.this);

        mContainerView = _container;
        mBaseActivity = _activity;
        mRealm = _realm;

        inflateUI();
        initUI();
    }

    /**
     * Layout inflation, dialogs, loading indicators and theme checks all go through this activity
     * rather than the view's own context.
     */
    @Override
    public BaseActivity getBaseActivity() {
        return mBaseActivity;
    }

    /**
     * Cancels work tied to this message: the task's progress listener is cleared before cancel so
     * no more progress reaches the views, the subscriber is unsubscribed, audio is stopped only
     * while the cached message is still valid, the PREPARING flag is dropped so a later bind may
     * request privatization again, the overlay is removed and the session listener added in
     * updateWithMessage is unregistered.
     */
    @Override
    protected void onDetachedFromWindow() {
        Timber.d("onDetachedFromWindow: ");
        if (mAssembleMessageContentTask != null) {
            mAssembleMessageContentTask.setProgressUpdateListener(null);
            mAssembleMessageContentTask.cancel();
            mAssembleMessageContentTask = null;
        }
        if (mAssembleTaskSubscriber != null && !mAssembleTaskSubscriber.isUnsubscribed()) {
            mAssembleTaskSubscriber.unsubscribe();
            mAssembleTaskSubscriber = null;
        }
        if (mMessageBodyWebView != null) {
            if (mEprivoCache.isValid(getEprivoMessage())) {
                mMessageBodyWebView.stopAudio();
            }
        }
        mEprivoCache.removeUIFlags(mObjectId, "PROPERTY_PRIVATIZATION_PREPARING");
        dismissDownloadUI();
        mSessionManager.removeSessionEventListener(this);
        super.onDetachedFromWindow();
    }


    /**
     * Inflates the message layout into this view and initialises Iconics before any icon drawable
     * is built; the elapsed time is only logged.
     */
    public void inflateUI() {
        final long startTime = System.currentTimeMillis();
        final LayoutInflater inflater = getBaseActivity().getLayoutInflater();
        inflater.inflate(R.layout.message_content_layout, this);
        Iconics.init(getContext());
        Timber.d("inflateUI() called took " + (System.currentTimeMillis() - startTime) + " ms");
    }

    /**
     * Binds views, marks the view ready for reloadMessage and initMessageUI, which do nothing
     * before this, and starts with the header collapsed.
     */
    public void initUI() {
        Timber.d("initUI() called");
        ButterKnife.bind(this);
        mIsInitialized = true;
        expandHeaderDetails(false);
    }



    /**
     * Binds a message. A full reset and reload runs when nothing is bound, the message is not
     * equal to the bound one, it is a draft, or the web view has not reported its size yet;
     * otherwise only actions and privacy-panel callbacks are refreshed. Afterwards a cached
     * pool-key response may be handed to a waiting task, a restore prompt may appear and the
     * session listener is registered.
     */
    public void updateWithMessage(EprivoMessage eprivoMessage, BaseMessageContentViewHolder.BaseContentContainer containerView) {
        Timber.i("MCVL ---------> UpdateWithMessage() called with: eprivoMessage = [" + eprivoMessage + "]");
        // The container is replaced first so every callback below reports to the holder now
        // showing this view.
        mContainerView = containerView;
        if (getEprivoMessage() == null || !getEprivoMessage().equals(eprivoMessage) || getEprivoMessage().isDraft() || !isMeasurementCompleted()) {
            setEprivoMessage(eprivoMessage);
            mIsImapMessage = EprivoMessageUtils.isIMAP(eprivoMessage);
            mObjectId = getEprivoMessage().getObjectId();
            resetUIState();
            reloadMessage();
        } else {
            // Same message already measured: content stays in place and only actions and the panel
            // callbacks are refreshed for the new container.
            updateMessageActions();
            subscribeToPrivacyPanel();
        }

        // Content not yet shown but the non-content cache holds a successful pool-key response:
        // updateWithPoolKey passes it to a task waiting in FETCH_POOL_KEY so it can continue.
        if (mEprivoCache.containsCache(getEprivoMessage(), false) && !isLoaded()) {
            ParsedEprivoMessage fromCache = mEprivoCache.getFromCache(getEprivoMessage(), false);
            if (fromCache.getPoolKeyResponse() != null && fromCache.getPoolKeyResponse().getSuccess()) {
                updateWithPoolKey(fromCache.getPoolKeyResponse());
            }
        }

        // Non-virtual non-EPRIVO messages whose trust verification failed can be restored from a
        // backup; the prompt appears only when MessageOptions names a backup path that exists,
        // once per view, and Restore dispatches RESTORE_BACKUP.
        if (!getEprivoMessage().isVirtual() && getEprivoMessage().isNonEprivo() && getEprivoMessage().getEnumStatus() == IMAPStatus.TRUST_VERIFICATION_FAILED) {
            MessageOptions messageOptions = MessageOptions.fromJSON(getEprivoMessage().getMessageOptions());
            if (!TextUtils.isEmpty(messageOptions.getOriginalBackupPath())) {
                if (FileUtils.isExistingFile(messageOptions.getOriginalBackupPath())) {
                    if (!mRestoreMessageDialogShown) {
                        mRestoreMessageDialogShown = true;
                        EprivoAlertDialogFactory.buildSimpleDialog(getBaseActivity(), "Restore message", "Would you like to restore from backup?", getContext().getString(R.string.lbl_ok))
                                .setPositiveButton("Restore", (dialog, which) -> handleMessageAction(MessageAction.RESTORE_BACKUP))
                                .show();
                    }
                }
            }
        }
        // Registers for session ticks so onSessionTimerTick can reload when the cached pool-key
        // response expires; onDetachedFromWindow removes it.
        mSessionManager.addSessionEventListener(this);
    }

    /**
     * Returns the view to a blank state for a new message: tells the container, reinitialises,
     * hides and resets a reused web view and clears its hash tag so the next body load is not
     * skipped, clears tags that carried actions, the parent token and SMS text, drops report,
     * parsed content and task references, restores WAIT_FOR_POOL_KEY, marks unloaded and empties
     * the footer.
     */
    private void resetUIState() {
        Timber.d("resetUIState() called");
        if (mContainerView != null) {
            mContainerView.onResetUI();
        }

        if (mMessageBodyWebView != null) {
            mMessageBodyWebView.initUI();
        }
        if (mMessageBodyWebView != null) {
            mMessageBodyWebView.setVisibility(GONE);
            mMessageBodyWebView.setTag(null);
            mMessageBodyWebView.reset();
        }
        if (mMessageBodyWebViewContainer != null) {
            mMessageBodyWebViewContainer.setTag(null);
        }

        if (mInResponsetoLink != null) {
            mInResponsetoLink.setTag(null);
        }
        if (mOperation1 != null) {
            mOperation1.setTag(null);
        }
        if (mMoreIcon != null) {
            mMoreIcon.setTag(null);
        }
        if (mSwitchDayMode != null) {
            mSwitchDayMode.setTag(null);
        }

        mPrivacyReport = null;
        mMarkedAsSeen = false;
        mIsParentPrivate = null;
        mParsedEprivoMessage = null;
        mAssembleMode = AssembleMessageContentTask.Mode.WAIT_FOR_POOL_KEY;
        mAssembleMessageContentTask = null;
        mAssembleTaskSubscriber = null;
        setLoaded(false);
        if (mSpecialPrivacySummary != null) {
            mSpecialPrivacySummary.resetState();
        }

        if (mSpecialPrivacyDetails != null) {
            mSpecialPrivacyDetails.resetState();
        }

        if (mHeadsUpNoteContainer != null) {
            mHeadsUpNoteContainer.setTag(null);
        }

        clearFooterNotifications();

    }

    /**
     * Schedules two redraw requests on the main thread, 500 ms and 3 s later, so the body is laid
     * out and drawn again after the screen resumes.
     */
    public void onResume() {
        RxManager.executeLaterOnMain(500, TimeUnit.MILLISECONDS, aLong -> requestRedraw());
        RxManager.executeLaterOnMain(3000, TimeUnit.MILLISECONDS, aLong -> requestRedraw());
    }

    /**
     * Does nothing until a web view exists; layout, drawable state and drawing are all requested
     * again.
     */
    private void requestRedraw() {
        if (mMessageBodyWebView != null) {
            mMessageBodyWebView.requestLayout();
            mMessageBodyWebView.refreshDrawableState();
            mMessageBodyWebView.invalidate();
        }
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    /**
     * Developer mode only: reloads without clearing the content cache; returning false leaves the
     * long press unconsumed.
     */
    @OnLongClick(R.id.avatar)
    boolean onAvatarLongclick() {
        if (EprivoApplication.isDevModeEnabled()) {
            EToast.debug(getContext(), "*Force content refresh", 0).show();
            reloadMessage();
        }
        return false;
    }

    /**
     * A tap on the avatar does the same as the force-reload button.
     */
    @OnClick(R.id.avatar)
    void onAvatarClick() {
        onForceReload();
    }

    /**
     * Posted to the UI thread. Allows the password dialog again, cancels and drops the task and
     * its subscriber, switches to AUTO_ASSEMBLE so the new task does not wait for a pool key,
     * removes the cached parsed message and reloads. Expiry on a status change, session ticks past
     * the response expiry and onReAnonymize all end up here.
     */
    @OnClick(R.id.tv_force_reload)
    void onForceReload() {
        RxManager.sRunOnUIThread(() -> {
            mRecoverPasswordForVirtualEmailsShown = false;
            if (mAssembleMessageContentTask != null) {
                mAssembleMessageContentTask.setProgressUpdateListener(null);
                mAssembleMessageContentTask.cancel();
                mAssembleMessageContentTask = null;
            }
            if (mAssembleTaskSubscriber != null && !mAssembleTaskSubscriber.isUnsubscribed()) {
                mAssembleTaskSubscriber.unsubscribe();
                mAssembleTaskSubscriber = null;
            }
            mAssembleMode = AssembleMessageContentTask.Mode.AUTO_ASSEMBLE;
            mEprivoCache.removeFromCache(mObjectId, mIsImapMessage);
            reloadMessage();
        });
    }

    public EprivoMessage getEprivoMessage() {
        return mEprivoMessage;
    }

    public String getObjectId() {
        return mObjectId;
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    private void setLoaded(boolean isLoaded) {
        mIsLoaded = isLoaded;
    }

    public boolean isMeasurementCompleted() {
        return mMeasurementCompleted;
    }

    public void setMeasurementCompleted(boolean measurementCompleted) {
        this.mMeasurementCompleted = measurementCompleted;
    }

    /**
     * Resets the status rows unless a task is still running, clears the footer, then sends deleted
     * messages straight to loadMessageContent and all others through initMessageUI with content
     * and actions. A missing message only gets a warning footer, and exceptions are printed so the
     * current UI stays as it was.
     */
    public void reloadMessage() {
        try {
            Timber.d("reloadMessage: " + getEprivoMessage());
            if ((mAssembleMessageContentTask == null || !mAssembleMessageContentTask.isRunning()) && isInitialized()) {
                setStateToUninitialized();
            }
            if (isInitialized()) {
                clearFooterNotifications();
                if (getEprivoMessage() != null) {
                    if (!getEprivoMessage().isDeleted()) {
                        // Expired IMAP messages count as loaded before initMessageUI, so
                        // updateMessageActions, which returns early while unloaded, still offers
                        // their actions.
                        if (EprivoMessageUtils.isIMAP(getEprivoMessage()) && IMAPStatus.EXPIRED.matches(getEprivoMessage().getStatus())) {
                            setLoaded(true);
                        }
                        initMessageUI(true, true);
                    } else {
                        loadMessageContent();
                    }
                } else {
                    addFooterNotification(FooterNotificationView.Type.WARNING, getContext().getString(R.string.unable_to_read_message));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Realm change listener for the bound message. Changed field names are sorted by substring
     * into policy fields that refresh badges and actions, reference fields that notify the
     * listener, status changes that can force a reload on expiry, and fragment-location fields
     * that rebuild content while no HTML body is shown.
     */
    public void onMessageFieldChanged(ObjectChangeSet objectChangeSet) {

        boolean update = false, updateActions = false, updatereferences = false;
        String[] fields = objectChangeSet.getChangedFields();
        boolean isFragmentChanged = false;
        for (String field : fields) {
            Timber.d("      Fields changed: " + field);
            // Matching is by substring, so any field name containing one of these keys counts; the
            // non-short-circuit | still yields the plain boolean OR across the loop.
            updateActions = updateActions | field.contains("privatizeMetadata") |
                    field.contains("allowForwarding") |
                    field.contains("expireAtTimestamp") |
                    field.contains("oneTimeView") |
                    field.contains("privatizeFromAddress") |
                    field.contains("privatizeSubject") |
                    field.contains("nonEprivoLinkParams");


            // Reference or conversation-count changes are reported to the listener further down,
            // which lets the list update its thread.
            updatereferences = updatereferences | field.contains("referencesIMAPMessages") | field.contains("referencesSMTPMessages") | field.contains("conversationCount");

            if (field.contains("status")) {
                update = true;
            }
            // Fragment fields matter only while no HTML body is displayed; then the web view is
            // destroyed and loaded cleared so the content is rebuilt from the new location.
            if (mParsedEprivoMessage == null || TextUtils.isEmpty(mParsedEprivoMessage.getBodyHTML())) {
                isFragmentChanged = isFragmentChanged | field.contains("originalEmailFilePath") |
                        field.contains("senderEprivoID") |
                        field.contains("fragmentACarrierFolder") |
                        field.contains("fragmentBCarrierFolder") |
                        field.contains("smsText");

                if (isFragmentChanged) {
                    destroywebView();
                    setLoaded(false);
                }
            }
        }
        // Read after the loop, so a fragment change above already shows up as unloaded.
        boolean loaded = isLoaded();

        // Nothing is refreshed while the cache no longer considers the bound message valid.
        if (mEprivoCache.isValid(getEprivoMessage())) {

            boolean isAuthFailed = mAssembleMessageContentTask != null && mAssembleMessageContentTask.getAssembleState() == AssembleMessageContentTask.State.ERROR_AUTHROIZATION_FAILED;
            // Content is loaded when a fragment changed, or when nothing is shown yet, auth data
            // and fragments are ready and the current task has not ended in
            // ERROR_AUTHROIZATION_FAILED. Example: unloaded, prepared for auth, fragments ready
            // and no task gives true.
            boolean showContent = isFragmentChanged || (!loaded && getEprivoMessage().isPreparedDataForAuth() && EprivoMessageUtils.hasFragmentsReady(getEprivoMessage()) && !isAuthFailed);

            if (updatereferences && mContainerView != null && mContainerView.getMessageDisplayEventListener() != null) {
                mContainerView.getMessageDisplayEventListener().onReferencesChanged(mObjectId, mIsImapMessage);
            }

            mEprivoCache.removeFromPropertyCache(mObjectId);

            // A status change to expired takes the full reload path, which also clears the cached
            // content, instead of an incremental refresh.
            if (getEprivoMessage().isExpired() && update) {
                Timber.d("Do a force reload, becuase the status has changed to Expired: ");
                onForceReload();
            } else {
                initMessageUI(showContent, updateActions);
            }
        }
    }


    /**
     * Hands an externally fetched pool-key response to the task only while it is in
     * FETCH_POOL_KEY; with no task or any other state the response is dropped.
     */
    public void updateWithPoolKey(GetParamsForReadResponse getParamsForReadResponse){
        if(mAssembleMessageContentTask != null && mAssembleMessageContentTask.getAssembleState() == AssembleMessageContentTask.State.FETCH_POOL_KEY) {
            mAssembleMessageContentTask.assembleWithPoolKey(getParamsForReadResponse);
        }
    }

    /**
     * Hides the status bar and shows retry with a timed-out text; the subscriber also uses this
     * when an error arrives without network.
     */
    public void handlePoolKeyFetchTimeout() {
        hideState();
        mRetry.setVisibility(VISIBLE);
        mProgressText.setText(R.string.message_timed_out);
    }

    /**
     * Refresh order: parent header, header expansion re-applied, status rows, header, then either
     * content loading or only the privacy badges, then actions and footer. Actions and footer come
     * last because content loading may set the loaded flag and parsed message they read.
     */
    private void initMessageUI(final boolean showContent, boolean updateActions) {
        Timber.d("initMessageUI() called with: loadContent = [" + showContent + "], loadPrivacyFeatures = [" + updateActions + "]");
        if (isInitialized()) {
            updateParentHeader();
            expandHeaderDetails(isHeaderDetailsExpanded());
            updateMessageState();
            updateMessageHeader();
            if (showContent) {
                loadMessageContent();
            } else {
                if (updateActions) {
                    updateSpecialPrivacyContainer();
                }
            }
            updateMessageActions();
            updateFooter();
        }
    }

    private void updateParentHeader() {
        if (mContainerView != null) {
            mContainerView.updateHeader();
        }
    }

    /**
     * Maps the stored status to the status rows. Verified, sent and recalled messages get the
     * success rows only after content has loaded; non-private messages hide the bar unless the
     * task is downloading, so download progress stays visible; pending operations show one pending
     * row with their label. Any other status leaves the rows unchanged, and non-IMAP messages are
     * cast to ISMTPMessage.
     */
    private void updateMessageState() {
        if (EprivoMessageUtils.isIMAP(getEprivoMessage())) {
            IMAPStatus status = (IMAPStatus) getEprivoMessage().getEnumStatus();
            switch (status) {
                case TRUST_VERIFIED:
                    if (isLoaded()) {
                        setStateToDecrypted();
                        setStateToAuthenticted();
                    }
                    break;
                case NON_PRIVATE_INBOX:
                    if (mAssembleMessageContentTask == null || mAssembleMessageContentTask.getAssembleState() != AssembleMessageContentTask.State.DOWNLOAD_CONTENT) {
                        hideState();
                    }
                    break;
                case WAITING_PRIVATIZATION:
                case PRIVATIZATION_PENDING:
                    setStateToPending(getResources().getString(R.string.privatizing));
                    break;
                case UN_PRIVATIZATION_PENDING:
                    setStateToPending(getResources().getString(R.string.un_privatizing));
                    break;
                case DELETING:
                    setStateToPending(getResources().getString(R.string.deleting));
                    break;
            }
        } else {
            SMTPStatus status = (SMTPStatus) ((ISMTPMessage) getEprivoMessage()).getEnumStatus();
            switch (status) {
                case RECALL_IN_PROGRESS:
                    setStateToPending(getResources().getString(R.string.recalling));
                    break;
                case SENT:
                case RECALLED:
                    if (isLoaded()) {
                        setStateToDecrypted();
                        setStateToAuthenticted();
                    }
                    break;
                case NON_PRIVATE_SENT:
                    if (mAssembleMessageContentTask == null || mAssembleMessageContentTask.getAssembleState() != AssembleMessageContentTask.State.DOWNLOAD_CONTENT) {
                        hideState();
                    }
                    break;
            }
        }
    }

    /**
     * Looks for displayable content in order: the content cache, then for SMTP messages the
     * original file on disk, then a new assembly task. For IMAP messages whose cached policy asks
     * for metadata or from-address privatization that is not yet flagged, scheduled or stored, the
     * cached copy is skipped so a task runs instead.
     */
    private void loadMessageContent() {
        ParsedEprivoMessage parsedMessage = null;
        if (mEprivoCache.containsCache(getEprivoMessage(), true)) {
            ParsedEprivoMessage fromCache = mEprivoCache.getFromCache(getEprivoMessage(), true);
            if (EprivoMessageUtils.isIMAP(getEprivoMessage())) {
                PolicySettings policySettings = fromCache.getPolicySettings();
                // Privatization is requested but not yet started, scheduled or done: force it
                if (policySettings != null
                        && (policySettings.getPrivatizeAllMetadata() || policySettings.getPrivatizeFromAddress())
                        && mEprivoCache.getUIFlagCacheValue(mObjectId, "PROPERTY_PRIVATIZATION_FETCH_CONTENT") == null
                        && mEprivoCache.getUIFlagCacheValue(mObjectId, "PROPERTY_PRIVATIZATION_PREPARING") == null
                        && mEprivoCache.getUIFlagCacheValue(mObjectId, "PROPERTY_PRIVATIZATION_LOCKING") == null
                        && mEprivoCache.getUIFlagCacheValue(mObjectId, "PROPERTY_PRIVATIZATION_PRIVATIZE") == null
                        && !mEprivoOperationManager.isOperationScheduled(EprivoOperation.Type.PRIVATIZE_EPRIVO_MESSAGE_FRAGMENT, mObjectId)
                        && mEprivoMessageStoreManager.getPrivatizedOrRecalledVersion(mRealm, getEprivoMessage()) == null) {
                    // Setting PREPARING makes the check above fail on later calls, so
                    // privatization is forced once per view; onDetachedFromWindow removes the flag
                    // again.
                    mEprivoCache.cacheUIFlags(mObjectId, "PROPERTY_PRIVATIZATION_PREPARING", true);
                    Timber.d("Force message privatization " + mObjectId);
                } else {
                    parsedMessage = fromCache;
                }
            } else {
                parsedMessage = fromCache;
            }
        }

        // SMTP messages may still have their original file on disk; it is parsed with HTML and
        // attachments written to temp files, which avoids an assembly task.
        if (parsedMessage == null) {
            if (EprivoMessageUtils.isSMTP(getEprivoMessage())) {
                ISMTPMessage smtpMessage = (ISMTPMessage) getEprivoMessage();
                String uri = smtpMessage.getOriginalEmailFilePath();
                if (!TextUtils.isEmpty(uri)) {
                    if (FileUtils.isExistingFile(uri)) {
                        parsedMessage = ParsedEprivoMessage.from(uri, ParsedEprivoMessage.ParseMode.WITH_HTML, ParsedEprivoMessage.AttachmentMode.TEMP_FILE);
                    }
                }
            }
        }

        // Show why a non-EPRIVO message could not be privatized
        boolean isNonEprivoMessage = EprivoMessageUtils.isIMAP(getEprivoMessage()) && getEprivoMessage().isNonEprivo();
        // Shown only for a non-EPRIVO message that is still a non-private inbox message, has notes
        // and is not yet loaded; the notes are appended to the explanation text.
        if (isNonEprivoMessage) {
            if (!mRestoreMessageDialogShown && !TextUtils.isEmpty(getEprivoMessage().getNotes()) && getEprivoMessage().isNonPrivateInbox() && !isLoaded()) {
                EprivoAlertDialogFactory.buildSimpleDialog(getBaseActivity(), getContext().getString(R.string.non_eprivo_privatization_failed_title),
                        getContext().getString(R.string.non_eprivo_privatization_failed) + " " + getEprivoMessage().getNotes(),
                        getContext().getString(R.string.close)).show();
            }
        }

        // Expired IMAP messages keep their body hidden even when content is found.
        if (EprivoMessageUtils.isIMAP(getEprivoMessage()) && getEprivoMessage().isExpired()) {
            BindUtils.setVisibility(mMessageBodyWebView, GONE);
        }
        // Handle message cache misses and prepare loading animation while waiting for Assemble task to start
        if (parsedMessage != null) {
            // A hit shows content at once; a miss prepares the loading state and starts assembly.
            updateMessageContent(parsedMessage);
        } else {
            // The placeholder is used only when no web view exists yet; its text is the
            // security-processing text for private messages and the plain loading text otherwise.
            if (mMessageBodyWebView == null) {
                mProgressContainer.setVisibility(VISIBLE);
                mProgressText.setText(getEprivoMessage().isPrivate() ? R.string.processing_security : R.string.loading_message);
                mRetry.setVisibility(GONE);
            }

            updateFooter();
            setExpanded(false);
            // A task that is still running is not restarted; its state listener will deliver the
            // content.
            if (mAssembleMessageContentTask == null || !mAssembleMessageContentTask.isRunning()) {
                startAssembleContent();
            }
        }
    }

    /**
     * Creates and runs a new task for the bound message. The subscriber maps errors and progress
     * strings to status rows and footer, while the separate state listener receives the parsed
     * message and is the only task path that shows content. Both check that the task is still
     * referenced, and the subscriber and onMessageParsed also check attachment, so results after
     * detach or cancellation are dropped.
     */
    private void startAssembleContent() {
        // Non-private inbox messages show a loading text; others start with the
        // authenticating-sender text.
        setStateToPending(getEprivoMessage().isNonPrivateInbox() ? getContext().getString(R.string.loading_message) : getContext().getString(R.string.authenticating_sender));

        // With no cached pool-key response the mode is forced to AUTO_ASSEMBLE; otherwise the
        // stored mode, WAIT_FOR_POOL_KEY after a reset, is passed on.
        ParsedEprivoMessage fromCache = mEprivoCache.getFromCache(getEprivoMessage(), false);
        if(fromCache == null || fromCache.getPoolKeyResponse() == null) {
            mAssembleMode = AssembleMessageContentTask.Mode.AUTO_ASSEMBLE;
        }
        mAssembleMessageContentTask = new AssembleMessageContentTask(getContext(), mIsImapMessage, getEprivoMessage().getObjectId());
        mAssembleMessageContentTask.setAssembleMode(mAssembleMode);
        mAssembleTaskSubscriber = new Subscriber<String>() {
            @Override
            public void onCompleted() {
                Timber.d("MCVL ->Assemble completed");
            }

            @Override
            public void onError(Throwable e) {
                Timber.d("onError: " + e);
                // Without network the timeout UI is shown; otherwise progress and download UI are
                // cleared and the error text becomes a warning footer, followed by handling for
                // the state the task failed in.
                if (isAttachedToWindow() && mAssembleMessageContentTask != null) {
                    if (!AndroidUtils.hasNetworkConnection(getContext())) {
                        handlePoolKeyFetchTimeout();
                    } else {
                        mProgressContainer.setVisibility(GONE);
                        dismissDownloadUI();
                        clearFooterNotifications();
                        addFooterNotification(FooterNotificationView.Type.WARNING, e.getMessage());
                        // VirtualMessageException type 1000 opens the password dialog with the
                        // backup-password button and type 2000 without it; both leave an empty
                        // progress line with retry visible.
                        if (e instanceof VirtualMessageException) {
                            switch (((VirtualMessageException) e).getType()) {
                                case 1000:
                                    handlePasswordRequired(true);
                                    break;
                                case 2000:
                                    handlePasswordRequired(false);
                                    break;
                            }
                            mProgressContainer.setVisibility(VISIBLE);
                            mProgressText.setText("");
                            mRetry.setVisibility(VISIBLE);
                        }

                        if (EprivoApplication.isDevModeEnabled()) {
                            addFooterNotification(FooterNotificationView.Type.DEVELOPER_MESSAGE_INFO,
                                    EprivoMessageUtils.getDevSummary(getEprivoMessage(), false, null, mEprivoCache));
                        }

                        // The failing state picks the extra UI. Example: failing in FETCH_POOL_KEY
                        // marks rows 1 and 2 failed and, since no header was parsed, shows the
                        // sender from the database through updateMessageRecipients(null).
                        switch (mAssembleMessageContentTask.getAssembleState()) {
                            case INFER_FRAGMENT:
                                mProgressContainer.setVisibility(VISIBLE);
                                break;
                            case INITIALIZING:
                                hideState();
                                break;
                            case ERROR_AUTHROIZATION_FAILED:
                            case FETCH_POOL_KEY:
                                setStateToAuthorizationFailed(mAssembleMessageContentTask.getAssembleState());

                                updateMessageRecipients(null);
                                // Error texts containing either phrase additionally open the
                                // link-address dialog.
                                if (e.getMessage().contains("Your EPRIVO ID is not listed") || e.getMessage().contains("Sender not found in database")) {
                                    AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getBaseActivity());
                                    builder.setTitle(getContext().getString(R.string.link_address_dialog_title));
                                    builder.setMessage(getContext().getString(R.string.link_address_dialog_message));
                                    builder.setPositiveButton(R.string.close, null);
                                    builder.show();
                                }
                                break;
                            case ERROR_DOWNLOADCONTENT_FAILED:
                                setStateToDownloadContentFailed();
                                break;
                            // REBUILD and ASSEMBLED failures show success on rows 1 and 2 but
                            // state 3 with a failure label on row 3.
                            case REBUILD: {
                                updateMessageHeader();
                                setStateToDecrypted();
                                mMessageStatusView3.setState(3);
                                mMessageStatusView3.setLabel(getContext().getString(R.string.failed_to_rebuild_message));
                            }
                            break;
                            case ASSEMBLED: {
                                updateMessageHeader();
                                setStateToDecrypted();
                                mMessageStatusView3.setState(3);
                                mMessageStatusView3.setLabel(getContext().getString(R.string.failed_to_unlock_message));
                            }
                            break;
                            case POOL_KEY_FETCHED: {
                                updateMessageHeader();
                            }
                            break;
                        }

                        // Actions are refreshed only after setLoaded below, so the
                        // updateMessageActions call here returns early unless the view was already
                        // loaded.
                        updateMessageActions();

                        // Update status for expired messages
                        if (EprivoMessageUtils.isIMAP(getEprivoMessage())) {
                            // Errors on deleted, timed-out or expired IMAP messages update the
                            // message flag the same way markMessageAsSeen does and show the sender
                            // from the database.
                            IMAPStatus state = IMAPStatus.fromString(getEprivoMessage().getStatus());
                            if (state != null) {
                                switch (state) {
                                    case DELETED:
                                    case TIMED_OUT:
                                    case EXPIRED:
                                        mEprivoMessageStoreManager.updateMessageFlag(getEprivoMessage(), true, 1);
                                        updateMessageRecipients(null);
                                        break;
                                }
                            }
                        }
                        // An error ends this attempt: the next one auto-assembles, the view counts
                        // as loaded so actions appear, and the body container gets 75 dp converted
                        // to pixels.
                        mAssembleMode = AssembleMessageContentTask.Mode.AUTO_ASSEMBLE;

                        setLoaded(true);
                        updateBodyHeight(UIUtils.dpToPx(75));
                    }
                }
            }

            @Override
            public void onNext(String s) {
                // Progress strings are read together with the task's current state; the download
                // overlay goes away as soon as the task is in any state other than
                // DOWNLOAD_CONTENT.
                if (isAttachedToWindow() && mAssembleMessageContentTask != null) {
                    Timber.d("onNext Assemble content: " + s + " State: " + mAssembleMessageContentTask.getAssembleState());
                    if (mAssembleMessageContentTask.getAssembleState() != AssembleMessageContentTask.State.DOWNLOAD_CONTENT) {
                        dismissDownloadUI();
                    }
                    switch (mAssembleMessageContentTask.getAssembleState()) {
                        case INITIALIZING:
                            hideState();
                            break;
                        case FETCH_POOL_KEY: {
                            // Pool-key fetching shows the authenticating text in the placeholder
                            // and the progress string on row 1.
                            Progress downloadProgress = mAssembleMessageContentTask.getDownloadProgress();
                            mProgressText.setText(getContext().getString(R.string.processing_security_authenticating));
                            setStateToPending(s, downloadProgress);
                        }
                        break;
                        case DOWNLOAD_CONTENT: {
                            // With known progress the overlay is updated and removed at
                            // completion; with none yet, a single 3-second timer is started that
                            // may open the overlay.
                            String downloadProgressNote = mAssembleMessageContentTask.getDownloadProgressNote();
                            Progress downloadProgress = mAssembleMessageContentTask.getDownloadProgress();
                            if (downloadProgress != null) {
                                if (mDownloadProgressView != null) {
                                    mDownloadProgressView.updateWithProgress(downloadProgressNote, downloadProgress);
                                }
                                if (downloadProgress.isComplete()) {
                                    dismissDownloadUI();
                                }
                            } else if (!mDownloadTimerStarted) {
                                mDownloadTimerStarted = true;
                                startDownloadTimer();
                            }
                            setStateToPending(s, downloadProgress);
                        }
                        break;
                        // ASSEMBLED and REBUILD show success on rows 1 and 2 and put the progress
                        // string on row 3 with state 1.
                        case ASSEMBLED: {
                            if (mAssembleMessageContentTask != null) {
                                setStateToDecrypted();
                                mMessageStatusView3.setState(1);
                                mMessageStatusView3.setLabel(s);
                            }
                        }
                        break;
                        case REBUILD: {
                            mProgressText.setText(getContext().getString(R.string.processing_security_unlock));
                            if (mAssembleMessageContentTask != null) {
                                setStateToDecrypted();
                                mMessageStatusView3.setState(1);
                                mMessageStatusView3.setLabel(s);
                            }
                        }
                        break;
                    }
                }
            }
        };

        // The subscriber is attached when the task starts; the state listener below delivers
        // parsing and missing-fragment events.
        mAssembleMessageContentTask.execute(mAssembleTaskSubscriber);
        mAssembleMessageContentTask.setAssembleStateListener(new AssembleMessageContentTask.AssembleStateListener() {
            @Override
            public void onMessageParsed(ParsedEprivoMessage parsedEprivoMessage) {
                // Posted to the UI thread; the parsed message is read from the task rather than
                // taken from the argument, the overlay is removed and content is shown only while
                // attached.
                RxManager.sRunOnUIThread(() -> {
                    if (mAssembleMessageContentTask != null) {
                        Timber.d("MCVL -> onMessageParsed() called with: parsedEprivoMessage = [" + parsedEprivoMessage + "]");
                        ParsedEprivoMessage parsedEprivoMessage1 = mAssembleMessageContentTask.getParsedEprivoMessage();
                        dismissDownloadUI();
                        if (isAttachedToWindow()) {
                            updateMessageContent(parsedEprivoMessage1);
                        }
                    }
                });
            }

            @Override
            public void onMessageAssembled(byte[] content) {

            }

            @Override
            public void onInferMissingMessageProgressUpdate(String message) {
                // Inferring a missing fragment opens the download overlay in indeterminate mode
                // with the task's message.
                showDownloadDialog();
                setDialogIndeterminate(true);
                setDialogMessage(message);
            }

            @Override
            public void onInferMissingMessageStarted() {
                mProgressContainer.setVisibility(VISIBLE);
                mProgressText.setText(R.string.searching_message_fragment);
            }


            @Override
            public void onInferMissingMessageFailed() {
                // A failed fragment search leaves an empty progress line with retry and removes
                // the overlay.
                mRetry.setVisibility(VISIBLE);
                mProgressText.setText("");
                dismissDownloadUI();
            }
        });
    }

    /**
     * Recovery dialog for a key that cannot be decrypted. The entered password is used to sync
     * user settings and keys from the server in the background; afterwards the message reloads if
     * its key now decrypts, otherwise failedToDecryptSecurityKey opens. showSkip adds a button
     * switching to the backup-password dialog, and the negative button generates a new key.
     */
    private void handlePasswordRequired(boolean showSkip) {
        if (!mRecoverPasswordForVirtualEmailsShown) {
            String keyId = null;
            if (mEprivoMessage.getSubject() != null) {
                keyId = mEprivoMessage.getS3Object().getEncryptionKey();
            }
            mEprivoKeyStore.getDecryptedPrivateKey(keyId);
            View v = LayoutInflater.from(getBaseActivity()).inflate(R.layout.va_enter_password, null, false);
            AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getBaseActivity());
            builder.setTitle(getResources().getString(R.string.password_required));
            // The message text depends on whether a key id was found on the message.
            builder.setMessage(!TextUtils.isEmpty(keyId) ? R.string.enter_recovery_password : R.string.enter_recovery_password_no_backup);
            builder.setView(v);
            if (showSkip) {
                builder.setPositiveButton(getResources().getString(R.string.enter_backup_password), (dialog, which) -> {
                    mRecoverPasswordForVirtualEmailsShown = false;
                    handleBackupPasswordRequired();
                });
            }
            builder.setNegativeButton(getResources().getString(R.string.generate_new_security_key), (dialog, which) -> {
                mRecoverPasswordForVirtualEmailsShown = false;
                mEprivoKeyStore.safeGenerateNewKeyForActivity(getBaseActivity());
            });
            builder.setNeutralButton(getResources().getString(R.string.cancel), null);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            final EditText input = (EditText) v.findViewById(R.id.input);
            input.setHint(getBaseActivity().getString(R.string.enter_password));
            final TextInputLayout textLayout = v.findViewById(R.id.til_password_container);
            final String finalKeyId = keyId;
            Button sendMessage = (Button) v.findViewById(R.id.btn_decrypt_message);
            // An empty password keeps the dialog open with an error; otherwise the dialog closes
            // and a loading indicator covers the background sync.
            sendMessage.setOnClickListener(v1 -> {
                String password = input.getText().toString();
                if (!TextUtils.isEmpty(password)) {
                    getBaseActivity().showLoading(R.string.decrypting_message);
                    alertDialog.dismiss();
                    // Sync failures are only printed; the outcome is judged afterwards by whether
                    // the key for finalKeyId now decrypts.
                    RxManager.sDoInBackground(e -> {
                        try {
                            SyncUserResponse syncUserResponse = RemoteServicesManager.getInstance().syncUserSettingsSync(false, true);
                            List<PkiKeyPair> pkiKeysToSave = syncUserResponse.getPkiKeysToSave();
                            mEprivoKeyStore.syncKeysFromServer(syncUserResponse.getDefaultPkiKeyID(), pkiKeysToSave, password, null);
                        } catch (Exception newPrivateKey) {
                            newPrivateKey.printStackTrace();
                        }
                        mRecoverPasswordForVirtualEmailsShown = false;
                    }, new CallbackSubscriber() {
                        @Override
                        public void onResult(Object o, Throwable error) {
                            getBaseActivity().dismissLoading();
                            if (mEprivoKeyStore.getDecryptedPrivateKey(finalKeyId) != null) {
                                reloadMessage();
                            } else {
                                failedToDecryptSecurityKey(showSkip);
                            }
                        }
                    });
                } else {
                    textLayout.setError(getResources().getString(R.string.password_empty_error));
                }
            });
            mRecoverPasswordForVirtualEmailsShown = true;
        }
    }

    /**
     * Same flow as handlePasswordRequired, but the typed password goes to the backup-password
     * argument of syncKeysFromServer; its positive button returns to the main password dialog and
     * a failure always offers the backup option again.
     */
    private void handleBackupPasswordRequired() {
        if (!mRecoverPasswordForVirtualEmailsShown) {
            String keyId = null;
            if (mEprivoMessage.getSubject() != null) {
                keyId = mEprivoMessage.getS3Object().getEncryptionKey();
            }
            View v = LayoutInflater.from(getBaseActivity()).inflate(R.layout.va_enter_password, null, false);
            AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getBaseActivity());
            builder.setTitle(getResources().getString(R.string.backup_password_required));
            builder.setMessage(R.string.enter_backup_recovery_password);
            builder.setView(v);
            builder.setPositiveButton(getResources().getString(R.string.enter_eprivo_password), (dialog, which) -> {
                mRecoverPasswordForVirtualEmailsShown = false;
                handlePasswordRequired(true);
            });
            builder.setNegativeButton(getResources().getString(R.string.generate_new_security_key), (dialog, which) -> {
                mRecoverPasswordForVirtualEmailsShown = false;
                mEprivoKeyStore.safeGenerateNewKeyForActivity(getBaseActivity());
            });
            builder.setNeutralButton(getResources().getString(R.string.cancel), null);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            final EditText input = (EditText) v.findViewById(R.id.input);
            input.setHint(getBaseActivity().getString(R.string.enter_backup_password));
            final TextInputLayout textLayout = v.findViewById(R.id.til_password_container);
            final String finalKeyId = keyId;
            Button sendMessage = (Button) v.findViewById(R.id.btn_decrypt_message);
            sendMessage.setOnClickListener(v1 -> {
                String password = input.getText().toString();
                if (!TextUtils.isEmpty(password)) {
                    getBaseActivity().showLoading(R.string.decrypting_message);
                    alertDialog.dismiss();
                    RxManager.sDoInBackground(e -> {
                        try {
                            SyncUserResponse syncUserResponse = RemoteServicesManager.getInstance().syncUserSettingsSync(false, true);
                            List<PkiKeyPair> pkiKeysToSave = syncUserResponse.getPkiKeysToSave();
                            mEprivoKeyStore.syncKeysFromServer(syncUserResponse.getDefaultPkiKeyID(), pkiKeysToSave, null, password, null);
                        } catch (Exception newPrivateKey) {
                            newPrivateKey.printStackTrace();
                        }
                        mRecoverPasswordForVirtualEmailsShown = false;
                    }, new CallbackSubscriber() {
                        @Override
                        public void onResult(Object o, Throwable error) {
                            getBaseActivity().dismissLoading();
                            if (mEprivoKeyStore.getDecryptedPrivateKey(finalKeyId) != null) {
                                reloadMessage();
                            } else {
                                failedToDecryptSecurityKey(true);
                            }
                        }
                    });
                } else {
                    textLayout.setError(getResources().getString(R.string.password_empty_error));
                }
            });
            mRecoverPasswordForVirtualEmailsShown = true;
        }
    }

    /**
     * Shown when the key still does not decrypt after a sync; offers entering the main password
     * again with the same showSkip, the backup password when showSkip is set, or a new key. The
     * dialog flag is set here without checking it first.
     */
    private void failedToDecryptSecurityKey(boolean showSkip) {
        View v = LayoutInflater.from(getBaseActivity()).inflate(R.layout.va_enter_password_failed_to_decrypt, null, false);
        AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getBaseActivity());
        builder.setTitle(getResources().getString(R.string.failed_to_decrypt));
        builder.setMessage(R.string.enter_recovery_password_failed_todecrypt);
        builder.setView(v);
        if (showSkip) {
            builder.setPositiveButton(getResources().getString(R.string.enter_backup_password), (dialog, which) -> {
                mRecoverPasswordForVirtualEmailsShown = false;
                handleBackupPasswordRequired();
            });
        }
        builder.setNegativeButton(getResources().getString(R.string.generate_new_security_key), (dialog, which) -> {
            mRecoverPasswordForVirtualEmailsShown = false;
            mEprivoKeyStore.safeGenerateNewKeyForActivity(getBaseActivity());
        });
        builder.setNeutralButton(getResources().getString(R.string.cancel), null);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        final Button sendMessage = (Button) v.findViewById(R.id.btn_enter_eprivo_password);
        sendMessage.setText(getResources().getString(R.string.enter_eprivo_password));
        sendMessage.setOnClickListener(v1 -> {
            alertDialog.dismiss();
            mRecoverPasswordForVirtualEmailsShown = false;
            handlePasswordRequired(showSkip);
        });

        mRecoverPasswordForVirtualEmailsShown = true;
    }

    /**
     * No effect while detached or without an overlay.
     */
    private void setDialogIndeterminate(boolean indeterminate) {
        if (isAttachedToWindow() && mDownloadProgressView != null) {
            mDownloadProgressView.setIndeterminate(indeterminate);
        }
    }

    /**
     * No effect while detached or without an overlay.
     */
    private void setDialogMessage(String s) {
        if (isAttachedToWindow() && mDownloadProgressView != null) {
            mDownloadProgressView.updateMessage(s);
        }
    }

    /**
     * Adds the overlay once, constrained on all four sides to mMessageContent so it covers the
     * content area; its initial cancel button detaches the task's progress listener and cancels
     * it, and startDownloadTimer calls init again with a carrier id and its own cancel handling.
     */
    private void showDownloadDialog() {
        if (isAttachedToWindow() && mDownloadProgressView == null) {
            mDownloadProgressView = new DownloadProgressDialogView(getBaseActivity());
            // A generated id is required for ConstraintSet to connect the new view to its parent.
            mDownloadProgressView.setId(View.generateViewId());
            mDownloadProgressView.init(null, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (getParent() != null && mAssembleMessageContentTask != null) {
                            mAssembleMessageContentTask.setProgressUpdateListener(null);
                            mAssembleMessageContentTask.cancel();
                            mAssembleMessageContentTask = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mMessageContent.addView(mDownloadProgressView);
            ConstraintSet set = new ConstraintSet();
            set.clone(mMessageContent);
            set.connect(mDownloadProgressView.getId(), ConstraintSet.LEFT, mMessageContent.getId(), ConstraintSet.LEFT);
            set.connect(mDownloadProgressView.getId(), ConstraintSet.RIGHT, mMessageContent.getId(), ConstraintSet.RIGHT);
            set.connect(mDownloadProgressView.getId(), ConstraintSet.BOTTOM, mMessageContent.getId(), ConstraintSet.BOTTOM);
            set.connect(mDownloadProgressView.getId(), ConstraintSet.TOP, mMessageContent.getId(), ConstraintSet.TOP);
            set.applyTo(mMessageContent);
        }
    }

    /**
     * Removes a shown overlay and allows the download timer to be scheduled again; with no overlay
     * nothing changes.
     */
    private void dismissDownloadUI() {
        if (mDownloadProgressView != null) {
            mMessageContent.removeView(mDownloadProgressView);
            mDownloadProgressView = null;
            mDownloadTimerStarted = false;
        }
    }

    private void startDownloadTimer() {
        // After 3 s the overlay opens only if still attached and still downloading with progress
        // unknown or below 0.9. Example: 0.95 at that moment opens nothing, 0.4 opens it. Its
        // cancel stops the task, shows retry and adds an operation-cancelled warning.
        RxManager.executeLaterOnMain(3, TimeUnit.SECONDS, aLong -> {
            if (isAttachedToWindow() && mAssembleMessageContentTask != null && mAssembleMessageContentTask.getAssembleState() == AssembleMessageContentTask.State.DOWNLOAD_CONTENT) {
                Progress downloadProgress = mAssembleMessageContentTask.getDownloadProgress();
                if (downloadProgress == null || downloadProgress.getPercentage() < 0.9f) {
                    showDownloadDialog();
                    mDownloadProgressView.init(getEprivoMessage().getFragmentACarrierId(), v -> {
                        if (!isAttachedToWindow()) {
                            return;
                        }
                        if (mAssembleMessageContentTask != null) {
                            mAssembleMessageContentTask.cancel();
                        }
                        dismissDownloadUI();
                        mRetry.setVisibility(VISIBLE);
                        addFooterNotification(FooterNotificationView.Type.WARNING, getContext().getString(R.string.operation_cancelled));
                    });
                }
            }
        });
    }

    // STATES

    private void setStateToUninitialized() {
        // All rows go back to state 0 before a reload; their visibility is left as it was.
        mMessageStatusView1.setState(0);
        mMessageStatusView2.setState(0);
        mMessageStatusView3.setState(0);
    }

    /**
     * Shows the bar with only row 1 failed plus retry; rows 2 and 3 are hidden.
     */
    public void setStateToDownloadContentFailed() {
        showStatusBar(true);
        mMessageStatusView1.setState(3);
        mMessageStatusView1.setLabel(getContext().getString(R.string.unable_to_download_message));
        mRetry.setVisibility(VISIBLE);
        mMessageStatusView2.setVisibility(GONE);
        mMessageStatusView3.setVisibility(GONE);
    }

    /**
     * Called with ERROR_AUTHROIZATION_FAILED or FETCH_POOL_KEY. The explicit authorization failure
     * shows only row 1 with not-authorized-to-view; any other state, such as failing while
     * fetching the pool key, marks both sender authentication and view authorization failed.
     */
    public void setStateToAuthorizationFailed(AssembleMessageContentTask.State state) {
        mMessageStatusView1.setState(3);
        mMessageStatusView1.setLabel(state != AssembleMessageContentTask.State.ERROR_AUTHROIZATION_FAILED ? getContext().getString(R.string.failed_to_authenticate_sender) : getContext().getString(R.string.not_authorized_to_view));
        if (state != AssembleMessageContentTask.State.ERROR_AUTHROIZATION_FAILED) {
            mMessageStatusView2.setState(3);
            mMessageStatusView2.setLabel(getContext().getString(R.string.failed_to_authorize_view));
        } else {
            mMessageStatusView2.setVisibility(GONE);
            mMessageStatusView3.setVisibility(GONE);
        }
        mRetry.setVisibility(VISIBLE);
    }

    public void setStateToPending(String s) {
        setStateToPending(s, null);
    }

    /**
     * Single-row pending display with optional progress on row 1; rows 2 and 3 are hidden, and
     * setStateToDecrypted makes them visible again on success.
     */
    public void setStateToPending(String s, Progress progress) {
        Timber.d("setStateToPending() called with: s = [" + s + "], progress = [" + progress + "]");
        if (progress != null) {
            mMessageStatusView1.setProgress(progress);
        }
        mMessageStatusView1.setVisibility(VISIBLE);
        mMessageStatusView1.setState(1);
        mMessageStatusView1.setLabel(s);
        mMessageStatusView2.setVisibility(GONE);
        mMessageStatusView3.setVisibility(GONE);
    }

    public void setStateToDecrypted() {
        // Row 1 is hidden for non-EPRIVO messages. For IMAP, row 1 shows new-sender when the
        // sender still needs approval, otherwise sender-approved when the contact status is EPRIVO
        // or the sender's approval state is 1, else sender-authenticated; SMTP messages always get
        // sender-authenticated. Row 3 is made visible without changing its state.
        mMessageStatusView1.setVisibility(getEprivoMessage().isNonEprivo() ? GONE : VISIBLE);
        boolean isNewSenderNotApproved = false, isContactEprivo = false;
        if (EprivoMessageUtils.isIMAP(getEprivoMessage())) {
            EprivoMessageUIUtils.ContactViewStatus contactStatus = EprivoMessageUIUtils.getContactStatus(getBaseActivity(), (IIMAPMessage) getEprivoMessage(), false);
            isNewSenderNotApproved = EprivoMessageUIUtils.isNewSenderNotApproved(getBaseActivity(), (IIMAPMessage) getEprivoMessage());
            EprivoContactEntry sender = ((IIMAPMessage) getEprivoMessage()).getSender();
            isContactEprivo = (contactStatus != null && contactStatus.isEprivo()) || sender != null && sender.getApprovalState() == 1;
        }

        if (isNewSenderNotApproved) {
            mMessageStatusView1.setState(4);
            mMessageStatusView1.setLabel(getContext().getString(R.string.new_sender));
        } else {
            mMessageStatusView1.setState(2);
            mMessageStatusView1.setLabel(getContext().getString(isContactEprivo ? R.string.sender_approved : R.string.sender_authenticated));
        }
        mMessageStatusView2.setState(2);
        mMessageStatusView2.setLabel(getContext().getString(R.string.authorized_to_view));
        mMessageStatusView2.setVisibility(VISIBLE);
        mMessageStatusView3.setVisibility(VISIBLE);
    }

    /**
     * Row 3 success; pairs with setStateToDecrypted, which sets rows 1 and 2.
     */
    private void setStateToAuthenticted() {
        mMessageStatusView3.setState(2);
        mMessageStatusView3.setLabel(getContext().getString(R.string.message_authenticated));
    }

    /**
     * Hides the whole status bar rather than single rows.
     */
    private void hideState() {
        showStatusBar(false);
    }

    private void showStatusBar(boolean show) {
        mStatusContainer.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The bar shows only with header details expanded, for non-drafts that pass
     * isEprivoMessageVerified.
     */
    private boolean shouldStatusBeVisible() {
        if (!isHeaderDetailsExpanded()) {
            return false;
        }
        if (getEprivoMessage().isDraft()) {
            return false;
        }
        return isEprivoMessageVerified();
    }

    /**
     * Display path for parsed content from cache, disk or the task. Listeners hear first, then the
     * parsed message is stored and marked opened in the cache and loaded is set so the following
     * header, badge, body, parent-link, status and action updates see it. Private messages get
     * full success rows and a collapsed header; non-private ones hide the bar. Exceptions go to
     * Crashlytics.
     */
    private void updateMessageContent(ParsedEprivoMessage parsedEprivoMessage) {
        if (parsedEprivoMessage == null) {
            return;
        }
        try {
            // The container is notified only when it has a display listener.
            if (mContainerView != null && mContainerView.getMessageDisplayEventListener() != null) {
                mContainerView.getMessageDisplayEventListener().onMessageAssembled(mObjectId, mIsImapMessage, parsedEprivoMessage);
                mContainerView.onMessageAssembled(mObjectId, mIsImapMessage, parsedEprivoMessage);
            }

            mParsedEprivoMessage = parsedEprivoMessage;
            mEprivoCache.cacheProperty(mObjectId, "PROPERTY_IS_OPENED", true);

            Timber.i("MCVL -> UpdateMessageContent called with: parsedEprivoMessage = [" + parsedEprivoMessage + "] T: " + getEprivoMessage().getObjectId());
            setLoaded(true);
            updateMessageRecipients(parsedEprivoMessage);
            updateMessageHeader();
            updateParentHeader();
            updateSpecialPrivacyContainer();

            updateMessageBody();
            setExpanded(true);
            updateLinkToParent(parsedEprivoMessage);
            if (!getEprivoMessage().isNonPrivateMessage()) {
                setStateToAuthenticted();
                setStateToDecrypted();
                expandHeaderDetails(false);
            } else {
                hideState();
            }
            updateMessageActions();
            markMessageAsSeen();

            // Mark OTV message as read if opened
            if (mIsImapMessage && parsedEprivoMessage.getPoolKeyResponse() != null &&
                    parsedEprivoMessage.getPoolKeyResponse().getPolicySettings() != null &&
                    parsedEprivoMessage.getPoolKeyResponse().getPolicySettings().getOneTimeView()) {
                // Only IMAP messages whose pool-key policy has oneTimeView set reach this call,
                // and it runs on every content update for them.
                markOTVAsRead();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Only IMAP messages whose container has an operation listener get their flag updated, but the
     * guard is set in every case, so later calls do nothing until resetUIState.
     */
    public void markMessageAsSeen() {
        if (!mMarkedAsSeen && mIsImapMessage) {
            if (mContainerView != null && mContainerView.getMessageOperationListener() != null) {
                mEprivoMessageStoreManager.updateMessageFlag(getEprivoMessage(), true, 1);
            }
        }
        mMarkedAsSeen = true;
    }

    /**
     * Looks up the message named by the first In-Reply-To token. A private parent shows the
     * in-response-to link and stores its token as the link's tag for onParentLinkClicked; a
     * non-private parent hides it. With no match mIsParentPrivate stays null, the link stays
     * hidden and the lookup is repeated next time.
     */
    private void updateLinkToParent(ParsedEprivoMessage parsedEprivoMessage) {
        String parentToken = null;
        if (mIsParentPrivate == null && !CollectionUtils.isEmpty(parsedEprivoMessage.getHeader().inReplyTo())) {
            String token = parsedEprivoMessage.getHeader().inReplyTo().get(0);
            List<EprivoMessage> messageWithTokenToConversation = mEprivoMessageStoreManager.getMessageWithTokenToConversation(mRealm, token);
            if (!CollectionUtils.isEmpty(messageWithTokenToConversation)) {
                EprivoMessage eprivoMessage1 = messageWithTokenToConversation.get(0);
                if (eprivoMessage1.isPrivate()) {
                    mIsParentPrivate = true;
                    //noinspection ConstantConditions
                    parentToken = eprivoMessage1.getMessageIdToken();
                } else {
                    mIsParentPrivate = false;
                }
            }
        }

        if (mIsParentPrivate != null) {
            mInResponsetoLink.setVisibility(mIsParentPrivate ? VISIBLE : View.GONE);
            if (parentToken != null) {
                mInResponsetoLink.setTag(parentToken);
            }
        } else {
            mInResponsetoLink.setVisibility(GONE);
        }
    }

    /**
     * Sender id, index and carrier id are read on the calling thread before the io work because
     * Realm objects cannot be read from another thread; errors from the native call are only
     * printed. The cast requires an IMAP message, which the caller checks.
     */
    private void markOTVAsRead() {
        Timber.d("      markOTVAsRead: ");
        String senderEprivoId = ((IIMAPMessage) getEprivoMessage()).getSender().getEprivoID();
        String eprivoIndex = getEprivoMessage().getEprivoIndex();
        String fragmentACarrierId = getEprivoMessage().getFragmentACarrierId();
        new RxManager().doInBackground(e -> {
            try {
                RemoteServicesManager.getInstance().markOTVAsRead(fragmentACarrierId, senderEprivoId, eprivoIndex);
            } catch (EprivoNativeException ex) {
                ex.printStackTrace();
            }

        }, Schedulers.io());
    }

    /**
     * Builds the privacy badges. SMTP messages also show the personal note and, when web-link
     * parameters exist, the code or an expired text, the share icon and a details line with the
     * code and formatted expiry; IMAP messages pass sender-not-linked and new-sender flags to
     * summary and details. The summary hides with no items, and icon taps on either view go to
     * onWebCodeContainerclick.
     */
    private void updateSpecialPrivacyContainer() {
        Timber.d("      updateSpecialPrivacyContainer: ");

        if (EprivoMessageUtils.isSMTP(getEprivoMessage())) {
            mHEadsUpNoteInDetails.setText(((ISMTPMessage) getEprivoMessage()).getPersonalNoteText());
            mSpecialPrivacySummary.updateWithMessage(getEprivoMessage(), new MessagePrivacyFeatures(getEprivoMessage()), SpecialPrivacyView.TapAction.INFO, true, false, false);

            if (!TextUtils.isEmpty(((ISMTPMessage) getEprivoMessage()).getNonEprivoLinkParams())) {
                mNonEprivoLinkParameters = NonEprivoLinkParameters.fromJSON(((ISMTPMessage) getEprivoMessage()).getNonEprivoLinkParams());
                // The web-code summary is visible only while the header is collapsed.
                mWebCodeContainer.setVisibility(isHeaderDetailsExpanded() ? GONE : VISIBLE);
                mWebCode.setText(!isNonEprivoLinkParamsExpired() ? mNonEprivoLinkParameters.getPassword() : getResources().getString(R.string.expired));
                mShareWebCodeIcon.setVisibility(!isNonEprivoLinkParamsExpired() ? VISIBLE : GONE);

                mWebCodeInDetails.setText(mNonEprivoLinkParameters.getPassword());
                mWebCodeDetailsContainer.setVisibility(!TextUtils.isEmpty(mNonEprivoLinkParameters.getPassword()) ? View.VISIBLE : View.GONE);
                String displayDate = DateFormatterUtils.format(new Date(mNonEprivoLinkParameters.getExpirationTS()), DateFormatterUtils.DateFormatter.MM_DD__YYYY_H_MM_AA);
                mWebCodeExpiration.setText(!isNonEprivoLinkParamsExpired() ?
                        String.format(getResources().getString(R.string.web_authentication_code_details), mNonEprivoLinkParameters.getPassword(), displayDate)
                        : getResources().getString(R.string.web_authentication_code_details_expired));
            } else {
                mWebCodeContainer.setVisibility(GONE);
                mWebCodeDetailsContainer.setVisibility(GONE);
            }
        } else {

            boolean isNewSenderNotApproved = EprivoMessageUIUtils.isNewSenderNotApproved(getBaseActivity(), (IIMAPMessage) getEprivoMessage());
            boolean isAccountLinked = mUserManager.getUserData().isLinkedAccount((((IIMAPMessage) getEprivoMessage()).getSenderEprivoID()));
            mSpecialPrivacySummary.updateWithMessage(null, new MessagePrivacyFeatures(getEprivoMessage()), SpecialPrivacyView.TapAction.INFO, true, !isAccountLinked, isNewSenderNotApproved);
            mSpecialPrivacyDetails.updateWithMessage(null, new MessagePrivacyFeatures(getEprivoMessage()), SpecialPrivacyView.TapAction.INFO, true, !isAccountLinked, isNewSenderNotApproved);
        }

        mSpecialPrivacySummary.setShowAuthenticated(isEprivoMessageVerified());
        mSpecialPrivacySummary.setHideSMS(false);
        mSpecialPrivacySummary.setIconClickListener(() -> onWebCodeContainerclick(mSpecialPrivacySummary));
        mSpecialPrivacySummary.setVisibility(mSpecialPrivacySummary.getCount() > 0 ? VISIBLE : GONE);

        mSpecialPrivacyDetails.setHideSMS(true);
        mSpecialPrivacyDetails.setIconClickListener(() -> onWebCodeContainerclick(mSpecialPrivacyDetails));
    }

    /**
     * Expired if the link parameters report it, or for SMTP messages that were recalled or have
     * expired; an IMAP message without parameters is never expired here.
     */
    private boolean isNonEprivoLinkParamsExpired() {
        if (mNonEprivoLinkParameters != null && mNonEprivoLinkParameters.isExpired()) {
            return true;
        }

        if (EprivoMessageUtils.isSMTP(getEprivoMessage())) {
            if (((ISMTPMessage) getEprivoMessage()).isRecalled()) {
                return true;
            }
        }

        return EprivoMessageUtils.isSMTP(getEprivoMessage()) && getEprivoMessage().isExpired();
    }


    /**
     * With a link whose expiry is still in the future, opens a bottom sheet of resend and copy
     * options, using the resend_weblink menu when the tapped view is the send-again label and
     * resend_weblink_with_share otherwise. An expired link shows a dialog; no link parameters go
     * straight to resending the code.
     */
    @OnClick({R.id.ll_web_code_container, R.id.ic_share_web_code})
    void onWebCodeContainerclick(View v) {
        if (getBaseActivity() != null) {
            if (mNonEprivoLinkParameters != null) {
                if (mNonEprivoLinkParameters.getExpirationTS() > System.currentTimeMillis()) {
                    getBaseActivity().showDialog(new BottomSheetMenuDialogFragment.Builder(getBaseActivity(), R.style.MyBottomSheetMenuStyle)
                            .setSheet(v.getId() == R.id.tv_heads_up_send_again ?
                                    R.menu.resend_weblink :
                                    R.menu.resend_weblink_with_share)
                            .setListener(new BottomSheetListener() {
                                @Override
                                public void onSheetShown(BottomSheetMenuDialogFragment bottomSheetMenuDialogFragment, Object o) {
                                }

                                @Override
                                public void onSheetItemSelected(BottomSheetMenuDialogFragment bottomSheetMenuDialogFragment, MenuItem item, Object o) {
                                    switch (item.getItemId()) {
                                        case R.id.resend_web_code:
                                            onResendWebcodeRequested();
                                            break;
                                        case R.id.resend_web_link:
                                            onResendWebLinkRequested();
                                            break;
                                        case R.id.copy_web_code:
                                            onCopyCode();
                                            break;
                                    }
                                }

                                @Override
                                public void onSheetDismissed(BottomSheetMenuDialogFragment bottomSheetMenuDialogFragment, Object o, int i) {

                                }
                            }).create());
                } else {
                    EprivoAlertDialogFactory.buildSimpleDialog(getBaseActivity(), getContext().getString(R.string.web_code_expired), getContext().getString(R.string.web_code_expired_message), getResources().getString(R.string.close)).show();
                }
            } else {
                onResendWebcodeRequested();
            }
        }
    }

    /**
     * Copies the web code, or an empty string without parameters, to the clipboard and confirms
     * with a toast; clipboard failures are printed.
     */
    private void onCopyCode() {
        try {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(getContext().getString(R.string.web_authentication_code_details), mNonEprivoLinkParameters != null ? mNonEprivoLinkParameters.getPassword() : ""));
            Toast.makeText(getContext(), R.string.message_code_copied, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After one second on the main thread, builds the heads-up SMS text and an SMS intent from the
     * user's phone number and parsed header, then opens the share dialog in expired-link or
     * resent-code mode from isNonEprivoLinkParamsExpired. Nothing happens before content has been
     * parsed.
     */
    private void onResendWebcodeRequested() {
        RxManager.executeLaterOnMain(1, TimeUnit.SECONDS, aLong -> {
            if (mNonEprivoPrivatizationManager != null && mParsedEprivoMessage != null) {
                String smsMessage = mEprivoMessageStoreManager.generateHeadsUpMessage(getContext(), mRealm, getEprivoMessage().getObjectId(), true);
                Intent smsIntent = MailCoreUtils.buildSMSIntent(smsMessage, mUserManager.getUserData().getPhoneNumber(), mParsedEprivoMessage.getHeader());
                getBaseActivity().showDialog(ShareWebAuthenticationCodeFragment.newInstance(null,
                        isNonEprivoLinkParamsExpired() ? "EXTRA_MODE_EXPIRED_LINK" : "EXTRA_MODE_RESENT_CODE",
                        mNonEprivoLinkParameters != null ? mNonEprivoLinkParameters.getPassword() : "",
                        null,
                        mObjectId,
                        smsIntent, smsMessage));
            }
        });
    }

    /**
     * SMTP only. Recipients with sync state 2 are dropped; more than one remaining opens a
     * multi-choice picker, exactly one sends at once and none does nothing.
     */
    private void onResendWebLinkRequested() {
        if (!EprivoMessageUtils.isSMTP(getEprivoMessage())) {
            return;
        }

        List<EprivoContactEntry> allRecipients = EprivoMessageUtils.getAllRecipients((ISMTPMessage) getEprivoMessage());
        CollectionUtils.remove(allRecipients, object1 -> object1.getSyncState() == 2);

        // The link's query carries the iteration count and the Base64-encoded S3 link from the
        // parameters.
        String link = String.format("https://www.mailviewer.example/privateemailviewer/?i=%1$s&l=%2$s",
                mNonEprivoLinkParameters.getIterationCount(),
                StringUtils.toBase64(mNonEprivoLinkParameters.getS3Link()));
        long expirationTS = mNonEprivoLinkParameters.getExpirationTS();

        if (allRecipients.size() > 1) {
            List<String> names = new ArrayList<>();
            for (EprivoContactEntry entry : allRecipients) {
                names.add(entry.getEprivoID());
            }

            AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getBaseActivity());
            // selected, names and allRecipients share indexes, so checked position i sends to
            // allRecipients.get(i).
            boolean[] selected = new boolean[names.size()];
            String[] array = ArrayUtil.toArray(names);
            builder.setTitle(getResources().getString(R.string.select_recipients));
            builder.setMultiChoiceItems(array, selected, (dialog, which, isChecked) -> {
                selected[which] = isChecked;
            });
            builder.setPositiveButton(getResources().getString(R.string.resendweblink), (dialog, which) -> {
                List<EprivoContactEntry> selectedEntries = new ArrayList<>();
                for (int i = 0; i < selected.length; i++) {
                    if (selected[i]) {
                        selectedEntries.add(allRecipients.get(i));
                    }
                }
                if (!CollectionUtils.isEmpty(selectedEntries)) {
                    doResendWebLinkRequested(link, expirationTS, selectedEntries);
                } else {
                    Toast.makeText(getContext(), "No addresses were selected", Toast.LENGTH_SHORT).show();
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        } else if (allRecipients.size() == 1) {
            doResendWebLinkRequested(link, expirationTS, allRecipients);
        }
    }

    /**
     * Sends the verification-link email through OutboxManager under a loading indicator; once the
     * view has no parent the result is ignored, otherwise the indicator is dismissed and a toast
     * or an error dialog follows.
     */
    private void doResendWebLinkRequested(String link, long expirationTS, List<EprivoContactEntry> allRecipients) {
        getBaseActivity().showLoading(R.string.sending_verification_link);
        List<Address> recipients = EprivoMessageUtils.getAllAddressListFromRecipientList(allRecipients);
        mOutboxManager.sendLinkEmailAddressVerification(getEprivoMessage().getObjectId(), link, expirationTS, recipients, new CallbackSubscriber<Boolean>() {
            @Override
            public void onResult(Boolean success, Throwable error) {
                if (getParent() == null) {
                    return;
                }
                getBaseActivity().dismissLoading();
                if (error == null) {
                    Toast.makeText(getBaseActivity(), "Web link sent successfully!", Toast.LENGTH_SHORT).show();
                } else {
                    EprivoAlertDialogFactory.buildSimpleDialog(getBaseActivity(), "Resend web link failed", error.getMessage(), getResources().getString(R.string.close)).show();
                }
            }
        });
    }

    /**
     * With a parsed header, fills From, To, Reply-To and CC, hides empty groups, starts the async
     * summary and, for SMTP, stores the SMS text on the note container's tag. Without a header, as
     * after a failed assembly, only a From line is built from the stored sender: a human-readable
     * name for IMAP, the user's own full name for SMTP.
     */
    private void updateMessageRecipients(ParsedEprivoMessage parsedEprivoMessage) {

        if (parsedEprivoMessage != null) {
            Timber.d("updateMessageRecipients: ");
            MessageHeader header = parsedEprivoMessage.getHeader();

            // BCC is shown only when the From mailbox is one of the user's own accounts.
            boolean canViewBcc = header.from() != null && mUserManager.getUserData().getUserAccount((header.from().mailbox())) != null;

            String from = processAddresses(Collections.singletonList(header.from()), true);
            addClickablePart(mFromRecipients, from);
            mFromGroup.setVisibility(VISIBLE);

            String to = processAddresses(header.to(), false);
            addClickablePart(mToRecipients, to);
            mToGroup.setVisibility(!TextUtils.isEmpty(to) ? VISIBLE : GONE);

            String replyto = processAddresses(header.replyTo(), false);
            addClickablePart(mReplyToRecipients, replyto);
            mReplyToGroup.setVisibility(!TextUtils.isEmpty(replyto) ? VISIBLE : GONE);

            String cc = processAddresses(header.cc(), false);
            addClickablePart(mCcRecipients, cc);
            mCcGroup.setVisibility(!TextUtils.isEmpty(cc) ? VISIBLE : GONE);

            if (canViewBcc) {
                String bcc = processAddresses(header.bcc(), false);
                addClickablePart(mBccRecipients, bcc);
                mBccGroup.setVisibility(!TextUtils.isEmpty(bcc) ? VISIBLE : GONE);
            } else {
                mBccGroup.setVisibility(GONE);
            }

            List<Address> accounts = EprivoMessageUtils.getRecipientAddresses(header, canViewBcc);
            // Sent messages not in private send mode are not restricted to a date range
            boolean eprivoModeActivated = EprivoMessageUtils.isIMAP(getEprivoMessage()) || !((ISMTPMessage) getEprivoMessage()).isSendModeNotPrivate();
            // The last argument makes the contact lookup use the header date as a bound.
            updateRecipientsSummary(header, accounts, eprivoModeActivated);

            String smsText = MailCoreUtils.fetchSMSText(header);
            if (EprivoMessageUtils.isSMTP(getEprivoMessage()) && !TextUtils.isEmpty(smsText)) {
                mHeadsUpNoteContainer.setTag(smsText);
            }
        } else {
            mRecipientsSummary.setVisibility(GONE);
            String nameToDisplay;
            EprivoContactEntry entry = mEprivoMessageStoreManager.getSenderForMessage(mRealm, getEprivoMessage());
            if (EprivoMessageUtils.isIMAP(getEprivoMessage())) {
                nameToDisplay = mEprivoMessageStoreManager.getHumanReadableSender(mRealm, getEprivoMessage(), mUserManager);
            } else {
                nameToDisplay = mUserManager.getUserData().getFullName();
            }
            Address address = new Address();
            address.setDisplayName(nameToDisplay);
            if (entry != null) {
                address.setMailbox(entry.getEprivoID());
            }

            addClickablePart(mFromRecipients, EprivoMessageUtils.formatAddress(Collections.singletonList(address)));
            mFromRecipients.setVisibility(VISIBLE);
            mCcGroup.setVisibility(GONE);
            setExpanded(true);
        }
    }

    /**
     * Resolves contacts on the io thread with a Realm closed by try-with-resources. With
     * restrictDateRange the header's date bounds the lookup. Linked accounts take their full name
     * from the user's account data, other contacts from the container's display-name cache, and
     * the result list is posted back to the main thread.
     */
    protected void updateRecipientsSummary(MessageHeader header, List<Address> accounts, boolean restrictDateRange) {
        new RxManager().doInBackground(e -> {
            try (Realm realm = RealmHelper.getRealmInstance()) {
                Date routingDate = EprivoMessageUtils.getDateFromHeader(header);
                mEprivoContactManager.getContactsFromAddress(realm, Collections.singletonList(header.from()), restrictDateRange ? routingDate : null, restrictDateRange, routingDate.getTime());
                RealmList<EprivoContactEntry> contacts = mEprivoContactManager.getContactsFromAddress(realm, accounts, restrictDateRange ? routingDate : null, restrictDateRange, routingDate.getTime());

                List<LocalAWSUser> localAWSUsers = new ArrayList<>();
                for (EprivoContactEntry c : contacts) {
                    LocalAWSUser user = new LocalAWSUser(c);
                    if (mUserManager.getUserData().isLinkedAccount(user.getEprivoID())) {
                        UserAccount userAccount = mUserManager.getUserData().getUserAccount(user.getEprivoID());
                        if (userAccount != null) {
                            user.setFullName(userAccount.getFullName());
                        }
                    } else {
                        // Restore from last seen value
                        if (mContainerView.getDisplayNameCache().containsKey(user.getEprivoID())) {
                            // Reuses the name processAddresses cached for this mailbox on the main
                            // thread.
                            user.setFullName(mContainerView.getDisplayNameCache().get(user.getEprivoID()));
                        }
                    }
                    localAWSUsers.add(user);
                }
                e.onNext(localAWSUsers);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }, Schedulers.io(), new CallbackSubscriber<List<LocalAWSUser>>() {
            @Override
            public void onResult(List<LocalAWSUser> contacts, Throwable error) {
                if (contacts != null && contacts.size() > 0) {
                    mRecipientsSummary.setContacts(contacts);
                    mRecipientsSummary.setMaxLines(1);
                    mRecipientsSummary.setText("to ");
                    mRecipientsSummary.setVisibility(VISIBLE);
                }
                // This final call decides visibility: an empty or missing list leaves the summary
                // INVISIBLE, keeping its space, rather than GONE.
                mRecipientsSummary.setVisibility(contacts == null || contacts.size() <= 0 ? View.INVISIBLE : VISIBLE);
            }
        });
    }

    /**
     * Rewrites display names in place before formatting. Recipients that are the user's linked
     * accounts get the account's full name; every other address records its first display name in
     * the container's cache and later ones reuse it. Example: mailbox a@b first seen as X and
     * later as Y shows as X both times. Senders skip the linked-account step.
     */
    private String processAddresses(List<Address> addresses, boolean isSender) {
        if (!CollectionUtils.isEmpty(addresses)) {
            for (Address address : addresses) {
                if (address != null) {
                    if (!isSender && mUserManager.getUserData().isLinkedAccount(address.mailbox())) {
                        UserAccount userAccount = mUserManager.getUserData().getUserAccount((address.mailbox()));
                        if (userAccount != null) {
                            address.setDisplayName(userAccount.getFullName());
                            continue;
                        }
                    }

                    if (!mContainerView.getDisplayNameCache().containsKey(address.mailbox())) {
                        mContainerView.getDisplayNameCache().put(address.mailbox(), address.displayName());
                    } else {
                        address.setDisplayName(mContainerView.getDisplayNameCache().get(address.mailbox()));
                    }
                }
            }
        }
        return EprivoMessageUtils.formatAddress(addresses);
    }

    private void addClickablePart(TextView tv, String str) {
        final SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        int open = str.indexOf("<");
        while (open != -1) {
            int close;
            close = str.indexOf(">", open);
            final int i1 = open + 1;
            final int i2 = close + 1;
            final String clickString = str.substring(i1, i2 - 1);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText(clickString, clickString));
                    Toast.makeText(getContext(), clickString + " " + getContext().getString(R.string.copied), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            };
            ssb.setSpan(clickableSpan, open, i2, 0);
            open = str.indexOf("<", i2);
        }
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(ssb, TextView.BufferType.SPANNABLE);
    }

    /**
     * Shows the reply marker, or the forward marker when not answered, the avatar from the
     * container when initials are on and the container draws no outer avatar, the sender name and
     * the date: IMAP uses the received date, SMTP the send date, as relative time in the summary
     * and full date and time in details. No date gives empty text.
     */
    void updateMessageHeader() {
        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        if (getEprivoMessage().isPrivateMessageAnswered()) {
            BindUtils.bindImage(mAnswered, R.drawable.ic_reply_small);
            BindUtils.setVisibility(mAnswered, VISIBLE);
        } else if (getEprivoMessage().isPrivateMessageForwarded()) {
            BindUtils.bindImage(mAnswered, R.drawable.ic_forward_small);
            BindUtils.setVisibility(mAnswered, VISIBLE);
        } else {
            BindUtils.setVisibility(mAnswered, GONE);
        }
        if (isShowAvatar(appSetting)) {
            Bitmap avatarBitmap = mContainerView.getAvatarBitmap();
            if (avatarBitmap != null) {
                mAvatar.setImageBitmap(avatarBitmap);
            }
            BindUtils.setVisibility(mAvatar, !mContainerView.isShowOuterAvatar() ? VISIBLE : GONE);
        } else {
            BindUtils.setVisibility(mAvatar, GONE);
        }

        BindUtils.bindText(mMessageSenderName, mContainerView.getSenderName(true));

        Date receivedDate = null;
        if (EprivoMessageUtils.isIMAP(getEprivoMessage())) {
            receivedDate = ((IIMAPMessage) getEprivoMessage()).getReceivedDate();
        } else if (EprivoMessageUtils.isSMTP(getEprivoMessage())) {
            receivedDate = ((ISMTPMessage) getEprivoMessage()).getSendDate();
        }

        // Show received date
        BindUtils.bindText(mReceivedDate, receivedDate != null ? TimeFormatterUtils.getTimeAgo(getContext(), receivedDate.getTime()) : "");
        BindUtils.bindText(mDateMessage, receivedDate != null ? DateFormatterUtils.format(receivedDate, DateFormatterUtils.DateFormatter.MM_DD__YYYY_H_MM_AA) : "");
    }

    /**
     * Subclass hook; by default the avatar follows the show-initials setting.
     */
    protected boolean isShowAvatar(AppSetting appSetting) {
        return appSetting.isShowInitials();
    }


    /**
     * Loads the parsed HTML into the web view. Remote loading and tracking blocking start from the
     * user defaults, with drafts always loading remote content unblocked; trusted links and
     * storage metadata come from message headers, and trusted domains are the defaults plus the
     * sender contact's list. The web view is built once and reused, and HTML is reloaded only when
     * its hash differs from the web view's tag.
     */
    private void updateMessageBody() {
        boolean loadRemoteContent = isLoadRemoteContentByDefault();
        boolean blockContent = isBlockTrackingContentByDefault();

        if (getEprivoMessage().isDraft()) {
            loadRemoteContent = true;
            blockContent = false;
        }

        Timber.d("MCVL -> :      Create web view: ");
        String trustedDomains = EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-Trusted-Links", mParsedEprivoMessage);
        String metadata = EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-Activity-Storage-Metadata", mParsedEprivoMessage);
        // The storage metadata header is Base64 text holding JSON that describes the S3 bucket and
        // files; without it both are passed as null.
        S3FilesWrapper wrapper = S3FilesWrapper.fromJson(StringUtils.fromBase64(metadata));

        String senderEmail = null;
        List<String> trustedDomainsList = RuleUtils.getDefaultTrustedDomains();
        EprivoContactEntry contact = mEprivoMessageStoreManager.getSenderForMessage(mRealm, getEprivoMessage());
        // Without a stored sender, IMAP messages fall back to a contact lookup by the sender id.
        if (contact == null && getEprivoMessage() instanceof IIMAPMessage) {
            senderEmail = ((IIMAPMessage) getEprivoMessage()).getSenderEprivoID();
            contact = mEprivoContactManager.getEprivoContact(mRealm, senderEmail);
        }

        if (contact != null) {
            senderEmail = contact.getEprivoID();
            trustedDomainsList.addAll(contact.getTrustedDomains());
        }

        if (mMessageBodyWebView == null) {
            String bucket = wrapper != null ? wrapper.getBucket() : null;
            List<S3File> files = wrapper != null ? wrapper.getFiles() : null;
            final boolean finalBlockContent = blockContent;
            // The anonymous subclass routes web view events back to this view; it captures the
            // blocking decision made when it was built.
            mMessageBodyWebView = new EprivoWebView(getBaseActivity(), trustedDomains, trustedDomainsList, senderEmail, true, loadRemoteContent, bucket, files) {
                @Override
                public void updateContentSize(int width, int height) {
                    super.updateContentSize(width, height);
                    Timber.d("MCVL -> updateContentSize called with: width = [" + width + "], height = [" + height + "]");
                    // Calculate height based on computed scroll range
                    int scrollHeight = computeVerticalScrollRange();
                    // The reported height can fall short of the scroll range; the scroll range is
                    // used when the gap is under half the width or the ratio is above 0.8.
                    // Example: width 1000, height 1800, range 2100 gives a gap of 300, under 500,
                    // so 2100; height 1000 and range 3000 give a gap of 2000 and ratio 0.33, so
                    // 1000 stays.
                    if (height < scrollHeight) {
                        // Difference between computed height and actual height is less than half the width, or close enough in ratio
                        if (scrollHeight - height < width / 2 ||
                                (float) height / (float) scrollHeight > 0.8f) {
                            Timber.d("MCVL -> updateContentSize updated to with: width = [" + width + "], height = [" + scrollHeight + "]");
                            height = scrollHeight;
                        }
                    }

                    int l = (int) getResources().getDimension(R.dimen.padding_large);
                    int h;
                    // The first measurement, with the container tag still null, adds the large
                    // padding; later ones use the raw height, which is then stored in the tag.
                    if (mMessageBodyWebViewContainer.getTag() == null) {
                        h = height + l;
                    } else {
                        h = height;
                    }
                    updateBodyHeight(h);
                    mMessageBodyWebViewContainer.setTag(height);

                    // Cache the measured size for this message
                    EprivoCache.MessageDetailUIState detailState = mEprivoCache.detailCacheGet(getEprivoMessage().getObjectId());
                    // updateMessageBody reads this size on the next build to set the container
                    // height before the page reports again.
                    detailState.setWidth(width);
                    detailState.setHeight(height);

                    // Show dark mode switch
                    if (mSwitchDayMode != null && mSwitchDayMode.getVisibility() == GONE && mBaseActivity.getDefaultTheme() == 1) {
                        // While the switch is still GONE and the theme value is 1, each
                        // measurement shows it if the subclass allows and calls
                        // checkDarkLightMode; on the first call its tag counts as 0, so darkening
                        // is switched on.
                        if (showSwitchToViewInLightMode()) {
                            mSwitchDayMode.setVisibility(VISIBLE);
                        }
                        checkDarkLightMode();
                    }

                    // Without a report yet and with blocking chosen at creation, each measurement
                    // asks the page to anonymize, unless sanitizing is turned off.
                    if (mPrivacyReport == null && finalBlockContent) {
                        anonymizeHtmlContent();
                    }

                    if (mContainerView != null && mContainerView.getMessageDisplayEventListener() != null) {
                        mContainerView.getMessageDisplayEventListener().onMeasureCompleted(getEprivoMessage());
                    }

                    if (mContainerView != null) {
                        mContainerView.onContentHeightChanged();
                    }
                    // From now on updateWithMessage stops fully rebinding this message when it is
                    // bound again.
                    setMeasurementCompleted(true);
                }

                @Override
                public ParsedEprivoMessage.Attachment getAttachmentForRequest(WebResourceRequest request) {
                    if (mParsedEprivoMessage != null) {
                        // Search through parsed message attachments
                        for (ParsedEprivoMessage.Attachment att : mParsedEprivoMessage.getAttachments()) {
                            // cid: URLs are served from parsed attachments by exact match on
                            // "cid:" plus the attachment id before falling back to the base class.
                            if (("cid:" + att.getCid()).equals(request.getUrl().toString())) {
                                return att;
                            }
                        }
                    }
                    return super.getAttachmentForRequest(request);
                }

                @Override
                protected void onWebViewScrolling(boolean isScrolling) {
                    super.onWebViewScrolling(isScrolling);
                    // Mirrors the web view's scrolling state into EprivoCache.
                    mEprivoCache.setWebviewScrolling(isScrolling);
                }

                @Override
                public void onHtmlContentLoaded(String html) {
                    // When the web view returns its HTML, as requested by the panel's save action,
                    // it is sanitized and uploaded for the IMAP message under a loading indicator;
                    // completion triggers a full re-anonymize reload and an error only hides the
                    // indicator.
                    super.onHtmlContentLoaded(html);
                    MessageContentView.this.getBaseActivity().showLoading(R.string.please_wait);
                    new UploadAnonymizedHtmlTask(mParsedEprivoMessage, MessageBuildUtils.sanitizeHtml(html), (IIMAPMessage) getEprivoMessage()).execute(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            MessageContentView.this.getBaseActivity().dismissLoading();
                            onReAnonymize();
                        }

                        @Override
                        public void onError(Throwable e) {
                            MessageContentView.this.getBaseActivity().dismissLoading();
                        }

                        @Override
                        public void onNext(String s) {

                        }
                    });
                }

                @Override
                public void onNewPrivacyReport(PrivacyReport privacyReport) {
                    // Stores the report, then enables remote loading for this web view when the
                    // page has no remote content and loading is still off.
                    super.onNewPrivacyReport(privacyReport);
                    handlePrivacyReport(privacyReport);
                    if (!mMessageBodyWebView.getHasRemoteContent() && !mMessageBodyWebView.isLoadRemoteContent()) {
                        mMessageBodyWebView.setLoadRemoteContent(true);
                        mMessageBodyWebView.updateLoadRemoteContentSetting();
                    }
                }

                @Override
                public void onPageFinished() {
                    // Hides the placeholder once the page has loaded, if still attached.
                    super.onPageFinished();
                    if (isAttachedToWindow() && mProgressText != null) {
                        mProgressContainer.setVisibility(GONE);
                    }
                }

                @Override
                public void onInlineImageClicked(String id) {
                    // Opens the parsed attachment with this id through the attachment layout.
                    super.onInlineImageClicked(id);
                    if (mParsedEprivoMessage != null) {
                        ParsedEprivoMessage.Attachment attachment = mParsedEprivoMessage.getAttachment(id);
                        if (attachment != null && mAttachmentLayout != null) {
                            mAttachmentLayout.onAttachmentClicked(attachment);
                        }
                    }
                }

                @Override
                protected boolean handleS3FileClick(String bucket, S3File f) {
                    // An S3 file tied to a stored MessageResource for this message goes to the
                    // listener and the click is consumed; otherwise the base class handles it.
                    MessageResource resource = mEprivoMessageStoreManager.getResourceWithBucketAndKey(mRealm, bucket, f.getKey(), mObjectId);
                    if (resource != null && mContainerView != null && mContainerView.getMessageDisplayEventListener() != null) {
                        mContainerView.getMessageDisplayEventListener().onMessageResourceClicked(null, resource);
                        return true;
                    }
                    return super.handleS3FileClick(bucket, f);
                }
            };
            // The container then holds only the new web view.
            mMessageBodyWebViewContainer.removeAllViews();
            mMessageBodyWebViewContainer.addView(mMessageBodyWebView);
        } else {
            // A reused web view, hidden by resetUIState, becomes visible and the placeholder goes
            // away.
            mProgressContainer.setVisibility(GONE);
            BindUtils.setVisibility(mMessageBodyWebView, VISIBLE);
        }

        // Sender and trust data are reapplied on every call because a reused web view may still
        // carry the previous message's values.
        mMessageBodyWebView.setSenderEmail(senderEmail);
        mMessageBodyWebView.setTrustedLinks(trustedDomains);
        mMessageBodyWebView.setTrustedDomains(trustedDomainsList);


        // A size measured earlier for this message sets the container height at once; subclasses
        // returning true from initializeBodyHeightTo0 override it with the fixed 100 px layout.
        EprivoCache.MessageDetailUIState state = mEprivoCache.detailCacheGet(getEprivoMessage().getObjectId());
        if (state.getWidth() != 0 && state.getHeight() != 0) {
            updateBodyHeight(state.getHeight());
        }
        if (initializeBodyHeightTo0()) {
            updateBodyHeight(0);
        }
        EprivoApplication.isLocalBuild();

        String tag = (String) mMessageBodyWebView.getTag();
        // Same hash as the loaded page skips everything below. Otherwise the HTML source is
        // chosen: processed HTML from this parse, or stored preprocessed HTML when its version is
        // 9.
        if (TextUtils.isEmpty(tag) || !tag.equals(mParsedEprivoMessage.getHtmlBodyHash())) {
            mMessageBodyWebView.setTag(mParsedEprivoMessage.getHtmlBodyHash());

            Timber.d("MCVL -> :      Setup web view: ");
            String html = getBodydHtml(mParsedEprivoMessage);
            String updatedHtml = mParsedEprivoMessage.getProcessedBodyHTML();
            if (TextUtils.isEmpty(updatedHtml) && !TextUtils.isEmpty(getEprivoMessage().getPreprocessedHtmlBody()) && 9 == getEprivoMessage().getPreprocessedHtmlVersion()) {
                updatedHtml = getEprivoMessage().getPreprocessedHtmlBody();
            }
            // Remote content is allowed temporarily exactly when blocking is off.
            mMessageBodyWebView.setLoadRemotecontentTemporarily(!blockContent);
            mMessageBodyWebView.updateLoadRemoteContentSetting();
            // Read as (processed HTML present and kept by the subclass) or a report exists; report
            // HTML wins and is loaded unsanitized, and attachments are refreshed at once.
            if (!TextUtils.isEmpty(updatedHtml) && keepPreprocessedHtml(mParsedEprivoMessage) || mPrivacyReport != null) {
                html = mPrivacyReport != null ? mPrivacyReport.getProcessedHtml() : updatedHtml;
                if (mPrivacyReport != null) {
                    mMessageBodyWebView.setDoNotSanitize(true);
                }

                MessageBuildUtils.setupWebviewWithProcessedHTML(mMessageBodyWebView, html, mBaseActivity.getDefaultTheme() == 1);
                updateParsedAttachments();
            } else if (!TextUtils.isEmpty(html)) {
                // Raw body HTML is processed by setupWebView; its callback refreshes attachments
                // and stores the processed HTML on the parsed message.
                MessageBuildUtils.setupWebView(mAppContext, mMessageBodyWebView, html, mParsedEprivoMessage.getAttachments(), true, mEprivoMessage.isVoiceMessage(), mBaseActivity.getDefaultTheme() == 1, true, processedHtml -> {
                    if (mParsedEprivoMessage != null) {
                        updateParsedAttachments();
                        mParsedEprivoMessage.setProcessedBodyHTML(processedHtml);
                        Timber.d("MCVL -> :    updateMessageBody finished");
                        if (getEprivoMessage().getPreprocessedHtmlVersion() != 9) {
                            // Non-private messages not yet at version 9 get the processed HTML
                            // saved on a copy fetched inside the async transaction and tagged 9,
                            // so later builds can take the stored-HTML branch above.
                            mRealm.executeTransactionAsync(realm -> {
                                Timber.d("Save proprocessed html: ");
                                EprivoMessage r = mEprivoMessageStoreManager.getMessage(realm, mObjectId, mIsImapMessage);
                                if (r != null && r.isNonPrivateMessage()) {
                                    r.setPreprocessedHtmlBody(processedHtml);
                                    r.setPreprocessedHtmlVersion(9);
                                }
                            });
                        }
                    }
                });
                mNoContent.setVisibility(GONE);
            } else {
                // No HTML at all shows the no-content text with attachments only.
                mProgressContainer.setVisibility(GONE);
                mNoContent.setVisibility(VISIBLE);
                updateParsedAttachments();
            }

            // Update load remote content action
            if (mMessageBodyWebView.isLoadRemoteContent()) {
                mLoadRemoteContent.setVisibility(View.GONE);
            } else {
                MessageBuildUtils.hasRemoteContent(html, need -> {
                    mMessageBodyWebView.setHasRemoteContent(need);
                    mLoadRemoteContent.setVisibility(need ? VISIBLE : GONE);
                });
            }
        }
    }

    /**
     * Empty override, so configuration changes do not reach the View implementation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Stores the rewritten HTML as the body, sets isAlreadyLoadedFromLocalhost and calls
     * updateMessageBody, which reloads only if the body hash differs from the web view's tag.
     */
    private void replaceAnonymizeDocumentPlatform(String httpResponse) {
        // Give anonymizeDocument an Android default platform and rebuild the body
        String changedValue = new String(httpResponse.getBytes()).replace("function anonymizeDocument(platform)", "function anonymizeDocument(platform=\"Android\")");
        mParsedEprivoMessage.setBodyHTML(changedValue);
        isAlreadyLoadedFromLocalhost = true;
        updateMessageBody();
    }

    /**
     * Private EPRIVO messages never block. Otherwise blocking follows the user setting for
     * non-private or non-EPRIVO messages, and a forced remote-content load also returns true.
     */
    protected boolean isBlockTrackingContentByDefault() {
        if (getEprivoMessage().isPrivate() && !getEprivoMessage().isNonEprivo()) {
            return false;
        }

        boolean isUserPreferenceSet = getEprivoMessage().isNonPrivateMessage() || getEprivoMessage().isNonEprivo();
        return (EprivoPreferences.getInstance().getAppSetting().isBlockTrackingContentByDefault() && isUserPreferenceSet) || mForceLoadRemoteContent;
    }

    /**
     * Private EPRIVO messages always load remote content. Non-private, non-EPRIVO or processing
     * messages follow the user setting, and a forced load returns true in every case.
     */
    protected boolean isLoadRemoteContentByDefault() {
        if (getEprivoMessage().isPrivate() && !getEprivoMessage().isNonEprivo()) {
            return true;
        }

        boolean isUserPreferenceSet = getEprivoMessage().isNonPrivateMessage() || getEprivoMessage().isNonEprivo() || getEprivoMessage().isProcessing();
        return (EprivoPreferences.getInstance().getAppSetting().isLoadRemoteContentByDefault() && isUserPreferenceSet) || mForceLoadRemoteContent;
    }

    /**
     * Subclass hook for the HTML to load; by default the parsed body.
     */
    protected String getBodydHtml(ParsedEprivoMessage mParsedEprivoMessage) {
        return mParsedEprivoMessage.getBodyHTML();
    }

    /**
     * A report with warnings gets a new warning panel, callbacks and visibility from the
     * show-tracking-warning setting. Every report is passed to the store manager; the first report
     * is kept even without warnings, so updateMessageBody later loads its processed HTML.
     */
    private void handlePrivacyReport(PrivacyReport privacyReport) {
        if (privacyReport.getWarnings().size() > 0) {
            mPrivacyWarningPanel = new TrackingWarningPanel(getBaseActivity(), mRealm, getEprivoMessage(), privacyReport);
            subscribeToPrivacyPanel();
            mPrivacyWarningConatiner.removeAllViews();
            mPrivacyWarningConatiner.addView(mPrivacyWarningPanel);
            boolean toggledVisibility = EprivoPreferences.getInstance().getAppSetting().isShowTrackingWarningDefault();
            mPrivacyWarningConatiner.setVisibility(toggledVisibility ? VISIBLE : GONE);
            mPrivacyReport = privacyReport;
        }
        mEprivoMessageStoreManager.handlePrivacyReport(getEprivoMessage().getObjectId(), privacyReport, EprivoMessageUtils.isIMAP(getEprivoMessage()));
        if (mPrivacyReport == null) {
            mPrivacyReport = privacyReport;
        }
    }

    /**
     * Wires panel actions: re-analyze reloads with anonymization, save asks the web view for its
     * HTML, which onHtmlContentLoaded uploads, and load-original removes the panel and reloads the
     * original page. The panel takes its activity from the container, so both must exist.
     */
    private void subscribeToPrivacyPanel() {
        if (mPrivacyWarningPanel == null || mContainerView == null) return;

        mPrivacyWarningPanel.setCallbackListener(new TrackingWarningPanel.CallbackListener() {
            @Override
            public void onReanalyzerequested() {
                Timber.d("onReanalyzerequested: ");
                onReAnonymize();
            }

            @Override
            public void onSaveAnonymizedOnServer() {
                if (mMessageBodyWebView != null) {
                    mMessageBodyWebView.requestHTMLContent();
                }
            }

            @Override
            public void onLoadOriginal() {
                mPrivacyWarningConatiner.removeAllViews();
                mPrivacyWarningPanel = null;
                if (mMessageBodyWebView != null) {
                    mMessageBodyWebView.reloadOriginal();
                }
            }
        });
        mPrivacyWarningPanel.setActivity(mContainerView.getBaseActivity());
    }

    @OnClick(R.id.cl_header)
    void onWarningDetails() {
        if (mPrivacyWarningPanel != null) {
            mPrivacyWarningPanel.onToggle();
        }
    }

    /**
     * Skipped when sanitizing is off on the web view, as with report HTML.
     */
    private void anonymizeHtmlContent() {
        if (!mMessageBodyWebView.isDoNotSanitize()) {
            mMessageBodyWebView.anonymizeContent();
        }
    }

    @OnLongClick(R.id.cl_header)
    boolean onReAnonymize() {
        RxManager.sRunOnUIThread(() -> {
            mPrivacyWarningConatiner.removeAllViews();
            mPrivacyWarningPanel = null;
            mMessageBodyWebView = null;
            mPrivacyReport = null;
            onForceReload();
        });
        return true;
    }



    @OnClick(R.id.btn_load_remote_content)
    void onLoadRemotecontent() {
        mForceLoadRemoteContent = true;
        mMessageBodyWebView.setLoadRemoteContent(true);
        mMessageBodyWebView.setLoadRemotecontentTemporarily(true);
        mMessageBodyWebView.updateLoadRemoteContentSetting();
        mLoadRemoteContent.setVisibility(View.GONE);
    }

    private static void ignoreVolleyError(VolleyError volleyError) {

    }

    /**
     * Subclass hook; true makes updateMessageBody start the body at the fixed 100 px layout.
     */
    protected boolean initializeBodyHeightTo0() {
        return false;
    }

    /**
     * Height 0 replaces the container's layout params with new MATCH_PARENT by 100 px
     * ConstraintLayout params; any other value changes only the height of the existing params,
     * keeping their other settings.
     */
    protected void updateBodyHeight(int height) {
        if (height == 0) {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
            mMessageBodyWebViewContainer.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams layoutParams = mMessageBodyWebViewContainer.getLayoutParams();
            layoutParams.height = height;
            mMessageBodyWebViewContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shows parsed attachments in view mode. The list is copied, so for voice messages the removal
     * of attachments with extension m4a does not touch the parsed message; the layout hides when
     * nothing remains.
     */
    private void updateParsedAttachments() {
        List<ParsedEprivoMessage.Attachment> attachments = new ArrayList<>(mParsedEprivoMessage.getAttachments());
        Timber.d("      Update attachments: " + attachments.size());

        if (getEprivoMessage() != null && getEprivoMessage().isVoiceMessage()) {
            CollectionUtils.remove(attachments, object -> {
                if (object != null && !TextUtils.isEmpty(object.getName())) {
                    String name = object.getName();
                    return RegexUtils.getFileExtension(name).equals("m4a");
                }
                return false;
            });

        }
        mAttachmentLayout.setMode(AttachmentLayout.Mode.VIEW);
        mAttachmentLayout.setVisibility(attachments.size() > 0 ? VISIBLE : GONE);
        mAttachmentLayout.setAndFilterAttachments(attachments);
    }


    /**
     * Rebuilds the footer from scratch. addFooterNotification inserts at the top, so the last
     * added appears first, while developer entries are appended at the end. Notes on the message
     * always add a warning.
     */
    private void updateFooter() {
        Timber.d("      updateFooter");
        clearFooterNotifications();
        if (mIsImapMessage) {
            if (!getEprivoMessage().isNonPrivateInbox()) {
                IMAPStatus state = IMAPStatus.fromString(getEprivoMessage().getStatus());
                if (state != null && state == IMAPStatus.EXPIRED) {
                    addFooterNotification(FooterNotificationView.Type.WARNING, getContext().getString(R.string.error_message_expired));
                }

                EprivoContactEntry sender = ((IIMAPMessage) getEprivoMessage()).getSender();


                // For a sender that is not one of the user's linked accounts and not on a
                // privatized domain, copy is blocked on EPRIVO IMAP bodies outside local builds
                // and a contact-status line is added when it has an icon.
                if (sender != null && !mUserManager.getUserData().isLinkedAccount(sender.getEprivoID()) && !EprivoMessageUtils.isPrivatizedEprivoDomain(sender.getEprivoID())) {
                    if (EprivoMessageUtils.isIMAP(getEprivoMessage()) && !getEprivoMessage().isNonEprivo() && mMessageBodyWebView != null) {
                        if (!EprivoApplication.isLocalBuild()) {
                            mMessageBodyWebView.setOnLongClickListener(v -> true);
                            mMessageBodyWebView.setLongClickable(false);
                        } else {
                            EToast.showI(getContext(), "This is a local build. Selection copy is enabled", 0);
                        }
                        addFooterNotification(FooterNotificationView.Type.COPY_PASTE_DISABLED, getContext().getString(R.string.message_footer_copy_selection_disabled));
                    }
                    EprivoMessageUIUtils.ContactViewStatus contactStatus = EprivoMessageUIUtils.getContactStatus(getBaseActivity(), sender, true);
                    if (contactStatus.getIcRes() != -1) {
                        addFooterNotification(getContext().getDrawable(contactStatus.getIcRes()), contactStatus.getDescription());
                    }
                }

                // Verified or non-EPRIVO IMAP messages also get a secure-archive or secure-message
                // line.
                if (getEprivoMessage().getEnumStatus() == IMAPStatus.TRUST_VERIFIED || getEprivoMessage().isNonEprivo()) {
                    if (getEprivoMessage().isNonEprivo()) {
                        addFooterNotification(FooterNotificationView.Type.SECURE_PRIVATE_ARCHIVE, getContext().getString(R.string.secure_private_archive));
                    } else {
                        addFooterNotification(FooterNotificationView.Type.SECURE_EPRIVO_MESSAGE, getContext().getString(R.string.secure_eprivo_message));
                    }
                }
            }

            if (!TextUtils.isEmpty(getEprivoMessage().getNotes())) {
                addFooterNotification(FooterNotificationView.Type.WARNING, getEprivoMessage().getNotes());
            }
        } else {

            // First match wins: expired badge gives the recalled or one-time-view text; sent in
            // non-private mode while private gives regular-at-destination; then recalled, sent,
            // and a draft without recipients.
            SMTPStatus state = SMTPStatus.fromString(getEprivoMessage().getStatus());
            if (state != null) {
                if (mSpecialPrivacySummary.isExpired()) {
                    addFooterNotification(FooterNotificationView.Type.INFO, getContext().getString(state == SMTPStatus.RECALLED ? R.string.message_recalled_error : R.string.message_expired_one_time_view_error));
                } else if (((ISMTPMessage) getEprivoMessage()).isSendModeNotPrivate() && getEprivoMessage().isPrivate()) {
                    addFooterNotification(FooterNotificationView.Type.REGULAR_AT_DESTINATION, getContext().getString(R.string.message_regular_at_destination));
                } else if (state == SMTPStatus.RECALLED) {
                    addFooterNotification(FooterNotificationView.Type.INFO, getContext().getString(R.string.message_recalled_error));
                    addFooterNotification(FooterNotificationView.Type.SECURE_EPRIVO_MESSAGE, getContext().getString(R.string.secure_eprivo_message));
                } else if (state == SMTPStatus.SENT) {
                    addFooterNotification(FooterNotificationView.Type.SECURE_EPRIVO_MESSAGE, getContext().getString(R.string.secure_eprivo_message));
                } else if (getEprivoMessage().isDraft() && EprivoMessageUtils.getAllRecipients((ISMTPMessage) getEprivoMessage()).size() == 0) {
                    addFooterNotification(FooterNotificationView.Type.INFO, getContext().getString(R.string.no_recipients));
                }
            }
            if (!TextUtils.isEmpty(getEprivoMessage().getNotes())) {
                addFooterNotification(FooterNotificationView.Type.WARNING, getEprivoMessage().getNotes());
            }
        }

        // Add developer message summary at end
        try {
            // Developer mode only; errors while building these debug entries are printed and
            // ignored.
            if (EprivoApplication.isDevModeEnabled()) {
                addFooterNotificationLast(FooterNotificationView.Type.DEVELOPER_MESSAGE_INFO,
                        EprivoMessageUtils.getDevSummary(getEprivoMessage(), false, null, mEprivoCache) + (mAssembleMessageContentTask != null ? "\n" + mAssembleMessageContentTask.getDevSummary() : ""));
                if (isLoaded()) {
                    ParsedEprivoMessage fromCache = mEprivoCache.getFromCache(getEprivoMessage(), true);
                    MessageThread thread = mEprivoMessageStoreManager.getMessageThread(mRealm, getEprivoMessage().getThreadId());
                    addFooterNotificationLast(FooterNotificationView.Type.DEVELOPER_THREAD_INFO, thread != null ? thread.toDetailedString() : "No thread associated");
                    if (fromCache != null) {

                        if (fromCache.getPoolKeyResponse() != null) {
                            addFooterNotificationLast(FooterNotificationView.Type.DEVELOPER_EXTRA_HEADERS, EprivoUtils.getGson().toJson(fromCache.getPoolKeyResponse().getPolicySettings()));
                            addFooterNotificationLast(FooterNotificationView.Type.DEVELOPER_EXTRA_HEADERS, "Response expires " + TimeFormatterUtils.getTimeAgo(mAppContext, fromCache.getPoolKeyResponse().getResponseExpirationTimestamp()));
                        }

                        String s = DebugUtils.extrasToString(fromCache.getHeader());
                        addFooterNotificationLast(FooterNotificationView.Type.DEVELOPER_EXTRA_HEADERS, s, true);
                        if(fromCache.getFileDescriptor() != null) {
                            addFooterNotificationLast(FooterNotificationView.Type.DEVELOPER_EPRIVO_FORMAT, "EPRIVO file format: \n" +
                                    fromCache.getFileDescriptor().toDetailedString());
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.ic_dropdown_show_more_privacy_feature, R.id.tv_message_show_details})
    void onMessageDetailsClicked() {
        expandHeaderDetails(!isHeaderDetailsExpanded());
    }

    @OnClick({2131362449, R.id.tv_received_date, R.id.tv_name})
    void onExpandDetailsClicked() {
        if(!isEprivoImapExpired()) {
            expandHeaderDetails(true);
        }
    }

    @OnLongClick({2131362449, R.id.tv_received_date, R.id.tv_name})
    boolean onExpandDetailsClicked(View v) {
        if (EprivoApplication.isDevModeEnabled()) {
            onResume();
        }
        return true;
    }

    /**
     * The expansion state is the visibility of the details layout, not a separate flag.
     */
    private boolean isHeaderDetailsExpanded() {
        return mHeaderInfoDetails.getVisibility() == VISIBLE;
    }

    /**
     * Expanding an IMAP message from an unapproved new sender first opens an approval prompt;
     * approving sets the contact's approval state to 1 in an async transaction and refreshes the
     * status rows on success. Expansion goes on either way, toggling summary and details,
     * web-code, note and send-again rows, then recomputing whether the status bar shows.
     */
    private void expandHeaderDetails(boolean expanded) {
        if (EprivoMessageUtils.isIMAP(getEprivoMessage())) {
            boolean isNewSenderNotApproved = EprivoMessageUIUtils.isNewSenderNotApproved(getContext(), (IIMAPMessage) getEprivoMessage());

            if (expanded && isNewSenderNotApproved) {
                EprivoContactEntry sender = ((IIMAPMessage) getEprivoMessage()).getSender();
                final String senderId = sender.getEprivoID();
                String message = "Please verify if you trust this person." + "\n\n" +
                        "Name: " + sender.getFullName();

                message += "\nEmail: " + senderId;
                message += "\n\nThis warning will be removed automatically if you respond privately or approve it here.";
                EprivoAlertDialogFactory.newBuilder(getBaseActivity())
                        .setTitle("This is a new sender")
                        .setMessage(message)
                        .setPositiveButton(R.string.approve, (dialog, which) ->
                                mRealm.executeTransactionAsync(
                                        realm -> {
                                            EprivoContactEntry contact = mEprivoContactManager.getEprivoContact(realm, senderId);
                                            contact.setApprovalState(1);
                                        },
                                        this::updateMessageState
                                ))
                        .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                        .setIcon(R.drawable.ic_warning_yellow)
                        .show();
            }
        }

        // Toggle visibility
        mHeaderInfoDetails.setVisibility(expanded ? View.VISIBLE : View.GONE);
        // Expired IMAP messages keep the summary and chevron hidden; the chevron also hides when
        // the summary has badges, since the dropdown icon is shown then.
        mHeaderInfoSummary.setVisibility(expanded || isEprivoImapExpired() ? View.GONE : View.VISIBLE);
        mShowMessageDetailsChevron.setVisibility(!expanded && !isEprivoImapExpired() && mSpecialPrivacySummary.getCount() == 0 ? View.VISIBLE : View.GONE);
        mWebCodeContainer.setVisibility(!expanded && mNonEprivoLinkParameters != null ? View.VISIBLE : View.GONE);
        mWebCodeExpiration.setVisibility(expanded && mNonEprivoLinkParameters != null ? View.VISIBLE : View.GONE);
        mWebCodeInDetails.setVisibility(expanded && mNonEprivoLinkParameters != null ? View.VISIBLE : View.GONE);
        mDropdownShowMorePrivacyFeature.setVisibility(mSpecialPrivacySummary.getCount() > 0 ? View.VISIBLE : View.GONE);
        mSpecialPrivacyLabel.setVisibility(expanded && mSpecialPrivacyDetails.getCount() > 0 ? View.VISIBLE : View.GONE);
        mHeadsUpSendAgain.setVisibility(expanded && !isNonEprivoLinkParamsExpired() ? View.VISIBLE : View.GONE);
        // The note row needs the SMS text that updateMessageRecipients stores in the tag.
        mHeadsUpNoteContainer.setVisibility(mHeadsUpNoteContainer.getTag() != null && expanded ? VISIBLE : GONE);
        showStatusBar(shouldStatusBeVisible());
    }

    /**
     * Verified means a message that is present, not deleted, draft, processing or non-private, and
     * not an expired IMAP message.
     */
    private boolean isEprivoMessageVerified() {
        if (getEprivoMessage() == null) {
            return false;
        }
        if (getEprivoMessage().isDeleted() || getEprivoMessage().isDraft() || getEprivoMessage().isProcessing()) {
            return false;
        }
        if (getEprivoMessage().isNonPrivateMessage()) {
            return false;
        }
        return !isEprivoImapExpired();
    }

    private boolean isEprivoImapExpired() {
        return EprivoMessageUtils.isIMAP(getEprivoMessage()) && getEprivoMessage().isExpired();
    }

    /**
     * Toggles the message-details block; this is separate from the header expansion of
     * expandHeaderDetails.
     */
    public void setExpanded(boolean expanded) {
        mMessageDetails.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }


    private void addFooterNotification(FooterNotificationView.Type type, String message) {
        addFooterNotification(type, message, false);
    }

    private void addFooterNotification(FooterNotificationView.Type type, String message, boolean allowCopy) {
        FooterNotificationView footerNotificationView = new FooterNotificationView(mBaseActivity, type, message, allowCopy);
        // Index 0 puts the newest notice at the top of the footer.
        mNotificationsFooter.add(0, footerNotificationView);
    }

    private void addFooterNotificationLast(FooterNotificationView.Type type, String message) {
        addFooterNotificationLast(type, message, false);
    }

    private void addFooterNotificationLast(FooterNotificationView.Type type, String message, boolean allowCopy) {
        FooterNotificationView footerNotificationView = new FooterNotificationView(mBaseActivity, type, message, allowCopy);
        // Appending at the current size keeps developer entries in the order they were added.
        mNotificationsFooter.add(mNotificationsFooter.size(), footerNotificationView);
    }

    private void addFooterNotification(Drawable icon, String message) {
        FooterNotificationView footerNotificationView = new FooterNotificationView(mBaseActivity, icon, message);
        mNotificationsFooter.add(0, footerNotificationView);
    }

    private void clearFooterNotifications() {
        mNotificationsFooter.clear();
    }


    @OnClick(R.id.ic_more)
    @SuppressWarnings("unchecked")
    void onMoreIconClick(View view) {
        try {
            List<MessageAction> extraActions = (List<MessageAction>) view.getTag();
            MessageAction action = MessageAction.OTHER;
            action.setRelatedActions(extraActions);
            handleMessageAction(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.ic_operation_1})
    void onOperationClicked(View view) {
        try {
            MessageAction action = (MessageAction) view.getTag();
            handleMessageAction(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnLongClick(R.id.ic_operation_1)
    boolean onHintRequested(View view) {
        try {
            MessageAction action = (MessageAction) view.getTag();
            Toast.makeText(getContext(), getContext().getString(action.getLabelRes()), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Local effects before forwarding: EDIT removes the Realm change listeners from the message
     * and destroys the web view, and UN_PRIVATIZE redraws the success rows. Every action is then
     * passed to the container's listener.
     */
    public void handleMessageAction(MessageAction action) {
        switch (action) {
            case EDIT:
                ((RealmObject) getEprivoMessage()).removeAllChangeListeners();
                destroywebView();
                break;
            case UN_PRIVATIZE:
                setStateToDecrypted();
                break;
        }
        if (mContainerView != null && mContainerView.getMessageDisplayEventListener() != null) {
            mContainerView.getMessageDisplayEventListener().onActionClicked(action, getEprivoMessage());
        }
    }

    @Override
    public void onSessionTimerTick(int tick, int total) {
        if (mEprivoCache.isValid(getEprivoMessage())) {
            ParsedEprivoMessage fromCache = mEprivoCache.getFromCache(getEprivoMessage(), false);
            if (fromCache != null) {
                GetParamsForReadResponse poolKeyResponse = fromCache.getPoolKeyResponse();
                if (poolKeyResponse != null) {
                    long responseExpirationTimestamp = poolKeyResponse.getResponseExpirationTimestamp();
                    if (responseExpirationTimestamp < System.currentTimeMillis() && responseExpirationTimestamp > 0) {
                        onForceReload();
                    }
                }
            }
        }
    }

    @Override
    public void onSessionStarted() {

    }

    @Override
    public void onSessionExpired() {

    }

    /**
     * Destroys and drops the web view so updateMessageBody builds a new one with an empty hash
     * tag.
     */
    private void destroywebView() {
        if (mMessageBodyWebView != null) {
            mMessageBodyWebView.destroy();
            mMessageBodyWebView = null;
        }
    }


    /**
     * Does nothing until loaded. Builds actions from message type and status, adds theme,
     * activity-link and developer extras, then shows the first action as the icon with the rest in
     * overflow, or everything in overflow when a subclass turns off the single icon. The list
     * finally goes to the listener.
     */
    private void updateMessageActions() {
        if(!isLoaded()) {
            return;
        }
        mAllowedActions = new ArrayList<>();
        int flag = mEprivoCache.getFlag(getEprivoMessage());
        // Archived messages offer only delete.
        if (EprivoMessageUtils.isArchive(getEprivoMessage())) {
            mAllowedActions.add(MessageAction.DELETE);
        } else if (getEprivoMessage() instanceof EprivoIMAPMessage) {
            IMAPStatus state = IMAPStatus.fromString(getEprivoMessage().getStatus());
            if (state != null) {
                switch (state) {
                    case TRUST_VERIFIED:
                        mAllowedActions.add(MessageAction.REPLY);
                        mAllowedActions.add(MessageAction.REPLY_ALL);
                        if (getEprivoMessage().isAllowForwarding()) {
                            mAllowedActions.add(MessageAction.FORWARD);
                        }
                        mAllowedActions.add(MessageAction.DELETE);
                        mAllowedActions.add(MailCoreUtils.isPrivateMessageRead(flag) ? MessageAction.MARK_UNREAD : MessageAction.MARK_READ);
                        mAllowedActions.add(MailCoreUtils.isPrivateMessageFlagged(flag) ? MessageAction.UN_FLAG : MessageAction.FLAG);
                        if (getEprivoMessage().isNonEprivo()) {
                            if(!EprivoMessageUtils.isVirtualAddress(getEprivoMessage().getVirtualAccountAddress())) {
                                mAllowedActions.add(MessageAction.UN_PRIVATIZE);
                            }
                            mAllowedActions.add(MessageAction.PRINT);
                        }
                        break;
                    case EXPIRED:
                    case TIMED_OUT:
                        mAllowedActions.add(MessageAction.DELETE);
                        break;
                    case NON_PRIVATE_INBOX:
                        mAllowedActions.add(MessageAction.REPLY);
                        mAllowedActions.add(MessageAction.REPLY_ALL);
                        mAllowedActions.add(MessageAction.PRIVATIZE);
                        mAllowedActions.add(MessageAction.DELETE);
                        mAllowedActions.add(MessageAction.FORWARD);
                        mAllowedActions.add(MessageAction.PRINT);
                        mAllowedActions.add(MessageAction.EXTRACT_EML);
                        mAllowedActions.add(MessageAction.MOVE);
                        if (!mFolderSyncStateManager.isSpamFolder(getEprivoMessage().getFragmentACarrierId(), getEprivoMessage().getFragmentACarrierFolder())) {
                            mAllowedActions.add(MessageAction.MARK_AS_SPAM);
                        }
                        mAllowedActions.add(MailCoreUtils.isPrivateMessageRead(flag) ? MessageAction.MARK_UNREAD : MessageAction.MARK_READ);
                        break;
                }
            }
            MessageAction favoriteAction = MailCoreUtils.isPrivateMessageFlagged(flag) ? MessageAction.UN_FLAG : MessageAction.FLAG;
            // Insert the flag action before the last two actions
            if (!mAllowedActions.contains(favoriteAction)) {
                // The flag action goes two places before the end when the list has more than one
                // item, else it is appended. Example: EXPIRED's [DELETE] has size 1, so FLAG is
                // appended; a 10-item NON_PRIVATE_INBOX list gets it at index 8, before
                // MARK_AS_SPAM. TRUST_VERIFIED already holds it, so it is not added twice.
                mAllowedActions.add(mAllowedActions.size() > 1 ? mAllowedActions.size() - 2 : mAllowedActions.size(), favoriteAction);
            }
            if (getBaseActivity().getDefaultTheme() == 1) {
                mAllowedActions.add(MessageAction.FORCE_DAY_MODE);
            }

            mAllowedActions.add(TextUtils.isEmpty(getEprivoMessage().getActivityCircleId()) ? MessageAction.PC_LINK_TO_ACTIVITY : MessageAction.PC_UNINK_FROM_ACTIVITY);
            if (EprivoApplication.isDevModeEnabled()) {
                mAllowedActions.add(MessageAction.SANITIZE);
                mAllowedActions.add(MessageAction.GENERATE_UNREAD_NOTIFICATION);
                mAllowedActions.add(MessageAction.SEARCH_AND_LOG_ALL_HEADERS);
                mAllowedActions.add(MessageAction.DISPLAY_FRAGMENT_A_CONTENT);
                mAllowedActions.add(MessageAction.DUPLICATE_MESSAGE);
            }

            // Parsed as (non-EPRIVO and TRUST_VERIFIED) or TRUST_VERIFICATION_FAILED or
            // TRUST_PENDING, so the last two statuses qualify for any message; restore is offered
            // only if the backup file exists.
            boolean isNonEprivoMessage = getEprivoMessage().isNonEprivo() && getEprivoMessage().getEnumStatus() == IMAPStatus.TRUST_VERIFIED ||
                    getEprivoMessage().getEnumStatus() == IMAPStatus.TRUST_VERIFICATION_FAILED ||
                    getEprivoMessage().getEnumStatus() == IMAPStatus.TRUST_PENDING;
            if (isNonEprivoMessage && !TextUtils.isEmpty(getEprivoMessage().getMessageOptions()) && !getEprivoMessage().isVirtual()) {
                MessageOptions messageOptions = MessageOptions.fromJSON(getEprivoMessage().getMessageOptions());
                if (!TextUtils.isEmpty(messageOptions.getOriginalBackupPath())) {
                    if (FileUtils.isExistingFile(messageOptions.getOriginalBackupPath())) {
                        mAllowedActions.add(MessageAction.RESTORE_BACKUP);
                    }
                }
            }
        } else if (getEprivoMessage() instanceof EprivoSMTPMessage) {
            // Drafts offer resend only when they carry notes.
            SMTPStatus state = SMTPStatus.fromString(getEprivoMessage().getStatus());
            if (state != null) {
                switch (state) {
                    case SENT:
                        if (((ISMTPMessage) getEprivoMessage()).canBeRecalled()) {
                            mAllowedActions.add(MessageAction.RECALL);
                        }
                        if (getEprivoMessage().isAllowForwarding()) {
                            mAllowedActions.add(MessageAction.FORWARD);
                        }
                        mAllowedActions.add(MessageAction.DELETE);
                        mAllowedActions.add(MessageAction.REPLY);
                        mAllowedActions.add(MessageAction.REPLY_ALL);
                        mAllowedActions.add(MessageAction.PRINT);
                        break;
                    case RECALLED:
                        mAllowedActions.add(MessageAction.PRINT);
                        mAllowedActions.add(MessageAction.DELETE);
                        break;
                    case NON_PRIVATE_SENT:
                        mAllowedActions.add(MessageAction.FORWARD);
                        mAllowedActions.add(MessageAction.REPLY);
                        mAllowedActions.add(MessageAction.REPLY_ALL);
                        mAllowedActions.add(MessageAction.PRINT);
                        mAllowedActions.add(MessageAction.EXTRACT_EML);
                        mAllowedActions.add(MessageAction.DELETE);
                        break;
                    case DRAFT:
                        if (!TextUtils.isEmpty(getEprivoMessage().getNotes())) {
                            mAllowedActions.add(MessageAction.RESEND);
                        }
                        mAllowedActions.add(MessageAction.EDIT);
                        mAllowedActions.add(MessageAction.PRINT);
                        mAllowedActions.add(MessageAction.DELETE);
                        break;
                }
            }
            if (getBaseActivity().getDefaultTheme() == 1) {
                mAllowedActions.add(MessageAction.FORCE_DAY_MODE);
            }

            if (EprivoApplication.isDevModeEnabled()) {
                mAllowedActions.add(MessageAction.SANITIZE);
                mAllowedActions.add(MessageAction.SEARCH_AND_LOG_ALL_HEADERS);
                mAllowedActions.add(MessageAction.DISPLAY_FRAGMENT_A_CONTENT);
                mAllowedActions.add(MessageAction.DUPLICATE_MESSAGE);
            }
        }

        // With one action only the icon shows; with more, overflow holds the actions from index 1,
        // or from 0 when the first action is marked to stay in overflow too.
        int size = mAllowedActions.size();
        if (showOneOperation()) {
            if (size == 0) {
                mMoreIcon.setVisibility(GONE);
                mOperation1.setVisibility(GONE);
            } else if (size == 1) {
                mOperation1.setVisibility(VISIBLE);
                MessageAction action = mAllowedActions.get(0);
                // A themed drawable from the attribute is used when the pair's second value is
                // true, otherwise an Iconics font icon.
                Drawable drawable = action.getIconRes().second ? getContext().getDrawable(UIUtils.getThemeDrawableFromAttr(mBaseActivity, action.getIconRes().first)) : getIconicsDrawable(action);
                mOperation1.setImageDrawable(drawable);
                mOperation1.setTag(action);
                mMoreIcon.setVisibility(GONE);
            } else {
                mOperation1.setVisibility(VISIBLE);
                MessageAction action = mAllowedActions.get(0);
                Drawable drawable = action.getIconRes().second ? getContext().getDrawable(UIUtils.getThemeDrawableFromAttr(mBaseActivity, action.getIconRes().first)) : getIconicsDrawable(action);
                mOperation1.setImageDrawable(drawable);
                mOperation1.setTag(action);
                if (size > 1) {
                    mMoreIcon.setVisibility(VISIBLE);
                    List<MessageAction> subList = mAllowedActions.subList(action.isStickActionToOverflow() ? 0 : 1, mAllowedActions.size());
                    mMoreIcon.setTag(subList);
                } else {
                    mMoreIcon.setVisibility(GONE);
                }
            }
        } else {
            if (size == 0) {
                mOperation1.setVisibility(GONE);
                mMoreIcon.setVisibility(GONE);
            } else {
                mOperation1.setVisibility(GONE);
                mMoreIcon.setVisibility(VISIBLE);
                mMoreIcon.setTag(mAllowedActions);
            }
        }

        if (mContainerView != null && mContainerView.getMessageDisplayEventListener() != null) {
            mContainerView.getMessageDisplayEventListener().initWithActions(getEprivoMessage(), mAllowedActions);
        }
    }

    /**
     * Subclass hook; false puts every action into overflow.
     */
    protected boolean showOneOperation() {
        return true;
    }

    /**
     * Subclass hook; false makes updateMessageBody process the raw body HTML again instead of
     * using processed HTML.
     */
    protected boolean keepPreprocessedHtml(ParsedEprivoMessage parsedEprivoMessage) {
        return true;
    }

    /**
     * Braces are stripped from the string resource to form the Iconics icon name, drawn at 17 dp
     * in the theme's messageOptionsColor.
     */
    private IconicsDrawable getIconicsDrawable(MessageAction action) {
        return new IconicsDrawable(getContext(), getContext().getString(action.getIconRes().first).replace("{", "").replace("}", ""))
                .sizeDp(17)
                .color(UIUtils.getThemeColor(getBaseActivity(), R.attr.messageOptionsColor));
    }

    @Override
    public String toString() {
        return TAG + " " + mObjectId;
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {
        Timber.w("onTrimMemory() called with: level = [" + level + "]");
        if (mMessageBodyWebView != null) {
            mMessageBodyWebView.clearCache(true);
            mMessageBodyWebView.freeMemory();
        }
    }

    @OnClick(R.id.tv_day_night_switch)
    public void checkDarkLightMode() {
        try {
            int tag = (mSwitchDayMode.getTag() != null) ? (int) mSwitchDayMode.getTag() : 0;
            if (tag == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                        try {
                            WebSettingsCompat.setAlgorithmicDarkeningAllowed(mMessageBodyWebView.getSettings(), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mSwitchDayMode.setVisibility(GONE);
                    }
                } else {
                    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                        WebSettingsCompat.setForceDark(mMessageBodyWebView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                    } else {
                        mSwitchDayMode.setVisibility(GONE);
                    }
                }
                mSwitchDayMode.setTag(0);
                mSwitchDayMode.setText(R.string.view_in_dark_mode);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                        try {
                            WebSettingsCompat.setAlgorithmicDarkeningAllowed(mMessageBodyWebView.getSettings(), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mSwitchDayMode.setVisibility(GONE);
                    }
                } else {
                    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                        WebSettingsCompat.setForceDark(mMessageBodyWebView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    } else {
                        mSwitchDayMode.setVisibility(GONE);
                    }
                }
                mSwitchDayMode.setTag(1);
                mSwitchDayMode.setText(R.string.view_in_light_mode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclass hook; false keeps the day-mode switch hidden.
     */
    protected boolean showSwitchToViewInLightMode() {
        return true;
    }

    /**
     * Passes a fragment index to the running task; ignored without a task.
     */
    public void inferFragment(String fragmentIndex) {
        if (mAssembleMessageContentTask != null) {
            mAssembleMessageContentTask.inferFragment(fragmentIndex);
        }
    }

    @OnClick(R.id.tv_in_response_to_link)
    void onParentLinkClicked() {
        if (mContainerView != null && mContainerView.getMessageDisplayEventListener() != null) {
            mContainerView.getMessageDisplayEventListener().onSmoothScrollToMessage((String) mInResponsetoLink.getTag());
        }
    }

    @OnClick(R.id.tv_subtopic)
    void onSubtopicClicked() {
        if (mContainerView.getMessageDisplayEventListener() instanceof MessagesInActivityCircleAdapter.ActivityMessageDisplayEventListener) {
            ((MessagesInActivityCircleAdapter.ActivityMessageDisplayEventListener) mContainerView.getMessageDisplayEventListener()).onFilterByTopic(mSubtopic.getText().toString());
        }
    }

    public boolean isImapMessage() {
        return mIsImapMessage;
    }

    /**
     * Lets the holder suppress or allow the one-time seen update in markMessageAsSeen.
     */
    public void setMarkedAsSeen(boolean markedAsSeen) {
        this.mMarkedAsSeen = markedAsSeen;
    }

    /**
     * Only swaps the reference; updateWithMessage does the reset and reload.
     */
    public void setEprivoMessage(EprivoMessage eprivoMessage) {
        this.mEprivoMessage = eprivoMessage;
    }
}
