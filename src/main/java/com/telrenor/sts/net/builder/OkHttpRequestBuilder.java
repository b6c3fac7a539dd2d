package com.telrenor.sts.net.builder;

import com.telrenor.sts.net.request.RequestCall;

import java.util.LinkedHashMap;

/**
 * Common part of the request builders: url, tag and headers. Each setter returns the
 * builder itself for chaining.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected LinkedHashMap<String, String> headers;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    /**
     * The tag goes onto the OkHttp request, so AsyncRequest.cancelTag can find the call.
     */
    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String val) {
        if (this.headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return (T) this;
    }

    public abstract RequestCall build();
}
