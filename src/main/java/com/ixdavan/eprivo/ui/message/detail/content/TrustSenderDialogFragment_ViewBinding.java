/*
 * Connects the dialog's two bound fields to views in the inflated layout after the base dialog's
 * own binding, and clears them again on unbind.
 */
package com.ixdavan.eprivo.ui.message.detail.content;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment_ViewBinding;

public class TrustSenderDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private TrustSenderDialogFragment target;

  public TrustSenderDialogFragment_ViewBinding(TrustSenderDialogFragment target, View source) {
    // The base binding runs first, so the base dialog's views are bound before these.
    super(target, source);

    this.target = target;

    // Throws if the layout has no view with this id or it is of another type.
    target.mEmbeddedLinkAndContentContainer = Utils.findRequiredViewAsType(source, R.id.ll_embedded_contentand_link_domains, "field 'mEmbeddedLinkAndContentContainer'", LinearLayout.class);
    target.mEprivoId = Utils.findRequiredViewAsType(source, R.id.tv_eprivo_id, "field 'mEprivoId'", TextView.class);
  }

  @Override
  public void unbind() {
    TrustSenderDialogFragment target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmbeddedLinkAndContentContainer = null;
    target.mEprivoId = null;

    // The base fields are cleared last, after this class's own.
    super.unbind();
  }
}
