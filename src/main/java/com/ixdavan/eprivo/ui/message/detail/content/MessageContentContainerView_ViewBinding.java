/*
 * Connects MessageContentContainerView to the child views of its layout and to its click handlers,
 * following ButterKnife's Unbinder contract. The constructor looks up each child by id inside the
 * source view, casts it and writes it to a field of the target. It also registers click and
 * long-click listeners that forward to handler methods on the target. The views that carry
 * listeners are kept here as well, so that unbind can detach their listeners and clear every
 * field. Bind after the layout is inflated, and call unbind at most once per binding.
 */
package com.ixdavan.eprivo.ui.message.detail.content;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class MessageContentContainerView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null and relies on that to detect a
   * second call.
   */
  private MessageContentContainerView target;

  /**
   * Kept only so that unbind can remove the header's click and long-click listeners.
   */
  private View view7f0a0193;

  private View view7f0a0645;

  /**
   * Stays null when the layout has no avatar view, which is why unbind checks it before clearing
   * listeners.
   */
  private View view7f0a00ae;

  public MessageContentContainerView_ViewBinding(MessageContentContainerView target) {
    // Uses the target itself as the view to search, which fits a custom view whose children are
    // already inside it.
    this(target, target);
  }

  public MessageContentContainerView_ViewBinding(MessageContentContainerView target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an IllegalStateException naming the field when the id is absent or
    // the view has another type, so a layout that drops one of these ids fails here instead of
    // later with a NullPointerException.
    target.mMessageSelector = Utils.findRequiredViewAsType(source, R.id.ll_message_selector, "field 'mMessageSelector'", LinearLayout.class);
    target.mUnreadCircle = Utils.findRequiredViewAsType(source, R.id.tv_unread_circle, "field 'mUnreadCircle'", TextView.class);
    target.mUnreadCircleOuter = Utils.findRequiredViewAsType(source, R.id.tv_unread_circle_outer, "field 'mUnreadCircleOuter'", TextView.class);
    target.mAttachmentsContainer = Utils.findRequiredViewAsType(source, R.id.ll_attachment_container, "field 'mAttachmentsContainer'", LinearLayout.class);
    // An optional lookup returns null when the id is missing, so code in the view must null-check
    // mGroupCollapsedContent, mSecondLine and the other optional fields before using them.
    target.mGroupCollapsedContent = Utils.findOptionalViewAsType(source, R.id.group_collapsed_content, "field 'mGroupCollapsedContent'", Group.class);
    target.mSecondLine = Utils.findOptionalViewAsType(source, R.id.group_second_line, "field 'mSecondLine'", Group.class);
    target.mMembersTag = Utils.findRequiredViewAsType(source, R.id.tv_send_tag, "field 'mMembersTag'", TextView.class);
    target.mMembersTagOuter = Utils.findRequiredViewAsType(source, R.id.tv_send_tag_outer, "field 'mMembersTagOuter'", TextView.class);
    target.mFloatingLabel = Utils.findRequiredViewAsType(source, R.id.tv_floatig_label, "field 'mFloatingLabel'", TextView.class);
    target.mMessageItemContainerCard = Utils.findRequiredViewAsType(source, R.id.cv_message_item, "field 'mMessageItemContainerCard'", ViewGroup.class);
    target.mActionLayer = Utils.findRequiredViewAsType(source, R.id.ll_action_layer, "field 'mActionLayer'", ViewGroup.class);
    target.mMessageContainer = Utils.findRequiredViewAsType(source, R.id.message_container, "field 'mMessageContainer'", ViewGroup.class);
    // The header is fetched once as a plain View because it serves the field and two listeners;
    // the description string names all three uses, so a missing id reports each of them.
    view = Utils.findRequiredView(source, R.id.cl_message_header, "field 'mMessageHeader', method 'onMessageHeaderClicked', and method 'onMessageHeaderLongClicked'");
    target.mMessageHeader = Utils.castView(view, R.id.cl_message_header, "field 'mMessageHeader'", ConstraintLayout.class);
    view7f0a0193 = view;
    // The debouncing listener ignores further clicks until the main thread has run again after the
    // current one, so a rapid double tap normally reaches onMessageHeaderClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageHeaderClicked();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The handler's boolean goes back to Android: true consumes the long press, so no click
        // follows when the finger lifts, while false lets the click fire as well.
        return target.onMessageHeaderLongClicked();
      }
    });
    target.mMessageDetailsContainer = Utils.findRequiredViewAsType(source, R.id.ll_message_details_container, "field 'mMessageDetailsContainer'", LinearLayout.class);
    target.mMessageStatusIcon = Utils.findRequiredViewAsType(source, R.id.iv_message_status, "field 'mMessageStatusIcon'", ImageView.class);
    target.mMessageStatusLabel = Utils.findRequiredViewAsType(source, R.id.tv_message_status, "field 'mMessageStatusLabel'", TextView.class);
    target.mMailboxFolder = Utils.findOptionalViewAsType(source, R.id.tv_mailbox_folder, "field 'mMailboxFolder'", TextView.class);
    target.mMailboxLabel = Utils.findOptionalViewAsType(source, R.id.tv_mailbox_label, "field 'mMailboxLabel'", TextView.class);
    target.mOuterAvatar = Utils.findRequiredViewAsType(source, R.id.avatar_outer, "field 'mOuterAvatar'", ImageView.class);
    target.mMessageTypeArrow = Utils.findRequiredViewAsType(source, R.id.ic_message_type_arrow, "field 'mMessageTypeArrow'", TextView.class);
    target.mSpacer = Utils.findRequiredViewAsType(source, R.id.spacer, "field 'mSpacer'", Space.class);
    target.mMessageSenderName = Utils.findOptionalViewAsType(source, R.id.tv_name, "field 'mMessageSenderName'", TextView.class);
    target.mDateTextView = Utils.findOptionalViewAsType(source, R.id.tv_date, "field 'mDateTextView'", TextView.class);
    target.mMessageSummary = Utils.findRequiredViewAsType(source, R.id.tv_message_summary, "field 'mMessageSummary'", TextView.class);
    target.mShowMoreSummary = Utils.findRequiredViewAsType(source, R.id.tv_show_more, "field 'mShowMoreSummary'", TextView.class);
    target.mMessageSubject = Utils.findRequiredViewAsType(source, R.id.tv_message_subject, "field 'mMessageSubject'", TextView.class);
    target.mDropdown = Utils.findRequiredViewAsType(source, R.id.ic_dropdown, "field 'mDropdown'", ImageView.class);
    target.mFlag = Utils.findRequiredViewAsType(source, R.id.ic_flag, "field 'mFlag'", ImageView.class);
    target.mAnswered = Utils.findOptionalViewAsType(source, R.id.ic_answered, "field 'mAnswered'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mpb_status, "field 'mProgressBar'", ProgressBar.class);
    target.mSubtopic = Utils.findRequiredViewAsType(source, R.id.tv_subtopic_outer, "field 'mSubtopic'", TextView.class);
    // The topic tag is bound both as a field and as a clickable view whose debounced click goes to
    // onSubtopicClicked.
    view = Utils.findRequiredView(source, R.id.tv_topic_outer_tag, "field 'mTopicTag' and method 'onSubtopicClicked'");
    target.mTopicTag = Utils.castView(view, R.id.tv_topic_outer_tag, "field 'mTopicTag'", TextView.class);
    view7f0a0645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubtopicClicked();
      }
    });
    target.mSubtopicContainer = Utils.findRequiredViewAsType(source, R.id.ll_subtopic_outer_container, "field 'mSubtopicContainer'", LinearLayout.class);
    // The avatar is looked up with plain findViewById because the layout may not contain it; when
    // it is missing, neither listener is set and view7f0a00ae stays null.
    view = source.findViewById(R.id.avatar);
    if (view != null) {
      view7f0a00ae = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAvatarClick();
        }
      });
      view.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View p0) {
          return target.onAvatarLongclick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    MessageContentContainerView target = this.target;
    // Guards against a second unbind: target is cleared right after this check, so any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every bound field to null drops the target's references to its child views, so code
    // running after unbind sees null instead of a detached view.
    target.mMessageSelector = null;
    target.mUnreadCircle = null;
    target.mUnreadCircleOuter = null;
    target.mAttachmentsContainer = null;
    target.mGroupCollapsedContent = null;
    target.mSecondLine = null;
    target.mMembersTag = null;
    target.mMembersTagOuter = null;
    target.mFloatingLabel = null;
    target.mMessageItemContainerCard = null;
    target.mActionLayer = null;
    target.mMessageContainer = null;
    target.mMessageHeader = null;
    target.mMessageDetailsContainer = null;
    target.mMessageStatusIcon = null;
    target.mMessageStatusLabel = null;
    target.mMailboxFolder = null;
    target.mMailboxLabel = null;
    target.mOuterAvatar = null;
    target.mMessageTypeArrow = null;
    target.mSpacer = null;
    target.mMessageSenderName = null;
    target.mDateTextView = null;
    target.mMessageSummary = null;
    target.mShowMoreSummary = null;
    target.mMessageSubject = null;
    target.mDropdown = null;
    target.mFlag = null;
    target.mAnswered = null;
    target.mProgressBar = null;
    target.mSubtopic = null;
    target.mTopicTag = null;
    target.mSubtopicContainer = null;

    // The listeners are removed from the kept views because each one captures target; the
    // constructor required the header and topic views, so they are non-null here.
    view7f0a0193.setOnClickListener(null);
    view7f0a0193.setOnLongClickListener(null);
    view7f0a0193 = null;
    view7f0a0645.setOnClickListener(null);
    view7f0a0645 = null;
    // Only the avatar needs this check, which mirrors the conditional binding in the constructor.
    if (view7f0a00ae != null) {
      view7f0a00ae.setOnClickListener(null);
      view7f0a00ae.setOnLongClickListener(null);
      view7f0a00ae = null;
    }
  }
}
