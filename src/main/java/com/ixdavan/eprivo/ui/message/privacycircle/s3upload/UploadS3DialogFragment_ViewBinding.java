/*
 * Looks up the upload dialog's progress bar, its two summary text views and its checked icon in
 * the given view, and assigns them to the fragment's fields. On unbind it clears those fields and
 * then lets the base binding clear its own.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.s3upload;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment_ViewBinding;
import com.budiyev.android.circularprogressbar.CircularProgressBar;

public class UploadS3DialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private UploadS3DialogFragment target;

  public UploadS3DialogFragment_ViewBinding(UploadS3DialogFragment target, View source) {
    // The base binding runs first, so the fragment's inherited views are bound before these four.
    super(target, source);

    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", CircularProgressBar.class);
    target.mProgressSummary = Utils.findRequiredViewAsType(source, R.id.tv_progress_summary, "field 'mProgressSummary'", TextView.class);
    target.mProgressSummaryCaption = Utils.findRequiredViewAsType(source, R.id.tv_progress_summary_caption, "field 'mProgressSummaryCaption'", TextView.class);
    target.mCheckedIcon = Utils.findRequiredViewAsType(source, R.id.ic_checked, "field 'mCheckedIcon'", TextView.class);
  }

  @Override
  public void unbind() {
    UploadS3DialogFragment target = this.target;
    // A second unbind fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mProgressSummary = null;
    target.mProgressSummaryCaption = null;
    target.mCheckedIcon = null;

    super.unbind();
  }
}
