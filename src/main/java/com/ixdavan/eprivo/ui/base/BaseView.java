/*
 * Registers a view that is also ComponentCallbacks with its context for as long as it is attached;
 * other views gain only the cast to BaseActivity.
 */
package com.ixdavan.eprivo.ui.base;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base of the views that are built in code for a BaseActivity. A view that implements
 * ComponentCallbacks is told of memory pressure while it is attached.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class BaseView extends FrameLayout {

    public BaseView(Context context) {
        super(context);
    }

    public BaseActivity getBaseActivity() {
        // The cast throws ClassCastException unless the view's context is a BaseActivity itself.
        return (BaseActivity) getContext();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this instanceof ComponentCallbacks) {
            getContext().registerComponentCallbacks((ComponentCallbacks) this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before the superclass detaches mirrors the attach order, so each
        // registration is matched by exactly one unregister.
        if (this instanceof ComponentCallbacks) {
            getContext().unregisterComponentCallbacks((ComponentCallbacks) this);
        }
        super.onDetachedFromWindow();
    }
}
