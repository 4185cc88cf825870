/*
 * Finds the fragment's recycler view and message text view in the given root view and assigns them
 * to the fragment's fields; unbind nulls both, so the fragment no longer holds them.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class ActivitySenderListFragment_ViewBinding implements Unbinder {
  private ActivitySenderListFragment target;

  public ActivitySenderListFragment_ViewBinding(ActivitySenderListFragment target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type fails at bind time, naming the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivitySenderListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mMessage = null;
  }
}
