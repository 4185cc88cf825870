/*
 * Connects PrivacyPolicyDisclosureDialogFragment's message field to its TextView in the given view
 * tree. The base dialog binding first binds its own views. unbind clears the field and then runs
 * the base unbind.
 */
package com.ixdavan.eprivo.ui.login;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment_ViewBinding;

public class PrivacyPolicyDisclosureDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private PrivacyPolicyDisclosureDialogFragment target;

  public PrivacyPolicyDisclosureDialogFragment_ViewBinding(final PrivacyPolicyDisclosureDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the view is missing or is not a TextView; the quoted string
    // names the field in that error.
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    PrivacyPolicyDisclosureDialogFragment target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;

    super.unbind();
  }
}
