/*
 * Renders one message card in an activity circle's message list by extending the shared message
 * container view. The base class drives binding through hook methods such as preUIUpdate,
 * updateMessageStatus, updateSummary and updateDateText, and each override here reshapes the card.
 * The message-indenting preference sets the margins and the direction arrow, message option
 * strings set the status label and the members tag, and a long summary can get a "show more"
 * control. The indenting and display-image preferences are read again on every bind, so a changed
 * setting shows on the next update. Expanding through switchExpand hides the subtopic row and the
 * show-more control; collapsing brings the control back only if updateSummary tagged it.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.message.detail.content.MessageContentContainerView;
import com.ixdavan.eprivo.ui.message.mailbox.list.BindUtils;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.ui.message.operation.MessageOperationListener;
import com.ixdavan.eprivo.ui.message.utils.EprivoMessageUIUtils;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.arrays.ArrayUtil;
import com.ixdavan.eprivo.utils.date.formatter.TimeFormatterUtils;

import java.util.Date;

/**
 * Built with the id and topic of its activity circle and the filter of the list that shows it. The
 * id is used to look up the circle in Realm for subtopics, and the topic is passed on to the
 * expanded content view.
 */
class ActivityCircleMessageContentContainerView extends MessageContentContainerView {
    @ColorInt
    private final int mColorAccent;
    private final String mActivityId;
    /**
     * When this filter carries a non-empty activity circle id, updateSubject hides the subject
     * line.
     */
    private MessageFilter mMessageFilter;
    @ColorInt
    private final int mSecondaryColor;
    private final String mActivityTopic;
    /**
     * Kept so each updateSummary call can remove the previous listener before adding a new one.
     * Without that, a recycled card would stack listeners that each toggle the show-more control.
     */
    private View.OnLayoutChangeListener mSummaryLayoutListener;

    public ActivityCircleMessageContentContainerView(Context context, String activityId, String activityTopic, BaseActivity baseActivity, MessageOperationListener messageOperationListener,
                                                     MessageFilter messageFilter) {
        super(context, baseActivity, messageOperationListener);

        mMessageFilter = messageFilter;
        mActivityId = activityId;
        mActivityTopic = activityTopic;
        // Theme colours are resolved once from the hosting activity, when the view is constructed.
        mColorAccent = UIUtils.getThemeColor(baseActivity, android.R.attr.colorAccent);
        mSecondaryColor = UIUtils.getThemeColor(baseActivity, R.attr.textColorSecondary);
    }

    @Override
    protected void preUIUpdate() {
        if (mContainerView != null) {
            if (mContainerView.getLayoutParams() != null) {
                // The variable named rtl holds the message-indenting preference, not a text
                // direction.
                boolean rtl = EprivoPreferences.getInstance().getAppSetting().isPCEnableMessageIndenting();
                int m = UIUtils.dpToPx(6);

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mMessageItemContainerCard.getLayoutParams();
                // With indenting on, the margins are 0 left, 6dp top, 6dp right and 0 bottom; with
                // it off they are 6dp left, 0 top, 6dp right and 6dp bottom. The cast throws
                // ClassCastException if the card's parameters are not ConstraintLayout ones.
                layoutParams.setMargins(rtl ? 0 : m, rtl ? m : 0, m, rtl ? 0 : m);

                boolean isShowAvatar = isShowOuterAvatar();

                // With indenting on, the arrow points right for incoming (IMAP) messages and left
                // for sent ones, and the spacer shows. With it off, both are gone and the outer
                // avatar is forced off.
                if (rtl) {
                    mMessageTypeArrow.setVisibility(View.VISIBLE);
                    mMessageTypeArrow.setText(EprivoMessageUtils.isIMAP(mEprivoMessage) ? R.string.faw_long_arrow_right : R.string.faw_long_arrow_left);
                    mSpacer.setVisibility(View.VISIBLE);

                } else {
                    mMessageTypeArrow.setVisibility(View.GONE);
                    mSpacer.setVisibility(View.GONE);
                    isShowAvatar = false;
                }

                if (isShowAvatar) {
                    mOuterAvatar.setVisibility(View.VISIBLE);
                    // On the first use for a contact, getAvatarBitmap may read and decode the
                    // avatar file; later binds use the avatar cache.
                    mOuterAvatar.setImageBitmap(getAvatarBitmap());
                } else {
                    mOuterAvatar.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void postUIUpdate() {
        super.postUIUpdate();


        // Expanded cards get the panel background and collapsed ones the older message-card
        // colour. This runs after the base post-update, so it overrides any background set there.
        if (isExpanded()) {
            mMessageContainer.setBackgroundColor(UIUtils.getThemeColor(getBaseActivity(), R.attr.panelBackgroundv2));
        } else {
            mMessageContainer.setBackgroundColor(UIUtils.getThemeColor(getBaseActivity(), R.attr.messageCardOld));
        }
    }

    @Override
    protected void updateMessageStatus(EprivoMessageUIUtils.MessageViewStatus messageViewStatus) {
        // The progress bar is always hidden
        BindUtils.setVisibility(mProgressBar, View.GONE);

        // An icon resource of -1 means the status has no icon, so the icon view is hidden instead
        // of bound.
        if (messageViewStatus.getIcRes() != -1) {
            BindUtils.bindImage(mMessageStatusIcon, messageViewStatus.getIcRes());
            BindUtils.setVisibility(mMessageStatusIcon, View.VISIBLE);
        } else {
            BindUtils.setVisibility(mMessageStatusIcon, View.GONE);
        }

        // Outgoing (SMTP) messages always count as read, and incoming ones use the private-read
        // bit of the cached flag. An unread message gets the accented status style below.
        int flag = getEprivoCache().getFlag(getEprivoMessage());
        boolean read = EprivoMessageUtils.isSMTP(getEprivoMessage()) || MailCoreUtils.isPrivateMessageRead(flag);


        String text;
        // For the two non-private statuses, the status's own label is replaced. A privacy warning
        // count above zero shows "anonymized" only when tracking content is blocked by default,
        // and "regular" otherwise. For example, a warning count of 2 with blocking off still shows
        // "regular".
        if (IMAPStatus.NON_PRIVATE_INBOX.equals(messageViewStatus.getStatus()) || SMTPStatus.NON_PRIVATE_SENT.equals(messageViewStatus.getStatus())) {
            if (getEprivoMessage().getEmailPrivacyWarning() > 0
                    && EprivoPreferences.getInstance().getAppSetting().isBlockTrackingContentByDefault()) {
                text = getContext().getString(R.string.anonymized);
            } else {
                text = getContext().getString(R.string.regular);
            }
        } else {
            text = messageViewStatus.getLabel();
        }

        UIUtils.setAccented(mMessageStatusLabel, !read, R.style.Status, R.style.Status_Accent);
        mMessageStatusLabel.setTextColor(getResources().getColor(messageViewStatus.getLabelColorRes()));

        // The members tag is drawn in the outer slot when the outer avatar shows and in the inner
        // slot otherwise, and the unused slot is hidden. The outer slot uses INVISIBLE so it keeps
        // its space. With no options, both slots are gone, as in the layout.
        if (!TextUtils.isEmpty(getEprivoMessage().getMessageOptions())) {
            if(isShowOuterAvatar()) {
                updateMembersTag(getEprivoMessage().getMessageOptions(), mMembersTagOuter);
                mMembersTag.setVisibility(View.GONE);
            } else {
                updateMembersTag(getEprivoMessage().getMessageOptions(), mMembersTag);
                mMembersTagOuter.setVisibility(View.INVISIBLE);
            }
        } else {
            mMembersTag.setVisibility(View.GONE);
            mMembersTagOuter.setVisibility(View.GONE);
        }
        
        String statusText = text;
        // In developer mode the label gets a debug suffix: adapter position, total count, update
        // count, then a dev summary of the message and its cached body. For example, position 3 of
        // 40 after 2 updates appends " #3/40|2 " followed by the summary.
        if (EprivoApplication.isDevModeEnabled()) {
            statusText = text + " #" + getAdapterPosition() + "/" + getTotalCount() + "|" + updateCount + " " + EprivoMessageUtils.getDevSummary(getEprivoMessage(),
                    true, getEprivoCache().getFromCache(getEprivoMessage(), false), getEprivoCache());
        }

        BindUtils.bindText(mMessageStatusLabel, statusText);
    }

    /**
     * Only the first match wins, checked in the order all, some, just-me, so options containing
     * both ACTIVITY_GROUP_ALL and ACTIVITY_GROUP_SOME get the all tag. The via-cloud wording reads
     * the options from the message again. With no match the tag is INVISIBLE, so it keeps its
     * space.
     */
    private void updateMembersTag(String messageOptions, TextView messageTag) {
        if (messageOptions.contains("ACTIVITY_GROUP_ALL")) {
            messageTag.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(mEprivoMessage.getMessageOptions()) &&
                    mEprivoMessage.getMessageOptions().contains("CATEGORY_ACTIVITY_SYSTEM_NOTIFICATION")) {
                messageTag.setText(R.string.group_tag_all_via_cloud);
            } else {
                messageTag.setText(R.string.group_tag_all);
            }
            TextViewCompat.setTextAppearance(messageTag, R.style.MembersLabel_All);
            // The size is set after the text appearance, so the style cannot override the 12sp
            // value.
            messageTag.setTextSize(12.0f);
            messageTag.setTextColor(UIUtils.getThemeColor(getBaseActivity(), R.attr.textColorSecondary));
            messageTag.setBackgroundResource(UIUtils.getThemeDrawableFromAttr(getBaseActivity(), R.attr.info_bg));
        } else if (messageOptions.contains("ACTIVITY_GROUP_SOME")) {
            messageTag.setVisibility(View.VISIBLE);
            TextViewCompat.setTextAppearance(messageTag, R.style.MembersLabel_Selected);
            if(!TextUtils.isEmpty(mEprivoMessage.getMessageOptions()) &&
                    mEprivoMessage.getMessageOptions().contains("CATEGORY_ACTIVITY_SYSTEM_NOTIFICATION")) {
                messageTag.setText(R.string.group_tag_selected_via_cloud);
            } else {
                messageTag.setText(R.string.group_tag_selected);
            }
            messageTag.setTextSize(12.0f);
            messageTag.setTextColor(UIUtils.getThemeColor(getBaseActivity(), R.attr.textColorOrange));
            messageTag.setBackgroundResource(UIUtils.getThemeDrawableFromAttr(getBaseActivity(), R.attr.info_bg));
        } else if (messageOptions.contains("ACTIVITY_GROUP_JUSTME")) {
            messageTag.setVisibility(View.VISIBLE);
            messageTag.setTextColor(UIUtils.getThemeColor(getBaseActivity(), R.attr.textColorYellow));
            TextViewCompat.setTextAppearance(messageTag, R.style.MembersLabel_Justme);
            messageTag.setText(R.string.group_tag_justme);
            messageTag.setTextSize(12.0f);
        } else {
            messageTag.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void updateFolderAndLabel(EprivoMessageUIUtils.MessageViewStatus messageViewStatus) {
        // folder and label are not shown
    }

    /**
     * Runs the base toggle first. Expanded cards then hide the subtopic row and the show-more
     * control. On collapse, show-more returns only if updateSummary gave it a non-null tag.
     */
    @Override
    public void switchExpand() {
        super.switchExpand();
        if (isExpanded()) {
            mSubtopicContainer.setVisibility(View.GONE);
            mShowMoreSummary.setVisibility(View.GONE);
        } else {
            if(mShowMoreSummary.getTag() != null) {
                mShowMoreSummary.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void updateAvatar(AppSetting userSetting) {
        // Only toggles visibility; the bitmap itself is set in preUIUpdate.
        BindUtils.setVisibility(mOuterAvatar, isShowOuterAvatar() ? View.VISIBLE : View.GONE);
    }
    @Override
    protected void updateSubtopicContainer() {
        super.updateSubtopicContainer();
        // The row is hidden at the start of every bind, so a recycled card never keeps the
        // previous message's subtopic. It reappears only for a collapsed card whose circle is
        // found.
        mSubtopicContainer.setVisibility(View.GONE);
        ActivityCircle activityCircle = mEprivoMessageStoreManager.getActivityCircle(mRealm, mActivityId);

        if (activityCircle != null && !isExpanded()) {
            String subtopic =  activityCircle.getSubtopicFromSubject(mEprivoMessage.getSubject());
            // A subtopic shows only when it is non-empty, differs from the circle's own subject
            // and does not contain the literal "Confidential Message - ID: " text.
            if (!TextUtils.isEmpty(subtopic) && !subtopic.equals(activityCircle.getSubject())
                && !subtopic.contains("Confidential Message - ID: ")) {
                mSubtopicContainer.setVisibility(View.VISIBLE);
                mTopicTag.setText(getResources().getString(R.string.subtopic_tag));
                TextViewCompat.setTextAppearance(mTopicTag, R.style.MembersLabel_All);
                mTopicTag.setTextSize(12.0F);
                mTopicTag.setBackgroundResource(UIUtils.getThemeDrawableFromAttr(getBaseActivity(), R.attr.info_bg));
                mSubtopic.setText(subtopic);
                mSubtopic.setTextSize(12.0F);
            }
        }
    }

    @Override
    protected void updateUnreadIndicator(boolean isInboxNonPrivate) {
        String messageOptions = mEprivoMessage.getMessageOptions();
        // Any of the milestone, system notification, invitation or update categories paints the
        // selector strip in the info background colour. Other messages leave it INVISIBLE, so the
        // row keeps its width.
        boolean hasIMAPOption = !TextUtils.isEmpty(messageOptions) &&
                (messageOptions.contains("CATEGORY_ACTIVITY_CIRCLE_MILESTONE_UPDATE") ||
                        messageOptions.contains("CATEGORY_ACTIVITY_SYSTEM_NOTIFICATION") ||
                        messageOptions.contains("CATEGORY_ACTIVITY_INVITATION") ||
                        messageOptions.contains("CATEGORY_ACTIVITY_UPDATE"));
        if (hasIMAPOption) {
            mMessageSelector.setBackgroundColor(UIUtils.getThemeColor(getBaseActivity(), R.attr.info_bg_color));
            BindUtils.setVisibility(mMessageSelector, View.VISIBLE);
        } else {
            BindUtils.setVisibility(mMessageSelector, View.INVISIBLE);
        }

        // isRTL is again the indenting preference. An unread incoming message gets exactly one
        // dot: the inner one with indenting off, the outer one with it on. Messages that are
        // neither IMAP nor SMTP leave both dots as they were.
        boolean isRTL = EprivoPreferences.getInstance().getAppSetting().isPCEnableMessageIndenting();
        if (EprivoMessageUtils.isIMAP(mEprivoMessage)) {
            // non-read IN messages are bold

            BindUtils.setVisibility(mUnreadCircle, isInboxNonPrivate && !isRTL ? View.VISIBLE : View.INVISIBLE);
            BindUtils.setVisibility(mUnreadCircleOuter, isInboxNonPrivate && isRTL ? View.VISIBLE : View.INVISIBLE);
            UIUtils.setAccented(mFloatingLabel, isInboxNonPrivate, R.style.Caption, R.style.Caption_Bold);
        } else if (EprivoMessageUtils.isSMTP(mEprivoMessage)) {
            // out messages show no unread indicator

            BindUtils.setVisibility(mUnreadCircle, View.INVISIBLE);
            BindUtils.setVisibility(mUnreadCircleOuter, View.INVISIBLE);
        }
    }

    @Override
    protected String getSummary(String summaryString) {
        ParsedEprivoMessage body = mEprivoCache.getFromCache(mEprivoMessage, true);
        // The summary is the cached body's plain text; the passed string is used only when the
        // cache has no body.
        return body != null ? body.getBodyPlainText() : summaryString;
    }

    @Override
    protected void updateSummary(String text) {
        boolean showTheExpandTag = false;
        // Milestone, invitation and update messages show the whole body with no line limit and no
        // trimming, and invitations also force the show-more control. The inner
        // system-notification check can match only when one of the three outer categories is also
        // present.
        if(!TextUtils.isEmpty(mEprivoMessage.getMessageOptions()) &&
                (mEprivoMessage.getMessageOptions().contains("CATEGORY_ACTIVITY_CIRCLE_MILESTONE_UPDATE") ||
                mEprivoMessage.getMessageOptions().contains("CATEGORY_ACTIVITY_INVITATION") ||
                mEprivoMessage.getMessageOptions().contains("CATEGORY_ACTIVITY_UPDATE"))) {
            mMessageSummary.setMaxLines(Integer.MAX_VALUE);
            if (mEprivoMessage.getMessageOptions().contains("CATEGORY_ACTIVITY_INVITATION") ||
                    mEprivoMessage.getMessageOptions().contains("CATEGORY_ACTIVITY_SYSTEM_NOTIFICATION")) {
                showTheExpandTag = true;
            }
        } else {
            if (!TextUtils.isEmpty(text)) {
                // Everything from the first newline followed by ">" is dropped. Index 0 is
                // excluded, so a body that starts with that sequence is kept whole. For example,
                // "Thanks\n> earlier text" becomes "Thanks".
                int indexTrim = text.indexOf("\n>");
                if (indexTrim > 0) {
                    text = text.substring(0, indexTrim);
                }
                // Only one leading newline is removed. replaceFirst takes a regex, but a newline
                // has no special meaning in one.
                if (text.startsWith("\n")) {
                    text = text.replaceFirst("\n", "");
                }
                // A voice message replaces the text entirely, and addAttachmentsToSummary then
                // runs on the replacement.
                if (mEprivoMessage.isVoiceMessage()) {
                    text = "Voice message. Tap to open and listen.";
                }
                text = addAttachmentsToSummary(text);
                mMessageSummary.setEllipsize(TextUtils.TruncateAt.END);
                // Regular messages are capped at 20 lines with an ending ellipsis, which lets the
                // show-more check below detect overflow.
                mMessageSummary.setMaxLines(20);
                UIUtils.setAccented(mMessageSummary, false, R.style.Body1, R.style.NoSummary);

            } else {
                text = "Tap to show message.";
                BindUtils.bindText(mMessageSummary, text);
                UIUtils.setAccented(mMessageSummary, true, R.style.Body1, R.style.NoSummary);
            }
        }

        BindUtils.bindText(mMessageSummary, text);
        // The lambda needs an effectively final copy of the flag.
        boolean finalShowTheExpandTag = showTheExpandTag;
        if (mSummaryLayoutListener != null) {
            mMessageSummary.removeOnLayoutChangeListener(mSummaryLayoutListener);
        }
        // The line count is known only after layout, so this listener checks again on every layout
        // pass. Show-more is hidden when all lines fit within maxLines and nothing forces it.
        // Otherwise it is shown, wired to switchExpand and tagged true for the collapse path. For
        // example, 25 laid-out lines against the cap of 20 shows it.
        mSummaryLayoutListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if(mMessageSummary.getMaxLines() >= mMessageSummary.getLineCount() && !finalShowTheExpandTag) {
                mShowMoreSummary.setVisibility(View.GONE);
            } else {
                mShowMoreSummary.setVisibility(View.VISIBLE);
                mShowMoreSummary.setOnClickListener(view1 -> {
                    switchExpand();
                });
                mShowMoreSummary.setTag(true);
            }
        };
        mMessageSummary.addOnLayoutChangeListener(mSummaryLayoutListener);
        // getLineCount is 0 before layout. When the text is already laid out, the same check runs
        // now instead of waiting for the next pass.
        if (mMessageSummary.getLineCount() > 0) {
            if(mMessageSummary.getMaxLines() >= mMessageSummary.getLineCount() && !showTheExpandTag) {
                mShowMoreSummary.setVisibility(View.GONE);
            } else {
                mShowMoreSummary.setVisibility(View.VISIBLE);
                mShowMoreSummary.setOnClickListener(view -> {
                    switchExpand();
                });
                mShowMoreSummary.setTag(true);
            }
        }
    }

    @Override
    protected void updateSenderName(String senderName) {
        super.updateSenderName(senderName);

        // Uses the same read rule as the status label: sent messages, and incoming ones with the
        // private-read bit set, are not accented.
        if (mMessageSenderName != null) {
            int flag = getEprivoCache().getFlag(getEprivoMessage());
            boolean read = EprivoMessageUtils.isSMTP(getEprivoMessage()) || MailCoreUtils.isPrivateMessageRead(flag);
            UIUtils.setAccented(mMessageSenderName, !read, R.style.Subject, R.style.Subject_Accent);
        }
    }

    @Override
    protected void updateDateText(String text) {
        super.updateDateText(text);

        // The floating label reads "<first name>, <short time-ago text>". The base call runs
        // first, so its own date binding happens before this label is set.
        text = getFirsName(true) + ", " + text;
        BindUtils.bindText(mFloatingLabel, text);
        BindUtils.setVisibility(mFloatingLabel, View.VISIBLE);
        // Adds 8dp top and bottom padding only with indenting off; with it on, the padding is left
        // as it is.
        if(!EprivoPreferences.getInstance().getAppSetting().isPCEnableMessageIndenting()){
            mFloatingLabel.setPadding(0, UIUtils.dpToPx(8), 0, UIUtils.dpToPx(8));
        }
    }

    @Override
    public boolean isShowOuterAvatar() {
        AppSetting userSetting = EprivoPreferences.getInstance().getAppSetting();
        // Needs both the display-image and the message-indenting preferences, so the outer avatar
        // never shows without indenting.
        return userSetting.isPCShowDisplayImage() && userSetting.isPCEnableMessageIndenting();
    }

    @Override
    protected String calculateDate(Date date) {
        // A null date yields an empty string instead of a relative time.
        return date != null ? TimeFormatterUtils.getTimeAgoShort(getContext(), date.getTime()) : "";
    }

    @Override
    protected void updateSubject() {
        if (TextUtils.isEmpty(mMessageFilter.getActivityCircleId())) {
            super.updateSubject();
        } else {
            BindUtils.setVisibility(mMessageSubject, View.GONE);
        }
    }

    @Override
    public String getSenderName(boolean trimAddress) {
        // A collapsed card asked for a trimmed name gets the short first-name form. Expanded cards
        // and untrimmed requests fall back to the base sender name.
        return !isExpanded() && trimAddress ? getFirsName(trimAddress) : super.getSenderName(trimAddress);
    }

    /**
     * Incoming system notifications use a fixed label with an empty id. Other incoming messages
     * use the sender contact's first name and the sender id. Sent messages take their id from
     * getFragmentACarrierId and have no first name. With no first name, an id linked to the user's
     * account gives the "me" string; anything else falls back to the base sender name.
     */
    private String getFirsName(boolean trimAddress) {
        boolean isIMAP = EprivoMessageUtils.isIMAP(mEprivoMessage);
        String eprivoID = null;
        String firstName = null;
        if (isIMAP) {
            if(!TextUtils.isEmpty(mEprivoMessage.getMessageOptions()) &&
                    mEprivoMessage.getMessageOptions().contains("CATEGORY_ACTIVITY_SYSTEM_NOTIFICATION")) {
                firstName = getContext().getString(R.string.system_notification);
                eprivoID = "";
            } else {
                // The cast assumes every IMAP message implements IIMAPMessage; otherwise it throws
                // ClassCastException.
                eprivoID = ((IIMAPMessage) mEprivoMessage).getSenderEprivoID();
                EprivoContactEntry sender = ((IIMAPMessage) mEprivoMessage).getSender();
                if (sender != null) {
                    firstName = sender.getFirstName();
                }
            }
        } else {
            eprivoID = mEprivoMessage.getFragmentACarrierId();
        }

        if (TextUtils.isEmpty(firstName)) {
            if (mUserManager.getUserData().isLinkedAccount(eprivoID)) {
                firstName = getContext().getString(R.string.me);
            } else {
                firstName = super.getSenderName(trimAddress);
            }
        }
        return firstName;
    }

    @Override
    public Bitmap getAvatarBitmap() {
        EprivoContactEntry contact;
        // Sent messages look up the contact by carrier id. Incoming system notifications return a
        // generated avatar from avatarCacheCreate before any contact lookup. Other incoming
        // messages use the sender.
        if (EprivoMessageUtils.isSMTP(mEprivoMessage)) {
            contact = mEprivoContactManager.getEprivoContact(mRealm, mEprivoMessage.getFragmentACarrierId());

        } else {
            if(!TextUtils.isEmpty(mEprivoMessage.getMessageOptions()) &&
                    mEprivoMessage.getMessageOptions().contains("CATEGORY_ACTIVITY_SYSTEM_NOTIFICATION")) {
                return EprivoMessageUIUtils.avatarCacheCreate(getContext(), "00", false, false);
            }
            contact = getSender();

        }

        if (contact != null) {
            // Keys are "PC" plus the contact's id. A cache hit returns at once. On a miss with an
            // avatar path, the path is registered and the file is decoded and cached. A null
            // contact, empty path or empty file falls back to the base avatar.
            String key = "PC" + contact.getEprivoID();
            if (EprivoMessageUIUtils.avatarCacheContains(key)) {
                return EprivoMessageUIUtils.avatarCacheGet(key);
            } else if (!TextUtils.isEmpty(contact.getPCAvatarPath())) {
                EprivoMessageUIUtils.avatarCache(key, contact.getPCAvatarPath());

                byte[] imageData = FileUtils.getRawFileData(contact.getPCAvatarPath());
                if (!ArrayUtil.isEmpty(imageData)) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                    EprivoMessageUIUtils.avatarCacheBitmap(key, bitmap);
                    return bitmap;
                }
            }
        }
        return super.getAvatarBitmap();
    }


    @Override
    protected ActivityCircleMessageContentView createContentView() {
        // The expanded body is an activity-circle content view given this container, the activity,
        // the Realm instance and the activity topic.
        return new ActivityCircleMessageContentView(getContext(), this, mBaseActivity, mRealm, mActivityTopic);
    }

    @Override
    protected int getLayout() {
        // Supplies the collaboration layout whose views this class binds, including the outer
        // avatar, members tags, subtopic row and show-more control.
        return R.layout.message_content_container_collaboration_layout;
    }


}
