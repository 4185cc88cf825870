/*
 * Records, plays back and deletes a single voice message inside a compound view, handing all audio
 * work to an injected VoiceMessageRecorder. Construction injects the recorder, reads the compact
 * flag, inflates one of two layouts and binds the child views. updateUI then syncs the record
 * icon, the player row and a small blinking indicator with the recorder's state, and notifies the
 * optional OnUpdateListener. Clicks on record, play/pause and remove enter through
 * onRecordButtonClicked, onPlayPauseIconClick and onDeleteRecord. During playback a 100 ms
 * interval subscription polls the media player; stopPlayer pauses playback and cancels that poll,
 * and it also runs on detach.
 */
package com.ixdavan.eprivo.ui.message.compose;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.media.VoiceMessageRecorder;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.message.mailbox.list.BindUtils;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.date.formatter.TimeFormatterUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

import timber.log.Timber;

public class VoiceMessageView extends LinearLayout {

    /**
     * Recording cap in milliseconds: 5 minutes is 300000 ms. The record progress listener stops
     * recording once a reported duration exceeds this value.
     */
    public static final int MAX_RECORD_LENGTH = (int) TimeUnit.MINUTES.toMillis(5);
    /**
     * Holds the recording and playback state. It is filled by the inject call at the start of
     * initUI, before any other method reads it.
     */
    @Inject
    VoiceMessageRecorder mVoiceMessageRecorder;
    @BindView(R.id.sb_player_progress)
    SeekBar mPlayerProgress;
    @BindView(R.id.tv_record_time)
    TextView mRecordTime;
    @BindView(R.id.ll_player_layout)
    LinearLayout mPlayerLayout;
    /**
     * Read from the styleable once in initUI. When true it selects the compact layout and keeps
     * the developer text from being shown.
     */
    private boolean mCompactMode;
    @BindView(R.id.ic_remove_icon)
    TextView mRemoveIcon;
    @BindView(R.id.ic_play_pause_icon)
    TextView mPlayPauseIcon;
    @BindView(R.id.ic_record_voice)
    ImageView mRecordVoiceIcon;
    @BindView(R.id.ic_record_voice_progress_mini)
    ImageView mRecordProgressMini;
    @BindView(R.id.tv_devel_data)
    TextView mDeveloperTextView;
    /**
     * Blink animation that is attached to mRecordProgressMini only while that view is visible.
     */
    private Animation mAnimation;
    /**
     * Interval subscription that refreshes the playback UI. It is set when playback starts and
     * cleared by stopPlayer.
     */
    private Subscription mPlayerUIUpdater;
    private OnUpdateListener mOnUpdateListener;
    /**
     * Set only after inflation and binding succeed. Until then updateUI returns early, so it never
     * touches views that are not bound.
     */
    private boolean mIsInitialized;

    public VoiceMessageView(Context context) {
        super(context);
        initUI(null);
    }

    public VoiceMessageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initUI(attrs);
    }

    public VoiceMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(attrs);
    }

    /**
     * Injection runs first because updateUI, at the end of this method, reads the recorder. If no
     * LayoutInflater is available the view stays empty and uninitialized, and later updateUI calls
     * do nothing.
     */
    void initUI(@Nullable AttributeSet attrs) {
        EprivoApplication.component().inject(this);

        if (attrs != null) {
            // The TypedArray is recycled in the finally block even if reading the flag throws.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.VoiceMessageView, 0, 0);
            try {
                // first attribute of the VoiceMessageView styleable: compact mode flag
                mCompactMode = a.getBoolean(0, false);
            } finally {
                a.recycle();
            }
        }

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // The layout is chosen before ButterKnife.bind, and every binding uses a required-view
            // lookup. Both layouts therefore need every bound id.
            inflater.inflate(mCompactMode ? R.layout.voice_message_view_compact_layout : R.layout.voice_message_view_layout, this);
        } else {
            return;
        }

        ButterKnife.bind(this);
        mIsInitialized = true;
        mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.blink);
        updateUI();
    }

    /**
     * Pauses playback and cancels the UI poll, then clears the progress listener so the recorder
     * stops calling back into this detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlayer();
        mVoiceMessageRecorder.setRecordProgressListener(null);
    }

    /**
     * The order matters. initRecorder re-registers the progress listener, and then initPlayer
     * pauses any playback. When no recording is running and a record exists, initPlayer also
     * prepares that record for playing. The listener is told after the UI has been refreshed.
     */
    public void updateUI() {
        if (!mIsInitialized) {
            return;
        }

        initRecorder();
        initPlayer();

        // Developer details appear only in full mode with dev mode on. They show the recorder's
        // object id and its last audio path.
        if (!mCompactMode && EprivoApplication.isDevModeEnabled()) {
            mDeveloperTextView.setVisibility(VISIBLE);
            mDeveloperTextView
                    .setText(String.format("MIT: %s\nPath: %s", mVoiceMessageRecorder.getObjectId(), mVoiceMessageRecorder.getLastAudioDestination()));
        }

        if (getOnUpdateListener() != null) {
            getOnUpdateListener().onVoiceMessageViewUpdate();
        }
    }

    /**
     * The player row is visible only when a record exists and no recording is running. The same
     * condition gates preparing playback from the last audio destination.
     */
    private void initPlayer() {
        stopPlayer();

        mPlayerLayout.setVisibility(!mVoiceMessageRecorder.isRecording() && mVoiceMessageRecorder.hasRecord() ? VISIBLE : GONE);

        if (!mVoiceMessageRecorder.isRecording() && mVoiceMessageRecorder.hasRecord()) {
            mVoiceMessageRecorder.initPlaying(mVoiceMessageRecorder.getLastAudioDestination());
        }
        updateProgress();
    }

    private void initRecorder() {
        mRecordVoiceIcon.setImageResource(mVoiceMessageRecorder.isRecording() ? UIUtils.getThemeDrawableFromAttr(getContext(), R.attr.ic_stop_record)
                : UIUtils.getThemeDrawableFromAttr(getContext(), R.attr.ic_record));

        // The listener receives the elapsed recording time in milliseconds. The label updates only
        // on exact multiples of 1000: 3000 refreshes it, 3100 is skipped. Beyond 300000 ms it
        // calls the record button handler, which stops the recording and rewinds because recording
        // is active.
        mVoiceMessageRecorder.setRecordProgressListener(duration -> {
            if (duration % 1000 == 0) {
                updateDuration(duration);
            }
            if (duration > MAX_RECORD_LENGTH) {
                onRecordButtonClicked();
            }
        });
        updateProgress();
    }

    /**
     * Sets the mini indicator's visibility and image and the time label from the recorder's state.
     * visibility starts at 0 (View.VISIBLE) and becomes 4 (View.INVISIBLE) in every case except
     * recording and active playback. A resourceId of -1 leaves the current image unchanged.
     */
    private void updateProgress() {
        int visibility = 0;
        int resourceId = -1;
        if (mVoiceMessageRecorder.isRecording()) {
            resourceId = UIUtils.getThemeDrawableFromAttr(getContext(), R.attr.ic_record_mini);
        } else if ((mVoiceMessageRecorder.getMediaPlayer() != null)) {
            final int position = mVoiceMessageRecorder.getMediaPlayer().getCurrentPosition();
            final long duration = mVoiceMessageRecorder.getMediaPlayer().getDuration();
            // Not playing and at position 0 or before counts as idle. The label shows the record's
            // total duration, or zero when there is no record.
            if (!mVoiceMessageRecorder.getMediaPlayer().isPlaying() && position <= 0) {
                if (mVoiceMessageRecorder.hasRecord()) {
                    updateDuration(duration);
                } else {
                    updateDuration(0);
                }
                visibility = 4;
            } else {
                // Playing, or paused part-way through, shows current/total. For example, 65000 ms
                // of 125000 ms is formatted from 65 and 125 seconds. The indicator stays visible
                // only while audio is actually playing.
                if (mVoiceMessageRecorder.hasRecord()) {
                    String currentTime = TimeFormatterUtils.formatDurationMM_SS(position / 1000);
                    String durationTime = TimeFormatterUtils.formatDurationMM_SS(duration / 1000);
                    mRecordTime.setText(String.format("%1$s/%2$s", currentTime, durationTime));
                    if (mVoiceMessageRecorder.getMediaPlayer().isPlaying()) {
                        resourceId = R.drawable.ic_play_mini;
                    } else {
                        visibility = 4;
                    }
                } else {
                    visibility = 4;
                }
            }
        } else {
            // With no media player yet, the label shows zero and the indicator is hidden.
            updateDuration(0);
            visibility = 4;
        }

        BindUtils.setVisibility(mRecordProgressMini, visibility);
        if (resourceId != -1) {
            BindUtils.bindImage(mRecordProgressMini, resourceId);
        }

        // The getAnimation checks keep each poll tick from setting the same animation again, and
        // clear it only when one is attached.
        if (visibility == VISIBLE) {
            if (mRecordProgressMini.getAnimation() == null) {
                mRecordProgressMini.setAnimation(mAnimation);
            }
        } else {
            if (mRecordProgressMini.getAnimation() != null) {
                mRecordProgressMini.setAnimation(null);
            }
        }
    }

    /**
     * Takes milliseconds and formats whole seconds. Integer division drops the remainder, so 1999
     * ms is shown as 1 second.
     */
    private void updateDuration(long duration) {
        Timber.d("updateDuration() called with: duration = [" + duration + "]");
        mRecordTime.setText(TimeFormatterUtils.formatDurationMM_SS(duration / 1000));
    }

    /**
     * Toggles recording. While recording, it stops and rewinds. Otherwise the record-audio
     * permission is checked first. Without it, a dialog offers cancel, app settings or a runtime
     * request. With it, an existing record must be confirmed for overwrite before startRecording
     * runs. The updateUI at the end runs before any dialog choice is made, and startRecording
     * refreshes the UI again itself.
     */
    @OnClick(R.id.ic_record_voice)
    public void onRecordButtonClicked() {

        if (mVoiceMessageRecorder.isRecording()) {
            mVoiceMessageRecorder.stopRecording();
            onRewind();
        } else {

            boolean allowRecording = ContextCompat.checkSelfPermission(getContext(), AppConstant.RUNTIME_PERMISSIONS_RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            if (!allowRecording) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.mic_permission_required);
                builder.setMessage(R.string.mic_permission_required_message);

                builder.setNegativeButton(R.string.cancel, null);
                builder.setNeutralButton(R.string.open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's system details page, where the user can grant the
                        // microphone permission.
                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getContext().getPackageName(), null));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(i);
                    }
                });

                // The cast requires the view to be hosted in a BaseActivity. If the permission is
                // granted, the same overwrite-or-start logic runs as on the already-granted path.
                // If it is refused, a dialog offers the settings page.
                builder.setPositiveButton(R.string.lbl_allow, (dialog, which) -> new RxPermissions(((BaseActivity) getContext())).request(AppConstant.RUNTIME_PERMISSIONS_RECORD_AUDIO)
                        .subscribe(granted -> {
                            if (granted) {
                                if (mVoiceMessageRecorder.hasRecord()) {
                                    AlertDialog.Builder builder1 = EprivoAlertDialogFactory.newBuilder(getContext());

                                    builder1.setTitle(getContext().getString(R.string.override_voice_record_title));
                                    builder1.setMessage(getContext().getString(R.string.override_voice_record_body));

                                    builder1.setPositiveButton(getContext().getString(R.string.re_record),
                                            (dialog1, which1) -> startRecording());
                                    builder1.setNegativeButton(getContext().getString(R.string.cancel), null);
                                    builder1.show();
                                } else {
                                    startRecording();
                                }
                            } else {
                                AlertDialog.Builder builder1 = EprivoAlertDialogFactory.newBuilder(getContext());
                                builder1.setTitle("Permission required");
                                builder1.setMessage(
                                        "In order to record audio, you need to grant permission to Microphone. You can do it from the application settings.");
                                builder1.setPositiveButton("Open settings", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog1, int which1) {
                                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", getContext().getPackageName(), null));
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getContext().startActivity(i);
                                    }
                                });
                                builder1.setNegativeButton("Cancel", null);
                                builder1.show();
                            }
                        }));

                builder.show();
            } else {
                if (mVoiceMessageRecorder.hasRecord()) {
                    AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getContext());

                    builder.setTitle(getContext().getString(R.string.override_voice_record_title));
                    builder.setMessage(getContext().getString(R.string.override_voice_record_body));

                    builder.setPositiveButton(getContext().getString(R.string.re_record),
                            (dialog, which) -> startRecording());
                    builder.setNegativeButton(getContext().getString(R.string.cancel), null);
                    builder.show();
                } else {
                    startRecording();
                }
            }
        }
        updateUI();
    }

    /**
     * Hides the player and creates an empty temporary file named with a random UUID. It passes the
     * file's absolute path to the recorder and then notifies the listener. Any exception is only
     * printed, and updateUI still runs so the icons match the recorder's state.
     */
    private void startRecording() {
        try {
            Timber.d("startRecording() called");
            mPlayerLayout.setVisibility(GONE);
            File tmpFile = FileUtils.createTemporaryFile(getContext(), UUID.randomUUID().toString(), new byte[0]);
            mVoiceMessageRecorder.startRecording(tmpFile.getAbsolutePath());
            if (getOnUpdateListener() != null) {
                getOnUpdateListener().onVoiceMessageStartRecording();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateUI();
    }

    /**
     * Pauses if audio is playing. Otherwise it starts playback on the music stream and begins a
     * 100 ms poll on the main thread that moves the seek bar. This method needs getMediaPlayer()
     * to return a player. The control is shown only when a record exists and no recording is
     * running.
     */
    @OnClick(R.id.ic_play_pause_icon)
    void onPlayPauseIconClick() {
        if (mVoiceMessageRecorder.getMediaPlayer().isPlaying()) {
            stopPlayer();
        } else {
            mVoiceMessageRecorder.play(AudioManager.STREAM_MUSIC);

            mPlayerUIUpdater = Observable.interval(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {}

                        @Override
                        public void onNext(Long aLong) {
                            Timber.d("onNext() called with: aLong = [" + aLong + "]");

                            int position = mVoiceMessageRecorder.getMediaPlayer().getCurrentPosition();

                            // The end of playback is detected as not playing with the position
                            // equal to the duration. In that case it rewinds to 0 and cancels this
                            // poll. Otherwise the seek bar follows the position in milliseconds.
                            if (!mVoiceMessageRecorder.getMediaPlayer().isPlaying() &&
                                    position == mVoiceMessageRecorder.getMediaPlayer().getDuration()) {
                                onRewind();
                                stopPlayer();
                            } else {
                                mPlayerProgress.setProgress(position);
                            }
                            updateProgress();
                            updateMediaPlayerIcon();
                        }
                    });

            // The seek bar's range is the duration in milliseconds, so progress values and seekTo
            // use the same unit.
            mPlayerProgress.setMax(mVoiceMessageRecorder.getMediaPlayer().getDuration());

            mPlayerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Seeks only when the user releases the thumb, not on each progress change.
                    mVoiceMessageRecorder.getMediaPlayer().seekTo(seekBar.getProgress());
                    updateProgress();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }
            });

        }
        updateMediaPlayerIcon();
        updateProgress();
    }

    /**
     * Pauses rather than stops, so the prepared player and its position remain, then cancels the
     * poll and clears the field. It tolerates a missing player and an absent poll, so updateUI and
     * onDetachedFromWindow call it unconditionally.
     */
    private void stopPlayer() {
        Timber.d("stopPlayer() called");
        if (mVoiceMessageRecorder.getMediaPlayer() != null && mVoiceMessageRecorder.getMediaPlayer().isPlaying()) {
            mVoiceMessageRecorder.getMediaPlayer().pause();
        }

        if (mPlayerUIUpdater != null && !mPlayerUIUpdater.isUnsubscribed()) {
            mPlayerUIUpdater.unsubscribe();
            mPlayerUIUpdater = null;
        }
    }

    /**
     * Shows the play glyph whenever the player is not playing, including while paused.
     */
    private void updateMediaPlayerIcon() {
        mPlayPauseIcon.setText(!mVoiceMessageRecorder.getMediaPlayer().isPlaying() ? R.string.faw_play : R.string.faw_pause);
    }

    @OnClick(R.id.ic_remove_icon)
    public void onDeleteRecord() {
        onDeleteRecord(null);
    }

    /**
     * Asks for confirmation first. On delete it stops playback, releases the player, deletes the
     * record and refreshes the UI. It then runs postAction and tells the listener about the reset.
     * Cancel does nothing, so postAction runs only after an actual deletion.
     */
    public void onDeleteRecord(@Nullable Action0 postAction) {
        Timber.d("onDeleteRecord() called");

        AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getContext());

        builder.setTitle(getContext().getString(R.string.delete_voice_record_title));
        builder.setMessage(getContext().getString(R.string.delete_voice_record_body));

        builder.setPositiveButton(getContext().getString(R.string.delete), (dialog, which) -> {
            stopPlayer();
            mVoiceMessageRecorder.releaseMediaPlayer();
            mVoiceMessageRecorder.deleteRecord();
            updateUI();
            if (postAction != null) {
                postAction.call();
            }

            if (getOnUpdateListener() != null) {
                getOnUpdateListener().onVoiceMessageReset();
            }
        });
        builder.setNegativeButton(getContext().getString(R.string.cancel), null);
        builder.show();
    }

    /**
     * Resets both the seek bar and the player position to 0, but only when a record exists. The
     * player seek is skipped when no player exists.
     */
    void onRewind() {
        Timber.d("onRewind() called");
        if (mVoiceMessageRecorder.hasRecord()) {
            mPlayerProgress.setProgress(0);
            if (mVoiceMessageRecorder.getMediaPlayer() != null) {
                mVoiceMessageRecorder.getMediaPlayer().seekTo(0);
            }
        }
    }

    public OnUpdateListener getOnUpdateListener() {
        return mOnUpdateListener;
    }

    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        mOnUpdateListener = onUpdateListener;
    }

    /**
     * Callbacks to the host: after each updateUI, after a confirmed deletion, and when recording
     * starts.
     */
    public interface OnUpdateListener {
        void onVoiceMessageViewUpdate();

        void onVoiceMessageReset();

        void onVoiceMessageStartRecording();
    }
}
