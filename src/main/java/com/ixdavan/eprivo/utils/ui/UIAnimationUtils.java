/*
 * Fades a view group in or out over 200 ms using its ViewPropertyAnimator. show starts from alpha
 * 0 and makes the view visible before animating. hide sets GONE only when the fade finishes.
 */
package com.ixdavan.eprivo.utils.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Fades views in and out.
 */
public final class UIAnimationUtils {

    private static final long DURATION = 200;

    private UIAnimationUtils() {
    }

    public static void show(ViewGroup view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(DURATION).setListener(null);
    }

    public static void hide(ViewGroup view) {
        view.animate().alpha(0f).setDuration(DURATION).withEndAction(() -> view.setVisibility(View.GONE));
    }
}
