/*
 * Binds every view a mailbox message row needs onto the holder's fields, attaches the avatar click
 * handler, and reverses all of it in unbind(). The constructor runs with the row's inflated view
 * as source. Each lookup is required, so a layout missing any listed id throws at bind time rather
 * than leaving a null field. The avatar view is kept in this binding so unbind() can still detach
 * its listener after the holder's fields are cleared.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.budiyev.android.circularprogressbar.CircularProgressBar;

public class MessageAdapter$MessageHolder_ViewBinding implements Unbinder {
  private MessageAdapter.MessageHolder target;

  /**
   * Held separately from target.mAvatar because unbind() nulls the holder field but still needs
   * this view to remove the click listener.
   */
  private View avatarView;

  public MessageAdapter$MessageHolder_ViewBinding(final MessageAdapter.MessageHolder target, View source) {
    this.target = target;

    View view;
    target.mCarrierLabel = Utils.findRequiredViewAsType(source, R.id.tv_carrier_label, "field 'mCarrierLabel'", TextView.class);
    target.mCarrierColor = Utils.findRequiredView(source, R.id.carrier_color, "field 'mCarrierColor'");
    target.mMessageSelector = Utils.findRequiredViewAsType(source, R.id.ll_message_selector, "field 'mMessageSelector'", LinearLayout.class);
    // Looked up once as a plain View so the same instance serves both the mAvatar field, through
    // castView, and the click listener; the description names both uses for the error raised if
    // the id is absent.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'onAvatarClicked'");
    target.mAvatar = Utils.castView(view, R.id.avatar, "field 'mAvatar'", ImageView.class);
    avatarView = view;
    // Butter Knife's debouncing listener drops further clicks that arrive before the first one has
    // been handled, so a rapid double tap calls onAvatarClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAvatarClicked(clickedView);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", CircularProgressBar.class);
    target.mContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'mContact'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDate'", TextView.class);
    target.mSubject = Utils.findRequiredViewAsType(source, R.id.tv_message_subject, "field 'mSubject'", TextView.class);
    target.mSummary = Utils.findRequiredViewAsType(source, R.id.tv_message_summary, "field 'mSummary'", TextView.class);
    target.mMessageCount = Utils.findRequiredViewAsType(source, R.id.tv_message_count, "field 'mMessageCount'", TextView.class);
    target.mMessageStatus = Utils.findRequiredViewAsType(source, R.id.tv_message_status, "field 'mMessageStatus'", TextView.class);
    target.mMessageStatusIcon = Utils.findRequiredViewAsType(source, R.id.tv_message_status_icon, "field 'mMessageStatusIcon'", ImageView.class);
    target.mExtraStatusInfo = Utils.findRequiredViewAsType(source, R.id.tv_extra_status_info, "field 'mExtraStatusInfo'", TextView.class);
    target.mMessageId = Utils.findRequiredViewAsType(source, R.id.tv_message_id, "field 'mMessageId'", TextView.class);
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.tv_message_label, "field 'mLabel'", TextView.class);
    target.mSenderStatus = Utils.findRequiredViewAsType(source, R.id.ic_sender_status, "field 'mSenderStatus'", ImageView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.message_container, "field 'mContainer'", ViewGroup.class);
    target.mFlag = Utils.findRequiredViewAsType(source, R.id.ic_flag, "field 'mFlag'", ImageView.class);
    target.mAnswered = Utils.findRequiredViewAsType(source, R.id.ic_answered, "field 'mAnswered'", ImageView.class);
    target.mActionLayer = Utils.findRequiredViewAsType(source, R.id.ll_action_layer, "field 'mActionLayer'", ViewGroup.class);
    target.mAttachmentIcon = Utils.findRequiredViewAsType(source, R.id.ic_attachment, "field 'mAttachmentIcon'", ImageView.class);
    target.mSpecialPrivacyGrid = Utils.findRequiredViewAsType(source, R.id.gv_special_privacy, "field 'mSpecialPrivacyGrid'", GridView.class);
    target.mSensitivityIcon = Utils.findRequiredViewAsType(source, R.id.iv_sensitivity, "field 'mSensitivityIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    MessageAdapter.MessageHolder target = this.target;
    // Calling unbind() twice throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so the check above catches any later call.
    this.target = null;

    target.mCarrierLabel = null;
    target.mCarrierColor = null;
    target.mMessageSelector = null;
    target.mAvatar = null;
    target.mProgressBar = null;
    target.mContact = null;
    target.mDate = null;
    target.mSubject = null;
    target.mSummary = null;
    target.mMessageCount = null;
    target.mMessageStatus = null;
    target.mMessageStatusIcon = null;
    target.mExtraStatusInfo = null;
    target.mMessageId = null;
    target.mLabel = null;
    target.mSenderStatus = null;
    target.mContainer = null;
    target.mFlag = null;
    target.mAnswered = null;
    target.mActionLayer = null;
    target.mAttachmentIcon = null;
    target.mSpecialPrivacyGrid = null;
    target.mSensitivityIcon = null;

    // Clearing the listener drops the anonymous handler, which holds target, so a detached avatar
    // view no longer keeps the holder reachable.
    avatarView.setOnClickListener(null);
    avatarView = null;
  }
}
