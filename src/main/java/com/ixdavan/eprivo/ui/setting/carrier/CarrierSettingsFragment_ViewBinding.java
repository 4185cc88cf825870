/*
 * Connects a CarrierSettingsFragment to its layout, using ButterKnife's Unbinder contract. On the
 * UI thread, the constructor finds each required view under the given source, casts it to the
 * field's type and stores it on the fragment. For clickable views it attaches a
 * DebouncingOnClickListener that calls a fragment handler. Every view given a listener is also
 * kept in its own field here, so unbind can later detach those listeners. unbind nulls the
 * fragment's view fields and the listeners. It works once only: a second call throws.
 */
package com.ixdavan.eprivo.ui.setting.carrier;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

/**
 * Created once per inflated fragment view; it must be unbound before that view is dropped.
 */
public class CarrierSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private CarrierSettingsFragment target;

  /**
   * Each of these holds the view that its listener was set on, found by the id in the lookup just
   * before its assignment. Several, such as the info icons, have no fragment field at all and are
   * kept only so unbind can detach their listeners.
   */
  private View view7f0a03a5;
  private View view7f0a00ec;
  private View view7f0a015b;
  private View view7f0a048d;
  private View view7f0a01fc;
  private View view7f0a0279;
  private View view7f0a02c2;
  private View view7f0a02c5;
  private View view7f0a02c7;
  private View view7f0a029a;
  private View view7f0a0293;
  private View view7f0a0295;
  private View view7f0a0292;
  private View view7f0a0294;
  private View view7f0a02a8;
  private View view7f0a02c3;
  private View view7f0a02e3;
  private View view7f0a027c;
  private View view7f0a0280;
  private View view7f0a027f;
  private View view7f0a03c0;
  private View view7f0a039c;

  @UiThread
  public CarrierSettingsFragment_ViewBinding(final CarrierSettingsFragment target, View source) {
    // The listeners below capture the final constructor parameter, not this field. Nulling the
    // field alone would not stop them calling the fragment, which is why unbind also detaches
    // every listener.
    this.target = target;

    // Reused for each view that needs both a cast into a field and a listener, because those go
    // through two steps instead of findRequiredViewAsType.
    View view;
    // A required lookup fails with an error when the id is absent from source or the view has the
    // wrong type. The quoted text names the field in that error.
    target.mMaincontainer = Utils.findRequiredViewAsType(source, R.id.cl_main_container, "field 'mMaincontainer'", CoordinatorLayout.class);
    target.mSettingsView = Utils.findRequiredViewAsType(source, R.id.ll_settings_view, "field 'mSettingsView'", LinearLayout.class);
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mLabel'", TextView.class);
    target.mAccountType = Utils.findRequiredViewAsType(source, R.id.tv_account_type, "field 'mAccountType'", TextView.class);
    target.mFullName = Utils.findRequiredViewAsType(source, R.id.tv_full_name, "field 'mFullName'", TextView.class);
    // The description names both the field and the handler, so a missing signature row points the
    // error at both.
    view = Utils.findRequiredView(source, R.id.ll_signature, "field 'mSiganture' and method 'onSettingSelected'");
    target.mSiganture = Utils.castView(view, R.id.ll_signature, "field 'mSiganture'", LinearLayout.class);
    view7f0a03a5 = view;
    // ButterKnife's DebouncingOnClickListener ignores a click arriving before the previous one's
    // re-enable post has run. That state is shared by all such listeners, so rapid taps on
    // different rows also collapse to a single handled click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so onSettingSelected can check its id; only the signature
        // row is routed to it.
        target.onSettingSelected(p0);
      }
    });
    target.mCarrierName = Utils.findRequiredViewAsType(source, R.id.tv_carrier_name, "field 'mCarrierName'", TextView.class);
    target.mSignatueSummary = Utils.findRequiredViewAsType(source, R.id.tv_signature_summary, "field 'mSignatueSummary'", TextView.class);
    target.mEnablePrivateMailNotifications = Utils.findRequiredViewAsType(source, R.id.sw_enable_private_mail_notifications, "field 'mEnablePrivateMailNotifications'", SwitchCompat.class);
    target.mEnableRegularMailNotifications = Utils.findRequiredViewAsType(source, R.id.sw_enable_regular_mail_notifications, "field 'mEnableRegularMailNotifications'", SwitchCompat.class);
    target.mBccMyself = Utils.findRequiredViewAsType(source, R.id.sw_bcc_myslef, "field 'mBccMyself'", SwitchCompat.class);
    target.mWebCodeSendMode = Utils.findRequiredViewAsType(source, R.id.tv_web_code_send_mode, "field 'mWebCodeSendMode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_clear_credentials, "field 'mClearCredentials' and method 'onClearCredentials'");
    target.mClearCredentials = Utils.castView(view, R.id.btn_clear_credentials, "field 'mClearCredentials'", Button.class);
    view7f0a00ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearCredentials();
      }
    });
    target.mCredentialsContainer = Utils.findRequiredViewAsType(source, R.id.ll_user_credentials_container, "field 'mCredentialsContainer'", LinearLayout.class);
    target.mSetPrivateByDefault = Utils.findRequiredViewAsType(source, R.id.sw_set_private_by_default, "field 'mSetPrivateByDefault'", SwitchCompat.class);
    target.mPrivatzeSubject = Utils.findRequiredViewAsType(source, R.id.sw_privatize_subject, "field 'mPrivatzeSubject'", SwitchCompat.class);
    target.mUsePhysicalSeparation = Utils.findRequiredViewAsType(source, R.id.sw_use_physical_separation, "field 'mUsePhysicalSeparation'", SwitchCompat.class);
    target.mPrivatizeRegularSentEmails = Utils.findRequiredViewAsType(source, R.id.sw_privatize_regular_sent_emails, "field 'mPrivatizeRegularSentEmails'", SwitchCompat.class);
    target.mKeepInInbox = Utils.findRequiredViewAsType(source, R.id.sw_keep_in_inbox, "field 'mKeepInInbox'", SwitchCompat.class);
    target.mSetNoForwarding = Utils.findRequiredViewAsType(source, R.id.sw_allow_forwarding, "field 'mSetNoForwarding'", SwitchCompat.class);
    target.mPauseAccount = Utils.findRequiredViewAsType(source, R.id.sw_enable_pause_account, "field 'mPauseAccount'", SwitchCompat.class);
    target.mPrivatizeSender = Utils.findRequiredViewAsType(source, R.id.sw_privatize_sender, "field 'mPrivatizeSender'", SwitchCompat.class);
    target.mPrivatizeAllMetadata = Utils.findRequiredViewAsType(source, R.id.sw_privatize_metadata, "field 'mPrivatizeAllMetadata'", SwitchCompat.class);
    // Typed only as ViewGroup, so any container class in the layout satisfies the cast.
    target.mUnlinkAccountContainer = Utils.findRequiredViewAsType(source, R.id.btn_unlink_account_container, "field 'mUnlinkAccountContainer'", ViewGroup.class);
    target.mDeveloperContainer = Utils.findRequiredViewAsType(source, R.id.ll_developer_container, "field 'mDeveloperContainer'", LinearLayout.class);
    target.mSecurityLayout = Utils.findRequiredViewAsType(source, R.id.ll_security_container, "field 'mSecurityLayout'", LinearLayout.class);
    target.mSetPrivateByDefaultContainer = Utils.findRequiredViewAsType(source, R.id.ll_set_private_by_default_container, "field 'mSetPrivateByDefaultContainer'", LinearLayout.class);
    target.mKeepInInboxContainer = Utils.findRequiredViewAsType(source, R.id.ll_keep_in_inbox_container, "field 'mKeepInInboxContainer'", LinearLayout.class);
    target.mPrivatizeRegularSent = Utils.findRequiredViewAsType(source, R.id.ll_privatize_regular_sent_layout, "field 'mPrivatizeRegularSent'", LinearLayout.class);
    target.mBackupOnCarrierSwitch = Utils.findRequiredViewAsType(source, R.id.sw_backup_on_carrier, "field 'mBackupOnCarrierSwitch'", SwitchCompat.class);
    target.mBackupOnCarrierSpinner = Utils.findRequiredViewAsType(source, R.id.sp_backup_on_carrier, "field 'mBackupOnCarrierSpinner'", Spinner.class);
    target.mDeleteAccountNote = Utils.findRequiredViewAsType(source, R.id.tv_delete_account_note, "field 'mDeleteAccountNote'", TextView.class);
    target.mAssistantCarrierSpinner = Utils.findRequiredViewAsType(source, R.id.sp_assistant_carrier_selector, "field 'mAssistantCarrierSpinner'", Spinner.class);
    target.mPauseAndHideAccountContainer = Utils.findRequiredViewAsType(source, R.id.ll_pause_account_container, "field 'mPauseAndHideAccountContainer'", LinearLayout.class);
    target.mPauseAndHideLabel = Utils.findRequiredViewAsType(source, R.id.tv_pause_and_hide, "field 'mPauseAndHideLabel'", TextView.class);
    target.mSpecialPrivacyContainer = Utils.findRequiredViewAsType(source, R.id.ll_special_privacy_features, "field 'mSpecialPrivacyContainer'", LinearLayout.class);
    target.mScrolViewContainer = Utils.findRequiredViewAsType(source, R.id.sv_container, "field 'mScrolViewContainer'", ScrollView.class);
    target.mWebCodeSendMethodContainer = Utils.findRequiredViewAsType(source, R.id.ll_code_send_method_container, "field 'mWebCodeSendMethodContainer'", LinearLayout.class);
    // The unlink button is both stored on the fragment and given a click handler, which is why it
    // goes through the two-step lookup.
    view = Utils.findRequiredView(source, R.id.btn_unlink_account, "field 'mUnlinkAndRemove' and method 'onUnlinkAccount'");
    target.mUnlinkAndRemove = Utils.castView(view, R.id.btn_unlink_account, "field 'mUnlinkAndRemove'", Button.class);
    view7f0a015b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnlinkAccount();
      }
    });
    // This view gets two handlers: a tap calls onReenterPassword, and a long press calls
    // onRefresh.
    view = Utils.findRequiredView(source, R.id.re_enter_password, "field 'mReEnterPassword' and methods 'onReenterPassword' and 'onRefresh'");
    target.mReEnterPassword = Utils.castView(view, R.id.re_enter_password, "field 'mReEnterPassword'", Button.class);
    view7f0a048d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReenterPassword();
      }
    });
    // The long-press listener is a plain View.OnLongClickListener, so it is not debounced like the
    // click handlers.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // onRefresh's result is returned as the consumed flag. If it returns false, Android treats
        // the long press as unhandled and lifting the finger also performs a click, which runs
        // onReenterPassword.
        return target.onRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_server_settings, "field 'mEditServerSettings' and method 'onEditServerSettings'");
    target.mEditServerSettings = Utils.castView(view, R.id.edit_server_settings, "field 'mEditServerSettings'", Button.class);
    view7f0a01fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditServerSettings();
      }
    });
    target.mBackupOnCarrierSection = Utils.findRequiredViewAsType(source, R.id.ll_backup_on_carrier_section, "field 'mBackupOnCarrierSection'", LinearLayout.class);
    target.mEmailBackupContainer = Utils.findRequiredViewAsType(source, R.id.ll_email_backup_container, "field 'mEmailBackupContainer'", LinearLayout.class);
    target.mSelectedColorBtn = Utils.findRequiredViewAsType(source, R.id.btn_selected_color, "field 'mSelectedColorBtn'", AppCompatButton.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_mail_list_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The privacy info icons have no fragment field and all call onPrivacyInfoClicked with the
    // tapped view. That handler must tell them apart by view id, so adding an icon here means
    // handling its id there.
    view = Utils.findRequiredView(source, R.id.ic_allow_forwarding_info, "method 'onPrivacyInfoClicked'");
    view7f0a0279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyInfoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_privatize_metadata_info, "method 'onPrivacyInfoClicked'");
    view7f0a02c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyInfoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_privatize_sender_info, "method 'onPrivacyInfoClicked'");
    view7f0a02c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyInfoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_privatize_subject_info, "method 'onPrivacyInfoClicked'");
    view7f0a02c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyInfoClicked(p0);
      }
    });
    // The password and server-settings info icons are routed to the privacy info handler too, not
    // to onInfoClicked.
    view = Utils.findRequiredView(source, R.id.ic_enter_password_info, "method 'onPrivacyInfoClicked'");
    view7f0a029a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyInfoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_edit_server_settings_info, "method 'onPrivacyInfoClicked'");
    view7f0a0293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyInfoClicked(p0);
      }
    });
    // The edit icons call handlers that take no arguments, so each needs its own method, unlike
    // the shared info handlers.
    view = Utils.findRequiredView(source, R.id.ic_edit_username, "method 'onEditUsername'");
    view7f0a0295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditUsername();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_edit_label, "method 'promptForLabel'");
    view7f0a0292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.promptForLabel();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_edit_type, "method 'onEditType'");
    view7f0a0294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditType();
      }
    });
    // A second group of info icons shares onInfoClicked, which likewise receives the tapped view
    // to tell them apart.
    view = Utils.findRequiredView(source, R.id.ic_keep_in_inbox_info, "method 'onInfoClicked'");
    view7f0a02a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_privatize_regular_sent_info, "method 'onInfoClicked'");
    view7f0a02c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_use_physical_separation_info, "method 'onInfoClicked'");
    view7f0a02e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_assistant_carrier_info, "method 'onInfoClicked'");
    view7f0a027c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_backup_on_carrier_info, "method 'onInfoClicked'");
    view7f0a0280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_backup_on_carrier, "method 'onInfoClicked'");
    view7f0a027f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClicked(p0);
      }
    });
    // The whole web-code row is clickable; mWebCodeSendMode above is only the text shown inside
    // it.
    view = Utils.findRequiredView(source, R.id.ll_web_code_send_mode, "method 'onWebCodeChangeDefaultSentMethod'");
    view7f0a03c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWebCodeChangeDefaultSentMethod();
      }
    });
    // A tap on the color row runs onSelectColor, while mSelectedColorBtn is bound only as a field
    // and has no listener here.
    view = Utils.findRequiredView(source, R.id.ll_selected_color, "method 'onSelectColor'");
    view7f0a039c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectColor();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarrierSettingsFragment target = this.target;
    // The null check makes a second unbind fail loudly instead of dereferencing nulls below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks this binding as spent before the fragment's fields are
    // touched.
    this.target = null;

    // Nulling the view fields stops the fragment holding views after its view is gone. Any
    // fragment code that runs after unbind sees null for all of them.
    target.mMaincontainer = null;
    target.mSettingsView = null;
    target.mLabel = null;
    target.mAccountType = null;
    target.mFullName = null;
    target.mSiganture = null;
    target.mCarrierName = null;
    target.mSignatueSummary = null;
    target.mEnablePrivateMailNotifications = null;
    target.mEnableRegularMailNotifications = null;
    target.mBccMyself = null;
    target.mWebCodeSendMode = null;
    target.mClearCredentials = null;
    target.mCredentialsContainer = null;
    target.mSetPrivateByDefault = null;
    target.mPrivatzeSubject = null;
    target.mUsePhysicalSeparation = null;
    target.mPrivatizeRegularSentEmails = null;
    target.mKeepInInbox = null;
    target.mSetNoForwarding = null;
    target.mPauseAccount = null;
    target.mPrivatizeSender = null;
    target.mPrivatizeAllMetadata = null;
    target.mUnlinkAccountContainer = null;
    target.mDeveloperContainer = null;
    target.mSecurityLayout = null;
    target.mSetPrivateByDefaultContainer = null;
    target.mKeepInInboxContainer = null;
    target.mPrivatizeRegularSent = null;
    target.mBackupOnCarrierSwitch = null;
    target.mBackupOnCarrierSpinner = null;
    target.mDeleteAccountNote = null;
    target.mAssistantCarrierSpinner = null;
    target.mPauseAndHideAccountContainer = null;
    target.mPauseAndHideLabel = null;
    target.mSpecialPrivacyContainer = null;
    target.mScrolViewContainer = null;
    target.mWebCodeSendMethodContainer = null;
    target.mUnlinkAndRemove = null;
    target.mReEnterPassword = null;
    target.mEditServerSettings = null;
    target.mBackupOnCarrierSection = null;
    target.mEmailBackupContainer = null;
    target.mSelectedColorBtn = null;
    target.mSwipeRefreshLayout = null;

    // Detaching each listener drops the anonymous listener objects, which hold the fragment. Each
    // held view field is then nulled.
    view7f0a03a5.setOnClickListener(null);
    view7f0a03a5 = null;
    view7f0a00ec.setOnClickListener(null);
    view7f0a00ec = null;
    view7f0a015b.setOnClickListener(null);
    view7f0a015b = null;
    view7f0a048d.setOnClickListener(null);
    // The password button carries two listeners, so both must be removed to release the fragment.
    view7f0a048d.setOnLongClickListener(null);
    view7f0a048d = null;
    view7f0a01fc.setOnClickListener(null);
    view7f0a01fc = null;
    view7f0a0279.setOnClickListener(null);
    view7f0a0279 = null;
    view7f0a02c2.setOnClickListener(null);
    view7f0a02c2 = null;
    view7f0a02c5.setOnClickListener(null);
    view7f0a02c5 = null;
    view7f0a02c7.setOnClickListener(null);
    view7f0a02c7 = null;
    view7f0a029a.setOnClickListener(null);
    view7f0a029a = null;
    view7f0a0293.setOnClickListener(null);
    view7f0a0293 = null;
    view7f0a0295.setOnClickListener(null);
    view7f0a0295 = null;
    view7f0a0292.setOnClickListener(null);
    view7f0a0292 = null;
    view7f0a0294.setOnClickListener(null);
    view7f0a0294 = null;
    view7f0a02a8.setOnClickListener(null);
    view7f0a02a8 = null;
    view7f0a02c3.setOnClickListener(null);
    view7f0a02c3 = null;
    view7f0a02e3.setOnClickListener(null);
    view7f0a02e3 = null;
    view7f0a027c.setOnClickListener(null);
    view7f0a027c = null;
    view7f0a0280.setOnClickListener(null);
    view7f0a0280 = null;
    view7f0a027f.setOnClickListener(null);
    view7f0a027f = null;
    view7f0a03c0.setOnClickListener(null);
    view7f0a03c0 = null;
    view7f0a039c.setOnClickListener(null);
    view7f0a039c = null;
  }
}
