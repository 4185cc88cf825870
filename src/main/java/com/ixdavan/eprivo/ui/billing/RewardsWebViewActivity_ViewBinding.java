/*
 * Binds the WebView of a RewardsWebViewActivity on top of the base activity's bindings, and on
 * unbind clears that field before the base bindings are released.
 */
package com.ixdavan.eprivo.ui.billing;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseActivity_ViewBinding;

public class RewardsWebViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RewardsWebViewActivity target;

  public RewardsWebViewActivity_ViewBinding(RewardsWebViewActivity target) {
    // Views are looked up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RewardsWebViewActivity_ViewBinding(RewardsWebViewActivity target, View source) {
    super(target, source);

    this.target = target;

    // Uses the id that the activity's layout gives its WebView; a missing view or one that is not
    // a WebView throws.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_registration, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    RewardsWebViewActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;

    super.unbind();
  }
}
