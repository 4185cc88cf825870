/*
 * Wires MessageResourceView's view fields. The constructor looks up each view by id in the source
 * view and assigns it to the target, and unbind nulls those fields and drops the target. The
 * one-argument constructor uses the target view itself as the source.
 */
package com.ixdavan.eprivo.ui.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.dinuscxj.ellipsize.EllipsizeTextView;

public class MessageResourceView_ViewBinding implements Unbinder
{
  private MessageResourceView target;

  public MessageResourceView_ViewBinding(MessageResourceView target)
  {
    this(target, target);
  }

  public MessageResourceView_ViewBinding(MessageResourceView target, View source)
  {
    this.target = target;

    // The container, file icon, size and cloud-icon lookups are optional and may leave their
    // fields null; only the file-name view is required.
    target.mContainer = Utils.findOptionalViewAsType(source, R.id.ll_container, "field 'mContainer'", ViewGroup.class);
    target.mFileIcon = Utils.findOptionalViewAsType(source, R.id.ic_file, "field 'mFileIcon'", TextView.class);
    target.mFileSize = Utils.findOptionalViewAsType(source, R.id.tv_file_size, "field 'mFileSize'", TextView.class);
    target.mCloudIcon = Utils.findOptionalViewAsType(source, R.id.ic_save, "field 'mCloudIcon'", TextView.class);
    target.mFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'mFileName'", EllipsizeTextView.class);
  }

  @Override
  public void unbind()
  {
    MessageResourceView target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mFileIcon = null;
    target.mFileSize = null;
    target.mCloudIcon = null;
    target.mFileName = null;
  }
}
