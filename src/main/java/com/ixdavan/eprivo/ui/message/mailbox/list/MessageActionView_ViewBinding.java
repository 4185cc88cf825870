/*
 * Binds the tile's container, icon and label by id; unbind nulls them and throws if it is called
 * twice.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class MessageActionView_ViewBinding implements Unbinder {
  private MessageActionView target;

  /**
   * Uses the view itself as the search root, as ButterKnife.bind(this) does inside a view.
   */
  public MessageActionView_ViewBinding(MessageActionView target) {
    this(target, target);
  }

  public MessageActionView_ViewBinding(MessageActionView target, View source) {
    this.target = target;

    target.mActionItemContainer = Utils.findRequiredViewAsType(source, R.id.ll_action_item_container, "field 'mActionItemContainer'", LinearLayout.class);
    target.mActionIcon = Utils.findRequiredViewAsType(source, R.id.tv_action_icon, "field 'mActionIcon'", ImageView.class);
    target.mActionLabel = Utils.findRequiredViewAsType(source, R.id.tv_action_label, "field 'mActionLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageActionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionItemContainer = null;
    target.mActionIcon = null;
    target.mActionLabel = null;
  }
}
