/*
 * A LinearLayout with only the inflation constructor, so it is declared in layout XML; the
 * conversation fragment binds it as its options panel.
 */
package com.ixdavan.eprivo.ui.message.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The panel that holds the message options of a conversation.
 */
public class MessageOptionsContainerView extends LinearLayout {

    public MessageOptionsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
