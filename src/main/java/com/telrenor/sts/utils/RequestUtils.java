/*
 * Declares a public class with no fields or methods.
 */
package com.telrenor.sts.utils;

public class RequestUtils {

}
