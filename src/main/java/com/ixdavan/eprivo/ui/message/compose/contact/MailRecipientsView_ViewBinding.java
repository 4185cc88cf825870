/*
 * Connects a MailRecipientsView to the views of its layout. The constructor looks up the To, Cc
 * and Bcc completion views, the Cc and Bcc containers and two text buttons by id and stores them
 * in the target's fields. It then attaches debouncing click listeners that forward to the target's
 * handlers. The clicked views are also kept here so that unbind can detach their listeners and
 * null every field it set. unbind may run only once per binding.
 */
package com.ixdavan.eprivo.ui.message.compose.contact;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class MailRecipientsView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as released and makes a second unbind
   * throw.
   */
  private MailRecipientsView target;

  /**
   * The seven views below are kept only so unbind can remove their click listeners; two of them
   * are also stored on the target as buttons.
   */
  private View view7f0a01ab;
  private View view7f0a01b9;
  private View view7f0a01aa;
  private View view7f0a01a9;
  private View view7f0a02a0;
  private View view7f0a02a2;
  private View view7f0a02a1;

  @UiThread
  public MailRecipientsView_ViewBinding(MailRecipientsView target) {
    // Uses the target itself as the view to search, so every id must be found among the target's
    // own children.
    this(target, target);
  }

  @UiThread
  public MailRecipientsView_ViewBinding(final MailRecipientsView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mContactsCompletionViewTo = Utils.findRequiredViewAsType(source, R.id.contact_completion_view_to, "field 'mContactsCompletionViewTo'", ContactsCompletionView.class);
    target.mContactsCompletionViewCc = Utils.findRequiredViewAsType(source, R.id.contact_completion_view_cc, "field 'mContactsCompletionViewCc'", ContactsCompletionView.class);
    target.mContactsCompletionViewBcc = Utils.findRequiredViewAsType(source, R.id.contact_completion_view_bcc, "field 'mContactsCompletionViewBcc'", ContactsCompletionView.class);
    target.mCcContainer = Utils.findRequiredViewAsType(source, R.id.ll_cc_container, "field 'mCcContainer'", LinearLayout.class);
    target.mBccContainer = Utils.findRequiredViewAsType(source, R.id.ll_bcc_container, "field 'mBccContainer'", LinearLayout.class);
    // This view is both a field and a click source, so it is looked up once and then cast, and the
    // description names both uses for the error text.
    view = Utils.findRequiredView(source, R.id.ic_add_to_contact, "field 'mAddToButton' and method 'onAddContactRequested'");
    target.mAddToButton = Utils.castView(view, R.id.ic_add_to_contact, "field 'mAddToButton'", TextView.class);
    view7f0a01ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three add buttons route to onAddContactRequested with the clicked view, so the
        // target tells To, Cc and Bcc apart by that view.
        target.onAddContactRequested(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_dropdown, "field 'mDropDown' and method 'expand'");
    target.mDropDown = Utils.castView(view, R.id.ic_dropdown, "field 'mDropDown'", TextView.class);
    view7f0a01b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expand();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_add_cc_contact, "method 'onAddContactRequested'");
    view7f0a01aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddContactRequested(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_add_bcc_contact, "method 'onAddContactRequested'");
    view7f0a01a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddContactRequested(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_note_container, "method 'onPersonalNoteContainerClick'");
    view7f0a02a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each of the three personal note containers gets its own handler, one per recipient
        // field, and none receives the clicked view.
        target.onPersonalNoteContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_note_container_cc, "method 'onPersonalNoteContainerClickCc'");
    view7f0a02a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPersonalNoteContainerClickCc();
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_note_container_bcc, "method 'onPersonalNoteContainerClickBcc'");
    view7f0a02a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPersonalNoteContainerClickBcc();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MailRecipientsView target = this.target;
    // A second unbind finds the target null and fails here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactsCompletionViewTo = null;
    target.mContactsCompletionViewCc = null;
    target.mContactsCompletionViewBcc = null;
    target.mCcContainer = null;
    target.mBccContainer = null;
    target.mAddToButton = null;
    target.mDropDown = null;

    // The listeners are removed before the references are dropped, because each anonymous listener
    // holds the target and would keep it reachable from the view.
    view7f0a01ab.setOnClickListener(null);
    view7f0a01ab = null;
    view7f0a01b9.setOnClickListener(null);
    view7f0a01b9 = null;
    view7f0a01aa.setOnClickListener(null);
    view7f0a01aa = null;
    view7f0a01a9.setOnClickListener(null);
    view7f0a01a9 = null;
    view7f0a02a0.setOnClickListener(null);
    view7f0a02a0 = null;
    view7f0a02a2.setOnClickListener(null);
    view7f0a02a2 = null;
    view7f0a02a1.setOnClickListener(null);
    view7f0a02a1 = null;
  }
}
