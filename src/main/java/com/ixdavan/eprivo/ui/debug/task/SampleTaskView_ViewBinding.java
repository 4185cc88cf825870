/*
 * Wires SampleTaskView to its inflated children. The constructor fills the view's four display
 * fields and gives five controls a debouncing click listener, each of which forwards to the
 * matching handler on the target. The clickable views are kept in fields so that unbind can detach
 * their listeners. unbind may run only once per binding.
 */
package com.ixdavan.eprivo.ui.debug.task;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class SampleTaskView_ViewBinding implements Unbinder {
  private SampleTaskView target;

  private View view7f0a0589;

  private View view7f0a058a;

  private View view7f0a05a8;

  private View view7f0a05a9;

  private View view7f0a0100;

  public SampleTaskView_ViewBinding(SampleTaskView target) {
    // The view serves as its own source, because SampleTaskView inflates its layout into itself.
    this(target, target);
  }

  public SampleTaskView_ViewBinding(final SampleTaskView target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is absent or the view has the wrong type; the quoted text names
    // the field in that error.
    target.mPercentageTextView = Utils.findRequiredViewAsType(source, R.id.tv_percentage, "field 'mPercentageTextView'", TextView.class);
    target.mWeightTextview = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'mWeightTextview'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'mName'", TextView.class);
    target.mControlGroup = Utils.findRequiredViewAsType(source, R.id.group_control, "field 'mControlGroup'", Group.class);
    // The same local is reused for each control, and each one is copied into its own field before
    // the next lookup.
    view = Utils.findRequiredView(source, R.id.tv_add_percentage, "method 'onAddPercentage'");
    view7f0a0589 = view;
    // The debouncing listener drops rapid repeat clicks, so one tap changes the counter only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPercentage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_weight, "method 'onAddWeight'");
    view7f0a058a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_decrement_percentage, "method 'onDecrementPercentage'");
    view7f0a05a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDecrementPercentage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_decrement_weight, "method 'onDecrementWeight'");
    view7f0a05a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDecrementWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_error, "method 'onErrorClick'");
    view7f0a0100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onErrorClick();
      }
    });
  }

  @Override
  public void unbind() {
    SampleTaskView target = this.target;
    // Clearing target first makes a second call throw, instead of nulling fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPercentageTextView = null;
    target.mWeightTextview = null;
    target.mName = null;
    target.mControlGroup = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, which
    // reference the target.
    view7f0a0589.setOnClickListener(null);
    view7f0a0589 = null;
    view7f0a058a.setOnClickListener(null);
    view7f0a058a = null;
    view7f0a05a8.setOnClickListener(null);
    view7f0a05a8 = null;
    view7f0a05a9.setOnClickListener(null);
    view7f0a05a9 = null;
    view7f0a0100.setOnClickListener(null);
    view7f0a0100 = null;
  }
}
