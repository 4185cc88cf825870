/*
 * Binds AccountSelectorBottomDialogFragment's list and title fields to views in a given root view
 * and clears them again on unbind. Binding fails at once if either id is missing or has the wrong
 * view type. unbind is allowed only once per binding.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class AccountSelectorBottomDialogFragment_ViewBinding implements Unbinder {
  private AccountSelectorBottomDialogFragment target;

  @UiThread
  public AccountSelectorBottomDialogFragment_ViewBinding(
      AccountSelectorBottomDialogFragment target, View source) {
    this.target = target;

    // Throws if no view has this id or if it is not a ListView, so a changed layout fails when the
    // sheet opens, not later.
    target.mFoldersListView = Utils.findRequiredViewAsType(source, R.id.lv_folders, "field 'mFoldersListView'", ListView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSelectorBottomDialogFragment target = this.target;
    // A second call throws, because the target reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFoldersListView = null;
    target.mTitleTV = null;
  }
}
