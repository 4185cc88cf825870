/*
 * Binds the summary text and the run button of BusinessLogicTestRunnerActivity on top of the views
 * bound by BaseLockActivity_ViewBinding. The button calls onRunTests through a debouncing
 * listener.
 */
package com.ixdavan.eprivo.ui.debug.business;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class BusinessLogicTestRunnerActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private BusinessLogicTestRunnerActivity target;

  private View viewBtnRunTests;

  @UiThread
  public BusinessLogicTestRunnerActivity_ViewBinding(BusinessLogicTestRunnerActivity target) {
    // When only the activity is given, its window's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessLogicTestRunnerActivity_ViewBinding(final BusinessLogicTestRunnerActivity target, View source) {
    // The base class binds its own views before this class binds the summary and the button.
    super(target, source);

    this.target = target;

    View view;
    target.mSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mSummary'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_run_tests, "method 'onRunTests'");
    viewBtnRunTests = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRunTests();
      }
    });
  }

  @Override
  public void unbind() {
    BusinessLogicTestRunnerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSummary = null;

    viewBtnRunTests.setOnClickListener(null);
    viewBtnRunTests = null;

    // The base unbind runs last, after this class has cleared its field and the button's listener.
    super.unbind();
  }
}
