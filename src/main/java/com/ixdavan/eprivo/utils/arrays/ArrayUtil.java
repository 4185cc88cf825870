/*
 * Static helpers that search arrays, test them for emptiness, convert a string list and join two
 * byte arrays; the searches return -1 for a null array.
 */
package com.ixdavan.eprivo.utils.arrays;

import java.util.List;

/**
 * Array helpers.
 */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    /**
     * Position of the value in the array, or -1.
     */
    public static int indexOf(int value, int[] array) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (array[i] == value) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Position of the first element equal to the value, or -1.
     */
    public static <T> int indexOf(T value, T[] array) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                // A null value matches only a null element; otherwise equals decides, so equal but
                // distinct objects match.
                if (value == null ? array[i] == null : value.equals(array[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    /**
     * A null list gives an empty array.
     */
    public static String[] toArray(List<String> list) {
        // toArray with a zero-length array allocates a new array sized to the list.
        return list == null ? new String[0] : list.toArray(new String[0]);
    }

    public static byte[] concat(byte[] first, byte[] second) {
        // Both arrays must be non-null; first's bytes precede second's in a new array.
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
