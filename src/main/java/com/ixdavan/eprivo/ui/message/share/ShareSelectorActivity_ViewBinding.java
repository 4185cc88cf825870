/*
 * Binds the toolbar, tab strip and pager views of ShareSelectorActivity after the base
 * lock-activity bindings, and clears them in unbind.
 */
package com.ixdavan.eprivo.ui.message.share;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;
import com.google.android.material.tabs.TabLayout;

public class ShareSelectorActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private ShareSelectorActivity target;

  @UiThread
  public ShareSelectorActivity_ViewBinding(ShareSelectorActivity target) {
    // With no explicit root, lookups start from the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareSelectorActivity_ViewBinding(ShareSelectorActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabs'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ShareSelectorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call fail with the exception above.
    this.target = null;

    target.mToolbar = null;
    target.mTabs = null;
    target.mViewPager = null;

    super.unbind();
  }
}
