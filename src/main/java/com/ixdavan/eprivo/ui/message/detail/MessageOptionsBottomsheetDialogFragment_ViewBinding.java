/*
 * Stores the options container of a MessageOptionsBottomsheetDialogFragment from the given view
 * and nulls it again in unbind, which throws when called a second time.
 */
package com.ixdavan.eprivo.ui.message.detail;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

/**
 * Binds the container the sheet lists its actions in.
 */
public class MessageOptionsBottomsheetDialogFragment_ViewBinding implements Unbinder {
  private MessageOptionsBottomsheetDialogFragment target;

  @UiThread
  public MessageOptionsBottomsheetDialogFragment_ViewBinding(MessageOptionsBottomsheetDialogFragment target, View source) {
    this.target = target;

    // Fails with an error naming mOptionsContainer when the layout lacks the id or the view there
    // is not a LinearLayout.
    target.mOptionsContainer = Utils.findRequiredViewAsType(source, R.id.ll_message_options, "field 'mOptionsContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageOptionsBottomsheetDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOptionsContainer = null;
  }
}
