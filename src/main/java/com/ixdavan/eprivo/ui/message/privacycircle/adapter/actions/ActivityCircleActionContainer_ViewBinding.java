/*
 * Looks up the required LinearLayout with id ll_message_action_container in the source view and
 * stores it in the container's field; unbind clears it and rejects a second call.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.adapter.actions;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class ActivityCircleActionContainer_ViewBinding implements Unbinder {
  private ActivityCircleActionContainer target;

  public ActivityCircleActionContainer_ViewBinding(ActivityCircleActionContainer target) {
    // With one argument the target is also the view searched, as ActivityCircleActionContainer
    // inflates its layout into itself.
    this(target, target);
  }

  public ActivityCircleActionContainer_ViewBinding(ActivityCircleActionContainer target,
      View source) {
    this.target = target;

    target.mMessageActionContainer = Utils.findRequiredViewAsType(source, R.id.ll_message_action_container, "field 'mMessageActionContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActivityCircleActionContainer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageActionContainer = null;
  }
}
