/*
 * Binds an attachment row holder's name, icon, size, remove button and container fields to views
 * inside the row. Each view is looked up by id and type, so a missing or mismatched view fails
 * when the holder is created rather than later. unbind releases the holder and nulls every field,
 * and a second call throws IllegalStateException because the stored target is already null.
 */
package com.ixdavan.eprivo.ui.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.dinuscxj.ellipsize.EllipsizeTextView;

public class AttachmentLayout$AttachmentViewHolder_ViewBinding implements Unbinder {
  private AttachmentLayout.AttachmentViewHolder target;

  public AttachmentLayout$AttachmentViewHolder_ViewBinding(AttachmentLayout.AttachmentViewHolder target,
      View source) {
    this.target = target;

    target.mFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'mFileName'", EllipsizeTextView.class);
    target.mFileIcon = Utils.findRequiredViewAsType(source, R.id.ic_file, "field 'mFileIcon'", TextView.class);
    target.mFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'mFileSize'", TextView.class);
    target.mRemoveattachment = Utils.findRequiredViewAsType(source, R.id.ic_remove_attachment, "field 'mRemoveattachment'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    AttachmentLayout.AttachmentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // There is no base binding here, so unbind ends once the fields are nulled.
    this.target = null;

    target.mFileName = null;
    target.mFileIcon = null;
    target.mFileSize = null;
    target.mRemoveattachment = null;
    target.mContainer = null;
  }
}
