/*
 * Binds the fragment's list, loader, sync labels, filter, refresh layout and tab views, and
 * connects the compose, info and close-filter taps. The superclass constructor runs first and
 * binds the base fragment's views from the same source. Three views are kept in view7f0a… fields
 * only for unbind, which clears this class's fields and listeners before delegating to
 * super.unbind. There is no constructor taking only the target, so the caller must always pass the
 * root view.
 */
package com.ixdavan.eprivo.ui.message.privacycircle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.tabs.TabLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.message.BaseListItemFragment_ViewBinding;

public class ActivityCircleListFragment_ViewBinding extends BaseListItemFragment_ViewBinding {
  /**
   * Non-null until unbind, and separate from any reference the base binding keeps.
   */
  private ActivityCircleListFragment target;

  /**
   * Views that received listeners, kept so unbind can remove them; tv_other_info and
   * btn_close_filter are among them.
   */
  private View view7f0a01b6;
  private View view7f0a0372;
  private View view7f0a00d7;

  @UiThread
  public ActivityCircleListFragment_ViewBinding(final ActivityCircleListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mActivityCircleList = Utils.findRequiredViewAsType(source, R.id.rv_mail_list, "field 'mActivityCircleList'", RecyclerView.class);
    // A single view gets two handlers: a debounced tap goes to onComposeClicked, and a long press
    // goes to onHiddenDevOptionclicked.
    view = Utils.findRequiredView(source, R.id.ic_compose, "field 'mComposeButton' and methods 'onComposeClicked' and 'onHiddenDevOptionclicked'");
    target.mComposeButton = Utils.castView(view, R.id.ic_compose, "field 'mComposeButton'", ImageView.class);
    view7f0a01b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComposeClicked();
      }
    });
    // The long-press result comes from onHiddenDevOptionclicked, so that method decides whether
    // the press is consumed. A long press that is not consumed lets a click event fire too.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onHiddenDevOptionclicked();
      }
    });
    target.mIconLastSynced = Utils.findRequiredViewAsType(source, R.id.ic_last_synced, "field 'mIconLastSynced'", TextView.class);
    target.mMessageLoader = Utils.findRequiredViewAsType(source, R.id.skv_loader, "field 'mMessageLoader'", SpinKitView.class);
    // tv_other_info has only a long-press handler; ordinary taps on it are not wired here.
    view = Utils.findRequiredView(source, R.id.tv_other_info, "field 'mOtherInfo' and method 'onLongClickMailboxInfo'");
    target.mOtherInfo = Utils.castView(view, R.id.tv_other_info, "field 'mOtherInfo'", TextView.class);
    view7f0a0372 = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClickMailboxInfo();
      }
    });
    target.mLastSyncedCarrier = Utils.findRequiredViewAsType(source, R.id.tv_last_synced_carrier, "field 'mLastSyncedCarrier'", TextView.class);
    target.mFilterByPrefix = Utils.findRequiredViewAsType(source, R.id.tv_filter_by_prefix, "field 'mFilterByPrefix'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_mail_list_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mToggleButtonLayout = Utils.findRequiredViewAsType(source, R.id.toggle_button_layout, "field 'mToggleButtonLayout'", TabLayout.class);
    // btn_close_filter gets a handler but no field on the fragment.
    view = Utils.findRequiredView(source, R.id.btn_close_filter, "method 'onCloseFilter'");
    view7f0a00d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseFilter();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityCircleListFragment target = this.target;
    // A second unbind throws here, before any of the listeners below or super.unbind are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActivityCircleList = null;
    target.mComposeButton = null;
    target.mIconLastSynced = null;
    target.mMessageLoader = null;
    target.mOtherInfo = null;
    target.mLastSyncedCarrier = null;
    target.mFilterByPrefix = null;
    target.mSwipeRefreshLayout = null;
    target.mToggleButtonLayout = null;

    view7f0a01b6.setOnClickListener(null);
    // The compose view carries both listeners, so both must be removed.
    view7f0a01b6.setOnLongClickListener(null);
    view7f0a01b6 = null;
    view7f0a0372.setOnLongClickListener(null);
    view7f0a0372 = null;
    view7f0a00d7.setOnClickListener(null);
    view7f0a00d7 = null;

    // Runs last, so the base fields and listeners are released only after this class's own cleanup
    // has finished.
    super.unbind();
  }
}
