/*
 * Binds the content frame of a BaseFullScreeDialogFragment to its field and clears that field on
 * unbind. Binding throws if the view lacks that FrameLayout, and unbinding twice throws because
 * the first call nulls the target.
 */
package com.ixdavan.eprivo.ui.base;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class BaseFullScreeDialogFragment_ViewBinding implements Unbinder {
    private BaseFullScreeDialogFragment target;

    @UiThread
    public BaseFullScreeDialogFragment_ViewBinding(BaseFullScreeDialogFragment target, View source) {
        this.target = target;

        target.mCustomcontentLayout = Utils.findRequiredViewAsType(source, R.id.fl_custom_content, "field 'mCustomcontentLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseFullScreeDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCustomcontentLayout = null;
    }
}
