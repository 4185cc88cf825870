/*
 * Fills a contact row holder's email, name, avatar, container and check icon fields from the row
 * view, and unbind nulls them once; a second unbind throws IllegalStateException.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class ActivitySenderListFragment$ContactAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ActivitySenderListFragment.ContactAdapter.ViewHolder target;

  public ActivitySenderListFragment$ContactAdapter$ViewHolder_ViewBinding(ActivitySenderListFragment.ContactAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: if the row layout lacks the id or the view has another type,
    // construction fails with the quoted field name in the error.
    target.mSenderEmail = Utils.findRequiredViewAsType(source, R.id.tv_sender_email, "field 'mSenderEmail'", TextView.class);
    target.mSenderName = Utils.findRequiredViewAsType(source, R.id.tv_sender_name, "field 'mSenderName'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mContainer'", ViewGroup.class);
    target.mCheckIcon = Utils.findRequiredViewAsType(source, R.id.ic_checked, "field 'mCheckIcon'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivitySenderListFragment.ContactAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so any later unbind hits the check above.
    this.target = null;

    target.mSenderEmail = null;
    target.mSenderName = null;
    target.mAvatar = null;
    target.mContainer = null;
    target.mCheckIcon = null;
  }
}
