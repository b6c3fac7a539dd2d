package com.telrenor.sts.utils;

/**
 * Null-safe string checks.
 */
public class StringUtils {

    /**
     * True for null or an empty text.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Length of the text, 0 for null.
     */
    public static int length(CharSequence str) {
        return str == null ? 0 : str.length();
    }

    /**
     * The value, or the fallback when the value is null or empty.
     */
    public static String getEmptyValue(String value, String fallback) {
        return isEmpty(value) ? fallback : value;
    }
}
