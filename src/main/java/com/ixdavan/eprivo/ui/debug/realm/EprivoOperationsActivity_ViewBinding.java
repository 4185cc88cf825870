/*
 * Butter Knife binding for EprivoOperationsActivity that finds the summary text view and the
 * operations list, and wires the execute-all and delete-all buttons to the activity's handlers.
 * unbind undoes all of it. The base class binds whatever BaseLockActivity declares, so super runs
 * first when binding and last when unbinding.
 */
package com.ixdavan.eprivo.ui.debug.realm;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class EprivoOperationsActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private EprivoOperationsActivity target;

  /**
   * Kept so unbind can detach the click listener, since the button has no field on the activity.
   */
  private View viewBtnExecuteAll;

  private View viewBtnDeleteAll;

  @UiThread
  public EprivoOperationsActivity_ViewBinding(EprivoOperationsActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EprivoOperationsActivity_ViewBinding(final EprivoOperationsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mSummary'", TextView.class);
    target.mOperationsList = Utils.findRequiredViewAsType(source, R.id.lv_items, "field 'mOperationsList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_execute_all, "method 'onExecuteAll'");
    viewBtnExecuteAll = view;
    // A quick double tap runs onExecuteAll only once, because the debouncing listener ignores
    // further clicks until the main thread has posted its re-enable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExecuteAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_all, "method 'onDeleteAll'");
    viewBtnDeleteAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteAll();
      }
    });
  }

  @Override
  public void unbind() {
    EprivoOperationsActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSummary = null;
    target.mOperationsList = null;

    viewBtnExecuteAll.setOnClickListener(null);
    viewBtnExecuteAll = null;
    viewBtnDeleteAll.setOnClickListener(null);
    viewBtnDeleteAll = null;

    super.unbind();
  }
}
