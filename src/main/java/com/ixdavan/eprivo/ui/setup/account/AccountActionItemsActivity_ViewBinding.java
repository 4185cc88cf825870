/*
 * Connects AccountActionItemsActivity's rows and status texts to its views and routes clicks on
 * the three rows and the done button to its handler methods. The base binding runs first. Each
 * clickable view is kept in a field of its own so that unbind can detach its listener. unbind
 * clears the activity's fields, drops the listeners and only then releases the base bindings. It
 * may run only once.
 */
package com.ixdavan.eprivo.ui.setup.account;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class AccountActionItemsActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private AccountActionItemsActivity target;

  private View verifyAccountView;

  private View virtualAddressView;

  private View backupPasswordView;

  private View btnDoneView;

  public AccountActionItemsActivity_ViewBinding(AccountActionItemsActivity target) {
    // For an activity, the decor view is the root, so every id in the content layout is found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  public AccountActionItemsActivity_ViewBinding(final AccountActionItemsActivity target, View source) {
    // The base class binds its own views before this class binds any of the activity's.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The description string names both the field
    // and the click method so the error says what was missing.
    view = Utils.findRequiredView(source, R.id.ll_action_verify_account, "field 'mVerifyAccount' and method 'onVerifyAccount'");
    // castView checks that the found view really has the field's type before assigning it.
    target.mVerifyAccount = Utils.castView(view, R.id.ll_action_verify_account, "field 'mVerifyAccount'", View.class);
    // The view is held here, not only in the activity field, so unbind can still reach it after
    // nulling that field.
    verifyAccountView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run again, so a
    // fast double tap starts the step's screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerifyAccount();
      }
    });
    target.mVerifyAccountStatus = Utils.findRequiredViewAsType(source, R.id.tv_action_verify_account_status, "field 'mVerifyAccountStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_action_virtual_address, "field 'mVirtualAddress' and method 'onCreateVirtualAddress'");
    target.mVirtualAddress = Utils.castView(view, R.id.ll_action_virtual_address, "field 'mVirtualAddress'", View.class);
    virtualAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateVirtualAddress();
      }
    });
    target.mVirtualAddressStatus = Utils.findRequiredViewAsType(source, R.id.tv_action_virtual_address_status, "field 'mVirtualAddressStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_action_backup_password, "field 'mBackupPassword' and method 'onSetBackupPassword'");
    target.mBackupPassword = Utils.castView(view, R.id.ll_action_backup_password, "field 'mBackupPassword'", View.class);
    backupPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetBackupPassword();
      }
    });
    target.mBackupPasswordStatus = Utils.findRequiredViewAsType(source, R.id.tv_action_backup_password_status, "field 'mBackupPasswordStatus'", TextView.class);
    // The done button has no field and only a click; the description names just the method.
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onDone'");
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDone();
      }
    });
  }

  @Override
  public void unbind() {
    AccountActionItemsActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVerifyAccount = null;
    target.mVerifyAccountStatus = null;
    target.mVirtualAddress = null;
    target.mVirtualAddressStatus = null;
    target.mBackupPassword = null;
    target.mBackupPasswordStatus = null;

    // Removing each listener drops its reference to the activity held by the view, and the view
    // field is then cleared.
    verifyAccountView.setOnClickListener(null);
    verifyAccountView = null;
    virtualAddressView.setOnClickListener(null);
    virtualAddressView = null;
    backupPasswordView.setOnClickListener(null);
    backupPasswordView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;

    // The base bindings are released last, the reverse of the order they were set up in.
    super.unbind();
  }
}
