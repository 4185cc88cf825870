/*
 * Renders one message inside an activity circle conversation on top of MessageContentView. It
 * turns off the base view's one-operation and light-mode options and makes the progress and body
 * containers wrap their content. It shows a subtopic tag when the subject yields a subtopic that
 * differs from the circle topic. Recipient names are resolved from Realm on an io thread and
 * passed back to the recipient summary. Bodies that carry a milestone or activity change-set
 * header are rebuilt from a raw HTML template instead of the message HTML. The body container
 * starts at zero height and is animated to each height reported later.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityUpdates;
import com.ixdavan.eprivo.model.eprivo.privacycircle.MilestoneChangeSet;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.message.BaseMessageContentViewHolder;
import com.ixdavan.eprivo.ui.message.detail.content.MessageContentView;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.libmailcore.Address;
import com.libmailcore.MessageHeader;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import rx.schedulers.Schedulers;

/**
 * mActivityTopic is the circle topic given at construction; it is read only in
 * updateRecipientsSummary to decide whether a subtopic tag is shown.
 */
class ActivityCircleMessageContentView extends MessageContentView {
    private String mActivityTopic;

    public ActivityCircleMessageContentView(Context context, BaseMessageContentViewHolder.BaseContentContainer containerView, BaseActivity baseActivity,
                                            Realm realm, String activityTopic) {
        super(context, containerView, baseActivity, realm);
        mActivityTopic = activityTopic;
    }

    @Override
    protected boolean showOneOperation() {
        return false;
    }

    @Override
    protected boolean showSwitchToViewInLightMode() {
        return false;
    }

    /**
     * The base setup runs first, and then its layout params are replaced with MATCH_PARENT width
     * and WRAP_CONTENT height. The recipient summary starts hidden and is shown only when the
     * background lookup returns contacts.
     */
    @Override
    public void initUI() {
        super.initUI();
        mProgressContainer.setLayoutParams(new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT));
        mMessageBodyWebViewContainer.setLayoutParams(new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT));
        mRecipientsSummary.setVisibility(View.GONE);

        // All four margins are zero so the progress text spans the full width of its container.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        mProgressText.setLayoutParams(layoutParams);
    }


    /**
     * The subtopic row is set up at once on the calling thread. Contact resolution then runs in
     * the background, and the size of the resulting list alone decides whether the recipient
     * summary is visible.
     */
    @Override
    protected void updateRecipientsSummary(MessageHeader messageHeader, List<Address> recipients, boolean useIdForm) {
        // The row is hidden first and made visible again only when the check below finds a
        // distinct subtopic.
        mSubtopicContainer.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mActivityTopic)) {
            String subtopicValue = ActivityCircle.getSubtopicFromSubject(mEprivoMessage.getSubject(), mActivityTopic);
            // A subtopic equal to the topic adds nothing, so the tag appears only for a non-empty,
            // different value. For example, topic "Trip" with extracted subtopic "Trip" keeps the
            // row hidden, while "Trip/Hotels" yielding "Hotels" shows it.
            if (!TextUtils.isEmpty(subtopicValue) && !subtopicValue.equals(mActivityTopic)) {
                mSubtopicContainer.setVisibility(View.VISIBLE);
                mTopicTag.setText(getResources().getString(R.string.subtopic_tag));
                TextViewCompat.setTextAppearance(mTopicTag, R.style.MembersLabel_All);
                mTopicTag.setTextSize(12);
                mTopicTag.setBackgroundResource(UIUtils.getThemeDrawableFromAttr(getBaseActivity(), R.attr.info_bg));

                mSubtopic.setText(subtopicValue);
                mSubtopic.setTextSize(12);
            }
        }

        // This work runs on Schedulers.io() with its own Realm instance, which try-with-resources
        // closes on that same thread before the callback sees the list.
        new RxManager().doInBackground((subscriber) -> {
            try (Realm realm = RealmHelper.getRealmInstance()) {
                Date messageDate = EprivoMessageUtils.getDateFromHeader(messageHeader);
                mEprivoContactManager.getContactsFromAddress(realm, Collections.singletonList(messageHeader.from()),
                        useIdForm ? messageDate : null, useIdForm, messageDate.getTime());
                RealmList<EprivoContactEntry> contactEntries = mEprivoContactManager.getContactsFromAddress(realm, recipients,
                        useIdForm ? messageDate : null, useIdForm, messageDate.getTime());
                EprivoMessage cachedMessage = mEprivoMessageStoreManager.getMessage(realm, mObjectId, mIsImapMessage);
                // When tagging by members returns true, an empty list is emitted, so the callback
                // hides the recipient summary.
                if (mEprivoMessageStoreManager.tagMessageBasedOnMembers(realm, cachedMessage, messageHeader)) {
                    subscriber.onNext(Collections.emptyList());
                    return;
                }
                List<LocalAWSUser> contacts = new ArrayList<>();
                // A linked account's full name takes priority over the container's display-name
                // cache. If neither source has the user, it keeps whatever name the LocalAWSUser
                // constructor set from the contact entry.
                for (EprivoContactEntry contactEntry : contactEntries) {
                    LocalAWSUser user = new LocalAWSUser(contactEntry);
                    if (mUserManager.getUserData().isLinkedAccount(user.getEprivoID())) {
                        UserAccount userAccount = mUserManager.getUserData().getUserAccount(user.getEprivoID());
                        if (userAccount != null) {
                            user.setFullName(userAccount.getFullName());
                        }
                    } else if (mContainerView.getDisplayNameCache().containsKey(user.getEprivoID())) {
                        user.setFullName(mContainerView.getDisplayNameCache().get(user.getEprivoID()));
                    }
                    contacts.add(user);
                }
                subscriber.onNext(contacts);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }, Schedulers.io(), new CallbackSubscriber<List<LocalAWSUser>>() {
            @Override
            public void onResult(List<LocalAWSUser> localAWSUsers, Throwable error) {
                if (localAWSUsers != null && localAWSUsers.size() > 0) {
                    mRecipientsSummary.setContacts(localAWSUsers);
                    mRecipientsSummary.setMaxLines(1);
                    mRecipientsSummary.setText("to ");
                    mRecipientsSummary.setVisibility(View.VISIBLE);
                }
                // This also covers the empty list emitted by the member-tagging branch above.
                mRecipientsSummary.setVisibility(localAWSUsers == null || localAWSUsers.size() <= 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Avatars appear only when the circle display-image setting is on and message indenting is
     * off, so turning indenting on hides them whatever the other setting is.
     */
    @Override
    protected boolean isShowAvatar(AppSetting appSetting) {
        return appSetting.isPCShowDisplayImage() && !appSetting.isPCEnableMessageIndenting();
    }

    /**
     * The body is chosen by header, and the milestone change-set header is checked before the
     * activity change-set header. Each header holds base64 text that is parsed as JSON. If parsing
     * returns null, or if neither header is set, the base class body is used.
     */
    @Override
    protected String getBodydHtml(ParsedEprivoMessage emailMessage) {
        if (EprivoMessageUtils.hasHeaderSet("X-Eprivo-ActivityCircle-Metadata-MCS", emailMessage)) {
            String mcsHeader = EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-ActivityCircle-Metadata-MCS", emailMessage);
            MilestoneChangeSet milestoneChangeSet = MilestoneChangeSet.fromJson(StringUtils.fromBase64(mcsHeader));
            if (milestoneChangeSet != null) {
                String htmlReport = milestoneChangeSet.generateHtmlReport();
                // The template's $[CONTENT] placeholder receives a bold heading followed by the
                // generated report.
                String template = FileUtils.readRawFilecontent(getContext(), R.raw.milestone_content_template);
                // A change set whose only entry is a single date change with id DEFAULT_END_DATE
                // is labelled an activity update. For example, one such change with total size 1
                // gives "Activity update:", but the same change plus any other change (total 2)
                // gives "Milestone update:".
                if (milestoneChangeSet.getDateChangedActions().size() == 1 && "DEFAULT_END_DATE".equals(milestoneChangeSet.getDateChangedActions().get(0).getUniqueId())
                        && milestoneChangeSet.getTotalSize() == 1) {
                    return template.replace("$[CONTENT]", "<span class=\"item_title\">Activity update:</span><br>" + htmlReport);
                }
                return template.replace("$[CONTENT]", "<span class=\"item_title\">Milestone update:</span><br>" + htmlReport);
            } else {
                return super.getBodydHtml(emailMessage);
            }
        } else if (EprivoMessageUtils.hasHeaderSet("X-Eprivo-Activity-CS", emailMessage)) {
            String activityChangeSet = EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-Activity-CS", emailMessage);
            ActivityUpdates activityUpdates = ActivityUpdates.fromJson(StringUtils.fromBase64(activityChangeSet));
            if (activityUpdates != null) {
                String htmlReport = activityUpdates.generateHtmlReport();
                String template = FileUtils.readRawFilecontent(getContext(), R.raw.milestone_content_template);
                return template.replace("$[CONTENT]", "<span class=\"item_title\">Members update:</span><br>" + htmlReport);
            } else {
                return super.getBodydHtml(emailMessage);
            }
        } else {
            return super.getBodydHtml(emailMessage);
        }
    }

    /**
     * Messages with either change-set header return false, matching the two template branches in
     * getBodydHtml; all other messages follow the base rule.
     */
    @Override
    protected boolean keepPreprocessedHtml(ParsedEprivoMessage emailMessage) {
        if (EprivoMessageUtils.hasHeaderSet("X-Eprivo-ActivityCircle-Metadata-MCS", emailMessage) ||
                EprivoMessageUtils.hasHeaderSet("X-Eprivo-Activity-CS", emailMessage)) {
            return false;
        } else {
            return super.keepPreprocessedHtml(emailMessage);
        }
    }

    /**
     * A height of 0 sets a fixed 100-pixel placeholder through a new ConstraintLayout params
     * object. Any other height is animated from the container's currently measured height to the
     * target.
     */
    @Override
    protected void updateBodyHeight(int height) {
        if (height == 0) {
            ConstraintLayout.LayoutParams containerParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 100);
            mMessageBodyWebViewContainer.setLayoutParams(containerParams);
        } else {
            ValueAnimator slideAnimator = ValueAnimator
                    .ofInt(mMessageBodyWebViewContainer.getMeasuredHeight(), height);
            slideAnimator.addUpdateListener((animation) -> {
                int value = (int) animation.getAnimatedValue();
                // The existing params object is changed in place and then set again, because
                // setLayoutParams is what asks the view to lay out again with the new height.
                ViewGroup.LayoutParams layoutParams = mMessageBodyWebViewContainer.getLayoutParams();
                layoutParams.height = value;
                // update this layout
                mMessageBodyWebViewContainer.setLayoutParams(layoutParams);
            });
            slideAnimator.start();
        }
    }

    /**
     * Together with updateBodyHeight, this makes the body start collapsed and grow by animation
     * once a real height arrives.
     */
    @Override
    protected boolean initializeBodyHeightTo0() {
        return true;
    }
}
