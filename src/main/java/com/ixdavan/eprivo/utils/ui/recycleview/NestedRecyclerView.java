/*
 * A RecyclerView that turns off its own nested scrolling, so an enclosing scroll container handles
 * the gestures. While it is constructed, it asks the application's component to inject its
 * EprivoCache field.
 */
package com.ixdavan.eprivo.utils.ui.recycleview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import javax.inject.Inject;

/**
 * A list placed inside another scrolling view: it leaves the scrolling to its parent.
 */
public class NestedRecyclerView extends RecyclerView {

    @Inject
    EprivoCache mEprivoCache;

    public NestedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        EprivoApplication.component().inject(this);
        setNestedScrollingEnabled(false);
    }
}
