/*
 * Finds the tile's container, icon and label by id in the source view and stores them in the
 * action view's fields; each lookup fails if the view is absent or of another type. unbind nulls
 * the three fields and throws if called twice.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.adapter.actions;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class ActivityCircleActionView_ViewBinding implements Unbinder {
  private ActivityCircleActionView target;

  public ActivityCircleActionView_ViewBinding(ActivityCircleActionView target) {
    this(target, target);
  }

  public ActivityCircleActionView_ViewBinding(ActivityCircleActionView target, View source) {
    this.target = target;

    // No click listener is set here, because the tile wires its own click in initUI.
    target.mActionItemContainer = Utils.findRequiredViewAsType(source, R.id.ll_action_item_container, "field 'mActionItemContainer'", LinearLayout.class);
    target.mActionIcon = Utils.findRequiredViewAsType(source, R.id.tv_action_icon, "field 'mActionIcon'", ImageView.class);
    target.mActionLabel = Utils.findRequiredViewAsType(source, R.id.tv_action_label, "field 'mActionLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityCircleActionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionItemContainer = null;
    target.mActionIcon = null;
    target.mActionLabel = null;
  }
}
