/*
 * Connects MFAAuthDialogFragment to its layout. The constructor looks up the code field, the error
 * text and the missing-code link, and wires the link's clicks to onMissingCodeClicked. unbind
 * clears those fields and the listener, and may run only once.
 */
package com.ixdavan.eprivo.ui.login.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment_ViewBinding;

public class MFAAuthDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private MFAAuthDialogFragment target;

  private View tvMissingCodeView;

  public MFAAuthDialogFragment_ViewBinding(final MFAAuthDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the ID is absent from the inflated layout.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_mfa_code, "field 'mEditText'", EditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_missing_code, "field 'mMissingCode' and method 'onMissingCodeClicked'");
    target.mMissingCode = Utils.castView(view, R.id.tv_missing_code, "field 'mMissingCode'", TextView.class);
    tvMissingCodeView = view;
    // The debouncing listener ignores a click that arrives right after another, so a double tap
    // opens the page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMissingCodeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MFAAuthDialogFragment target = this.target;
    // A second unbind fails immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.tvError = null;
    target.mMissingCode = null;

    tvMissingCodeView.setOnClickListener(null);
    tvMissingCodeView = null;

    super.unbind();
  }
}
