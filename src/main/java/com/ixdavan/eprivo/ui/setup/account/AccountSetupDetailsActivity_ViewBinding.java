/*
 * Connects AccountSetupDetailsActivity's name container, name, address and password fields to
 * their views and routes taps on the Next button to onNextClicked. The base binding runs first.
 * The Next view is kept so unbind can detach its listener, and unbind clears the activity's fields
 * before it releases the base bindings. unbind may be called once.
 */
package com.ixdavan.eprivo.ui.setup.account;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class AccountSetupDetailsActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private AccountSetupDetailsActivity target;

  private View btnNextView;

  public AccountSetupDetailsActivity_ViewBinding(AccountSetupDetailsActivity target) {
    // The decor view is the root for an activity, so every id in its content layout is found
    // beneath it.
    this(target, target.getWindow().getDecorView());
  }

  public AccountSetupDetailsActivity_ViewBinding(final AccountSetupDetailsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the requested type, naming the
    // field in the message.
    target.mFullNameContainer = Utils.findRequiredViewAsType(source, R.id.til_full_name, "field 'mFullNameContainer'", TextInputLayout.class);
    target.mFullName = Utils.findRequiredViewAsType(source, R.id.et_full_name, "field 'mFullName'", EditText.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEmail'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onNextClicked'");
    btnNextView = view;
    // The debouncing listener ignores repeat taps until the main thread has run again, so a double
    // tap validates and submits only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AccountSetupDetailsActivity target = this.target;
    // After the first unbind target is null, so another call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFullNameContainer = null;
    target.mFullName = null;
    target.mEmail = null;
    target.mPassword = null;

    // Detaching the listener removes the view's reference back to the activity.
    btnNextView.setOnClickListener(null);
    btnNextView = null;

    super.unbind();
  }
}
