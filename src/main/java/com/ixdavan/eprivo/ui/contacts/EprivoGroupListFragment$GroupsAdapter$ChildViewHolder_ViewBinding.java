/*
 * Fills the eight view fields of the child row holder from views found by id under the given row
 * view, and nulls them again on unbind. Each lookup is required and typed, so a missing id or a
 * view of another class throws during construction with a message that names the field.
 */
package com.ixdavan.eprivo.ui.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class EprivoGroupListFragment$GroupsAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private EprivoGroupListFragment.GroupsAdapter.ChildViewHolder target;

  public EprivoGroupListFragment$GroupsAdapter$ChildViewHolder_ViewBinding(
      EprivoGroupListFragment.GroupsAdapter.ChildViewHolder target, View source) {
    this.target = target;

    target.mContactName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mContactName'", TextView.class);
    target.mFirstLine = Utils.findRequiredViewAsType(source, R.id.tv_first_line, "field 'mFirstLine'", TextView.class);
    target.mSecondLine = Utils.findRequiredViewAsType(source, R.id.tv_second_line, "field 'mSecondLine'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mContainer'", LinearLayout.class);
    target.mCheckmark = Utils.findRequiredViewAsType(source, R.id.ic_item_action, "field 'mCheckmark'", TextView.class);
    target.mThirdLine = Utils.findRequiredViewAsType(source, R.id.tv_third_line, "field 'mThirdLine'", TextView.class);
    target.mSenderStatus = Utils.findRequiredViewAsType(source, R.id.ic_sender_status, "field 'mSenderStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and cleared before the fields are reset, so a second unbind
    // call finds null and throws instead of clearing twice.
    EprivoGroupListFragment.GroupsAdapter.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactName = null;
    target.mFirstLine = null;
    target.mSecondLine = null;
    target.mAvatar = null;
    target.mContainer = null;
    target.mCheckmark = null;
    target.mThirdLine = null;
    target.mSenderStatus = null;
  }
}
