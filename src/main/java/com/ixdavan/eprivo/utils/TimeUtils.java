/*
 * A single static helper choosing between two possibly null dates.
 */
package com.ixdavan.eprivo.utils;

import java.util.Date;

/**
 * Date helpers.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * Picks the later of two dates, or the earlier one when latest is false. A null date loses to
     * the other.
     */
    public static Date selectDate(Date current, Date candidate, boolean latest) {
        if (current == null) {
            return candidate;
        }
        if (candidate == null) {
            return current;
        }
        boolean candidateIsLater = candidate.after(current);
        // Equal dates are never "later", so a tie returns current when latest is true and
        // candidate when it is false.
        return candidateIsLater == latest ? candidate : current;
    }
}
