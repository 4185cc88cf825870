/*
 * Configures Timber from build flags and the debug settings. replant can be called again after the
 * settings change: it uproots every tree first, so trees are never planted twice. FileTree writes
 * each call straight to disk, opening the file in append mode for every line, with no buffering or
 * background thread.
 */
package com.ixdavan.eprivo.business.utils.logging;

import android.content.Context;
import android.util.Log;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.BuildConfig;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.utils.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * Plants the Timber trees the settings ask for: logcat in debuggable builds and developer mode,
 * and a daily file in the logs folder when file logging is on.
 */
public final class TimberPlanter {

    private TimberPlanter() {
    }

    public static void replant(Context context) {
        Timber.uprootAll();
        if (BuildConfig.DEBUGGABLE || AppConstant.DEVELOPER_MODE) {
            Timber.plant(new Timber.DebugTree());
        }
        if (EprivoPreferences.getInstance().getDebugSettings().isFileLogginEnabled()) {
            Timber.plant(new FileTree(FileUtils.getLogsFolder(context)));
        }
    }

    /**
     * Appends each log line to the day's file in the folder.
     */
    private static class FileTree extends Timber.DebugTree {

        /**
         * Indexed by Android priority. Log.VERBOSE is 2, so the first two characters only fill the
         * lower indexes, and Log.WARN (5) gives 'W'.
         */
        private static final String LEVELS = "??VDIWEA";

        private final File mFolder;

        FileTree(File folder) {
            mFolder = folder;
        }

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            Date now = new Date();
            // The file name is worked out for every line, so logging moves to a new file after
            // midnight with no timer. The formatters are created per call because SimpleDateFormat
            // is not thread-safe.
            File file = new File(mFolder, "eprivo_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
            String line = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " "
                    + LEVELS.charAt(Math.min(priority, Log.ASSERT)) + "/" + tag + ": " + message + "\n";
            // Locking on the class keeps lines from concurrent threads and from separate tree
            // instances from interleaving in the file.
            synchronized (FileTree.class) {
                try (Writer writer = new FileWriter(file, true)) {
                    writer.write(line);
                } catch (IOException ignored) {
                    // a log line that cannot be written is dropped
                }
            }
        }
    }
}
