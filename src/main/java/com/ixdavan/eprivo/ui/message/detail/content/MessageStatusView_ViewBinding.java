/*
 * Binds MessageStatusView's three view fields by id and clears them again on unbind. The
 * one-argument constructor searches the view's own children. findRequiredViewAsType fails, naming
 * the given field, if an id is absent or has another type.
 */
package com.ixdavan.eprivo.ui.message.detail.content;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.budiyev.android.circularprogressbar.CircularProgressBar;

public class MessageStatusView_ViewBinding implements Unbinder {
  private MessageStatusView target;

  public MessageStatusView_ViewBinding(MessageStatusView target) {
    this(target, target);
  }

  public MessageStatusView_ViewBinding(MessageStatusView target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mpb_status, "field 'mProgressBar'", CircularProgressBar.class);
    target.mStatusIcon = Utils.findRequiredViewAsType(source, R.id.ic_status_icon, "field 'mStatusIcon'", TextView.class);
    target.mStatusLabel = Utils.findRequiredViewAsType(source, R.id.tv_status_label, "field 'mStatusLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageStatusView target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mStatusIcon = null;
    target.mStatusLabel = null;
  }
}
