/*
 * Gives every request result one finish step, stopping the refresh indicator and closing a showing
 * dialog, then passes the JSON, message and success flag to callback.
 */
package com.telrenor.sts.net.callback;

import com.telrenor.sts.base.BaseCallBack;

import org.json.JSONObject;

public abstract class TRequestRawCallBack extends BaseCallBack {
    public abstract void callback(JSONObject obj, String msg, boolean isSuccess);

    @Override
    public void callbackBase(JSONObject obj, String msg, int code, boolean isSuccess) {
        if(ptrLayout != null) {
            ptrLayout.showRefresh(false);
        }
        if(ptrAdapter != null) {
        }
        if(callbackDialog != null && callbackDialog.isShowing()) {
            callbackDialog.dismiss();
        }

        // The numeric code stops here; subclasses see only the success flag.
        callback(obj, msg, isSuccess);
    }
}
