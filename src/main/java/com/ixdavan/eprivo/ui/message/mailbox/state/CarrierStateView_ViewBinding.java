/*
 * Connects a CarrierStateView to the child views it uses and routes taps on some of those views to
 * its handler methods. The constructor looks up each id under the source view and assigns it to
 * the target's field. Views that have a handler are also kept in the view7f0a… fields, so unbind
 * can detach their listeners later. unbind may run only once: it nulls the target reference, so a
 * second call throws. After unbind, the target no longer points at any of these views.
 */
package com.ixdavan.eprivo.ui.message.mailbox.state;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class CarrierStateView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which relies on a null value to detect a repeat call.
   */
  private CarrierStateView target;

  /**
   * Each of these holds a view that received a listener. They exist only so unbind can remove that
   * listener, since some of these views (iv_more) have no field on the target.
   */
  private View view7f0a0318;
  private View view7f0a00d2;
  private View view7f0a01fc;
  private View view7f0a011a;
  private View view7f0a0200;

  @UiThread
  public CarrierStateView_ViewBinding(CarrierStateView target) {
    // Searches the target's own hierarchy, so every id below must be a descendant of the
    // CarrierStateView itself.
    this(target, target);
  }

  @UiThread
  public CarrierStateView_ViewBinding(final CarrierStateView target, View source) {
    this.target = target;

    View view;
    target.mTryAgainSeparator = Utils.findRequiredViewAsType(source, R.id.sep_try_again_separator, "field 'mTryAgainSeparator'", View.class);
    target.mPauseSeparator = Utils.findRequiredViewAsType(source, R.id.sep_pause_separator, "field 'mPauseSeparator'", View.class);
    target.mLastsyncedCarrierA = Utils.findRequiredViewAsType(source, R.id.tv_last_synced_carrier_a, "field 'mLastsyncedCarrierA'", TextView.class);
    // findRequiredView fails if the id is absent under source, and the description string names
    // the field and method in that failure.
    view = Utils.findRequiredView(source, R.id.tv_carrier_a, "field 'mCarrierA' and method 'onPrimaryCarrierIdClicked'");
    target.mCarrierA = Utils.castView(view, R.id.tv_carrier_a, "field 'mCarrierA'", TextView.class);
    view7f0a0318 = view;
    // The long-click result is whatever onPrimaryCarrierIdClicked returns, so that method decides
    // whether the long press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onPrimaryCarrierIdClicked();
      }
    });
    target.mCarrierStatusIcon = Utils.findRequiredViewAsType(source, R.id.ic_status_icon_carrier_a, "field 'mCarrierStatusIcon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_carrier_a_try_again, "field 'mTryAgainbutton' and method 'onTryAgain'");
    target.mTryAgainbutton = Utils.castView(view, R.id.btn_carrier_a_try_again, "field 'mTryAgainbutton'", Button.class);
    view7f0a00d2 = view;
    // The debouncing listener drops a tap that follows another debounced tap before clicks are
    // re-enabled, so rapid double taps reach onTryAgain once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTryAgain();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_server_settings, "field 'mEditPassword' and method 'onEditServerSettings'");
    target.mEditPassword = Utils.castView(view, R.id.edit_server_settings, "field 'mEditPassword'", Button.class);
    view7f0a01fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditServerSettings();
      }
    });
    target.mCarrierErrorContainer = Utils.findRequiredViewAsType(source, R.id.ll_carrier_a_error_container, "field 'mCarrierErrorContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_pause_resume, "field 'mPauseResumeButton' and method 'onPauseResume'");
    target.mPauseResumeButton = Utils.castView(view, R.id.btn_pause_resume, "field 'mPauseResumeButton'", Button.class);
    view7f0a011a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPauseResume();
      }
    });
    target.mCarrierIcon = Utils.findRequiredViewAsType(source, R.id.iv_carrier_icon, "field 'mCarrierIcon'", ImageView.class);
    // iv_more is looked up only to attach a handler; no field on the target receives it, and the
    // tapped view is passed on to onMoreclick.
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onMoreclick'");
    view7f0a0200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarrierStateView target = this.target;
    // Guards against a second unbind, which would otherwise meet the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Target fields are cleared so the CarrierStateView keeps no references to views after
    // unbinding.
    target.mTryAgainSeparator = null;
    target.mPauseSeparator = null;
    target.mLastsyncedCarrierA = null;
    target.mCarrierA = null;
    target.mCarrierStatusIcon = null;
    target.mTryAgainbutton = null;
    target.mEditPassword = null;
    target.mCarrierErrorContainer = null;
    target.mPauseResumeButton = null;
    target.mCarrierIcon = null;

    // Removing each listener stops the views from calling into the target once the binding is
    // gone.
    view7f0a0318.setOnLongClickListener(null);
    view7f0a0318 = null;
    view7f0a00d2.setOnClickListener(null);
    view7f0a00d2 = null;
    view7f0a01fc.setOnClickListener(null);
    view7f0a01fc = null;
    view7f0a011a.setOnClickListener(null);
    view7f0a011a = null;
    view7f0a0200.setOnClickListener(null);
    view7f0a0200 = null;
  }
}
