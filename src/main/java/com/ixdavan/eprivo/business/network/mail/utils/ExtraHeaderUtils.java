/*
 * Small string helpers for header values: one removes every space and newline (empty result for
 * null or empty input), and the other two convert between text and base64 using UTF-8 bytes with
 * the android.util.Base64 DEFAULT flags, which break encoded output into lines.
 */
package com.ixdavan.eprivo.business.network.mail.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class ExtraHeaderUtils {
    public static String getTrimString(String headerInfo) {
        return (!TextUtils.isEmpty(headerInfo) ? headerInfo.trim()
                .replaceAll("\n", "")
                .replaceAll(" ", "") : "");
    }

    public static String base64Encode(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    public static String base64Decode(String value) {
        byte[] data = Base64.decode(value, Base64.DEFAULT);
        return new String(data, StandardCharsets.UTF_8);
    }
}
