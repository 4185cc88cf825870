/*
 * Binds the fragment's RecyclerView to mActivityCircleList on construction and nulls it in unbind;
 * it has no base binding to chain to, and a second unbind throws.
 */
package com.ixdavan.eprivo.ui.message.share;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class ShareInActivityListFragment_ViewBinding implements Unbinder {

    private ShareInActivityListFragment target;

    public ShareInActivityListFragment_ViewBinding(ShareInActivityListFragment target, View source) {

        this.target = target;

        // Fails at bind time if rv_logs is missing or is not a RecyclerView.
        target.mActivityCircleList = Utils.findRequiredViewAsType(source, R.id.rv_logs, "field 'mActivityCircleList'", RecyclerView.class);

    }

    @Override
    public void unbind() {
        ShareInActivityListFragment target = this.target;

        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActivityCircleList = null;

    }
}
