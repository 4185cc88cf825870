/*
 * A TreeMap ordered by String.CASE_INSENSITIVE_ORDER, so "Key" and "KEY" share one entry.
 */
package com.ixdavan.eprivo.utils.collection;

import java.util.TreeMap;

/**
 * Map whose String keys match regardless of case.
 */
public class CaseInsensitiveMap<V> extends TreeMap<String, V> {

    public CaseInsensitiveMap() {
        super(String.CASE_INSENSITIVE_ORDER);
    }
}
