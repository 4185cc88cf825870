/*
 * Binds AdvancedSearchFragment's views from a root view, wires the search button to onSearch, and
 * clears it all in unbind. The constructor looks up the FAB, tab layout and pager by id, failing
 * when any is missing or of the wrong type, and keeps the FAB in view7f0a022b so unbind can remove
 * its click listener. unbind works once; a second call throws because target is already null.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.search;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class AdvancedSearchFragment_ViewBinding implements Unbinder {
  private AdvancedSearchFragment target;

  private View view7f0a022b;

  public AdvancedSearchFragment_ViewBinding(final AdvancedSearchFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fab_search, "field 'mFloatingActionButton' and method 'onSearch'");
    target.mFloatingActionButton = Utils.castView(view, R.id.fab_search, "field 'mFloatingActionButton'", FloatingActionButton.class);
    view7f0a022b = view;
    // The debouncing listener drops clicks that come in quick succession, so a quick double tap
    // runs onSearch only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearch();
      }
    });
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabs'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    AdvancedSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFloatingActionButton = null;
    target.mTabs = null;
    target.mViewPager = null;

    view7f0a022b.setOnClickListener(null);
    view7f0a022b = null;
  }
}
