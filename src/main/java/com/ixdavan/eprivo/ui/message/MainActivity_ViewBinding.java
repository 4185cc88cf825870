/*
 * Binds MainActivity's mDeveloperSummary TextView from R.id.tv_dev_summary on top of the base
 * lock-activity binding, and clears it on unbind before running the base unbind.
 */
package com.ixdavan.eprivo.ui.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mDeveloperSummary = Utils.findRequiredViewAsType(source, R.id.tv_dev_summary, "field 'mDeveloperSummary'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeveloperSummary = null;

    super.unbind();
  }
}
