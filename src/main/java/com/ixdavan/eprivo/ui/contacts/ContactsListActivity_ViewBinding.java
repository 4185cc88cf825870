/*
 * Binds the toolbar, tabs, pager and lock layout of the contacts screen to the activity's fields
 * after the base lock-activity bindings. unbind nulls them once, and a second call throws.
 */
package com.ixdavan.eprivo.ui.contacts;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;
import com.google.android.material.tabs.TabLayout;

public class ContactsListActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private ContactsListActivity target;

  @UiThread
  public ContactsListActivity_ViewBinding(ContactsListActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactsListActivity_ViewBinding(ContactsListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabs'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mLockIcon = Utils.findRequiredViewAsType(source, R.id.ll_lock, "field 'mLockIcon'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ContactsListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first so that a repeated unbind hits the exception above.
    this.target = null;

    target.mToolbar = null;
    target.mTabs = null;
    target.mViewPager = null;
    target.mLockIcon = null;

    // The base binding clears its fields after this class's fields are cleared.
    super.unbind();
  }
}
