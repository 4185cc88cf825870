/*
 * Binds the composer-share fragment's summary text view and routes debounced taps on the
 * open-composer button to onOpenComposer. unbind nulls the field and removes the click listener
 * from the kept button view. Calling it twice throws, because the target reference is cleared on
 * the first call.
 */
package com.ixdavan.eprivo.ui.message.share;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class ShareInComposerFragment_ViewBinding implements Unbinder {

    private ShareInComposerFragment target;

    /**
     * The open-composer button, kept only so that unbind can remove its listener; it is not
     * assigned to any fragment field.
     */
    private View view;

    public ShareInComposerFragment_ViewBinding(ShareInComposerFragment target, View source) {

        this.target = target;

        target.mSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mSummary'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_open_composer, "method 'onOpenComposer'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenComposer();
            }
        });

    }

    @Override
    public void unbind() {
        ShareInComposerFragment target = this.target;

        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSummary = null;

        view.setOnClickListener(null);
        view = null;

    }
}
