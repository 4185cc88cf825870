/*
 * Connects a ContactAdapter row holder to its layout: the constructor looks up each field's view
 * in the row by ID, checks its class and writes it into the holder, and unbind later clears the
 * same fields.
 */
package com.ixdavan.eprivo.ui.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

/**
 * Binds the eight row views by ID; each is required, so a layout missing any of them fails when
 * the holder is created.
 */
public class OtherContactsListFragment$ContactAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OtherContactsListFragment.ContactAdapter.ViewHolder target;

  @UiThread
  public OtherContactsListFragment$ContactAdapter$ViewHolder_ViewBinding(
      OtherContactsListFragment.ContactAdapter.ViewHolder target, View source) {
    // The holder is kept only so unbind can reach it; the binding keeps it reachable until then.
    this.target = target;

    // The quoted field name is used in the error raised when the view is missing.
    target.mContactName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mContactName'", TextView.class);
    target.mFirstLine = Utils.findRequiredViewAsType(source, R.id.tv_first_line, "field 'mFirstLine'", TextView.class);
    target.mSecondLine = Utils.findRequiredViewAsType(source, R.id.tv_second_line, "field 'mSecondLine'", TextView.class);
    target.mThirdLine = Utils.findRequiredViewAsType(source, R.id.tv_third_line, "field 'mThirdLine'", TextView.class);
    // The lookup also checks the class, so ic_item_action must be a TextView and ic_sender_status
    // an ImageView in the row layout.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mContainer'", LinearLayout.class);
    target.mCheckmark = Utils.findRequiredViewAsType(source, R.id.ic_item_action, "field 'mCheckmark'", TextView.class);
    target.mSenderStatus = Utils.findRequiredViewAsType(source, R.id.ic_sender_status, "field 'mSenderStatus'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherContactsListFragment.ContactAdapter.ViewHolder target = this.target;
    // Unbind may be called only once per binding; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail fast instead of nulling fields again.
    this.target = null;

    // Once cleared, the holder's view fields are null, so any later bind of this holder would
    // fail.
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
