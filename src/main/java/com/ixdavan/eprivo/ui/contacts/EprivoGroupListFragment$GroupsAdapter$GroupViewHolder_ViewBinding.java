/*
 * Fills the group row holder's name, first-line and check-mark fields from views found by id in
 * the row, and nulls them on unbind. A missing id or a view of the wrong class throws during
 * construction, and a second unbind throws because the first one clears the target reference.
 */
package com.ixdavan.eprivo.ui.contacts;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class EprivoGroupListFragment$GroupsAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private EprivoGroupListFragment.GroupsAdapter.GroupViewHolder target;

  public EprivoGroupListFragment$GroupsAdapter$GroupViewHolder_ViewBinding(
      EprivoGroupListFragment.GroupsAdapter.GroupViewHolder target, View source) {
    this.target = target;

    target.mGroupName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mGroupName'", TextView.class);
    target.mFirstLine = Utils.findRequiredViewAsType(source, R.id.tv_first_line, "field 'mFirstLine'", TextView.class);
    target.mCheckMark = Utils.findRequiredViewAsType(source, R.id.ic_item_action, "field 'mCheckMark'", TextView.class);
  }

  @Override
  public void unbind() {
    EprivoGroupListFragment.GroupsAdapter.GroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupName = null;
    target.mFirstLine = null;
    target.mCheckMark = null;
  }
}
