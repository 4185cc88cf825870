/*
 * Records microphone audio to an AAC file in an MPEG-4 container and plays such files back. It
 * keeps one file path per object id, in a map keyed by the id set through initWith or setObjectId.
 * That id must be set before recording or playing, because every lookup, store and removal of a
 * path goes through it. startRecording deletes any earlier file for the id, stores the new path
 * and starts a 100 ms ticker that reports elapsed milliseconds to the listener on the main thread.
 * stopRecording ends both and returns the stored path, which initPlaying and play then use to
 * prepare and start a MediaPlayer.
 */
package com.ixdavan.eprivo.business.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.ixdavan.eprivo.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * Record voice message into file, play it, update UI with a set of handlers
 */

public class VoiceMessageRecorder {

    /**
     * Also passed to the recorder as its sampling rate in startRecording, so recordings use this
     * rate.
     */
    public static final int PLAYBACK_SAMPLE_RATE = 44100; // in Hz.

    public static final int RECORD_ENCODING_BITRATE_128000 = 128000;

    private MediaRecorder mRecorder;

    private MediaPlayer mMediaPlayer;

    /**
     * Stream type the current player was prepared with; play compares the requested type against
     * it to decide whether the player must be rebuilt.
     */
    private int mStreamType = AudioManager.STREAM_MUSIC; // update default stream with user's choice

    private RecordEventListener mRecordProgressListener;

    private Subscription mRecordUIUpdater;

    // Map of object id (message id) to the audio destination
    private Map<String, String> mAudioDestination = new HashMap<>();
    /**
     * Key for every read and write of mAudioDestination; while it is null, paths are stored under
     * the null key, which HashMap accepts.
     */
    private String mObjectId;

    /**
     * Play the recording of the current object
     *
     * @param streamType - see [AudioManager STREAM_*]
     */
    public void play(int streamType) {
        Timber.d("play() called with: streamType = [" + streamType + "]");
        // If the stream type is unchanged, start runs on the player left by the last initPlaying,
        // so initPlaying must have been called first or getMediaPlayer returns null.
        if (hasRecord()) {
            // re-init the player if the requester wants to play back from a different stream type
            if (mStreamType != streamType) {
                mStreamType = streamType;
                initPlaying(getLastAudioDestination());
            }
            getMediaPlayer().start();
        }
    }

    /**
     * Always replaces the player, releasing the previous one first, and records path for the
     * current object even when it is empty or recording is in progress; in those cases the player
     * is left unprepared.
     */
    public void initPlaying(String path) {
        Timber.d("initPlaying() called with: path = [" + path + "]");
        setAudioDestination(path);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        try {
            if (!TextUtils.isEmpty(path) && !isRecording()) {
                mMediaPlayer.setDataSource(path);
                getMediaPlayer().setAudioStreamType(mStreamType);
                mMediaPlayer.prepare();
            }
        } catch (Exception e) {
            // Any failure while setting the source or preparing is only logged, leaving an
            // unprepared player in place.
            Timber.e(e, "startPlaying: ");
        }
    }

    public void releaseMediaPlayer() {
        // Throws NullPointerException if called before initPlaying or twice in a row, since the
        // field is not checked.
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    public void startRecording(String path) {
        Timber.d("startRecording() called with: path = [" + path + "]");
        // Deleting first removes the old file and its map entry for this id, so re-recording the
        // same id replaces its file instead of leaving it on disk.
        if (hasRecord()) {
            deleteRecord();
        }

        setAudioDestination(path);

        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setAudioSamplingRate(PLAYBACK_SAMPLE_RATE);
        mRecorder.setAudioEncodingBitRate(RECORD_ENCODING_BITRATE_128000);

        mRecorder.setOutputFile(path);

        // reports the elapsed recording time in milliseconds every 100 ms
        mRecordUIUpdater = Observable
                .interval(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long counter) {
                        Timber.d("recording onNext() called with: counter = [" + counter + "]");
                        // interval emits 0 after the first 100 ms, so progress trails real time by
                        // one tick: at about 1 s the counter is 9 and 900 is reported.
                        long progress = counter * 100;
                        if (mRecordProgressListener != null) {
                            mRecordProgressListener.onProgressChanged(progress);
                        }
                    }
                });

        // A failed prepare is logged, the recorder is released, the UI ticker is stopped and the
        // failure is passed on to the caller.
        try {
            mRecorder.prepare();
        } catch (Exception e) {
            Timber.e(e, "startRecording: ");
            mRecorder.release();
            mRecorder = null;
            mRecordUIUpdater.unsubscribe();
            mRecordUIUpdater = null;
            throw new IllegalStateException(e);
        }

        mRecorder.start();
    }

    public String stopRecording() {
        Timber.d("stopRecording() called");
        try {
            // stop throws IllegalStateException if the recorder never started; catching it lets
            // the cleanup below run, though release is then skipped.
            mRecorder.stop();
            mRecorder.release();
        } catch (IllegalStateException ie) {
            ie.printStackTrace();
        }
        // Clearing the field is what makes isRecording report false from here on.
        mRecorder = null;

        if (mRecordUIUpdater != null && !mRecordUIUpdater.isUnsubscribed()) {
            mRecordUIUpdater.unsubscribe();
            mRecordUIUpdater = null;
        }
        // The path stays in the map, so hasRecord is true and play can use it once initPlaying has
        // prepared a player for it.
        return getLastAudioDestination();
    }

    public boolean isRecording() {
        // True from startRecording until stopRecording, or until a failed prepare clears the
        // recorder.
        return mRecorder != null;
    }

    public void initWith(String objectId) {
        Timber.d("initWith() called with: objectId = [" + objectId + "]");
        setObjectId(objectId);
    }

    public void deleteRecord() {
        Timber.d("deleteRecord: ");
        // With no stored path nothing is deleted and the map is left unchanged.
        if (!TextUtils.isEmpty(getLastAudioDestination())) {
            FileUtils.deleteFile(getLastAudioDestination());
            removeAudioDestination();
        }
    }

    public boolean hasRecord() {
        return !TextUtils.isEmpty(getLastAudioDestination());
    }

    public MediaRecorder getRecorder() {
        return mRecorder;
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public RecordEventListener getRecordProgressListener() {
        return mRecordProgressListener;
    }

    public void setRecordProgressListener(RecordEventListener recordProgressListener) {
        mRecordProgressListener = recordProgressListener;
    }

    public String getLastAudioDestination() {
        // Returns null when the current id has no entry, which hasRecord and deleteRecord treat as
        // no recording.
        return getAudioDestination().get(getObjectId());
    }

    public Map<String, String> getAudioDestination() {
        return mAudioDestination;
    }

    public void setAudioDestination(String audioDestination) {
        Timber.d("setAudioDestination() called with: audioDestination = [" + audioDestination + "]");
        // Overwrites any earlier path for the id without deleting its file; only startRecording
        // deletes the old file first.
        getAudioDestination().put(getObjectId(), audioDestination);
    }

    private void removeAudioDestination() {
        getAudioDestination().remove(getObjectId());
    }

    public String getObjectId() {
        return mObjectId;
    }

    public void setObjectId(String objectId) {
        mObjectId = objectId;
    }

    public interface RecordEventListener {
        /**
         * Called on the main thread with the elapsed recording time in milliseconds, always a
         * multiple of 100.
         */
        void onProgressChanged(long progress);
    }
}
