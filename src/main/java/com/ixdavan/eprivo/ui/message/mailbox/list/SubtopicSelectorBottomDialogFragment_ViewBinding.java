/*
 * Binds SubtopicSelectorBottomDialogFragment's views with ButterKnife. The constructor finds the
 * list, title and add button in the inflated view and wires the button to onAddNewSubtopic. unbind
 * clears those fields and the click listener, and it can be called only once.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class SubtopicSelectorBottomDialogFragment_ViewBinding implements Unbinder {
  private SubtopicSelectorBottomDialogFragment target;

  private View addNewSubtopicView;

  public SubtopicSelectorBottomDialogFragment_ViewBinding(
      final SubtopicSelectorBottomDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or has another view type, and the quoted
    // field name appears in the error message.
    target.mItemsList = Utils.findRequiredViewAsType(source, R.id.lv_items, "field 'mItemsList'", ListView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_new_subtopic, "field 'mNewSubtopicButton' and method 'onAddNewSubtopic'");
    target.mNewSubtopicButton = Utils.castView(view, R.id.btn_add_new_subtopic, "field 'mNewSubtopicButton'", Button.class);
    addNewSubtopicView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a rapid double
    // tap calls onAddNewSubtopic once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddNewSubtopic();
      }
    });
  }

  @Override
  public void unbind() {
    SubtopicSelectorBottomDialogFragment target = this.target;
    // A second unbind throws here instead of clearing an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemsList = null;
    target.mTitle = null;
    target.mNewSubtopicButton = null;

    addNewSubtopicView.setOnClickListener(null);
    addNewSubtopicView = null;
  }
}
