/*
 * Finds the eight views of one contact row by resource id and stores them in the row's holder
 * fields, then clears those fields again on unbind. Each lookup also checks the view's class, so a
 * row layout that lacks one of these ids, or uses another widget type for it, fails when the
 * holder is built rather than when the field is first used.
 */
package com.ixdavan.eprivo.ui.setting.security;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class ManageTrustedSendersAndDomainsFragment$ContactAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so it also records whether the bindings are still
   * live.
   */
  private ManageTrustedSendersAndDomainsFragment.ContactAdapter.ViewHolder target;

  @UiThread
  public ManageTrustedSendersAndDomainsFragment$ContactAdapter$ViewHolder_ViewBinding(ManageTrustedSendersAndDomainsFragment.ContactAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name only appears in the error thrown when this id is missing or has the
    // wrong type.
    target.mContactName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mContactName'", TextView.class);
    target.mFirstLine = Utils.findRequiredViewAsType(source, R.id.tv_first_line, "field 'mFirstLine'", TextView.class);
    target.mSecondLine = Utils.findRequiredViewAsType(source, R.id.tv_second_line, "field 'mSecondLine'", TextView.class);
    target.mThirdLine = Utils.findRequiredViewAsType(source, R.id.tv_third_line, "field 'mThirdLine'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mContainer'", LinearLayout.class);
    target.mCheckmark = Utils.findRequiredViewAsType(source, R.id.ic_item_action, "field 'mCheckmark'", TextView.class);
    target.mSenderStatus = Utils.findRequiredViewAsType(source, R.id.ic_sender_status, "field 'mSenderStatus'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageTrustedSendersAndDomainsFragment.ContactAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind hits the check above.
    this.target = null;

    target.mContactName = null;
    target.mFirstLine = null;
    target.mSecondLine = null;
    target.mThirdLine = null;
    target.mAvatar = null;
    target.mContainer = null;
    target.mCheckmark = null;
    target.mSenderStatus = null;
  }
}
