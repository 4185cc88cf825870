/*
 * Shows one message as a list row: a header with status, folder, label, date, sender, flags and
 * either a summary or the subject, plus an expandable details container that hosts a
 * MessageContentView. The adapter calls updateWithMessage to bind a Realm-backed EprivoMessage.
 * That call stores the id, position and a new Realm change listener, then updateUI runs the header
 * and detail refreshes between overridable pre and post hooks. Whether a message is expanded is
 * not kept in the view: it lives in the injected EprivoCache detail cache, keyed by object id, so
 * switchExpand flips it there and every refresh reads it back. While attached, the view listens
 * both to Realm object changes and to an "app.message.changed" broadcast, and both paths end in
 * updateUI.
 */
package com.ixdavan.eprivo.ui.message.detail.content;

import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Optional;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.ISMTPMessage;
import com.ixdavan.eprivo.model.eprivo.MessageResource;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.billing.SubscriptionExpirationDialogFragment;
import com.ixdavan.eprivo.ui.message.BaseMessageContentViewHolder;
import com.ixdavan.eprivo.ui.message.MessageResourceView;
import com.ixdavan.eprivo.ui.message.mailbox.list.BindUtils;
import com.ixdavan.eprivo.ui.message.operation.MessageOperationListener;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.MessagesInActivityCircleAdapter;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.message.utils.EprivoMessageUIUtils;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.arrays.ArrayUtil;
import com.ixdavan.eprivo.utils.date.formatter.TimeFormatterUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.ixdavan.eprivo.utils.ui.ImageUtils;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.icons.MaterialDrawerFont;

import io.realm.ObjectChangeSet;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmObjectChangeListener;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Implements ComponentCallbacks2 so memory-trim events can be passed on to the hosted content
 * view, and BaseContentContainer because createContentView and updateDetailContainer hand this
 * instance to MessageContentView as its container.
 */
public class MessageContentContainerView extends ConstraintLayout implements ComponentCallbacks2, BaseMessageContentViewHolder.BaseContentContainer {
    @BindView(R.id.ll_action_layer)
    protected ViewGroup mActionLayer;
    @BindView(R.id.tv_show_more)
    protected TextView mShowMoreSummary;
    @BindView(R.id.group_second_line)
    protected Group mSecondLine;
    @BindView(R.id.spacer)
    protected Space mSpacer;
    @BindView(R.id.avatar_outer)
    protected ImageView mOuterAvatar;
    @BindView(R.id.ll_subtopic_outer_container)
    protected LinearLayout mSubtopicContainer;
    @BindView(R.id.tv_subtopic_outer)
    protected TextView mSubtopic;
    @BindView(R.id.tv_topic_outer_tag)
    protected TextView mTopicTag;
    @BindView(R.id.tv_send_tag_outer)
    protected TextView mMembersTagOuter;
    @BindView(R.id.tv_send_tag)
    protected TextView mMembersTag;
    @Inject
    protected UserManager mUserManager;
    /**
     * Validity checks, flags, parsed-message lookups, content-view caching and resource-view
     * recycling go through this instance, while expansion and force-expand state are read through
     * mEprivoUICache.
     */
    @Inject
    protected EprivoCache mEprivoCache;
    @BindView(R.id.cl_message_header)
    ConstraintLayout mMessageHeader;
    @BindView(R.id.tv_message_status)
    protected TextView mMessageStatusLabel;
    @BindView(R.id.iv_message_status)
    protected ImageView mMessageStatusIcon;
    @BindView(R.id.ic_flag)
    ImageView mFlag;
    @BindView(R.id.ic_answered)
    ImageView mAnswered;
    @BindView(R.id.ic_dropdown)
    ImageView mDropdown;
    @BindView(R.id.tv_mailbox_folder)
    protected TextView mMailboxFolder;
    @BindView(R.id.tv_date)
    protected TextView mDateTextView;
    @BindView(R.id.tv_floatig_label)
    protected TextView mFloatingLabel;
    @BindView(R.id.tv_mailbox_label)
    protected TextView mMailboxLabel;
    @BindView(R.id.tv_message_subject)
    protected TextView mMessageSubject;
    @BindView(R.id.tv_name)
    protected TextView mMessageSenderName;
    @BindView(R.id.tv_unread_circle)
    protected TextView mUnreadCircle;
    @BindView(R.id.tv_unread_circle_outer)
    protected TextView mUnreadCircleOuter;
    @BindView(R.id.tv_message_summary)
    protected TextView mMessageSummary;
    @BindView(R.id.ic_message_type_arrow)
    protected TextView mMessageTypeArrow;
    @BindView(R.id.group_collapsed_content)
    Group mGroupCollapsedContent;
    @BindView(R.id.mpb_status)
    protected ProgressBar mProgressBar;
    @BindView(R.id.message_container)
    protected ViewGroup mMessageContainer;
    @BindView(R.id.cv_message_item)
    protected ViewGroup mMessageItemContainerCard;
    @BindView(R.id.ll_message_selector)
    protected LinearLayout mMessageSelector;
    @BindView(R.id.ll_message_details_container)
    protected LinearLayout mMessageDetailsContainer;
    @Inject
    NonEprivoPrivatizationManager mNonEprivoPrivatizationManager;
    @Inject
    RecallMessageManager mRecallMessageManager;
    @BindView(R.id.ll_attachment_container)
    protected LinearLayout mAttachmentsContainer;
    /**
     * Set only at the end of initUI, so it guards against inflating and binding the layout twice;
     * it is still false when the constructor runs, so the constructor always initializes.
     */
    private boolean mIsInitialized;
    protected View mContainerView;
    /**
     * Counts updateUI calls for a valid message since the last rebind; updateWithMessage resets it
     * to 0 and dev mode shows it in the status text.
     */
    protected int updateCount = 0;
    /**
     * Dropdown arrow rotations in degrees: 0 when collapsed, 180 when expanded; used for the
     * instant set in updateStatusBar and the animation in switchExpand.
     */
    protected int arrowRotationAngleStart = 0;
    protected int arrowRotationAngleEnd = 180;
    @Inject
    protected EprivoContactManager mEprivoContactManager;
    /**
     * Holds the per-message MessageDetailUIState (expanded, force-expand, container height) that
     * isExpanded, switchExpand and the header click read and write.
     */
    @Inject
    EprivoCache mEprivoUICache;
    @Inject
    protected EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    Context mContext;
    protected Realm mRealm;
    private MessageContentView mContent;
    protected EprivoMessage mEprivoMessage;
    protected BaseActivity mBaseActivity;
    protected BaseMessageContentViewHolder.MessageDisplayEventListener mMessageDisplayEventListener;
    protected MessageOperationListener mMessageOperationListener;
    private View.OnClickListener mHeaderClickListener;
    /**
     * Object id of the bound message; compared in updateWithMessage to skip redundant rebinds, in
     * the broadcast receiver to filter intents, and in updateDetailContainer to tell whether the
     * current content view belongs to this message.
     */
    private String mObjectId;
    private int mAdapterPosition;
    private int mTotalCount;
    /**
     * Replaced on every rebind; it is attached to the Realm object only in onAttachedToWindow and
     * detached in unsubscribe.
     */
    private RealmObjectChangeListener<RealmModel> mMessageChangeListener;
    private BroadcastReceiver mMessageChangedReceiver;
    /**
     * Maps a sender id to its resolved display name for getSenderName; updateWithMessage does not
     * clear it, so names resolved for earlier messages stay available after rebinding.
     */
    private Map<String, String> mDisplayNameCache;

    /**
     * mBaseActivity must be assigned before initUI, because initUI inflates the layout with it and
     * uses it for theme colors.
     */
    public MessageContentContainerView(Context context,
                                       BaseActivity baseActivity,
                                       MessageOperationListener messageOperationListener) {
        super(context);
        Timber.d("MessageContentContainerView: " + hashCode());
        mBaseActivity = baseActivity;
        mMessageOperationListener = messageOperationListener;
        mDisplayNameCache = new HashMap<>();
        if (!mIsInitialized) initUI();
    }

    @Override
    public void updateWithMessage(Realm baseRealm, EprivoMessage message, int adapterPosition, int totalCount, boolean force) {
        Timber.d("updateWithMessage() called with eprivoMessage = [" + message + "], adapterPosition = [" + adapterPosition + "], forceUpdate = [" + force + "]");
        // Rebinds only when the object id or adapter position differs, or when force is set; the
        // same message at the same position with force false does nothing. Example: the same id
        // moving from position 3 to 4 rebinds. The message must be non-null, since its id is read
        // first.
        if (!message.getObjectId().equals(mObjectId) || mAdapterPosition != adapterPosition || force) {
            // The old listener must be removed before mEprivoMessage and mMessageChangeListener are
            // replaced, because unsubscribe() detaches by reference and would otherwise miss the
            // listener still attached to the previous message.
            unsubscribe();
            // The Realm kept here is the one later used to build the content view, load message
            // resources, resolve the human-readable sender and look up contacts.
            mRealm = baseRealm;
            mAdapterPosition = adapterPosition;
            mTotalCount = totalCount;
            mObjectId = message.getObjectId();
            mEprivoMessage = message;
            updateCount = 0;
            // Ignores a change unless the message is still valid, the view is attached and the
            // status label is still in a parent. Otherwise it forwards the change set to the
            // content view, checks whether a references field changed, notifies the display
            // listener if so, and then refreshes. An invalid message reports
            // onMessageNoLongerValid instead.
            mMessageChangeListener = (message1, changeSet) -> {
                if (isMessageValid() && isAttachedToWindow()) {
                    if (mMessageStatusLabel.getParent() != null) {
                        if (mContent != null) mContent.onMessageFieldChanged(changeSet);
                        final String[] changedFields = changeSet.getChangedFields();
                        boolean refChanged = false;
                        for (String changedField : changedFields) {
                            Timber.d("      Fields changed: " + changedField);
                            // A substring test, so any changed field whose name contains
                            // "references" counts; the |= keeps the flag true once any field
                            // matches.
                            refChanged |= changedField.contains("references");
                        }

                        if (refChanged && mMessageDisplayEventListener != null)
                            mMessageDisplayEventListener.onMessageReferenceChanged(mEprivoMessage.getObjectId(), EprivoMessageUtils.isIMAP(mEprivoMessage));

                        updateUI();
                    }
                } else {
                    if (mMessageDisplayEventListener != null)
                        mMessageDisplayEventListener.onMessageNoLongerValid();
                }
            };
            // Both branches end in updateUI; the first bind only adds initUI, which normally
            // already ran in the constructor.
            if (!mIsInitialized) {
                initUI();
                updateUI();
            } else {
                updateUI();
            }
        }
    }

    /**
     * Returns false before dependency injection has set mEprivoCache, so every path that depends
     * on it stays inert until initUI runs.
     */
    private boolean isMessageValid() {
        return mEprivoCache != null && mEprivoCache.isValid(mEprivoMessage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new receiver is created on every attach and unregistered on every detach, so
        // registrations pair one to one with attach cycles. It refreshes only for intents whose
        // "message.object_id" extra equals the bound id and that carry a PROPERTY_FLAGS or
        // PROPERTY_ATTACHMENTS extra; any exception is printed and swallowed so a bad broadcast
        // cannot crash the row.
        mMessageChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    final String objectId = intent.getStringExtra("message.object_id");
                    if (objectId != null && objectId.equals(mObjectId)) {
                        if (intent.hasExtra("PROPERTY_FLAGS") || intent.hasExtra("PROPERTY_ATTACHMENTS")) {
                            updateUI();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.message.changed");
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps do not reach it; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(mMessageChangedReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(mMessageChangedReceiver, intentFilter);
        }

        // An expanded row that is reattached, for example after scrolling back into view, resumes
        // its content view.
        if (isExpanded() && mContent != null) mContent.onResume();

        // The Realm listener is attached only for a valid message and only after updateWithMessage
        // has built it; an invalid message is reported to the display listener instead.
        if (this.isMessageValid()) {
            if (mMessageChangeListener != null) ((RealmObject) mEprivoMessage).addChangeListener(mMessageChangeListener);
        } else {
            if (mMessageDisplayEventListener != null)
                mMessageDisplayEventListener.onMessageNoLongerValid();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaches the Realm listener and unregisters the receiver created in onAttachedToWindow;
        // the unregister call needs the receiver registered by that attach.
        unsubscribe();
        getContext().unregisterReceiver(mMessageChangedReceiver);
    }

    /**
     * Detaches by reference from the currently bound message, so it must run before mEprivoMessage
     * or mMessageChangeListener is replaced.
     */
    private void unsubscribe() {
        if (mEprivoMessage != null && mMessageChangeListener != null)
            ((RealmObject) mEprivoMessage).removeChangeListener(mMessageChangeListener);
    }

    /**
     * Injection has to come first, because isMessageValid, isExpanded and the header updates all
     * read the injected caches and managers.
     */
    protected void initUI() {
        final long start = System.currentTimeMillis();
        EprivoApplication.component().inject(this);
        // LayoutInflater.inflate with a non-null root attaches the layout to this view and returns
        // the root, so mContainerView is this view itself; the RecyclerView layout params then
        // make the row span the full width and wrap its height.
        mContainerView = LayoutInflater.from(mBaseActivity).inflate(getLayout(), this);
        final RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mContainerView.setLayoutParams(layoutParams);
        // Binding has to follow inflation because the bound views only exist once the layout is
        // attached; the @Optional handlers tolerate layouts without an avatar or subtopic view.
        ButterKnife.bind(this);

        // The expand arrow is drawn as a 16dp icon font glyph with 2dp padding, tinted with the
        // theme's secondary text color; updateStatusBar and switchExpand only rotate it.
        mDropdown.setImageDrawable(new IconicsDrawable(mContainerView.getContext(), MaterialDrawerFont.Icon.mdf_expand_more)
                .sizeDp(16)
                .paddingDp(2)
                .color(UIUtils.getThemeColor(mBaseActivity, R.attr.textColorSecondary)));

        mIsInitialized = true;
        // Logs how many milliseconds inflation and binding took.
        Timber.w("Method profile: initUI in MessageContentContainerView -> : " + (System.currentTimeMillis() - start) + " ms");
    }

    @Override
    public void updateUI() {
        // The counter is increased before the initialization and null checks, so a call that
        // returns early is still counted.
        if (isMessageValid()) {
            updateCount++;
            if (!mIsInitialized) return;
            if (mEprivoMessage == null) return;
            // The order is fixed: the hook, then header, then details, then the closing hook;
            // subclasses override the empty hooks to add work around the standard refresh.
            preUIUpdate();
            updateHeader();
            updateDetailContainer();
            postUIUpdate();
        } else {
            if (mMessageDisplayEventListener != null)
                mMessageDisplayEventListener.onMessageNoLongerValid();
        }
    }

    protected void preUIUpdate() {

    }

    protected void postUIUpdate() {

    }

    private void updateDetailContainer() {
        // Details are shown only while the detail cache marks this message as expanded; collapsed
        // rows hide the container and skip everything below.
        mMessageDetailsContainer.setVisibility(isExpanded() ? View.VISIBLE : View.GONE);

        if (isExpanded()) {
            // Reserves 100dp while the content view is created or loaded; onResetUI sets it back
            // to 0.
            mMessageDetailsContainer.setMinimumHeight(UIUtils.dpToPx(100));

            // A new content view is needed when none is held or the held one was built for another
            // message, which happens after this row is rebound to a different id.
            if (mContent == null || !mObjectId.equals(mContent.getObjectId())) {
                final MessageContentView messageContentView = mEprivoCache.contentViewCacheGet(mObjectId);
                if (messageContentView == null) {
                    // Build the content view off the main thread, then retry once it is cached
                    RxManager.sDoInBackground(subscriber -> {
                                mEprivoCache.contentViewCache(mObjectId, createContentView());
                            },
                            new CallbackSubscriber() {
                                @Override
                                public void onResult(Object result, Throwable error) {
                                    updateDetailContainer();
                                }
                            }, Schedulers.io());

                    // Leaves the container empty but visible at its minimum height until the
                    // background build finishes and this method runs again.
                    return;
                } else {
                    mContent = messageContentView;
                }
            }

            // If the container shows a content view for a different message, it is cleared, and
            // mContent is detached from wherever it currently sits so it can be added here.
            if (mMessageDetailsContainer.getChildCount() > 0) {
                MessageContentView currentContentView = (MessageContentView) mMessageDetailsContainer.getChildAt(0);
                if (!mObjectId.equals(currentContentView.getObjectId())) {
                    mMessageDetailsContainer.removeAllViews();
                    if (mContent.getParent() != null)
                        ((ViewGroup) mContent.getParent()).removeView(mContent);
                }
            }


            if (mMessageDetailsContainer.getChildCount() == 0) {
                // A cached content view may still belong to another row's container; a View can
                // have only one parent and addView throws IllegalStateException otherwise, so it
                // is removed first.
                if (mContent.getParent() != null)
                    ((ViewGroup) mContent.getParent()).removeView(mContent);
                mMessageDetailsContainer.addView(mContent);
            }

            // The first child is then bound to the current message, with this container passed as
            // its callback target.
            BindUtils.setVisibility(mMessageDetailsContainer, View.VISIBLE);
            ((MessageContentView) mMessageDetailsContainer.getChildAt(0)).updateWithMessage(mEprivoMessage, this);
        }
    }

    @Override
    public void onResetUI() {
        if (mMessageDetailsContainer != null)
            mMessageDetailsContainer.setMinimumHeight(0);
    }

    /**
     * Records the details container height only the first time, while the cached height is 0;
     * later changes leave the stored value alone. The detail cache is expected to return a state
     * for any object id.
     */
    @Override
    public void onContentHeightChanged() {
        final EprivoCache.MessageDetailUIState messageDetailUIState = mEprivoCache.detailCacheGet(getEprivoMessage().getObjectId());
        if (messageDetailUIState.getContainerHeight() == 0) {
            messageDetailUIState.setContainerHeight(mMessageDetailsContainer.getHeight());
        }
    }

    /**
     * Overridable factory. updateDetailContainer calls it from the background task, and it uses
     * the Realm stored by the last updateWithMessage.
     */
    protected MessageContentView createContentView() {
        return new MessageContentView(getContext(), this, mBaseActivity, mRealm);
    }

    /**
     * Dev-mode helper that forces a refresh; returning false leaves the long press unconsumed.
     */
    @OnLongClick(R.id.avatar_outer)
    @Optional
    boolean onAvatarLongclick() {
        if (EprivoApplication.isDevModeEnabled()) {
            EToast.debug(getContext(), "Force All", Toast.LENGTH_SHORT).show();
            updateUI();
        }
        return false;
    }

    @OnClick(R.id.avatar_outer)
    @Optional
    void onAvatarClick() {
        if (EprivoApplication.isDevModeEnabled()) {
            EToast.debug(getContext(), "Force refresh content", Toast.LENGTH_SHORT).show();
            updateUI();
        }
    }

    @Override
    public void initMessageUI(boolean forceMode, boolean readOnlyMode) {
    }

    /**
     * Does nothing for an invalid message; otherwise the status bar, the summary line and then the
     * subclass hook run in that order.
     */
    @Override
    public void updateHeader() {
        if (isMessageValid()) {
            updateStatusBar();
            updateSummaryContent();
            postUpdateHeader();
        }
    }

    protected void postUpdateHeader() {
    }

    private void updateStatusBar() {
        // The status is computed once and shared by the status-icon and folder-label updates.
        final EprivoMessageUIUtils.MessageViewStatus messageStatus = EprivoMessageUIUtils.getMessageStatus(mBaseActivity, mEprivoMessage);
        updateMessageStatus(messageStatus);
        updateFolderAndLabel(messageStatus);

        // Sets the arrow angle without animation so a recycled or rebound row matches its stored
        // expansion state; switchExpand animates the same angles.
        if (!isExpanded()) {
            mDropdown.setRotation(arrowRotationAngleStart);
        } else {
            mDropdown.setRotation(arrowRotationAngleEnd);
        }

        // The flag icon is driven by the cached flag bitmask, not read directly from the message.
        int flags = mEprivoCache.getFlag(mEprivoMessage);
        BindUtils.setVisibility(mFlag, MailCoreUtils.isPrivateMessageFlagged(flags) ? View.VISIBLE : View.GONE);
    }

    protected void updateFolderAndLabel(EprivoMessageUIUtils.MessageViewStatus messageViewStatus) {
        // Decodes the carrier folder path and strips the carrier namespace prefix. When the
        // decoded name is empty, the folder view keeps whatever text it already had.
        String folderName = mCarrierManager.decodePath(mEprivoMessage.getFragmentACarrierId(), mEprivoMessage.getFragmentACarrierFolder());

        if (!TextUtils.isEmpty(folderName)) {
            folderName = folderName.replace(mCarrierManager.getCarrier(mEprivoMessage.getFragmentACarrierId()).getNamespacePrefix(), "");
            BindUtils.bindText(mMailboxFolder, folderName);
        }

        final String actLabel = EprivoPreferences.getInstance().getCarrierSettings(mEprivoMessage.getFragmentACarrierId()).getLabel();

        if (!TextUtils.isEmpty(actLabel)) {
            String labelText = actLabel;
            // The label gets a " | " separator only when a folder name is shown. Example: folder
            // "INBOX" and label "Work" show as "INBOX" and " | Work".
            if (!TextUtils.isEmpty(folderName)) labelText = " | " + actLabel;
            BindUtils.bindText(mMailboxLabel, labelText);
        }
    }

    protected void updateMessageStatus(EprivoMessageUIUtils.MessageViewStatus messageViewStatus) {
        // Three cases: a transitional status shows the progress bar and hides the icon; a status
        // with an icon resource other than -1 shows that icon; otherwise both are hidden.
        if (messageViewStatus.getStatus() != null && messageViewStatus.getStatus().isTransitionalState()) {
            BindUtils.setVisibility(mProgressBar, View.VISIBLE);
            BindUtils.setVisibility(mMessageStatusIcon, View.GONE);
        } else if (messageViewStatus.getIcRes() != -1) {
            BindUtils.bindImage(mMessageStatusIcon, messageViewStatus.getIcRes());
            BindUtils.setVisibility(mProgressBar, View.GONE);
            BindUtils.setVisibility(mMessageStatusIcon, View.VISIBLE);
        } else {
            BindUtils.setVisibility(mProgressBar, View.GONE);
            BindUtils.setVisibility(mMessageStatusIcon, View.GONE);
        }

        String messageStatusBarText = messageViewStatus.getLabel();

        // Dev mode appends the adapter position, the update count and a developer summary.
        // Example: position 3 after 2 updates gives the label followed by " #3|2 " and the
        // summary.
        if (EprivoApplication.isDevModeEnabled()) {
            messageStatusBarText += " #" + mAdapterPosition + "|" + updateCount + " " + EprivoMessageUtils.getDevSummary(mEprivoMessage, true, mEprivoCache.getFromCache(mEprivoMessage, false), mEprivoCache);
        }

        BindUtils.bindText(mMessageStatusLabel, messageStatusBarText);
        mMessageStatusLabel.setTextColor(getResources().getColor(messageViewStatus.getLabelColorRes()));
    }

    private void updateSummaryContent() {
        int flags = mEprivoCache.getFlag(mEprivoMessage);
        Timber.d("updateSummaryContent() called flag " + flags);
        // True for a non-SMTP message whose read flag is not set; updateUnreadIndicator shows the
        // marker when it is true.
        boolean isUnread = !EprivoMessageUtils.isSMTP(mEprivoMessage) && !MailCoreUtils.isPrivateMessageRead(flags);
        final AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();

        // Reply and forward markers appear only in collapsed rows; the answered flag wins over
        // forwarded when both are set.
        if (isExpanded()) {
            BindUtils.setVisibility(mAnswered, View.GONE);
        } else {
            if (MailCoreUtils.isPrivateMessageAnswered(flags)) {
                BindUtils.bindImage(mAnswered, R.drawable.ic_reply_small);
                BindUtils.setVisibility(mAnswered, View.VISIBLE);
            } else if (MailCoreUtils.isPrivateMessageForwarded(flags)) {
                BindUtils.bindImage(mAnswered, R.drawable.ic_forward_small);
                BindUtils.setVisibility(mAnswered, View.VISIBLE);
            } else {
                BindUtils.setVisibility(mAnswered, View.GONE);
            }
        }

        // IMAP messages use the received date and SMTP messages the send date; any other type
        // leaves the date null, which calculateDate turns into an empty string.
        Date date = null;
        if (EprivoMessageUtils.isIMAP(mEprivoMessage))
            date = ((IIMAPMessage) mEprivoMessage).getReceivedDate();
        else if (EprivoMessageUtils.isSMTP(mEprivoMessage))
            date = ((ISMTPMessage) mEprivoMessage).getSendDate();

        updateUnreadIndicator(isUnread);
        updateDateText(calculateDate(date));
        updateAvatar(appSetting);
        updateSubtopicContainer();
        updateSenderName(getSenderName(true));

        // Recycles the attachment views left from the previous refresh before updateSummary adds
        // new ones, so repeated updates do not stack duplicates. Expanded rows skip updateSummary,
        // so their attachment container ends up empty.
        prepareAttachmentsSummary();

        if (!isExpanded()) {
            mGroupCollapsedContent.setVisibility(View.VISIBLE);
            if (mSecondLine != null)
                mSecondLine.setVisibility(View.VISIBLE);

            BindUtils.setVisibility(mMessageDetailsContainer, View.GONE);
            BindUtils.setVisibility(mMessageSubject, View.GONE);

            // Fallback chain for an empty stored summary: first the parsed summary from the cache.
            // Private messages then override it: voice messages always use the voice text, expired
            // IMAP messages the expired text, and an otherwise still-empty summary the
            // confidential text. Non-private messages keep the parsed value even if it is empty.
            String summary = mEprivoMessage.getSummary();
            if (TextUtils.isEmpty(summary)) {
                summary = getSummary(summary);

                if (!mEprivoMessage.isNonPrivateMessage()) {
                    if (mEprivoMessage.isVoiceMessage()) {
                        summary = getContext().getString(R.string.voice_message_summary);
                    } else if (EprivoMessageUtils.isIMAP(mEprivoMessage) && mEprivoMessage.isExpired()) {
                        summary = getContext().getString(R.string.error_message_expired);
                    } else if (TextUtils.isEmpty(summary)) {
                        summary = getContext().getString(R.string.confidential_encrypted_message);
                    }
                }
            }

            updateSummary(summary);
        } else {
            mGroupCollapsedContent.setVisibility(View.GONE);
            if (mSecondLine != null)
                mSecondLine.setVisibility(View.GONE);
            mShowMoreSummary.setVisibility(View.GONE);
            updateSubject();
        }
    }

    protected void updateUnreadIndicator(boolean isUnread) {
        // IMAP rows use INVISIBLE rather than GONE for read messages, so the layout keeps its
        // space; SMTP rows always hide it, and other message types leave it unchanged.
        if (EprivoMessageUtils.isIMAP(mEprivoMessage))
            BindUtils.setVisibility(mMessageSelector, isUnread ? View.VISIBLE : View.INVISIBLE);
        else if (EprivoMessageUtils.isSMTP(mEprivoMessage))
            BindUtils.setVisibility(mMessageSelector, View.INVISIBLE);
    }

    /**
     * Uses the cached parsed message and falls back to the passed value when nothing is cached.
     */
    protected String getSummary(String summary) {
        ParsedEprivoMessage parsedEprivoMessage = mEprivoCache.getFromCache(mEprivoMessage, true);
        return parsedEprivoMessage != null ? parsedEprivoMessage.getSummary() : summary;
    }

    protected void updateAvatar(AppSetting appSetting) {
        // Hidden when expanded or when isShowOuterAvatar is false; the base class returns false,
        // so only a subclass that overrides it shows the outer avatar.
        BindUtils.setVisibility(mOuterAvatar, isExpanded() || !(isShowOuterAvatar()) ? View.GONE : View.VISIBLE);
    }

    protected void updateSubtopicContainer() {
        // The base row never shows a subtopic; subclasses override this to fill mSubtopic, which
        // onSubtopicClicked reads.
        mSubtopicContainer.setVisibility(View.GONE);
    }

    @Override
    public Bitmap getAvatarBitmap() {
        final EprivoContactEntry sender = getSender();
        final String senderName = getSenderName(false);
        String initial = mEprivoContactManager.getInitialsForName(senderName);
        Bitmap avatar = null;
        // The sender's avatar file is decoded only when the sender has a path and the avatar cache
        // has no entry for the initials; a successful decode records the path under the sender's
        // id.
        if (sender != null && !TextUtils.isEmpty(sender.getAvatarPath()) && !EprivoMessageUIUtils.avatarCacheContains(initial)) {
            final byte[] rawFileData = FileUtils.getRawFileData(sender.getAvatarPath());
            if (!ArrayUtil.isEmpty(rawFileData)) {
                avatar = BitmapFactory.decodeByteArray(rawFileData, 0, rawFileData.length);
                EprivoMessageUIUtils.avatarCache(sender.getEprivoID(), sender.getAvatarPath());
            }
        }

        // Fallbacks, in order: initials "99" give the group icon, initials "00" give the app icon,
        // a sender id already in the avatar cache gives that cached avatar, and anything else gets
        // an avatar generated from the initials.
        if (avatar == null) {
            if (initial.equals("99")) {
                // Drawable icons are rasterized as squares with the material_layout_avatar
                // dimension for both sides.
                final int iconSize = getContext().getResources().getDimensionPixelSize(R.dimen.material_layout_avatar);
                avatar = ImageUtils.drawableToBitmap(getContext().getDrawable(R.drawable.ic_group),
                        iconSize,
                        iconSize);
            } else if (initial.equals("00")) {
                final int iconSize = getContext().getResources().getDimensionPixelSize(R.dimen.material_layout_avatar);
                avatar = ImageUtils.drawableToBitmap(getContext().getDrawable(R.drawable.ic_eprivo),
                        iconSize,
                        iconSize);
            } else if (sender != null && EprivoMessageUIUtils.avatarCacheContains(sender.getEprivoID())) {
                avatar = EprivoMessageUIUtils.avatarCacheCreate(getContext(), sender.getEprivoID(), false, false);
            } else {
                avatar = EprivoMessageUIUtils.avatarCacheCreate(getContext(), initial, false, false);
            }
        }
        return avatar;
    }

    protected String calculateDate(Date date) {
        // A null date gives an empty string rather than a relative time.
        return date != null ? TimeFormatterUtils.getTimeAgo(getContext(), date.getTime()) : "";
    }

    protected void updateSummary(String summary) {
        // The text view shows the trimmed summary, while the full untrimmed summary is used to
        // build the attachment views.
        BindUtils.bindText(mMessageSummary, EprivoMessageUtils.getTrimmedSummary(summary));
        mShowMoreSummary.setVisibility(View.GONE);
        addAttachmentsToSummary(summary);
    }

    protected String addAttachmentsToSummary(String summary) {
        final String confidential = getContext().getString(R.string.confidential_encrypted_message);
        // Attachment views are marked confidential only when the summary is exactly the
        // confidential placeholder text.
        final boolean isConfidential = !TextUtils.isEmpty(summary) && summary.equals(confidential);
        // Does nothing for an empty summary or an expired message. Inline resources are skipped;
        // each other resource is counted, its size added, and the summary cut at its "- name,"
        // marker. Example: "Hi - a.pdf, 2 KB" with resource a.pdf becomes "Hi ".
        if (!TextUtils.isEmpty(summary) && !mEprivoMessage.isExpired()) {
            int messageBoxResCount = 0;
            int totalAttachmentsSize = 0;
            for (MessageResource resource : mEprivoMessageStoreManager.getAllMessageResourcesForMessage(mRealm, mEprivoMessage.getObjectId(), false)) {
                if (!resource.isInline()) {
                    messageBoxResCount++;
                    totalAttachmentsSize += resource.getSize();
                    int startIndex = summary.indexOf(String.format("- %s,", resource.getName()));
                    if (startIndex != -1) summary = summary.substring(0, startIndex);
                    // Reuses a recycled resource view when the cache has one and otherwise creates
                    // one on the activity; the listener is set after the view is added to the
                    // container.
                    MessageResourceView view = mEprivoCache.getCachedMessageResourceView();
                    if (view == null) view = new MessageResourceView(getBaseActivity());
                    view.updateWithresource(resource);
                    view.setConfidential(isConfidential);
                    mAttachmentsContainer.addView(view);
                    view.setMessageDisplayEventListener(getMessageDisplayEventListener());
                }
            }

            if (messageBoxResCount > 0) {
                // One file appends "1 File:" with no size. Several append a size only when the
                // total is above 0. Example: two files of 1000 and 2000 bytes give "2 Files ("
                // plus the readable form of 3000 plus "):".
                final String resourceString = messageBoxResCount + (messageBoxResCount > 1 ? " Files" : " File");
                summary += "\n\n" + resourceString + (totalAttachmentsSize > 0 && messageBoxResCount > 1 ? " (" + FileUtils.readableFileSize(totalAttachmentsSize) + "):" : ":");
            }
        }
        return summary;
    }

    /**
     * Hands the attachment views currently in the container back to the cache for reuse.
     */
    private void prepareAttachmentsSummary() {
        mEprivoCache.recycleMessageResourceViews(mAttachmentsContainer);
    }

    protected void updateDateText(String date) {
        // Tolerates a layout without a date view.
        if (mDateTextView != null) {
            mDateTextView.setText(date);
        }
    }

    protected void updateSenderName(String name) {
        // Tolerates a layout without a sender-name view.
        if (mMessageSenderName != null) {
            mMessageSenderName.setText(name);
        }
    }

    protected void updateSubject() {
        // Deleted messages always show the deleted-subject text; otherwise the subject, or the
        // no-subject text when it is empty.
        String subject = mEprivoMessage.isDeleted() ? getResources().getString(R.string.deleted_message_subject) : !TextUtils.isEmpty(mEprivoMessage.getSubject()) ? mEprivoMessage.getSubject() : getContext().getString(R.string.no_subject);
        BindUtils.bindText(mMessageSubject, subject);
        BindUtils.setVisibility(mMessageSubject, View.VISIBLE);
    }

    @Override
    public String getSenderName(boolean includeDomainIfIdentical) {
        // The cache key is the IMAP sender id, or the fragment A carrier id for other messages; an
        // empty cached name counts as a miss and is resolved again.
        final String senderEprivoID = EprivoMessageUtils.isIMAP(mEprivoMessage) ? ((IIMAPMessage) mEprivoMessage).getSenderEprivoID() : mEprivoMessage.getFragmentACarrierId();
        String displayName;

        if (TextUtils.isEmpty(getDisplayNameCache().get(senderEprivoID))) {
            // IMAP senders go through the store manager's human-readable form. Other messages
            // start with the carrier id and switch to the matching account's full name when one
            // exists and is not empty.
            if (EprivoMessageUtils.isIMAP(mEprivoMessage)) {
                displayName = mEprivoMessageStoreManager.getHumanReadableSender(mRealm, mEprivoMessage, mUserManager);
            } else {
                displayName = mEprivoMessage.getFragmentACarrierId();
                UserAccount userAccount = mUserManager.getUserData().getUserAccount(displayName);
                if (userAccount != null && !TextUtils.isEmpty(userAccount.getFullName())) {
                    displayName = userAccount.getFullName();
                }
            }
            mDisplayNameCache.put(senderEprivoID, displayName);
        } else {
            displayName = getDisplayNameCache().get(senderEprivoID);
        }

        return displayName;
    }

    @Override
    public EprivoContactEntry getSender() {
        final String senderEprivoID = EprivoMessageUtils.isIMAP(mEprivoMessage) ? ((IIMAPMessage) mEprivoMessage).getSenderEprivoID() : mEprivoMessage.getFragmentACarrierId();
        // An IMAP message's own sender entry wins; otherwise the contact is looked up by the same
        // id that getSenderName uses.
        return EprivoMessageUtils.isIMAP(mEprivoMessage) && ((IIMAPMessage) mEprivoMessage).getSender() != null ? ((IIMAPMessage) mEprivoMessage).getSender() : mEprivoContactManager.getEprivoContact(mRealm, senderEprivoID);
    }

    @Override
    public void switchExpand() {
        // Users without read permission get the subscription dialog and the state does not change.
        if (mUserManager.hasPermissionToRead(mEprivoMessage)) {
            final EprivoCache.MessageDetailUIState messageDetailUIState = mEprivoUICache.detailCacheGet(mEprivoMessage.getObjectId());
            // The new state is the inverse of the current one, unless force-expand is set, which
            // keeps it expanded. Example: expanded with force set stays expanded; expanded with
            // force cleared collapses.
            messageDetailUIState.setMessageExpanded(!messageDetailUIState.isMessageExpanded() || messageDetailUIState.isForceExpand());
            if (isExpanded()) {
                ViewCompat.animate(mDropdown).rotation(arrowRotationAngleEnd).start();
                // The attachment container is hidden while expanded and shown again when
                // collapsed, in step with the arrow animation.
                mAttachmentsContainer.setVisibility(View.GONE);
            } else {
                ViewCompat.animate(mDropdown).rotation(arrowRotationAngleStart).start();
                mAttachmentsContainer.setVisibility(View.VISIBLE);
            }

            if (mContent != null) {
                // Clears the content view's seen marker before asking it to mark the message as
                // seen, so the mark runs again on each toggle.
                mContent.setMarkedAsSeen(false);
                mContent.markMessageAsSeen();
            }

            if (mMessageDisplayEventListener != null)
                mMessageDisplayEventListener.onMessageExpanded(mEprivoMessage.getObjectId(), EprivoMessageUtils.isIMAP(mEprivoMessage), isExpanded());

            updateUI();
        } else {
            getBaseActivity().showDialog(SubscriptionExpirationDialogFragment.newInstance());
        }
    }

    @OnClick(R.id.cl_message_header)
    void onMessageHeaderClicked() {
        if (isMessageValid()) {
            if (mEprivoCache.isValid(mEprivoMessage)) {
                // Force-expand is cleared before toggling so a header tap can collapse a message
                // that was opened in forced mode.
                mEprivoUICache.detailCacheGet(mEprivoMessage.getObjectId()).setForceExpand(false);
                switchExpand();
            }

            // The external header listener runs for any valid message, after the toggle.
            if (getHeaderClickListener() != null)
                getHeaderClickListener().onClick(this);
        }
    }

    @OnLongClick(R.id.cl_message_header)
    boolean onMessageHeaderLongClicked() {
        // Always consumes the long press: in dev mode it forces a refresh, otherwise it behaves
        // like a tap.
        if (EprivoApplication.isDevModeEnabled()) {
            updateUI();
        } else {
            onMessageHeaderClicked();
        }
        return true;
    }

    @Override
    public void onTrimMemory(int level) {
        try {
            // Passed on only when the container holds exactly one child; any exception while doing
            // so is printed and swallowed.
            if (mMessageDetailsContainer != null && mMessageDetailsContainer.getChildCount() == 1)
                ((MessageContentView) mMessageDetailsContainer.getChildAt(0)).onTrimMemory(level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onMessageAssembled(String fullMessage, boolean htmlMessage, ParsedEprivoMessage parsedEprivoMessage) {
    }

    @Override
    public void onForceReload() {
    }

    @Override
    public void handleMessageChanged(ObjectChangeSet changeSet) {

    }

    @Override
    public void handlePoolKeyFetchTimeout() {
        try {
            // Forwarded to the single hosted content view, with exceptions printed and swallowed.
            if (mMessageDetailsContainer.getChildCount() == 1) {
                ((MessageContentView) mMessageDetailsContainer.getChildAt(0)).handlePoolKeyFetchTimeout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tv_subtopic_outer)
    void onSubtopicClicked() {
        // Only listeners of the activity-circle adapter type can filter, and they filter by the
        // text currently shown in the subtopic view.
        if (mMessageDisplayEventListener instanceof MessagesInActivityCircleAdapter.ActivityMessageDisplayEventListener) {
            ((MessagesInActivityCircleAdapter.ActivityMessageDisplayEventListener) mMessageDisplayEventListener).onFilterByTopic(mSubtopic.getText().toString());
        }
    }

    @Override
    public boolean isShowOuterAvatar() {
        // The base row never shows the outer avatar; subclasses return true to show it when
        // collapsed.
        return false;
    }

    @Override
    public boolean isExpanded() {
        // False before injection or for an invalid message; otherwise the value comes from the
        // detail cache, so it changes only through that cache and never through view state.
        return mEprivoCache != null && mEprivoCache.isValid(mEprivoMessage) && mEprivoMessage != null && mEprivoUICache.detailCacheGet(mEprivoMessage.getObjectId()).isMessageExpanded();
    }

    @Override
    public EprivoMessage getEprivoMessage() {
        return mEprivoMessage;
    }

    @Override
    public MessageOperationListener getMessageOperationListener() {
        return mMessageOperationListener;
    }

    @Override
    public BaseMessageContentViewHolder.MessageDisplayEventListener getMessageDisplayEventListener() {
        return mMessageDisplayEventListener;
    }

    @Override
    public void destroywebView() {
    }

    @Override
    public ViewGroup getActionLayer() {
        return mActionLayer;
    }

    @Override
    public ViewGroup getMessageContainer() {
        return mMessageContainer;
    }

    public View.OnClickListener getHeaderClickListener() {
        return mHeaderClickListener;
    }

    @Override
    public void setHeaderClickListener(View.OnClickListener headerClickListener) {
        this.mHeaderClickListener = headerClickListener;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return mBaseActivity;
    }

    @Override
    public void setMessageDisplayEventListener(BaseMessageContentViewHolder.MessageDisplayEventListener messageDisplayEventListener) {
        mMessageDisplayEventListener = messageDisplayEventListener;
    }

    @Override
    public Map<String, String> getDisplayNameCache() {
        return mDisplayNameCache;
    }

    public void inferFragment(String targetFragment) {
        try {
            // Forwarded to the single hosted content view, with exceptions printed and swallowed.
            if (mMessageDetailsContainer.getChildCount() == 1) {
                ((MessageContentView) mMessageDetailsContainer.getChildAt(0)).inferFragment(targetFragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void forceDarkMode() {
        try {
            // Forwarded to the single hosted content view as a dark or light mode check, with
            // exceptions printed and swallowed.
            if (mMessageDetailsContainer.getChildCount() == 1) {
                ((MessageContentView) mMessageDetailsContainer.getChildAt(0)).checkDarkLightMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getAdapterPosition() {
        return mAdapterPosition;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public EprivoCache getEprivoCache() {
        return mEprivoCache;
    }

    /**
     * Overridable layout resource; since it is called through initUI from the constructor, a
     * subclass override runs before the subclass's own fields are initialized and must not rely on
     * them.
     */
    protected int getLayout() {
        return R.layout.message_content_container_layout;
    }
}
