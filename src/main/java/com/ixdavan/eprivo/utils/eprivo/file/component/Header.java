/*
 * Recognizes the file by comparing its first bytes with the fixed signature string.
 */
package com.ixdavan.eprivo.utils.eprivo.file.component;

import com.ixdavan.eprivo.utils.arrays.ArrayUtil;

import java.util.Arrays;

public class Header {
    public static final String SIGNATURE = "**EPRIVO**";

    public static boolean isEprivoFormat(byte[] data) {
        if (!ArrayUtil.isEmpty(data)) {
            byte header[] = Header.SIGNATURE.getBytes();
            // copyOfRange pads with zero bytes when the data is shorter than the signature, so
            // short input compares unequal instead of throwing.
            byte signature[] = Arrays.copyOfRange(data, 0, header.length);
            return Arrays.equals(header, signature);
        }

        return false;
    }
}
