/*
 * Binds MessageReferenceView's body container and its optional summary view from a source view,
 * and clears both on unbind.
 */
package com.ixdavan.eprivo.ui.message.compose;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class MessageReferenceView_ViewBinding implements Unbinder {
  private MessageReferenceView target;

  public MessageReferenceView_ViewBinding(MessageReferenceView target) {
    this(target, target);
  }

  public MessageReferenceView_ViewBinding(MessageReferenceView target, View source) {
    this.target = target;

    // Throws if the source has no container view; the summary lookup gives null instead when that
    // view is absent.
    target.mReferencecontainer = Utils.findRequiredViewAsType(source, R.id.fl_message_body_container, "field 'mReferencecontainer'", ViewGroup.class);
    target.mSummary = Utils.findOptionalViewAsType(source, R.id.tv_summary, "field 'mSummary'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageReferenceView target = this.target;
    // A second unbind throws, since target is cleared after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReferencecontainer = null;
    target.mSummary = null;
  }
}
