/*
 * Binds the three annotated view fields of SignatureSettingsFragment to views found by id in a
 * source view, and sets them back to null on unbind. Each lookup is required and typed, so a
 * missing id or a wrong view type fails at bind time with a message naming the field.
 */
package com.ixdavan.eprivo.ui.setting.compose;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.utils.ui.text.edittext.RichEditorView;
import com.ixdavan.eprivo.utils.ui.text.edittext.RichTextControlView;

public class SignatureSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets it to null, so a second unbind throws
   * IllegalStateException.
   */
  private SignatureSettingsFragment target;

  @UiThread
  public SignatureSettingsFragment_ViewBinding(SignatureSettingsFragment target, View source) {
    this.target = target;

    target.mRTControlContainer = Utils.findRequiredViewAsType(source, R.id.rt_control_container, "field 'mRTControlContainer'", ViewGroup.class);
    target.mRichEditor = Utils.findRequiredViewAsType(source, R.id.ritch_text_view, "field 'mRichEditor'", RichEditorView.class);
    target.mRichTextControlView = Utils.findRequiredViewAsType(source, R.id.rt_control, "field 'mRichTextControlView'", RichTextControlView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignatureSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRTControlContainer = null;
    target.mRichEditor = null;
    target.mRichTextControlView = null;
  }
}
