/*
 * Parses a send mode by exact constant name, defaulting to PRIVATE for null, empty or unrecognized
 * input.
 */
package com.ixdavan.eprivo.model.message.enums;

import android.text.TextUtils;

public enum SendMode {
    PRIVATE,
    NOT_PRIVATE;

    public static SendMode fromString(String sendMode) {
        if (!TextUtils.isEmpty(sendMode)) {
            for (SendMode mode : values()){
                if (mode.name().equals(sendMode)){
                    return mode;
                }
            }
        }

        return PRIVATE;
    }

}
