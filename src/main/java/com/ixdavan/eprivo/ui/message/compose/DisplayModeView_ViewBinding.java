/*
 * Connects a DisplayModeView to its inflated children by assigning its eight view fields by id and
 * routing clicks on both format layouts to onFormatChanged. Two fields keep the clickable layouts
 * so unbind can detach their listeners. unbind then clears every reference and may run only once.
 */
package com.ixdavan.eprivo.ui.message.compose;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class DisplayModeView_ViewBinding implements Unbinder {
  private DisplayModeView target;

  private View view7f0a03bc;

  private View view7f0a03b1;

  @UiThread
  public DisplayModeView_ViewBinding(DisplayModeView target) {
    // The view inflates its layout into itself, so it is both the object whose fields are set and
    // the root searched for ids.
    this(target, target);
  }

  @UiThread
  public DisplayModeView_ViewBinding(final DisplayModeView target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws when an id is absent, naming the field in its message, so a
    // layout missing any of these views fails here rather than later in updateUI.
    target.mActivityCircle = Utils.findRequiredView(source, R.id.ic_ac, "field 'mActivityCircle'");
    target.mBadgeAc = Utils.findRequiredView(source, R.id.ic_ac_badge, "field 'mBadgeAc'");
    target.mActivityCircleBorder = Utils.findRequiredView(source, R.id.ic_ac_border, "field 'mActivityCircleBorder'");
    target.mEmailView = Utils.findRequiredView(source, R.id.ic_email, "field 'mEmailView'");
    target.mBadgeEmail = Utils.findRequiredView(source, R.id.ic_email_badge, "field 'mBadgeEmail'");
    target.mEmailViewBorder = Utils.findRequiredView(source, R.id.ic_email_badge_border, "field 'mEmailViewBorder'");
    view = Utils.findRequiredView(source, R.id.ll_voice_format, "field 'mEmailLayout' and method 'onFormatChanged'");
    // castView checks that the found view is a ViewGroup before it is stored.
    target.mEmailLayout = Utils.castView(view, R.id.ll_voice_format, "field 'mEmailLayout'", ViewGroup.class);
    view7f0a03bc = view;
    // DebouncingOnClickListener filters out clicks arriving in very quick succession before
    // calling onFormatChanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFormatChanged(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_text_format, "field 'mCollaborationLayout' and method 'onFormatChanged'");
    target.mCollaborationLayout = Utils.castView(view, R.id.ll_text_format, "field 'mCollaborationLayout'", ViewGroup.class);
    view7f0a03b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFormatChanged(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayModeView target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActivityCircle = null;
    target.mBadgeAc = null;
    target.mActivityCircleBorder = null;
    target.mEmailView = null;
    target.mBadgeEmail = null;
    target.mEmailViewBorder = null;
    target.mEmailLayout = null;
    target.mCollaborationLayout = null;

    // Removing the click listeners drops the references from the layouts back to target.
    view7f0a03bc.setOnClickListener(null);
    view7f0a03bc = null;
    view7f0a03b1.setOnClickListener(null);
    view7f0a03b1 = null;
  }
}
