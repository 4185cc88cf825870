/*
 * Butter Knife binding for VerifyAccountActivity. The constructor binds the base lock-activity
 * views first, then finds the message and code views and wires the send-code and verify buttons to
 * onSendCode and onVerify. unbind clears the fields, removes both listeners and finally runs the
 * base unbind.
 */
package com.ixdavan.eprivo.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class VerifyAccountActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private VerifyAccountActivity target;

  /**
   * Kept so that unbind can remove the listener, which holds a reference to the activity.
   */
  private View btnSendCodeView;

  private View btnVerifyView;

  public VerifyAccountActivity_ViewBinding(VerifyAccountActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public VerifyAccountActivity_ViewBinding(final VerifyAccountActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.tv_verify_account_message, "field 'mMessage'", TextView.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send_code, "method 'onSendCode'");
    btnSendCodeView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a double tap
    // does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_verify, "method 'onVerify'");
    btnVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerify();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyAccountActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;
    target.mCode = null;

    btnSendCodeView.setOnClickListener(null);
    btnSendCodeView = null;
    btnVerifyView.setOnClickListener(null);
    btnVerifyView = null;

    super.unbind();
  }
}
