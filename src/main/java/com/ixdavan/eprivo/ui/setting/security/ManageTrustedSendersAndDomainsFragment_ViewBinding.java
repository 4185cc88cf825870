/*
 * Binds the fragment's recycler field to the view with the recycler id, checking that it is a
 * FastScrollRecyclerView, and clears the field on unbind. A second unbind throws.
 */
package com.ixdavan.eprivo.ui.setting.security;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class ManageTrustedSendersAndDomainsFragment_ViewBinding implements Unbinder {
  private ManageTrustedSendersAndDomainsFragment target;

  @UiThread
  public ManageTrustedSendersAndDomainsFragment_ViewBinding(
      ManageTrustedSendersAndDomainsFragment target, View source) {
    this.target = target;

    target.mFastScrollRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mFastScrollRecyclerView'", FastScrollRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageTrustedSendersAndDomainsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFastScrollRecyclerView = null;
  }
}
