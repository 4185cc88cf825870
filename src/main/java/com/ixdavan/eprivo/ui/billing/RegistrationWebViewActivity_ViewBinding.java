/*
 * Binds the registration WebView of a RegistrationWebViewActivity on top of the base lock
 * activity's bindings. The constructor looks the view up and stores it in the activity field, and
 * unbind clears that field before the superclass clears its own bindings.
 */
package com.ixdavan.eprivo.ui.billing;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class RegistrationWebViewActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private RegistrationWebViewActivity target;

  public RegistrationWebViewActivity_ViewBinding(RegistrationWebViewActivity target) {
    // With no explicit source, views are found under the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RegistrationWebViewActivity_ViewBinding(RegistrationWebViewActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no view with this id or that view is not a WebView.
    target.mRegistrationWebView = Utils.findRequiredViewAsType(source, R.id.wv_registration, "field 'mRegistrationWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    RegistrationWebViewActivity target = this.target;
    // A second unbind throws instead of repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRegistrationWebView = null;

    super.unbind();
  }
}
