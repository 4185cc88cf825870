/*
 * Looks up three views by id inside the supplied root view and stores them on a
 * BaseMessageConversationFragment, then clears those references again on unbind. One binding
 * object serves one target, and unbind may run only once.
 */
package com.ixdavan.eprivo.ui.message;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class BaseMessageConversationFragment_ViewBinding implements Unbinder {
  private BaseMessageConversationFragment target;

  @UiThread
  public BaseMessageConversationFragment_ViewBinding(BaseMessageConversationFragment target,
      View source) {
    this.target = target;

    // Butter Knife throws an IllegalStateException that names the field when the id is absent or
    // the view has the wrong class. A layout missing any of these three ids therefore fails at
    // bind time, not on first use.
    target.mMessageContentList = Utils.findRequiredViewAsType(source, R.id.rv_message_content_list, "field 'mMessageContentList'", RecyclerView.class);
    target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.cl_main_container, "field 'mMainContainer'", ConstraintLayout.class);
    target.mLockIcon = Utils.findRequiredViewAsType(source, R.id.ll_lock, "field 'mLockIcon'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMessageConversationFragment target = this.target;
    // A second unbind throws rather than doing nothing, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageContentList = null;
    target.mMainContainer = null;
    target.mLockIcon = null;
  }
}
