/*
 * Looks up, in the given root, the five views that initUI and the click handler use, and assigns
 * them to the fragment. The lookup fails at once if a view is missing or has another type. unbind
 * nulls the fields, then runs the base unbind, and a second unbind throws.
 */
package com.ixdavan.eprivo.ui.message.common;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment_ViewBinding;

/**
 * Binds the code, the heads-up text and the share options on top of the base dialog binding.
 */
public class ShareWebAuthenticationCodeFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private ShareWebAuthenticationCodeFragment target;

  public ShareWebAuthenticationCodeFragment_ViewBinding(ShareWebAuthenticationCodeFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mShareInfo = Utils.findRequiredViewAsType(source, R.id.tv_share_info, "field 'mShareInfo'", TextView.class);
    target.mWebCodeView = Utils.findRequiredViewAsType(source, R.id.tv_web_code, "field 'mWebCodeView'", TextView.class);
    target.mHeadsUpText = Utils.findRequiredViewAsType(source, R.id.tv_heads_up_text, "field 'mHeadsUpText'", TextView.class);
    target.mShareOptions = Utils.findRequiredViewAsType(source, R.id.rg_share_options, "field 'mShareOptions'", RadioGroup.class);
    // The SMS button is bound on its own because initUI changes its visibility apart from the
    // group's.
    target.mShareSms = Utils.findRequiredViewAsType(source, R.id.rb_share_sms, "field 'mShareSms'", RadioButton.class);
  }

  @Override
  public void unbind() {
    ShareWebAuthenticationCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShareInfo = null;
    target.mWebCodeView = null;
    target.mHeadsUpText = null;
    target.mShareOptions = null;
    target.mShareSms = null;

    // Runs last, so the base dialog's views are cleared after this class's fields.
    super.unbind();
  }
}
