/*
 * Lets a request builder take parameters as an ordered map or one pair.
 */
package com.telrenor.sts.net.builder;

import java.util.LinkedHashMap;

public interface HasParamsable
{
    public OkHttpRequestBuilder params(LinkedHashMap<String, String> params);

    public OkHttpRequestBuilder addParams(String key, String val);
}
