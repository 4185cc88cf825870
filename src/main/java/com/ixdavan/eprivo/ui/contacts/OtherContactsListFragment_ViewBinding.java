/*
 * Looks up the recycler, the message text and the section container in the given root view and
 * stores them on the fragment. The two clickable views are kept in fields so that unbind can
 * detach their listeners. unbind also clears the fragment's three view fields, and it may run only
 * once.
 */
package com.ixdavan.eprivo.ui.contacts;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

/**
 * Binds the fragment's views and routes the info icon and the note to onInfoClick.
 */
public class OtherContactsListFragment_ViewBinding implements Unbinder {
  private OtherContactsListFragment target;

  private View infoView;

  private View messageView;

  @UiThread
  public OtherContactsListFragment_ViewBinding(final OtherContactsListFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when the id is missing from source. A layout without one of
    // these views therefore fails here, at bind time, not later with a null field.
    target.mFastScrollRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mFastScrollRecyclerView'", FastScrollRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_message, "field 'mMessage' and method 'onInfoClick'");
    target.mMessage = Utils.castView(view, R.id.tv_message, "field 'mMessage'", TextView.class);
    messageView = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap calls
    // onInfoClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClick();
      }
    });
    target.mSectionContainer = Utils.findRequiredViewAsType(source, R.id.ll_section_container, "field 'mSectionContainer'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ic_info, "method 'onInfoClick'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherContactsListFragment target = this.target;
    // A second unbind throws here instead of failing on views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFastScrollRecyclerView = null;
    target.mMessage = null;
    target.mSectionContainer = null;

    // Removing the listeners means the views no longer hold the fragment after unbind.
    messageView.setOnClickListener(null);
    messageView = null;
    infoView.setOnClickListener(null);
    infoView = null;
  }
}
