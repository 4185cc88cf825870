/*
 * Binds the add-member row, the message text and the recycler of an EditActivityMembersActivity to
 * their views by id, on top of the base lock-activity bindings. A debounced click on the add row
 * calls onAddNewMember. unbind clears these fields and the click listener, then the base bindings,
 * and a second unbind throws.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class EditActivityMembersActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private EditActivityMembersActivity target;

  /**
   * Kept only so unbind can take the click listener off the add row again.
   */
  private View view7f0a0212;

  @UiThread
  public EditActivityMembersActivity_ViewBinding(EditActivityMembersActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditActivityMembersActivity_ViewBinding(final EditActivityMembersActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout; the text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.ll_add_new_member, "field 'mAddNewMember' and method 'onAddNewMember'");
    target.mAddNewMember = Utils.castView(view, R.id.ll_add_new_member, "field 'mAddNewMember'", LinearLayout.class);
    view7f0a0212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddNewMember();
      }
    });
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mMessage'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EditActivityMembersActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddNewMember = null;
    target.mMessage = null;
    target.mRecyclerView = null;

    view7f0a0212.setOnClickListener(null);
    view7f0a0212 = null;

    // The base class's bindings are cleared last, after this class's own fields and listener.
    super.unbind();
  }
}
