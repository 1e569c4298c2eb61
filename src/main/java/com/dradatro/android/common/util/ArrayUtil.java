/*
 * Linear search with null-aware equality: a null value matches only a null element, and other
 * values compare with equals; a null array throws.
 */
package com.dradatro.android.common.util;

/**
 * Array helpers.
 */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    /** Whether the array holds an element equal to value. */
    public static boolean contains(Object[] array, Object value) {
        for (Object element : array) {
            if (element == null ? value == null : element.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
