/*
 * Binds a VoiceMessageView's child views and click handlers, and removes them again. The
 * constructor looks up each id under the source view and fails on a missing or wrongly typed view.
 * It assigns the target's fields and wires the remove, play/pause and record views to
 * onDeleteRecord, onPlayPauseIconClick and onRecordButtonClicked. unbind clears those fields and
 * listeners, and it may run only once.
 */
package com.ixdavan.eprivo.ui.message.compose;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class VoiceMessageView_ViewBinding implements Unbinder {
  private VoiceMessageView target;

  /**
   * The three clicked views are kept so that unbind can detach their listeners later.
   */
  private View view7f0a02cd;

  private View view7f0a02b8;

  private View view7f0a02c9;

  @UiThread
  public VoiceMessageView_ViewBinding(VoiceMessageView target) {
    // The single-argument form uses the target itself as the source for the child-view lookups.
    this(target, target);
  }

  @UiThread
  public VoiceMessageView_ViewBinding(final VoiceMessageView target, View source) {
    this.target = target;

    View view;
    target.mPlayerProgress = Utils.findRequiredViewAsType(source, R.id.sb_player_progress, "field 'mPlayerProgress'", SeekBar.class);
    target.mRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'mRecordTime'", TextView.class);
    target.mPlayerLayout = Utils.findRequiredViewAsType(source, R.id.ll_player_layout, "field 'mPlayerLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ic_remove_icon, "field 'mRemoveIcon' and method 'onDeleteRecord'");
    target.mRemoveIcon = Utils.castView(view, R.id.ic_remove_icon, "field 'mRemoveIcon'", TextView.class);
    view7f0a02cd = view;
    // A debouncing listener suppresses rapid repeat clicks, so one tap starts a single handler
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_play_pause_icon, "field 'mPlayPauseIcon' and method 'onPlayPauseIconClick'");
    target.mPlayPauseIcon = Utils.castView(view, R.id.ic_play_pause_icon, "field 'mPlayPauseIcon'", TextView.class);
    view7f0a02b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPauseIconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_record_voice, "field 'mRecordVoiceIcon' and method 'onRecordButtonClicked'");
    target.mRecordVoiceIcon = Utils.castView(view, R.id.ic_record_voice, "field 'mRecordVoiceIcon'", ImageView.class);
    view7f0a02c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordButtonClicked();
      }
    });
    target.mRecordProgressMini = Utils.findRequiredViewAsType(source, R.id.ic_record_voice_progress_mini, "field 'mRecordProgressMini'", ImageView.class);
    target.mDeveloperTextView = Utils.findRequiredViewAsType(source, R.id.tv_devel_data, "field 'mDeveloperTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceMessageView target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing everything
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerProgress = null;
    target.mRecordTime = null;
    target.mPlayerLayout = null;
    target.mRemoveIcon = null;
    target.mPlayPauseIcon = null;
    target.mRecordVoiceIcon = null;
    target.mRecordProgressMini = null;
    target.mDeveloperTextView = null;

    // Detaching the listeners drops their references to the target view.
    view7f0a02cd.setOnClickListener(null);
    view7f0a02cd = null;
    view7f0a02b8.setOnClickListener(null);
    view7f0a02b8 = null;
    view7f0a02c9.setOnClickListener(null);
    view7f0a02c9 = null;
  }
}
