// Stand-in for CircularProgressBar (com.budiyev.android.circularprogressbar, not served): a ring
// that fills with the progress, or a turning arc while the progress is indeterminate.
package com.budiyev.android.circularprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressBar extends View {

    private static final long TURN = 1200;

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mForegroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mMaximum = 100f;
    private float mProgress;
    private boolean mIndeterminate;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library's own XML attributes (colours, stroke widths, maximum, progress) are not
        // read here; the colour always comes from the theme's colorAccent.
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        int color = a.getColor(0, 0xff808080);
        a.recycle();
        float stroke = 3 * getResources().getDisplayMetrics().density;
        mForegroundPaint.setColor(color);
        mBackgroundPaint.setColor(color);
        mBackgroundPaint.setAlpha(0x40);
        for (Paint paint : new Paint[] {mForegroundPaint, mBackgroundPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    public void setMaximum(float maximum) {
        mMaximum = maximum;
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public void setIndeterminate(boolean indeterminate) {
        mIndeterminate = indeterminate;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mForegroundPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        mOval.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawOval(mOval, mBackgroundPaint);
        if (mIndeterminate) {
            float start = 360f * (SystemClock.uptimeMillis() % TURN) / TURN - 90f;
            canvas.drawArc(mOval, start, 90f, false, mForegroundPaint);
            postInvalidateOnAnimation();
        } else if (mMaximum > 0) {
            float sweep = 360f * Math.max(0f, Math.min(mProgress / mMaximum, 1f));
            canvas.drawArc(mOval, -90f, sweep, false, mForegroundPaint);
        }
    }
}
