/*
 * Assigns the attachment row's views to ResourceHolder's fields from a source view, and nulls
 * those fields again on unbind. The file name view is required. Every other view is optional and
 * leaves its field null when its id is absent from the layout.
 */
package com.ixdavan.eprivo.ui.debug.realm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.dinuscxj.ellipsize.EllipsizeTextView;

public class ResourceHolder_ViewBinding implements Unbinder {
  private ResourceHolder target;

  public ResourceHolder_ViewBinding(ResourceHolder target, View source) {
    this.target = target;

    // A missing or wrongly typed file name view makes this lookup throw.
    target.mFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'mFileName'", EllipsizeTextView.class);
    // Optional lookups return null for an absent id, but they still fail on a view of the wrong
    // type.
    target.mFileIcon = Utils.findOptionalViewAsType(source, R.id.ic_file, "field 'mFileIcon'", TextView.class);
    target.mMoreIcon = Utils.findOptionalViewAsType(source, R.id.ic_more, "field 'mMoreIcon'", TextView.class);
    target.mFileSize = Utils.findOptionalViewAsType(source, R.id.tv_file_size, "field 'mFileSize'", TextView.class);
    target.mSaveIcon = Utils.findOptionalViewAsType(source, R.id.ic_save, "field 'mSaveIcon'", TextView.class);
    target.mSentBy = Utils.findOptionalViewAsType(source, R.id.tv_size, "field 'mSentBy'", TextView.class);
    target.mDate = Utils.findOptionalViewAsType(source, R.id.tv_date, "field 'mDate'", TextView.class);
    target.mIconPrivate = Utils.findOptionalViewAsType(source, R.id.ic_private, "field 'mIconPrivate'", ImageView.class);
    target.mIconFileBadge = Utils.findOptionalViewAsType(source, R.id.ic_file_badge, "field 'mIconFileBadge'", ImageView.class);
    target.mContainer = Utils.findOptionalViewAsType(source, R.id.ll_container, "field 'mContainer'", ViewGroup.class);
  }

  /**
   * Nulls every field this binding set. A second call throws because target is already null.
   */
  @Override
  public void unbind() {
    ResourceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFileName = null;
    target.mFileIcon = null;
    target.mMoreIcon = null;
    target.mFileSize = null;
    target.mSaveIcon = null;
    target.mSentBy = null;
    target.mDate = null;
    target.mIconPrivate = null;
    target.mIconFileBadge = null;
    target.mContainer = null;
  }
}
