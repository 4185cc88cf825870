/*
 * Wires the row views of one contact-list item into its ViewHolder and later clears them again.
 * The constructor looks up each view by id in the inflated row and assigns it to the holder's
 * package-visible field. unbind() nulls those same fields, and it works only once per binding
 * object.
 */
package com.ixdavan.eprivo.ui.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class DeveloperEprivoContactsListFragment$ContactAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in; unbind() sets this to null so that a repeat call can be detected.
   */
  private DeveloperEprivoContactsListFragment.ContactAdapter.ViewHolder target;

  public DeveloperEprivoContactsListFragment$ContactAdapter$ViewHolder_ViewBinding(DeveloperEprivoContactsListFragment.ContactAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout or the view found is not of the
    // given class; the quoted string names the field in that error.
    target.mContactName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mContactName'", TextView.class);
    target.mFirstLine = Utils.findRequiredViewAsType(source, R.id.tv_first_line, "field 'mFirstLine'", TextView.class);
    target.mSecondLine = Utils.findRequiredViewAsType(source, R.id.tv_second_line, "field 'mSecondLine'", TextView.class);
    target.mThirdLine = Utils.findRequiredViewAsType(source, R.id.tv_third_line, "field 'mThirdLine'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mContainer'", LinearLayout.class);
    target.mCheckmark = Utils.findRequiredViewAsType(source, R.id.ic_item_action, "field 'mCheckmark'", TextView.class);
    target.mSenderStatus = Utils.findRequiredViewAsType(source, R.id.ic_sender_status, "field 'mSenderStatus'", ImageView.class);
    target.mSummaryTextView = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mSummaryTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DeveloperEprivoContactsListFragment.ContactAdapter.ViewHolder target = this.target;
    // A second unbind() on the same binding fails here with an exception instead of nulling fields
    // of a holder that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactName = null;
    target.mFirstLine = null;
    target.mSecondLine = null;
    target.mThirdLine = null;
    target.mAvatar = null;
    target.mContainer = null;
    target.mCheckmark = null;
    target.mSenderStatus = null;
    target.mSummaryTextView = null;
  }
}
