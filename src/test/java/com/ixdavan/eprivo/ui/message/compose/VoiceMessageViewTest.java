/*
 * Records a voice message through the view's own button and plays it back on Robolectric's paused
 * main looper, so every duration comes from looper time rather than wall time. The view is built
 * on a themed context, and its recorder is given a draft name before the first click.
 */
package com.ixdavan.eprivo.ui.message.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.ixdavan.eprivo.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoiceMessageViewTest {

    /**
     * A 3-second recording from the microphone shows its length and plays to its end: the player
     * stops at the recorded file's own length.
     */
    @Test
    public void aRecordingShowsItsLengthAndPlaysToItsEnd() {
        // Granted before any click so that recording runs with the microphone permission already
        // in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceMessageView view = new VoiceMessageView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.EprivoTheme_Light));
        view.mVoiceMessageRecorder.initWith("draft");

        view.findViewById(R.id.ic_record_voice).performClick();
        // Three seconds of looper time between the start and stop clicks produce the "00:03"
        // minutes:seconds label checked below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        view.findViewById(R.id.ic_record_voice).performClick();
        assertEquals("00:03", ((TextView) view.findViewById(R.id.tv_record_time)).getText().toString());

        shadowOf(Looper.getMainLooper()).idle();
        view.findViewById(R.id.ic_play_pause_icon).performClick();
        // Four seconds is longer than the recording, so playback must have ended. MediaPlayer
        // positions are in milliseconds, and 3018 pins the stop position at the recorded file's
        // length rather than at the four seconds idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(view.mVoiceMessageRecorder.getMediaPlayer().isPlaying());
        assertEquals(3018, view.mVoiceMessageRecorder.getMediaPlayer().getCurrentPosition());
    }
}
