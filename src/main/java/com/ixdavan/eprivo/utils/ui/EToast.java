/*
 * Every show method ends in the private show helper, which creates a Handler on the main looper on
 * each call and posts the toast to it. The dev-mode check runs on the caller's thread at call
 * time, before anything is posted. Warning and error take the same path with LENGTH_LONG, so they
 * look identical. debug only builds the Toast and returns it without posting.
 */
package com.ixdavan.eprivo.utils.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixdavan.eprivo.EprivoApplication;

/**
 * Toasts by level: debug, info, warning and error. The show methods may be called from any thread:
 * the toast is shown from the main thread. Debug and info toasts show only in developer mode.
 */
public final class EToast {

    private EToast() {
    }

    /**
     * A debug toast, for the caller to show.
     */
    public static Toast debug(Context context, String message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static void showD(Context context, String message) {
        showD(context, message, Toast.LENGTH_SHORT);
    }

    public static void showD(Context context, String message, int duration) {
        if (EprivoApplication.isDevModeEnabled()) {
            show(context, message, duration);
        }
    }

    public static void showI(Context context, String message) {
        showI(context, message, Toast.LENGTH_SHORT);
    }

    public static void showI(Context context, String message, int duration) {
        if (EprivoApplication.isDevModeEnabled()) {
            show(context, message, duration);
        }
    }

    public static void showW(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    public static void showE(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String message, int duration) {
        // The lambda captures context, so the context is held until the main thread runs the
        // posted task.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, duration).show());
    }
}
