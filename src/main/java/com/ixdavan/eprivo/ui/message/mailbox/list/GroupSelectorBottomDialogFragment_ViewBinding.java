/*
 * Connects the fragment's @BindView fields and @OnClick methods to the inflated sheet layout. The
 * constructor looks up each view by id, casts it to the field's type, and attaches
 * DebouncingOnClickListener wrappers that drop rapid repeated clicks before calling onAddMembers,
 * onDone and onCloseButton. The clickable views are kept in fields so unbind can detach their
 * listeners and clear every bound field. unbind may run only once.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class GroupSelectorBottomDialogFragment_ViewBinding implements Unbinder {
  private GroupSelectorBottomDialogFragment target;

  /**
   * These three hold the clickable views so unbind can remove their listeners.
   */
  private View view2131362006;

  private View view2131362043;

  private View view2131362439;

  @UiThread
  public GroupSelectorBottomDialogFragment_ViewBinding(
      final GroupSelectorBottomDialogFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or the view has another type; the quoted text
    // names the field in that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mItemsList = Utils.findRequiredViewAsType(source, R.id.lv_items, "field 'mItemsList'", ListView.class);
    target.mGroupTag = Utils.findRequiredViewAsType(source, R.id.tv_group_tag, "field 'mGroupTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_members, "field 'mAddMembers' and method 'onAddMembers'");
    target.mAddMembers = Utils.castView(view, R.id.btn_add_members, "field 'mAddMembers'", TextView.class);
    view2131362006 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMembers();
      }
    });
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mSubtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'mDoneButton' and method 'onDone'");
    target.mDoneButton = Utils.castView(view, R.id.btn_done, "field 'mDoneButton'", Button.class);
    view2131362043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDone();
      }
    });
    // The close icon has no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.ic_close, "method 'onCloseButton'");
    view2131362439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupSelectorBottomDialogFragment target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mItemsList = null;
    target.mGroupTag = null;
    target.mAddMembers = null;
    target.mSubtitle = null;
    target.mDoneButton = null;

    // Removing the listeners drops their references to the fragment, so views that outlive this
    // binding no longer call it.
    view2131362006.setOnClickListener(null);
    view2131362006 = null;
    view2131362043.setOnClickListener(null);
    view2131362043 = null;
    view2131362439.setOnClickListener(null);
    view2131362439 = null;
  }
}
