/*
 * Parses a send format from its lowercase wire string; null, empty or unknown input defaults to
 * TEXT.
 */
package com.ixdavan.eprivo.model.message.enums;

import android.text.TextUtils;

public enum SendFormat {
    TEXT("text"),
    AUDIO("audio");

    public static SendFormat fromString(String sendFormat) {
        if (!TextUtils.isEmpty(sendFormat)) {
            for (SendFormat format : values()) {
                // The match is exact and case-sensitive, so "Audio" also falls back to TEXT.
                if (format.getFormat().equals(sendFormat)) {
                    return format;
                }
            }
        }

        return TEXT;
    }

    private String mFormat;

    SendFormat(String format) {
        mFormat = format;
    }

    public String getFormat() {
        return mFormat;
    }
}
