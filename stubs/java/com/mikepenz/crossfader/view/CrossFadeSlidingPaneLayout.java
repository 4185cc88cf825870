// Stand-in for crossfader's sliding pane (com.mikepenz.crossfader, not served): the panel and the
// content side by side; the panel's width and its two views' fading follow one offset.
package com.mikepenz.crossfader.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Unlike the library's pane, which extends SlidingPaneLayout and follows drags, this is a
 * FrameLayout whose offset changes only through slideTo.
 */
public class CrossFadeSlidingPaneLayout extends FrameLayout {

    private final FrameLayout mPanel;
    private final View mContent;
    private final View mFirst;
    private final int mFirstWidth;
    private final View mSecond;
    private final int mSecondWidth;
    private final boolean mOverlay;
    private float mOffset;
    private Drawable mShadow;

    public CrossFadeSlidingPaneLayout(Context context, View content, View first, int firstWidth,
            View second, int secondWidth, boolean overlay) {
        super(context);
        mContent = content;
        mFirst = first;
        mFirstWidth = firstWidth;
        mSecond = second;
        mSecondWidth = secondWidth;
        mOverlay = overlay;
        mPanel = new FrameLayout(context);
        mPanel.addView(first, new LayoutParams(firstWidth, LayoutParams.MATCH_PARENT));
        mPanel.addView(second, new LayoutParams(secondWidth, LayoutParams.MATCH_PARENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mPanel, new LayoutParams(secondWidth, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
        setOffset(0f);
    }

    public void setShadowResourceLeft(int resId) {
        mShadow = getContext().getDrawable(resId);
        invalidate();
    }

    public boolean isOpen() {
        return mOffset == 1f;
    }

    public void slideTo(float offset) {
        ValueAnimator animator = ValueAnimator.ofFloat(mOffset, offset);
        animator.addUpdateListener(a -> setOffset((float) a.getAnimatedValue()));
        animator.start();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        int width = Math.round(mSecondWidth + (mFirstWidth - mSecondWidth) * offset);
        mPanel.getLayoutParams().width = width;
        ((LayoutParams) mContent.getLayoutParams()).leftMargin = mOverlay ? mSecondWidth : width;
        mFirst.setAlpha(offset);
        mFirst.setVisibility(offset > 0f ? VISIBLE : INVISIBLE);
        mSecond.setAlpha(1f - offset);
        mSecond.setVisibility(offset < 1f ? VISIBLE : INVISIBLE);
        requestLayout();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShadow != null) {
            int edge = mPanel.getLayoutParams().width;
            mShadow.setBounds(edge, 0, edge + mShadow.getIntrinsicWidth(), getHeight());
            mShadow.draw(canvas);
        }
    }
}
