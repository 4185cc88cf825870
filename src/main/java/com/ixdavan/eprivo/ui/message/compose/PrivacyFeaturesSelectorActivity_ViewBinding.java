/*
 * Fills the activity's view fields from the given root view and hooks up its click handlers, then
 * undoes both in unbind. Each clickable view gets a ButterKnife DebouncingOnClickListener that
 * forwards to onApply or onInfoClicked; the info icons share onInfoClicked and pass the clicked
 * view so it can switch on its id. The clickable views are kept in fields so that unbind can
 * remove their listeners. The constructor must run after setContentView, since every lookup is
 * required, and unbind may run only once: a second call throws because target is already null.
 */
package com.ixdavan.eprivo.ui.message.compose;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

/**
 * Binds the privacy feature switches, the info icons and the apply button on top of the base lock
 * activity bindings.
 */
public class PrivacyFeaturesSelectorActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  /**
   * Null after unbind, which is what the guard in unbind checks.
   */
  private PrivacyFeaturesSelectorActivity target;

  private View applyView;
  private View privatizeSubjectInfoView;
  private View privatizeSenderInfoView;
  private View privatizeMetadataInfoView;
  private View noForwardingInfoView;
  private View oneTimeViewInfoView;
  private View expireAtInfoView;

  public PrivacyFeaturesSelectorActivity_ViewBinding(PrivacyFeaturesSelectorActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyFeaturesSelectorActivity_ViewBinding(final PrivacyFeaturesSelectorActivity target, View source) {
    // The base bindings are made first and, in unbind, released last, after this class's own
    // views.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the quoted field when the id is missing or
    // the view has another type.
    target.mPrivatizeSubject = Utils.findRequiredViewAsType(source, R.id.sw_privatize_subject, "field 'mPrivatizeSubject'", SwitchCompat.class);
    target.mPrivatizeSender = Utils.findRequiredViewAsType(source, R.id.sw_privatize_sender, "field 'mPrivatizeSender'", SwitchCompat.class);
    target.mPrivatizeMetadata = Utils.findRequiredViewAsType(source, R.id.sw_privatize_metadata, "field 'mPrivatizeMetadata'", SwitchCompat.class);
    target.mNoForwarding = Utils.findRequiredViewAsType(source, R.id.sw_no_forwarding, "field 'mNoForwarding'", SwitchCompat.class);
    target.mOneTimeView = Utils.findRequiredViewAsType(source, R.id.sw_one_time_view, "field 'mOneTimeView'", SwitchCompat.class);
    target.mExpireAt = Utils.findRequiredViewAsType(source, R.id.sw_expire_at, "field 'mExpireAt'", SwitchCompat.class);
    target.mExpireAtDate = Utils.findRequiredViewAsType(source, R.id.tv_expire_at_date, "field 'mExpireAtDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_apply_privacy_features, "method 'onApply'");
    applyView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap on Apply does not run onApply twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApply();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_privatize_subject_info, "method 'onInfoClicked'");
    privatizeSubjectInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked icon; onInfoClicked picks the feature from its id.
        target.onInfoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_privatize_sender_info, "method 'onInfoClicked'");
    privatizeSenderInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_privatize_metadata_info, "method 'onInfoClicked'");
    privatizeMetadataInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_no_forwarding_info, "method 'onInfoClicked'");
    noForwardingInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_one_time_view_info, "method 'onInfoClicked'");
    oneTimeViewInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_expire_at_info, "method 'onInfoClicked'");
    expireAtInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyFeaturesSelectorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrivatizeSubject = null;
    target.mPrivatizeSender = null;
    target.mPrivatizeMetadata = null;
    target.mNoForwarding = null;
    target.mOneTimeView = null;
    target.mExpireAt = null;
    target.mExpireAtDate = null;

    // Detaching the listeners keeps the views from holding on to the activity after unbind.
    applyView.setOnClickListener(null);
    applyView = null;
    privatizeSubjectInfoView.setOnClickListener(null);
    privatizeSubjectInfoView = null;
    privatizeSenderInfoView.setOnClickListener(null);
    privatizeSenderInfoView = null;
    privatizeMetadataInfoView.setOnClickListener(null);
    privatizeMetadataInfoView = null;
    noForwardingInfoView.setOnClickListener(null);
    noForwardingInfoView = null;
    oneTimeViewInfoView.setOnClickListener(null);
    oneTimeViewInfoView = null;
    expireAtInfoView.setOnClickListener(null);
    expireAtInfoView = null;

    super.unbind();
  }
}
