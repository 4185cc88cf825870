/*
 * Connects a PrivacyCircleSettingsFragment to its inflated layout under ButterKnife's Unbinder
 * contract. The constructor finds seven views by id in the source view and casts them into the
 * fragment's fields. It also attaches click handlers to five views: the sync button gets both a
 * debounced tap handler and a long-press handler, and four info icons share one tap handler that
 * receives the clicked view. Those five views are kept in fields so unbind can detach their
 * listeners and release them, along with the fragment's view fields. unbind may run only once per
 * binding.
 */
package com.ixdavan.eprivo.ui.setting.privacycircle;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class PrivacyCircleSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null target marks the binding as already released.
   */
  private PrivacyCircleSettingsFragment target;

  /**
   * Kept so unbind can remove this view's listeners; the other view fields serve the same purpose
   * for their own views.
   */
  private View view7f0a0156;

  private View view7f0a02bb;

  private View view7f0a02df;

  private View view7f0a02ba;

  private View view7f0a02d9;

  public PrivacyCircleSettingsFragment_ViewBinding(final PrivacyCircleSettingsFragment target,
      View source) {
    this.target = target;

    // Reused local that holds each listener-bearing view before it is stored in its own field.
    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type. The quoted text names the field in that error message.
    target.mOpenEmailInACModeAutomatically = Utils.findRequiredViewAsType(source, R.id.sw_open_email_in_activity_circle_mode, "field 'mOpenEmailInACModeAutomatically'", SwitchCompat.class);
    target.mShareProfileImages = Utils.findRequiredViewAsType(source, R.id.sw_share_profile_image_in_private_emails, "field 'mShareProfileImages'", SwitchCompat.class);
    target.mEnableMessageIndenting = Utils.findRequiredViewAsType(source, R.id.sw_show_messages_full_width, "field 'mEnableMessageIndenting'", SwitchCompat.class);
    target.mShowDisplayImages = Utils.findRequiredViewAsType(source, R.id.sw_show_display_images, "field 'mShowDisplayImages'", SwitchCompat.class);
    // The button is first found as a plain View so the same reference can be cast into
    // mSyncSettings and also receive both listeners.
    view = Utils.findRequiredView(source, R.id.btn_sync_privacy_circle_settings, "field 'mSyncSettings', method 'onSyncsettings', and method 'onDownloadSettings'");
    target.mSyncSettings = Utils.castView(view, R.id.btn_sync_privacy_circle_settings, "field 'mSyncSettings'", Button.class);
    view7f0a0156 = view;
    // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap does not call
    // onSyncsettings twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSyncsettings();
      }
    });
    // Returns whatever onDownloadSettings returns. True consumes the press; false lets the normal
    // tap handling still fire after release.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onDownloadSettings();
      }
    });
    target.mDevSummary = Utils.findRequiredViewAsType(source, R.id.tv_dev_summary, "field 'mDevSummary'", TextView.class);
    target.mProfileImagescontainer = Utils.findRequiredViewAsType(source, R.id.ll_profile_images_container, "field 'mProfileImagescontainer'", LinearLayout.class);
    // The info icons are not stored in fragment fields. All four route to onInfoClicked with the
    // clicked view, so one handler can tell them apart.
    view = Utils.findRequiredView(source, R.id.ic_privacy_circle_info, "method 'onInfoClicked'");
    view7f0a02bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_syncronize_settings_info, "method 'onInfoClicked'");
    view7f0a02df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_privacy_circle_indent_messages_info, "method 'onInfoClicked'");
    view7f0a02ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_share_profile_image_in_private_emails_info, "method 'onInfoClicked'");
    view7f0a02d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClicked(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException. target is nulled before the fields are cleared, so
   * that check holds even if a later step fails.
   */
  @Override
  public void unbind() {
    PrivacyCircleSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the fragment no longer holds on to a view hierarchy it has
    // released.
    target.mOpenEmailInACModeAutomatically = null;
    target.mShareProfileImages = null;
    target.mEnableMessageIndenting = null;
    target.mShowDisplayImages = null;
    target.mSyncSettings = null;
    target.mDevSummary = null;
    target.mProfileImagescontainer = null;

    // Both listeners on the sync button are removed because each anonymous listener captures the
    // fragment as target.
    view7f0a0156.setOnClickListener(null);
    view7f0a0156.setOnLongClickListener(null);
    view7f0a0156 = null;
    view7f0a02bb.setOnClickListener(null);
    view7f0a02bb = null;
    view7f0a02df.setOnClickListener(null);
    view7f0a02df = null;
    view7f0a02ba.setOnClickListener(null);
    view7f0a02ba = null;
    view7f0a02d9.setOnClickListener(null);
    view7f0a02d9 = null;
  }
}
