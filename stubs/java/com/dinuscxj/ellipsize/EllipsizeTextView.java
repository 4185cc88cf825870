// Stand-in for EllipsizeTextView (com.dinuscxj.ellipsize, not served): a text view that, when its
// text does not fit, cuts the middle and keeps the end (a file name keeps its extension).
package com.dinuscxj.ellipsize;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EllipsizeTextView extends AppCompatTextView {

    private CharSequence mFullText;
    private CharSequence mEllipsizeText = "\u2026";
    private int mEllipsizeIndex;
    private boolean mShortening;

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @param ellipsizeIndex how many characters of the end stay after the ellipsis */
    public void setEllipsizeText(CharSequence ellipsizeText, int ellipsizeIndex) {
        mEllipsizeText = ellipsizeText;
        mEllipsizeIndex = ellipsizeIndex;
        requestLayout();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!mShortening) {
            mFullText = text;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLines = getMaxLines();
        int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (mFullText != null && maxLines > 0 && maxLines < Integer.MAX_VALUE
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0) {
            String shown = shorten(mFullText.toString(), (float) width * maxLines);
            if (!shown.contentEquals(getText())) {
                mShortening = true;
                setText(shown);
                mShortening = false;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private String shorten(String text, float room) {
        TextPaint paint = getPaint();
        if (paint.measureText(text) <= room) {
            return text;
        }
        int tailStart = Math.max(text.length() - mEllipsizeIndex, 0);
        String tail = mEllipsizeText + text.substring(tailStart);
        float tailWidth = paint.measureText(tail);
        int end = tailStart;
        while (end > 0 && paint.measureText(text, 0, end) + tailWidth > room) {
            end--;
        }
        return text.substring(0, end) + tail;
    }
}
