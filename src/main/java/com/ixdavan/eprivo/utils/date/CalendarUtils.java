/*
 * Millisecond-based day arithmetic.
 */
package com.ixdavan.eprivo.utils.date;

import java.util.concurrent.TimeUnit;

/**
 * Calendar arithmetic.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * Whole days from one time to another; negative when the second lies before the first.
     */
    public static long getDayCount(long from, long to) {
        // toDays truncates toward zero: 36 hours gives 1 and minus 36 hours gives -1; days are
        // fixed 24-hour spans.
        return TimeUnit.MILLISECONDS.toDays(to - from);
    }
}
