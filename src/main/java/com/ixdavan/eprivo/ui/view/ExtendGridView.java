/*
 * A GridView that measures itself as tall as all its rows, so it can sit inside a scrolling
 * parent.
 */
package com.ixdavan.eprivo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that is as tall as all its rows, for use inside a scrolling parent.
 */
public class ExtendGridView extends GridView {

    public ExtendGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height the parent offers is replaced by an AT_MOST bound that no real grid reaches,
        // so all rows get measured. The top two bits of a measure spec hold the mode and the size
        // must fit in the other 30; shifting twice gives 536870911, which fits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
