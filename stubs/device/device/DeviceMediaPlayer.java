// The device's media player: Robolectric's, which plays a source only for the length a test gives it,
// here plays a file of the device (an MPEG-4 audio file such as the microphone's recordings) for
// that file's own length, read from its movie header (the mvhd box), on the device's clock, to its
// end (its position, its completion). A web page's audio (a received voice message's) plays on it too
// when its play button is pressed, as the web view's media player plays it.
package device;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shadows MediaPlayer so that a local file's length comes from its MPEG-4 movie header.
 * doSetDataSource registers a MediaInfo with that duration before ShadowMediaPlayer's own setup
 * runs. A path that is not a file, or whose duration can't be parsed, is left to the shadow's
 * usual handling. start and invokeCompletionListener record the last-started player and whether it
 * finished, and shown reports that once and then clears the end flag. pageAudio and playPageAudio
 * find the first data: audio in a visible web view, write it to the cache under a name taken from
 * a hash of its bytes, and play it through this shadow.
 */
@Implements(MediaPlayer.class)
public class DeviceMediaPlayer extends ShadowMediaPlayer {

    /** The player last started, and whether its end is still to be printed, for the start to print. */
    private static DeviceMediaPlayer sStarted;
    private static boolean sEnded;

    @Override
    public void doSetDataSource(DataSource dataSource) {
        File file = new File((String) ReflectionHelpers.getField(dataSource, "dataSource"));
        int duration = file.isFile() ? duration(file) : -1;
        if (duration >= 0) addMediaInfo(dataSource, new MediaInfo(duration, 0));
        super.doSetDataSource(dataSource);
    }

    @Implementation
    protected void start() {
        super.start();
        sStarted = this;
        sEnded = false;
    }

    /** The position, never past the end (the clock may pass it before the completion is handled). */
    @Override
    public int getCurrentPositionRaw() {
        return getMediaInfo() == null ? super.getCurrentPositionRaw() : Math.min(super.getCurrentPositionRaw(), getDurationRaw());
    }

    @Override
    public void invokeCompletionListener() {
        sEnded = sStarted == this;
        super.invokeCompletionListener();
    }

    /** What the player last started plays now or has played to its end since the last call, null for nothing. */
    static String shown() {
        if (sStarted == null || !sStarted.isReallyPlaying() && !sEnded) return null;
        String name = new File((String) ReflectionHelpers.getField(sStarted.getDataSource(), "dataSource")).getName();
        String shown = sEnded ? String.format("media player: played %s to its end (%.1f s)", name, sStarted.getDurationRaw() / 1000.0)
                : String.format("media player: playing %s, %.1f s of %.1f s", name, sStarted.getCurrentPositionRaw() / 1000.0, sStarted.getDurationRaw() / 1000.0);
        sEnded = false;
        return shown;
    }

    /** The audio of the web page shown in the windows, for the start to print; null for none. */
    static String pageAudio(List<View> windows) {
        File audio = null;
        for (int i = 0; i < windows.size() && audio == null; i++) audio = audio(windows.get(i));
        return audio == null ? null : String.format("web page audio: %.1f s (audio:play plays it)", duration(audio) / 1000.0);
    }

    /** The play button of the shown web page's audio: the web view plays it with the device's media player. */
    static void playPageAudio(List<View> windows) {
        File audio = null;
        for (int i = 0; i < windows.size() && audio == null; i++) audio = audio(windows.get(i));
        if (audio == null) throw new IllegalStateException("no web page with audio is shown");
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(audio.getPath());
            player.prepare();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        player.start();
    }

    /** The first audio (with its data in its address) of a web page shown in the view, in a file of the app's cache as the web view buffers it; null for none. */
    private static File audio(View view) {
        if (!view.isShown()) return null;
        if (view instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL page = ((ShadowWebView) Shadow.extract(view)).getLastLoadDataWithBaseURL();
            Element audio = page == null || page.data == null ? null : Jsoup.parse(page.data).selectFirst("audio[src^=data:]");
            if (audio == null) return null;
            byte[] data = Base64.getMimeDecoder().decode(audio.attr("src").substring(audio.attr("src").indexOf(',') + 1));
            File file = new File(view.getContext().getCacheDir(), "audio-" + Integer.toHexString(Arrays.hashCode(data)) + ".m4a");
            try {
                if (!file.exists()) Files.write(file.toPath(), data);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return file;
        }
        File audio = null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount() && audio == null; i++) audio = audio(((ViewGroup) view).getChildAt(i));
        return audio;
    }

    /** The length of an MPEG-4 file in milliseconds, from the mvhd box in its moov box; -1 for none. */
    private static int duration(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long end = in.length();
            for (long at = 0; at + 8 <= end; ) {
                in.seek(at);
                long size = in.readInt() & 0xffffffffL;
                String type = new String(new byte[] {in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "ISO-8859-1");
                int header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = end - at;
                }
                if (type.equals("mvhd")) {
                    int version = in.readUnsignedByte();
                    in.skipBytes(version == 1 ? 19 : 11);
                    long timescale = in.readInt() & 0xffffffffL;
                    long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    return (int) (duration * 1000 / timescale);
                }
                if (size < header) return -1;
                if (type.equals("moov")) {
                    end = at + size;
                    at += header;
                } else {
                    at += size;
                }
            }
        } catch (IOException e) {
            return -1;
        }
        return -1;
    }
}
