/*
 * Wraps the debug drawer's ButtonAction so that its label and click handler can be swapped later.
 * The superclass is given a ListenerHolder that forwards clicks to whatever listener is stored at
 * that moment. getView keeps the TextView it built, so that updateUI can write the stored name
 * into it. setName alone changes nothing on screen until updateUI runs.
 */
package com.ixdavan.eprivo.utils.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.palaima.debugdrawer.actions.ButtonAction;

/**
 * A debug drawer button whose label and click action can change after it is built.
 */
public class ButtonActionUpdatable extends ButtonAction {

    private final ListenerHolder mListenerHolder;
    private String mName;
    private TextView mButton;

    public ButtonActionUpdatable(String name) {
        this(name, new ListenerHolder());
    }

    /**
     * The same ListenerHolder instance is passed to super and kept in a field, which is possible
     * only by creating it in the public constructor and handing it through this call.
     */
    private ButtonActionUpdatable(String name, ListenerHolder listenerHolder) {
        super(name, listenerHolder);
        mListenerHolder = listenerHolder;
        mName = name;
    }

    @Override
    public View getView(LayoutInflater inflater, FrameLayout parent) {
        View view = super.getView(inflater, parent);
        if (view instanceof TextView) {
            mButton = (TextView) view;
        }
        return view;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setListener(Listener listener) {
        mListenerHolder.mListener = listener;
    }

    /**
     * Shows the current name on the button.
     */
    public void updateUI() {
        if (mButton != null) {
            mButton.setText(mName);
        }
    }

    private static class ListenerHolder implements Listener {

        private Listener mListener;

        @Override
        public void onClick() {
            // Clicks that arrive before setListener is called do nothing.
            if (mListener != null) {
                mListener.onClick();
            }
        }
    }
}
