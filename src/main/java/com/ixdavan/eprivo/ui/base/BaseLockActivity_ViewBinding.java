/*
 * Binds the lock layer of BaseLockActivity on top of the base activity's bindings, and clears it
 * again on unbind.
 */
package com.ixdavan.eprivo.ui.base;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class BaseLockActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BaseLockActivity target;

  public BaseLockActivity_ViewBinding(BaseLockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseLockActivity_ViewBinding(BaseLockActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mLockLayer = Utils.findRequiredViewAsType(source, R.id.ll_lock_layer, "field 'mLockLayer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaseLockActivity target = this.target;
    // A second unbind finds the target already null and throws, so each binding is released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLockLayer = null;

    super.unbind();
  }
}
