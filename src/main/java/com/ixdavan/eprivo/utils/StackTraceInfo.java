/*
 * Reads the current thread's stack to name the class or method that called the asking method.
 */
package com.ixdavan.eprivo.utils;

/**
 * Names the caller of the method that asks.
 */
public final class StackTraceInfo {

    /**
     * Frames above the method that asks: 0 is getStackTrace, 1 this class, 2 the asking method.
     */
    private static final int INVOKING_FRAME = 3;

    private StackTraceInfo() {
    }

    public static String getInvokingClassName() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // The fixed index assumes a direct call from the asking method; calling through another
        // helper shifts it by one, and a shallower stack gives "".
        return trace.length > INVOKING_FRAME ? trace[INVOKING_FRAME].getClassName() : "";
    }

    public static String getInvokingMethodName() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        return trace.length > INVOKING_FRAME ? trace[INVOKING_FRAME].getMethodName() : "";
    }
}
