package com.telrenor.sts.net.request;

import com.telrenor.sts.net.AsyncRequest;
import com.telrenor.sts.net.callback.TRequestRawCallBack;

import okhttp3.Call;
import okhttp3.Request;

/**
 * A built request, turned into an OkHttp call on the shared client when it is executed.
 */
public class RequestCall {
    private final Request request;
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    public Call getCall() {
        if (call == null) {
            call = AsyncRequest.getInstance().getOkHttpClient().newCall(request);
        }
        return call;
    }

    public void execute(TRequestRawCallBack callback) {
        AsyncRequest.getInstance().execute(this, callback);
    }
}
