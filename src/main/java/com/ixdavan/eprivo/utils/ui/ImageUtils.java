/*
 * Renders a Drawable into a newly allocated ARGB_8888 bitmap of the requested size, stretching it
 * to fill the whole area. The drawable keeps the new bounds afterwards, which affects any view
 * that is still drawing it.
 */
package com.ixdavan.eprivo.utils.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Image helpers.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Draws the drawable into a new bitmap of the given size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
