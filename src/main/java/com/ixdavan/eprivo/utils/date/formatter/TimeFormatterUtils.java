/*
 * Builds display strings for elapsed time: a zero-padded minutes:seconds duration, and relative
 * phrases measured against the current clock. The four relative getters differ only in the
 * smallest unit they report and in whether the phrase is abbreviated. All of them pass through
 * relative, which calls Android's DateUtils with System.currentTimeMillis() as "now".
 */
package com.ixdavan.eprivo.utils.date.formatter;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Locale;

/**
 * Relative times ("5 minutes ago") and durations for display.
 */
public final class TimeFormatterUtils {

    public enum TimeFormatter {
        NUMBER_OF_MILLISECONDS_IN_AN_HOUR(60L * 60 * 1000),
        NUMBER_OF_MILLISECONDS_IN_A_WEEK(7L * 24 * 60 * 60 * 1000);

        private final long mValue;

        TimeFormatter(long value) {
            mValue = value;
        }

        public long getValue() {
            return mValue;
        }
    }

    private TimeFormatterUtils() {
    }

    /**
     * Seconds as mm:ss, e.g. 65 gives "01:05".
     */
    public static String formatDurationMM_SS(long seconds) {
        // Minutes are not capped at 59, so 3725 seconds gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String getTimeAgo(Context context, long time) {
        return relative(time, DateUtils.MINUTE_IN_MILLIS, 0);
    }

    public static String getTimeAgoShort(Context context, long time) {
        return relative(time, DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
    }

    public static String getDateAgo(Context context, long time) {
        return relative(time, DateUtils.DAY_IN_MILLIS, 0);
    }

    public static String getSecondsAgo(Context context, long time) {
        return relative(time, DateUtils.SECOND_IN_MILLIS, 0);
    }

    /**
     * minResolution sets the smallest unit that is reported, so spans shorter than it are reported
     * in that unit rather than a smaller one.
     */
    private static String relative(long time, long minResolution, int flags) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), minResolution, flags).toString();
    }
}
