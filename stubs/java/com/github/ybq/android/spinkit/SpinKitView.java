// Stand-in for SpinKit's SpinKitView (com.github.ybq.android.spinkit, not served): a loading
// indicator of three dots that grow and shrink in turn, in the theme's accent colour.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        // This stub never reads the view's SpinKit_Style or SpinKit_Color attributes and always
        // draws three bouncing dots in the theme's colorAccent, unlike SpinKit, which takes the
        // style and colour from those attributes.
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        int color = a.getColor(0, 0xff808080);
        a.recycle();
        setIndeterminate(true);
        setIndeterminateDrawable(new ThreeBounce(color));
    }

    private static class ThreeBounce extends Drawable implements Animatable {

        private static final long CYCLE = 1400;

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean mRunning;

        ThreeBounce(int color) {
            mPaint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float radius = Math.min(bounds.width() / 6f, bounds.height() / 2f);
            float time = (SystemClock.uptimeMillis() % CYCLE) / (float) CYCLE;
            for (int i = 0; i < 3; i++) {
                // each dot lags the one before by a sixth of the cycle
                float phase = (time - i / 6f + 1f) % 1f;
                float scale = phase < 0.5f ? phase * 2f : (1f - phase) * 2f;
                canvas.drawCircle(bounds.left + radius * (2 * i + 1), bounds.exactCenterY(), radius * scale, mPaint);
            }
            if (mRunning) {
                invalidateSelf();
            }
        }

        @Override
        public void start() {
            mRunning = true;
            invalidateSelf();
        }

        @Override
        public void stop() {
            mRunning = false;
        }

        @Override
        public boolean isRunning() {
            return mRunning;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
