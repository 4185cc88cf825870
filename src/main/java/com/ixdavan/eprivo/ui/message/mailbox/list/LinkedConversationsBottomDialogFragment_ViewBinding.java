/*
 * Looks up the fragment's list, title and empty-label views by id in the inflated view and assigns
 * them to its fields. findRequiredViewAsType fails if an id is missing or has another view type.
 * unbind nulls the fields and throws if it is called a second time.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class LinkedConversationsBottomDialogFragment_ViewBinding implements Unbinder {
  private LinkedConversationsBottomDialogFragment target;

  public LinkedConversationsBottomDialogFragment_ViewBinding(
      LinkedConversationsBottomDialogFragment target, View source) {
    this.target = target;

    target.mItemsList = Utils.findRequiredViewAsType(source, R.id.lv_items, "field 'mItemsList'", ListView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_list_empty, "field 'mEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    LinkedConversationsBottomDialogFragment target = this.target;
    // A second unbind call fails here, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemsList = null;
    target.mTitle = null;
    target.mEmptyView = null;
  }
}
