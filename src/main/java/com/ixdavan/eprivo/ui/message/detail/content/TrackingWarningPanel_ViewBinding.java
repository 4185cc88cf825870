/*
 * Binds TrackingWarningPanel's eight view fields by id and attaches its button handlers, then
 * undoes both in unbind. The constructor fills the fields first. Then, for each of five buttons,
 * it stores the button in its own field and sets a listener that calls the panel's handler. Both
 * collapse buttons call onCollapse, and the load-original button gets a click listener and a
 * long-click listener. unbind uses the stored buttons to remove those listeners again.
 */
package com.ixdavan.eprivo.ui.message.detail.content;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class TrackingWarningPanel_ViewBinding implements Unbinder {
  private TrackingWarningPanel target;

  /**
   * Kept so unbind can detach the listeners from the exact views they were set on.
   */
  private View view2131362042;

  private View view2131362067;

  private View view2131362030;

  private View view2131362075;

  private View view2131362138;

  public TrackingWarningPanel_ViewBinding(TrackingWarningPanel target) {
    this(target, target);
  }

  public TrackingWarningPanel_ViewBinding(final TrackingWarningPanel target, View source) {
    this.target = target;

    View view;
    // Each lookup fails, naming the given field, if the id is missing from the inflated layout or
    // has another type, so the layout must contain all eight.
    target.mContentTrackingIcon = Utils.findRequiredViewAsType(source, R.id.ic_privacyWarning, "field 'mContentTrackingIcon'", ImageView.class);
    target.mPrivacyTrackingWarning = Utils.findRequiredViewAsType(source, R.id.ic_privacy_tracking_warning, "field 'mPrivacyTrackingWarning'", ImageView.class);
    target.mPrivacyWarningDetailsContainer = Utils.findRequiredViewAsType(source, R.id.ll_privacy_warning_details_note, "field 'mPrivacyWarningDetailsContainer'", LinearLayout.class);
    target.mPrivacyTrackingDetailsContainer = Utils.findRequiredViewAsType(source, R.id.ll_link_tracking_warning_details_note, "field 'mPrivacyTrackingDetailsContainer'", LinearLayout.class);
    target.mDetailsContainer = Utils.findRequiredViewAsType(source, R.id.cl_warning_details_container, "field 'mDetailsContainer'", ConstraintLayout.class);
    target.mSummaryContainer = Utils.findRequiredViewAsType(source, R.id.ll_warning_details_summary, "field 'mSummaryContainer'", LinearLayout.class);
    target.mPrivacyWarningDescription = Utils.findRequiredViewAsType(source, R.id.tv_privacy_warning_description, "field 'mPrivacyWarningDescription'", TextView.class);
    target.mNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'mNotes'", TextView.class);
    // Buttons only need to exist as plain Views, since any View can take a click listener. The
    // description names the handler for the error message.
    view = Utils.findRequiredView(source, R.id.btn_details, "method 'onExpand'");
    view2131362042 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpand();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hide_details, "method 'onCollapse'");
    view2131362067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollapse();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_collapse, "method 'onCollapse'");
    view2131362030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollapse();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_load_original, "method 'onLoadOriginal' and method 'onShowDetails'");
    view2131362075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadOriginal();
      }
    });
    // A plain long-click listener passes the panel's return value back, so onShowDetails returning
    // true consumes the long press.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onShowDetails();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_trust_sender, "method 'onTrustSender'");
    view2131362138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTrustSender();
      }
    });
  }

  @Override
  public void unbind() {
    TrackingWarningPanel target = this.target;
    // A second unbind throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentTrackingIcon = null;
    target.mPrivacyTrackingWarning = null;
    target.mPrivacyWarningDetailsContainer = null;
    target.mPrivacyTrackingDetailsContainer = null;
    target.mDetailsContainer = null;
    target.mSummaryContainer = null;
    target.mPrivacyWarningDescription = null;
    target.mNotes = null;

    view2131362042.setOnClickListener(null);
    view2131362042 = null;
    view2131362067.setOnClickListener(null);
    view2131362067 = null;
    view2131362030.setOnClickListener(null);
    view2131362030 = null;
    // Both listeners are removed from the load-original button, matching the two set on it.
    view2131362075.setOnClickListener(null);
    view2131362075.setOnLongClickListener(null);
    view2131362075 = null;
    view2131362138.setOnClickListener(null);
    view2131362138 = null;
  }
}
