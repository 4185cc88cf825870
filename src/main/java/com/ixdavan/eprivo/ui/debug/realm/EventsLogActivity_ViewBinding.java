/*
 * Butter Knife binding for EventsLogActivity that finds the log text view and routes the
 * clear-logs button to onClearLogs. unbind clears the field and the listener before the base
 * binding for BaseLockActivity is released.
 */
package com.ixdavan.eprivo.ui.debug.realm;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class EventsLogActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private EventsLogActivity target;

  private View viewBtnClearLogs;

  @UiThread
  public EventsLogActivity_ViewBinding(EventsLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventsLogActivity_ViewBinding(final EventsLogActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The log view reuses the tv_summary id; a layout without it makes findRequiredViewAsType
    // throw, with the field name in the message.
    target.mLogs = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mLogs'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_clear_logs, "method 'onClearLogs'");
    viewBtnClearLogs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearLogs();
      }
    });
  }

  @Override
  public void unbind() {
    EventsLogActivity target = this.target;
    // Unbinding twice is rejected with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogs = null;

    viewBtnClearLogs.setOnClickListener(null);
    viewBtnClearLogs = null;

    super.unbind();
  }
}
