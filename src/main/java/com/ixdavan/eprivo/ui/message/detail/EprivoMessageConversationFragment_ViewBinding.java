/*
 * Binds a conversation fragment's message-options view on top of the base binding and clears it
 * again on unbind. The constructor must run before unbind, and unbind can succeed only once.
 */
package com.ixdavan.eprivo.ui.message.detail;

import android.view.View;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.message.BaseMessageConversationFragment_ViewBinding;

public class EprivoMessageConversationFragment_ViewBinding extends BaseMessageConversationFragment_ViewBinding {
  private EprivoMessageConversationFragment target;

  public EprivoMessageConversationFragment_ViewBinding(EprivoMessageConversationFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no view with this id, or if that view is not a
    // MessageOptionsContainerView, so a layout mismatch shows up as soon as the binding is made.
    target.mMessageOptionsView = Utils.findRequiredViewAsType(source, R.id.message_options_view, "field 'mMessageOptionsView'", MessageOptionsContainerView.class);
  }

  @Override
  public void unbind() {
    EprivoMessageConversationFragment target = this.target;
    // Clearing target first makes a second unbind call fail here instead of nulling the view
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageOptionsView = null;

    super.unbind();
  }
}
