/*
 * Binds the fragment's recycler, container and message views by id within a given root view, and
 * clears them on unbind. findRequiredViewAsType throws if an id is absent or has the wrong type,
 * so a layout missing any of the three views fails here.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.search;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class MessageResourcesInActivityListFragment_ViewBinding implements Unbinder {
    private MessageResourcesInActivityListFragment target;

    public MessageResourcesInActivityListFragment_ViewBinding(MessageResourcesInActivityListFragment target, View view) {
        this.target = target;

        target.mResources = Utils.findRequiredViewAsType(view, R.id.recycler, "field 'mResources'", RecyclerView.class);
        target.mContainer = Utils.findRequiredViewAsType(view, R.id.container, "field 'mContainer'", ConstraintLayout.class);
        target.mMessage = Utils.findRequiredViewAsType(view, R.id.tv_message, "field 'mMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        MessageResourcesInActivityListFragment target = this.target;
        // target is set to null by the first unbind, so a second call throws instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these references lets the old view hierarchy be freed while the fragment
        // instance lives on.
        target.mResources = null;
        target.mContainer = null;
        target.mMessage = null;
    }
}
