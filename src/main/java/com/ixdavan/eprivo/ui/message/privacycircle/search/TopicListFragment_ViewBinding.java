/*
 * Looks up the TopicListFragment's list and message views by id in its inflated view and assigns
 * them to its fields. Unbinding nulls both fields and allows only one call.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.search;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class TopicListFragment_ViewBinding implements Unbinder {
  private TopicListFragment target;

  public TopicListFragment_ViewBinding(final TopicListFragment target, View source) {
    this.target = target;

    // The quoted field name only appears in the exception thrown when the id is missing or the
    // view has the wrong type.
    target.mItemsList = Utils.findRequiredViewAsType(source, R.id.lv_items, "field 'mItemsList'", ListView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    TopicListFragment target = this.target;
    // Clearing target makes a second unbind throw here instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemsList = null;
    target.mMessage = null;
  }
}
