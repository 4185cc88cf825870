/*
 * Butter Knife binding for VerifyChoseModeAccountActivity. The constructor binds the base
 * lock-activity views first, then the message text, and routes the two buttons to onVerifyByCode
 * and onVerifyBySignIn. unbind nulls the field, removes both listeners and then runs the base
 * unbind.
 */
package com.ixdavan.eprivo.ui.login;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class VerifyChoseModeAccountActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private VerifyChoseModeAccountActivity target;

  /**
   * Both button views are kept so unbind can detach their listeners, which reference the activity.
   */
  private View btnVerifyByCodeView;

  private View btnVerifyBySignInView;

  public VerifyChoseModeAccountActivity_ViewBinding(VerifyChoseModeAccountActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public VerifyChoseModeAccountActivity_ViewBinding(final VerifyChoseModeAccountActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.tv_verify_account_message, "field 'mMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_verify_by_code, "method 'onVerifyByCode'");
    btnVerifyByCodeView = view;
    // Debounced, so a quick double tap does not start two child screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerifyByCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_verify_by_sign_in, "method 'onVerifyBySignIn'");
    btnVerifyBySignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerifyBySignIn();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyChoseModeAccountActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;

    btnVerifyByCodeView.setOnClickListener(null);
    btnVerifyByCodeView = null;
    btnVerifyBySignInView.setOnClickListener(null);
    btnVerifyBySignInView = null;

    super.unbind();
  }
}
