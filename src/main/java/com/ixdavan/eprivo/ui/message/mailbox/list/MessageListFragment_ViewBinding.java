/*
 * Connects MessageListFragment to its layout with ButterKnife, on top of
 * BaseListItemFragment_ViewBinding. The super call binds the base fields first. This class then
 * fills five view fields and wires three views: a click and a long click on compose, a click on
 * the lock icon, and a long click on the filter view. unbind clears this class's fields and
 * listeners first and calls the base unbind last.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.message.BaseListItemFragment_ViewBinding;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.tabs.TabLayout;

public class MessageListFragment_ViewBinding extends BaseListItemFragment_ViewBinding {
    private MessageListFragment target;

    /**
     * The wired views are kept only so that unbind can detach their listeners.
     */
    private View icComposeView;
    private View icLockView;
    private View cbMessageFilterView;

    public MessageListFragment_ViewBinding(MessageListFragment target, View source) {
        // The base binding runs first, so base-class fields exist before the subclass fields are
        // looked up in the same source view.
        super(target, source);
        this.target = target;

        target.mToggleButtonLayout = Utils.findRequiredViewAsType(source, R.id.toggle_button_layout, "field 'mToggleButtonLayout'", TabLayout.class);
        target.mMessageList = Utils.findRequiredViewAsType(source, R.id.rv_mail_list, "field 'mMessageList'", RecyclerView.class);
        target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_list_empty, "field 'mEmptyText'", TextView.class);
        target.mLoadMoreMessages = Utils.findRequiredViewAsType(source, R.id.tv_load_more_messages, "field 'mLoadMoreMessages'", Button.class);
        target.mMessageLoader = Utils.findRequiredViewAsType(source, R.id.skv_loader, "field 'mMessageLoader'", SpinKitView.class);

        // One view carries two handlers. The boolean that onHiddenDevOptionclicked returns tells
        // Android whether the long press was consumed; when it returns true, no click is delivered
        // on release.
        View view = Utils.findRequiredView(source, R.id.ic_compose, "method 'onComposeClicked' and method 'onHiddenDevOptionclicked'");
        icComposeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onComposeClicked();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onHiddenDevOptionclicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.ic_lock, "method 'onInfoClicked'");
        icLockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInfoClicked();
            }
        });

        // Only a long-click listener is attached here, so a plain tap on this view is not handled
        // by this binder.
        view = Utils.findRequiredView(source, R.id.cb_message_filter, "method 'onLongClickMailboxInfo'");
        cbMessageFilterView = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClickMailboxInfo(v);
            }
        });
    }

    @Override
    public void unbind() {
        MessageListFragment target = this.target;
        // A second unbind throws here, before the base unbind is reached.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToggleButtonLayout = null;
        target.mMessageList = null;
        target.mEmptyText = null;
        target.mLoadMoreMessages = null;
        target.mMessageLoader = null;

        // Both listeners on the compose view are removed, matching the two attached in the
        // constructor.
        icComposeView.setOnClickListener(null);
        icComposeView.setOnLongClickListener(null);
        icComposeView = null;

        icLockView.setOnClickListener(null);
        icLockView = null;

        cbMessageFilterView.setOnLongClickListener(null);
        cbMessageFilterView = null;

        // The base bindings are cleared last, the reverse of the order used in the constructor.
        super.unbind();
    }
}
