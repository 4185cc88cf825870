/*
 * Looks up the fragment's folder list and title by id in the inflated layout and assigns them to
 * its fields, failing if either view is missing or has the wrong type. unbind clears both fields
 * and can run only once.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class FolderSelectorBottomDialogFragment_ViewBinding implements Unbinder {
  private FolderSelectorBottomDialogFragment target;

  public FolderSelectorBottomDialogFragment_ViewBinding(
      FolderSelectorBottomDialogFragment target, View source) {
    this.target = target;

    target.mFoldersListView = Utils.findRequiredViewAsType(source, R.id.lv_folders, "field 'mFoldersListView'", ListView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTV'", TextView.class);
  }

  @Override
  public void unbind() {
    FolderSelectorBottomDialogFragment target = this.target;
    // Once target has been cleared, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFoldersListView = null;
    target.mTitleTV = null;
  }
}
