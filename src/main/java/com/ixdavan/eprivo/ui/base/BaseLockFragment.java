/*
 * Abstract fragment base with a locked flag changed only through its setter, a message-change
 * callback subclasses must implement, and a share hook that does nothing by default.
 */
package com.ixdavan.eprivo.ui.base;

import android.content.Intent;

public abstract class BaseLockFragment extends BaseRealmFragment {

    private static final String TAG = "BaseLockFragment";

    private boolean mIsLocked;

    public boolean isLocked() {
        return mIsLocked;
    }

    public void setLocked(boolean locked) {
        this.mIsLocked = locked;
    }

    public abstract void onMessageChanged(final String message);

    public void onShareClicked(final String subject, final String body, final String shareTitle, final Intent shareIntent) {

    }
}
