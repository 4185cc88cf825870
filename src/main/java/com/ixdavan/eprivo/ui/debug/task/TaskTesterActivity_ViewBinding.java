/*
 * Binds the activity's summary text and its row container by id, on top of the bindings made by
 * BaseLockActivity_ViewBinding. unbind clears them again, and a second call throws.
 */
package com.ixdavan.eprivo.ui.debug.task;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class TaskTesterActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private TaskTesterActivity target;

  public TaskTesterActivity_ViewBinding(TaskTesterActivity target) {
    // The window's decor view is the default source, so ids anywhere in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public TaskTesterActivity_ViewBinding(TaskTesterActivity target, View source) {
    super(target, source);

    // The target is kept so that unbind can null the two fields set below.
    this.target = target;

    target.mSummary = Utils.findRequiredViewAsType(source, R.id.tv_multi_task_summary, "field 'mSummary'", TextView.class);
    target.mMaincontainer = Utils.findRequiredViewAsType(source, R.id.ll_main_container, "field 'mMaincontainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TaskTesterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This class's fields are cleared before the superclass clears its own bindings.
    this.target = null;

    target.mSummary = null;
    target.mMaincontainer = null;

    super.unbind();
  }
}
