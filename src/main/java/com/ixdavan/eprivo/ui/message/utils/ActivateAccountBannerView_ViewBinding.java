/*
 * Connects ActivateAccountBannerView to its layout: it finds the message TextView and wires both
 * click targets to the view's handlers. It keeps the clicked views so that unbind can detach their
 * listeners.
 */
package com.ixdavan.eprivo.ui.message.utils;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class ActivateAccountBannerView_ViewBinding implements Unbinder {
  private ActivateAccountBannerView target;

  private View verifyEmailButton;
  private View bannerInfoButton;

  @UiThread
  public ActivateAccountBannerView_ViewBinding(ActivateAccountBannerView target) {
    // The banner is its own view root, so it is passed as both target and source.
    this(target, target);
  }

  @UiThread
  public ActivateAccountBannerView_ViewBinding(ActivateAccountBannerView target, View source) {
    this.target = target;

    target.mMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mMessage'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_verify_email, "method 'onVerifyEmail'");
    verifyEmailButton = view;
    // The debouncing listener drops clicks arriving in quick succession, so a fast double tap
    // starts the verification screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerifyEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_banner_info, "method 'onBannerInfo'");
    bannerInfoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBannerInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivateAccountBannerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;

    // Removing the listeners means the buttons no longer reach the banner through their click
    // callbacks.
    verifyEmailButton.setOnClickListener(null);
    verifyEmailButton = null;
    bannerInfoButton.setOnClickListener(null);
    bannerInfoButton = null;
  }
}
