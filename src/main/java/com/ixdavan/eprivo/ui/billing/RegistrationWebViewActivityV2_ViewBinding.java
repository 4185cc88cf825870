/*
 * Binds the activity's web view. The one-argument constructor searches the window's decor view,
 * and the superclass binds the base activity's views first; unbind clears this field before the
 * superclass clears its own.
 */
package com.ixdavan.eprivo.ui.billing;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class RegistrationWebViewActivityV2_ViewBinding extends BaseLockActivity_ViewBinding {
  private RegistrationWebViewActivityV2 target;

  public RegistrationWebViewActivityV2_ViewBinding(RegistrationWebViewActivityV2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegistrationWebViewActivityV2_ViewBinding(final RegistrationWebViewActivityV2 target, View source) {
    super(target, source);

    this.target = target;

    // A missing wv_registration view, or one of another class, fails here when the binding is
    // created.
    target.mRegistrationWebView = Utils.findRequiredViewAsType(source, R.id.wv_registration, "field 'mRegistrationWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    RegistrationWebViewActivityV2 target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRegistrationWebView = null;

    super.unbind();
  }
}
