/*
 * ButterKnife binding for StorageManagerActivity: the constructor finds the spinner, summary text
 * and log field by id in the source view and assigns them to the activity, and unbind clears those
 * references.
 */
package com.ixdavan.eprivo.ui.debug.storage;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;
import com.google.android.material.textfield.TextInputEditText;

public class StorageManagerActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private StorageManagerActivity target;

  public StorageManagerActivity_ViewBinding(StorageManagerActivity target) {
    // With no view given, the window's decor view is searched, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public StorageManagerActivity_ViewBinding(StorageManagerActivity target, View source) {
    super(target, source);

    this.target = target;

    // A missing id or a view of another type makes this lookup throw rather than leave the field
    // null.
    target.mFolderSelector = Utils.findRequiredViewAsType(source, R.id.spn_folder_selector, "field 'mFolderSelector'", Spinner.class);
    target.mSummaryTV = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mSummaryTV'", TextView.class);
    target.mLogContainer = Utils.findRequiredViewAsType(source, R.id.et_summary, "field 'mLogContainer'", TextInputEditText.class);
  }

  @Override
  public void unbind() {
    StorageManagerActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFolderSelector = null;
    target.mSummaryTV = null;
    target.mLogContainer = null;

    super.unbind();
  }
}
