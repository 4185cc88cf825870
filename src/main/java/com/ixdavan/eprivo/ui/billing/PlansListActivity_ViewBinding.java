/*
 * Binds PlansListActivity's plan list and welcome view after the base lock-activity bindings. The
 * one-argument constructor binds against the window's decor view, and each lookup fails if its
 * view is missing or has the wrong type. unbind clears both fields before the base bindings, and a
 * second call throws IllegalStateException.
 */
package com.ixdavan.eprivo.ui.billing;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class PlansListActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private PlansListActivity target;

  public PlansListActivity_ViewBinding(PlansListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlansListActivity_ViewBinding(PlansListActivity target, View source) {
    super(target, source);

    this.target = target;

    // The quoted field name is what the failure message reports if the view cannot be found or
    // cast.
    target.mSkuList = Utils.findRequiredViewAsType(source, R.id.rv_sku_list, "field 'mSkuList'", RecyclerView.class);
    target.mWelcomeScreen = Utils.findRequiredViewAsType(source, R.id.ll_welcome, "field 'mWelcomeScreen'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PlansListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind hit the exception above.
    this.target = null;

    target.mSkuList = null;
    target.mWelcomeScreen = null;

    super.unbind();
  }
}
