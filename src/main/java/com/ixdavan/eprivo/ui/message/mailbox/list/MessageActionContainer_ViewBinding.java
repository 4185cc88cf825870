/*
 * Binds the container's inner LinearLayout by id and clears it again on unbind, which throws if
 * called twice.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class MessageActionContainer_ViewBinding implements Unbinder {
  private MessageActionContainer target;

  /**
   * The view itself is the search root, matching ButterKnife.bind(this) called inside the view.
   */
  public MessageActionContainer_ViewBinding(MessageActionContainer target) {
    this(target, target);
  }

  public MessageActionContainer_ViewBinding(MessageActionContainer target, View source) {
    this.target = target;

    target.mMessageActionContainer = Utils.findRequiredViewAsType(source, R.id.ll_message_action_container, "field 'mMessageActionContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MessageActionContainer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageActionContainer = null;
  }
}
