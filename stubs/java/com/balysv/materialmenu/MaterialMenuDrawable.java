// Stand-in for MaterialMenuDrawable (com.balysv.materialmenu, not served): the action bar's home
// icon, drawn as three bars (burger) or as a back arrow.
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class MaterialMenuDrawable extends Drawable {

    /**
     * The library's IconState also has X and CHECK.
     */
    public enum IconState {
        BURGER, ARROW
    }

    public enum Stroke {
        /**
         * The library also has REGULAR and EXTRA_THICK strokes.
         */
        THIN(2);

        private final int dp;

        Stroke(int dp) {
            this.dp = dp;
        }
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSize;
    private IconState mIconState = IconState.BURGER;

    public MaterialMenuDrawable(Context context, int color, Stroke stroke) {
        float density = context.getResources().getDisplayMetrics().density;
        mSize = Math.round(24 * density);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke.dp * density);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
    }

    /**
     * The icon changes at once; the library also offers animateIconState to animate the change.
     */
    public void setIconState(IconState iconState) {
        mIconState = iconState;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float unit = Math.min(b.width(), b.height()) / 24f;
        float left = b.exactCenterX() - 8 * unit;
        float right = b.exactCenterX() + 8 * unit;
        float y = b.exactCenterY();
        if (mIconState == IconState.ARROW) {
            canvas.drawLine(left, y, right, y, mPaint);
            canvas.drawLine(left, y, left + 7 * unit, y - 7 * unit, mPaint);
            canvas.drawLine(left, y, left + 7 * unit, y + 7 * unit, mPaint);
        } else {
            for (int i = -1; i <= 1; i++) {
                canvas.drawLine(left, y + 6 * unit * i, right, y + 6 * unit * i, mPaint);
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
