/*
 * Binds a BaseDialogFragment to its inflated view. The constructor looks up the button container,
 * the title, the content frame and three buttons by id, and stores them in the fragment's fields.
 * It also routes each button's clicks to the matching fragment handler. The three button views are
 * kept here so that unbind can detach their listeners later. unbind must run once, after binding,
 * and it clears both the fragment's fields and those listeners.
 */
package com.ixdavan.eprivo.ui.base;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class BaseDialogFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and a null value marks this binding as already released.
     */
    private BaseDialogFragment target;

    private View view7f09006d;
    private View view7f09006c;
    private View view7f09006b;

    @UiThread
    public BaseDialogFragment_ViewBinding(final BaseDialogFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the field, if the id is missing from the source view
        // or has the wrong type, so the layout must contain all six views.
        target.mButtonContainer = Utils.findRequiredViewAsType(source, R.id.ll_button_container, "field 'mButtonContainer'", LinearLayout.class);
        target.mDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mDialogTitle'", TextView.class);
        target.mCustomcontentLayout = Utils.findRequiredViewAsType(source, R.id.fl_custom_content, "field 'mCustomcontentLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_neutral_button, "field 'mNeutralButton' and method 'onNeutralButtonClicked'");
        target.mNeutralButton = Utils.castView(view, R.id.btn_neutral_button, "field 'mNeutralButton'", Button.class);
        view7f09006c = view;
        // DebouncingOnClickListener drops a click that comes too soon after a previous one, then
        // calls doClick, which forwards to the fragment's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNeutralButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_postive_button, "field 'mPositiveButton' and method 'onPositiveButtonClicked'");
        target.mPositiveButton = Utils.castView(view, R.id.btn_postive_button, "field 'mPositiveButton'", Button.class);
        view7f09006d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPositiveButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_negative_button, "field 'mNegativeButton' and method 'onNegativeButtonClicked'");
        target.mNegativeButton = Utils.castView(view, R.id.btn_negative_button, "field 'mNegativeButton'", Button.class);
        view7f09006b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNegativeButtonClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseDialogFragment target = this.target;
        // A second unbind throws here, because the target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mButtonContainer = null;
        target.mDialogTitle = null;
        target.mCustomcontentLayout = null;
        target.mNeutralButton = null;
        target.mPositiveButton = null;
        target.mNegativeButton = null;

        // Removing the listeners stops the button views from holding the anonymous listeners,
        // which reference the fragment.
        view7f09006c.setOnClickListener(null);
        view7f09006c = null;
        view7f09006d.setOnClickListener(null);
        view7f09006d = null;
        view7f09006b.setOnClickListener(null);
        view7f09006b = null;
    }
}
