/*
 * Connects MessageFilterBottomsheetDialogFragment to its inflated sheet with ButterKnife. The
 * constructor fills four view fields and attaches debouncing click listeners that call
 * onMarkUndread and onFlag. unbind reverses all of this. Each findRequired lookup throws if the id
 * is missing or has the wrong type, and puts the quoted description in the message.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class MessageFilterBottomsheetDialogFragment_ViewBinding implements Unbinder {
    private MessageFilterBottomsheetDialogFragment target;

    /**
     * Row views are kept so that unbind can remove their listeners.
     */
    private View llMarkUnreadView;
    private View llFlagView;

    public MessageFilterBottomsheetDialogFragment_ViewBinding(MessageFilterBottomsheetDialogFragment target, View source) {
        this.target = target;

        target.mFlaggedTV = Utils.findRequiredViewAsType(source, R.id.tv_flagged, "field 'mFlaggedTV'", TextView.class);
        target.mUnread = Utils.findRequiredViewAsType(source, R.id.tv_unread, "field 'mUnread'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mContainer'", LinearLayout.class);
        llMarkUnreadView = Utils.findRequiredView(source, R.id.ll_mark_unread, "method 'onMarkUndread'");
        // The debouncing listener ignores rapid repeat taps, so one burst of taps cannot run
        // notifyAndDismiss twice.
        llMarkUnreadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMarkUndread();
            }
        });
        llFlagView = Utils.findRequiredView(source, R.id.ll_flag, "method 'onFlag'");
        llFlagView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onFlag();
            }
        });
    }

    @Override
    public void unbind() {
        MessageFilterBottomsheetDialogFragment target = this.target;
        // Unbinding is allowed only once; a second call throws here before anything else is
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The target is cleared first, so any later call to unbind fails at the check above.
        this.target = null;

        target.mFlaggedTV = null;
        target.mUnread = null;
        target.mTitle = null;
        target.mContainer = null;

        llMarkUnreadView.setOnClickListener(null);
        llMarkUnreadView = null;
        llFlagView.setOnClickListener(null);
        llFlagView = null;
    }
}
