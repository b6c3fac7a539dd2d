/*
 * Logs each HTTP exchange made through an OkHttp client: intercept passes the request on
 * unchanged, and once the response arrives logForResponse writes the URL, request headers, request
 * body text and a peek of the response body to the Android log. Nothing is logged when showLog is
 * false. Any exception raised while building the log line is caught and printed, so logging cannot
 * change or fail the response handed back. The tag given at construction is used for every line,
 * or TAG when it is empty.
 */
package com.telrenor.sts.net.utils;

import android.util.Log;

import com.telrenor.sts.net.request.CountingRequestBody;
import com.telrenor.sts.utils.StringUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * 日志拦截器
 */
public class LoggerInterceptor implements Interceptor {
    public static final String TAG = "URL";
    private String tag;
    private boolean showLog;//是否显示日志

    /**
     * Logging is switched on by default with this constructor.
     */
    public LoggerInterceptor(String tag) {
        this(tag, true);
    }

    /**
     * A tag that StringUtils.isEmpty reports as empty is replaced by TAG, so log lines carry a
     * non-empty tag.
     */
    public LoggerInterceptor(String tag, boolean showLog) {
        if (StringUtils.isEmpty(tag)) {
            tag = TAG;
        }
        this.showLog = showLog;
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Logging runs only after proceed returns, so a request whose proceed throws an
        // IOException is not logged and the exception reaches the caller.
        Response response = chain.proceed(request);
        logForResponse(response);
        return response;
    }

    private void logForResponse(Response response) {
        try {
            if (!showLog) {
                return;
            }

            if (null == response) {
                return;
            }

            String requestBody = "";
            Request request = response.request();
            RequestBody body = request.body();
            // writeTo copies the request body into a fresh buffer so its text can be read for the
            // log; a write failure is printed and leaves the buffer empty.
            Buffer requestBuffer = new Buffer();
            try {
                if (body != null) body.writeTo(requestBuffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Charset UTF8 = Charset.forName("UTF-8");
            MediaType contentType = body == null ? null : body.contentType();
            // With no body or no content type the logged parameters stay "". When the type names
            // no charset, charset(UTF8) falls back to UTF-8.
            if (contentType != null) {
                Charset charset = contentType.charset(UTF8);
                if (charset != null) {
                    requestBody = requestBuffer.readString(charset);
                }
            }

            // peekBody copies at most 1024 * 1024 bytes (1 MiB) of the response body without
            // consuming it, so whoever receives the response from intercept can still read the
            // whole body.
            ResponseBody copyBody = response.peekBody(1024 * 1024);

            // Header lines are joined with commas so all headers fit on one line of the message.
            Log.i(tag, "接口返回结果" +
                    "请求地址\n" + response.request().url() +
                    "\n请求header=\n" + request.headers().toString().replace("\n", ",") +
                    "\n请求参数=\n" + requestBody +
                    "\n返回信息=\n" + copyBody.string());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void logForRequest(Request request) {
        try {
            StringBuilder urlParams = new StringBuilder();
            urlParams.append(request.url());
            urlParams.append("?");
            // Form fields are appended only when the body is a CountingRequestBody wrapping a
            // FormBody, giving for example url?a=1&b=2; any other body leaves the url followed by
            // a bare '?'.
            if (request.body() instanceof CountingRequestBody) {
                CountingRequestBody cqb = (CountingRequestBody) request.body();
                if (cqb.delegate instanceof FormBody) {
                    FormBody body = (FormBody) cqb.delegate;
                    for (int i = 0; i < body.size(); i++) {
                        if (!urlParams.toString().endsWith("?"))
                            urlParams.append("&");
                        urlParams.append(body.encodedName(i)).append("=").append(body.encodedValue(i));
                    }
                }
            }
            if (showLog) {
                Log.i(tag, "时间：" + System.currentTimeMillis() + " 请求URL:" + urlParams.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isText(MediaType mediaType) {
        if (mediaType.type() != null && mediaType.type().equals("text")) {
            return true;
        }
        if (mediaType.subtype() != null) {
            if (mediaType.subtype().equals("json") ||
                    mediaType.subtype().equals("xml") ||
                    mediaType.subtype().equals("html") ||
                    mediaType.subtype().equals("webviewhtml"))
                return true;
        }
        return false;
    }

    /**
     * Writes the body of a rebuilt copy of the request into a buffer and reads it back as UTF-8;
     * an IOException yields a fixed message instead.
     */
    private String bodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "something error when show requestBody.";
        }
    }
}
