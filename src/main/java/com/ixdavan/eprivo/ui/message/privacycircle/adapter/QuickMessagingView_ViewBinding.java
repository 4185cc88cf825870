/*
 * Connects QuickMessagingView to the views of its layout. Every field is looked up by id under the
 * source view and cast to its declared type. The views that trigger a method get a debounced click
 * listener, and two of them also get a long-click listener. Views that only trigger a method are
 * kept just in the view7f0a fields, which exist so unbind can detach each listener later. unbind
 * runs once: it clears the target's fields, then removes every listener and drops the stored
 * views, so neither the binding nor the target stays reachable from a view.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixdavan.eprivo.ui.message.AttachmentLayout;
import com.ixdavan.eprivo.ui.message.compose.EprivoRichEditor;
import com.ixdavan.eprivo.ui.message.compose.VoiceMessageView;
import com.ixdavan.eprivo.ui.view.ExtendGridView;
import com.ixdavan.eprivo.utils.ui.text.edittext.RichTextControlView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class QuickMessagingView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; once it is null, the binding counts as already
   * released.
   */
  private QuickMessagingView target;

  /**
   * Each of these holds a view that got a listener here, so unbind can remove it; for the views
   * bound to a method alone, they are the only reference kept.
   */
  private View view7f0a038a;
  private View view7f0a0276;
  private View view7f0a00c2;
  private View view7f0a0384;
  private View view7f0a0385;
  private View view7f0a03be;
  private View view7f0a01c3;
  private View view7f0a01b4;
  private View view7f0a01b3;
  private View view7f0a01f5;
  private View view7f0a0362;
  private View view7f0a01b7;
  private View view7f0a02d2;
  private View view7f0a03ae;
  private View view7f0a039e;
  private View view7f0a00da;
  private View view7f0a05ce;
  private View view7f0a0638;
  private View view7f0a01e5;
  private View view7f0a02d1;
  private View view7f0a0604;
  private View view7f0a02dc;
  private View view7f0a0284;

  @UiThread
  public QuickMessagingView_ViewBinding(QuickMessagingView target) {
    // The view itself is the root searched, so its children must already be inflated or added when
    // this runs.
    this(target, target);
  }

  @UiThread
  public QuickMessagingView_ViewBinding(final QuickMessagingView target, View source) {
    // Lookups run in the order below and stop at the first missing or mistyped view, which leaves
    // every later field unset.
    this.target = target;

    // Reused for every view that gets a listener, since each one is needed as a plain View before
    // its cast.
    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field in its message, when
    // the id is absent under source or the view has another type.
    target.mMessageFeatureConatiner = Utils.findRequiredViewAsType(source, R.id.ll_message_features_container, "field 'mMessageFeatureConatiner'", LinearLayout.class);
    target.mMessageFeaturesLayout = Utils.findRequiredViewAsType(source, R.id.tab_message_features, "field 'mMessageFeaturesLayout'", TabLayout.class);
    target.mVoiceMessageView = Utils.findRequiredViewAsType(source, R.id.rt_voice_message_view, "field 'mVoiceMessageView'", VoiceMessageView.class);
    target.mPersonalNoteContainer = Utils.findRequiredViewAsType(source, R.id.ll_personal_note_container, "field 'mPersonalNoteContainer'", LinearLayout.class);
    target.mSaveDefaultPersonalNoteCb = Utils.findRequiredViewAsType(source, R.id.cb_default_personal_note, "field 'mSaveDefaultPersonalNoteCb'", CheckBox.class);
    target.mPersonalNoteShareModeTV = Utils.findRequiredViewAsType(source, R.id.tv_personal_note_share_mode, "field 'mPersonalNoteShareModeTV'", TextView.class);
    // The description names both the field and the method, so a missing view reports everything
    // that would have been left unbound.
    view = Utils.findRequiredView(source, R.id.tv_save_personal_note_button, "field 'mPersonalNotesaveButton' and method 'onSavePersonalNote'");
    // castView checks the type after the lookup; the uncast view is the one stored for unbind.
    target.mPersonalNotesaveButton = Utils.castView(view, R.id.tv_save_personal_note_button, "field 'mPersonalNotesaveButton'", TextView.class);
    view7f0a038a = view;
    // DebouncingOnClickListener ignores clicks on any debounced view until a step it posts to the
    // main thread has run, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSavePersonalNote();
      }
    });
    target.mEditorContainer = Utils.findRequiredViewAsType(source, R.id.cl_editor_container, "field 'mEditorContainer'", ConstraintLayout.class);
    // One of three views whose tap calls onAddPrivacyFeatures; the others are
    // ll_send_mode_container and btn_add_special_features.
    view = Utils.findRequiredView(source, R.id.ic_add_privacy_features, "field 'mAddPrivacyFeatureIcon' and method 'onAddPrivacyFeatures'");
    target.mAddPrivacyFeatureIcon = Utils.castView(view, R.id.ic_add_privacy_features, "field 'mAddPrivacyFeatureIcon'", TextView.class);
    view7f0a0276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPrivacyFeatures();
      }
    });
    target.mFeaturesContainerAttachments = Utils.findRequiredViewAsType(source, R.id.ll_feature_container_attachments, "field 'mFeaturesContainerAttachments'", LinearLayout.class);
    target.mFeaturesContainerPrivacy = Utils.findRequiredViewAsType(source, R.id.ll_feature_container_privacy, "field 'mFeaturesContainerPrivacy'", LinearLayout.class);
    // Cast to Button, so the layout must use a Button or a subclass for btn_add_attachments.
    view = Utils.findRequiredView(source, R.id.btn_add_attachments, "field 'mAddAttachmentsButton' and method 'onAttachmentAdd'");
    target.mAddAttachmentsButton = Utils.castView(view, R.id.btn_add_attachments, "field 'mAddAttachmentsButton'", Button.class);
    view7f0a00c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachmentAdd();
      }
    });
    // A tap on this section container and a tap on tv_personal_note_edit both call
    // onPersonalNoteEdit.
    view = Utils.findRequiredView(source, R.id.ll_personal_note_section_container, "field 'mPersonalNoteSectionContainer' and method 'onPersonalNoteEdit'");
    target.mPersonalNoteSectionContainer = Utils.castView(view, R.id.ll_personal_note_section_container, "field 'mPersonalNoteSectionContainer'", LinearLayout.class);
    view7f0a0384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPersonalNoteEdit();
      }
    });
    target.mPersonalNoteSummaryContainer = Utils.findRequiredViewAsType(source, R.id.ll_personal_note_summary, "field 'mPersonalNoteSummaryContainer'", LinearLayout.class);
    target.mPersonalNoteSummary = Utils.findRequiredViewAsType(source, R.id.tv_personal_note_summary, "field 'mPersonalNoteSummary'", TextView.class);
    // The container itself is the click target, so taps on its children that do not take clicks
    // themselves also reach this listener.
    view = Utils.findRequiredView(source, R.id.ll_personal_note_send_method_container, "field 'mPersonalNoteSendMethodContainer' and method 'onSelectSendMethodClicked'");
    target.mPersonalNoteSendMethodContainer = Utils.castView(view, R.id.ll_personal_note_send_method_container, "field 'mPersonalNoteSendMethodContainer'", LinearLayout.class);
    view7f0a0385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectSendMethodClicked();
      }
    });
    target.mWebCodeTV = Utils.findRequiredViewAsType(source, R.id.tv_web_code, "field 'mWebCodeTV'", TextView.class);
    // The container, not the tv_web_code text inside it, takes the tap that calls onCopyWebCode.
    view = Utils.findRequiredView(source, R.id.ll_web_code_container, "field 'mWebCodeContainer' and method 'onCopyWebCode'");
    target.mWebCodeContainer = Utils.castView(view, R.id.ll_web_code_container, "field 'mWebCodeContainer'", LinearLayout.class);
    view7f0a03be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyWebCode();
      }
    });
    target.mMessageHistory = Utils.findRequiredViewAsType(source, R.id.ll_message_history, "field 'mMessageHistory'", LinearLayout.class);
    // Cast to plain View, so any view type in the layout is accepted for history_divider.
    target.mHistoryDivider = Utils.findRequiredViewAsType(source, R.id.history_divider, "field 'mHistoryDivider'", View.class);
    target.mComposer = Utils.findRequiredViewAsType(source, R.id.ll_composer, "field 'mComposer'", LinearLayout.class);
    target.mSubtopicLabel = Utils.findRequiredViewAsType(source, R.id.tv_subtopic, "field 'mSubtopicLabel'", TextView.class);
    // The field and the id have different names: mAddPersonalNoteCB is found by cb_send_sms.
    target.mAddPersonalNoteCB = Utils.findRequiredViewAsType(source, R.id.cb_send_sms, "field 'mAddPersonalNoteCB'", CheckBox.class);
    target.mFormatBar = Utils.findRequiredViewAsType(source, R.id.ll_format_bar, "field 'mFormatBar'", LinearLayout.class);
    // This view carries two handlers: a tap calls onFromatClicked and a long press calls
    // onAction3.
    view = Utils.findRequiredView(source, R.id.ic_format, "field 'mFormatIcon' and methods 'onAction3' and 'onFromatClicked'");
    target.mFormatIcon = Utils.castView(view, R.id.ic_format, "field 'mFormatIcon'", TextView.class);
    view7f0a01c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFromatClicked();
      }
    });
    // Long clicks are not debounced; whatever onAction3 returns decides the rest: true consumes
    // the press, while false lets Android also deliver a click on release, which then calls
    // onFromatClicked too.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onAction3();
      }
    });
    target.mRichEditor = Utils.findRequiredViewAsType(source, R.id.knife_ritch_text_view, "field 'mRichEditor'", EprivoRichEditor.class);
    target.mComposerOptions = Utils.findRequiredViewAsType(source, R.id.ll_composer_options, "field 'mComposerOptions'", ConstraintLayout.class);
    target.mComposerOptionsBar = Utils.findRequiredViewAsType(source, R.id.ll_composer_options_bar, "field 'mComposerOptionsBar'", LinearLayout.class);
    target.mKnifeRichTextControlView = Utils.findRequiredViewAsType(source, R.id.rt_control, "field 'mKnifeRichTextControlView'", RichTextControlView.class);
    view = Utils.findRequiredView(source, R.id.ic_close_format_mode, "field 'mCloseFormatMode' and method 'onCloseFormatButtonclicked'");
    target.mCloseFormatMode = Utils.castView(view, R.id.ic_close_format_mode, "field 'mCloseFormatMode'", TextView.class);
    view7f0a01b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseFormatButtonclicked();
      }
    });
    // mCloseIcon comes from ic_close and its tap calls onCloseReferences; it is a different view
    // from ic_close_format_mode just above.
    view = Utils.findRequiredView(source, R.id.ic_close, "field 'mCloseIcon' and method 'onCloseReferences'");
    target.mCloseIcon = Utils.castView(view, R.id.ic_close, "field 'mCloseIcon'", TextView.class);
    view7f0a01b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseReferences();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_toggle_full_screen, "field 'mExpandButton' and method 'onToggleFullScreen'");
    target.mExpandButton = Utils.castView(view, R.id.ic_toggle_full_screen, "field 'mExpandButton'", TextView.class);
    view7f0a01f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToggleFullScreen();
      }
    });
    target.mFromAccountText = Utils.findRequiredViewAsType(source, R.id.tv_from_account_text, "field 'mFromAccountText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_from_account_banner, "field 'mFromAccountBanner' and method 'onChangeAccount'");
    target.mFromAccountBanner = Utils.castView(view, R.id.ll_from_account_banner, "field 'mFromAccountBanner'", LinearLayout.class);
    view7f0a0362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeAccount();
      }
    });
    // Cast to ImageView, unlike most of the icons here, which are bound as TextView.
    view = Utils.findRequiredView(source, R.id.ic_composer, "field 'mComposerIcon' and method 'onComposerClicked'");
    target.mComposerIcon = Utils.castView(view, R.id.ic_composer, "field 'mComposerIcon'", ImageView.class);
    view7f0a01b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComposerClicked();
      }
    });
    // ic_send_compact and ic_send both call onSendMessage on a tap; only the compact one also has
    // a long-press handler.
    view = Utils.findRequiredView(source, R.id.ic_send_compact, "field 'mSendCompact' and methods 'onForceUpdateUI' and 'onSendMessage'");
    target.mSendCompact = Utils.castView(view, R.id.ic_send_compact, "field 'mSendCompact'", TextView.class);
    view7f0a02d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendMessage();
      }
    });
    // The result of onForceUpdateUI decides whether the long press is consumed; false also lets
    // onSendMessage fire on release.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onForceUpdateUI();
      }
    });
    // ll_subtopics_container, tv_subtopic_selector and ic_choose_subtopic all call
    // onsubtopicSelectorSelected, so a change to that handler affects three tap targets.
    view = Utils.findRequiredView(source, R.id.ll_subtopics_container, "field 'mSubtopicContainer' and method 'onsubtopicSelectorSelected'");
    target.mSubtopicContainer = Utils.castView(view, R.id.ll_subtopics_container, "field 'mSubtopicContainer'", ConstraintLayout.class);
    view7f0a03ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onsubtopicSelectorSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_mode_container, "field 'mSendModeContainer' and method 'onAddPrivacyFeatures'");
    target.mSendModeContainer = Utils.castView(view, R.id.ll_send_mode_container, "field 'mSendModeContainer'", LinearLayout.class);
    view7f0a039e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPrivacyFeatures();
      }
    });
    // This switch gets no listener from this binding.
    target.mSendModeIsPrivatized = Utils.findRequiredViewAsType(source, R.id.sw_privatize, "field 'mSendModeIsPrivatized'", SwitchCompat.class);
    target.mMessageWarning = Utils.findRequiredViewAsType(source, R.id.tv_message_warning, "field 'mMessageWarning'", TextView.class);
    target.mFeatureContainer = Utils.findRequiredViewAsType(source, R.id.ll_features_container, "field 'mFeatureContainer'", ConstraintLayout.class);
    target.mSpecialPrivacyView = Utils.findRequiredViewAsType(source, R.id.gv_special_privacy, "field 'mSpecialPrivacyView'", ExtendGridView.class);
    // The third view whose tap calls onAddPrivacyFeatures.
    view = Utils.findRequiredView(source, R.id.btn_add_special_features, "field 'mAddSpecialPrivacyFeatures' and method 'onAddPrivacyFeatures'");
    target.mAddSpecialPrivacyFeatures = Utils.castView(view, R.id.btn_add_special_features, "field 'mAddSpecialPrivacyFeatures'", Button.class);
    view7f0a00da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPrivacyFeatures();
      }
    });
    target.mAttachmentLayout = Utils.findRequiredViewAsType(source, R.id.attachment_layout, "field 'mAttachmentLayout'", AttachmentLayout.class);
    // The only view bound to onGroupSelectorSelected.
    view = Utils.findRequiredView(source, R.id.tv_group_selector, "field 'mGroupSelector' and method 'onGroupSelectorSelected'");
    target.mGroupSelector = Utils.castView(view, R.id.tv_group_selector, "field 'mGroupSelector'", TextView.class);
    view7f0a05ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupSelectorSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_subtopic_selector, "field 'mSubtopicSelector' and method 'onsubtopicSelectorSelected'");
    target.mSubtopicSelector = Utils.castView(view, R.id.tv_subtopic_selector, "field 'mSubtopicSelector'", TextView.class);
    view7f0a0638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onsubtopicSelectorSelected();
      }
    });
    target.mKeySummary = Utils.findRequiredViewAsType(source, R.id.ic_key_summry, "field 'mKeySummary'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ic_s3_upload, "field 'mIcS3Upload' and method 'onS3UploadRequested'");
    // Cast to plain View, so the layout may use any view type for ic_s3_upload.
    target.mIcS3Upload = Utils.castView(view, R.id.ic_s3_upload, "field 'mIcS3Upload'", View.class);
    view7f0a01e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onS3UploadRequested();
      }
    });
    target.mActionItemContainer = Utils.findRequiredViewAsType(source, R.id.ll_action_item_container, "field 'mActionItemContainer'", LinearLayout.class);
    target.mPersonlNoteEditText = Utils.findRequiredViewAsType(source, R.id.et_sms_message, "field 'mPersonlNoteEditText'", EditText.class);
    // From here on, views trigger a method but feed no field, so the view7f0a field is the only
    // reference kept to each of them.
    view = Utils.findRequiredView(source, R.id.ic_send, "method 'onSendMessage'");
    view7f0a02d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendMessage();
      }
    });
    // The second tap target for onPersonalNoteEdit, besides ll_personal_note_section_container.
    view = Utils.findRequiredView(source, R.id.tv_personal_note_edit, "method 'onPersonalNoteEdit'");
    view7f0a0604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPersonalNoteEdit();
      }
    });
    // onInfoClicked receives the tapped view p0, unlike the other handlers, which take no
    // argument.
    view = Utils.findRequiredView(source, R.id.ic_sms_help, "method 'onInfoClicked'");
    view7f0a02dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClicked(p0);
      }
    });
    // The third tap target for onsubtopicSelectorSelected.
    view = Utils.findRequiredView(source, R.id.ic_choose_subtopic, "method 'onsubtopicSelectorSelected'");
    view7f0a0284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onsubtopicSelectorSelected();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taken into a local before the field is cleared, so the rest of unbind can still reach the
    // target's fields.
    QuickMessagingView target = this.target;
    // Calling unbind twice is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the target holds no view after unbinding.
    target.mMessageFeatureConatiner = null;
    target.mMessageFeaturesLayout = null;
    target.mVoiceMessageView = null;
    target.mPersonalNoteContainer = null;
    target.mSaveDefaultPersonalNoteCb = null;
    target.mPersonalNoteShareModeTV = null;
    target.mPersonalNotesaveButton = null;
    target.mEditorContainer = null;
    target.mAddPrivacyFeatureIcon = null;
    target.mFeaturesContainerAttachments = null;
    target.mFeaturesContainerPrivacy = null;
    target.mAddAttachmentsButton = null;
    target.mPersonalNoteSectionContainer = null;
    target.mPersonalNoteSummaryContainer = null;
    target.mPersonalNoteSummary = null;
    target.mPersonalNoteSendMethodContainer = null;
    target.mWebCodeTV = null;
    target.mWebCodeContainer = null;
    target.mMessageHistory = null;
    target.mHistoryDivider = null;
    target.mComposer = null;
    target.mSubtopicLabel = null;
    target.mAddPersonalNoteCB = null;
    target.mFormatBar = null;
    target.mFormatIcon = null;
    target.mRichEditor = null;
    target.mComposerOptions = null;
    target.mComposerOptionsBar = null;
    target.mKnifeRichTextControlView = null;
    target.mCloseFormatMode = null;
    target.mCloseIcon = null;
    target.mExpandButton = null;
    target.mFromAccountText = null;
    target.mFromAccountBanner = null;
    target.mComposerIcon = null;
    target.mSendCompact = null;
    target.mSubtopicContainer = null;
    target.mSendModeContainer = null;
    target.mSendModeIsPrivatized = null;
    target.mMessageWarning = null;
    target.mFeatureContainer = null;
    target.mSpecialPrivacyView = null;
    target.mAddSpecialPrivacyFeatures = null;
    target.mAttachmentLayout = null;
    target.mGroupSelector = null;
    target.mSubtopicSelector = null;
    target.mKeySummary = null;
    target.mIcS3Upload = null;
    target.mActionItemContainer = null;
    target.mPersonlNoteEditText = null;

    // Removing the listener breaks the link from the view back to this binding and to the target,
    // both of which the anonymous listeners capture.
    view7f0a038a.setOnClickListener(null);
    view7f0a038a = null;
    view7f0a0276.setOnClickListener(null);
    view7f0a0276 = null;
    view7f0a00c2.setOnClickListener(null);
    view7f0a00c2 = null;
    view7f0a0384.setOnClickListener(null);
    view7f0a0384 = null;
    view7f0a0385.setOnClickListener(null);
    view7f0a0385 = null;
    view7f0a03be.setOnClickListener(null);
    view7f0a03be = null;
    // ic_format and ic_send_compact each got two listeners, so both the click and the long-click
    // listener are removed for them.
    view7f0a01c3.setOnClickListener(null);
    view7f0a01c3.setOnLongClickListener(null);
    view7f0a01c3 = null;
    view7f0a01b4.setOnClickListener(null);
    view7f0a01b4 = null;
    view7f0a01b3.setOnClickListener(null);
    view7f0a01b3 = null;
    view7f0a01f5.setOnClickListener(null);
    view7f0a01f5 = null;
    view7f0a0362.setOnClickListener(null);
    view7f0a0362 = null;
    view7f0a01b7.setOnClickListener(null);
    view7f0a01b7 = null;
    view7f0a02d2.setOnClickListener(null);
    view7f0a02d2.setOnLongClickListener(null);
    view7f0a02d2 = null;
    view7f0a03ae.setOnClickListener(null);
    view7f0a03ae = null;
    view7f0a039e.setOnClickListener(null);
    view7f0a039e = null;
    view7f0a00da.setOnClickListener(null);
    view7f0a00da = null;
    view7f0a05ce.setOnClickListener(null);
    view7f0a05ce = null;
    view7f0a0638.setOnClickListener(null);
    view7f0a0638 = null;
    view7f0a01e5.setOnClickListener(null);
    view7f0a01e5 = null;
    // These four views were never stored in target fields, so clearing their listeners here is the
    // only cleanup they get.
    view7f0a02d1.setOnClickListener(null);
    view7f0a02d1 = null;
    view7f0a0604.setOnClickListener(null);
    view7f0a0604 = null;
    view7f0a02dc.setOnClickListener(null);
    view7f0a02dc = null;
    view7f0a0284.setOnClickListener(null);
    view7f0a0284 = null;
  }
}
