/*
 * Wires a MessageHolder's view fields to the child views of its inflated row, and clears them
 * again. The constructor looks up each id under source, checks that the view exists and has the
 * expected class, and stores it on the holder. unbind nulls the same fields and may run only once
 * per binding.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class ActivityCircleAdapter$MessageHolder_ViewBinding implements Unbinder {
  private ActivityCircleAdapter.MessageHolder target;

  /**
   * Each lookup throws an exception naming the field if the id is missing under source or the view
   * is not of the given class. A layout that lacks any of these eleven ids therefore cannot
   * produce a holder.
   */
  @UiThread
  public ActivityCircleAdapter$MessageHolder_ViewBinding(ActivityCircleAdapter.MessageHolder target,
      View source) {
    this.target = target;

    target.mActionLayer = Utils.findRequiredViewAsType(source, R.id.ll_action_layer, "field 'mActionLayer'", ViewGroup.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.message_container, "field 'mContainer'", ViewGroup.class);
    target.mSubject = Utils.findRequiredViewAsType(source, R.id.tv_circle_subject, "field 'mSubject'", TextView.class);
    target.mMessageStatusIcon = Utils.findRequiredViewAsType(source, R.id.tv_message_status_icon, "field 'mMessageStatusIcon'", ImageView.class);
    target.mSpecialPrivacyGrid = Utils.findRequiredViewAsType(source, R.id.gv_special_privacy, "field 'mSpecialPrivacyGrid'", GridView.class);
    target.mSphereColor = Utils.findRequiredViewAsType(source, R.id.btn_sphere_color, "field 'mSphereColor'", ImageView.class);
    target.mSphereLabel = Utils.findRequiredViewAsType(source, R.id.tv_sphere_label, "field 'mSphereLabel'", TextView.class);
    target.mDevNotes = Utils.findRequiredViewAsType(source, R.id.tv_dev_notes, "field 'mDevNotes'", TextView.class);
    target.mTotalCount = Utils.findRequiredViewAsType(source, R.id.ic_arrow, "field 'mTotalCount'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.tv_extra_status_info, "field 'mStatus'", TextView.class);
    target.mBadge = Utils.findRequiredViewAsType(source, R.id.ic_badge, "field 'mBadge'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ActivityCircleAdapter.MessageHolder target = this.target;
    // A second call finds target already null and throws, so each binding supports exactly one
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields keeps the check above working even though the caller still
    // holds the holder itself.
    this.target = null;

    target.mActionLayer = null;
    target.mContainer = null;
    target.mSubject = null;
    target.mMessageStatusIcon = null;
    target.mSpecialPrivacyGrid = null;
    target.mSphereColor = null;
    target.mSphereLabel = null;
    target.mDevNotes = null;
    target.mTotalCount = null;
    target.mStatus = null;
    target.mBadge = null;
  }
}
