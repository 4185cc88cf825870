/*
 * Connects FingerprintDetailsFragment's switch and note fields to the views of an inflated layout,
 * and later releases them. The constructor looks up each view by id in source and fails if one is
 * missing or has another type; unbind nulls both fields and may run only once.
 */
package com.ixdavan.eprivo.ui.setting.security.fingerprint;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class FingerprintDetailsFragment_ViewBinding implements Unbinder {
  private FingerprintDetailsFragment target;

  public FingerprintDetailsFragment_ViewBinding(final FingerprintDetailsFragment target, View source) {
    this.target = target;

    target.mEnableFingerprint = Utils.findRequiredViewAsType(source, R.id.sw_enable_fingerprint, "field 'mEnableFingerprint'", SwitchCompat.class);
    target.mNote = Utils.findRequiredViewAsType(source, R.id.tv_fingerprint_note, "field 'mNote'", TextView.class);
  }

  @Override
  public void unbind() {
    FingerprintDetailsFragment target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of silently
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEnableFingerprint = null;
    target.mNote = null;
  }
}
