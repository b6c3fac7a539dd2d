/*
 * Formats a message with String.format and throws it as an IllegalArgumentException, so a call
 * never returns normally.
 */
package com.telrenor.sts.net.utils;

/**
 * 异常处理
 */
public class Exceptions {

    public static void illegalArgument(String msg, Object... params) {
        throw new IllegalArgumentException(String.format(msg, params));
    }
}
