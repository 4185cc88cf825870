/*
 * Binds the child views of an AttachmentLayout from a source view and routes taps on the
 * add-attachment text to onAddAttachment; unbind reverses both. The one-argument constructor uses
 * the layout itself as the source, so the layout must already contain those children. Every lookup
 * is required, so a missing id or a wrong view type fails during binding rather than leaving a
 * null field.
 */
package com.ixdavan.eprivo.ui.message;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class AttachmentLayout_ViewBinding implements Unbinder {
  private AttachmentLayout target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was attached to.
   */
  private View view7f0a0588;

  public AttachmentLayout_ViewBinding(AttachmentLayout target) {
    this(target, target);
  }

  public AttachmentLayout_ViewBinding(AttachmentLayout target, View source) {
    this.target = target;

    View view;
    target.mAttachmentSummary = Utils.findRequiredViewAsType(source, R.id.tv_attachment_summary, "field 'mAttachmentSummary'", TextView.class);
    target.mAttachmentGrid = Utils.findRequiredViewAsType(source, R.id.rv_attachment_grid, "field 'mAttachmentGrid'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_attachment, "field 'mAddAttachmentTextView' and method 'onAddAttachment'");
    target.mAddAttachmentTextView = Utils.castView(view, R.id.tv_add_attachment, "field 'mAddAttachmentTextView'", TextView.class);
    view7f0a0588 = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // rapid double tap calls onAddAttachment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAttachment();
      }
    });
  }

  @Override
  public void unbind() {
    AttachmentLayout target = this.target;
    // target is cleared on the first call, so a second unbind throws here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAttachmentSummary = null;
    target.mAttachmentGrid = null;
    target.mAddAttachmentTextView = null;

    view7f0a0588.setOnClickListener(null);
    view7f0a0588 = null;
  }
}
