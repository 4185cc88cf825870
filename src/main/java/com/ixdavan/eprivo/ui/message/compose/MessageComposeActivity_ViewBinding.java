/*
 * Binds the compose activity's views by looking up each required id under a root view, casting the
 * view to the type of the matching activity field and storing it there, and sending click and
 * long-click events to the activity's handler methods. The base class binding runs first, so its
 * own fields are filled before these. Views that get a listener are also kept in private fields so
 * unbind can detach the listeners later. unbind may run only once: it clears the activity's
 * fields, removes every listener set here, and then lets the base class clear its part.
 */
package com.ixdavan.eprivo.ui.message.compose;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;
import com.ixdavan.eprivo.ui.message.AttachmentLayout;
import com.ixdavan.eprivo.ui.message.compose.contact.MailRecipientsView;
import com.ixdavan.eprivo.ui.view.ExtendGridView;
import com.ixdavan.eprivo.utils.ui.text.edittext.RichTextControlView;

public class MessageComposeActivity_ViewBinding
    extends BaseLockActivity_ViewBinding {
  /**
   * The activity being bound. unbind sets it to null, and a null value here marks the bindings as
   * already cleared.
   */
  private MessageComposeActivity target;

  /**
   * Each View field from here down holds a view that got a listener in the constructor, so unbind
   * can remove that listener. Views that only fill an activity field are not kept.
   */
  private View sendModeHelpIconView;

  private View closeFormatModeView;

  private View formatButtonView;

  private View webCodeContainerView;

  private View toggleSignatureView;

  private View personalNoteSaveButtonView;

  private View personalNoteSendMethodContainerView;

  private View personalNoteSectionContainerView;

  private View sendModeContainerView;

  private View addPrivacyFeatureIconView;

  private View addSpecialPrivacyFeaturesView;

  private View personalNoteEditView;

  private View smsHelpView;

  private View sendPrivatizeMessageHelpView;

  private View subjectContainerView;

  private View subjectLabelView;

  private View fromContainerView;

  /**
   * Uses the window's decor view as the search root, so every id below is looked up across the
   * whole activity layout.
   */
  public MessageComposeActivity_ViewBinding(MessageComposeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any given root view. Each lookup throws, with its description string in the
   * message, if the id is missing under source or the view has another type. A layout change that
   * drops or retypes one of these ids therefore fails when the activity binds, not later when a
   * field is used.
   */
  public MessageComposeActivity_ViewBinding(final MessageComposeActivity target, View source) {
    // Base bindings go first, and unbind reverses this by calling the base class last.
    super(target, source);

    this.target = target;

    // Reused for each view that needs both a field and a listener: the view is found once, cast
    // into the field, remembered for unbind and then given its listener.
    View view;
    // Views without handlers are found and cast in one step and are not kept by this binding.
    target.mFromSpinner = Utils.findRequiredViewAsType(source, R.id.sp_from, "field 'mFromSpinner'", Spinner.class);
    target.mTabVoice = Utils.findRequiredViewAsType(source, R.id.tab_voice, "field 'mTabVoice'", LinearLayout.class);
    target.mPersonalNoteContainer = Utils.findRequiredViewAsType(source, R.id.ll_personal_note_container, "field 'mPersonalNoteContainer'", LinearLayout.class);
    target.mPersonalNoteSummaryContainer = Utils.findRequiredViewAsType(source, R.id.ll_personal_note_summary, "field 'mPersonalNoteSummaryContainer'", LinearLayout.class);
    target.mSaveDefaultPersonalNoteCb = Utils.findRequiredViewAsType(source, R.id.cb_default_personal_note, "field 'mSaveDefaultPersonalNoteCb'", CheckBox.class);
    target.mEtSubject = Utils.findRequiredViewAsType(source, R.id.et_subject, "field 'mEtSubject'", EditText.class);
    target.mRichEditor = Utils.findRequiredViewAsType(source, R.id.knife_ritch_text_view, "field 'mRichEditor'", EprivoRichEditor.class);
    target.mSpecialPrivacyView = Utils.findRequiredViewAsType(source, R.id.gv_special_privacy, "field 'mSpecialPrivacyView'", ExtendGridView.class);
    target.mAttachmentLayout = Utils.findRequiredViewAsType(source, R.id.attachment_layout, "field 'mAttachmentLayout'", AttachmentLayout.class);
    target.mMailRecipientsView = Utils.findRequiredViewAsType(source, R.id.mail_recipient_view, "field 'mMailRecipientsView'", MailRecipientsView.class);
    // The clicked view is passed on so onInfoClicked receives which help view was tapped. The same
    // handler is bound again to the SMS help and privatize help views further down.
    view = Utils.findRequiredView(source, R.id.ic_send_mode_text, "field 'mSendModeHelpIcon' and method 'onInfoClicked'");
    target.mSendModeHelpIcon = Utils.castView(view, R.id.ic_send_mode_text, "field 'mSendModeHelpIcon'", TextView.class);
    sendModeHelpIconView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable, posted to the
    // main thread, has run. A quick double tap therefore calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClicked(p0);
      }
    });
    target.mRTControlContainer = Utils.findRequiredViewAsType(source, R.id.rt_control_container, "field 'mRTControlContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.ic_close_format_mode, "field 'mCloseFormatMode' and method 'onCloseFormatButtonclicked'");
    target.mCloseFormatMode = Utils.castView(view, R.id.ic_close_format_mode, "field 'mCloseFormatMode'", TextView.class);
    closeFormatModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseFormatButtonclicked();
      }
    });
    target.mKnifeRichTextControlView = Utils.findRequiredViewAsType(source, R.id.rt_control, "field 'mKnifeRichTextControlView'", RichTextControlView.class);
    view = Utils.findRequiredView(source, R.id.btn_format, "field 'mFormatButton' and method 'onFormatButtonclicked'");
    target.mFormatButton = Utils.castView(view, R.id.btn_format, "field 'mFormatButton'", Button.class);
    formatButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFormatButtonclicked();
      }
    });
    target.mVoiceMessageView = Utils.findRequiredViewAsType(source, R.id.rt_voice_message_view, "field 'mVoiceMessageView'", VoiceMessageView.class);
    target.mMessageWarning = Utils.findRequiredViewAsType(source, R.id.tv_message_warning, "field 'mMessageWarning'", TextView.class);
    target.mSmsLabel = Utils.findRequiredViewAsType(source, R.id.tv_send_sms_label, "field 'mSmsLabel'", TextView.class);
    target.mAddPersonalNoteCB = Utils.findRequiredViewAsType(source, R.id.cb_send_sms, "field 'mAddPersonalNoteCB'", CheckBox.class);
    target.mPersonlNoteEditText = Utils.findRequiredViewAsType(source, R.id.et_sms_message, "field 'mPersonlNoteEditText'", EditText.class);
    target.mWebCodeTV = Utils.findRequiredViewAsType(source, R.id.tv_web_code, "field 'mWebCodeTV'", TextView.class);
    // The whole web code container, not just mWebCodeTV, is the tap target that reaches
    // onCopyWebCode.
    view = Utils.findRequiredView(source, R.id.ll_web_code_container, "field 'mWebCodeContainer' and method 'onCopyWebCode'");
    target.mWebCodeContainer = Utils.castView(view, R.id.ll_web_code_container, "field 'mWebCodeContainer'", LinearLayout.class);
    webCodeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyWebCode();
      }
    });
    target.mKeySummary = Utils.findRequiredViewAsType(source, R.id.ic_key_summry, "field 'mKeySummary'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_toggle_signature, "field 'mToggleSignature' and method 'onToggleSignature'");
    target.mToggleSignature = Utils.castView(view, R.id.btn_toggle_signature, "field 'mToggleSignature'", Button.class);
    toggleSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToggleSignature();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_personal_note_button, "field 'mPersonalNotesaveButton' and method 'onSavePersonalNote'");
    target.mPersonalNotesaveButton = Utils.castView(view, R.id.tv_save_personal_note_button, "field 'mPersonalNotesaveButton'", TextView.class);
    personalNoteSaveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSavePersonalNote();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal_note_send_method_container, "field 'mPersonalNoteSendMethodContainer' and method 'onSelectSendMethodClicked'");
    target.mPersonalNoteSendMethodContainer = Utils.castView(view, R.id.ll_personal_note_send_method_container, "field 'mPersonalNoteSendMethodContainer'", LinearLayout.class);
    personalNoteSendMethodContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectSendMethodClicked();
      }
    });
    target.mPersonalNoteShareModeTV = Utils.findRequiredViewAsType(source, R.id.tv_personal_note_share_mode, "field 'mPersonalNoteShareModeTV'", TextView.class);
    target.mPersonalNoteSummary = Utils.findRequiredViewAsType(source, R.id.tv_personal_note_summary, "field 'mPersonalNoteSummary'", TextView.class);
    // onPersonalNoteEdit is reached both from this section container and from the
    // tv_personal_note_edit view bound further down.
    view = Utils.findRequiredView(source, R.id.ll_personal_note_section_container, "field 'mPersonalNoteSectionContainer' and method 'onPersonalNoteEdit'");
    target.mPersonalNoteSectionContainer = Utils.castView(view, R.id.ll_personal_note_section_container, "field 'mPersonalNoteSectionContainer'", LinearLayout.class);
    personalNoteSectionContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPersonalNoteEdit();
      }
    });
    target.mMessageHistory = Utils.findRequiredViewAsType(source, R.id.ll_message_history, "field 'mMessageHistory'", LinearLayout.class);
    target.mScrollableContainer = Utils.findRequiredViewAsType(source, R.id.sv_container, "field 'mScrollableContainer'", ScrollView.class);
    target.mSendModeIsPrivatized = Utils.findRequiredViewAsType(source, R.id.sw_privatize, "field 'mSendModeIsPrivatized'", SwitchCompat.class);
    // onAddPrivacyFeatures is bound to three views: this container, the add privacy features icon
    // and the add special features button.
    view = Utils.findRequiredView(source, R.id.ll_send_mode_container, "field 'mSendModeContainer' and method 'onAddPrivacyFeatures'");
    target.mSendModeContainer = Utils.castView(view, R.id.ll_send_mode_container, "field 'mSendModeContainer'", LinearLayout.class);
    sendModeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPrivacyFeatures();
      }
    });
    // This icon gets both a click and a long-click listener, so unbind has to clear both.
    view = Utils.findRequiredView(source, R.id.ic_add_privacy_features, "field 'mAddPrivacyFeatureIcon', method 'onAddPrivacyFeatures', and method 'onclearPrivacyFeatures'");
    target.mAddPrivacyFeatureIcon = Utils.castView(view, R.id.ic_add_privacy_features, "field 'mAddPrivacyFeatureIcon'", TextView.class);
    addPrivacyFeatureIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPrivacyFeatures();
      }
    });
    // The boolean from onclearPrivacyFeatures is returned to Android as the consumed flag. If it
    // is true, the click that would follow the release does not fire. If it is false,
    // onAddPrivacyFeatures runs as well.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onclearPrivacyFeatures();
      }
    });
    // The format selector binds its own inner views in its constructors, so this line only stores
    // the finished view.
    target.mToggleButtonLayout = Utils.findRequiredViewAsType(source, R.id.tbl_message_format_selector, "field 'mToggleButtonLayout'", MessageFormatSelectorView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_special_features, "field 'mAddSpecialPrivacyFeatures' and method 'onAddPrivacyFeatures'");
    target.mAddSpecialPrivacyFeatures = Utils.castView(view, R.id.btn_add_special_features, "field 'mAddSpecialPrivacyFeatures'", Button.class);
    addSpecialPrivacyFeaturesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPrivacyFeatures();
      }
    });
    target.mSaveStatusIcon = Utils.findRequiredViewAsType(source, R.id.ic_save_status_dev, "field 'mSaveStatusIcon'", TextView.class);
    // This view has no activity field and only gets a listener, so the binding holds the only
    // reference kept for it. The same applies to the remaining views below.
    view = Utils.findRequiredView(source, R.id.tv_personal_note_edit, "method 'onPersonalNoteEdit'");
    personalNoteEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPersonalNoteEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_sms_help, "method 'onInfoClicked'");
    smsHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_send_privatize_message_help, "method 'onInfoClicked'");
    sendPrivatizeMessageHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_subject_container, "method 'onsubjectLabelClick'");
    subjectContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onsubjectLabelClick();
      }
    });
    // Only a long click is bound here, and the handler's boolean decides whether the press counts
    // as handled.
    view = Utils.findRequiredView(source, R.id.tv_subject_label, "method 'onSubjectLabelLongclick'");
    subjectLabelView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onSubjectLabelLongclick();
      }
    });
    // The from container also gets only a long-click listener. The result of onFromContainer is
    // returned to Android as the consumed flag.
    view = Utils.findRequiredView(source, R.id.ll_from_container, "method 'onFromContainer'");
    fromContainerView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onFromContainer();
      }
    });
  }

  /**
   * Copies target into a local and clears the field before anything else, so a second call throws
   * instead of running the teardown again.
   */
  @Override
  public void unbind() {
    MessageComposeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views of this layout.
    target.mFromSpinner = null;
    target.mTabVoice = null;
    target.mPersonalNoteContainer = null;
    target.mPersonalNoteSummaryContainer = null;
    target.mSaveDefaultPersonalNoteCb = null;
    target.mEtSubject = null;
    target.mRichEditor = null;
    target.mSpecialPrivacyView = null;
    target.mAttachmentLayout = null;
    target.mMailRecipientsView = null;
    target.mSendModeHelpIcon = null;
    target.mRTControlContainer = null;
    target.mCloseFormatMode = null;
    target.mKnifeRichTextControlView = null;
    target.mFormatButton = null;
    target.mVoiceMessageView = null;
    target.mMessageWarning = null;
    target.mSmsLabel = null;
    target.mAddPersonalNoteCB = null;
    target.mPersonlNoteEditText = null;
    target.mWebCodeTV = null;
    target.mWebCodeContainer = null;
    target.mKeySummary = null;
    target.mToggleSignature = null;
    target.mPersonalNotesaveButton = null;
    target.mPersonalNoteSendMethodContainer = null;
    target.mPersonalNoteShareModeTV = null;
    target.mPersonalNoteSummary = null;
    target.mPersonalNoteSectionContainer = null;
    target.mMessageHistory = null;
    target.mScrollableContainer = null;
    target.mSendModeIsPrivatized = null;
    target.mSendModeContainer = null;
    target.mAddPrivacyFeatureIcon = null;
    target.mToggleButtonLayout = null;
    target.mAddSpecialPrivacyFeatures = null;
    target.mSaveStatusIcon = null;

    // Each anonymous listener holds the activity, so any listener left on a view that outlives the
    // activity would keep the activity reachable. Each listener is removed first, and then the
    // stored view is dropped.
    sendModeHelpIconView.setOnClickListener(null);
    sendModeHelpIconView = null;
    closeFormatModeView.setOnClickListener(null);
    closeFormatModeView = null;
    formatButtonView.setOnClickListener(null);
    formatButtonView = null;
    webCodeContainerView.setOnClickListener(null);
    webCodeContainerView = null;
    toggleSignatureView.setOnClickListener(null);
    toggleSignatureView = null;
    personalNoteSaveButtonView.setOnClickListener(null);
    personalNoteSaveButtonView = null;
    personalNoteSendMethodContainerView.setOnClickListener(null);
    personalNoteSendMethodContainerView = null;
    personalNoteSectionContainerView.setOnClickListener(null);
    personalNoteSectionContainerView = null;
    sendModeContainerView.setOnClickListener(null);
    sendModeContainerView = null;
    addPrivacyFeatureIconView.setOnClickListener(null);
    addPrivacyFeatureIconView.setOnLongClickListener(null);
    addPrivacyFeatureIconView = null;
    addSpecialPrivacyFeaturesView.setOnClickListener(null);
    addSpecialPrivacyFeaturesView = null;
    personalNoteEditView.setOnClickListener(null);
    personalNoteEditView = null;
    smsHelpView.setOnClickListener(null);
    smsHelpView = null;
    sendPrivatizeMessageHelpView.setOnClickListener(null);
    sendPrivatizeMessageHelpView = null;
    subjectContainerView.setOnClickListener(null);
    subjectContainerView = null;
    subjectLabelView.setOnLongClickListener(null);
    subjectLabelView = null;
    fromContainerView.setOnLongClickListener(null);
    fromContainerView = null;

    // The base bindings are cleared last, mirroring the constructor, which bound them first.
    super.unbind();
  }
}
