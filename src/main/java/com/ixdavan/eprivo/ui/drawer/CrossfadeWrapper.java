/*
 * Adapts a Crossfader to MaterialDrawer's ICrossfader interface by forwarding both calls to it, so
 * the drawer can toggle the crossfade and query its state.
 */
package com.ixdavan.eprivo.ui.drawer;

import com.mikepenz.crossfader.Crossfader;
import com.mikepenz.materialdrawer.interfaces.ICrossfader;

/**
 * Lets the mini drawer open and close the tablet crossfader.
 */
public class CrossfadeWrapper implements ICrossfader {
    private Crossfader mCrossfader;

    public CrossfadeWrapper(Crossfader crossfader) {
        mCrossfader = crossfader;
    }

    @Override
    public void crossfade() {
        mCrossfader.crossFade();
    }

    @Override
    public boolean isCrossfaded() {
        return mCrossfader.isCrossFaded();
    }
}
