/*
 * Returns a new array one longer, with the element in its last slot.
 */
package com.zenmebex.android.util;

import java.util.Arrays;

public class ArrayUtils {

    public static <T> T[] append(T[] array, T element) {
        T[] result = Arrays.copyOf(array, array.length + 1);
        result[array.length] = element;
        return result;
    }
}
