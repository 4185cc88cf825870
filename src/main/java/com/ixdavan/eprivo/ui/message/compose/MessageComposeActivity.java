/*
 * Runs the screen for writing a new message, replying, forwarding, or reopening a stored draft,
 * and keeps the work saved as a draft row in Realm while the user types. onCreate calls initData
 * first, which reads the intent extras or the saved state to seed recipients, subject, body,
 * attachments and privacy features. It also wires a debounced change stream that autosaves on a
 * background thread. initUI then builds the sender spinner and the view listeners, and every edit
 * funnels through onMessageChanged into that stream. Sending runs validateEmail,
 * prepareEmailCheckContacts, prepareEmail and doSendEmail in turn, and the last of these stores
 * the message as PROCESSING, starts the outbox and finishes. The draft's object id, mSaveStatus
 * and the cached parsed message are shared by the UI thread and the save threads.
 */
package com.ixdavan.eprivo.ui.message.compose;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.media.VoiceMessageRecorder;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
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
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.ISMTPMessage;
import com.ixdavan.eprivo.model.eprivo.MessageSendOptions;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.model.message.enums.SendFormat;
import com.ixdavan.eprivo.model.message.enums.SendMode;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.base.BaseSubscriptionActivity;
import com.ixdavan.eprivo.ui.billing.SubscriptionExpirationDialogFragment;
import com.ixdavan.eprivo.ui.contacts.ContactsListActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.message.AttachmentLayout;
import com.ixdavan.eprivo.ui.message.common.MessageOptionsAdapter;
import com.ixdavan.eprivo.ui.message.common.ShareWebAuthenticationCodeFragment;
import com.ixdavan.eprivo.ui.message.compose.contact.ContactDisambiguationActivity;
import com.ixdavan.eprivo.ui.message.compose.contact.MailRecipientsView;
import com.ixdavan.eprivo.ui.message.detail.MessageOptionsBottomsheetDialogFragment;
import com.ixdavan.eprivo.ui.message.operation.MessageAction;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.view.CarrierAccountAdapter;
import com.ixdavan.eprivo.ui.view.ExtendGridView;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.arrays.ArrayUtil;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.string.EprivoMailToHelper;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.ixdavan.eprivo.utils.ui.text.edittext.RichEditorView;
import com.ixdavan.eprivo.utils.ui.text.edittext.RichTextControlView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.libmailcore.Address;
import com.libmailcore.Attachment;
import com.libmailcore.MessageBuilder;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.palaima.debugdrawer.DebugDrawer;
import io.palaima.debugdrawer.actions.ActionsModule;
import io.palaima.debugdrawer.actions.SwitchAction;
import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Implements ShareWebAuthenticationCodeListener so that the send-method dialog opened from
 * onSelectSendMethodClicked can report the chosen share option back through onShareClicked.
 */
public class MessageComposeActivity extends BaseSubscriptionActivity implements ShareWebAuthenticationCodeFragment.ShareWebAuthenticationCodeListener {
    /**
     * Request codes handed to MessageOptionsBottomsheetDialogFragment.handleActionClick; the
     * results come back through onActivityResult, which routes each code to its own attachment
     * path.
     */
    public static final int REQUEST_TAKE_PHOTO = 43122;
    public static final int REQUEST_ADD_IMAGE = 43124;
    public static final int REQUEST_ADD_ATTACHMENT = 43123;
    /**
     * JSON list of ParsedEprivoMessage.Attachment read by initData for compose actions; each
     * entry's bytes come from its data field or, when that is null, from its file path.
     */
    public static final String KEY_ATTACHMENT = "KEY_ATTACHMENT";
    public static final String KEY_BODY = "KEY_BODY";
    /**
     * Only the presence of this key is checked: it hides the send-mode container and starts the
     * composer in the non-private mode.
     */
    public static final String KEY_FLAG_FORCE_REGULAR_MODE = "KEY_FLAG_FORCE_REGULAR_MODE";
    private static final String TAG = "MessageComposeActivity";
    private static final int CONTACT_PICKER_REQUESTCODE = 1000;
    private static final int PRIVACY_FEATURES_SELECTION = 2000;
    public static final int MESSGE_PRIVACY_OPTIONS = 7;
    /**
     * Despite its name, every intent factory below stores the referenced message's object id under
     * this key, and onSaveInstanceState stores the draft's own object id here.
     */
    public static final String KEY_MESSAGE_ID_TOKEN = "MESSAGE_ID_TOKEN";
    public static final String KEY_MESSAGE_IS_IMAP = "MESSAGE_ID_IS_IMAP";
    public static final String KEY_MESSAGE_ACTION = "MESSAGE_ACTION";
    public static final String KEY_CONTACTS = "MESSAGE_CONTACTS";
    public static final String KEY_MAILTO = "MESSAGE_MAILTO";
    public static final String KEY_MAIL_CONTENT = "MESSAGE_MAIL_CONTENT";
    public static final String KEY_IS_INVITATION = "KEY_IS_INVITATION";
    /**
     * Saved-state key for the draft's object id, so that a recreated composer keeps updating the
     * same Realm row instead of creating a new one.
     */
    public static final String KEY_COMPOSED_OBJECT_ID = "KEY_COMPOSED_OBJECT_ID";
    public static final String KEY_INCLUDE_ATTACHMENTS = "KEY_INCLUDE_ATTACHMENTS";
    public static final String KEY_WEB_CODE = "KEY_WEB_CODE";
    public static final String KEY_PRIVACY_FEATURES = "MESSAGE_PRIVACY_FEATURES";
    public static final String KEY_DISAMBIGUATED_CONTACTS = "KEY_DISAMBIGUATED_CONTACTS";
    private static final int CONTACT_DISAMBIGUATION_REQUEST_CODE = 3000;
    /**
     * Saved so that a recreated composer does not repeat first-start behaviour, such as the
     * delayed focus on the TO field in initNewMessage.
     */
    public static final String KEY_COMPOSER_INITIALIZED = "KEY_COMPOSER_INITIALIZED";
    public static final String KEY_SEND_FORMAT = "KEY_SEND_FORMAT";
    /**
     * Only its presence in the launching intent matters: doSendEmail then sets the
     * delete-request-sent flag in AppSetting after the message has been prepared.
     */
    public static final String KEY_DELETE_REQUEST = "MESSAGE_ACTION_DELETED_REQUEST";
    public static final String KEY_PERSONAL_NOTE_SHARE_MODE = "KEY_PERSONAL_NOTE_SHARE_MODE";
    @BindView(R.id.mail_recipient_view)
    MailRecipientsView mMailRecipientsView;
    @BindView(R.id.sp_from)
    Spinner mFromSpinner;
    @BindView(R.id.cb_send_sms)
    CheckBox mAddPersonalNoteCB;
    @BindView(R.id.rt_control)
    RichTextControlView mKnifeRichTextControlView;
    @BindView(R.id.knife_ritch_text_view)
    EprivoRichEditor mRichEditor;
    @BindView(R.id.attachment_layout)
    AttachmentLayout mAttachmentLayout;
    @BindView(R.id.ll_personal_note_section_container)
    LinearLayout mPersonalNoteSectionContainer;
    @BindView(R.id.tbl_message_format_selector)
    MessageFormatSelectorView mToggleButtonLayout;
    @BindView(R.id.rt_voice_message_view)
    VoiceMessageView mVoiceMessageView;
    @BindView(R.id.tab_voice)
    LinearLayout mTabVoice;
    @BindView(R.id.btn_add_special_features)
    Button mAddSpecialPrivacyFeatures;
    @BindView(R.id.gv_special_privacy)
    ExtendGridView mSpecialPrivacyView;
    @BindView(R.id.tv_message_warning)
    TextView mMessageWarning;
    @BindView(R.id.sw_privatize)
    SwitchCompat mSendModeIsPrivatized;
    @BindView(R.id.et_sms_message)
    EditText mPersonlNoteEditText;
    @BindView(R.id.tv_send_sms_label)
    TextView mSmsLabel;
    /**
     * Injected by injectComponents, which must run before initData because the send path and every
     * save depend on these managers.
     */
    @Inject
    OutboxManager mOutboxManager;
    @BindView(R.id.tv_personal_note_summary)
    TextView mPersonalNoteSummary;
    @BindView(R.id.tv_save_personal_note_button)
    TextView mPersonalNotesaveButton;
    @BindView(R.id.ll_web_code_container)
    LinearLayout mWebCodeContainer;
    @BindView(R.id.tv_web_code)
    TextView mWebCodeTV;
    @BindView(R.id.tv_personal_note_share_mode)
    TextView mPersonalNoteShareModeTV;
    @BindView(R.id.ll_personal_note_summary)
    LinearLayout mPersonalNoteSummaryContainer;
    @BindView(R.id.cb_default_personal_note)
    CheckBox mSaveDefaultPersonalNoteCb;
    @BindView(R.id.ll_personal_note_container)
    LinearLayout mPersonalNoteContainer;
    @BindView(R.id.ll_personal_note_send_method_container)
    LinearLayout mPersonalNoteSendMethodContainer;
    @BindView(R.id.btn_format)
    Button mFormatButton;
    @BindView(R.id.ll_message_history)
    LinearLayout mMessageHistory;
    @BindView(R.id.ic_key_summry)
    ImageView mKeySummary;
    @BindView(R.id.ic_add_privacy_features)
    TextView mAddPrivacyFeatureIcon;
    @BindView(R.id.ic_close_format_mode)
    TextView mCloseFormatMode;
    @BindView(R.id.rt_control_container)
    ViewGroup mRTControlContainer;
    @BindView(R.id.sv_container)
    ScrollView mScrollableContainer;
    @BindView(R.id.ll_send_mode_container)
    LinearLayout mSendModeContainer;
    @BindView(R.id.et_subject)
    EditText mEtSubject;
    @BindView(R.id.ic_send_mode_text)
    TextView mSendModeHelpIcon;
    @BindView(R.id.btn_toggle_signature)
    Button mToggleSignature;
    @BindView(R.id.ic_save_status_dev)
    TextView mSaveStatusIcon;
    /**
     * Object id of the draft row in Realm. It stays null until the first prepareMessage call
     * creates the row, unless an edit or a restored state sets it earlier.
     */
    private String mObjectId;
    @Inject
    Context mContext;
    @Inject
    VoiceMessageRecorder mVoiceMessageRecorder;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    EprivoCache mEprivoCache;
    @Inject
    UserManager mUserManager;
    @Inject
    EprivoContactManager mEprivoContactManager;
    @Inject
    SessionManager mSessionManager;
    @Inject
    CarrierManager mCarrierManager;
    private MessageOptionsAdapter mSpecialPrivacyAdapter;
    private MessagePrivacyFeatures mMessagePrivacyFeatures;
    private boolean mIsInvitationEmail;
    /**
     * Action string from the launching extras, such as ACTION_REPLY or ACTION_EDIT; it decides the
     * subject prefix, the flag set on the parent and whether a carrier change may alter the send
     * mode.
     */
    private String mAction;
    /**
     * Starts from carrier defaults and permission, can be overridden by the referenced message or
     * by a forced regular mode, and decides whether the privatize switch starts on.
     */
    private boolean mInitialSendModeNotPrivate;
    private String mParentEprivoMessageThreadId;
    private AppSetting mAppSetting;
    /**
     * Subscription to the debounced autosave stream; onDestroy unsubscribes it and nulls it so
     * that a late onNext can detect the teardown.
     */
    private Subscription mChangeEventsubscriber;
    /**
     * Emitter captured inside Observable.create when the stream is subscribed; onMessageChanged
     * pushes into it, and it stays null until initData has built the stream.
     */
    private Subscriber<? super Boolean> mChangeEventListsnerSubject;
    /**
     * Working copy of the message content, holding the attachment list that the attachment layout,
     * the inline-image lookups and prepareMessage all read from.
     */
    private ParsedEprivoMessage mCachedEprivoMessage;
    /**
     * Contacts already resolved through ContactDisambiguationActivity; this list is passed as the
     * second argument of getContactsWithState and is kept across recreation as JSON.
     */
    private List<Contact> mDisambiguatedContacts;
    /**
     * Camera output file, recorded by the take-photo callback and read back when
     * REQUEST_TAKE_PHOTO returns.
     */
    private File mImageFile;
    /**
     * Web authentication code, copied from the draft's send options on each full save and shown in
     * mWebCodeTV while non-Eprivo recipients are present.
     */
    private String mWebCode = "";
    private SendFormat mSendFormat = SendFormat.TEXT;
    /**
     * Set when sending had to stop for disambiguation, so that the disambiguation result can
     * resume the send flow once.
     */
    private boolean mSendEmailAfterDisambiguation;
    private boolean mIsComposerInitialized;
    /**
     * Set on the background thread just before the send save; afterwards autosave stops and any
     * save writes the status PROCESSING.
     */
    private boolean mSendEmailStarted = false;
    /**
     * True when the parent message had a privatized subject, which forces the privatize-subject
     * feature on and rebuilds the subject whenever the send mode changes.
     */
    private boolean mParentHasPrivatizeSubject;
    private String mReferenceMessageObjectId;
    private boolean mReferenceIsImap;
    private MessageReferenceView mMessageReferenceView;
    /**
     * Carrier that received the referenced message; initUI preselects it in the sender spinner
     * ahead of the session's carrier.
     */
    private String mReferenceCarrierA;
    private String mPersonalNoteShareMode;
    private ActivityResultLauncher<PickVisualMediaRequest> mPickMedia;
    /**
     * Set at the end of initUI; until then updateUI returns early, because initData runs before
     * the adapters and listeners exist.
     */
    private boolean mUIInitiallized;
    private boolean mShowRTFormatMode = false;
    private boolean mShowSignature = true;
    /**
     * MODIFIED after every edit, SAVING during a full save and SAVED after a save that saw no edit
     * arrive meanwhile; only SAVED lets prepareMessage skip rebuilding the message.
     */
    private SaveStatus mSaveStatus = SaveStatus.MODIFIED;

    /**
     * Builds a reply intent; the IMAP flag tells the store manager which table to load the
     * referenced message from.
     */
    public static Intent getReplyIntent(Context context, @NonNull EprivoMessage message) {
        Intent intent = new Intent(context, MessageComposeActivity.class);
        intent.putExtra(KEY_MESSAGE_ID_TOKEN, message.getObjectId());
        intent.putExtra(KEY_MESSAGE_IS_IMAP, EprivoMessageUtils.isIMAP(message));
        intent.putExtra(KEY_MESSAGE_ACTION, "ACTION_REPLY");
        return intent;
    }

    public static Intent getReplyAllIntent(Context context, @NonNull EprivoMessage message) {
        Intent intent = new Intent(context, MessageComposeActivity.class);
        intent.putExtra(KEY_MESSAGE_ID_TOKEN, message.getObjectId());
        intent.putExtra(KEY_MESSAGE_IS_IMAP, EprivoMessageUtils.isIMAP(message));
        intent.putExtra(KEY_MESSAGE_ACTION, "ACTION_REPLY_ALL");
        return intent;
    }

    /**
     * The forwardAttachments flag becomes KEY_INCLUDE_ATTACHMENTS, which initDataWithAction reads
     * when it decides whether to copy the original attachments.
     */
    public static Intent getForwardIntent(Context context, @NonNull EprivoMessage message, boolean forwardAttachments) {
        Intent intent = new Intent(context, MessageComposeActivity.class);
        intent.putExtra(KEY_MESSAGE_ID_TOKEN, message.getObjectId());
        intent.putExtra(KEY_MESSAGE_IS_IMAP, EprivoMessageUtils.isIMAP(message));
        intent.putExtra(KEY_INCLUDE_ATTACHMENTS, forwardAttachments);
        intent.putExtra(KEY_MESSAGE_ACTION, "ACTION_FORWARD");
        return intent;
    }

    /**
     * Opens a stored message for editing; initData loads it only when it is an SMTP message.
     */
    public static Intent getEditIntent(Context context, EprivoMessage message) {
        Intent intent = new Intent(context, MessageComposeActivity.class);
        intent.putExtra(KEY_MESSAGE_ID_TOKEN, message.getObjectId());
        intent.putExtra(KEY_MESSAGE_IS_IMAP, EprivoMessageUtils.isIMAP(message));
        intent.putExtra(KEY_MESSAGE_ACTION, "ACTION_EDIT");
        return intent;
    }

    /**
     * Starts a plain compose whose recipients, subject and body initData takes from the mailto
     * string.
     */
    public static Intent getMailtoIntent(Context context, String mailto) {
        Intent intent = new Intent(context, MessageComposeActivity.class);
        intent.putExtra(KEY_MESSAGE_ACTION, "ACTION_COMPOSE");
        intent.putExtra(KEY_MAILTO, mailto);
        return intent;
    }

    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    /**
     * initData must run before initUI because initUI reads the reference carrier, privacy
     * features, send format and privatize-subject flag that initData sets. The photo-picker
     * launcher is registered here, before the activity starts, as the Activity Result API
     * requires. mIsComposerInitialized is set last so that initNewMessage still schedules its
     * first-start focus during this creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_compose_layout);
        Bundle transferedBundle = getIntent().getExtras();
        initData(transferedBundle, savedInstanceState);
        initUI();
        // Each picked image or video goes through setAttachmentFromFileUri, which applies the size
        // limit and chooses inline or regular attachment by file extension.
        mPickMedia = registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(), uris -> {
            if (uris != null) {
                for (Uri uri : uris) {
                    setAttachmentFromFileUri(uri);
                }
            }
        });
        mIsComposerInitialized = true;
    }

    /**
     * The window is flagged secure, which blocks screenshots, only while logging is disabled.
     */
    @Override
    protected boolean shouldFlagScreenAsSecure() {
        return !EprivoApplication.isLoggingEnabled();
    }

    /**
     * Stops the debounced autosave; nulling the field makes the onNext check drop an event that is
     * already queued.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mChangeEventsubscriber.unsubscribe();
        mChangeEventsubscriber = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.compose_menu, menu);
        MenuItem item = menu.findItem(R.id.action_send);
        item.setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_paper_plane)
                .actionBar().colorRes(R.color.textColorPrimaryInverse));
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Prepends "DEV" and a random number from 0 to 999 to the subject and replaces the body with
     * debug text. Line breaks become <br/> first and any remaining whitespace then becomes &nbsp;,
     * so "a b\n" turns into "a&nbsp;b<br/>". The subject tag holds the message identifier token
     * that prepareMessage stores there in dev mode.
     */
    private void prefillWithDevdata() {
        mEtSubject.setText("DEV" + ((int) (Math.random() * 1000)) + ": " + mEtSubject.getText().toString().trim());
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<b>This is a generated message: </b>").append("\n");
        stringBuilder.append("    MIT: ").append(mEtSubject.getTag());
        stringBuilder.append("\n").append(mMessagePrivacyFeatures.toString());
        stringBuilder.append("\n").append("<b>Device info </b>");
        stringBuilder.append("\n").append(EprivoUtils.getDebugInfo(this));
        String content = stringBuilder.toString().replaceAll("(\r\n|\n)", "<br/>").replaceAll("\\s", "&nbsp;");

        updateBody(content);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Timber.d("onOptionsItemSelected() called with: menuItem = [" + menuItem + "]");

        switch (menuItem.getItemId()) {
            // Sending needs the screen unlocked and validateEmail to pass; the remaining checks
            // and confirmations run inside prepareEmailCheckContacts.
            case R.id.action_send:
                if (isUnlocked() && validateEmail()) {
                    prepareEmailCheckContacts();
                }
                return true;
            case R.id.action_attach:
                onAddAttachment();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Offers three actions in a bottom sheet. Picking images first shows the image-usage
     * disclosure and then launches the system photo picker for images and videos. Photo and file
     * actions are delegated with this activity's request codes, and the camera callback keeps the
     * output file for onActivityResult.
     */
    private void onAddAttachment() {
        if (isUnlocked()) {
            List<MessageAction> messageActionList = new ArrayList<>();
            messageActionList.add(MessageAction.ATTACH_TAKE_PHOTO);
            messageActionList.add(MessageAction.ATTACH_IMAGE);
            messageActionList.add(MessageAction.ATTACH_FILE);
            MessageOptionsBottomsheetDialogFragment messageOptionsBottomsheetDialogFragment =
                    MessageOptionsBottomsheetDialogFragment.newInstance(messageActionList);
            messageOptionsBottomsheetDialogFragment.setMessageActionHandler(new MessageAction.MessageActionHandler() {
                @Override
                public void onActionClicked(MessageAction action, EprivoMessage message) {
                    if (action == MessageAction.ATTACH_IMAGE) {
                        BaseActivity.discloseImageUsage(MessageComposeActivity.this, new Action0() {
                            @Override
                            public void call() {
                                mPickMedia.launch(new PickVisualMediaRequest.Builder()
                                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE)
                                        .build());
                            }
                        }, null);
                    } else {
                        MessageOptionsBottomsheetDialogFragment.handleActionClick(action, MessageComposeActivity.this,
                                REQUEST_TAKE_PHOTO, REQUEST_ADD_IMAGE, REQUEST_ADD_ATTACHMENT, new Action1<File>() {
                                    @Override
                                    public void call(File file) {
                                        mImageFile = file;
                                    }
                                });
                    }
                }

                @Override
                public void initWithActions(EprivoMessage message, List<MessageAction> messageActionList) {
                    // nothing
                }
            }, null);
            showDialog(messageOptionsBottomsheetDialogFragment);
        }
    }

    /**
     * Preselects the reference carrier if there is one, otherwise the session's carrier. When that
     * carrier is not valid and the user has virtual accounts, the first virtual account is used
     * instead.
     */
    @Override
    protected void initUI() {
        super.initUI();
        String carrierId;
        if (!TextUtils.isEmpty(mReferenceCarrierA)) {
            carrierId = mReferenceCarrierA;
        } else {
            carrierId = mSessionManager.getSelectedCarrier();
        }
        Carrier carrier = mCarrierManager.getCarrier(carrierId);
        if (!carrier.isValid() && mUserManager.getUserData().getAllVirtualAccounts().size() > 0) {
            carrierId = mUserManager.getUserData().getAllVirtualAccounts().get(0);
            Timber.d("Selected carrier is switched to a virtual account " + RegexUtils.emailToHiddenForm(carrierId));
        }
        // The spinner lists every account from getAllAccounts(true), and getSelectedCarrierId
        // later reads the selected entry back as the carrier id.
        List<String> accounts = mUserManager.getUserData().getAllAccounts(true);
        Timber.d("initUI from spinner with " + accounts);
        Timber.d("initUI from spinner selection with " + carrierId);
        ArrayAdapter<String> adapter = new CarrierAccountAdapter(this, R.layout.simple_list_item);
        adapter.addAll(accounts);
        adapter.setDropDownViewResource(R.layout.simple_list_item);

        mFromSpinner.setAdapter(adapter);
        // setFromSelection also stores the position in the spinner's R.id.pos tag, which the
        // listener uses to tell a real change from the selection set here.
        setFromSelection(adapter.getPosition(carrierId));
        // Spinner selection callbacks fire for the initial selection as well as for user changes,
        // so this block reapplies send mode, signature and share mode for whichever carrier is
        // selected.
        mFromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String carrierId = adapter.getItem(position);
                CarrierSettings carrierSettings = EprivoPreferences.getInstance().getCarrierSettings(carrierId);
                String carrierRole = mUserManager.getUserData().getCarrierRole(carrierSettings.getCarrierId());
                // True only when the new position differs from the one last stored by
                // setFromSelection; a user pick does not update that tag, so each later pick is
                // compared with the programmatic selection.
                boolean posHasChanged = mFromSpinner.getTag(R.id.pos) != null &&
                        ((Integer) mFromSpinner.getTag(R.id.pos)).intValue() != position;
                // Skipped when editing a draft, so a carrier change never overrides the send mode
                // and privacy features stored with the draft.
                if (!"ACTION_EDIT".equals(mAction)) {
                    // Once the mode is non-private it stays so, because the previous flag is ORed
                    // in. For example, a carrier that is private by default with the permission
                    // present gives false, so the private mode holds; switching to a carrier that
                    // is not private by default gives true, and switching back still gives true.
                    boolean currentSendModeNotPriivate = !(carrierSettings.isSetPrivateByDefault() &&
                            mUserManager.hasPermission("PERMISSION_COMPOSE_PRIVATE_MESSAGE_WITH_PRIVACY_FEATURES_PRIVATE_MESSAGE")) ||
                            mInitialSendModeNotPrivate;
                    mInitialSendModeNotPrivate = currentSendModeNotPriivate;
                    // Assistant carriers always send non-private, whatever the carrier settings
                    // say.
                    if (Carrier.isAssistantCarrier(carrierRole)) {
                        mSendModeIsPrivatized.setChecked(false);
                        mInitialSendModeNotPrivate = true;
                    }
                    mMailRecipientsView.setSendMode(mInitialSendModeNotPrivate ? SendMode.NOT_PRIVATE : SendMode.PRIVATE);
                    updateSendMode(!mInitialSendModeNotPrivate);
                    updateSignature(mSendModeIsPrivatized.isChecked() ? SendMode.PRIVATE : SendMode.NOT_PRIVATE, true, mShowSignature);
                    // Privacy features reset to the new carrier's defaults only on a real change
                    // of position, and a privatize subject forced by the parent message survives
                    // the reset.
                    if (posHasChanged) {
                        mMessagePrivacyFeatures.init(mUserManager.updatePrivacyFeatures(carrierSettings.getDefaultPrivacyFeatures()));
                        if (mSpecialPrivacyAdapter.isForcePrivatizeSubject()) {
                            mMessagePrivacyFeatures.setPrivatizeSubject(true);
                        }
                    }
                    mSpecialPrivacyAdapter.setPrivacyFeatures(mMessagePrivacyFeatures);
                    updatePersonalNoteShareMode(carrierSettings.getPersonalNoteShareMode());
                }
                onMessageChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Without the private-messaging permission every privacy feature is off, whatever the
        // carrier defaults set in initData.
        if (!mUserManager.hasPermission("PERMISSION_COMPOSE_PRIVATE_MESSAGE_WITH_PRIVACY_FEATURES_PRIVATE_MESSAGE")) {
            mMessagePrivacyFeatures = MessagePrivacyFeatures.noFeatures();
        }
        updateSendFormat(mSendFormat);
        // Switching to AUDIO hides the keyboard so the voice controls are reachable, and switching
        // to TEXT returns focus to the editor; the voice view refreshes either way.
        mToggleButtonLayout.setFormatSelectedListener((format) -> {
                    switch (format) {
                        case TEXT:
                            updateSendFormat(SendFormat.TEXT);
                            mRichEditor.requestFocus();
                            break;
                        case AUDIO:
                            updateSendFormat(SendFormat.AUDIO);
                            //hide keyboard for audio message
                            UIUtils.hideKeyboard(mTabVoice);
                            break;
                        default:
                            break;

                    }
                    mVoiceMessageView.updateUI();
                }
        );
        mToggleButtonLayout.setToggled(mSendFormat);
        // Restored state may already have filled this list; otherwise an empty list is needed
        // before any disambiguation result is added to it.
        if (mDisambiguatedContacts == null) {
            mDisambiguatedContacts = new ArrayList<>();
        }
        // Built after initData so it starts from the privacy features loaded there; a forced
        // privatize subject is set on both the features and the adapter.
        mSpecialPrivacyAdapter = new MessageOptionsAdapter(this, MESSGE_PRIVACY_OPTIONS, mMessagePrivacyFeatures, false, false);
        if (mParentHasPrivatizeSubject) {
            mMessagePrivacyFeatures.setPrivatizeSubject(true);
            mSpecialPrivacyAdapter.setPrivacyFeatures(mMessagePrivacyFeatures);
            mSpecialPrivacyAdapter.setForcePrivatizeSubject(true);
        }
        mSpecialPrivacyView.setAdapter(mSpecialPrivacyAdapter);
        mSpecialPrivacyView.setOnItemClickListener((parent, view, position, id) -> {
            onAddPrivacyFeatures();
        });

        mEtSubject.setTextColor(UIUtils.getThemeColor(this, android.R.attr.textColorPrimary));
        // Gaining focus on the subject refreshes visibility, since updateUI also decides the
        // bottom bar.
        mEtSubject.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                updateUI();
            }
        });
        // Done or Next on the subject keyboard moves focus and the keyboard into the body editor
        // instead of the default IME behaviour.
        mEtSubject.setOnEditorActionListener((v, action, event) -> {
            if (action == EditorInfo.IME_ACTION_DONE || action == EditorInfo.IME_ACTION_NEXT) {
                mRichEditor.requestFocusWithKeyboard();
                return true;
            }
            return false;
        });
        // Subject and personal note share one watcher type, so typing in either one schedules an
        // autosave.
        mEtSubject.addTextChangedListener(getAutoSaveTextWatcher());
        mPersonlNoteEditText.setTextColor(UIUtils.getThemeColor(this, android.R.attr.textColorPrimary));
        mPersonlNoteEditText.addTextChangedListener(getAutoSaveTextWatcher());
        // The switch's listener is installed only after this call, so the initial mode is applied
        // without alert dialogs.
        mMailRecipientsView.setSendMode(mInitialSendModeNotPrivate ? SendMode.NOT_PRIVATE : SendMode.PRIVATE);
        updateSendMode(!mInitialSendModeNotPrivate);
        mSendModeIsPrivatized.setOnCheckedChangeListener((buttonView, isChecked) -> {
            handleSendModeSwitch(isChecked, true);
        });
        // Every recipient change marks the draft modified and refreshes the UI, because the
        // recipients decide whether the personal-note and web-code sections appear.
        mMailRecipientsView.setContactClickedListener(new MailRecipientsView.ContactListener() {
            @Override
            public void onContactClicked(MailRecipientsView.Type type, Contact contact) {
                startUserDisambiguation(contact);
            }

            @Override
            public void onContactAdded(MailRecipientsView.Type type, Contact contact) {
                onMessageChanged();
                updateUI();
            }

            @Override
            public void onContactUpdated(Contact contact) {
                onMessageChanged();
                updateUI();
            }

            @Override
            public void onContactRemoved(MailRecipientsView.Type type, Contact contact) {
                onMessageChanged();
                updateUI();
            }

            // Seeds the contact manager's selected-contacts cache with the recipients already in
            // this field, keyed by entry and paired with phone number and Eprivo ID, so the picker
            // can start from them. The field type travels as its ordinal and comes back in the
            // result's TYPE extra.
            @Override
            public void onContactPickerRequested(MailRecipientsView.Type type) {
                RealmList<EprivoContactEntry> contactList = mMailRecipientsView.generateContacts(type, getRealm(), new ArrayList<>());
                mEprivoContactManager.getSelectedContactsCache().clear();
                for (EprivoContactEntry eprivoContactEntry : contactList) {
                    if (eprivoContactEntry != null) {
                        String phoneNumber = eprivoContactEntry.getPhoneNumber();
                        String eprivoID = eprivoContactEntry.getEprivoID();
                        Pair<Object, Pair<String, String>> info =
                                new Pair<>(eprivoContactEntry, new Pair<>(phoneNumber, eprivoID));
                        mEprivoContactManager.getSelectedContactsCache().put(eprivoContactEntry, info);
                    }
                }
                Intent intent = new Intent(MessageComposeActivity.this, ContactsListActivity.class);
                intent.putExtra("MODE", "MODE_CONTACT_PICKER");
                intent.putExtra("TYPE", type.ordinal());
                startActivityForResult(intent, CONTACT_PICKER_REQUESTCODE);
            }

            @Override
            public void onFocusCleared() {

            }

            @Override
            public List<Contact> getDefaultSuggestions() {
                return null;
            }

            @Override
            public boolean hasDefaultSuggestions() {
                return false;
            }

            @Override
            public boolean includeUnknownContactsOnvalidation() {
                return false;
            }
        });
        mAttachmentLayout.setMode(AttachmentLayout.Mode.COMPOSE);
        mAttachmentLayout.setAttachmentEventListener(new AttachmentLayout.AttachmentEventListener() {
            @Override
            public void onAttachmentRemoved(ParsedEprivoMessage.Attachment attachments) {
                mCachedEprivoMessage.getAttachments().remove(attachments);
                if (!TextUtils.isEmpty(attachments.getCid())) {
                    // remove attachment body
                    mRichEditor.removeImage(attachments.getCid());
                }
                onMessageChanged();
                updateUI();
            }

            // Reuses the content id or creates a random UUID, and takes the bytes from memory or
            // from the attachment's file. setInlineAttachment adds a new inline entry, so the
            // original entry is then removed to avoid a duplicate.
            @Override
            public void onMoveAsInlineRequested(ParsedEprivoMessage.Attachment attachment) {
                String cid = TextUtils.isEmpty(attachment.getCid()) ? UUID.randomUUID().toString() : attachment.getCid();
                byte[] data = attachment.data != null ? attachment.data : FileUtils.getRawFileData(attachment.getFilePath());
                attachment.setInline(true);
                setInlineAttachment(cid, data, attachment.name);
                mCachedEprivoMessage.getAttachments().remove(attachment);
                mAttachmentLayout.setAndFilterAttachments(mCachedEprivoMessage.getAttachments());
                onMessageChanged();
            }

            // Removes the inline image from the body and clears the inline flag, while the entry
            // stays in the attachment list, so the layout shows it as a regular attachment.
            @Override
            public void onMoveAsAttachmentRequested(ParsedEprivoMessage.Attachment attachments) {
                String cid = attachments.getCid();
                mRichEditor.removeImage(cid);
                attachments.setInline(false);
                mAttachmentLayout.setAndFilterAttachments(mCachedEprivoMessage.getAttachments());
                onMessageChanged();
            }

            @Override
            public void onAddAttachmentRequested() {
                onAddAttachment();
            }
        });
        // In SMS share mode, checking the box makes phone numbers required if the user may send
        // SMS; otherwise the info dialog is shown and the mode falls back to SHARE_EMAIL.
        // Unchecking always drops the phone-number requirement.
        mAddPersonalNoteCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if ("SHARE_SMS".equals(mPersonalNoteShareMode)) {
                    if (mUserManager.canCurrentUserSendSMS()) {
                        mMailRecipientsView.requirePhoneNumber(true);
                    } else {
                        onInfoClicked(mPersonalNoteShareModeTV);
                        updatePersonalNoteShareMode("SHARE_EMAIL");
                    }
                }

            } else {
                mMailRecipientsView.requirePhoneNumber(false);
            }
            setPersonalNoteEditMode(false);
            mPersonalNoteSummaryContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            mPersonalNoteSendMethodContainer.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            onMessageChanged();
            updateUI();
        });
        mKnifeRichTextControlView.bindEditor(mRichEditor, "Compose email");
        // The bottom bar depends on editor focus; the attach check keeps updateBottomBar from
        // running against views not yet in a window.
        mRichEditor.setOnFocusChangeListener((v, hasFocus) -> {
            if (ViewCompat.isAttachedToWindow(mRTControlContainer)) {
                updateBottomBar();
            }
        });
        mRichEditor.setBackgroundColor(UIUtils.getThemeColor(this, R.attr.backgroundColor));
        mRichEditor.setEditorFontColor(UIUtils.getThemeColor(this, android.R.attr.textColorPrimary));
        // When getDefaultTheme() returns 1, force-dark rendering is switched on for the editor's
        // WebView where the installed WebView supports it.
        if (getDefaultTheme() == 1) {
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(mRichEditor.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
            }
        }
        mRichEditor.setOnTextChangeListener((html) -> {
            onMessageChanged();
            updateUI();
        });
        // Bridges events from the WebView-based editor: size changes, pasted images, inline image
        // requests and clicks.
        mRichEditor.setContentEditorEventListener(new RichEditorView.ContentEditorEventListener() {
                                                      @Override
                                                      public void onSizeChanged(int w, int h, int oldw, int oldh) {
                                                          // The scroll runs after layout through post, and
                                                          // only while the editor has focus. Growing from 400
                                                          // to 460 pixels high scrolls the container down by
                                                          // 60, which keeps the newly added lines in view.
                                                          Timber.d("onSizeChanged() called with: w = [" + w + "], h = [" + h + "], oldw = [" + oldw + "], oldh = [" + oldh + "]");
                                                          mScrollableContainer.post(() -> {
                                                              if (mRichEditor.isFocused()) {
                                                                  Rect rect = new Rect();
                                                                  mRichEditor.getDrawingRect(rect);
                                                                  mScrollableContainer.smoothScrollBy(w - oldw, h - oldh);
                                                              }
                                                          });
                                                      }

                                                      @Override
                                                      public void onImageAdded(Uri resource) {
                                                          // Pasted or dropped content goes through the usual
                                                          // size limit and extension check, so an image file
                                                          // may still end up inline.
                                                          setAttachmentFromFileUri(resource);
                                                          Toast.makeText(MessageComposeActivity.this, "Added as attachment", Toast.LENGTH_SHORT).show();
                                                      }

                                                      @Override
                                                      public ParsedEprivoMessage.Attachment getAttachmentForRequest(WebResourceRequest request) {
                                                          ParsedEprivoMessage.Attachment attachment = getAttachment(request.getUrl().toString());
                                                          if (attachment != null) {
                                                              return attachment;
                                                          }
                                                          return null;
                                                      }

                                                      // Matches by prefixing "cid:" to each attachment's
                                                      // content id, so "cid:abc" finds the attachment
                                                      // whose cid is "abc". It returns null before the
                                                      // cached message exists.
                                                      private ParsedEprivoMessage.Attachment getAttachment(String path) {
                                                          if (mCachedEprivoMessage != null) {
                                                              for (ParsedEprivoMessage.Attachment attachment : mCachedEprivoMessage.getAttachments()) {
                                                                  if (("cid:" + attachment.getCid()).equals(path)) {
                                                                      return attachment;
                                                                  }
                                                              }
                                                          }
                                                          return null;
                                                      }

                                                      @Override
                                                      public void onInlineImageClicked(String src) {
                                                          ParsedEprivoMessage.Attachment attachment = getAttachment(src);
                                                          if (attachment != null) {
                                                              mAttachmentLayout.onAttachmentClicked(attachment);
                                                          }
                                                      }
                                                  }
        );
        // Runs after the recipient view is set up, because granting the permission rebuilds its
        // suggestions.
        verifyContactPermission();
        if (EprivoApplication.isDevModeEnabled()) {
            initDebugDrawer();
        }
        // Set before the first real updateUI, since every earlier call returned early.
        mUIInitiallized = true;
        onMessageChanged();
        updateUI();
    }

    /**
     * Three outcomes. Choosing private without the permission shows the subscription dialog and
     * turns the switch off again. Choosing private on a non-primary carrier shows a dialog and
     * turns it off, but only when showAlert is true. Otherwise the change is applied to the
     * recipients view and the signature and an autosave is scheduled.
     */
    private void handleSendModeSwitch(boolean sendModDeidPrivate, boolean showAlert) {
        String carrierId = getSelectedCarrierId();
        CarrierSettings carrierSettings = EprivoPreferences.getInstance().getCarrierSettings(carrierId);
        String carrierRole = mUserManager.getUserData().getCarrierRole(carrierSettings.getCarrierId());
        if (sendModDeidPrivate && !mUserManager.hasPermission("PERMISSION_COMPOSE_PRIVATE_MESSAGE_WITH_PRIVACY_FEATURES_PRIVATE_MESSAGE")) {
            handleSubscriptionExpired();
            mSendModeIsPrivatized.setChecked(false);
        } else if (sendModDeidPrivate && !Carrier.isPrimaryCarrier(carrierRole)) {
            if (showAlert) {
                AlertDialog alertDialog = EprivoAlertDialogFactory.buildSimpleDialog(this,
                        getString(R.string.only_primary_carrier_allowed_title),
                        getString(R.string.only_primary_carrier_allowed_message),
                        getString(R.string.close)).create();
                alertDialog.show();
                mSendModeIsPrivatized.setChecked(false);
            }
        } else {
            onMessageChanged();
            updateUI();
            SendMode sendMode = sendModDeidPrivate ? SendMode.PRIVATE : SendMode.NOT_PRIVATE;
            mMailRecipientsView.setSendMode(sendMode);
            updateSignature(sendMode, true, mShowSignature);
        }
        // With a privatized parent subject, the subject is rebuilt from the referenced message and
        // masked depending on the send mode. The user may edit it only in private mode, and the
        // prefix is "Fwd: " for forwards and "Re: " otherwise.
        if (mParentHasPrivatizeSubject && !TextUtils.isEmpty(mReferenceMessageObjectId)) {
            EprivoMessage referencedMessage = mEprivoMessageStoreManager.getMessage(getRealm(), mReferenceMessageObjectId,
                    mReferenceIsImap);
            String referencedSubject = MessageBuildUtils.getMaskedSubject(referencedMessage.getSubject(),
                    referencedMessage.getMessageIdToken(), !isSendModePrivate(), false);
            String newSubject = "ACTION_FORWARD".equals(mAction) ?
                    String.format("Fwd: %s", referencedSubject) : String.format("Re: %s", referencedSubject);
            mEtSubject.setText(newSubject);
            mEtSubject.setEnabled(isSendModePrivate());
        }

    }

    /**
     * Only the voice tab's visibility depends on the format; the text editor stays visible in both
     * formats.
     */
    private void updateSendFormat(SendFormat sendFormat) {
        mSendFormat = sendFormat;
        mTabVoice.setVisibility(mSendFormat == SendFormat.AUDIO ? View.VISIBLE : View.GONE);
    }

    /**
     * Dev-only drawer with one switch that sets AppConstant.ALWAYS_FETCH_RECIPIENTS; onOpened
     * syncs the switch with the current value each time the drawer opens.
     */
    private void initDebugDrawer() {
        SwitchAction switchAction = new SwitchAction("Always query users", (checked) -> AppConstant.ALWAYS_FETCH_RECIPIENTS = checked) {
            @Override
            public void onOpened() {
                super.onOpened();
                setChecked(AppConstant.ALWAYS_FETCH_RECIPIENTS);
            }
        };
        new DebugDrawer.Builder(this)
                .modules(new ActionsModule(switchAction))
                .withTheme(R.style.EprivoTheme).build();
    }

    /**
     * Asks at most once for this screen, because markPermissionAsked stores a flag even when the
     * user cancels the dialog. When the permission is already granted, suggestions are rebuilt at
     * once.
     */
    private void verifyContactPermission() {
        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        if (appSetting.isAskedForContactPermissionInComposeScreen()) {
            return;
        }
        boolean permissionGranted = false;
        if (ContextCompat.checkSelfPermission(this, AppConstant.RUNTIME_PERMISSIONS_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true;
        }

        if (!permissionGranted) {
            AlertDialog.Builder insistDialog = new AlertDialog.Builder(this);
            insistDialog.setTitle(R.string.contacts_permission_required);
            insistDialog.setMessage(R.string.contacts_permission_required_message_composer);
            insistDialog.setNegativeButton(R.string.cancel, null);
            insistDialog.setNeutralButton(R.string.open_settings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            // RxPermissions asks the system for the runtime permission; suggestions are rebuilt
            // only if it was granted.
            insistDialog.setPositiveButton(R.string.lbl_allow, (dialog, which) -> {
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions
                        .request(AppConstant.RUNTIME_PERMISSIONS_CONTACTS)
                        .subscribe(granted -> {
                            if (granted) {
                                mMailRecipientsView.rebuildSuggestions();
                            }
                        });

            });
            insistDialog.show();
            markPermissionAsked();

        } else {
            mMailRecipientsView.rebuildSuggestions();
            markPermissionAsked();
        }
    }

    /**
     * Persists the asked flag in AppSetting, which is read at the top of verifyContactPermission.
     */
    private void markPermissionAsked() {
        EprivoPreferences eprivoPreferences = EprivoPreferences.getInstance();
        AppSetting appSetting = eprivoPreferences.getAppSetting();
        appSetting.setAskedForContactPermissionInComposeScreen(true);
        eprivoPreferences.saveAppSetting(appSetting);
    }


    /**
     * When the switch's listener is already installed and the state really changes, setChecked
     * also runs handleSendModeSwitch with alerts on; the direct call then applies the mode again
     * with alerts off.
     */
    private void updateSendMode(boolean isPrivate) {
        mSendModeIsPrivatized.setChecked(isPrivate);
        handleSendModeSwitch(isPrivate, false);
        updateSignature(mSendModeIsPrivatized.isChecked() ? SendMode.PRIVATE : SendMode.NOT_PRIVATE, true, mShowSignature);
    }

    /**
     * A null editor HTML means there is no content to edit yet, so both the body and the button
     * label stay as they are.
     */
    private void updateSignature(SendMode sendMode, boolean shouldUpdate, boolean showSignature) {
        String originalHtml = mRichEditor.getHtml();
        if (originalHtml != null && shouldUpdate) {
            String newHtml = updateSignature(sendMode, shouldUpdate, showSignature, originalHtml);
            mToggleSignature.setText(!showSignature ? R.string.add_signature : R.string.remove_signature);
            updateBody(newHtml);
        }
    }

    /**
     * The generated signature block is always removed and then appended again only when it should
     * show, so toggling never stacks copies. Any div#signature_sent_with is stripped every time.
     * The footer from R.string.eprivo_signature_html is added only when the signature shows, the
     * mode is not private and the license has expired.
     */
    private String updateSignature(SendMode sendMode, boolean shouldUpdate, boolean showSignature, String originalHtml) {
        if (shouldUpdate) {
            // reset signature
            Document htmlDoc = Jsoup.parse(originalHtml);
            Element oldSig = htmlDoc.select("div#generated_signature").first();
            if (oldSig != null) {
                oldSig.remove();
            }
            originalHtml = htmlDoc.html();
            if (showSignature) {
                originalHtml += generateSignatureWrapper();
            }
        }
        // remove any left signature placeholder
        Document htmlDoc = Jsoup.parse(originalHtml);
        htmlDoc.select("div#signature_sent_with").remove();
        originalHtml = htmlDoc.html();
        // add eprivo signature
        if (showSignature && sendMode != SendMode.PRIVATE && mUserManager.isLicenseExpired()) {
            originalHtml += getString(R.string.eprivo_signature_html);
        }
        return originalHtml;


    }

    /**
     * The signature depends on the carrier chosen in the spinner, or on the session's carrier
     * before the spinner has an adapter.
     */
    private String generateSignatureWrapper() {
        String carrierId = getSelectedCarrierId();
        return mUserManager.generateSignatureWrapper(carrierId);
    }

    /**
     * registerOnClickOnInline("ep_inline") follows every setHtml here, and every insertHtml in
     * setInlineAttachment, so inline images in the new content keep their click handling.
     */
    private void updateBody(String htmlBody) {
        mRichEditor.setHtml(htmlBody);
        mRichEditor.registerOnClickOnInline("ep_inline");
    }

    /**
     * The save button of the personal note is enabled when the changed text is empty or at most
     * 300 characters long; 301 characters disable it.
     */
    private TextWatcher getAutoSaveTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mPersonalNotesaveButton.setEnabled(TextUtils.isEmpty(s) || s.length() <= 300);
                onMessageChanged();
                updateUI();
            }
        };
    }

    /**
     * Builds the initial draft state from the launching extras and the saved state, then creates
     * the autosave stream and runs a first save. It runs before initUI, so getSelectedCarrierId
     * still falls back to the session's carrier here.
     */
    private void initData(Bundle bundle, Bundle savedInstanceState) {
        String carrierId = getSelectedCarrierId();
        CarrierSettings carrierSettings = EprivoPreferences.getInstance().getCarrierSettings(carrierId);
        mAppSetting = EprivoPreferences.getInstance().getAppSetting();
        mMessagePrivacyFeatures = new MessagePrivacyFeatures();
        Map<MailRecipientsView.Type, List<Contact>> presetContactlist = getNewcontactMap();
        // With BCC-myself on, the sending account is added to BCC with its phone number when the
        // account is a LocalAWSUser and with an empty one otherwise.
        if (carrierSettings.isBccMyself()) {
            UserAccount userAccount = mUserManager.getUserData().getUserAccount(getSelectedCarrierId());
            String phoneNumber = "";
            if (userAccount instanceof LocalAWSUser) {
                LocalAWSUser localAWSUser = (LocalAWSUser) userAccount;
                phoneNumber = localAWSUser.getPhoneNumber();
            }
            String fullName = userAccount.getFullName();
            addIfNotContains(presetContactlist, MailRecipientsView.Type.BCC, new Contact(fullName, getSelectedCarrierId(), phoneNumber, 5));
        }
        // Private mode by default needs both the carrier setting and the permission; later
        // branches may override this value.
        mInitialSendModeNotPrivate = !carrierSettings.isSetPrivateByDefault() ||
                !mUserManager.hasPermission("PERMISSION_COMPOSE_PRIVATE_MESSAGE_WITH_PRIVACY_FEATURES_PRIVATE_MESSAGE");
        // After a recreation, intent extras still win; the saved bundle stands in only when the
        // intent carried none, and it then reopens the draft as ACTION_EDIT.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_COMPOSER_INITIALIZED)) {
                mIsComposerInitialized = savedInstanceState.getBoolean(KEY_COMPOSER_INITIALIZED);
            }
            if (bundle == null) {
                bundle = savedInstanceState;
            }
        }
        String action = null;
        if (bundle != null) {
            EprivoMessage referencedEprivoMessage = null;
            // The reference carrier prefers the message's virtual account address over its
            // fragment A carrier.
            if (bundle.containsKey(KEY_MESSAGE_ID_TOKEN)) {
                mReferenceMessageObjectId = bundle.getString(KEY_MESSAGE_ID_TOKEN);
                mReferenceIsImap = bundle.getBoolean(KEY_MESSAGE_IS_IMAP);
                referencedEprivoMessage = mEprivoMessageStoreManager.getMessage(getRealm(), mReferenceMessageObjectId,
                        mReferenceIsImap);
                if (referencedEprivoMessage != null) {
                    mReferenceCarrierA = !TextUtils.isEmpty(referencedEprivoMessage.getVirtualAccountAddress()) ?
                            referencedEprivoMessage.getVirtualAccountAddress() : referencedEprivoMessage.getFragmentACarrierId();
                }
            }
            if (bundle.containsKey(KEY_FLAG_FORCE_REGULAR_MODE)) {
                mSendModeContainer.setVisibility(View.GONE);
                mInitialSendModeNotPrivate = true;
            }
            if (bundle.containsKey(KEY_MESSAGE_ACTION)) {
                action = bundle.getString(KEY_MESSAGE_ACTION);
                // Any action not named below, such as ACTION_REPLY or ACTION_FORWARD, goes to
                // initDataWithAction, which needs the referenced message to be loaded.
                switch (action) {
                    default:
                        initDataWithAction(action, referencedEprivoMessage, presetContactlist);
                        break;
                    case "KEY_ACTION_DEVELOPER_SEND_LOGS":
                    case "ACTION_COMPOSE":
                        initNewMessage();
                        if (action.equals("KEY_ACTION_DEVELOPER_SEND_LOGS")) {
                            setTitle("Send Message Logs");
                            getToolbar().setBackgroundColor(UIUtils.getThemeColor(this, R.attr.purple));
                            mAttachmentLayout.setRestrictAttachmentSize(false);
                        }
                        // Explicit contacts and a mailto string exclude each other; when both are
                        // given, only the contacts are used.
                        if (bundle.containsKey(KEY_CONTACTS)) {
                            List<Contact> list = Contact.fromJson(bundle.getString(KEY_CONTACTS));
                            for (Contact contact : list) {
                                addIfNotContains(presetContactlist, MailRecipientsView.Type.TO, contact);
                            }
                        } else if (bundle.containsKey(KEY_MAILTO)) {
                            EprivoMailToHelper helper = EprivoMailToHelper.parse(bundle.getString(KEY_MAILTO));
                            boolean hasRecipients = false;
                            for (Contact contact : helper.getToContacts()) {
                                hasRecipients = true;
                                addIfNotContains(presetContactlist, MailRecipientsView.Type.TO, contact);
                            }
                            for (Contact contact : helper.getCcContacts()) {
                                hasRecipients = true;
                                addIfNotContains(presetContactlist, MailRecipientsView.Type.CC, contact);
                            }
                            if (!TextUtils.isEmpty(helper.getSubject())) {
                                mEtSubject.setText(StringUtils.cleanup(helper.getSubject()));
                            }
                            String body = helper.getBody();
                            if (!TextUtils.isEmpty(body)) {
                                // The body may arrive base64-encoded; if decoding gives an empty
                                // result the raw text is kept. Line breaks become <br/>, other
                                // whitespace becomes &nbsp;, and the signature body set by
                                // initNewMessage is appended after the text.
                                String b64decodedBody = StringUtils.fromBase64(body);
                                body = StringUtils.isEmpty(b64decodedBody) ? body : b64decodedBody;
                                body = body.replaceAll("(\r\n|\n)", "<br/>").replaceAll("\\s", "&nbsp;");
                                body += mRichEditor.getHtml();
                                updateBody(body);
                            }
                            // With recipients already filled, focus goes to the body one second
                            // later rather than to the TO field.
                            if (action.equals("ACTION_COMPOSE") && hasRecipients) {
                                RxManager.executeLaterOnMain(1, TimeUnit.SECONDS, (subscriber) -> {
                                    mRichEditor.requestFocus();
                                });
                            }
                        }
                        if (bundle.containsKey(KEY_ATTACHMENT)) {
                            try {
                                String jsonAttachments = bundle.getString(KEY_ATTACHMENT);
                                // Gson needs the TypeToken to deserialize a generic List of
                                // attachments; malformed JSON is printed and the attachments are
                                // skipped.
                                Type listType = new TypeToken<List<ParsedEprivoMessage.Attachment>>() {
                                }.getType();
                                List<ParsedEprivoMessage.Attachment> attachmentList =
                                        EprivoUtils.getGson().fromJson(jsonAttachments, listType);
                                // The attachments are added two seconds later on the main thread,
                                // and each one is routed by extension to inline or regular.
                                RxManager.executeLaterOnMain(2, TimeUnit.SECONDS, (subscriber) -> {
                                    for (ParsedEprivoMessage.Attachment attachment : attachmentList) {
                                        byte[] data = attachment.getData() != null ? attachment.getData() :
                                                FileUtils.getRawFileData(attachment.getFilePath());
                                        setAttachment(attachment.getName(), data);
                                    }
                                });
                                onMessageChanged();
                                updateUI();

                            } catch (JsonSyntaxException ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Extra body HTML is placed in front of what the editor already holds,
                        // which is normally the signature.
                        if (bundle.containsKey(KEY_BODY)) {
                            String body = bundle.getString(KEY_BODY);
                            if (!TextUtils.isEmpty(body)) {
                                body += mRichEditor.getHtml();
                                updateBody(body);
                            }
                        }
                        if (bundle.containsKey(KEY_IS_INVITATION)) {
                            if (bundle.getBoolean(KEY_IS_INVITATION)) {
                                mIsInvitationEmail = true;
                                mMailRecipientsView.setHint(MailRecipientsView.Type.TO,
                                        "Enter email address - Friends, Family, Colleagues " +
                                                "you want to invite for Confidential Emailing");
                            }
                        }
                        break;
                    // Only SMTP messages, that is drafts and outgoing messages, can be reopened
                    // for editing; other message kinds load nothing here.
                    case "ACTION_EDIT":
                        if (EprivoMessageUtils.isSMTP(referencedEprivoMessage)) {
                            initDataWithSMTPMessage((ISMTPMessage) referencedEprivoMessage, presetContactlist);
                        }
                        break;
                }
            }
        } else {
            initNewMessage();
        }
        // A message needs a TO recipient, so the first CC moves up when TO is empty: TO [] and CC
        // [a, b] become TO [a] and CC [b].
        if (presetContactlist.get(MailRecipientsView.Type.TO).size() == 0 &&
                presetContactlist.get(MailRecipientsView.Type.CC).size() > 0) {
            Contact contact = presetContactlist.get(MailRecipientsView.Type.CC).remove(0);
            presetContactlist.get(MailRecipientsView.Type.TO).add(contact);
        }
        for (MailRecipientsView.Type type : presetContactlist.keySet()) {
            for (Contact contact : presetContactlist.get(type)) {
                mMailRecipientsView.addContact(type, contact);
            }
        }
        // The recipient view is expanded so that preset CC or BCC entries are visible.
        if (presetContactlist.get(MailRecipientsView.Type.CC).size() > 0 ||
                presetContactlist.get(MailRecipientsView.Type.BCC).size() > 0) {
            mMailRecipientsView.expand();
        }
        // Done in the recipient field leads to the subject while it is blank and to the body
        // otherwise.
        mMailRecipientsView.setOnDoneListener(new MailRecipientsView.OnDoneListener() {
            @Override
            public void onDoneHit(MailRecipientsView.Type type, boolean emailsValid) {
                if (TextUtils.isEmpty(mEtSubject.getText().toString().trim())) {
                    mEtSubject.requestFocus();
                } else {
                    mRichEditor.requestFocusWithKeyboard();
                }
            }
        });
        // Restored values replace what the extras set up, including the privacy features, body,
        // format, web code and draft id. The share mode falls back to the carrier's default, while
        // edits without saved state keep the mode read from the draft's send options.
        if (savedInstanceState != null) {
            mMessagePrivacyFeatures = savedInstanceState.getParcelable(KEY_PRIVACY_FEATURES);
            if (savedInstanceState.containsKey(KEY_MAIL_CONTENT)) {
                updateBody(savedInstanceState.getString(KEY_MAIL_CONTENT));
            }
            if (savedInstanceState.containsKey(KEY_SEND_FORMAT)) {
                mSendFormat = SendFormat.fromString(savedInstanceState.getString(KEY_SEND_FORMAT));
            }
            if (savedInstanceState.containsKey(KEY_WEB_CODE)) {
                mWebCode = savedInstanceState.getString(KEY_WEB_CODE);
            }
            if (savedInstanceState.containsKey(KEY_COMPOSED_OBJECT_ID)) {
                setObjectId(savedInstanceState.getString(KEY_COMPOSED_OBJECT_ID));
            }
            mDisambiguatedContacts = savedInstanceState.containsKey(KEY_DISAMBIGUATED_CONTACTS) ?
                    Contact.fromJson(savedInstanceState.getString(KEY_DISAMBIGUATED_CONTACTS)) : new ArrayList<>();
            String shareMode = savedInstanceState.containsKey(KEY_PERSONAL_NOTE_SHARE_MODE) ?
                    savedInstanceState.getString(KEY_PERSONAL_NOTE_SHARE_MODE)
                    : carrierSettings.getPersonalNoteShareMode();
            updatePersonalNoteShareMode(shareMode);
        } else if (!"ACTION_EDIT".equals(action)) {
            updatePersonalNoteShareMode(carrierSettings.getPersonalNoteShareMode());
        }

        // Observable.create stores the emitter when subscribe runs, so onMessageChanged can push
        // into it. debounce turns a burst of edits into one save a second after the last one:
        // edits at 0, 0.4 and 0.9 seconds give a single save near 1.9 seconds.
        // Schedulers.immediate keeps that save on the io thread.
        mChangeEventsubscriber = Observable.<Boolean>create(subscriber -> mChangeEventListsnerSubject =
                subscriber).debounce(1, TimeUnit.SECONDS, Schedulers.io())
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
                    public void onNext(Boolean aBoolean) {
                        // Guards against a save after finish or after onDestroy has torn down the
                        // stream.
                        if (MessageComposeActivity.this.isFinishing() || mChangeEventsubscriber == null) {
                            return;
                        }
                        // Realm instances belong to one thread, so the background save opens its
                        // own, and try-with-resources closes it.
                        try (Realm bgRealm = RealmHelper.getRealmInstance()) {
                            if (!mSendEmailStarted) {
                                Timber.d("Auto save start: ");
                                prepareMessage(bgRealm, SMTPStatus.DRAFT, false, false);
                                Timber.d("Auto save done: ");
                            }
                        }

                    }
                });
        // Saving once right away creates the draft row and fixes the object id before the user
        // edits anything.
        new RxManager().doInBackground((subscriber) -> {
            try (Realm bgRealm = RealmHelper.getRealmInstance()) {
                Timber.d("Initial save start: ");
                prepareMessage(bgRealm, SMTPStatus.DRAFT, false, false);
                Timber.d("Initial save done: ");

            }
        }, Schedulers.io());
    }

    /**
     * The lock pairs with the SAVING to SAVED step in prepareMessage. An edit made during a save
     * leaves MODIFIED in place, so the next save rebuilds instead of taking the status-only path.
     * Before initData has built the stream this only marks the status.
     */
    private void onMessageChanged() {
        Timber.d("onMessageChanged() called");
        synchronized (this) {
            mSaveStatus = SaveStatus.MODIFIED;
        }
        if (mChangeEventListsnerSubject != null) {
            mChangeEventListsnerSubject.onNext(true);
        }
    }

    /**
     * All three lists must exist, because callers use get(type) and add or size on the result
     * without null checks.
     */
    @NonNull
    private Map<MailRecipientsView.Type, List<Contact>> getNewcontactMap() {
        Map<MailRecipientsView.Type, List<Contact>> presetContactlist = new HashMap<>();
        presetContactlist.put(MailRecipientsView.Type.TO, new ArrayList<>());
        presetContactlist.put(MailRecipientsView.Type.CC, new ArrayList<>());
        presetContactlist.put(MailRecipientsView.Type.BCC, new ArrayList<>());
        return presetContactlist;
    }

    /**
     * initNewMessage runs first for the signature, the default privacy features and the empty
     * cached message that forwarding adds attachments to. The original sender is the first
     * Reply-To address, else the IMAP sender id, else the message's fragment A carrier.
     */
    private void initDataWithAction(String action, @NonNull EprivoMessage referencedEprivoMessage, Map<MailRecipientsView.Type, List<Contact>> presetContactlist) {
        initNewMessage();
        ParsedEprivoMessage parsedEprivoMessage = mEprivoCache.getFromCache(referencedEprivoMessage, true);
        String originalCarrierId = null;
        if (parsedEprivoMessage != null && parsedEprivoMessage.getHeader().replyTo() != null &&
                parsedEprivoMessage.getHeader().replyTo().size() > 0) {
            Address address = parsedEprivoMessage.getHeader().replyTo().get(0);
            originalCarrierId = address.mailbox();
        } else {
            if (EprivoMessageUtils.isIMAP(referencedEprivoMessage)) {
                IIMAPMessage imapMessage = (IIMAPMessage) referencedEprivoMessage;
                originalCarrierId = imapMessage.getSenderEprivoID();
            } else {
                originalCarrierId = referencedEprivoMessage.getFragmentACarrierId();
            }
        }
        if (EprivoMessageUtils.isIMAP(referencedEprivoMessage) && referencedEprivoMessage.isPrivatizeSubject()) {
            mParentHasPrivatizeSubject = true;
        }
        switch (action) {
            // Subject prefixes are cleared before adding "Fwd: ". Attachments are copied when the
            // intent or its extras are missing; otherwise KEY_INCLUDE_ATTACHMENTS decides, and an
            // absent key counts as false.
            case "ACTION_FORWARD":
                mEtSubject.setText(String.format("Fwd: %s",
                        EprivoMessageUtils.clearSubjectReFwd(referencedEprivoMessage.getSubject())));
                boolean includeAttachments = getIntent() == null || getIntent().getExtras() == null || getIntent().getExtras().getBoolean(KEY_INCLUDE_ATTACHMENTS);
                if (parsedEprivoMessage != null && includeAttachments) {
                    mAttachmentLayout.setAndFilterAttachments(parsedEprivoMessage.getAttachments());
                    for (ParsedEprivoMessage.Attachment attachment : parsedEprivoMessage.getAttachments()) {
                        mCachedEprivoMessage.addAttachment(attachment.name, FileUtils.getRawFileData(attachment.filePath));
                    }
                }
                break;
            case "ACTION_REPLY_ALL":
            case "ACTION_REPLY":
                mEtSubject.setText(String.format("Re: %s",
                        EprivoMessageUtils.clearSubjectReFwd(referencedEprivoMessage.getSubject())));
                // An IMAP sender's name comes from its contact entry or, lacking one, from its
                // sender id; for SMTP messages it comes from the user's own account with that
                // carrier id.
                String senderName = "";
                Contact originalEprivoRecipient = new Contact();
                if (EprivoMessageUtils.isIMAP(referencedEprivoMessage)) {
                    IIMAPMessage imapMessage = (IIMAPMessage) referencedEprivoMessage;
                    EprivoContactEntry secnder = imapMessage.getSender();
                    senderName = secnder != null ? secnder.getFullName() : imapMessage.getSenderEprivoID();
                } else {
                    UserAccount senderAccount = mUserManager.getUserData().getUserAccount(originalCarrierId);
                    if (senderAccount != null) {
                        senderName = senderAccount.getFullName();
                    }
                }

                if (!TextUtils.isEmpty(originalCarrierId)) {
                    originalEprivoRecipient.setEmail(originalCarrierId.toLowerCase(Locale.US));
                    originalEprivoRecipient.setName(senderName);
                }
                // the sender is the own account: reply to the first other recipient
                if (!TextUtils.isEmpty(originalCarrierId) && originalCarrierId.equals(referencedEprivoMessage.getFragmentACarrierId()) &&
                        action.equals("ACTION_REPLY") && parsedEprivoMessage != null) {
                    for (Address address : EprivoMessageUtils.getRecipientAddresses(parsedEprivoMessage.getHeader(), false)) {
                        if (!address.mailbox().equals(originalCarrierId)) {
                            originalEprivoRecipient.setEmail(address.mailbox());
                            originalEprivoRecipient.setName(address.displayName());
                            break;
                        }
                    }
                }
                List<String> contactsToBeAuthenticated = new ArrayList<>();
                if (!TextUtils.isEmpty(originalEprivoRecipient.getEmail())) {
                    addIfNotContains(presetContactlist, MailRecipientsView.Type.TO, originalEprivoRecipient);
                    contactsToBeAuthenticated.add(originalEprivoRecipient.getEmail());
                }

                // Reply-all puts every TO and CC recipient of the original into CC; a plain reply
                // only collects their addresses for the allowed-recipients list.
                boolean shouldIncludeCurrentRecipients = parsedEprivoMessage != null &&
                        action.equals("ACTION_REPLY_ALL") &&
                        parsedEprivoMessage.getHeader() != null;
                if (parsedEprivoMessage != null && parsedEprivoMessage.getHeader() != null) {
                    Date sentDate = EprivoMessageUtils.getDateFromHeader(parsedEprivoMessage.getHeader());
                    // For messages outside the non-private inbox, the contacts are looked up with
                    // the original's sent date.
                    for (Contact Contact : mEprivoContactManager.toContactListFromEprivoContacts(
                            mEprivoContactManager.getContactsFromAddress(getRealm(), parsedEprivoMessage.getHeader().to(),
                                    referencedEprivoMessage.isNonPrivateInbox() ? null : sentDate, true,
                                    sentDate.getTime()), true, false)) {
                        if (shouldIncludeCurrentRecipients) {
                            addIfNotContains(presetContactlist, MailRecipientsView.Type.CC, Contact);
                        }
                        contactsToBeAuthenticated.add(Contact.getEmail());
                    }
                    for (Contact Contact : mEprivoContactManager.toContactListFromEprivoContacts(
                            mEprivoContactManager.getContactsFromAddress(getRealm(), parsedEprivoMessage.getHeader().cc(),
                                    referencedEprivoMessage.isNonPrivateInbox() ? null : sentDate, true,
                                    sentDate.getTime()), true, false)) {
                        if (shouldIncludeCurrentRecipients) {
                            addIfNotContains(presetContactlist, MailRecipientsView.Type.CC, Contact);
                        }
                        contactsToBeAuthenticated.add(Contact.getEmail());
                    }
                }

                // When the original forbids forwarding, the recipient view accepts only addresses
                // from the original conversation plus the preset contacts, such as the BCC-myself
                // entry.
                if (!referencedEprivoMessage.isAllowForwarding()) {
                    for (List<Contact> contacts : presetContactlist.values()) {
                        if (!CollectionUtils.isEmpty(contacts)) {
                            for (Contact contact : contacts) {
                                contactsToBeAuthenticated.add(contact.getEmail());
                            }
                        }
                    }
                    if (mMailRecipientsView != null) {
                        mMailRecipientsView.setAllowedRecipients(contactsToBeAuthenticated);
                    }
                }
                RxManager.executeLaterOnMain(1, TimeUnit.SECONDS, (subscriber) -> mRichEditor.requestFocusWithKeyboard());
                break;
        }
        // These values are set after the switch so that both reply and forward store them; the
        // history view is editable only when the original was not private.
        mAction = action;
        mParentEprivoMessageThreadId = referencedEprivoMessage.getThreadId();
        mInitialSendModeNotPrivate = !referencedEprivoMessage.isPrivate() ||
                !mUserManager.hasPermission("PERMISSION_COMPOSE_PRIVATE_MESSAGE_WITH_PRIVACY_FEATURES_PRIVATE_MESSAGE");
        displayReferences(referencedEprivoMessage, !referencedEprivoMessage.isPrivate());
    }


    /**
     * Duplicate detection relies on Contact.equals through List.contains, and only within one
     * field type.
     */
    private void addIfNotContains(Map<MailRecipientsView.Type, List<Contact>> presetContactlist,
                                  MailRecipientsView.Type addressType, Contact contact) {
        if (!contains(presetContactlist, addressType, contact)) {
            List<Contact> contactList = presetContactlist.get(addressType);
            contactList.add(contact);
        }
    }


    private boolean contains(Map<MailRecipientsView.Type, List<Contact>> presetContactlist,
                             MailRecipientsView.Type addressType, Contact contact) {
        List<Contact> contactList = presetContactlist.get(addressType);
        return contactList.contains(contact);
    }

    /**
     * Replaces any earlier history view, so at most one MessageReferenceView sits in
     * mMessageHistory; onTrimMemory casts every child to that type.
     */
    private void displayReferences(EprivoMessage referencedEprivoMessage, boolean isHistoryEditable) {
        Timber.d("displayReferences: ");
        mMessageHistory.removeAllViews();
        MessageReferenceView messageReferenceView;
        messageReferenceView = new MessageReferenceView(this, EprivoMessageUtils.isIMAP(referencedEprivoMessage),
                referencedEprivoMessage.getObjectId(), !TextUtils.isEmpty(mAction) && mAction.equals("ACTION_FORWARD"),
                isHistoryEditable, false, null);
        mMessageReferenceView = messageReferenceView;
        mMessageHistory.addView(messageReferenceView);
    }

    /**
     * Besides the compose state, it stores ACTION_EDIT with the draft's own id and IMAP false.
     * When recreation finds no intent extras, initData therefore reopens the saved draft through
     * initDataWithSMTPMessage.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_PRIVACY_FEATURES, mMessagePrivacyFeatures);
        outState.putString(KEY_MAIL_CONTENT, mRichEditor.getHtml());
        outState.putString(KEY_DISAMBIGUATED_CONTACTS, Contact.toJson(mDisambiguatedContacts));
        outState.putString(KEY_PERSONAL_NOTE_SHARE_MODE, mPersonalNoteShareMode);
        outState.putString(KEY_WEB_CODE, mWebCode);
        outState.putString(KEY_SEND_FORMAT, mSendFormat.getFormat());
        outState.putString(KEY_COMPOSED_OBJECT_ID, getObjectId());
        outState.putBoolean(KEY_COMPOSER_INITIALIZED, mIsComposerInitialized);
        outState.putString(KEY_MESSAGE_ACTION, "ACTION_EDIT");
        outState.putString(KEY_MESSAGE_ID_TOKEN, getObjectId());
        outState.putBoolean(KEY_MESSAGE_IS_IMAP, false);
        super.onSaveInstanceState(outState);
    }

    /**
     * Privacy features start from the carrier defaults filtered by updatePrivacyFeatures. The body
     * starts as two line breaks followed by the signature, and the personal note starts from the
     * stored default. Focus moves to TO one second later, but only on the first creation.
     */
    private void initNewMessage() {
        String carrierId = getSelectedCarrierId();
        CarrierSettings carrierSettings = EprivoPreferences.getInstance().getCarrierSettings(carrierId);
        mMessagePrivacyFeatures.init(mUserManager.updatePrivacyFeatures(carrierSettings.getDefaultPrivacyFeatures()));
        mCachedEprivoMessage = new ParsedEprivoMessage();
        String signature = generateSignatureWrapper();
        if (!TextUtils.isEmpty(signature)) {
            updateBody("<br><br>" + signature);
        }
        mPersonlNoteEditText.setText(mAppSetting.getDefaultPersonalNote(this));
        updatePersonalNoteSummary();
        onMessageChanged();
        updateUI();
        if (!mIsComposerInitialized) {
            RxManager.executeLaterOnMain(1, TimeUnit.SECONDS, (subscriber) -> {
                mMailRecipientsView.requestFocus(MailRecipientsView.Type.TO);
            });
        }
    }

    /**
     * Reusing the draft's object id makes every save update the same row. The stored EML is parsed
     * with its HTML and with attachments in temp files. Recipients come from the base64 JSON in
     * the local-contacts metadata header, keyed by the lower-cased field name, so TO becomes "to";
     * the stored recipient lists are the fallback.
     */
    private void initDataWithSMTPMessage(@NonNull ISMTPMessage referencedEprivoMessage,
                                         Map<MailRecipientsView.Type, List<Contact>> presetContactlist) {
        setObjectId(referencedEprivoMessage.getObjectId());
        mAction = "ACTION_EDIT";
        mInitialSendModeNotPrivate = referencedEprivoMessage.isSendModeNotPrivate() ||
                !mUserManager.hasPermission("PERMISSION_COMPOSE_PRIVATE_MESSAGE_WITH_PRIVACY_FEATURES_PRIVATE_MESSAGE");
        mCachedEprivoMessage = ParsedEprivoMessage.from(referencedEprivoMessage.getOriginalEmailFilePath(),
                ParsedEprivoMessage.ParseMode.WITH_HTML, ParsedEprivoMessage.AttachmentMode.TEMP_FILE);
        // recipients stored in the local contacts metadata header
        String contactListJson = StringUtils.fromBase64(mCachedEprivoMessage != null ?
                mCachedEprivoMessage.getHeader().extraHeaderValueForName("X-Eprivo-Local-Contacts-Metadata") : null);
        Map<String, List<Contact>> contactListMap = Contact.mapFromJson(contactListJson);
        List<Contact> pendingContactList = contactListMap != null && contactListMap.containsKey(
                MailRecipientsView.Type.TO.name().toLowerCase()) ? contactListMap.get(MailRecipientsView.Type.TO.name().toLowerCase()) :
                mEprivoContactManager.toContactListFromEprivoContacts(referencedEprivoMessage.getToRecipients());
        for (Contact contact : pendingContactList) {
            // Contacts saved with state 3 or 2 are reset to state 0 before they return to the
            // recipient view.
            if (contact.getState() == 3 ||
                    contact.getState() == 2) {
                contact.setState(0);
            }
            addIfNotContains(presetContactlist, MailRecipientsView.Type.TO, contact);
        }
        pendingContactList = contactListMap != null && contactListMap.containsKey(
                MailRecipientsView.Type.CC.name().toLowerCase()) ? contactListMap.get(MailRecipientsView.Type.CC.name().toLowerCase()) :
                mEprivoContactManager.toContactListFromEprivoContacts(referencedEprivoMessage.getCcRecipients());
        for (Contact contact : pendingContactList) {
            if (contact.getState() == 3 ||
                    contact.getState() == 2) {
                contact.setState(0);
            }
            addIfNotContains(presetContactlist, MailRecipientsView.Type.CC, contact);
        }
        pendingContactList = contactListMap != null && contactListMap.containsKey(
                MailRecipientsView.Type.BCC.name().toLowerCase()) ? contactListMap.get(MailRecipientsView.Type.BCC.name().toLowerCase()) :
                mEprivoContactManager.toContactListFromEprivoContacts(referencedEprivoMessage.getBccRecipients());
        for (Contact contact : pendingContactList) {
            if (contact.getState() == 3 ||
                    contact.getState() == 2) {
                contact.setState(0);
            }
            addIfNotContains(presetContactlist, MailRecipientsView.Type.BCC, contact);
        }
        // Without the permission the draft's privacy features are dropped and replaced by none.
        if (mUserManager.hasPermission("PERMISSION_COMPOSE_PRIVATE_MESSAGE_WITH_PRIVACY_FEATURES_PRIVATE_MESSAGE")) {
            mMessagePrivacyFeatures.init(referencedEprivoMessage);
        } else {
            mMessagePrivacyFeatures = MessagePrivacyFeatures.noFeatures();
        }
        mEtSubject.setText(StringUtils.cleanup(referencedEprivoMessage.getSubject()));
        // A stored note empty in the header falls back to the default note from AppSetting.
        if (referencedEprivoMessage.isDidAddPersonalNote()) {
            mAddPersonalNoteCB.setChecked(true);
            String personalNote = MailCoreUtils.fetchSMSText(mCachedEprivoMessage.getHeader());
            mPersonlNoteEditText.setText(TextUtils.isEmpty(personalNote) ? mAppSetting.getDefaultPersonalNote(this) :
                    personalNote);
            updatePersonalNoteSummary();
            mPersonalNoteSummaryContainer.setVisibility(View.VISIBLE);
        } else {
            mPersonlNoteEditText.setText(mAppSetting.getDefaultPersonalNote(this));
            updatePersonalNoteSummary();
        }

        if (mCachedEprivoMessage != null) {
            mAttachmentLayout.setAndFilterAttachments(mCachedEprivoMessage.getAttachments());
        }
        // The voice recorder is bound to the draft id, which ties any recording to this draft.
        mVoiceMessageRecorder.initWith(getObjectId());
        mVoiceMessageView.updateUI();
        MessageSendOptions messageSendOptions = null;
        // The send options restore the parent link, the allowed recipients, the signature choice,
        // the invitation flag and the share mode.
        if (!TextUtils.isEmpty(referencedEprivoMessage.getSendOptions())) {
            messageSendOptions = MessageSendOptions.fromJSON(referencedEprivoMessage.getSendOptions());
        }
        if (messageSendOptions != null) {
            if (!TextUtils.isEmpty(messageSendOptions.getParentObjectId())) {
                mReferenceMessageObjectId = messageSendOptions.getParentObjectId();
                mReferenceIsImap = messageSendOptions.getParentIsImap();
                EprivoMessage parentMessage = mEprivoMessageStoreManager.getMessage(getRealm(), messageSendOptions.getParentObjectId());
                if (parentMessage != null) {
                    mParentHasPrivatizeSubject = parentMessage.isPrivatizeSubject();
                    displayReferences(parentMessage, messageSendOptions.isHistoryEditable());
                }
            }
            if (!CollectionUtils.isEmpty(messageSendOptions.getAllowedRecipients())) {
                mMailRecipientsView.setAllowedRecipients(messageSendOptions.getAllowedRecipients());
            }
            mShowSignature = messageSendOptions.isShowSignature();
            mIsInvitationEmail = messageSendOptions.isInvitationEmail();
            updatePersonalNoteShareMode(messageSendOptions.getPersonalnoteShareMode());
        }
        // A voice draft keeps its typed text inside div#eprivotextdiv of the stored HTML. That
        // text becomes the body, or the signature does if it is empty, and the recorder is set to
        // play the saved recording.
        if (referencedEprivoMessage.isVoiceMessage()) {
            mSendFormat = SendFormat.AUDIO;
            String htmlBody = mCachedEprivoMessage != null ?
                    Jsoup.parse(mCachedEprivoMessage.getBodyHTML()).select("div#eprivotextdiv").html() : "";
            if (TextUtils.isEmpty(htmlBody)) {
                String signature = generateSignatureWrapper();
                if (!TextUtils.isEmpty(signature)) {
                    updateBody(signature);
                }
            } else {
                updateBody(htmlBody);
            }
            if (messageSendOptions != null) {
                mVoiceMessageRecorder.initPlaying(messageSendOptions.getPathToVoiceRecord());
                mVoiceMessageView.updateUI();
            }
        } else {
            // Text drafts clear any audio destination, so a previous recording is not attached on
            // the next save.
            mVoiceMessageRecorder.setAudioDestination(null);
            mVoiceMessageView.updateUI();
            if (mCachedEprivoMessage != null) updateBody(mCachedEprivoMessage.getBodyHTML());
        }
    }

    /**
     * The spinner's selected item is the carrier id; before the spinner has an adapter, the
     * session's carrier is returned.
     */
    private String getSelectedCarrierId() {
        Object selectedCarrier = mFromSpinner.getSelectedItem();
        String carrierInSession = mSessionManager.getSelectedCarrier();
        String carrierId = selectedCarrier != null ? selectedCarrier.toString() : carrierInSession;
        Timber.d("getSelectedCarrierId from spinner: " + selectedCarrier);
        Timber.d("getSelectedCarrierId from session: " + carrierInSession);
        Timber.d("getSelectedCarrierId: " + carrierId);
        return carrierId;
    }

    /**
     * The checks run in order and the first failure stops sending: no valid recipient, more than
     * 10 valid recipients in private mode, too large attachments, and an expired account sending
     * from a virtual address.
     */
    private boolean validateEmail() {
        Timber.d("validateEmail() called");
        if (!mMailRecipientsView.checkAnyValidrecipient(getString(R.string.error_missing_to_contact))) {
            return false;
        }
        if (mMailRecipientsView.getValidContacts().size() > 10 && isSendModePrivate()) {
            AlertDialog alertDialog = EprivoAlertDialogFactory.buildSimpleDialog(this,
                    getString(R.string.failed_to_send),
                    getString(R.string.max_number_of_recipients),
                    getString(R.string.close)).create();
            alertDialog.show();
            return false;
        }
        if (mAttachmentLayout.isTotalSizeExceeded()) {
            AlertDialog alertDialog = EprivoAlertDialogFactory.buildSimpleDialog(this,
                    getString(R.string.failed_to_send),
                    getString(R.string.file_size_exceeed_message),
                    getString(R.string.close)).create();
            alertDialog.show();
            return false;
        }
        // check for license
        if (mUserManager.getUserData().isExpired() &&
                EprivoMessageUtils.isVirtualAddress(getSelectedCarrierId())) {
            handleSubscriptionExpired();
            return false;
        }
        return true;
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        if (!mUIInitiallized) {
            return;
        }
        Timber.d("updateUI: ");
        mMessageWarning.setVisibility(mAttachmentLayout.isTotalSizeExceeded() ? View.VISIBLE : View.GONE);
        // The feature grid shows whenever the adapter holds features, while the add button shows
        // only below two; a count of 1 shows both and a count of 2 hides the button.
        mSpecialPrivacyView.setVisibility(isSendModePrivate() && mSpecialPrivacyAdapter.getCount() != 0 ? View.VISIBLE : View.GONE);
        mAddSpecialPrivacyFeatures.setVisibility(isSendModePrivate() && mSpecialPrivacyAdapter.getCount() < 2 ? View.VISIBLE : View.GONE);
        mPersonalNoteSectionContainer.setVisibility(isSendModePrivate() ? View.VISIBLE : View.GONE);
        mAddPrivacyFeatureIcon.setVisibility(isSendModePrivate() ? View.VISIBLE : View.GONE);
        setTitle(getString(isSendModePrivate() ? R.string.new_private_message : R.string.new_message));
        boolean hasNonEprivoContact = mMailRecipientsView.hasNonEprivoRecipients();
        // Non-Eprivo recipients make the personal note mandatory: the checkbox is hidden and
        // forced on, and the web code is shown.
        if (hasNonEprivoContact) {
            mAddPersonalNoteCB.setVisibility(View.GONE);
            mAddPersonalNoteCB.setChecked(true);
            mPersonalNoteSummaryContainer.setVisibility(View.VISIBLE);
            mWebCodeContainer.setVisibility(View.VISIBLE);
            mKeySummary.setVisibility(View.VISIBLE);
            mWebCodeTV.setText(mWebCode);
            setPersonalNoteEditMode(isInPersonalNoteEditMode());
            mPersonalNoteSendMethodContainer.setVisibility(View.VISIBLE);
        } else {
            mAddPersonalNoteCB.setVisibility(View.VISIBLE);
            mPersonalNoteSummaryContainer.setVisibility(mAddPersonalNoteCB.isChecked() &&
                    mPersonalNoteContainer.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
            mPersonalNoteSendMethodContainer.setVisibility(mAddPersonalNoteCB.isChecked() ? View.VISIBLE : View.INVISIBLE);
            mWebCodeContainer.setVisibility(View.GONE);
            mKeySummary.setVisibility(View.GONE);
        }
        // Phone numbers become required whenever a note may go out, that is with non-Eprivo
        // recipients or with the note box checked.
        mMailRecipientsView.requirePhoneNumber(hasNonEprivoContact || mAddPersonalNoteCB.isChecked());
        updateBottomBar();
    }


    /**
     * Opens the feature selector only in private mode; the result returns under
     * PRIVACY_FEATURES_SELECTION and replaces mMessagePrivacyFeatures.
     */
    @OnClick({R.id.btn_add_special_features,
            R.id.ic_add_privacy_features,
            R.id.gv_special_privacy})
    void onAddPrivacyFeatures() {
        if (!mUserManager.hasPermission("PERMISSION_COMPOSE_PRIVATE_MESSAGE_WITH_PRIVACY_FEATURES_PRIVATE_MESSAGE")) {
            handleSubscriptionExpired();
            return;
        }
        if (isSendModePrivate()) {
            Intent intent = new Intent(this, PrivacyFeaturesSelectorActivity.class);
            intent.putExtra("PRIVACY_SETTINGS", mMessagePrivacyFeatures);
            intent.putExtra("carrierID", getSelectedCarrierId());
            intent.putExtra("FORCE_PRIVATIZE_SUBJECT", mParentHasPrivatizeSubject);
            startActivityForResult(intent, PRIVACY_FEATURES_SELECTION);
        }
    }

    private void handleSubscriptionExpired() {
        showDialog(SubscriptionExpirationDialogFragment.newInstance());
    }

    /**
     * Dev-only reset of all privacy features; the long click is consumed in every build.
     */
    @OnLongClick(R.id.btn_add_special_features)
    boolean onclearPrivacyFeatures() {
        if (EprivoApplication.isDevModeEnabled()) {
            mMessagePrivacyFeatures = MessagePrivacyFeatures.noFeatures();
            mSpecialPrivacyAdapter.setPrivacyFeatures(mMessagePrivacyFeatures);
        }
        return true;
    }

    /**
     * When some contacts lack phone numbers, only those are sent with EXTRA_MODE 101; otherwise
     * all are sent with 102. The list travels through the contact manager's cache rather than the
     * intent.
     */
    private void startUserDisambiguation(List<Contact> contactList) {
        List<Contact> nonEprivoContactList = new ArrayList<>();
        for (Contact contact : contactList) {
            if (contact.isPhoneNumberMissing()) {
                nonEprivoContactList.add(contact);
            }
        }
        Intent intent = new Intent(this, ContactDisambiguationActivity.class);
        if (nonEprivoContactList.size() > 0) {
            intent.putExtra("EXTRA_MODE", 101);
            contactList = nonEprivoContactList;
        } else {
            intent.putExtra("EXTRA_MODE", 102);
        }
        mEprivoContactManager.setContactsCache(contactList);
        startActivityForResult(intent, CONTACT_DISAMBIGUATION_REQUEST_CODE);
    }

    /**
     * Collects contacts in state 6, with mDisambiguatedContacts as the second argument, plus
     * non-Eprivo recipients that still lack a phone number.
     */
    private List<Contact> getContactsForDisambiguation() {
        List<Contact> contacts = mMailRecipientsView.getContactsWithState(6, mDisambiguatedContacts);
        List<Contact> nonEprivoRecipients = mMailRecipientsView.getNonEprivoRecipients();
        for (Contact contact : nonEprivoRecipients) {
            if (contact.isPhoneNumberMissing()) {
                contacts.add(contact);
            }
        }
        return contacts;
    }

    /**
     * Single-contact variant used when a recipient chip is tapped; the mode depends on whether
     * that contact lacks a phone number.
     */
    private void startUserDisambiguation(Contact contact) {
        List<Contact> contactList = new ArrayList<>();
        contactList.add(contact);
        Intent intent = new Intent(this, ContactDisambiguationActivity.class);
        if (contact.isPhoneNumberMissing()) {
            intent.putExtra("EXTRA_MODE", 101);
        } else {
            intent.putExtra("EXTRA_MODE", 102);
        }
        mEprivoContactManager.setContactsCache(contactList);
        startActivityForResult(intent, CONTACT_DISAMBIGUATION_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Makes the field match the picker result: returned contacts are added, and any valid
            // contact of that field missing from the result is removed. A field holding a and b,
            // with b and c picked, ends with b and c.
            case CONTACT_PICKER_REQUESTCODE:
                if (resultCode == RESULT_OK) {
                    String contactJson = data.getStringExtra(KEY_CONTACTS);
                    int type = data.getIntExtra("TYPE", 0);
                    List<Contact> contactList = Contact.fromJson(contactJson);
                    for (Contact contact : contactList) {
                        mMailRecipientsView.addContact(MailRecipientsView.Type.values()[type], contact);
                    }
                    for (Contact contact : mMailRecipientsView.getValidContacts(MailRecipientsView.Type.values()[type])) {
                        if (!contactList.contains(contact)) {
                            mMailRecipientsView.removeContact(MailRecipientsView.Type.values()[type], contact);
                        }
                    }
                }
                break;
            case PRIVACY_FEATURES_SELECTION:
                if (resultCode == RESULT_OK) {
                    mMessagePrivacyFeatures = (MessagePrivacyFeatures) data.getParcelableExtra("PRIVACY_SETTINGS");
                    mSpecialPrivacyAdapter.setPrivacyFeatures(mMessagePrivacyFeatures);
                    onMessageChanged();
                    updateUI();
                }
                break;
            // Result code 1000 means the resolved contacts in the cache are appended and saved to
            // Realm. A pending send resumes only when no state-6 contacts remain, and restarts the
            // checks only if no contact is in state 2; otherwise the user is asked to review. The
            // cache is cleared whatever the result.
            case CONTACT_DISAMBIGUATION_REQUEST_CODE:
                if (resultCode == 1000) {
                    mMailRecipientsView.refresh();
                    mDisambiguatedContacts.addAll(mEprivoContactManager.getContactsCache());
                    mEprivoContactManager.updateEprivoContacts(getRealm(), mDisambiguatedContacts);
                    if (mSendEmailAfterDisambiguation) {
                        mSendEmailAfterDisambiguation = false;
                        List<Contact> invitableContacts = mMailRecipientsView.getContactsWithState(6, mDisambiguatedContacts);
                        if (invitableContacts.size() == 0) {
                            List<Contact> invalidContacts = mMailRecipientsView.getContactsWithState(2, Collections.emptyList());
                            if (invalidContacts.size() == 0) {
                                prepareEmailCheckContacts();
                            }
                        } else {
                            AlertDialog alertDialog = EprivoAlertDialogFactory.buildSimpleDialog(this,
                                    getString(R.string.action_required),
                                    getString(R.string.please_review_for_selected_recipients),
                                    getString(R.string.close)).create();
                            alertDialog.show();
                        }
                    }
                }
                mEprivoContactManager.setContactsCache(new ArrayList<>());
                break;
            case REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    byte[] data1 = FileUtils.getRawFileData(mImageFile.getAbsolutePath());
                    // The file name is "Camera_capture_" plus the current local time in
                    // yyyyMMdd_HHmmss form; a photo that cannot be read is skipped.
                    final String fileName = String.format("Camera_capture_%s.jpg", new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
                    if (data1 != null)
                        setInlineAttachment(UUID.randomUUID().toString(), data1, fileName);
                }
                break;
            // A result may carry a single data URI, a ClipData list for multiple selection, or
            // both; each URI is added.
            case REQUEST_ADD_ATTACHMENT:
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        setAttachmentFromFileUri(uri);
                    }
                    if (data.getClipData() != null) {
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                            ClipData.Item item = data.getClipData().getItemAt(i);
                            if (item != null && item.getUri() != null) {
                                setAttachmentFromFileUri(item.getUri());
                            }
                        }
                    }
                }

                break;
        }
        // Runs for every request code and result, including cancellations, so an autosave follows
        // each return.
        onMessageChanged();
        updateUI();
    }

    /**
     * The size is checked before reading, so a file of 20971520 bytes (20 MiB) or more is refused
     * without loading it into memory.
     */
    private void setAttachmentFromFileUri(Uri uri) {
        try {
            final long fileSize = FileUtils.getFileSizeFromURI(getContentResolver(), uri);
            if (fileSize < 20971520L) {
                InputStream iStream = getContentResolver().openInputStream(uri);
                final String fileName = RegexUtils.getFileNameFromUri(this, uri);
                setAttachment(fileName, FileUtils.toByteArray(iStream));
            } else {
                Toast.makeText(this, R.string.files_too_big, Toast.LENGTH_SHORT).show();
            }
        } catch (IOException iex) {
            Toast.makeText(this, iex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Extensions are matched with a leading dot, so with ".jpg" in the image list "scan.jpg" goes
     * inline under a fresh UUID, while "report.pdf" becomes a regular attachment.
     */
    private void setAttachment(String fileName, byte[] data) {
        String ext = RegexUtils.getFileExtension(fileName);
        List<String> extensionList = FileUtils.getImageExtensions();
        if (extensionList.contains("." + ext)) {
            setInlineAttachment(UUID.randomUUID().toString(), data, fileName);
        } else {
            setAttachment(data, fileName);
        }
    }

    /**
     * Null data means the file could not be read; otherwise the same 20971520-byte limit applies
     * as in setAttachmentFromFileUri.
     */
    public void setAttachment(byte[] data, String fileName) {
        if (data == null) {
            Toast.makeText(this, R.string.files_missing, Toast.LENGTH_SHORT).show();
        } else if (data.length < 20971520L) {
            mCachedEprivoMessage.addAttachment(fileName, data);
            mAttachmentLayout.setAndFilterAttachments(mCachedEprivoMessage.getAttachments());
            onMessageChanged();
            updateUI();
        } else {
            Toast.makeText(this, R.string.files_too_big, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The tag becomes the attachment's content id and replaces CID_GENERATED in the raw
     * inline-image template. The template's CRLFs are stripped before it is inserted with two line
     * breaks after it.
     */
    public void setInlineAttachment(String tag, byte[] data, String fileName) {
        if (data == null) {
            Toast.makeText(this, R.string.files_missing, Toast.LENGTH_SHORT).show();
        } else if (data.length < 20971520L) {
            mCachedEprivoMessage.addInlineAttachment(tag, fileName, data);
            String imageLinkTemplate = FileUtils.readRawFilecontent(this, R.raw.inline_image_template);
            imageLinkTemplate = imageLinkTemplate.replaceAll("CID_GENERATED", tag).replaceAll("\r\n", "").trim();
            mRichEditor.insertHtml(imageLinkTemplate + "<br><br>");
            mRichEditor.registerOnClickOnInline("ep_inline");
            onMessageChanged();
            updateUI();
        } else {
            Toast.makeText(this, R.string.files_too_big, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Invitation messages are dropped without asking; any other composer lets the user save,
     * delete or stay.
     */
    @Override
    public void onBackPressed() {
        if (!mIsInvitationEmail) {
            AlertDialog.Builder dialog = EprivoAlertDialogFactory
                    .newBuilder(this);
            dialog.setTitle(R.string.save_draft_title);
            dialog.setMessage(R.string.delete_draft_title);
            dialog.setPositiveButton("Save", (dialog1, which) -> saveAsDraft());
            dialog.setNegativeButton("Delete", (dialog12, which) -> deleteDraft());
            dialog.setNeutralButton("Back", null);
            dialog.show();
        } else {
            deleteDraft();
        }
    }

    @Override
    protected void onLockStateChanged(boolean locked) {
        super.onLockStateChanged(locked);
        if (!locked) {
            saveAsDraft();
        }
    }

    /**
     * Recording stops first so the audio file is complete before saving. isSendEmailTriggered is
     * true so that an open note editor is committed, and the activity finishes whether or not the
     * save failed.
     */
    private void saveAsDraft() {
        if (mVoiceMessageRecorder.isRecording()) {
            mVoiceMessageRecorder.stopRecording();
            mVoiceMessageView.updateUI();
        }
        RxManager.sDoInBackground((subscriber) -> {
            try (Realm bgRealm = RealmHelper.getRealmInstance()) {
                Timber.d("Auto save start: ");
                prepareMessage(bgRealm, SMTPStatus.DRAFT, false, true);
                Timber.d("Auto save done: ");

            }
        }, new CallbackSubscriber<Void>() {
            @Override
            public void onResult(Void result, Throwable error) {
                doFinish();
            }
        }, Schedulers.io());
    }

    /**
     * The draft is marked invalid in the cache and its Realm row is deleted in an async
     * transaction; the activity finishes on success and on error.
     */
    private void deleteDraft() {
        if (mVoiceMessageRecorder.isRecording()) {
            mVoiceMessageRecorder.stopRecording();
            mVoiceMessageView.updateUI();
        }
        getRealm().executeTransactionAsync((bgRealm) -> {
            //mark the draft as no longer valid
            mEprivoCache.cacheProperty(getObjectId(), "PROPERTY_IS_VALID", false);
            EprivoSMTPMessage eprivoSMTPMessage = mEprivoMessageStoreManager.getSMTPMessage(bgRealm, getObjectId());
            eprivoSMTPMessage.deleteFromRealm();
            Timber.d("Draft deleted: ");
        }, () -> {
            doFinish();
        }, (error) -> doFinish());
    }

    private boolean isSendModePrivate() {
        // The privatize switch itself is the source of truth for the send mode.
        return mSendModeIsPrivatized.isChecked();
    }

    /**
     * An unset carrier stops sending with a dialog. In private mode with non-Eprivo recipients,
     * the chosen features those recipients cannot receive are listed for confirmation; with no
     * forwarding and one-time view on, the list reads "- No forwarding" and "- One-time view".
     */
    private void prepareEmailCheckContacts() {
        Timber.d("prepareEmailCheckContacts() called");
        String carrierId = getSelectedCarrierId();
        Carrier carrier = mCarrierManager.getCarrier(carrierId);
        CarrierSettings carrierSettings = EprivoPreferences.getInstance().getCarrierSettings(carrierId);
        if (!carrier.isValid()) {
            AlertDialog alertDialog = EprivoAlertDialogFactory.buildSimpleDialog(this,
                    "Please setup your carrier",
                    MessageFormat.format("Your account {0} is not set up. " +
                            "In order to send messages from this account please " +
                            "enter the password for this account.\n" +
                            "\n" +
                            "You can do it in Settings -> Accounts.", carrierId),
                    getString(R.string.close)).create();
            alertDialog.show();
            return;
        } else if (isSendModePrivate() && mMailRecipientsView.hasNonEprivoRecipients()) {
            boolean showWarning;
            String message = "";
            MessagePrivacyFeatures privacyFeatures = mSpecialPrivacyAdapter.getPrivacyFeatures();
            if (!privacyFeatures.isAllowForwarding()) {
                message = message + "\n    - No forwarding";
            }
            if (privacyFeatures.isOneTimeView()) {
                message = message + "\n    - One-time view";
            }
            if (privacyFeatures.isPrivatizeFromAddress()) {
                message = message + "\n    - Privatize sender";
            }
            if (privacyFeatures.isPrivatizeAllMetadata()) {
                message = message + "\n    - Privatize all metadata";
            }
            showWarning = (message.length() > 0);
            if (showWarning) {
                AlertDialog.Builder insistDialog = EprivoAlertDialogFactory.newBuilder(this);
                insistDialog.setTitle(getString(R.string.info));
                insistDialog.setMessage(getString(R.string.privacy_features_not_allowed_message) + message);

                insistDialog.setPositiveButton(R.string.lbl_continue, (dialog1, which) -> prepareEmail());
                insistDialog.setNegativeButton(R.string.cancel, null);

                insistDialog.show();
            } else {
                prepareEmail();
            }
        } else {
            prepareEmail();
        }
    }

    /**
     * The first matching case wins: a voice format without a recording fails, SMS sharing with
     * unresolved contacts starts disambiguation, and an empty subject or body needs confirmation.
     * Disambiguation sets mSendEmailAfterDisambiguation, so its result runs the checks again.
     */
    private void prepareEmail() {
        if (mVoiceMessageRecorder.isRecording()) {
            mVoiceMessageRecorder.stopRecording();
            mVoiceMessageView.updateUI();
        }
        List<Contact> contactsForDisambiguation = getContactsForDisambiguation();
        if (mSendFormat == SendFormat.AUDIO && !mVoiceMessageRecorder.hasRecord()) {
            AlertDialog alertDialog = EprivoAlertDialogFactory
                    .newBuilder(this)
                    .setTitle(R.string.failed_to_send_voice)
                    .setMessage(R.string.no_voice_message_added)
                    .setPositiveButton(R.string.close, null)
                    .show();
        } else if (isSendModePrivate() && "SHARE_SMS".equals(mPersonalNoteShareMode) &&
                contactsForDisambiguation.size() != 0) {
            startUserDisambiguation(contactsForDisambiguation);
            mSendEmailAfterDisambiguation = true;
        } else if (mEtSubject.getText().toString().trim()
                .isEmpty()) {
            EprivoAlertDialogFactory.newBuilder(this)
                    .setTitle(R.string.no_subject_info_title)
                    .setMessage(isSendModePrivate() ? R.string.no_subject_info_body_private : R.string.no_subject_info_body)
                    .setPositiveButton(R.string.send_anyway, (dialog1, which) -> doSendEmail())
                    .setNegativeButton(R.string.back, null)
                    .show();
        } else if (TextUtils.isEmpty(mRichEditor.getHtml())) {
            EprivoAlertDialogFactory.newBuilder(this)
                    .setTitle(R.string.no_body_info_title)
                    .setMessage(R.string.no_body_info_body_private)
                    .setPositiveButton(R.string.send_anyway, (dialog1, which) -> doSendEmail())
                    .setNegativeButton(R.string.back, null)
                    .show();
        } else {
            doSendEmail();
        }
    }

    /**
     * Nothing is sent while any contact is in state 2. The flag is set on the background thread
     * before the save, so the debounced autosave stops while the message is stored as PROCESSING
     * and the outbox starts.
     */
    private void doSendEmail() {
        List<Contact> invalidContacts = mMailRecipientsView.getContactsWithState(2,
                mDisambiguatedContacts);
        if (invalidContacts.size() == 0) {
            Toast.makeText(MessageComposeActivity.this, R.string.sending_message, Toast.LENGTH_SHORT).show();
            RxManager.sDoInBackground((subscriber) -> {
                try (Realm bgRealm = RealmHelper.getRealmInstance()) {
                    Timber.d("Pepare send start: ");
                    mSendEmailStarted = true;
                    prepareMessage(bgRealm, SMTPStatus.PROCESSING, false, true);
                    mOutboxManager.start();
                    Timber.d("Prepare send done: ");
                    if (getIntent().hasExtra(KEY_DELETE_REQUEST)) {
                        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
                        appSetting.setDeleteRequestSent(true);
                        EprivoPreferences.getInstance().saveAppSetting(appSetting);
                    }
                }
            }, new CallbackSubscriber<Void>() {
                @Override
                public void onResult(Void result, Throwable error) {
                    doFinish();
                }
            }, Schedulers.io());
        }
    }

    /**
     * Clears the selected-contacts cache, which the contact picker shares with this screen, before
     * finishing.
     */
    private void doFinish() {
        mEprivoContactManager.setSelectedContactsCache(null);
        finish();
    }

    /**
     * Runs on background threads with a Realm owned by that thread. The first call creates the
     * draft row; later calls either only update the status or rebuild the whole message and store
     * it. Any failure is logged and reported rather than thrown.
     */
    private void prepareMessage(@NonNull Realm bgRealm, SMTPStatus smtpStatus, boolean isDev, boolean isSendEmailTriggered) {
        Timber.d("prepareMessage() called with: " + System.lineSeparator() +
                "    " + "realm = [" + bgRealm + "]" + System.lineSeparator() +
                "    " + "status = [" + smtpStatus + "]" + System.lineSeparator() +
                "    " + "isDevMessage = [" + isDev + "]" + System.lineSeparator() +
                "    " + "isFinishing = [" + isSendEmailTriggered + "]");
        long ts = System.currentTimeMillis();
        Timber.tag("BSZ").d("prepareMessage started: ts: " + ts + " for message " + getObjectId() + " with status " + smtpStatus);
        try {
            Timber.d("Marker C:   1");
            // No object id, or no row for it, means a new draft with a fresh object id and
            // identifier token. Its thread id is the parent's thread or, for a new conversation,
            // the base64 of the token.
            EprivoSMTPMessage eprivoSMTPMessage = !TextUtils.isEmpty(getObjectId()) ?
                    mEprivoMessageStoreManager.getSMTPMessage(bgRealm, getObjectId()) : null;
            Timber.d("Marker C:   2");
            if (eprivoSMTPMessage == null) {
                String draftID = EprivoMessageUtils.generateObjectId();
                String mit = EprivoMessageUtils.generateMessageIdentifierToken();
                Timber.d("Marker C:   3");
                if (EprivoApplication.isDevModeEnabled()) {
                    mEtSubject.setTag(mit);
                }
                setObjectId(draftID);
                eprivoSMTPMessage = new EprivoSMTPMessage();
                eprivoSMTPMessage.setStatus(SMTPStatus.DRAFT.getName());
                eprivoSMTPMessage.setCreatedAt(new Date());
                eprivoSMTPMessage.setObjectId(draftID);
                eprivoSMTPMessage.setMessageIdToken(mit);
                eprivoSMTPMessage.setAction(mAction);
                if (!TextUtils.isEmpty(mParentEprivoMessageThreadId)) {
                    eprivoSMTPMessage.setThreadId(mParentEprivoMessageThreadId);
                } else {
                    eprivoSMTPMessage.setThreadId(StringUtils.toBase64(mit));
                }
            }
            Timber.d("Marker C:   4");
            mVoiceMessageRecorder.initWith(eprivoSMTPMessage.getObjectId());
            Timber.d("Marker C:   5");
            // If nothing changed since the last full save, the format is text and the history is
            // not editable, only the status is written. Pressing send right after an autosave with
            // no edits just moves the row from DRAFT to PROCESSING.
            if (mSaveStatus == SaveStatus.SAVED && mSendFormat != SendFormat.AUDIO && (mMessageReferenceView == null || !mMessageReferenceView.isHistoryEditable())) {
                boolean wasInTransaction = beginTransaction(bgRealm);
                eprivoSMTPMessage.setStatus(smtpStatus.getName());
                Timber.d("Marker C:   41");
                // The commit happens only when beginTransaction returned true, which is the value
                // held in wasInTransaction.
                if (wasInTransaction) {
                    commitTransaction(bgRealm);
                }
                Timber.d("Marker C:   42");
            } else {
                mSaveStatus = SaveStatus.SAVING;
                if (EprivoApplication.isDevModeEnabled()) {
                    runOnUiThread(MessageComposeActivity.this::updateUI);
                }
                MessageSendOptions messageSendOptions = null;
                Timber.d("Marker C:   6");
                // Existing send options are reused, so the 12-character web code is generated once
                // per draft and stays the same across saves.
                if (!TextUtils.isEmpty(eprivoSMTPMessage.getSendOptions())) {
                    messageSendOptions = MessageSendOptions.fromJSON(eprivoSMTPMessage.getSendOptions());
                }
                Timber.d("Marker C:   7");
                if (messageSendOptions == null) {
                    messageSendOptions = new MessageSendOptions();
                    String webAuthKey = StringUtils.generateRandom_a_z_A_Z_0_9_String(12);
                    messageSendOptions.setWebAuthenticationCode(webAuthKey);
                }
                Timber.d("Marker C:   8");

                // The parent link is skipped when the reference is the draft itself, as after a
                // restore via ACTION_EDIT. The flag set on the parent is 64 for forwards and 2 for
                // replies.
                if (!TextUtils.isEmpty(mReferenceMessageObjectId) && !mReferenceMessageObjectId.equals(mObjectId)) {
                    messageSendOptions.setParentObjectId(mReferenceMessageObjectId);
                    messageSendOptions.setParentIsImap(mReferenceIsImap);
                    if (!TextUtils.isEmpty(mAction)) {
                        switch (mAction) {
                            case "ACTION_FORWARD":
                                messageSendOptions.setSetFlagOnParent(64);
                                break;
                            case "ACTION_REPLY":
                            case "ACTION_REPLY_ALL":
                                messageSendOptions.setSetFlagOnParent(2);
                                break;
                        }
                    }
                }
                Timber.d("Marker C:   9");

                if (!CollectionUtils.isEmpty(mMailRecipientsView.getAllowedRecipients())) {
                    messageSendOptions.setAllowedRecipients(mMailRecipientsView.getAllowedRecipients());
                }
                Timber.d("Marker C:   10");
                // Copied back so the UI and the share dialog show the code that was stored with
                // the draft.
                mWebCode = messageSendOptions.getWebAuthenticationCode();
                mMailRecipientsView.prepareContacts(MailRecipientsView.Type.TO, bgRealm, isSendModePrivate());
                mMailRecipientsView.prepareContacts(MailRecipientsView.Type.CC, bgRealm, isSendModePrivate());
                mMailRecipientsView.prepareContacts(MailRecipientsView.Type.BCC, bgRealm, isSendModePrivate());
                Timber.d("Marker C:   11");
                beginTransaction(bgRealm);
                List<Attachment> messageAttachments = new ArrayList<>();
                Map<String, String> verifications = new HashMap<>();
                // An empty carrier id becomes "" so the address and the account lookup get a
                // string rather than null.
                String selectedCarrierId = getSelectedCarrierId();
                selectedCarrierId = TextUtils.isEmpty(selectedCarrierId) ? "" : selectedCarrierId;
                Timber.d("Marker C:   12");
                UserAccount userAccount = mUserManager.getUserData().getUserAccount(selectedCarrierId);
                Address carrierAsAddress = new Address();
                carrierAsAddress.setMailbox(selectedCarrierId);
                if (userAccount != null) {
                    carrierAsAddress.setDisplayName(userAccount.getFullName());
                }
                // The virtual account address is stored only for virtual senders and cleared
                // otherwise, so a carrier change is reflected.
                if (!EprivoMessageUtils.isVirtualAddress(selectedCarrierId)) {
                    eprivoSMTPMessage.setVirtualAccountAddress(null);
                } else {
                    eprivoSMTPMessage.setVirtualAccountAddress(selectedCarrierId);
                }
                Timber.d("Marker C:   13");
                String metaData = "";
                String bodyHtml = "";
                // Failures inside this block are reported and written into the row's notes, and
                // the save goes on with whatever fields were set.
                try {
                    String subject =
                            EprivoApplication.isDevModeEnabled() && isDev ?
                                    "DEV" + ((int) (Math.random() * 1000)) + ": " + mEtSubject.getText().toString().trim() :
                                    mEtSubject.getText().toString().trim();
                    Timber.d("Marker C:   14");
                    eprivoSMTPMessage.setSubject(StringUtils.cleanup(subject));
                    // One timestamp serves as both the send date and the version, so each save
                    // gets a new version.
                    eprivoSMTPMessage.setSendDate(new Date(ts));
                    eprivoSMTPMessage.setVersion(String.valueOf(ts));
                    eprivoSMTPMessage.setSendMode((isSendModePrivate() ? SendMode.PRIVATE : SendMode.NOT_PRIVATE).name());
                    List<EprivoContactEntry> autheticatedContacts = new ArrayList<>();
                    // The fields are built in BCC, TO, CC order, and each call receives the
                    // entries produced for the earlier fields; CC entries are never added to that
                    // list.
                    RealmList<EprivoContactEntry> bccRecepients = mMailRecipientsView.generateContacts(
                            MailRecipientsView.Type.BCC, bgRealm, autheticatedContacts);
                    autheticatedContacts.addAll(bccRecepients);
                    RealmList<EprivoContactEntry> toRecepients = mMailRecipientsView.generateContacts(
                            MailRecipientsView.Type.TO, bgRealm, autheticatedContacts);
                    autheticatedContacts.addAll(toRecepients);
                    RealmList<EprivoContactEntry> ccRecepients = mMailRecipientsView.generateContacts(
                            MailRecipientsView.Type.CC, bgRealm, autheticatedContacts);
                    eprivoSMTPMessage.setToRecipients(toRecepients);
                    eprivoSMTPMessage.setCcRecipients(ccRecepients);
                    eprivoSMTPMessage.setBccRecipients(bccRecepients);
                    Timber.d("Marker C:   15");
                    // Invitation messages store the Eprivo IDs of BCC and TO recipients only,
                    // since CC entries were not collected.
                    if (mIsInvitationEmail) {
                        messageSendOptions.setInvitationEmail(true);
                        List<String> eprivoMails = new ArrayList<>();
                        for (EprivoContactEntry eprivoContactEntry : autheticatedContacts) {
                            eprivoMails.add(eprivoContactEntry.getEprivoID());
                        }
                        messageSendOptions.setRecipientsEmailAddresses(eprivoMails);
                    } else {
                        messageSendOptions.setInvitationEmail(false);
                    }
                    Timber.d("Marker C:   16");
                    // Only private messages keep an invitee list and queue non-Eprivo recipients
                    // for invitation; otherwise the list is cleared.
                    if (isSendModePrivate()) {
                        eprivoSMTPMessage.setInviteeList(mMailRecipientsView.serializeInvitees());
                        List<Contact> invitableContacts = mMailRecipientsView.getNonEprivoRecipients();
                        for (Contact contact : invitableContacts) {
                            mEprivoContactManager.addContactToBeInvited(bgRealm, contact);
                        }
                    } else {
                        eprivoSMTPMessage.setInviteeList("");
                    }
                    Timber.d("Marker C:   17");
                    eprivoSMTPMessage.initWith(isSendModePrivate() ? mMessagePrivacyFeatures : MessagePrivacyFeatures.noFeatures());
                    Timber.d("Marker C:   18");
                    if (mCachedEprivoMessage != null) {
                        messageAttachments = mCachedEprivoMessage.toMailcoreAttachments();
                    } else {
                        messageAttachments = new ArrayList<>();
                    }
                    messageSendOptions.setPathToVoiceRecord("");
                    Timber.d("Marker C:   19");
                    // Any earlier voice-email.m4a attachment is dropped and the recording is
                    // embedded in the voice template as base64, with the typed text in place of
                    // [EPRIVO_TEXT_CONTENT]. A missing recording path gives an empty byte array.
                    if (mSendFormat == SendFormat.AUDIO && mVoiceMessageRecorder.hasRecord()) {
                        CollectionUtils.remove(messageAttachments, (attachment) ->
                                "voice-email.m4a".equals(attachment.filename()));
                        eprivoSMTPMessage.setFormat(SendFormat.AUDIO.getFormat());
                        messageSendOptions.setPathToVoiceRecord(mVoiceMessageRecorder.getLastAudioDestination());
                        byte[] byteData = !TextUtils.isEmpty(messageSendOptions.getPathToVoiceRecord()) ?
                                FileUtils.getRawFileData(messageSendOptions.getPathToVoiceRecord()) : new byte[0];
                        String voiceBody = FileUtils.readRawFilecontent(this, R.raw.voice_message_template);
                        bodyHtml = voiceBody.replace("[BASE_64_DATA]", StringUtils.toBase64FromByteArray(byteData));
                        Timber.d("Marker C:   20");
                        bodyHtml = bodyHtml.replace("[EPRIVO_TEXT_CONTENT]", mRichEditor.getHtml());
                        Timber.d("Marker C:   21");
                    } else {
                        bodyHtml = mRichEditor.getHtml();
                        messageSendOptions.setShowSignature(mShowSignature);
                        eprivoSMTPMessage.setFormat(SendFormat.TEXT.getFormat());
                        Timber.d("Marker C:   22");
                    }
                    // Editor HTML without the Content-Type meta tag is not yet a full document, so
                    // it is wrapped; an already wrapped body is left as is.
                    if (TextUtils.isEmpty(bodyHtml) || !bodyHtml.contains("<meta http-equiv=\"Content-Type\"")) {
                        // not yet a complete html document
                        bodyHtml = MessageBuildUtils.wrapMessageBody(MessageComposeActivity.this, bodyHtml);
                    }

                    // A note is stored only in private mode and when the box is checked or
                    // non-Eprivo recipients exist. SMS sending is requested when valid contacts
                    // have phone numbers, and an open note editor is committed only on explicit
                    // save or send.
                    if (isSendModePrivate() && (mAddPersonalNoteCB.isChecked() || mMailRecipientsView.hasNonEprivoRecipients())) {
                        Timber.d("Marker C:   23");
                        eprivoSMTPMessage.setDidAddPersonalNote(true);
                        messageSendOptions.setSendSMS(mMailRecipientsView.hasValidContactsWithPhoneNumber());
                        messageSendOptions.setPersonalnoteShareMode(mPersonalNoteShareMode);
                        if (mPersonalNoteContainer.getVisibility() == View.VISIBLE && isSendEmailTriggered) {
                            onSavePersonalNote();
                        }
                        String clearTextSMSMessage = getPersonalNote();

                        // A note longer than 300 characters is cut with substring(0, 299), so a
                        // 320-character note keeps its first 299 characters.
                        if (!TextUtils.isEmpty(clearTextSMSMessage) && clearTextSMSMessage.length() > 300) {
                            clearTextSMSMessage = clearTextSMSMessage.substring(0, 299);
                        }
                        eprivoSMTPMessage.setPersonalNoteText(clearTextSMSMessage);
                        if (mSaveDefaultPersonalNoteCb.isChecked()) {
                            mAppSetting.setDefaultPersonalNote(clearTextSMSMessage);
                            EprivoPreferences.getInstance().saveAppSetting(mAppSetting);
                        }
                        Timber.d("Marker C:   24");
                    } else {
                        eprivoSMTPMessage.setDidAddPersonalNote(false);
                        eprivoSMTPMessage.setPersonalNoteText(null);
                        messageSendOptions.setPersonalnoteShareMode("");
                        messageSendOptions.setSendSMS(false);
                        Timber.d("Marker C:   25");
                    }
                    // Editable history is stored as HTML in the send options, and its inline
                    // images go out as extra attachments.
                    if (mMessageReferenceView != null && mMessageReferenceView.isHistoryEditable()) {
                        String htmlContent = mMessageReferenceView.getHtmlContent();
                        if (!TextUtils.isEmpty(htmlContent)) {
                            messageSendOptions.setHistoryHtml(htmlContent);
                            messageSendOptions.setHistoryEditable(mMessageReferenceView.isHistoryEditable());
                        }
                        List<ParsedEprivoMessage.Attachment> references = mMessageReferenceView.getInlineAttachments();
                        for (ParsedEprivoMessage.Attachment attachment : references) {
                            messageAttachments.add(ParsedEprivoMessage.toMailcoreAttachment(attachment));
                        }
                        Timber.d("Marker C:   26");
                    }

                    // References are inherited from the parent: its IMAP and SMTP reference lists
                    // are copied and then the parent itself is added, and In-Response-To holds its
                    // client id or identifier token.
                    if (!TextUtils.isEmpty(mReferenceMessageObjectId) && !mReferenceMessageObjectId.equals(getObjectId())) {
                        EprivoMessage referencedEprivoMessage = mEprivoMessageStoreManager.getMessage(bgRealm, mReferenceMessageObjectId, mReferenceIsImap);
                        if (referencedEprivoMessage != null) {
                            Timber.d("Marker C:   27");
                            if (referencedEprivoMessage.getReferencesIMAPMessages() != null) {
                                eprivoSMTPMessage.setReferencesIMAPMessages(
                                        new RealmList<EprivoIMAPMessage>(
                                                referencedEprivoMessage.getReferencesIMAPMessages().
                                                        toArray(new EprivoIMAPMessage[referencedEprivoMessage.getReferencesIMAPMessages().size()])));
                            }
                            if (referencedEprivoMessage.getReferencesSMTPMessages() != null) {
                                eprivoSMTPMessage.setReferencesSMTPMessages(
                                        new RealmList<EprivoSMTPMessage>(
                                                referencedEprivoMessage.getReferencesSMTPMessages().
                                                        toArray(new EprivoSMTPMessage[referencedEprivoMessage.getReferencesSMTPMessages().size()])));
                            }
                            eprivoSMTPMessage.setInResponseToMessageID(mEprivoMessageStoreManager.getClientIdOrMIT(referencedEprivoMessage));
                            eprivoSMTPMessage.setInResponseToMessageType("EprivoIMAPMessage");

                            if (referencedEprivoMessage instanceof EprivoIMAPMessage) {
                                eprivoSMTPMessage.getReferencesIMAPMessages().add((EprivoIMAPMessage) referencedEprivoMessage);
                            } else {
                                eprivoSMTPMessage.getReferencesSMTPMessages().add((EprivoSMTPMessage) referencedEprivoMessage);
                            }
                            Timber.d("Marker C:   28");
                            try {
                                // The A list is the parent's list plus the parent's valid message
                                // id, so a parent with [m1] gives [m1, parent id]. The B list is
                                // built only when the parent's is non-empty, and it appends the
                                // parent's client id B or, failing that, its client id.
                                RealmList<String> references = referencedEprivoMessage.getReferencesA();
                                if (references != null) {
                                    RealmList<String> referencesA = new RealmList<String>(references.toArray(new String[references.size()]));
                                    referencesA.add(referencedEprivoMessage.getValidMessageID());
                                    eprivoSMTPMessage.setReferencesA(referencesA);
                                }
                                references = referencedEprivoMessage.getReferencesB();
                                if (references != null && references.size() > 0) {
                                    RealmList<String> referencesB = new RealmList<String>(references.toArray(new String[references.size()]));
                                    referencesB.add(
                                            !TextUtils.isEmpty(referencedEprivoMessage.getClientMessageIDB()) ?
                                                    referencedEprivoMessage.getClientMessageIDB() :
                                                    referencedEprivoMessage.getClientMessageID());
                                    eprivoSMTPMessage.setReferencesB(referencesB);
                                }
                                Timber.d("Marker C:   29");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Verification headers, contact metadata and the send options are computed
                    // last, after every option above has been set.
                    verifications = generateVerificationHeader(bgRealm);
                    metaData = mMailRecipientsView.generateContactsMetadata();
                    eprivoSMTPMessage.setSendOptions(messageSendOptions.toJSON());
                    eprivoSMTPMessage.setSentStatus("");
                    eprivoSMTPMessage.setNotes("");
                    Timber.d("Marker C:   30");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                    eprivoSMTPMessage.setNotes("Error: " + e.getMessage());
                }
                Timber.d("Marker C:   31");
                Map<String, String> smsRecipients = mMailRecipientsView.getSMSRecipients();
                // Private messages are built encrypted; the same builder call receives the SMS
                // recipients and verification headers.
                boolean encryptResult = isSendModePrivate();
                MessageBuilder messageBuilder = EprivoMessageUtils.buildMailCoreMessage(MessageComposeActivity.this,
                        carrierAsAddress,
                        metaData,
                        eprivoSMTPMessage,
                        /* body html */
                        bodyHtml,
                        smsRecipients,
                        verifications,
                        messageAttachments,
                        /* encrypt */
                        encryptResult,
                        messageSendOptions,
                        null);
                Timber.d("Marker C:   32");
                // The plain-text rendering of the built message is stored as the summary shown in
                // lists.
                eprivoSMTPMessage.setSummary(messageBuilder.plainTextBodyRendering(false));
                Timber.d("Marker C:   33");
                byte[] data = MailCoreUtils.messageBuilderToEprivoFormat(messageBuilder);
                Timber.d("Marker C:   34");
                // The first save picks a file under the sender's Drafts path with a random UUID
                // name; every save then rewrites that same file with the new data.
                if (TextUtils.isEmpty(eprivoSMTPMessage.getOriginalEmailFilePath())) {
                    String path = EprivoMessageUtils.generateAttachmentPath(mUserManager.getUserData().getEprivoID(),
                            carrierAsAddress.mailbox(), "Drafts");
                    final String originalEMLName = UUID.randomUUID().toString();
                    eprivoSMTPMessage.setOriginalEmailFilePath(FileUtils.saveExternalFileData(mContext, path, originalEMLName, data));
                }
                Timber.d("Marker C:   35");
                FileUtils.saveFileData(MessageComposeActivity.this, eprivoSMTPMessage.getOriginalEmailFilePath(), data);
                Timber.d("Marker C:   36");
                //setting carriers
                eprivoSMTPMessage.setFragmentACarrierId(selectedCarrierId);
                // A B carrier is stored only for accounts that use physical separation.
                if (userAccount != null && userAccount.isUsePhysicalSeparation()) {
                    eprivoSMTPMessage.setFragmentBCarrierId(userAccount.getCarrierB());
                }
                Timber.d("Marker C:   37");
                // The managed copy replaces the local reference, so the status change below
                // applies to the stored row.
                eprivoSMTPMessage = bgRealm.copyToRealm(eprivoSMTPMessage);
                Timber.d("Marker C:   38");
                // After sending has started, even a late autosave writes PROCESSING, so the send
                // status is not undone.
                eprivoSMTPMessage.setStatus(!mSendEmailStarted ? smtpStatus.getName() :
                        SMTPStatus.PROCESSING.getName());
                commitTransaction(bgRealm);
                Timber.d("Marker C:   39");
                mEprivoMessageStoreManager.createOrUpdateThread(bgRealm, eprivoSMTPMessage);
                Timber.d("Marker C:   40");
                // SAVED is set only if no edit switched the status to MODIFIED during this save;
                // after an exception it stays SAVING, so the next call rebuilds.
                synchronized (this) {
                    if (mSaveStatus == SaveStatus.SAVING) {
                        mSaveStatus = SaveStatus.SAVED;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        Timber.w("Prepare message finished: " + (System.currentTimeMillis() - ts) +
                " ms ts " + ts + " for message " + getObjectId() + " with status " + smtpStatus);
        Timber.d("Marker C:   43");
        if (EprivoApplication.isDevModeEnabled()) {
            runOnUiThread(MessageComposeActivity.this::updateUI);
        }
    }

    /**
     * Keyed by Eprivo ID across all recipient fields, so a contact present in two fields yields
     * one entry, the one from the last field visited.
     */
    private Map<String, String> generateVerificationHeader(Realm realm) {
        Map<String, String> verifications = new HashMap<>();
        for (MailRecipientsView.Type type : MailRecipientsView.Type.values()) {
            List<EprivoContactEntry> contacts = mMailRecipientsView.generateContacts(type, realm, new ArrayList<>());
            for (EprivoContactEntry contact : contacts) {
                if (contact != null) {
                    Contact.ContactVerificationHeader verificationHeader = new Contact.ContactVerificationHeader(
                            contact.getLastReceivedTS(), contact.getLastSentTS());
                    verifications.put(contact.getEprivoID(), verificationHeader.toJson());
                }
            }
        }
        return verifications;
    }

    /**
     * Also called from prepareMessage on a background thread, so the view updates are posted to
     * the UI thread. The default-note checkbox is cleared after storing, so the default is written
     * once.
     */
    @OnClick(R.id.tv_save_personal_note_button)
    void onSavePersonalNote() {
        if (mSaveDefaultPersonalNoteCb.isChecked()) {
            mAppSetting.setDefaultPersonalNote(mPersonlNoteEditText.getText().toString());
            EprivoPreferences.getInstance().saveAppSetting(mAppSetting);
            mSaveDefaultPersonalNoteCb.setChecked(false);
        }
        runOnUiThread(() -> {
            updatePersonalNoteSummary();
            setPersonalNoteEditMode(false);
        });

    }

    /**
     * Tapping the summary opens the editor when notes are on; when the box is visible but
     * unchecked, it checks it instead.
     */
    @OnClick({R.id.tv_personal_note_summary, R.id.ll_personal_note_summary})
    void onPersonalNoteEdit() {
        if (mAddPersonalNoteCB.isChecked()) {
            setPersonalNoteEditMode(true);
        } else if (mAddPersonalNoteCB.getVisibility() == View.VISIBLE) {
            mAddPersonalNoteCB.setChecked(true);
        }
    }

    /**
     * Clipboard errors are printed rather than shown to the user.
     */
    @OnClick(R.id.tv_web_code)
    void onCopyWebCode() {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(getString(R.string.web_authentication_code), mWebCode);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, R.string.message_code_copied, Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the send-method picker with the current code and mode; the choice returns through
     * onShareClicked.
     */
    @OnClick(R.id.ll_personal_note_send_method_container)
    void onSelectSendMethodClicked() {
        ShareWebAuthenticationCodeFragment dialogFragment = ShareWebAuthenticationCodeFragment.newInstance(getSelectedCarrierId(), "MODE_SELECT_OPTIONS_ON_COMPOSE", mWebCode, mPersonalNoteShareMode, getObjectId(), null, "");
        showDialog(dialogFragment);
    }

    /**
     * The label comes from the webcode_options array at the index of the mode in
     * MessageSendOptions.getSendOptions(); the second option shows the second description. An
     * empty mode is stored without changing the label.
     */
    void updatePersonalNoteShareMode(String shareMode) {
        mPersonalNoteShareMode = shareMode;
        if (!TextUtils.isEmpty(mPersonalNoteShareMode)) {
            String[] shareOptions = MessageSendOptions.getSendOptions();
            String[] shareOptionDescriptions =
                    getResources().getStringArray(R.array.webcode_options);
            int pos = ArrayUtil.indexOf(mPersonalNoteShareMode, shareOptions);
            mPersonalNoteShareModeTV.setText(shareOptionDescriptions[pos]);
            onMessageChanged();
        }
    }

    /**
     * An empty option means nothing was chosen, so the info dialog is shown instead.
     */
    @Override
    public void onShareClicked(String shareTarget, String selectedShareOption, String sms, Intent intent) {
        if (!TextUtils.isEmpty(selectedShareOption)) {
            updatePersonalNoteShareMode(selectedShareOption);
        } else {
            onInfoClicked(mPersonalNoteShareModeTV);
        }
    }

    /**
     * The summary changes only for non-empty text, so clearing the note keeps the previous
     * summary.
     */
    private void updatePersonalNoteSummary() {
        String smsMessage = mPersonlNoteEditText.getText().toString();
        if (!TextUtils.isEmpty(smsMessage)) {
            mPersonalNoteSummary.setText(smsMessage);
        }
    }

    /**
     * In edit mode the raw text is used; otherwise the trimmed summary, which may hold text that
     * was never saved.
     */
    private String getPersonalNote() {
        if (isInPersonalNoteEditMode()) {
            return mPersonlNoteEditText.getText().toString();
        } else {
            return !TextUtils.isEmpty(mPersonalNoteSummary.getText().toString()) ? mPersonalNoteSummary.getText().toString().trim() : "";
        }
    }

    /**
     * Edit mode is recorded only as the visibility of the note container, and other methods read
     * it back from there.
     */
    private boolean isInPersonalNoteEditMode() {
        return mPersonalNoteContainer.getVisibility() == View.VISIBLE;
    }

    private void setPersonalNoteEditMode(boolean isEditMode) {
        mPersonalNoteSummaryContainer.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        mPersonalNoteContainer.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        if (isEditMode) {
            mPersonalNoteSectionContainer.setBackgroundColor(UIUtils.getThemeColor(this, R.attr.panelBackgroundSelected));
        } else {
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            mPersonalNoteSectionContainer.setBackgroundResource(typedValue.resourceId);
        }
    }

    @OnClick({R.id.ic_personal_note, R.id.tv_sendmethod, R.id.ic_send_mode_text})
    void onInfoClicked(View view) {
        EprivoAlertDialogFactory.personalNoteInfo(this, view);
    }

    /**
     * Frees the editor WebView's cache and passes the trim level to each history view; errors are
     * ignored so trimming never crashes the screen.
     */
    @Override
    public void onTrimMemory(int level) {
        Timber.w("onTrimMemory() called with: level = [" + level + "]");
        try {
            if (mRichEditor != null) {
                mRichEditor.clearCache(true);
                mRichEditor.freeMemory();
            }
            for (int i = 0; i < mMessageHistory.getChildCount(); i++) {
                MessageReferenceView messageReferenceView = (MessageReferenceView) mMessageHistory.getChildAt(i);
                messageReferenceView.onTrimMemory(level);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onTrimMemory(level);
    }

    @OnClick(R.id.tv_subject_label)
    void onsubjectLabelClick() {
        mEtSubject.requestFocus();
    }

    /**
     * Format mode takes effect only while the editor has focus, as updateBottomBar decides.
     */
    @OnClick(R.id.btn_format)
    void onFormatButtonclicked() {
        mShowRTFormatMode = true;
        updateBottomBar();
    }

    @OnClick(R.id.ic_close_format_mode)
    void onCloseFormatButtonclicked() {
        mShowRTFormatMode = false;
        updateBottomBar();
    }

    /**
     * Flips the flag, rewrites the signature in the body and schedules an autosave, where the flag
     * is also stored in the send options.
     */
    @OnClick(R.id.btn_toggle_signature)
    void onToggleSignature() {
        mShowSignature = !mShowSignature;
        updateSignature(mSendModeIsPrivatized.isChecked() ? SendMode.PRIVATE : SendMode.NOT_PRIVATE, true, mShowSignature);
        onMessageChanged();
    }

    /**
     * With the editor focused, the bar shows either the format controls and a close button, or the
     * format button with the format selector and help icon. Without focus it shows only the
     * selector and help icon. In dev mode a dot shows mSaveStatus: success color for SAVED,
     * warning for SAVING and accent for MODIFIED.
     */
    private void updateBottomBar() {
        if (mRichEditor.isFocused()) {
            if (mShowRTFormatMode) {
                mFormatButton.setVisibility(View.GONE);
                mKnifeRichTextControlView.setVisibility(View.VISIBLE);
                mSendModeHelpIcon.setVisibility(View.GONE);
                mToggleButtonLayout.setVisibility(View.GONE);
                mCloseFormatMode.setVisibility(View.VISIBLE);
            } else {
                mFormatButton.setVisibility(View.VISIBLE);
                mKnifeRichTextControlView.setVisibility(View.GONE);
                mSendModeHelpIcon.setVisibility(View.VISIBLE);
                mToggleButtonLayout.setVisibility(View.VISIBLE);
                mCloseFormatMode.setVisibility(View.GONE);
            }
        } else {
            mFormatButton.setVisibility(View.GONE);
            mKnifeRichTextControlView.setVisibility(View.GONE);
            mSendModeHelpIcon.setVisibility(View.VISIBLE);
            mToggleButtonLayout.setVisibility(View.VISIBLE);
            mCloseFormatMode.setVisibility(View.GONE);
        }
        if (EprivoApplication.isDevModeEnabled()) {
            mSaveStatusIcon.setVisibility(mToggleButtonLayout.getVisibility());
            int colorResID = R.color.accent;
            switch (mSaveStatus) {
                case SAVED:
                    colorResID = UIUtils.getThemeDrawableFromAttr(this, R.attr.success);
                    break;
                case SAVING:
                    colorResID = R.color.warning;
                    break;
                case MODIFIED:
                    colorResID = UIUtils.getThemeDrawableFromAttr(this, R.attr.colorAccent);
                    break;
            }
            mSaveStatusIcon.setTextColor(getResources().getColor(colorResID));
        }
    }

    @OnLongClick(R.id.tv_subject_label)
    boolean onSubjectLabelLongclick() {
        if (EprivoApplication.isDevModeEnabled()) {
            prefillWithDevdata();
        }
        return true;
    }

    /**
     * Dev helper that picks a random account. With 3 accounts the value lies in [-1, 2), and the
     * int cast turns it into 0 or 1.
     */
    @OnLongClick(R.id.ll_from_container)
    boolean onFromContainer() {
        int pos = (int) (Math.random() * mFromSpinner.getAdapter().getCount() - 1);
        setFromSelection(pos);
        return true;
    }

    /**
     * The stored tag is the baseline that the spinner listener compares new positions against in
     * posHasChanged.
     */
    private void setFromSelection(int pos) {
        mFromSpinner.setSelection(pos);
        mFromSpinner.setTag(R.id.pos, pos);
    }

    public String getObjectId() {
        return mObjectId;
    }

    /**
     * Called from both the UI thread and the save threads: by initData on restore, by
     * initDataWithSMTPMessage and by prepareMessage on the first save.
     */
    public void setObjectId(String mObjectId) {
        Timber.d("setObjectId() called with: objectId = [" + mObjectId + "]");
        this.mObjectId = mObjectId;
    }

    /**
     * A full save moves MODIFIED to SAVING and then to SAVED; any edit sets MODIFIED again.
     */
    private enum SaveStatus {
        SAVED, SAVING, MODIFIED
    }
}
