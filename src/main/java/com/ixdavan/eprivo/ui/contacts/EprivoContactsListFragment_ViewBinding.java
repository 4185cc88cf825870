/*
 * Connects the fragment's layout to its fields and to its info-button handler. The constructor
 * resolves the recycler, the message text and the section container by ID, each required to exist
 * with the stated type. It also attaches a debouncing click listener to the info icon that calls
 * onInfloClick(); unbind() clears the three fields and detaches that listener.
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

public class EprivoContactsListFragment_ViewBinding implements Unbinder {
  private EprivoContactsListFragment target;

  /**
   * Keeps the info icon so unbind() can remove the click listener, which holds a reference to the
   * fragment.
   */
  private View view7f0a02a3;

  @UiThread
  public EprivoContactsListFragment_ViewBinding(final EprivoContactsListFragment target,
      View source) {
    this.target = target;

    View view;
    target.mFastScrollRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mFastScrollRecyclerView'", FastScrollRecyclerView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mMessage'", TextView.class);
    target.mSectionContainer = Utils.findRequiredViewAsType(source, R.id.ll_section_container, "field 'mSectionContainer'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ic_info, "method 'onInfloClick'");
    view7f0a02a3 = view;
    // The debouncing listener ignores a click that arrives while the previous one is still being
    // handled in the same main-thread pass, so rapid taps do not open stacked dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfloClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EprivoContactsListFragment target = this.target;
    // Throws on a second call, since target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFastScrollRecyclerView = null;
    target.mMessage = null;
    target.mSectionContainer = null;

    view7f0a02a3.setOnClickListener(null);
    view7f0a02a3 = null;
  }
}
