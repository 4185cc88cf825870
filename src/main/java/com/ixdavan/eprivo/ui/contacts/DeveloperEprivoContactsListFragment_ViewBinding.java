/*
 * Wires the fragment's recycler, message text and section container from its root view, and clears
 * them on unbind. Each lookup throws if the id is missing or the view is of another class, and a
 * second unbind() throws instead of clearing again.
 */
package com.ixdavan.eprivo.ui.contacts;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class DeveloperEprivoContactsListFragment_ViewBinding implements Unbinder {
  private DeveloperEprivoContactsListFragment target;

  public DeveloperEprivoContactsListFragment_ViewBinding(DeveloperEprivoContactsListFragment target,
      View source) {
    this.target = target;

    target.mFastScrollRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mFastScrollRecyclerView'", FastScrollRecyclerView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mMessage'", TextView.class);
    target.mSectionContainer = Utils.findRequiredViewAsType(source, R.id.ll_section_container, "field 'mSectionContainer'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    DeveloperEprivoContactsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as used, so a later call fails at the check above.
    this.target = null;

    target.mFastScrollRecyclerView = null;
    target.mMessage = null;
    target.mSectionContainer = null;
  }
}
