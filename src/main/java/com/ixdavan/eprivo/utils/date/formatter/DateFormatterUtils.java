/*
 * Turns millisecond timestamps and Date objects into text using the fixed patterns held by the
 * DateFormatter enum. The long overload wraps its value in a Date and delegates to the Date
 * overload. That overload builds a new SimpleDateFormat in the device's default locale on every
 * call, so no formatter instance is shared between callers or threads.
 */
package com.ixdavan.eprivo.utils.date.formatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates with the patterns the screens and headers use.
 */
public final class DateFormatterUtils {

    public enum DateFormatter {
        DD_MMM_YYYY("dd MMM yyyy"),
        EEE_MM_DD__YYYY_H_MM_AA_Z("EEE, MMM dd, yyyy h:mm aa z"),
        H_MM_AA("h:mm aa"),
        HH_MM_SS_file("HH-mm-ss"),
        MMM_DD_YYYY("MMM dd, yyyy"),
        MM_DD_YYYY("MM/dd/yyyy"),
        MM_DD__YYYY_H_MM_AA("MMM dd, yyyy h:mm aa"),
        YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss"),
        YYYY_MM_DD_HH_MM_SS_SSSS("yyyy-MM-dd HH:mm:ss.SSSS");

        private final String mPattern;

        DateFormatter(String pattern) {
            mPattern = pattern;
        }

        public String getPattern() {
            return mPattern;
        }
    }

    private DateFormatterUtils() {
    }

    /**
     * The value is milliseconds since the epoch, as java.util.Date expects; 0 formats the epoch
     * instant, not an empty string.
     */
    public static String format(long time, DateFormatter formatter) {
        return format(new Date(time), formatter);
    }

    /**
     * A null date gives "".
     */
    public static String format(Date date, DateFormatter formatter) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(formatter.getPattern(), Locale.getDefault()).format(date);
    }

    public static String formatReciveDate(Date date) {
        return format(date, DateFormatter.MM_DD__YYYY_H_MM_AA);
    }
}
