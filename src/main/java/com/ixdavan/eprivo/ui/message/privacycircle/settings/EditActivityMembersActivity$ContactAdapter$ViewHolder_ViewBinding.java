/*
 * Finds the five views of one member row by resource id and stores them in the view holder's
 * fields, then clears those fields again on unbind. The constructor fills the holder from the
 * inflated row. unbind may be called only once.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class EditActivityMembersActivity$ContactAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EditActivityMembersActivity.ContactAdapter.ViewHolder target;

  /**
   * Each lookup throws an exception naming the field if the id is missing or the view has a
   * different type, so the row layout must contain all five ids.
   */
  public EditActivityMembersActivity$ContactAdapter$ViewHolder_ViewBinding(EditActivityMembersActivity.ContactAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mSenderEmail = Utils.findRequiredViewAsType(source, R.id.tv_sender_email, "field 'mSenderEmail'", TextView.class);
    target.mSenderName = Utils.findRequiredViewAsType(source, R.id.tv_sender_name, "field 'mSenderName'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mContainer'", ViewGroup.class);
    target.mRemoveButton = Utils.findRequiredViewAsType(source, R.id.ic_checked, "field 'mRemoveButton'", Button.class);
  }

  @Override
  public void unbind() {
    EditActivityMembersActivity.ContactAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSenderEmail = null;
    target.mSenderName = null;
    target.mAvatar = null;
    target.mContainer = null;
    target.mRemoveButton = null;
  }
}
