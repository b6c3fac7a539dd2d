/*
 * Parses strings to Long or Integer and returns the given default (0 for the one-argument
 * parseLong) for null, malformed or out-of-range input instead of throwing.
 */
package com.telrenor.sts.utils;

public class NumberUtils {


    public static Long parseLong(String value) {
        return parseLong(value, 0L);
    }

    public static Long parseLong(String value, Long defValue) {
        Long result = defValue;
        if (value == null) {
            return defValue;
        }
        try {
            result = Long.parseLong(value);
        } catch (Exception e) {
        }
        return result;
    }

    public static Integer parseInteger(String value, Integer defValue) {
        Integer result = defValue;
        if (value == null) {
            return result;
        }
        try {
            // parseInt rejects surrounding spaces and values outside int range, so "3000000000"
            // returns defValue.
            result = Integer.parseInt(value);
        } catch (Exception e) {
        }
        return result;
    }

}
