/*
 * Fills the fragment's fast-scroll list and info text fields from its inflated layout, and nulls
 * them on unbind, which throws if the binding was already cleared.
 */
package com.ixdavan.eprivo.ui.contacts;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class PrivacyCircleMembersListFragment_ViewBinding implements Unbinder {
    private PrivacyCircleMembersListFragment target;

    @UiThread
    public PrivacyCircleMembersListFragment_ViewBinding(PrivacyCircleMembersListFragment target, View source) {
        this.target = target;

        // Both ids must exist in the layout with these exact view types; otherwise construction
        // fails with the field name in the error.
        target.mFastScrollRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mFastScrollRecyclerView'", FastScrollRecyclerView.class);
        target.mMessageInfo = Utils.findRequiredViewAsType(source, R.id.tv_message_info, "field 'mMessageInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivacyCircleMembersListFragment target = this.target;
        // Nulling target first means any later unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFastScrollRecyclerView = null;
        target.mMessageInfo = null;
    }
}
