/*
 * Binds the fragment's WebView to wv_content, which the layout must contain, after the base
 * binding has run. On unbind it clears that field before calling the base unbind.
 */
package com.ixdavan.eprivo.ui.message.common.whatsnew;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment_ViewBinding;

public class WhatsNewWevViewDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private WhatsNewWevViewDialogFragment target;

  public WhatsNewWevViewDialogFragment_ViewBinding(WhatsNewWevViewDialogFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'mContent'", WebView.class);
  }

  @Override
  public void unbind() {
    WhatsNewWevViewDialogFragment target = this.target;
    // The first unbind sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;

    super.unbind();
  }
}
