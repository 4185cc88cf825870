/*
 * Binds the list view and the add-milestone button of an AddMilestonesActivity on top of the
 * bindings made by BaseLockActivity_ViewBinding. The button's clicks are routed to onAddMilestone.
 * unbind clears this class's own bindings before handing over to the superclass, and it throws if
 * called twice.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.settings;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class AddMilestonesActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private AddMilestonesActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View viewBtnAddMilestone;

  @UiThread
  public AddMilestonesActivity_ViewBinding(AddMilestonesActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMilestonesActivity_ViewBinding(final AddMilestonesActivity target, View source) {
    // The superclass binds its own views first.
    super(target, source);

    this.target = target;

    View view;
    target.mItemsList = Utils.findRequiredViewAsType(source, R.id.lv_items, "field 'mItemsList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_milestone, "method 'onAddMilestone'");
    viewBtnAddMilestone = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so a fast double tap does not open two add dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMilestone();
      }
    });
  }

  @Override
  public void unbind() {
    AddMilestonesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemsList = null;

    // The listener is removed so that the button no longer holds the activity.
    viewBtnAddMilestone.setOnClickListener(null);
    viewBtnAddMilestone = null;

    super.unbind();
  }
}
