/*
 * Connects an ExpiredAccountBannerView to its inflated layout. It sets the view's message field
 * and attaches debounced click listeners to the action button and the info icon, and both call
 * onAction. unbind reverses this by clearing the field and both listeners, and can succeed only
 * once per binding.
 */
package com.ixdavan.eprivo.ui.message.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class ExpiredAccountBannerView_ViewBinding implements Unbinder {
  private ExpiredAccountBannerView target;

  private View btnActionView;

  private View icBannerInfoView;

  public ExpiredAccountBannerView_ViewBinding(ExpiredAccountBannerView target) {
    // The target view itself is the root searched for the child views.
    this(target, target);
  }

  public ExpiredAccountBannerView_ViewBinding(final ExpiredAccountBannerView target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing from the source, so the layout must contain
    // all three views.
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_action, "method 'onAction'");
    btnActionView = view;
    // The debouncing listener ignores rapid repeat clicks before forwarding to onAction.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_banner_info, "method 'onAction'");
    icBannerInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction();
      }
    });
  }

  @Override
  public void unbind() {
    ExpiredAccountBannerView target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;

    // Removing the listeners stops the views from holding a reference back to the target.
    btnActionView.setOnClickListener(null);
    btnActionView = null;
    icBannerInfoView.setOnClickListener(null);
    icBannerInfoView = null;
  }
}
