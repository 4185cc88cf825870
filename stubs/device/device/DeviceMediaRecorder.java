// The device's microphone in place of Robolectric's, whose recorder writes nothing: it records
// silence for as long as the app records (by the device's clock) and, when the app stops it, writes
// the recording into the app's output file as an MPEG-4 file with AAC (LC, mono, at the app's
// sampling rate): an .m4a whose header gives its real length, as a phone's recorder writes it.
package device;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class DeviceMediaRecorder extends ShadowMediaRecorder {

    /** AAC's sampling rates by their index in the audio configuration. */
    private static final List<Integer> RATES = Arrays.asList(96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350);
    /** One AAC frame (1024 samples) of silence for one channel: a single channel element with no spectral bands, then the end. */
    private static final byte[] SILENT_FRAME = {0x01, 0x40, 0x20, 0x07};

    /** The recorder recording now, and what the microphone last recorded, for the start to print. */
    private static DeviceMediaRecorder sRecording;
    private static String sRecorded;

    private long mStarted;

    @Implementation
    protected void start() {
        super.start();
        mStarted = SystemClock.uptimeMillis();
        sRecording = this;
    }

    @Implementation
    protected void stop() {
        super.stop();
        if (sRecording == this) sRecording = null;
        long millis = SystemClock.uptimeMillis() - mStarted;
        int rate = getAudioSamplingRate() > 0 ? getAudioSamplingRate() : 8000;
        // A stop right after start gives zero frames here and still writes a file, whereas a
        // device's recorder throws a RuntimeException from stop when it has received no audio
        // data.
        int frames = (int) ((millis * rate + 1023999) / 1024000);
        try (FileOutputStream out = getOutputPath() != null ? new FileOutputStream(getOutputPath()) : new FileOutputStream(getOutputFileDescriptor())) {
            // The file is written only at stop and is always MPEG-4 with silent AAC, whatever
            // output format, encoder, channels or bit rate the app set; a device's recorder
            // encodes what the microphone hears, in the format and encoder the app chose.
            out.write(m4a(rate, frames));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        sRecorded = String.format("microphone: recorded %.1f s into %s (MPEG-4, AAC %d Hz)", millis / 1000.0, getOutputPath(), rate);
    }

    @Implementation
    protected void release() {
        super.release();
        if (sRecording == this) sRecording = null;
    }

    /** What the microphone does now or has recorded since the last call, null for nothing. */
    static String shown() {
        String shown = sRecorded;
        sRecorded = null;
        if (sRecording != null) {
            shown = String.format("microphone: recording into %s, %.1f s so far", sRecording.getOutputPath(),
                    (SystemClock.uptimeMillis() - sRecording.mStarted) / 1000.0);
        }
        return shown;
    }

    /** An MPEG-4 audio file (ftyp, mdat, moov) of frames of silent AAC at the rate. */
    private static byte[] m4a(int rate, int frames) {
        byte[] samples = new byte[frames * SILENT_FRAME.length];
        for (int i = 0; i < frames; i++) System.arraycopy(SILENT_FRAME, 0, samples, i * SILENT_FRAME.length, SILENT_FRAME.length);
        byte[] ftyp = box("ftyp", text("M4A "), ints(0), text("isomM4A mp42"));
        int millis = (int) (frames * 1024000L / rate);
        int config = 2 << 11 | RATES.indexOf(rate) << 7 | 1 << 3;
        byte[] esds = {0x03, 25, 0, 1, 0, 0x04, 17, 0x40, 0x15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0x05, 2, (byte) (config >> 8), (byte) config, 0x06, 1, 2};
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        byte[] moov = box("moov",
                box("mvhd", ints(0, 0, 0, 1000, millis, 0x10000, 0x1000000, 0, 0), ints(matrix), ints(0, 0, 0, 0, 0, 0, 2)),
                box("trak",
                        box("tkhd", ints(7, 0, 0, 1, 0, millis, 0, 0, 0, 0x1000000), ints(matrix), ints(0, 0)),
                        box("mdia",
                                box("mdhd", ints(0, 0, 0, rate, frames * 1024, 0x55c40000)),
                                box("hdlr", ints(0, 0), text("soun"), ints(0, 0, 0), text("SoundHandler\0")),
                                box("minf",
                                        box("smhd", ints(0, 0)),
                                        box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))),
                                        box("stbl",
                                                box("stsd", ints(0, 1), box("mp4a", ints(0, 1, 0, 0, 0x10010, 0, rate << 16), box("esds", ints(0), esds))),
                                                box("stts", ints(0, 1, frames, 1024)),
                                                box("stsc", ints(0, 1, 1, frames, 1)),
                                                box("stsz", ints(0, SILENT_FRAME.length, frames)),
                                                box("stco", ints(0, 1, ftyp.length + 8)))))));
        return concat(ftyp, box("mdat", samples), moov);
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = concat(parts);
        return concat(ints(8 + body.length), text(type), body);
    }

    private static byte[] ints(int... values) {
        byte[] bytes = new byte[values.length * 4];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (values[i / 4] >> (24 - i % 4 * 8));
        return bytes;
    }

    private static byte[] text(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }
}
