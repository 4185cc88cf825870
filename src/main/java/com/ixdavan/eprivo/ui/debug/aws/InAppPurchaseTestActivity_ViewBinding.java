/*
 * Binds the purchase test activity's result field, reminder text and reset button. The constructor
 * requires all three views under source and forwards debounced clicks on the reset button to
 * onResetReminders. unbind may run once: it clears both fields and the listener and then lets the
 * base class unbind.
 */
package com.ixdavan.eprivo.ui.debug.aws;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class InAppPurchaseTestActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private InAppPurchaseTestActivity target;

  private View resetRemindersView;

  public InAppPurchaseTestActivity_ViewBinding(InAppPurchaseTestActivity target) {
    // The decor view is the lookup root, so the ids must belong to this activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public InAppPurchaseTestActivity_ViewBinding(final InAppPurchaseTestActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mResultEditText = Utils.findRequiredViewAsType(source, R.id.edt_result, "field 'mResultEditText'", EditText.class);
    target.mReminderFlags = Utils.findRequiredViewAsType(source, R.id.tv_reminder_flags, "field 'mReminderFlags'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_reset_reminders, "method 'onResetReminders'");
    // The button has no target field, so this reference is what lets unbind remove its listener.
    resetRemindersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetReminders();
      }
    });
  }

  @Override
  public void unbind() {
    InAppPurchaseTestActivity target = this.target;
    // Calling unbind twice throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultEditText = null;
    target.mReminderFlags = null;

    resetRemindersView.setOnClickListener(null);
    resetRemindersView = null;

    super.unbind();
  }
}
