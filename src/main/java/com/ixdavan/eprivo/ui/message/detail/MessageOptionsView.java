/*
 * A LinearLayout with only the two-argument constructor, so layouts can inflate it but code must
 * pass an AttributeSet.
 */
package com.ixdavan.eprivo.ui.message.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One row of the message options panel.
 */
public class MessageOptionsView extends LinearLayout {

    public MessageOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
