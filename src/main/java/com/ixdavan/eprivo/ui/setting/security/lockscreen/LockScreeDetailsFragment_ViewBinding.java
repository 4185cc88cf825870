/*
 * Connects LockScreeDetailsFragment's switch and note fields to the views of an inflated layout
 * and releases them again. Lookup fails at once if an id is missing or has the wrong view type;
 * unbind clears both fields and may be called only once.
 */
package com.ixdavan.eprivo.ui.setting.security.lockscreen;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class LockScreeDetailsFragment_ViewBinding implements Unbinder {
  private LockScreeDetailsFragment target;

  public LockScreeDetailsFragment_ViewBinding(final LockScreeDetailsFragment target, View source) {
    this.target = target;

    target.mEnableDeviceLockScreen = Utils.findRequiredViewAsType(source, R.id.sw_enable_device_lock_screen, "field 'mEnableDeviceLockScreen'", SwitchCompat.class);
    target.mNote = Utils.findRequiredViewAsType(source, R.id.tv_device_lock_screen_note, "field 'mNote'", TextView.class);
  }

  @Override
  public void unbind() {
    LockScreeDetailsFragment target = this.target;
    // target is nulled on the first unbind, so a repeated call is caught here and throws rather
    // than passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEnableDeviceLockScreen = null;
    target.mNote = null;
  }
}
