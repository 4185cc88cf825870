/*
 * Finds the main_container view in the bound layout after the base bindings are done and assigns
 * it to mMainContainer. unbind clears that field before the base bindings are released.
 */
package com.ixdavan.eprivo.ui.message.mailbox.state;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class CarrierStateActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private CarrierStateActivity target;

  public CarrierStateActivity_ViewBinding(CarrierStateActivity target) {
    // With no source view given, the window's decor view is used as the root for the view search.
    this(target, target.getWindow().getDecorView());
  }

  public CarrierStateActivity_ViewBinding(CarrierStateActivity target, View source) {
    super(target, source);

    this.target = target;

    // This is a required lookup: it fails if no view with this id exists or it is not a
    // LinearLayout.
    target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mMainContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CarrierStateActivity target = this.target;
    // Calling unbind a second time throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainContainer = null;

    super.unbind();
  }
}
