/*
 * Binds the footer holder's message text view from its layout and clears that reference again
 * through Butter Knife's Unbinder contract: the constructor binds and unbind() undoes it.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class MessageAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private MessageAdapter.FooterViewHolder target;

  public MessageAdapter$FooterViewHolder_ViewBinding(MessageAdapter.FooterViewHolder target, View source) {
    this.target = target;

    target.mFooterMessage = Utils.findRequiredViewAsType(source, R.id.tv_footer_message, "field 'mFooterMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageAdapter.FooterViewHolder target = this.target;
    // A second unbind() on the same binding fails fast, because target was nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFooterMessage = null;
  }
}
