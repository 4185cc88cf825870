/*
 * A compact message composer embedded in a privacy-circle screen. It hosts a rich-text editor,
 * four feature tabs (privacy, voice, attachment, personal note), attachment and inline-image
 * handling, recipient-group and subtopic pickers, and a full-screen mode. Its layout is inflated
 * asynchronously, so view-touching work is gated on mIsInitialized, and the host learns readiness
 * through OnQuickActionsListener.onInitialized. The host then calls initWithCircle and one of
 * initNewMessage, updateWithExtras or updateWithDraft. This view reports edits, expansion, send
 * format and send requests back through the same listener. Shared state includes the cached
 * ParsedEprivoMessage that owns attachments, the recipient list mSentGroup, the numeric contact
 * states that drive invitee detection, and the send-mode switch read by isSendModePrivate.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebResourceRequest;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.media.VoiceMessageRecorder;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.task.AssembleMessageContentTask;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.Contact;
import com.ixdavan.eprivo.model.MessagePrivacyFeatures;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.MessageSendOptions;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityOptions;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.message.enums.SendFormat;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.billing.SubscriptionExpirationDialogFragment;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.message.AttachmentLayout;
import com.ixdavan.eprivo.ui.message.common.MessageOptionsAdapter;
import com.ixdavan.eprivo.ui.message.common.ShareWebAuthenticationCodeFragment;
import com.ixdavan.eprivo.ui.message.compose.EprivoRichEditor;
import com.ixdavan.eprivo.ui.message.compose.MessageReferenceView;
import com.ixdavan.eprivo.ui.message.compose.PrivacyFeaturesSelectorActivity;
import com.ixdavan.eprivo.ui.message.compose.VoiceMessageView;
import com.ixdavan.eprivo.ui.message.mailbox.list.GroupSelectorBottomDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.SubtopicSelectorBottomDialogFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.s3upload.S3FileShareActivity;
import com.ixdavan.eprivo.ui.view.ExtendGridView;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.arrays.ArrayUtil;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.ui.text.edittext.RichEditorView;
import com.ixdavan.eprivo.utils.ui.text.edittext.RichTextControlView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.libmailcore.Address;
import com.libmailcore.MessageHeader;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import rx.Subscriber;

import timber.log.Timber;

public class QuickMessagingView extends LinearLayout
        implements GroupSelectorBottomDialogFragment.AccountSelectedListener,
        SubtopicSelectorBottomDialogFragment.SubtopicSelectedListener, VoiceMessageView.OnUpdateListener {

    /**
     * Tags attached to the feature tabs so the selection listener can dispatch on them;
     * updateTabLayout creates the tabs at positions 0 to 3 in exactly this order, and the
     * personal-note tab exists only in private send mode.
     */
    private enum Tab {
        PRIVACY, VOICE, ATTACHMENT, PERSONAL_NOTE
    }

    @BindView(R.id.ll_message_features_container)
    LinearLayout mMessageFeatureConatiner;

    @BindView(R.id.tab_message_features)
    TabLayout mMessageFeaturesLayout;

    @BindView(R.id.rt_voice_message_view)
    VoiceMessageView mVoiceMessageView;

    @BindView(R.id.ll_personal_note_container)
    public LinearLayout mPersonalNoteContainer;

    @BindView(R.id.cb_default_personal_note)
    public CheckBox mSaveDefaultPersonalNoteCb;

    @BindView(R.id.tv_personal_note_share_mode)
    TextView mPersonalNoteShareModeTV;

    @BindView(R.id.tv_save_personal_note_button)
    TextView mPersonalNotesaveButton;

    @BindView(R.id.cl_editor_container)
    ConstraintLayout mEditorContainer;

    @BindView(R.id.ic_add_privacy_features)
    TextView mAddPrivacyFeatureIcon;

    @BindView(R.id.ll_feature_container_attachments)
    LinearLayout mFeaturesContainerAttachments;

    @BindView(R.id.ll_feature_container_privacy)
    LinearLayout mFeaturesContainerPrivacy;

    @BindView(R.id.btn_add_attachments)
    Button mAddAttachmentsButton;

    @BindView(R.id.ll_personal_note_section_container)
    LinearLayout mPersonalNoteSectionContainer;

    @BindView(R.id.ll_personal_note_summary)
    LinearLayout mPersonalNoteSummaryContainer;
    @BindView(R.id.tv_personal_note_summary)
    TextView mPersonalNoteSummary;

    @BindView(R.id.ll_personal_note_send_method_container)
    LinearLayout mPersonalNoteSendMethodContainer;

    @BindView(R.id.tv_web_code)
    TextView mWebCodeTV;

    @BindView(R.id.ll_web_code_container)
    LinearLayout mWebCodeContainer;

    public static final int MENU_ADD_HEADS_UP = 11;
    /**
     * Passed as the second argument of the MessageOptionsAdapter built in initWithCircle.
     */
    public static final int MESSGE_PRIVACY_OPTIONS = 7;

    @BindView(R.id.ll_message_history)
    LinearLayout mMessageHistory;

    @BindView(R.id.history_divider)
    View mHistoryDivider;

    @BindView(R.id.ll_composer)
    LinearLayout mComposer;

    @BindView(R.id.tv_subtopic)
    TextView mSubtopicLabel;

    @BindView(R.id.cb_send_sms)
    public CheckBox mAddPersonalNoteCB;

    @BindView(R.id.ll_format_bar)
    LinearLayout mFormatBar;

    @BindView(R.id.ic_format)
    TextView mFormatIcon;

    @BindView(R.id.knife_ritch_text_view)
    EprivoRichEditor mRichEditor;

    @BindView(R.id.ll_composer_options)
    ConstraintLayout mComposerOptions;

    @BindView(R.id.ll_composer_options_bar)
    LinearLayout mComposerOptionsBar;

    @BindView(R.id.rt_control)
    RichTextControlView mKnifeRichTextControlView;

    @BindView(R.id.ic_close_format_mode)
    TextView mCloseFormatMode;

    @BindView(R.id.ic_close)
    TextView mCloseIcon;

    @BindView(R.id.ic_toggle_full_screen)
    TextView mExpandButton;

    @BindView(R.id.tv_from_account_text)
    TextView mFromAccountText;

    @BindView(R.id.ll_from_account_banner)
    LinearLayout mFromAccountBanner;

    @BindView(R.id.ic_composer)
    ImageView mComposerIcon;

    @BindView(R.id.ic_send_compact)
    TextView mSendCompact;

    @BindView(R.id.ll_subtopics_container)
    ConstraintLayout mSubtopicContainer;

    @BindView(R.id.ll_send_mode_container)
    LinearLayout mSendModeContainer;

    @BindView(R.id.sw_privatize)
    SwitchCompat mSendModeIsPrivatized;

    @BindView(R.id.tv_message_warning)
    TextView mMessageWarning;

    @BindView(R.id.ll_features_container)
    ConstraintLayout mFeatureContainer;

    @BindView(R.id.gv_special_privacy)
    ExtendGridView mSpecialPrivacyView;

    @BindView(R.id.btn_add_special_features)
    Button mAddSpecialPrivacyFeatures;

    @BindView(R.id.attachment_layout)
    AttachmentLayout mAttachmentLayout;

    @BindView(R.id.tv_group_selector)
    TextView mGroupSelector;

    @BindView(R.id.tv_subtopic_selector)
    TextView mSubtopicSelector;

    @BindView(R.id.ic_key_summry)
    ImageView mKeySummary;

    @BindView(R.id.ic_s3_upload)
    View mIcS3Upload;

    @BindView(R.id.ll_action_item_container)
    LinearLayout mActionItemContainer;

    @BindView(R.id.et_sms_message)
    EditText mPersonlNoteEditText;

    @Inject
    EprivoContactManager mEprivoContactManager;

    @Inject
    VoiceMessageRecorder mVoiceMessageRecorder;

    /**
     * Created by displayReferences and null until that method runs with a non-null history
     * container.
     */
    private MessageReferenceView mMessageReferenceView;

    /**
     * Null until initWithCircle runs; updateUI checks for null, but updateWith dereferences it
     * directly, so updateWith must only be called after initWithCircle.
     */
    private MessageOptionsAdapter mSpecialPrivacyAdapter;

    private boolean mIsInitialized;
    /**
     * Toggled by the format and close-format buttons and read only by updateFormatBar.
     */
    private boolean mShowRTFormatMode = false;
    /**
     * Holds the message being composed and owns its attachment list. It is null until
     * initNewMessage or updateWithDraft runs, and setAttachment and the attachment-layout
     * callbacks dereference it without checking.
     */
    private ParsedEprivoMessage mCachedEprivoMessage;
    /**
     * Replaced wholesale by updateWith and updateWithDraft, but initWithCircle updates this same
     * instance in place before handing it to the adapter.
     */
    private MessagePrivacyFeatures mMessagePrivacyFeatures = MessagePrivacyFeatures.noFeatures();
    /**
     * True while the view is re-parented into the activity's main container by onToggleFullScreen;
     * onStop and the editor focus listener both read it.
     */
    private boolean mIsFullScreen;
    /**
     * Guards expandEditor and collapseEditor so each runs its layout changes only on an actual
     * state change.
     */
    private boolean mIsExpanded;
    private String mSubtopic;
    private List<Contact> mContacts;
    /**
     * Shown in the web-code row once invitees exist, copied by onCopyWebCode and passed to the
     * send-method dialog; set from outside through setWebCode.
     */
    private String mWebCode = "";
    private ActivityCircle mActivityCircle;
    /**
     * Email addresses the message goes to. The methods here always reassign the whole list rather
     * than editing it, and getSelectedMembers returns a deduplicated copy.
     */
    private List<String> mSentGroup = new ArrayList<>();
    /**
     * Wall-clock time of the last initNewMessage call, exposed through getLastNewMessage.
     */
    private long mLastNewMessage;
    /**
     * One of the keys returned by MessageSendOptions.getSendOptions, or empty;
     * updatePersonalNoteShareMode maps it to a display label.
     */
    public String mPersonalNoteShareMode;

    @Inject
    CarrierManager mCarrierManager;

    @Inject
    UserManager mUserManager;

    Context mContext;

    OnQuickActionsListener mOnQuickActionsListener;
    /**
     * The last circle options applied; its version decides whether a newer options payload may
     * overwrite the selected members and subtopic.
     */
    private ActivityOptions mActivityOptions;

    /**
     * Each constructor keeps the context for theme lookups, clipboard access and toasts, then
     * starts the deferred setup in initUI.
     */
    public QuickMessagingView(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public QuickMessagingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public QuickMessagingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initUI();
    }

    /**
     * Injects the managers right away but defers inflation, view binding and listener wiring to a
     * main-thread callback; until that callback runs, bound views are null and isSendModePrivate
     * reports false.
     */
    private void initUI() {
        EprivoApplication.component().inject(this);

        // Inflation runs 1 ms later on the main thread rather than inside the constructor, so
        // callers must wait for onInitialized before touching views.
        RxManager.executeLaterOnMain(1, TimeUnit.MILLISECONDS, v -> {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.quick_messaging_view_layout, this);
            ButterKnife.bind(this);
            
            // Tablet layouts get the panel background on the action row and a rounded themed
            // background on the editor container.
            if (getResources().getBoolean(R.bool.isTablet)) {
                mActionItemContainer.setBackgroundColor(UIUtils.getThemeColor(getContext(), R.attr.panelBackground));
                mEditorContainer.setBackground(getResources().getDrawable(UIUtils.getThemeDrawableFromAttr(getBaseActivity(), R.attr.buttonLabelRounded_big)));
            }

            mAttachmentLayout.setMode(AttachmentLayout.Mode.COMPOSE);
            // Keeps the cached message, the editor's inline images and the attachment strip
            // consistent whenever the user removes an attachment or moves one between inline and
            // attached.
            mAttachmentLayout.setAttachmentEventListener(new AttachmentLayout.AttachmentEventListener() {
                @Override
                public void onAttachmentRemoved(ParsedEprivoMessage.Attachment attachment) {
                    // The cached message owns the list, so removing it here drops the attachment
                    // from what is sent; an attachment with a cid also has its image element
                    // removed from the editor.
                    mCachedEprivoMessage.getAttachments().remove(attachment);
                    if (!TextUtils.isEmpty(attachment.getCid())) {
                        mRichEditor.removeImage(attachment.getCid());
                    }
                    if (getOnQuickActionsListener() != null) {
                        getOnQuickActionsListener().onAttachmentRemoved();
                    }
                    updateUI();
                }

                @Override
                public void onMoveAsInlineRequested(ParsedEprivoMessage.Attachment attachment) {
                    // Reuses the existing cid when present, otherwise generates a random UUID so
                    // the editor's img reference and the inline attachment can be matched later.
                    String cid = TextUtils.isEmpty(attachment.getCid()) ? UUID.randomUUID().toString() : attachment.getCid();

                    // Attachments held only as a file path are read back from disk before being
                    // re-added inline.
                    byte[] rawData = attachment.data != null ? attachment.data : FileUtils.getRawFileData(attachment.getFilePath());

                    // setInlineAttachment adds a new inline copy to the cached message, so the
                    // original entry is removed afterwards to avoid sending the bytes twice.
                    attachment.setInline(true);
                    setInlineAttachment(cid, rawData, attachment.name, true);
                    mCachedEprivoMessage.getAttachments().remove(attachment);
                    mAttachmentLayout.setAndFilterAttachments(mCachedEprivoMessage.getAttachments());
                    onMessageChanged();
                }

                @Override
                public void onMoveAsAttachmentRequested(ParsedEprivoMessage.Attachment attachment) {
                    // Moving back to an attachment keeps the same list entry and only flips its
                    // inline flag, then refreshes the strip from the cached list so the entry
                    // shows again.
                    String cid = attachment.getCid();
                    mRichEditor.removeImage(cid);
                    attachment.setInline(false);
                    mAttachmentLayout.setAndFilterAttachments(mCachedEprivoMessage.getAttachments());
                    onMessageChanged();
                }

                @Override
                public void onAddAttachmentRequested() {
                    onAttachmentAdd();
                }
            });
            // Focus or full-screen mode expands the editor; losing focus collapses it unless the
            // personal note is being edited, so opening the note editor does not shrink the
            // composer underneath.
            mRichEditor.setOnFocusChangeListener((v1, hasFocus) -> {
                if (hasFocus || mIsFullScreen) {
                    expandEditor(true);
                } else {
                    if (!isInPersonalNoteEditMode()) {
                        collapseEditor(false);
                    }
                }
                updateUI();
            });
            // The control view is bound with the default hint; displayReferences swaps the hint
            // when a referenced message is shown.
            mKnifeRichTextControlView.bindEditor(mRichEditor, getContext().getString(R.string.privacy_circle_message_hint));

            int padding3dp = UIUtils.dpToPx(3);
            int padding2dp = UIUtils.dpToPx(2);
            mRichEditor.setPadding(padding2dp, padding3dp, padding2dp, padding3dp);

            // Theme colours are only applied when the context is a BaseActivity, since
            // getBaseActivity casts unconditionally.
            if (mContext instanceof BaseActivity) {
                mRichEditor.setBackgroundColor(UIUtils.getThemeColor(getBaseActivity(), R.attr.backgroundColor));
                mRichEditor.setEditorFontColor(UIUtils.getThemeColor(getBaseActivity(), android.R.attr.textColorPrimary));
                int defaultTheme = ((BaseActivity)mContext).getDefaultTheme();

                // Force-dark is applied to the editor's WebView settings only when the activity's
                // default theme is 1 and the WebView build supports the FORCE_DARK feature.
                if (defaultTheme  == 1 && WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    WebSettingsCompat.setForceDark(mRichEditor.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                }
            }
            
            // The flag is set before notifying the host so that any updateUI the host triggers
            // from onInitialized is not skipped.
            mIsInitialized = true;
            if (getOnQuickActionsListener() != null) {
                getOnQuickActionsListener().onInitialized();
            }

            // Dispatches tab selection by its Tab tag; selecting any tab also leaves personal-note
            // edit mode so the composer becomes visible again.
            mMessageFeaturesLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    Timber.d("onTabSelected() called with: tab = [" + tab + "]");
                    Object tabTag = tab.getTag();
                    if (tabTag instanceof Tab) {
                        handleOnTabSelected((Tab) tabTag);
                    }
                    if (isInPersonalNoteEditMode()) {
                        setPersonalNoteEditMode(false);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Toggling the personal-note checkbox leaves edit mode, shows or hides the summary,
            // and keeps the send-method row's space reserved (INVISIBLE rather than GONE) when
            // unchecked.
            mAddPersonalNoteCB.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                setPersonalNoteEditMode(false);
                mPersonalNoteSummaryContainer.setVisibility(isChecked ? VISIBLE : GONE);
                mPersonalNoteSendMethodContainer.setVisibility(isChecked ? VISIBLE : INVISIBLE);
                onMessageChanged();
                updateUI();
            });

            // The S3 upload icon starts visible because the editor starts collapsed; expandEditor
            // hides it again.
            mIcS3Upload.setVisibility(VISIBLE);
            updateUI();
        });
    }

    /**
     * Hides all four tab panels first so exactly one is visible after the switch.
     */
    private void handleOnTabSelected(Tab tab) {
        mFeaturesContainerPrivacy.setVisibility(GONE);
        mVoiceMessageView.setVisibility(GONE);
        mFeaturesContainerAttachments.setVisibility(GONE);
        mPersonalNoteSectionContainer.setVisibility(GONE);
        switch (tab) {
            case PRIVACY:
                mFeaturesContainerPrivacy.setVisibility(VISIBLE);
                break;
            case VOICE:
                enableVoiceMode();
                break;
            case ATTACHMENT:
                mFeaturesContainerAttachments.setVisibility(VISIBLE);
                // The add-attachments button only appears while the strip is empty; once something
                // is attached, the strip's own add action is used.
                mAddAttachmentsButton.setVisibility(mAttachmentLayout.getAttachments().size() == 0 ? VISIBLE : GONE);
                break;
            case PERSONAL_NOTE:
                mPersonalNoteSectionContainer.setVisibility(VISIBLE);
                // Refreshes the note tab's sub-views so the checkbox, summary and web-code rows
                // match the current invitee state when the panel opens.
                updateTabLayout();
                break;
        }
    }

    /**
     * Binds the view to a circle: it sets the default send mode, merges circle privacy defaults
     * into the features, builds the feature grid, converts circle members into contacts, and
     * applies the circle's selected members. It must run after initialization, since it touches
     * bound views.
     */
    public void initWithCircle(ActivityCircle activityCircle) {
        Timber.d("initWithCircle() called with: privacyCircle = [" + activityCircle + "]");

        this.mActivityCircle = activityCircle;
        // The switch is set before its listener is attached, so this initial value does not run
        // handleSendModeSwitch or its permission and carrier checks.
        this.mSendModeIsPrivatized.setChecked(activityCircle.isPrivateByDefault());
        mMessagePrivacyFeatures.update(activityCircle);
        mSpecialPrivacyAdapter = new MessageOptionsAdapter(getContext(), MESSGE_PRIVACY_OPTIONS, mMessagePrivacyFeatures, false, false);
        mSpecialPrivacyAdapter.setPrivacyFeatures(mMessagePrivacyFeatures);
        mSpecialPrivacyView.setAdapter(mSpecialPrivacyAdapter);
        mSpecialPrivacyView.setOnItemClickListener((parent, view, position, id) -> onAddPrivacyFeatures());
        // Every later user toggle runs handleSendModeSwitch with isEnteredByUser true, which
        // allows the primary-carrier dialog.
        mSendModeIsPrivatized.setOnCheckedChangeListener((buttonView, isChecked) -> handleSendModeSwitch(isChecked, true));

        this.mContacts = mEprivoContactManager.toContactListFromEprivoContacts(activityCircle.getMembers(), true, false);
        updateSelectedMembers(activityCircle);
        updateUI();
    }

    /**
     * Applies circle options only when they are newer than the ones already applied, then starts a
     * lookup for every contact whose state is still 0.
     */
    private void updateSelectedMembers(ActivityCircle activityCircle) {
        ActivityOptions activityOptions = ActivityOptions.fromJSON(activityCircle.getOptions());
        boolean doUpdate = false;
        if (activityOptions != null) {
            // For example, with stored options at version 3, incoming version 4 triggers an update
            // while another version 3 does not; the first options ever seen always update.
            doUpdate = mActivityOptions == null || mActivityOptions.getVersion() < activityOptions.getVersion();
            mActivityOptions = activityOptions;
        }
        if (doUpdate) {
            boolean hasSelectedMembers = !CollectionUtils.isEmpty(activityOptions.getSelectedMembers());
            boolean allSelectedAreMembersOwnAccounts = true;
            ArrayList<String> potentialFromAccount = activityCircle.getPotentialFromAccounts(mUserManager);
            if (hasSelectedMembers) {
                for (String member : activityOptions.getSelectedMembers()) {
                    if (!potentialFromAccount.contains(member)) {
                        allSelectedAreMembersOwnAccounts = false;
                    }
                }
            }
            // When nothing is selected, or every selected address is one of the user's own
            // possible sender accounts, the message goes to all circle members instead.
            if (!hasSelectedMembers || allSelectedAreMembersOwnAccounts) {
                mSentGroup = mEprivoContactManager.extractAddresses(activityCircle.getMembers());
            } else {
                mSentGroup = activityOptions.getSelectedMembers();
            }
            mSubtopic = activityOptions.getSelectedSubtopic();
        }
        for (Contact contact : mContacts) {
            // State 0 contacts are queried; in dev mode with ALWAYS_FETCH_RECIPIENTS every contact
            // is re-queried on each call, including from onResume.
            if (contact.getState() == 0 || (EprivoApplication.isDevModeEnabled() && AppConstant.ALWAYS_FETCH_RECIPIENTS)) {
                queryContact(contact);
            }
        }
    }

    /**
     * Re-attaches the voice recorder to the outgoing message when an id is given, and re-applies
     * circle options so a newer options version picked up while paused takes effect.
     */
    public void onResume(String outGoingMessageId) {
        Timber.d("onResume() called with: objectId = [" + outGoingMessageId + "]");
        if (!TextUtils.isEmpty(outGoingMessageId)) {
            mVoiceMessageRecorder.initWith(outGoingMessageId);
        }
        if (getActivityCircle() != null) {
            updateSelectedMembers(getActivityCircle());
        }
    }

    /**
     * Leaving full-screen on stop moves the view back into its normal parent before the activity
     * is stopped.
     */
    public void onStop() {
        if (mIsFullScreen){
            onToggleFullScreen();
        }
    }

    public void onPause() {
        UIUtils.hideKeyboard(this);
    }

    /**
     * Marks the contact with state 2 before querying, then sets state 3 when the query succeeds
     * with an empty list; on error the state stays 2 and the stack trace is printed. The lookup
     * depends on the current send mode.
     */
    private void queryContact(Contact contact) {
        contact.setState(2);
        mEprivoContactManager.queryContact(contact,
                new CallbackSubscriber<List<EprivoContactEntry>>() {
                @Override
                public void onResult(List<EprivoContactEntry> eprivoContactEntries, Throwable e) {
                    if (e == null) {
                        if (eprivoContactEntries != null && eprivoContactEntries.size() == 0) {
                            contact.setState(3);
                        }
                        updateUI();
                    } else {
                        e.printStackTrace();
                    }
                }
            }, isSendModePrivate());
    }

    /**
     * Recomputes visible state from fields: size warning, privacy-feature grid, voice view, group
     * label, attachment button, subtopic row, and finally the tab bar. Returns immediately until
     * initialization finishes.
     */
    public void updateUI() {
        if (!mIsInitialized) {
            return;
        }

        mMessageWarning.setVisibility(mAttachmentLayout.isTotalSizeExceeded() ? VISIBLE : GONE);

        if (mSpecialPrivacyAdapter != null) {
            // With one selected feature, both the grid and the add button show; with two the add
            // button hides. Public mode hides all three controls.
            mSpecialPrivacyView.setVisibility(isSendModePrivate() && mSpecialPrivacyAdapter.getCount() != 0 ? VISIBLE : GONE);
            mAddSpecialPrivacyFeatures.setVisibility(isSendModePrivate() && mSpecialPrivacyAdapter.getCount() < 2 ? VISIBLE : GONE);
            mAddPrivacyFeatureIcon.setVisibility(isSendModePrivate() ? VISIBLE : GONE);
        }

        mVoiceMessageView.updateUI();

        ActivityCircle circle = getActivityCircle();
        int placeholder = R.string.group_tag_all;
        if (circle != null) {
            // The group label reads the selected-members tag only when the circle classifies the
            // union of selected members and the user's accounts as SELECTED; everything else shows
            // the all-members label. mOnQuickActionsListener must be set once a circle is bound.
            ActivityCircle.MembersGroupTag tag = circle.getGroup(getAllMembersWithFromAccounts(),
                    mOnQuickActionsListener.getFromAddress(),
                    null);
            switch (tag) {
                case SELECTED:
                    placeholder = R.string.group_tag_selected;
                    break;
                default:
                    break;
            }
        }
        mGroupSelector.setText(getResources().getString(placeholder) + " " + getResources().getString(R.string.faw_caret_down));
        mAddAttachmentsButton.setVisibility(mAttachmentLayout.getAttachments().size() > 0 ? GONE : VISIBLE);

        // The subtopic row appears only while the editor is expanded and a subtopic is set; the
        // selector text is refreshed in either case.
        if (!TextUtils.isEmpty(mSubtopic) && isExpanded()) {
            mSubtopicContainer.setVisibility(VISIBLE);
            mSubtopicLabel.setText(String.format("%s: %s", getResources().getString(R.string.subtopic_tag),
                    mSubtopic));
        } else {
            mSubtopicContainer.setVisibility(GONE);
        }
        updateWithSubtopic(mSubtopic);

        updateTabLayout();
    }

    /**
     * Creates each tab lazily at a fixed index with its Tab tag, then refreshes icons and badges.
     * The personal-note tab at index 3 is added only in private mode and removed otherwise.
     */
    private void updateTabLayout() {

        // Privacy Tab
        TabLayout.Tab privacyTab = mMessageFeaturesLayout.getTabAt(0);
        if (privacyTab == null) {
            privacyTab = mMessageFeaturesLayout.newTab();
            privacyTab.setTag(Tab.PRIVACY);
            mMessageFeaturesLayout.addTab(privacyTab, 0);
        }
        privacyTab.setIcon(UIUtils.getThemeDrawableFromAttr(getBaseActivity(), isSendModePrivate() ? R.attr.ic_private_message : R.attr.ic_non_private));

        // Voice Tab
        TabLayout.Tab voiceTab = mMessageFeaturesLayout.getTabAt(1);
        if (voiceTab == null) {
            voiceTab = mMessageFeaturesLayout.newTab();
            voiceTab.setTag(Tab.VOICE);
            mMessageFeaturesLayout.addTab(voiceTab, 1);
        }
        // The voice icon shows a finished recording only when one exists and recording has
        // stopped; during recording a plain badge is shown instead.
        voiceTab.setIcon(UIUtils.getThemeDrawableFromAttr(getBaseActivity(), mVoiceMessageRecorder.hasRecord() && !mVoiceMessageRecorder.isRecording() ? R.attr.ic_voice_with_record : R.attr.ic_voice_no_record));
        if (mVoiceMessageRecorder.isRecording()) {
            voiceTab.getOrCreateBadge();
        } else {
            voiceTab.removeBadge();
        }

        // Attachement Tab
        TabLayout.Tab attachmentTab = mMessageFeaturesLayout.getTabAt(2);
        if (attachmentTab == null) {
            attachmentTab = mMessageFeaturesLayout.newTab();
            attachmentTab.setTag(Tab.ATTACHMENT);
            mMessageFeaturesLayout.addTab(attachmentTab, 2);
        }
        attachmentTab.setIcon(UIUtils.getThemeDrawableFromAttr(getBaseActivity(), R.attr.ic_attachment_add_small));
        // The attachment badge shows the attachment count, for example 2 after two files are
        // added, and is removed at zero.
        if (mAttachmentLayout.getAttachments().size() > 0) {
            attachmentTab.getOrCreateBadge().setNumber(mAttachmentLayout.getAttachments().size());
        } else {
            attachmentTab.removeBadge();
        }

        // Personal Note Tab
        TabLayout.Tab personalNoteTab = mMessageFeaturesLayout.getTabAt(3);
        if (isSendModePrivate()) {
            if (personalNoteTab == null) {
                personalNoteTab = mMessageFeaturesLayout.newTab();
                personalNoteTab.setTag(Tab.PERSONAL_NOTE);
                mMessageFeaturesLayout.addTab(personalNoteTab, 3);
            }
            boolean hasInvitees = hasInvitees();
            personalNoteTab.setIcon(UIUtils.getThemeDrawableFromAttr(getBaseActivity(), (hasInvitees || mAddPersonalNoteCB.isChecked() ? R.attr.ic_sms_feature_checked : R.attr.ic_sms_feature)));
            // Once any selected recipient is an invitee (state 3), the note becomes mandatory: the
            // checkbox is hidden and forced on, and the web code and key summary are shown.
            if (hasInvitees) {
                mAddPersonalNoteCB.setVisibility(GONE);
                mAddPersonalNoteCB.setChecked(true);
                mPersonalNoteSummaryContainer.setVisibility(VISIBLE);
                mWebCodeContainer.setVisibility(VISIBLE);
                mKeySummary.setVisibility(VISIBLE);
                mWebCodeTV.setText(mWebCode);
                // Re-applying the current mode refreshes the summary and editor visibility and the
                // section background without changing the mode.
                setPersonalNoteEditMode(isInPersonalNoteEditMode());
                mPersonalNoteSendMethodContainer.setVisibility(VISIBLE);
            } else {
                mAddPersonalNoteCB.setVisibility(VISIBLE);
                // Without invitees, the summary shows only when the note is enabled and not being
                // edited.
                mPersonalNoteSummaryContainer.setVisibility(
                        mAddPersonalNoteCB.isChecked() && mPersonalNoteContainer.getVisibility() != VISIBLE
                                ? VISIBLE : GONE);
                mPersonalNoteSendMethodContainer.setVisibility(mAddPersonalNoteCB.isChecked() ? VISIBLE : INVISIBLE);
                mWebCodeContainer.setVisibility(GONE);
                mKeySummary.setVisibility(GONE);
            }
        } else {
            if (personalNoteTab != null) {
                mMessageFeaturesLayout.removeTab(personalNoteTab);
            }
        }
    }

    /**
     * Returns a fresh deduplicated list of the selected members plus every possible sender account
     * of the circle not already in it; because getSelectedMembers copies, mSentGroup itself is not
     * changed. Requires a bound circle.
     */
    private List<String> getAllMembersWithFromAccounts() {
        List<String> allMembers = getSelectedMembers();
        ArrayList<String> potentialFromAccount = mActivityCircle.getPotentialFromAccounts(mUserManager);
        for (String account : potentialFromAccount) {
            if (!allMembers.contains(account)) {
                allMembers.add(account);
            }
        }
        return allMembers;
    }

    /**
     * Starts a fresh message, then restores attachments and body text passed in a bundle, and
     * clears the subtopic.
     */
    public void updateWithExtras(Bundle savedState) {
        // Passing true collapses the editor and hides the keyboard before restoring content.
        initNewMessage(true);
        if (savedState.containsKey("KEY_ATTACHMENT")) {
            try {
                final String json = savedState.getString("KEY_ATTACHMENT");
                Type listType = new TypeToken<List<ParsedEprivoMessage.Attachment>>() {
                }.getType();

                final List<ParsedEprivoMessage.Attachment> attachments = EprivoUtils.getGson().fromJson(json, listType);
                // Attachments are applied 2 seconds later on the main thread, so the
                // onMessageChanged and updateUI calls just below run before they exist.
                RxManager.executeLaterOnMain(2, TimeUnit.SECONDS, value -> {
                    for (ParsedEprivoMessage.Attachment attachment:attachments) {
                            byte[] data = attachment.getData() != null ? attachment.getData() : FileUtils.getRawFileData(attachment.getFilePath());
                            String name = attachment.getName();
                            String extension = RegexUtils.getFileExtension(name);
                            // Files whose dotted extension is in the image list go inline with a
                            // new UUID cid; all others become regular attachments.
                            if (FileUtils.getImageExtensions().contains("." + extension)) {
                                setInlineAttachment(UUID.randomUUID().toString(), data, name, true);
                            } else {
                                setAttachment(data, name);
                            }

                            // The attachment tab is reselected on each iteration so the restored
                            // files are visible.
                            if (mMessageFeaturesLayout.getTabAt(2) != null) {
                                mMessageFeaturesLayout.selectTab(mMessageFeaturesLayout.getTabAt(2));
                            }
                    }
                    expandEditor(true);
                });
                onMessageChanged();
                updateUI();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        // An empty body is ignored, so the editor keeps the content set up by initNewMessage.
        if (savedState.containsKey("KEY_BODY")) {
            String text = savedState.getString("KEY_BODY");
            if (!TextUtils.isEmpty(text)) {
                updateBody(text);
                expandEditor(true);
            }
        }

        // Clears the subtopic and notifies the host, which also runs updateUI.
        onSubtopicSelected(null);
    }

    /**
     * Restores a saved draft: send mode, privacy features, personal note, attachments, voice
     * recording, share mode and body. Body loading runs in the background, while
     * checkIfContentisEmpty runs right away on the already parsed message.
     */
    public void updateWithDraft(EprivoSMTPMessage savedMessage) {
        // The draft is forced public when it was saved as non-private or the user lacks the
        // private-compose permission; the same permission decides whether saved privacy features
        // are restored.
        boolean shouldBePublic = savedMessage.isSendModeNotPrivate() || !mUserManager.hasPermission("PERMISSION_COMPOSE_PRIVATE_MESSAGE_WITH_PRIVACY_FEATURES_PRIVATE_MESSAGE");
        AppSetting setting = EprivoPreferences.getInstance().getAppSetting();
        // handleSendModeSwitch runs here with isEnteredByUser false, so a non-primary carrier does
        // not show the dialog; it does require the listener to be set.
        updateSendMode(!shouldBePublic);

        // Re-parses the stored original email with HTML and temp-file attachments; the result can
        // be null, which skips all content restoration below.
        mCachedEprivoMessage = ParsedEprivoMessage.from(
                savedMessage.getOriginalEmailFilePath(),
                ParsedEprivoMessage.ParseMode.WITH_HTML,
                ParsedEprivoMessage.AttachmentMode.TEMP_FILE
        );

        if (mUserManager.hasPermission("PERMISSION_COMPOSE_PRIVATE_MESSAGE_WITH_PRIVACY_FEATURES_PRIVATE_MESSAGE")) {
            mMessagePrivacyFeatures.init(savedMessage);
        } else {
            mMessagePrivacyFeatures = MessagePrivacyFeatures.noFeatures();
        }
        updateWith(mMessagePrivacyFeatures);

        if (mCachedEprivoMessage != null) {
            // With a personal note, the stored note text is used when present, falling back to the
            // default note. Attachments and voice state are restored either way.
            if (savedMessage.isDidAddPersonalNote()) {
                mAddPersonalNoteCB.setChecked(true);
                String note = MailCoreUtils.fetchSMSText(mCachedEprivoMessage.getHeader());
                mPersonlNoteEditText.setText(TextUtils.isEmpty(note)
                        ? setting.getDefaultPersonalNote(getContext())
                        : note);
                updatePersonalNoteSummary();
                mPersonalNoteSummaryContainer.setVisibility(VISIBLE);
            } else {
                mPersonlNoteEditText.setText(setting.getDefaultPersonalNote(getContext()));
                updatePersonalNoteSummary();
            }
            mAttachmentLayout.setAndFilterAttachments(mCachedEprivoMessage.getAttachments());
            mVoiceMessageRecorder.initWith(savedMessage.getObjectId());
            mVoiceMessageView.updateUI();
        }

        // Send options are only parsed from a non-empty string; null options leave the share mode
        // and voice path untouched.
        final MessageSendOptions sendOptions = TextUtils.isEmpty(savedMessage.getSendOptions()) ? null : MessageSendOptions.fromJSON(savedMessage.getSendOptions());
        if (sendOptions != null) {
            updatePersonalNoteShareMode(sendOptions.getPersonalnoteShareMode());
        }
        final boolean isVoiceMessage = savedMessage.isVoiceMessage();

        if (mCachedEprivoMessage != null) {
            RxManager.sDoInBackground(s -> {
                String html = mCachedEprivoMessage.getBodyHTML();
                // Voice drafts keep only the inner HTML of div#eprivotextdiv, then the generated
                // signature blocks are stripped before loading into the editor.
                updateBody(removeSignature(isVoiceMessage
                        ? Jsoup.parse(mCachedEprivoMessage.getBodyHTML()).select("div#eprivotextdiv").html()
                        : html));
            }, new Subscriber() {
                @Override
                public void onCompleted() {
                    // After the background step, voice drafts reload the recording from the saved
                    // path and switch the host to AUDIO; text drafts clear the audio destination
                    // and load the full body with signatures removed.
                    if (isVoiceMessage) {
                        if (sendOptions != null) {
                            mVoiceMessageRecorder.initPlaying(sendOptions.getPathToVoiceRecord());
                            mVoiceMessageView.updateUI();
                        }
                        if (getOnQuickActionsListener() != null) {
                            getOnQuickActionsListener().updateSendFormat(SendFormat.AUDIO);
                        }
                    } else {
                        mVoiceMessageRecorder.setAudioDestination(null);
                        mVoiceMessageView.updateUI();
                        updateBody(removeSignature(mCachedEprivoMessage.getBodyHTML()));
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {

                }
            });

            // Runs synchronously, before the background body load has finished; it reads the
            // parsed message body directly.
            checkIfContentisEmpty();
        }
    }

    /**
     * When the cached message has no text in div#eprivotextdiv, it seeds the draft from the host's
     * last message: send mode, subtopic from the subject, and recipients inferred from the
     * reassembled message. Requires the listener and, for a non-empty subject, a bound circle.
     */
    public void checkIfContentisEmpty() {
        if (mCachedEprivoMessage != null) {
            String text = "";
            if (!TextUtils.isEmpty(mCachedEprivoMessage.getBodyHTML())) {
                // Only the eprivotextdiv content counts, so a body holding just a signature still
                // counts as empty.
                text = Jsoup.parse(mCachedEprivoMessage.getBodyHTML()).select("div#eprivotextdiv").html();
            }
            if (TextUtils.isEmpty(text)) {
                EprivoMessage lastMessage = mOnQuickActionsListener.getLastMessage();
                if (lastMessage != null) {
                    updateSendMode(lastMessage.isPrivate());
                    String subject = lastMessage.getSubject();
                    // Subjects containing the confidential marker carry no subtopic, so they are
                    // not parsed.
                    if (!TextUtils.isEmpty(subject) && !subject.contains("Confidential Message - ID: ")) {
                        mSubtopic = mActivityCircle.getSubtopicFromSubject(subject);
                        updateWithSubtopic(mSubtopic);
                    }
                    final AssembleMessageContentTask task = new AssembleMessageContentTask(mContext, EprivoMessageUtils.isIMAP(lastMessage), lastMessage.getObjectId());
                    final Subscriber s = new Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(String o) {

                        }
                    };

                    // The listener is attached after execute, and only onMessageParsed acts; the
                    // subscriber ignores every event.
                    task.execute(s);
                    task.setAssembleStateListener(new AssembleMessageContentTask.AssembleStateListener() {
                        @Override
                        public void onInferMissingMessageProgressUpdate(String message) {

                        }

                        @Override
                        public void onMessageParsed(ParsedEprivoMessage message) {
                            final MessageHeader header = message.getHeader();
                            // Recipient extraction depends on whether the sender is one of the
                            // user's accounts; the sender is then added, filtered addresses
                            // dropped, and the rest reduced to plain addresses.
                            List<Address> recipients = EprivoMessageUtils.getRecipientAddresses(header, header.from() != null && mUserManager.getUserData().getUserAccount(header.from().mailbox()) != null);
                            if (!CollectionUtils.isEmpty(recipients)) {
                                if (header.from() != null) {
                                    recipients.add(header.from());
                                }
                                CollectionUtils.remove(recipients, object -> EprivoContactManager.filterAddress(object.mailbox()));
                                final List<String> extracted = mEprivoContactManager.extractAddresses(recipients);
                                if (!CollectionUtils.isEmpty(extracted)) {
                                    RxManager.sRunOnUIThread(() -> {
                                        // The inferred group is applied on the UI thread and only
                                        // when the circle's members match the parsed header, so
                                        // recipients from an unrelated conversation are ignored.
                                        if (mActivityCircle != null && mActivityCircle.matchesMembers(header)) {
                                            QuickMessagingView.this.mSentGroup = extracted;
                                            updateUI();
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onInferMissingMessageStarted() {

                        }

                        @Override
                        public void onMessageAssembled(byte[] messageData) {

                        }

                        @Override
                        public void onInferMissingMessageFailed() {

                        }
                    });

                }
            }
        }
    }

    /**
     * Parses the HTML in the background and loads it only when it has visible text; for example,
     * markup holding only an image tag yields empty text and leaves the editor as it was. Inline
     * click handlers are re-registered after each load.
     */
    private void updateBody(String body) {
        final String html = body;
        RxManager.sDoInBackground(s -> {
            String eprivoText = Jsoup.parse(html).text();
            if (!TextUtils.isEmpty(eprivoText)) {
                RxManager.sRunOnUIThread(() -> {
                    mRichEditor.setHtml(html);
                    mRichEditor.registerOnClickOnInline("ep_inline");
                });
            }
        });
    }

    /**
     * Removes the generated signature div and the sent-with div, each with the br elements
     * directly before it, and returns the re-serialized document.
     */
    private String removeSignature(final String bodyHTML) {
        final Document parse = Jsoup.parse(bodyHTML);
        Element genSignature = parse.select("div#generated_signature").first();
        int maxTries = 0;
        // The counter starts at 0 and allows removal while it is at most 2, so at most three br
        // siblings go before the generated signature.
        while (genSignature != null && genSignature.previousElementSibling() != null && genSignature.previousElementSibling().tag() != null && "br".equals(genSignature.previousElementSibling().tag().getName()) && maxTries <= 2) {
            genSignature.previousElementSibling().remove();
            maxTries++;
        }
        if (genSignature != null)
            genSignature.remove();
        Element sentWith = parse.select("div#signature_sent_with").first();
        // This loop has no count limit and removes every directly preceding br before the
        // sent-with block.
        while (sentWith != null && sentWith.previousElementSibling() != null && sentWith.previousElementSibling().tag() != null && "br".equals(sentWith.previousElementSibling().tag().getName())) {
            sentWith.previousElementSibling().remove();
        }
        if (sentWith != null)
            sentWith.remove();
        return parse.html();
    }

    /**
     * True when at least one contact in the current recipient list has state 3, the state
     * queryContact sets after an empty lookup result.
     */
    private boolean hasInvitees() {
        if (!CollectionUtils.isEmpty(mContacts)) {
            for (Contact contact : mContacts) {
                if (mSentGroup.contains(contact.getEmail())) {
                    if (contact.getState() == 3) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Programmatic mode change: setting the switch fires the listener if one is attached, and
     * handleSendModeSwitch then runs again with isEnteredByUser false.
     */
    private void updateSendMode(boolean shouldBePrivate) {
        mSendModeIsPrivatized.setChecked(shouldBePrivate);
        handleSendModeSwitch(shouldBePrivate, false);
    }

    /**
     * Validates a send-mode change against the private-compose permission and the sender's carrier
     * role, reverting the switch when private mode is not allowed.
     */
    private void handleSendModeSwitch(boolean isChecked, boolean isEnteredByUser) {
        String fromAddress = getOnQuickActionsListener().getFromAddress();
        CarrierSettings carrierSettings = EprivoPreferences.getInstance().getCarrierSettings(fromAddress);
        String carrierRole = mUserManager.getUserData().getCarrierRole(carrierSettings.getCarrierId());

        // Without permission, private mode is refused: the host is notified, the subscription
        // dialog shows, and the switch is turned back off.
        if (isChecked && !mUserManager.hasPermission("PERMISSION_COMPOSE_PRIVATE_MESSAGE_WITH_PRIVACY_FEATURES_PRIVATE_MESSAGE")) {
            onMessageChanged();
            handleSubscriptionExpired();
            mSendModeIsPrivatized.setChecked(false);
        } else {
            // For a non-primary carrier, only a user toggle with a known sender shows the dialog
            // and reverts; a programmatic change leaves the switch on without notifying the host
            // or refreshing the UI.
            if (isChecked && !Carrier.isPrimaryCarrier(carrierRole)) {
                if (isEnteredByUser && !TextUtils.isEmpty(fromAddress)) {
                    EprivoAlertDialogFactory.buildSimpleDialog(getContext(), getContext().getString(R.string.only_primary_carrier_allowed_title), getContext().getString(R.string.only_primary_carrier_allowed_message), getContext().getString(R.string.close)).show();
                    mSendModeIsPrivatized.setChecked(false);
                }
            } else {
                onMessageChanged();
                updateUI();
            }
        }
    }

    private void handleSubscriptionExpired() {
        getBaseActivity().showDialog(SubscriptionExpirationDialogFragment.newInstance());
    }

    /**
     * Discards the cached message and attachments and starts an empty one, resets voice to TEXT,
     * reloads the default personal note and share mode, and selects the first tab. Must run after
     * initialization.
     */
    public void initNewMessage(boolean shouldOpenEditor) {
        Timber.d("initNewMessage() called");
        mCachedEprivoMessage = new ParsedEprivoMessage();
        mLastNewMessage = System.currentTimeMillis();
        mAttachmentLayout.removeAllAttachments();
        mMessageWarning.setVisibility(GONE);

        // Despite the parameter name, true closes the keyboard and collapses the editor; false
        // leaves the editor as it is.
        if (shouldOpenEditor) {
            closeKeyboard();
            collapseEditor(false);
        }
        onVoiceMessageReset();

        AppSetting setting =  EprivoPreferences.getInstance().getAppSetting();
        mPersonlNoteEditText.setText(setting.getDefaultPersonalNote(mContext));
        updatePersonalNoteShareMode(setting.getPersonalNoteShareMode());

        // Tab 0 may not exist yet if updateUI has not built the tab bar.
        if (mMessageFeaturesLayout.getTabAt(0) != null) {
            mMessageFeaturesLayout.selectTab(mMessageFeaturesLayout.getTabAt(0));
        }
        updateUI();
    }

    /**
     * Forwards to the host when a listener is set; views call this after any change that affects
     * the outgoing message.
     */
    private void onMessageChanged() {
        if (getOnQuickActionsListener() != null) {
            getOnQuickActionsListener().onMessageChanged();
        }
    }

    /**
     * Opens the privacy feature picker for the current features and the circle owner's carrier; it
     * does nothing in public mode or when the context is not an Activity, and the result is
     * delivered to that activity.
     */
    @OnClick({2131362422, 2131362718, 2131362010})
    void onAddPrivacyFeatures() {
        if (isSendModePrivate()) {
            Intent intent = new Intent(getContext(), PrivacyFeaturesSelectorActivity.class);
            intent.putExtra("PRIVACY_SETTINGS", mMessagePrivacyFeatures);
            intent.putExtra("carrierID", mActivityCircle.getOwnerID());
            if (getContext() instanceof Activity){
                ((Activity)getContext()).startActivityForResult(intent, 26213);
            }
        }
    }

    /**
     * Reads the switch directly, so it reports false before initialization, when the switch is
     * still unbound.
     */
    public boolean isSendModePrivate() {
        return mSendModeIsPrivatized != null && mSendModeIsPrivatized.isChecked();
    }

    /**
     * Never returns null; an editor with no content yields an empty string.
     */
    public String getHtml() {
        String html = mRichEditor.getHtml();
        return html == null ? "" : html;
    }

    public void reset() {
        mRichEditor.setHtml(null);
    }

    /**
     * Wires the host's text listener and the editor events: pasted images become attachments,
     * WebView requests for cid URLs are answered from the cached message's attachments, and clicks
     * on inline images open the attachment.
     */
    public void initEditor(RichEditorView.OnTextChangeListener listener) {
        mRichEditor.setOnTextChangeListener(listener);
        mRichEditor.setContentEditorEventListener(new RichEditorView.ContentEditorEventListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                Timber.d("onSizeChanged() called with: w = [" + w + "], h = [" + h + "], oldw = [" + oldw + "], oldh = [" + oldh + "]");

            }

            @Override
            public void onImageAdded(Uri uri) {
                setAttachmentFromFileUri(uri, true);
                Toast.makeText(mContext, "Added as attachment", Toast.LENGTH_SHORT).show();
            }

            @Override
            public ParsedEprivoMessage.Attachment getAttachmentForRequest(WebResourceRequest request) {
                // Matching compares the full request URL with "cid:" plus each attachment's cid,
                // so a request for "cid:abc" returns the attachment whose cid is "abc"; any other
                // URL yields null.
                ParsedEprivoMessage.Attachment att = getAttachment(request.getUrl().toString());
                if (att != null) {
                    return att;
                }
                return null;
            }

            private ParsedEprivoMessage.Attachment getAttachment(String cid) {
                if (mCachedEprivoMessage != null) {
                    for (ParsedEprivoMessage.Attachment att : mCachedEprivoMessage.getAttachments()) {
                        String newCid = "cid:" + att.getCid();
                        if (newCid.equals(cid)) {
                            return att;
                        }
                    }
                }
                return null;
            }

            @Override
            public void onInlineImageClicked(String cid) {
                ParsedEprivoMessage.Attachment att = getAttachment(cid);
                if (att != null) {
                    mAttachmentLayout.onAttachmentClicked(att);
                }
            }
        });
        // Registers click handling for elements marked ep_inline, matching the class used by
        // inserted inline images.
        mRichEditor.registerOnClickOnInline("ep_inline");
    }

    /**
     * Replaces the features object and pushes it into the adapter, so initWithCircle must have
     * created the adapter first.
     */
    public void updateWith(MessagePrivacyFeatures privacyStates) {
        mMessagePrivacyFeatures = privacyStates;
        mSpecialPrivacyAdapter.setPrivacyFeatures(privacyStates);
        updateUI();
    }

    /**
     * Does nothing until the views are bound, since the text view is null before initialization.
     */
    public void showFromAccount(String email) {
        if (mFromAccountText != null) {
            mFromAccountText.setText(String.format(getContext().getString(R.string.messages_are_sent_from), email));
            mFromAccountBanner.setVisibility(VISIBLE);
        }
    }

    @OnClick(2131362658)
    void onChangeAccount() {
        if (mOnQuickActionsListener != null) {
            mOnQuickActionsListener.onChangeAccount();
        }
    }

    /**
     * Reads a content URI into memory if it is under the size limit. Images are inserted inline
     * and their HTML snippet is returned; other files are attached and an empty string is
     * returned. Read failures show the exception message as a toast.
     */
    public String setAttachmentFromFileUri(Uri fileUri, boolean addToMessageEnd) {
        try {
            long size = FileUtils.getFileSizeFromURI(getContext().getContentResolver(), fileUri);
            // 20 MB limit
            if (size < 20971520L) {
                byte[] rawData = FileUtils.toByteArray(getContext().getContentResolver().openInputStream(fileUri));
                String name = RegexUtils.getFileNameFromUri(getContext(), fileUri);
                String extension = RegexUtils.getFileExtension(name);
                // The extension is prefixed with a dot before the lookup, so a name ending in
                // ".jpg" matches only if ".jpg" is in the image list.
                if (FileUtils.getImageExtensions().contains("." + extension)) {
                    return setInlineAttachment(UUID.randomUUID().toString(), rawData, name, addToMessageEnd);
                } else {
                    setAttachment(rawData, name);
                }
            } else {
                Toast.makeText(getContext(), R.string.files_too_big, Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
        return "";
    }

    /**
     * Adds a regular attachment when the data is under 20971520 bytes and refreshes the strip;
     * requires a cached message, which initNewMessage or updateWithDraft provides.
     */
    public void setAttachment(byte[] rawData, String name) {
        if (rawData.length < 20971520L){
            mCachedEprivoMessage.addAttachment(name, rawData);
            mAttachmentLayout.setAndFilterAttachments(mCachedEprivoMessage.getAttachments());
            onMessageChanged();
            updateUI();
        } else {
            Toast.makeText(getContext(), R.string.files_too_big, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registers inline image data under the given cid and builds its HTML from the raw template by
     * replacing CID_GENERATED and stripping CRLF pairs. It returns that HTML, inserting it into
     * the editor only when addToMessageEnd is true; data at the size limit, or no cached message,
     * yields an empty string.
     */
    public String setInlineAttachment(String cid, byte[] rawData, String name, boolean addToMessageEnd) {
        if (rawData.length < 20971520L && mCachedEprivoMessage != null){
            mCachedEprivoMessage.addInlineAttachment(cid, name, rawData);
            String html = FileUtils.readRawFilecontent(getContext(), R.raw.inline_image_template)
                    .replaceAll("CID_GENERATED", cid)
                    .replaceAll("\r\n", "").trim();

            if (addToMessageEnd) {
                insertHtml(html);
            }
            return html;
        } else {
            Toast.makeText(getContext(), R.string.files_too_big, Toast.LENGTH_SHORT).show();
            return "";
        }
    }

    public void insertHtml(String html) {
        // A marker div follows the inserted HTML so jumpToSelection can place the cursor after it.
        mRichEditor.insertHtml(html + "<br><div id=\"ep_selection\">&nbsp;</div>");
        mRichEditor.registerOnClickOnInline("ep_inline");
        // After 500 ms the cursor moves to the marker and the keyboard opens; the space then
        // delete key-downs leave the text as it was while producing editor input events.
        RxManager.executeLaterOnMain(500, TimeUnit.MILLISECONDS, val -> {
            mRichEditor.jumpToSelection();
            UIUtils.showKeyboard(this);
            mRichEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
            mRichEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        });
        onMessageChanged();
        updateUI();
    }

    /**
     * Expands the editor before asking the host for a file, then hides the keyboard so the picker
     * is not covered.
     */
    @OnClick(R.id.btn_add_attachments)
    void onAttachmentAdd() {
        expandEditor(true);
        if (getOnQuickActionsListener() != null) {
            getOnQuickActionsListener().onAttachmentRequested();
        }
        UIUtils.hideKeyboard(this);
    }

    public void setOnQuickActionsListener(OnQuickActionsListener onQuickActionsListener) {
        mOnQuickActionsListener = onQuickActionsListener;
    }


    /**
     * The update listener is attached only once the voice tab is opened, so voice view updates
     * reach the tab bar from then on.
     */
    private void enableVoiceMode() {
        mVoiceMessageView.setVisibility(VISIBLE);
        mVoiceMessageView.setOnUpdateListener(this);
    }

    @Override
    public void onVoiceMessageViewUpdate() {
        updateTabLayout();
    }

    /**
     * Recording start and reset switch the host between AUDIO and TEXT formats; initNewMessage
     * relies on the reset path to return to TEXT.
     */
    @Override
    public void onVoiceMessageStartRecording() {
        if (getOnQuickActionsListener() != null) {
            getOnQuickActionsListener().updateSendFormat(SendFormat.AUDIO);
        }
    }

    @Override
    public void onVoiceMessageReset() {
        if (getOnQuickActionsListener() != null) {
            getOnQuickActionsListener().updateSendFormat(SendFormat.TEXT);
        }
    }

    /**
     * The long press always consumes the event, even when dev mode is off and nothing happens.
     */
    @OnLongClick(2131362514)
    boolean onForceUpdateUI() {
        if (EprivoApplication.isDevModeEnabled()) {
            updateUI();
        }
        return true;
    }

    /**
     * Both send controls defer entirely to the host.
     */
    @OnClick({2131362513, 2131362514})
    void onSendMessage() {
        if (getOnQuickActionsListener() != null) {
            getOnQuickActionsListener().onSendMessage();
        }
    }

    /**
     * Rebuilds the reply-reference panel for the last message. Once the referenced message is
     * loaded, its participants that are circle members may seed the recipient list. hideReference
     * controls whether the panel, divider and close icon show and which hint the editor uses.
     */
    public void displayReferences(final BaseActivity baseActivity, EprivoMessage lastMessage, boolean shouldDownload, final boolean hideReference) {
        Timber.d("displayReferences: ");
        if (mMessageHistory != null) {
            mMessageHistory.removeAllViews();
            mMessageReferenceView = new MessageReferenceView(baseActivity, EprivoMessageUtils.isIMAP(lastMessage), lastMessage.getObjectId(), false, shouldDownload, true, (original, referenced) -> {
                if (referenced != null && referenced.getHeader() != null) {
                    // Recipient extraction depends on whether the referenced sender is one of the
                    // user's accounts; the sender is then added, and becomes the host's from
                    // account when none is set yet.
                    boolean fromIsUser = referenced.getHeader().from() != null && mUserManager.getUserData().getUserAccount(referenced.getHeader().from().mailbox()) != null;
                    List<Address> recipients = EprivoMessageUtils.getRecipientAddresses(referenced.getHeader(), fromIsUser);

                    if (referenced.getHeader().from() != null) {
                        Address fromAddress = referenced.getHeader().from();
                        recipients.add(fromAddress);
                        if (mOnQuickActionsListener != null && TextUtils.isEmpty(mOnQuickActionsListener.getFromAddress())) {
                            mOnQuickActionsListener.onAccountSelectedForMessage(fromAddress.mailbox());
                        }
                    }
                    // Duplicates are dropped through a HashSet, then null or filtered addresses,
                    // then any address that matches no circle member's eprivo ID.
                    List<Address> deduplicated = new ArrayList<>(new HashSet<>(recipients));
                    CollectionUtils.remove(deduplicated, object -> object == null || EprivoContactManager.filterAddress(object.mailbox()));
                    CollectionUtils.remove(deduplicated, object -> {
                        boolean res = false;
                        for (EprivoContactEntry contact : mActivityCircle.getMembers()) {
                            if (!TextUtils.isEmpty(object.mailbox()) && object.mailbox().equals(contact.getEprivoID())) {
                                res = true;
                            }
                        }
                        return !res;
                    });
                    final List<String> extracted = mEprivoContactManager.extractAddresses(deduplicated);
                    // The inferred group is used only when nothing is selected yet and at least
                    // two addresses remain; for example, a single remaining participant leaves
                    // mSentGroup empty.
                    if (CollectionUtils.isEmpty(mSentGroup) && extracted.size() >= 2) {
                        mSentGroup = extracted;
                        updateUI();
                    }
                }
            });
            mMessageHistory.addView(mMessageReferenceView);
            if (!hideReference) {
                mHistoryDivider.setVisibility(VISIBLE);
                mMessageReferenceView.setVisibility(VISIBLE);
                mCloseIcon.setVisibility(VISIBLE);
                mKnifeRichTextControlView.setHint(getResources().getString(R.string.privacy_circle_message_hint_selected_message));
            } else {
                mHistoryDivider.setVisibility(GONE);
                mMessageReferenceView.setVisibility(GONE);
                mCloseIcon.setVisibility(GONE);
                mKnifeRichTextControlView.setHint(getResources().getString(R.string.privacy_circle_message_hint));
            }
        }
    }

    @OnClick(R.id.ic_close)
    void onCloseReferences() {
        if (getOnQuickActionsListener() != null) {
            getOnQuickActionsListener().onResetReply();
        }
    }

    /**
     * Only local builds act on the long press; it always consumes the event.
     */
    @OnLongClick(R.id.ic_format)
    boolean onAction3() {
        if (EprivoApplication.isLocalBuild()) {
            Toast.makeText(getContext(), "Dev. action 3", Toast.LENGTH_SHORT).show();
            collapseEditor(false);
        }
        return true;
    }

    /**
     * Called after the sender changes; each carrier has its own saved personal-note share mode,
     * which replaces the current one.
     */
    public void onFromUpdated() {
        CarrierSettings carrierSettings = EprivoPreferences.getInstance().getCarrierSettings(getOnQuickActionsListener().getFromAddress());
        updatePersonalNoteShareMode(carrierSettings.getPersonalNoteShareMode());
    }


    /* ------------------------
          Rich Text Format Bar
       ------------------------- */

    @OnClick(R.id.ic_format)
    void onFromatClicked() {
        // Switching the bar only takes effect while the editor has focus; see updateFormatBar.
        mShowRTFormatMode = true;
        updateFormatBar();
    }

    @OnClick(R.id.ic_close_format_mode)
    void onCloseFormatButtonclicked() {
        mShowRTFormatMode = false;
        updateFormatBar();
    }

    @OnClick(R.id.ic_composer)
    void onComposerClicked() {
        if (getOnQuickActionsListener() != null) {
            getOnQuickActionsListener().onOpenInComposer();
        }
    }

    /**
     * Moves this view between the editor container and the activity's main container. Entering
     * full screen expands and animates the editor to screen height; leaving it restores the 125 dp
     * cap. The context must be a BaseActivity.
     */
    @OnClick(R.id.ic_toggle_full_screen)
    public void onToggleFullScreen() {
        ViewGroup mainActivityContainer = (ViewGroup) ((BaseActivity) getContext()).findViewById(R.id.main_activity_container);
        ViewGroup editorParent = ((BaseActivity) getContext()).findViewById(R.id.ll_editor_container);
        if (!mIsFullScreen) {
            expandEditor(true);

            // The animation starts from the editor's current pixel height and ends at the value
            // returned by UIUtils.getHeightDp.
            animateHeight(mRichEditor.getHeight(), UIUtils.getHeightDp(mContext));
            mExpandButton.setText(R.string.faw_compress);
            mIsFullScreen = true;
            // A very large cap removes the container's height limit while in full screen.
            mEditorContainer.setMaxHeight(10000);
            editorParent.removeView(this);
            mainActivityContainer.addView(this);
        } else {
            // Clearing the flag first makes expandEditor run its layout reset again without
            // opening the keyboard, instead of returning early because the view already counts as
            // expanded.
            mIsExpanded = false;
            expandEditor(false);
            mExpandButton.setText(R.string.faw_expand);
            mIsFullScreen = false;
            mEditorContainer.setMaxHeight(UIUtils.dpToPx(125));
            mainActivityContainer.removeView(this);
            editorParent.addView(this);
        }
    }

    /**
     * Animates the editor height over 500 ms with a decelerating curve, truncating each animated
     * value to int.
     */
    private void animateHeight(float from, float to) {
        Timber.d("animateHeight() called with: from = [" + from + "], to = [" + to + "]");

        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new DecelerateInterpolator(2));
        valueAnimator.addUpdateListener(animation -> {
            float animatedValue = (float) animation.getAnimatedValue();
            mRichEditor.setEditorHeight((int) animatedValue);
        });
        valueAnimator.start();
    }

    /**
     * Shows the options bar and feature tabs, hides the compact send and S3 icons, and grows the
     * editor; it runs only when collapsed and then notifies the host.
     */
    public void expandEditor(boolean openKeyboard) {
        if (!mIsExpanded) {
            mComposerOptions.setVisibility(VISIBLE);
            mMessageFeatureConatiner.setVisibility(VISIBLE);

            mIcS3Upload.setVisibility(GONE);
            mSendCompact.setVisibility(GONE);
            // Expanded height 45, compared with 22 in collapseEditor, in the units setEditorHeight
            // uses.
            mRichEditor.setEditorHeight(45);
            int padding3dp = UIUtils.dpToPx(3);
            int padding2dp = UIUtils.dpToPx(2);
            mRichEditor.setPadding(padding2dp, padding3dp, padding2dp, padding3dp);
            if (openKeyboard) {
                mRichEditor.requestFocusWithKeyboard();
            }
            mIsExpanded = true;
            if (getOnQuickActionsListener() != null) {
                getOnQuickActionsListener().onExpanded(true);
            }
        }
    }

    /**
     * Reverses expandEditor only when expanded; it leaves personal-note edit mode first so the
     * composer is visible again, and clears focus unless the keyboard should stay open.
     */
    public void collapseEditor(boolean openKeyboard) {
        if (mIsExpanded) {
            if (isInPersonalNoteEditMode()) {
                setPersonalNoteEditMode(false);
            }
            mComposerOptions.setVisibility(GONE);
            mMessageFeatureConatiner.setVisibility(GONE);
            mSendCompact.setVisibility(VISIBLE);
            mIcS3Upload.setVisibility(VISIBLE);

            mRichEditor.setEditorHeight(22);
            int padding3dp = UIUtils.dpToPx(3);
            int padding2dp = UIUtils.dpToPx(2);
            mRichEditor.setPadding(padding2dp, padding3dp, padding2dp, padding3dp);
            if (openKeyboard) {
                mRichEditor.requestFocusWithKeyboard();
            } else {
                mRichEditor.clearFocus();
            }
            mIsExpanded = false;
            if (getOnQuickActionsListener() != null) {
                getOnQuickActionsListener().onExpanded(false);
            }
        }
    }

    /**
     * Swaps the formatting bar and composer options bar only while the editor has focus; otherwise
     * the flag is stored and applied on a later call.
     */
    private void updateFormatBar() {
        if (mRichEditor.isFocused()) {
            if (mShowRTFormatMode) {
                mFormatBar.setVisibility(VISIBLE);
                mComposerOptionsBar.setVisibility(GONE);
            } else {
                mFormatBar.setVisibility(GONE);
                mComposerOptionsBar.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Optionally persists the note as the new default, then unchecks the save box so the next edit
     * does not overwrite the default again.
     */
    @OnClick(R.id.tv_save_personal_note_button)
    public void onSavePersonalNote() {
        if (mSaveDefaultPersonalNoteCb.isChecked()) {
            // Save it to local preferences
            AppSetting setting = EprivoPreferences.getInstance().getAppSetting();
            setting.setDefaultPersonalNote(mPersonlNoteEditText.getText().toString());
            EprivoPreferences.getInstance().saveAppSetting(setting);
            mSaveDefaultPersonalNoteCb.setChecked(false);
        }
        // Summary refresh and leaving edit mode go through RxManager.sRunOnUIThread.
        RxManager.sRunOnUIThread(() -> {
            updatePersonalNoteSummary();
            setPersonalNoteEditMode(false);
        });
    }

    /**
     * If the note is enabled, this opens the editor. Otherwise it enables the note through the
     * checkbox, whose listener shows the summary without entering edit mode; a hidden checkbox is
     * left alone.
     */
    @OnClick({2131363332, 2131362692})
    void onPersonalNoteEdit() {
        if (mAddPersonalNoteCB.isChecked()) {
            setPersonalNoteEditMode(true);
        } else {
            if (mAddPersonalNoteCB.getVisibility() == VISIBLE) {
                mAddPersonalNoteCB.setChecked(true);
            }
        }
    }

    /**
     * Copies the current web code as plain text; any failure is printed rather than shown.
     */
    @OnClick(2131362750)
    void onCopyWebCode() {
        try {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(mContext.getString(R.string.web_authentication_code), mWebCode);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(mContext, R.string.message_code_copied, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(2131362693)
    void onSelectSendMethodClicked() {
        // Open Modal
        getBaseActivity().showDialog(ShareWebAuthenticationCodeFragment.newInstance(
                getOnQuickActionsListener().getFromAddress(),
                "MODE_SELECT_OPTIONS_ON_COMPOSE",
                mWebCode,
                mPersonalNoteShareMode,
                mOnQuickActionsListener.getObjectId(),
                null,
                ""));
    }

    /**
     * Stores the share mode and shows the label at the same index in R.array.webcode_options as
     * the mode's index in MessageSendOptions.getSendOptions; both arrays are assumed to line up.
     * An empty mode is stored, but the label and host are left unchanged.
     */
    void updatePersonalNoteShareMode(String shareMode) {
        mPersonalNoteShareMode = shareMode;
        if (!TextUtils.isEmpty(mPersonalNoteShareMode)) {
            String[] sendOptions = MessageSendOptions.getSendOptions();
            String[] sendOptionsLabeled = getResources().getStringArray(R.array.webcode_options);
            int idx = ArrayUtil.indexOf(mPersonalNoteShareMode, sendOptions);
            mPersonalNoteShareModeTV.setText(sendOptionsLabeled[idx]);
            onMessageChanged();
        }
    }

    /**
     * Callback from the share dialog: a chosen mode is applied, and an empty mode shows the
     * personal-note info popup anchored at the share-mode label.
     */
    public void onShareClicked(String receiverAddress, String shareMode, String givenWebCode, Intent originalData) {
        if (!TextUtils.isEmpty(shareMode)) {

            updatePersonalNoteShareMode(shareMode);
        } else {
            onInfoClicked(mPersonalNoteShareModeTV);
        }
    }

    @OnClick(2131362524)
    void onInfoClicked(View view) {
        EprivoAlertDialogFactory.personalNoteInfo(getBaseActivity(), view);
    }

    /**
     * An empty note leaves the previous summary text in place.
     */
    private void updatePersonalNoteSummary() {
        String personalNote = mPersonlNoteEditText.getText().toString();
        if (!TextUtils.isEmpty(personalNote)) {
                mPersonalNoteSummary.setText(personalNote);
        }
    }

    /**
     * The outgoing note is read from the summary, not the edit field; in edit mode the summary is
     * synced first, and the result is trimmed.
     */
    public String getPersonalNote() {
        if (isInPersonalNoteEditMode()) {
            updatePersonalNoteSummary();
        }
        return !TextUtils.isEmpty(mPersonalNoteSummary.getText().toString())
                ? mPersonalNoteSummary.getText().toString().trim()
                : "";
    }

    /**
     * Edit mode is derived purely from the note editor's visibility; there is no separate flag.
     */
    private boolean isInPersonalNoteEditMode() {
        return mPersonalNoteContainer.getVisibility() == VISIBLE;
    }

    /**
     * Edit mode swaps the summary for the editor, hides the composer and highlights the section;
     * leaving restores the theme's window background.
     */
    private void setPersonalNoteEditMode(boolean isInEditMode) {
            mPersonalNoteSummaryContainer.setVisibility(isInEditMode ? GONE : VISIBLE);
            mPersonalNoteContainer.setVisibility(isInEditMode ? VISIBLE : GONE);
        if (isInEditMode) {
            mPersonalNoteSectionContainer.setBackgroundColor(UIUtils.getThemeColor(getBaseActivity(), R.attr.panelBackgroundSelected));
            mComposer.setVisibility(GONE);
        } else {
            TypedValue typedValue = new TypedValue();
            getBaseActivity().getTheme().resolveAttribute(android.R.attr.windowBackground, typedValue, true);
            mPersonalNoteSectionContainer.setBackgroundResource(typedValue.resourceId);
            mComposer.setVisibility(VISIBLE);
        }
    }

    /**
     * Casts unconditionally, so callers need a BaseActivity context.
     */
    private BaseActivity getBaseActivity() {
        return (BaseActivity) getContext();
    }

    /**
     * Stores the code and schedules the refresh through RxManager.sRunOnUIThread.
     */
    public void setWebCode(final String webCode) {
        mWebCode = webCode;
        RxManager.sRunOnUIThread(() -> updateUI());
    }

    /**
     * Collects contacts in the recipient list with state 3, then keeps only those marked
     * non-Eprivo that have an email address.
     */
    public List<Contact> getNonEprivoRecipients() {
        List<Contact> invitees = new ArrayList<>();
        for (Contact contact : mContacts) {
            if (mSentGroup.contains(contact.getEmail())){
                if (contact.getState() == 3) {
                    invitees.add(contact);
                }
            }
        }
        CollectionUtils.remove(invitees, contact -> !contact.isNonEprivo() || TextUtils.isEmpty(contact.getEmail()));
        return invitees;
    }

    public String serializeInvitees() {
        return Contact.toJson(getNonEprivoRecipients());
    }

    public boolean hasNonEprivoRecipients() {
        return getNonEprivoRecipients().size() > 0;
    }

    /**
     * True when any contact in state 5, 6 or 3 has a valid phone number.
     */
    public boolean hasValidContactsWithPhoneNumber() {
        for (Contact contact : getValidContacts()) {
            if (contact.hasValidPhoneNumber()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns contacts in the given numeric state, skipping any contained in exclude, compared
     * with Contact's equals.
     */
    public List<Contact> getContactsWithState(int state, List<Contact> exclude) {
        List<Contact> contactsWithState = new ArrayList<>();
        for (Contact contact : mContacts) {
            if (contact.getState() == state && !exclude.contains(contact)) {
                contactsWithState.add(contact);
            }
        }
        return contactsWithState;
    }

    /**
     * Concatenates contacts in states 5, 6 and 3, in that order, with nothing excluded.
     */
    public List<Contact> getValidContacts() {
        List<Contact> validContacts = new ArrayList<>();
        validContacts.addAll(getContactsWithState(5, new ArrayList<>()));
        validContacts.addAll(getContactsWithState(6, new ArrayList<>()));
        validContacts.addAll(getContactsWithState(3, new ArrayList<>()));
        return validContacts;
    }

    public void closeKeyboard() {
        UIUtils.hideKeyboard(mRichEditor);
    }

    /**
     * Host callbacks. The view calls getFromAddress, getLastMessage and getObjectId without null
     * checks on several paths, so the host must register before those paths run.
     */
    public interface OnQuickActionsListener {
        void onAccountSelectedForMessage(String eprivoID);
        String getFromAddress();
        EprivoMessage getLastMessage();
        String getObjectId();
        void onDevAction1();
        void onDevAction2();
        void onChangeAccount();
        void onAttachmentRequested();
        void onAttachmentRemoved();
        void onSubtopicSelected(String topic);
        void onResetReply();
        void onSendMessage();
        void handleSubscriptionExpired();
        void onOpenInComposer();
        void onMessageChanged();
        void onExpanded(boolean expanded);
        void onInitialized();
        void updateSendFormat(SendFormat sendFormat);
    }

    /**
     * Opens the member picker with the sender account: the host's address, else the circle's first
     * possible sender, else empty. Members other than the sender are preselected; the result
     * arrives in onAccountsSelected.
     */
    @OnClick(2131363278)
    void onGroupSelectorSelected() {
        ArrayList<String> potentialFromAccounts = mActivityCircle.getPotentialFromAccounts(mUserManager);
        String fromAccount = "";
        if (!TextUtils.isEmpty(mOnQuickActionsListener.getFromAddress())) {
            fromAccount = mOnQuickActionsListener.getFromAddress();
        } else {
            if (potentialFromAccounts.size() > 0) {
                fromAccount = potentialFromAccounts.get(0);
            }
        }
        // getSelectedMembers returns a copy, so removing the sender here does not change
        // mSentGroup.
        List<String> preselectedAccounts = getSelectedMembers();
        preselectedAccounts.remove(fromAccount);
        GroupSelectorBottomDialogFragment acountSelector = GroupSelectorBottomDialogFragment.newInstance(mActivityCircle.getCircleId(),
                fromAccount, new ArrayList<>(preselectedAccounts),
                "EXTRA_MODE_SELECT_MEMBERS");
        acountSelector.setListener(this);
        acountSelector.show(getBaseActivity().getSupportFragmentManager(), GroupSelectorBottomDialogFragment.TAG);
    }

    /**
     * The picker's result replaces the recipient list wholesale.
     */
    @Override
    public void onAccountsSelected(List<String> accounts) {
        mSentGroup = accounts;
        updateUI();
        onMessageChanged();
    }

    /**
     * Opens the subtopic picker for the bound circle; the choice arrives in onSubtopicSelected.
     */
    @OnClick({2131362734, 2131362436, 2131363384})
    public void onsubtopicSelectorSelected() {
        SubtopicSelectorBottomDialogFragment subtopicSelector = SubtopicSelectorBottomDialogFragment.newInstance(mActivityCircle.getCircleId(), "MODE_SELECT", null);
        subtopicSelector.setListener(this);
        subtopicSelector.show(getBaseActivity().getSupportFragmentManager(), GroupSelectorBottomDialogFragment.TAG);
    }

    /**
     * Null clears the subtopic; the host is told after the view refreshes.
     */
    @Override
    public void onSubtopicSelected(String subtopic) {
        mSubtopic = subtopic;
        updateUI();
        if (mOnQuickActionsListener != null) {
            mOnQuickActionsListener.onSubtopicSelected(subtopic);
        }
    }

    /**
     * The selector only shows whether a subtopic is set, not its name; the name appears in the
     * subtopic row that updateUI manages.
     */
    public void updateWithSubtopic(String subtopic) {
        if (mSubtopicSelector != null) {
            String placeholder = getResources().getString(!TextUtils.isEmpty(subtopic) ? R.string.subtopic_tag : R.string.main_topic_tag);
            mSubtopicSelector.setText(String.format("%s %s", placeholder, getResources().getString(R.string.faw_caret_down)));
        }
    }

    /**
     * Hands the circle, sender, subtopic and current privacy features to the S3 sharing screen.
     */
    @OnClick(R.id.ic_s3_upload)
    public void onS3UploadRequested() {
        Intent intent = S3FileShareActivity.newInstance(getContext(), mActivityCircle.getCircleId(), null, getOnQuickActionsListener().getFromAddress(), mSubtopic, mMessagePrivacyFeatures);
        getBaseActivity().startActivity(intent);
    }

    public boolean isExpanded() {
        return mIsExpanded;
    }

    public MessageReferenceView getMessageReferenceView() {
        return mMessageReferenceView;
    }

    public OnQuickActionsListener getOnQuickActionsListener() {
        return mOnQuickActionsListener;
    }

    public MessagePrivacyFeatures getMessagePrivacyFeatures() {
        return mMessagePrivacyFeatures;
    }

    public AttachmentLayout getAttachmentLayout() {
        return mAttachmentLayout;
    }

    public ParsedEprivoMessage getCachedEprivoMessage() {
        return mCachedEprivoMessage;
    }

    public TextView getExpandButton() {
        return mExpandButton;
    }

    public ActivityCircle getActivityCircle() {
        return mActivityCircle;
    }

    /**
     * Deduplicates through a HashSet, so the order of the returned list need not match mSentGroup,
     * and callers may modify it freely.
     */
    public List<String> getSelectedMembers() {
        return new ArrayList<>(new HashSet<>(mSentGroup));
    }

    public String getSubtopic() {
        return mSubtopic;
    }

    /**
     * Sets the field only; the labels change on the next updateUI.
     */
    public void setSubtopic(String subtopic) {
        mSubtopic = subtopic;
    }

    /**
     * Zero until initNewMessage has run at least once.
     */
    public long getLastNewMessage() {
        return mLastNewMessage;
    }
}
