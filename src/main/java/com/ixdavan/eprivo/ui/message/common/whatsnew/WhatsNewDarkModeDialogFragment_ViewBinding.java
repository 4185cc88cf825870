/*
 * Binds the dark-mode dialog's message TextView from the inflated view on top of the base dialog
 * binding, and releases it on unbind. A second unbind throws IllegalStateException.
 */
package com.ixdavan.eprivo.ui.message.common.whatsnew;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment_ViewBinding;

public class WhatsNewDarkModeDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private WhatsNewDarkModeDialogFragment target;

  @UiThread
  public WhatsNewDarkModeDialogFragment_ViewBinding(WhatsNewDarkModeDialogFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws if tv_message is absent from the layout or is not a TextView.
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    WhatsNewDarkModeDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;

    super.unbind();
  }
}
