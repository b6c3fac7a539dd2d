package com.telrenor.sts.net.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Wraps another request body. LoggerInterceptor reads the wrapped body through {@link #delegate}.
 * Nothing counts progress through it, so it only hands every call on.
 */
public class CountingRequestBody extends RequestBody {
    public final RequestBody delegate;

    public CountingRequestBody(RequestBody delegate) {
        this.delegate = delegate;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        delegate.writeTo(sink);
    }
}
