/*
 * Fills the activity's info text and contacts container fields from the given root and routes the
 * done button through a DebouncingOnClickListener to onDone; unbind clears the fields and the
 * listener, then the base bindings. The lookups are required, so the layout must be set first, and
 * unbind throws if run twice.
 */
package com.ixdavan.eprivo.ui.message.compose.contact;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

/**
 * Binds the info text, the recipients container and the done button on top of the base lock
 * activity bindings.
 */
public class ContactDisambiguationActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private ContactDisambiguationActivity target;

  private View doneView;

  public ContactDisambiguationActivity_ViewBinding(ContactDisambiguationActivity target) {
    // The decor view is the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ContactDisambiguationActivity_ViewBinding(final ContactDisambiguationActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.tv_disambiguation_info, "field 'mInfo'", TextView.class);
    target.mContactsContainer = Utils.findRequiredViewAsType(source, R.id.ll_contacts, "field 'mContactsContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onDone'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDone();
      }
    });
  }

  @Override
  public void unbind() {
    ContactDisambiguationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfo = null;
    target.mContactsContainer = null;

    // Detaching the listener stops the button from holding on to the activity after unbind.
    doneView.setOnClickListener(null);
    doneView = null;

    super.unbind();
  }
}
