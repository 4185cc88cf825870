/*
 * Binds the notification row's icon, body and divider fields to views in its own layout, and
 * clears them on unbind.
 */
package com.ixdavan.eprivo.ui.message.detail.footer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class FooterNotificationView_ViewBinding implements Unbinder {
  private FooterNotificationView target;

  public FooterNotificationView_ViewBinding(FooterNotificationView target) {
    // The view is its own source, matching ButterKnife.bind(this) inside the view.
    this(target, target);
  }

  public FooterNotificationView_ViewBinding(FooterNotificationView target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view has another type.
    target.mNotificationView = Utils.findRequiredViewAsType(source, R.id.ic_notification, "field 'mNotificationView'", ImageView.class);
    target.mNotificationBody = Utils.findRequiredViewAsType(source, R.id.tv_notification_body, "field 'mNotificationBody'", TextView.class);
    // Bound as a plain View with no type cast, since mDivider is declared as View.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    FooterNotificationView target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotificationView = null;
    target.mNotificationBody = null;
    target.mDivider = null;
  }
}
