/*
 * Static bitwise helpers that test, add and clear bits in an int mask.
 */
package com.ixdavan.eprivo.utils;

/**
 * Bit flags kept in an int.
 */
public final class FlagUtils {

    private FlagUtils() {
    }

    public static boolean isFlagSet(int flags, int flag) {
        // Every bit of flag must be set, so a flag of 0 always tests true.
        return (flags & flag) == flag;
    }

    public static int setFlag(int flags, int flag) {
        return flags | flag;
    }

    public static int unsetFlag(int flags, int flag) {
        return flags & ~flag;
    }
}
