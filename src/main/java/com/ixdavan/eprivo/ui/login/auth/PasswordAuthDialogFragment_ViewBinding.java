/*
 * Binds the password dialog's fields to views in its inflated layout and clears them again. The
 * constructor lets the base binding bind its own views first. It then looks up the email and
 * password inputs, the message text, the password input container and the loading row by id, and
 * each lookup fails if the view is missing or has the wrong type. unbind nulls these fields before
 * handing over to the base class.
 */
package com.ixdavan.eprivo.ui.login.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment_ViewBinding;
import com.google.android.material.textfield.TextInputLayout;

public class PasswordAuthDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private PasswordAuthDialogFragment target;

  public PasswordAuthDialogFragment_ViewBinding(PasswordAuthDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'edtEmail'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'edtPassword'", EditText.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mMessage'", TextView.class);
    target.mPasswordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_password_container, "field 'mPasswordTextInputLayout'", TextInputLayout.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.llLoading, "field 'llLoading'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PasswordAuthDialogFragment target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any later unbind hit the check above, even
    // though the base unbind still runs afterwards.
    this.target = null;

    target.edtEmail = null;
    target.edtPassword = null;
    target.mMessage = null;
    target.mPasswordTextInputLayout = null;
    target.llLoading = null;

    super.unbind();
  }
}
