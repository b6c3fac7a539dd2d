/*
 * Splits a raw JSON answer into an object or an array, taken from its "list" or "data" field, and
 * hands both to a two-container callback, with empty containers where nothing applies.
 */
package com.telrenor.sts.net.callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TRequestCallBack extends TRequestRawCallBack {
    /**
     * Receives the payload in whichever container fits it, and the other one empty.
     */
    public abstract void callback(JSONObject obj, JSONArray arr, String msg, boolean isSuccess);

    @Override
    public void callback(JSONObject obj, String msg, boolean isSuccess) {
        try {
            // A missing "data" defaults to "{}" and yields an empty object; a nested object or
            // array comes back as its JSON text, so its first character picks the branch.
            String data = obj.optString("data", "{}");
            if (obj.has("list")) {
                // "list" takes precedence over "data" and always reports success true; a "list"
                // that is not an array reaches the callback as null.
                callback(new JSONObject(), obj.optJSONArray("list"), msg, true);
            } else if (data.startsWith("{")) {
                callback(new JSONObject(data), new JSONArray(), msg, isSuccess);
            } else if (data.startsWith("[")) {
                callback(new JSONObject(), new JSONArray(data), msg, isSuccess);
            } else {
                // Scalar data such as "ok" or "" yields two empty containers.
                callback(new JSONObject(), new JSONArray(), msg, isSuccess);
            }
        } catch (JSONException e) {
            // Malformed data is reported as a failure, as AsyncRequest reports a malformed answer.
            e.printStackTrace();
            callback(new JSONObject(), new JSONArray(), "接口数据错误", false);
        }

    }
}
