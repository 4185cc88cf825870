/*
 * Binds the activity's RecyclerView to mActivityCircleList on top of the bindings the base
 * lock-activity class makes. unbind clears that field and then hands over to the base binding.
 */
package com.ixdavan.eprivo.ui.message.privacycircle;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class ActivitySelectorActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private ActivitySelectorActivity target;

  @UiThread
  public ActivitySelectorActivity_ViewBinding(ActivitySelectorActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set on the activity,
    // or the rv_logs lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitySelectorActivity_ViewBinding(final ActivitySelectorActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mActivityCircleList = Utils.findRequiredViewAsType(source, R.id.rv_logs, "field 'mActivityCircleList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivitySelectorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActivityCircleList = null;

    // Called after this class clears its field, so the base binding tears down its own views last.
    super.unbind();
  }
}
