package com.ixdavan.eprivo.utils.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts by level: debug, info, warning and error.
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
        debug(context, message, duration).show();
    }

    public static void showI(Context context, String message) {
        showI(context, message, Toast.LENGTH_SHORT);
    }

    public static void showI(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void showW(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showE(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
