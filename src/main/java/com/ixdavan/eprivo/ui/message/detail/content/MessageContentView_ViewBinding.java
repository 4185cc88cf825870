/*
 * Connects a MessageContentView to the child views of an inflated layout and routes their click
 * and long-click events to handler methods on that target; unbind undoes all of it. The
 * constructor finds each required view by id in a source root, checks and casts it to the type of
 * the matching target field, and stores it there. Views that get listeners are also kept in this
 * object's private fields, so unbind can detach those listeners later. Construct it once the
 * layout exists under source, and call unbind exactly once; a second call throws.
 */
package com.ixdavan.eprivo.ui.message.detail.content;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.message.AttachmentLayout;
import com.ixdavan.eprivo.ui.message.detail.footer.FooterContainerView;
import com.ixdavan.eprivo.ui.view.SpecialPrivacyView;
import com.ixdavan.eprivo.utils.ui.RecipientsCompactTextView;

public class MessageContentView_ViewBinding implements Unbinder {
  /**
   * The bound view; set to null by unbind, which makes it the marker for whether bindings have
   * already been cleared.
   */
  private MessageContentView target;

  /**
   * This field and the View fields below hold only views that were given listeners, so unbind can
   * remove those listeners; views bound only to target fields are not kept here.
   */
  private View tvDayNightSwitchView;

  private View avatarView;

  private View tvMessageDetailsView;

  private View llPrivacyWarningContainerView;

  private View tvReceivedDateView;

  private View icOperation1View;

  private View icMoreView;

  private View btnLoadRemoteContentView;

  private View llWebCodeContainerView;

  private View tvRetryView;

  private View icDropdownShowMorePrivacyFeatureView;

  private View tvMessageShowDetailsView;

  private View llSubtopicsTagContainerView;

  private View tvHeadsUpSendAgainView;

  private View tvInResponseToLinkView;

  private View clSummaryView;

  /**
   * Searches the target itself for the child views, so the target must already hold the inflated
   * layout when this runs.
   */
  public MessageContentView_ViewBinding(MessageContentView target) {
    this(target, target);
  }

  /**
   * source is the root searched for every id. The target is marked final so the anonymous
   * listeners below can capture it.
   */
  public MessageContentView_ViewBinding(final MessageContentView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception when the id is absent under source; the description
    // string naming the field and handler is used in that error message.
    view = Utils.findRequiredView(source, R.id.tv_day_night_switch, "field 'mSwitchDayMode' and method 'checkDarkLightMode'");
    // castView checks that the found view is a TextView and fails with the field description if it
    // is not, so a layout or type mismatch surfaces here rather than later.
    target.mSwitchDayMode = Utils.castView(view, R.id.tv_day_night_switch, "field 'mSwitchDayMode'", TextView.class);
    // Kept so unbind can clear this view's click listener.
    tvDayNightSwitchView = view;
    // The debouncing listener drops a click that arrives while an earlier click on a debounced
    // view is still being handled, so the handler is not run twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkDarkLightMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar, "field 'mAvatar', method 'onAvatarClick', and method 'onAvatarLongclick'");
    target.mAvatar = Utils.castView(view, R.id.avatar, "field 'mAvatar'", ImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    // The boolean returned by the target goes straight back to Android: true consumes the long
    // press so no click follows on release, while false lets the click listener above run as well.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onAvatarLongclick();
      }
    });
    // findRequiredViewAsType combines the lookup and the cast; it is used for views that only fill
    // a field and get no listener, so they are not kept in this object.
    target.mRecipientsSummary = Utils.findRequiredViewAsType(source, R.id.tv_recipients_summary, "field 'mRecipientsSummary'", RecipientsCompactTextView.class);
    target.mHeaderInfoSummary = Utils.findRequiredViewAsType(source, R.id.cl_message_header_info_summary, "field 'mHeaderInfoSummary'", ConstraintLayout.class);
    target.mHeaderInfoDetails = Utils.findRequiredViewAsType(source, R.id.cl_message_header_info_details, "field 'mHeaderInfoDetails'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_message_details, "field 'mMessageDetails' and method 'onMessageDetailsClicked'");
    target.mMessageDetails = Utils.castView(view, R.id.tv_message_details, "field 'mMessageDetails'", TextView.class);
    tvMessageDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageDetailsClicked();
      }
    });
    target.mFromRecipients = Utils.findRequiredViewAsType(source, R.id.tv_from_recipients, "field 'mFromRecipients'", TextView.class);
    target.mToRecipients = Utils.findRequiredViewAsType(source, R.id.tv_to_recipients, "field 'mToRecipients'", TextView.class);
    target.mReplyToRecipients = Utils.findRequiredViewAsType(source, R.id.tv_reply_to_recipients, "field 'mReplyToRecipients'", TextView.class);
    // Each Group field refers to a ConstraintLayout Group, which sets the visibility of its member
    // views together, such as a recipient label and its value.
    target.mToGroup = Utils.findRequiredViewAsType(source, R.id.group_to_recipients, "field 'mToGroup'", Group.class);
    target.mFromGroup = Utils.findRequiredViewAsType(source, R.id.group_from_recipients, "field 'mFromGroup'", Group.class);
    target.mCcGroup = Utils.findRequiredViewAsType(source, R.id.group_cc_recipients, "field 'mCcGroup'", Group.class);
    target.mBccGroup = Utils.findRequiredViewAsType(source, R.id.group_bcc_recipients, "field 'mBccGroup'", Group.class);
    target.mReplyToGroup = Utils.findRequiredViewAsType(source, R.id.group_reply_to_recipients, "field 'mReplyToGroup'", Group.class);
    target.mCcRecipients = Utils.findRequiredViewAsType(source, R.id.tv_cc_recipients, "field 'mCcRecipients'", TextView.class);
    target.mBccRecipients = Utils.findRequiredViewAsType(source, R.id.tv_bcc_recipients, "field 'mBccRecipients'", TextView.class);
    target.mDateMessage = Utils.findRequiredViewAsType(source, R.id.tv_date_recipients, "field 'mDateMessage'", TextView.class);
    // Click on the privacy warning container opens the warning details, and long-click calls
    // onReAnonymize, whose boolean decides whether the long press is consumed.
    view = Utils.findRequiredView(source, R.id.ll_privacy_warning_container, "field 'mPrivacyWarningConatiner', method 'onWarningDetails', and method 'onReAnonymize'");
    target.mPrivacyWarningConatiner = Utils.castView(view, R.id.ll_privacy_warning_container, "field 'mPrivacyWarningConatiner'", LinearLayout.class);
    llPrivacyWarningContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWarningDetails();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onReAnonymize();
      }
    });
    // Click calls the no-argument onExpandDetailsClicked, and long-click calls the overload that
    // takes the view and returns a boolean. The dropdown and details chevron views below are wired
    // the same way, so all three share one expand handler.
    view = Utils.findRequiredView(source, R.id.tv_received_date, "field 'mReceivedDate', method 'onExpandDetailsClicked', and method 'onExpandDetailsClicked'");
    target.mReceivedDate = Utils.castView(view, R.id.tv_received_date, "field 'mReceivedDate'", TextView.class);
    tvReceivedDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpandDetailsClicked();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onExpandDetailsClicked(p0);
      }
    });
    target.mMessageSenderName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mMessageSenderName'", TextView.class);
    // Typed as a plain ViewGroup, so any container class in the layout satisfies the cast.
    target.mMessageBodyWebViewContainer = Utils.findRequiredViewAsType(source, R.id.fl_message_body_container, "field 'mMessageBodyWebViewContainer'", ViewGroup.class);
    // Three separate status views, each with its own id, bound one-to-one to three target fields.
    target.mMessageStatusView1 = Utils.findRequiredViewAsType(source, R.id.msv_status1, "field 'mMessageStatusView1'", MessageStatusView.class);
    target.mMessageStatusView2 = Utils.findRequiredViewAsType(source, R.id.msv_status2, "field 'mMessageStatusView2'", MessageStatusView.class);
    target.mMessageStatusView3 = Utils.findRequiredViewAsType(source, R.id.msv_status3, "field 'mMessageStatusView3'", MessageStatusView.class);
    target.mAttachmentLayout = Utils.findRequiredViewAsType(source, R.id.attachment_layout, "field 'mAttachmentLayout'", AttachmentLayout.class);
    target.mNotificationsFooter = Utils.findRequiredViewAsType(source, R.id.ll_notifications_footer, "field 'mNotificationsFooter'", FooterContainerView.class);
    target.mStatusContainer = Utils.findRequiredViewAsType(source, R.id.ll_status_container, "field 'mStatusContainer'", LinearLayout.class);
    target.mHeadsUpNoteContainer = Utils.findRequiredViewAsType(source, R.id.ll_heads_up_note_container, "field 'mHeadsUpNoteContainer'", ConstraintLayout.class);
    target.mSpecialPrivacySummary = Utils.findRequiredViewAsType(source, R.id.special_privacy_view_summary, "field 'mSpecialPrivacySummary'", SpecialPrivacyView.class);
    target.mSpecialPrivacyDetails = Utils.findRequiredViewAsType(source, R.id.special_privacy_view_details, "field 'mSpecialPrivacyDetails'", SpecialPrivacyView.class);
    target.mSpecialPrivacyLabel = Utils.findRequiredViewAsType(source, R.id.tv_special_privacy_label, "field 'mSpecialPrivacyLabel'", TextView.class);
    // Both handlers receive the pressed view p0, so the target can act on, or anchor a hint to,
    // the exact view.
    view = Utils.findRequiredView(source, R.id.ic_operation_1, "field 'mOperation1', method 'onOperationClicked', and method 'onHintRequested'");
    target.mOperation1 = Utils.castView(view, R.id.ic_operation_1, "field 'mOperation1'", ImageView.class);
    icOperation1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onHintRequested(p0);
      }
    });
    // The more icon passes the clicked view to its handler.
    view = Utils.findRequiredView(source, R.id.ic_more, "field 'mMoreIcon' and method 'onMoreIconClick'");
    target.mMoreIcon = Utils.castView(view, R.id.ic_more, "field 'mMoreIcon'", TextView.class);
    icMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreIconClick(p0);
      }
    });
    target.mProgressText = Utils.findRequiredViewAsType(source, R.id.progress_message, "field 'mProgressText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_load_remote_content, "field 'mLoadRemoteContent' and method 'onLoadRemotecontent'");
    target.mLoadRemoteContent = Utils.castView(view, R.id.btn_load_remote_content, "field 'mLoadRemoteContent'", TextView.class);
    btnLoadRemoteContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadRemotecontent();
      }
    });
    // The web code container passes itself to onWebCodeContainerclick; the heads-up send-again
    // view below calls the same method, so the view argument is what tells the two sources apart.
    view = Utils.findRequiredView(source, R.id.ll_web_code_container, "field 'mWebCodeContainer' and method 'onWebCodeContainerclick'");
    target.mWebCodeContainer = Utils.castView(view, R.id.ll_web_code_container, "field 'mWebCodeContainer'", LinearLayout.class);
    llWebCodeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWebCodeContainerclick(p0);
      }
    });
    target.mProgressContainer = Utils.findRequiredViewAsType(source, R.id.ll_progress_container, "field 'mProgressContainer'", LinearLayout.class);
    target.mWebCode = Utils.findRequiredViewAsType(source, R.id.tv_web_code, "field 'mWebCode'", TextView.class);
    target.mWebCodeInDetails = Utils.findRequiredViewAsType(source, R.id.tv_web_code_details, "field 'mWebCodeInDetails'", TextView.class);
    target.mWebCodeDetailsContainer = Utils.findRequiredViewAsType(source, R.id.ll_web_code_container_details, "field 'mWebCodeDetailsContainer'", LinearLayout.class);
    target.mHEadsUpNoteInDetails = Utils.findRequiredViewAsType(source, R.id.tv_personal_note_summary, "field 'mHEadsUpNoteInDetails'", TextView.class);
    target.mWebCodeExpiration = Utils.findRequiredViewAsType(source, R.id.tv_web_code_description, "field 'mWebCodeExpiration'", TextView.class);
    // Retry calls onForceReload with no argument, so the handler cannot tell which view triggered
    // it.
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'mRetry' and method 'onForceReload'");
    target.mRetry = Utils.castView(view, R.id.tv_retry, "field 'mRetry'", TextView.class);
    tvRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForceReload();
      }
    });
    target.mShareWebCodeIcon = Utils.findRequiredViewAsType(source, R.id.ic_share_web_code, "field 'mShareWebCodeIcon'", TextView.class);
    // Shares the expand handlers with the received date and the details chevron; changing the
    // signature of either overload affects all three views.
    view = Utils.findRequiredView(source, R.id.ic_dropdown_show_more_privacy_feature, "field 'mDropdownShowMorePrivacyFeature', method 'onExpandDetailsClicked', and method 'onExpandDetailsClicked'");
    target.mDropdownShowMorePrivacyFeature = Utils.castView(view, R.id.ic_dropdown_show_more_privacy_feature, "field 'mDropdownShowMorePrivacyFeature'", TextView.class);
    icDropdownShowMorePrivacyFeatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpandDetailsClicked();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onExpandDetailsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_message_show_details, "field 'mShowMessageDetailsChevron', method 'onExpandDetailsClicked', and method 'onExpandDetailsClicked'");
    target.mShowMessageDetailsChevron = Utils.castView(view, R.id.tv_message_show_details, "field 'mShowMessageDetailsChevron'", TextView.class);
    tvMessageShowDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpandDetailsClicked();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onExpandDetailsClicked(p0);
      }
    });
    target.mSubtopic = Utils.findRequiredViewAsType(source, R.id.tv_subtopic, "field 'mSubtopic'", TextView.class);
    target.mTopicTag = Utils.findRequiredViewAsType(source, R.id.tv_topic_tag, "field 'mTopicTag'", TextView.class);
    // Only the container is clickable; the subtopic and topic tag text views bound above get no
    // listener of their own here.
    view = Utils.findRequiredView(source, R.id.ll_subtopics_tag_container, "field 'mSubtopicContainer' and method 'onSubtopicClicked'");
    target.mSubtopicContainer = Utils.castView(view, R.id.ll_subtopics_tag_container, "field 'mSubtopicContainer'", LinearLayout.class);
    llSubtopicsTagContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubtopicClicked();
      }
    });
    // Routed to the web code container's handler rather than one of its own, with this view passed
    // in as the argument.
    view = Utils.findRequiredView(source, R.id.tv_heads_up_send_again, "field 'mHeadsUpSendAgain' and method 'onWebCodeContainerclick'");
    target.mHeadsUpSendAgain = Utils.castView(view, R.id.tv_heads_up_send_again, "field 'mHeadsUpSendAgain'", TextView.class);
    tvHeadsUpSendAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWebCodeContainerclick(p0);
      }
    });
    target.mAnswered = Utils.findRequiredViewAsType(source, R.id.ic_answered, "field 'mAnswered'", ImageView.class);
    target.mNoContent = Utils.findRequiredViewAsType(source, R.id.tv_no_content, "field 'mNoContent'", TextView.class);
    target.mMessageContent = Utils.findRequiredViewAsType(source, R.id.cl_message_content, "field 'mMessageContent'", ConstraintLayout.class);
    // The in-response-to link calls onParentLinkClicked with no argument.
    view = Utils.findRequiredView(source, R.id.tv_in_response_to_link, "field 'mInResponsetoLink' and method 'onParentLinkClicked'");
    target.mInResponsetoLink = Utils.castView(view, R.id.tv_in_response_to_link, "field 'mInResponsetoLink'", TextView.class);
    tvInResponseToLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onParentLinkClicked();
      }
    });
    // This view fills no target field and is looked up only to attach a listener; clicking it runs
    // the same onMessageDetailsClicked handler as the message details text view.
    view = Utils.findRequiredView(source, R.id.cl_summary, "method 'onMessageDetailsClicked'");
    // Kept only so unbind can remove the listener, since the target holds no reference to this
    // view.
    clSummaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageDetailsClicked();
      }
    });
  }

  /**
   * unbind first clears the target reference, then nulls every bound field on the target, then
   * detaches every listener this object attached, dropping the links between the views and the
   * target.
   */
  @Override
  public void unbind() {
    MessageContentView target = this.target;
    // A second call, or a call after the reference was cleared, throws instead of failing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work, so even if a later step throws, a repeat call still reports
    // the bindings as already cleared.
    this.target = null;

    // After this block every bound field on the target reads null, so target code that runs after
    // unbind must not dereference them.
    target.mSwitchDayMode = null;
    target.mAvatar = null;
    target.mRecipientsSummary = null;
    target.mHeaderInfoSummary = null;
    target.mHeaderInfoDetails = null;
    target.mMessageDetails = null;
    target.mFromRecipients = null;
    target.mToRecipients = null;
    target.mReplyToRecipients = null;
    target.mToGroup = null;
    target.mFromGroup = null;
    target.mCcGroup = null;
    target.mBccGroup = null;
    target.mReplyToGroup = null;
    target.mCcRecipients = null;
    target.mBccRecipients = null;
    target.mDateMessage = null;
    target.mPrivacyWarningConatiner = null;
    target.mReceivedDate = null;
    target.mMessageSenderName = null;
    target.mMessageBodyWebViewContainer = null;
    target.mMessageStatusView1 = null;
    target.mMessageStatusView2 = null;
    target.mMessageStatusView3 = null;
    target.mAttachmentLayout = null;
    target.mNotificationsFooter = null;
    target.mStatusContainer = null;
    target.mHeadsUpNoteContainer = null;
    target.mSpecialPrivacySummary = null;
    target.mSpecialPrivacyDetails = null;
    target.mSpecialPrivacyLabel = null;
    target.mOperation1 = null;
    target.mMoreIcon = null;
    target.mProgressText = null;
    target.mLoadRemoteContent = null;
    target.mWebCodeContainer = null;
    target.mProgressContainer = null;
    target.mWebCode = null;
    target.mWebCodeInDetails = null;
    target.mWebCodeDetailsContainer = null;
    target.mHEadsUpNoteInDetails = null;
    target.mWebCodeExpiration = null;
    target.mRetry = null;
    target.mShareWebCodeIcon = null;
    target.mDropdownShowMorePrivacyFeature = null;
    target.mShowMessageDetailsChevron = null;
    target.mSubtopic = null;
    target.mTopicTag = null;
    target.mSubtopicContainer = null;
    target.mHeadsUpSendAgain = null;
    target.mAnswered = null;
    target.mNoContent = null;
    target.mMessageContent = null;
    target.mInResponsetoLink = null;

    // Removing the listener drops the view's reference to the anonymous listener and, through it,
    // to the captured target.
    tvDayNightSwitchView.setOnClickListener(null);
    tvDayNightSwitchView = null;
    // Views that had both click and long-click handlers get both listeners removed before the
    // stored reference is dropped.
    avatarView.setOnClickListener(null);
    avatarView.setOnLongClickListener(null);
    avatarView = null;
    tvMessageDetailsView.setOnClickListener(null);
    tvMessageDetailsView = null;
    llPrivacyWarningContainerView.setOnClickListener(null);
    llPrivacyWarningContainerView.setOnLongClickListener(null);
    llPrivacyWarningContainerView = null;
    tvReceivedDateView.setOnClickListener(null);
    tvReceivedDateView.setOnLongClickListener(null);
    tvReceivedDateView = null;
    icOperation1View.setOnClickListener(null);
    icOperation1View.setOnLongClickListener(null);
    icOperation1View = null;
    icMoreView.setOnClickListener(null);
    icMoreView = null;
    btnLoadRemoteContentView.setOnClickListener(null);
    btnLoadRemoteContentView = null;
    llWebCodeContainerView.setOnClickListener(null);
    llWebCodeContainerView = null;
    tvRetryView.setOnClickListener(null);
    tvRetryView = null;
    icDropdownShowMorePrivacyFeatureView.setOnClickListener(null);
    icDropdownShowMorePrivacyFeatureView.setOnLongClickListener(null);
    icDropdownShowMorePrivacyFeatureView = null;
    tvMessageShowDetailsView.setOnClickListener(null);
    tvMessageShowDetailsView.setOnLongClickListener(null);
    tvMessageShowDetailsView = null;
    llSubtopicsTagContainerView.setOnClickListener(null);
    llSubtopicsTagContainerView = null;
    tvHeadsUpSendAgainView.setOnClickListener(null);
    tvHeadsUpSendAgainView = null;
    tvInResponseToLinkView.setOnClickListener(null);
    tvInResponseToLinkView = null;
    // The summary view is cleared last, matching the order in which its listener was attached.
    clSummaryView.setOnClickListener(null);
    clSummaryView = null;
  }
}
