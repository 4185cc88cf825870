/*
 * Wires three buttons in GeneralApplicationTesterActivity's view tree to its click methods with
 * ButterKnife, and undoes that wiring on unbind. The constructor finds each view, keeps it in a
 * field and attaches a listener that calls the activity. unbind clears those listeners and fields,
 * then hands off to the base binding.
 */
package com.ixdavan.eprivo.ui.debug.realm;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class GeneralApplicationTesterActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private GeneralApplicationTesterActivity target;

  private View smsReviewButton;

  private View fillUpComputationButton;

  private View simulateCrashButton;

  public GeneralApplicationTesterActivity_ViewBinding(GeneralApplicationTesterActivity target) {
    // Uses the window's decor view as the lookup root, so the buttons must already be in the
    // activity's content when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public GeneralApplicationTesterActivity_ViewBinding(final GeneralApplicationTesterActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The text names the bound method for that error
    // message.
    view = Utils.findRequiredView(source, R.id.btn_sms_review, "method 'onShowSMSReviewDialog'");
    smsReviewButton = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShowSMSReviewDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fill_up_compuation, "method 'onFillUpComputation'");
    fillUpComputationButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFillUpComputation();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_simulate_crash, "method 'onRxDonBackground'");
    simulateCrashButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRxDonBackground();
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled on the first call, so a second unbind is rejected here.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each listener drops the reference to target held by the anonymous class.
    // super.unbind runs last, after this class's views are released.
    smsReviewButton.setOnClickListener(null);
    smsReviewButton = null;
    fillUpComputationButton.setOnClickListener(null);
    fillUpComputationButton = null;
    simulateCrashButton.setOnClickListener(null);
    simulateCrashButton = null;

    super.unbind();
  }
}
