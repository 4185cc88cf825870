/*
 * Connects a ReferralDetailsFragment to views found under a root view: the constructor fills its
 * referral code and invitee text fields, and makes the refresh button and the referral code row
 * call the fragment's onRefreshClicked and onReferralCodeShare, while unbind reverses all of it.
 * ButterKnife's required-view lookups throw if an id is absent, and its debouncing listener drops
 * a repeat click that arrives too soon after the previous one.
 */
package com.ixdavan.eprivo.ui.setting.account;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class ReferralDetailsFragment_ViewBinding implements Unbinder {
  private ReferralDetailsFragment target;

  /**
   * Kept only so unbind can detach the refresh button's listener; the text views need no such
   * field because they live on the fragment.
   */
  private View view7f0a0131;

  private View view7f0a0396;

  public ReferralDetailsFragment_ViewBinding(final ReferralDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.mReferralCode = Utils.findRequiredViewAsType(source, R.id.tv_referral_code, "field 'mReferralCode'", TextView.class);
    target.mRegisteredInvitees = Utils.findRequiredViewAsType(source, R.id.tv_regstered_invitees, "field 'mRegisteredInvitees'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onRefreshClicked'");
    view7f0a0131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_referral_code, "method 'onReferralCodeShare'");
    view7f0a0396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReferralCodeShare();
      }
    });
  }

  @Override
  public void unbind() {
    ReferralDetailsFragment target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReferralCode = null;
    target.mRegisteredInvitees = null;

    view7f0a0131.setOnClickListener(null);
    view7f0a0131 = null;
    view7f0a0396.setOnClickListener(null);
    view7f0a0396 = null;
  }
}
