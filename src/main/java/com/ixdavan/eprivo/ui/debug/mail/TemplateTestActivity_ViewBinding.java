/*
 * Binds the template spinner and the web view of TemplateTestActivity on top of the views bound by
 * BaseLockActivity_ViewBinding. There are no click listeners, so unbind only nulls the two fields
 * before the base unbind.
 */
package com.ixdavan.eprivo.ui.debug.mail;

import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class TemplateTestActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private TemplateTestActivity target;

  @UiThread
  public TemplateTestActivity_ViewBinding(TemplateTestActivity target) {
    // With only the activity given, the window's decor view is the root searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemplateTestActivity_ViewBinding(final TemplateTestActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTemplateSpinner = Utils.findRequiredViewAsType(source, R.id.sp_template, "field 'mTemplateSpinner'", Spinner.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_template, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    TemplateTestActivity target = this.target;
    // A second unbind throws here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTemplateSpinner = null;
    target.mWebView = null;

    super.unbind();
  }
}
