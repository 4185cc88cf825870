// Stand-in for crossfader (com.mikepenz.crossfader, not served): puts a side panel beside the
// content; the panel widens from its second (narrow) view to its first (wide) one, fading between
// them.
package com.mikepenz.crossfader;

import android.view.View;
import android.view.ViewGroup;

import com.mikepenz.crossfader.view.CrossFadeSlidingPaneLayout;

public class Crossfader<T extends CrossFadeSlidingPaneLayout> {

    private View mContent;
    private View mFirst;
    private int mFirstWidth;
    private View mSecond;
    private int mSecondWidth;
    private boolean mGmailStyleSwiping;
    private T mCrossFadeSlidingPaneLayout;

    public Crossfader<T> withContent(View content) {
        mContent = content;
        return this;
    }

    public Crossfader<T> withFirst(View first, int width) {
        mFirst = first;
        mFirstWidth = width;
        return this;
    }

    public Crossfader<T> withSecond(View second, int width) {
        mSecond = second;
        mSecondWidth = width;
        return this;
    }

    /** The wide panel opens over the content, as in Gmail, instead of pushing it aside. */
    public Crossfader<T> withGmailStyleSwiping() {
        mGmailStyleSwiping = true;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Crossfader<T> build() {
        ViewGroup parent = (ViewGroup) mContent.getParent();
        int index = parent.indexOfChild(mContent);
        ViewGroup.LayoutParams params = mContent.getLayoutParams();
        parent.removeView(mContent);
        mCrossFadeSlidingPaneLayout = (T) new CrossFadeSlidingPaneLayout(parent.getContext(), mContent,
                mFirst, mFirstWidth, mSecond, mSecondWidth, mGmailStyleSwiping);
        parent.addView(mCrossFadeSlidingPaneLayout, index, params);
        return this;
    }

    public T getCrossFadeSlidingPaneLayout() {
        return mCrossFadeSlidingPaneLayout;
    }

    /** Opens the wide panel, or closes it when it is open. */
    public void crossFade() {
        mCrossFadeSlidingPaneLayout.slideTo(isCrossFaded() ? 0f : 1f);
    }

    public boolean isCrossFaded() {
        return mCrossFadeSlidingPaneLayout.isOpen();
    }
}
