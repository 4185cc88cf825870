/*
 * Connects AccountSetupServerSettingsActivity to its layout with ButterKnife. The constructor
 * looks up, by id, the account label, the IMAP and SMTP fields, the two security spinners and the
 * folder fields, and stores them in the activity's fields. It then routes taps on the save button
 * to onSaveClicked. unbind reverses this: it clears every field and the click listener before the
 * superclass clears its own bindings, and a binding can be unbound only once.
 */
package com.ixdavan.eprivo.ui.setup.account;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class AccountSetupServerSettingsActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private AccountSetupServerSettingsActivity target;

  private View btnSaveView;

  public AccountSetupServerSettingsActivity_ViewBinding(AccountSetupServerSettingsActivity target) {
    // Binds against the window's decor view, so the content view must already be set or the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public AccountSetupServerSettingsActivity_ViewBinding(final AccountSetupServerSettingsActivity target, View source) {
    // The superclass binds the base activity's views first, from the same root view.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name goes into that error message.
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mAccount'", TextView.class);
    target.mImapUsername = Utils.findRequiredViewAsType(source, R.id.et_imap_username, "field 'mImapUsername'", EditText.class);
    target.mImapPassword = Utils.findRequiredViewAsType(source, R.id.et_imap_password, "field 'mImapPassword'", EditText.class);
    target.mImapHost = Utils.findRequiredViewAsType(source, R.id.et_imap_host, "field 'mImapHost'", EditText.class);
    target.mImapPort = Utils.findRequiredViewAsType(source, R.id.et_imap_port, "field 'mImapPort'", EditText.class);
    target.mImapSecurity = Utils.findRequiredViewAsType(source, R.id.spn_imap_security, "field 'mImapSecurity'", Spinner.class);
    target.mInboxFolder = Utils.findRequiredViewAsType(source, R.id.et_inbox_folder, "field 'mInboxFolder'", EditText.class);
    target.mSentFolder = Utils.findRequiredViewAsType(source, R.id.et_sent_folder, "field 'mSentFolder'", EditText.class);
    target.mSmtpUsername = Utils.findRequiredViewAsType(source, R.id.et_smtp_username, "field 'mSmtpUsername'", EditText.class);
    target.mSmtpPassword = Utils.findRequiredViewAsType(source, R.id.et_smtp_password, "field 'mSmtpPassword'", EditText.class);
    target.mSmtpHost = Utils.findRequiredViewAsType(source, R.id.et_smtp_host, "field 'mSmtpHost'", EditText.class);
    target.mSmtpPort = Utils.findRequiredViewAsType(source, R.id.et_smtp_port, "field 'mSmtpPort'", EditText.class);
    target.mSmtpSecurity = Utils.findRequiredViewAsType(source, R.id.spn_smtp_security, "field 'mSmtpSecurity'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveClicked'");
    // Kept so that unbind can take the listener off the button again.
    btnSaveView = view;
    // ButterKnife's debouncing listener ignores taps that come in quick succession, so a double
    // tap calls onSaveClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AccountSetupServerSettingsActivity target = this.target;
    // target is cleared before the views, so a second unbind reaches this check and throws instead
    // of clearing the activity twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccount = null;
    target.mImapUsername = null;
    target.mImapPassword = null;
    target.mImapHost = null;
    target.mImapPort = null;
    target.mImapSecurity = null;
    target.mInboxFolder = null;
    target.mSentFolder = null;
    target.mSmtpUsername = null;
    target.mSmtpPassword = null;
    target.mSmtpHost = null;
    target.mSmtpPort = null;
    target.mSmtpSecurity = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;

    // Runs last, so the base class clears its views after this class has cleared its own.
    super.unbind();
  }
}
