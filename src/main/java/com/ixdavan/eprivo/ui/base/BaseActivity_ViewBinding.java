/*
 * Connects the two title containers of a BaseActivity layout to its toolbar click handlers, using
 * listeners that drop rapid repeated taps. unbind removes those listeners.
 */
package com.ixdavan.eprivo.ui.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  private View titleContainerView;

  private View titleContainer2View;

  public BaseActivity_ViewBinding(BaseActivity target) {
    // Without an explicit view, the activity's window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks this id, so a
    // BaseActivity layout must contain both containers.
    view = Utils.findRequiredView(source, R.id.ll_title_container, "method 'onToolbarClicked'");
    titleContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onToolbarClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_title_container2, "method 'onToolbar2Clicked'");
    titleContainer2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onToolbar2Clicked();
      }
    });
  }

  @Override
  public void unbind() {
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    titleContainerView.setOnClickListener(null);
    titleContainerView = null;
    titleContainer2View.setOnClickListener(null);
    titleContainer2View = null;
  }
}
