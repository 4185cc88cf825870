/*
 * Connects AccountPasswordDialogFragment to its layout. The constructor finds each required view,
 * casts it into the target's fields and routes long presses on the password field to onAutofill.
 * unbind reverses all of that and may run only once.
 */
package com.ixdavan.eprivo.ui.login.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment_ViewBinding;

public class AccountPasswordDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private AccountPasswordDialogFragment target;

  private View edtPasswordView;

  public AccountPasswordDialogFragment_ViewBinding(final AccountPasswordDialogFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this ID, so the layout must keep
    // et_carrier_password and tv_message.
    view = Utils.findRequiredView(source, R.id.et_carrier_password, "field 'edtPassword' and method 'onAutofill'");
    target.edtPassword = Utils.castView(view, R.id.et_carrier_password, "field 'edtPassword'", EditText.class);
    edtPasswordView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onAutofill();
      }
    });
    target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mMessageTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountPasswordDialogFragment target = this.target;
    // A second unbind fails immediately instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPassword = null;
    target.mMessageTextView = null;

    // Removing the listener stops the view from holding a reference to the fragment after
    // unbinding.
    edtPasswordView.setOnLongClickListener(null);
    edtPasswordView = null;

    super.unbind();
  }
}
