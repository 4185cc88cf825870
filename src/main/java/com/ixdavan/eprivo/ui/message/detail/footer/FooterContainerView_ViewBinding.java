/*
 * Binds the footer container's six fields to views in its own layout and routes clicks on the two
 * detail links to onHideDetails and onShowDetails. References to the two clickable views are kept
 * so unbind can detach their listeners after it has cleared the fields.
 */
package com.ixdavan.eprivo.ui.message.detail.footer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class FooterContainerView_ViewBinding implements Unbinder {
  private FooterContainerView target;

  private View view7f0a05d1;

  private View view7f0a0628;

  public FooterContainerView_ViewBinding(FooterContainerView target) {
    // The view is its own source, matching ButterKnife.bind(this) inside the view.
    this(target, target);
  }

  public FooterContainerView_ViewBinding(final FooterContainerView target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing; the description names both the field and the click method so
    // the error says what needs it.
    view = Utils.findRequiredView(source, R.id.tv_hide_details, "field 'mHideDetails' and method 'onHideDetails'");
    target.mHideDetails = Utils.castView(view, R.id.tv_hide_details, "field 'mHideDetails'", TextView.class);
    // Kept only so unbind can remove this view's listener.
    view7f0a05d1 = view;
    // Butter Knife's debouncing listener drops a repeated click that arrives before it has
    // re-enabled itself, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHideDetails();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_show_details, "field 'mShowDetails' and method 'onShowDetails'");
    target.mShowDetails = Utils.castView(view, R.id.tv_show_details, "field 'mShowDetails'", TextView.class);
    view7f0a0628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowDetails();
      }
    });
    target.mSummaryContainer = Utils.findRequiredViewAsType(source, R.id.ll_notification_summary_container, "field 'mSummaryContainer'", LinearLayout.class);
    target.mNotificationsContainer = Utils.findRequiredViewAsType(source, R.id.ll_notifcation_container, "field 'mNotificationsContainer'", LinearLayout.class);
    target.mErrorContainer = Utils.findRequiredViewAsType(source, R.id.ll_error_container, "field 'mErrorContainer'", LinearLayout.class);
    // Bound as a plain View with no type cast, since mDivider is declared as View.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    FooterContainerView target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHideDetails = null;
    target.mShowDetails = null;
    target.mSummaryContainer = null;
    target.mNotificationsContainer = null;
    target.mErrorContainer = null;
    target.mDivider = null;

    // Detaching the listeners stops later clicks from calling into the unbound target.
    view7f0a05d1.setOnClickListener(null);
    view7f0a05d1 = null;
    view7f0a0628.setOnClickListener(null);
    view7f0a0628 = null;
  }
}
