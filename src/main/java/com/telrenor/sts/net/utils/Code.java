/*
 * Holds the HTTP status code 401 as a shared integer constant.
 */
package com.telrenor.sts.net.utils;

/**
 * 网络请求错误状态码
 */
public class Code {
    public static final int ERROR_CODE_401 = 401;
}
