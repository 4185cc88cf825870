/*
 * Finds the activity's list and message views by id and stores them in its mItemsList and mMessage
 * fields, after the base binding has bound its own fields. unbind undoes this in reverse order,
 * clearing these two fields first and then calling the base unbind.
 */
package com.ixdavan.eprivo.ui.message.privacycircle;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class SelectPrivacyCircleActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private SelectPrivacyCircleActivity target;

  @UiThread
  public SelectPrivacyCircleActivity_ViewBinding(SelectPrivacyCircleActivity target) {
    // With no source view given, lookups start from the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPrivacyCircleActivity_ViewBinding(final SelectPrivacyCircleActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mItemsList = Utils.findRequiredViewAsType(source, R.id.lv_items, "field 'mItemsList'", ListView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectPrivacyCircleActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemsList = null;
    target.mMessage = null;

    super.unbind();
  }
}
