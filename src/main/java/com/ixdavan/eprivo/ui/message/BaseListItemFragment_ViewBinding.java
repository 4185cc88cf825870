/*
 * Connects a BaseListItemFragment to its layout: it finds the list's labels, checkboxes, refresh
 * container, display-mode selector and footer views in source, stores them on the fragment, and
 * routes taps on the add-account button, the filter container and the sync info area to fragment
 * methods. Only the add-account button is optional; every other lookup is required and fails on a
 * missing id or a wrong type. unbind clears the view fields and listeners so the views can be
 * released, and may run only once per binding.
 */
package com.ixdavan.eprivo.ui.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.message.compose.DisplayModeView;

public class BaseListItemFragment_ViewBinding implements Unbinder {
  private BaseListItemFragment target;

  /**
   * Views that were given listeners are kept so unbind can detach them; this one stays null when
   * the layout has no add-account button.
   */
  private View view7f0a00d2;

  private View view7f0a035a;

  private View view7f0a03b0;

  public BaseListItemFragment_ViewBinding(BaseListItemFragment target, View source) {
    this.target = target;

    View view;
    target.mOtherInfo = Utils.findRequiredViewAsType(source, R.id.tv_other_info, "field 'mOtherInfo'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_mail_list_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mMessageFilterCB = Utils.findRequiredViewAsType(source, R.id.cb_message_filter, "field 'mMessageFilterCB'", CheckBox.class);
    target.mIconLastSynced = Utils.findRequiredViewAsType(source, R.id.ic_last_synced, "field 'mIconLastSynced'", TextView.class);
    target.mDisplayModeView = Utils.findRequiredViewAsType(source, R.id.tbl_display_mode_selector, "field 'mDisplayModeView'", DisplayModeView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_list_empty, "field 'mEmptyText'", TextView.class);
    // Uses a plain findViewById rather than a required lookup, so layouts without this button
    // still bind and mAddAccount is left null.
    view = source.findViewById(R.id.btn_add_account);
    target.mAddAccount = Utils.castView(view, R.id.btn_add_account, "field 'mAddAccount'", Button.class);
    // The listener is attached only when the button exists; unbind checks the same null before
    // detaching.
    if (view != null) {
      view7f0a00d2 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAddAccountButton();
        }
      });
    }
    target.mLastSyncedCarrier = Utils.findRequiredViewAsType(source, R.id.tv_last_synced_carrier, "field 'mLastSyncedCarrier'", TextView.class);
    // The filter container is stored as a field and also receives the click listener, so the one
    // view serves both roles.
    view = Utils.findRequiredView(source, R.id.ll_filter_container, "field 'mFilterContainer' and method 'onFilterContainerClicked'");
    target.mFilterContainer = Utils.castView(view, R.id.ll_filter_container, "field 'mFilterContainer'", ViewGroup.class);
    view7f0a035a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterContainerClicked();
      }
    });
    target.mFilterLabel = Utils.findRequiredViewAsType(source, R.id.tv_filter_label, "field 'mFilterLabel'", TextView.class);
    target.mFilterByPrefix = Utils.findRequiredViewAsType(source, R.id.tv_filter_by_prefix, "field 'mFilterByPrefix'", TextView.class);
    target.mWorkFilter = Utils.findRequiredViewAsType(source, R.id.cb_work_filter, "field 'mWorkFilter'", CheckBox.class);
    target.mLockIcon = Utils.findRequiredViewAsType(source, R.id.ic_lock, "field 'mLockIcon'", ImageView.class);
    target.mFooterContainerExtra = Utils.findRequiredViewAsType(source, R.id.ll_footer_container_extra, "field 'mFooterContainerExtra'", LinearLayout.class);
    // No fragment field is set for the sync info container; the view is kept only so unbind can
    // remove its two listeners.
    view = Utils.findRequiredView(source, R.id.ll_sync_info_container, "method 'onSyncInfoContainerClicked' and method 'onSyncInfoContainerLongClicked'");
    view7f0a03b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSyncInfoContainerClicked();
      }
    });
    // The fragment's return value decides whether the long press is consumed; returning true stops
    // the click handler from also firing on release.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onSyncInfoContainerLongClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BaseListItemFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOtherInfo = null;
    target.mSwipeRefreshLayout = null;
    target.mMessageFilterCB = null;
    target.mIconLastSynced = null;
    target.mDisplayModeView = null;
    target.mEmptyText = null;
    target.mAddAccount = null;
    target.mLastSyncedCarrier = null;
    target.mFilterContainer = null;
    target.mFilterLabel = null;
    target.mFilterByPrefix = null;
    target.mWorkFilter = null;
    target.mLockIcon = null;
    target.mFooterContainerExtra = null;

    // Matches the optional lookup in the constructor: when the button was absent, no listener was
    // attached and there is nothing to remove.
    if (view7f0a00d2 != null) {
      view7f0a00d2.setOnClickListener(null);
      view7f0a00d2 = null;
    }
    view7f0a035a.setOnClickListener(null);
    view7f0a035a = null;
    // Both listeners are removed because this view was given both a click handler and a long-click
    // handler.
    view7f0a03b0.setOnClickListener(null);
    view7f0a03b0.setOnLongClickListener(null);
    view7f0a03b0 = null;
  }
}
