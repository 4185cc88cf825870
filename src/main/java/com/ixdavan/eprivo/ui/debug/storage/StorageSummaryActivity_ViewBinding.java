/*
 * ButterKnife binding for StorageSummaryActivity: it assigns the summary text view and wires the
 * two cleanup buttons to onCleanup and onDoACleanupIn5mins, keeping the button views so unbind can
 * detach their listeners and drop every reference.
 */
package com.ixdavan.eprivo.ui.debug.storage;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class StorageSummaryActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private StorageSummaryActivity target;

  /**
   * Kept only so unbind can remove the listener from this button.
   */
  private View view2131362026;

  private View view2131362027;

  public StorageSummaryActivity_ViewBinding(StorageSummaryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StorageSummaryActivity_ViewBinding(final StorageSummaryActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mSummaryTV = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mSummaryTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cleanup, "method 'onCleanup'");
    view2131362026 = view;
    // DebouncingOnClickListener suppresses repeat clicks delivered in quick succession, so one tap
    // starts one cleanup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCleanup();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cleanup_5min, "method 'onDoACleanupIn5mins'");
    view2131362027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDoACleanupIn5mins();
      }
    });
  }

  @Override
  public void unbind() {
    StorageSummaryActivity target = this.target;
    // Calling unbind twice throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSummaryTV = null;

    // Removing the listeners drops the anonymous classes that reference the activity.
    view2131362026.setOnClickListener(null);
    view2131362026 = null;
    view2131362027.setOnClickListener(null);
    view2131362027 = null;

    super.unbind();
  }
}
