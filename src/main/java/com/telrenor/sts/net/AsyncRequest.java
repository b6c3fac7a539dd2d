/*
 * Sends OkHttp requests asynchronously and reports each outcome to a TRequestRawCallBack through
 * callbackBase, run by the Platform's execute. One shared instance holds the client and Platform
 * set in initClient, so initClient must run before execute. post() gives each request builder the
 * source, version and stored token headers. A non-2xx status, a network failure, a cancelled call
 * and a successful JSON body each lead to callbackBase, which gets a message and a code (-1 on
 * failure). Before that call, any showing request dialog is closed, and the result is dropped if
 * the callback's weakly held activity or fragment is gone.
 */
package com.telrenor.sts.net;

import android.app.Activity;
import android.os.Build;

import com.telrenor.sts.applicaion.BiLanApplication;
import com.telrenor.sts.base.BaseActivity;
import com.telrenor.sts.base.BaseFragment;
import com.telrenor.sts.constdata.Const;
import com.telrenor.sts.enums.UpdateType;
import com.telrenor.sts.net.builder.PostFormBuilder;
import com.telrenor.sts.net.callback.TRequestRawCallBack;
import com.telrenor.sts.net.request.RequestCall;
import com.telrenor.sts.net.utils.Code;
import com.telrenor.sts.net.utils.Platform;
import com.telrenor.sts.spsecurity.PreferManager;
import com.telrenor.sts.utils.AppUtils;
import com.telrenor.sts.utils.StringUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AsyncRequest {

    /**
     * 1000 * 120 = 120000 ms, two minutes.
     */
    public static final long DEFAULT_MILLISECONDS = 1000 * 120;

    /**
     * Set by initClient or created on demand by getOkHttpClient; cancelTag acts only once it is
     * non-null.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Set only in initClient; setLoadDataFinish and sendFailResultCallback return at once while it
     * is null.
     */
    private Platform mPlatform;

    /**
     * A null argument falls back to a default OkHttpClient.
     */
    public void initClient(OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        } else {
            mOkHttpClient = okHttpClient;
        }
        mPlatform = Platform.get();
    }

    private static AsyncRequest mInstance;

    /**
     * The whole check runs under the class lock, so concurrent first calls still share one
     * instance.
     */
    public static AsyncRequest getInstance() {
        synchronized (AsyncRequest.class) {

            if (mInstance == null) {
                synchronized (AsyncRequest.class) {
                    if (mInstance == null) {
                        mInstance = new AsyncRequest();
                    }
                }
            }
            return mInstance;
        }
    }

    /**
     * Builds a default client when none is set, so callers never get null, and cancelTag then
     * searches that client.
     */
    public OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        return mOkHttpClient;
    }

    /**
     * Each call makes a new builder; Authorization is the stored "token" preference, or an empty
     * string when none is stored.
     */
    public static PostFormBuilder post() {
        PostFormBuilder postFormBuilder = new PostFormBuilder();
        postFormBuilder.addHeader("source", Const.SOURCE);
        postFormBuilder.addHeader("versionName", String.valueOf(AppUtils.getVersionName(BiLanApplication.getInstance())));
        postFormBuilder.addHeader("versionCode", String.valueOf(AppUtils.getVersionCode(BiLanApplication.getInstance())));
        postFormBuilder.addHeader("Authorization", PreferManager.getString("token", ""));
        return postFormBuilder;
    }

    /**
     * The lock covers only the enqueue; the callbacks run later on OkHttp's threads. With a null
     * callback the request is never enqueued.
     */
    public synchronized void execute(RequestCall requestCall, final TRequestRawCallBack finalCallback) {
        if (finalCallback == null) {
            return;
        }

        requestCall.getCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                sendFailResultCallback(e, call, finalCallback);
                setLoadDataFinish(finalCallback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                setLoadDataFinish(finalCallback);
                try {
                    // A call cancelled before its response, for example by cancelTag, is reported
                    // with an IOException that is not a timeout, so the user gets the empty
                    // message.
                    if (call.isCanceled()) {
                        sendFailResultCallback(new IOException("Canceled!"), call, finalCallback);
                        return;
                    } else {
                        // isSuccessful covers status 200 to 299; body.string() reads the whole
                        // body on this background thread before the result is posted.
                        if (response.isSuccessful()) {
                            ResponseBody body = response.body();
                            if (body != null) {
                                sendSuccessResultCallback(body.string(), finalCallback);
                            }
                        } else {
                            // Every non-2xx status, 404, 502, 503 or any other, reaches
                            // callbackBase with the same fixed message and code -1.
                            mPlatform.execute(() -> {
                                if (isActivityFragmentDead(finalCallback)) {
                                    return;
                                }
                                dismissRequestDialog(finalCallback, false);

                                switch (response.code()) {
                                    case 503:
                                        finalCallback.callbackBase(new JSONObject(), "系统升级中，请稍后", -1, false);
                                        break;
                                    case 502:
                                        finalCallback.callbackBase(new JSONObject(), "系统升级中，请稍后", -1, false);
                                        break;
                                    case 404:
                                        finalCallback.callbackBase(new JSONObject(), "系统升级中，请稍后", -1, false);
                                        break;
                                    default:
                                        finalCallback.callbackBase(new JSONObject(), "系统升级中，请稍后", -1, false);
                                        break;
                                }
                            });
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    sendFailResultCallback(e, call, finalCallback);
                } finally {
                    // Runs on every path, also after body.string() has read the body.
                    ResponseBody body = response.body();
                    if (body != null) {
                        body.close();
                    }
                }
            }
        });

    }

    private void setLoadDataFinish(TRequestRawCallBack finalCallback) {
        if (mPlatform == null) {
            return;
        }
        mPlatform.execute(() -> {
        });
    }

    public void sendFailResultCallback(final Exception e, final Call call,
                                       final TRequestRawCallBack back) {
        // A missing exception, callback or Platform drops the report without any callback.
        if (mPlatform == null || e == null || back == null) {
            return;
        }
        mPlatform.execute(() -> {
            if (isActivityFragmentDead(back)) {
                return;
            }
            dismissRequestDialog(back, false);
            // A timeout, thrown as it is (OkHttp's read and connect timeouts) or wrapped as the
            // cause, gets the timeout message. Any other exception gets an empty message.
            if (e instanceof SocketTimeoutException || e.getCause() instanceof SocketTimeoutException) {
                back.callbackBase(new JSONObject(), "请求超时，请重试", -1, false);
            } else {
                back.callbackBase(new JSONObject(), "", -1, false);
            }
        });
    }

    /**
     * Returns true only when mParent is set and its target has gone; a null mParent skips the
     * check, so the result is always delivered, and a parent of any other type counts as alive.
     */
    private boolean isActivityFragmentDead(TRequestRawCallBack back) {
        if (back.mParent != null) {
            Object object = back.mParent.get();
            //弱引用为空或者已经finish和onAttach,就不用显示正在加载
            if (object == null) {
                return true;
            }
            if (object instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) object;
                if (baseActivity.isFinishing()) {
                    return true;
                }
                // isDestroyed exists only from API 17, hence the version guard.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && baseActivity.isDestroyed()) {
                    return true;
                }
            } else if (object instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) object;
                Activity activity = baseFragment.getActivity();
                if (activity == null) {
                    return true;
                }
                if (activity.isFinishing()) {
                    return true;
                }
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && activity.isDestroyed()) {
                    return true;
                }
                // A fragment not added or already detached also counts as dead, even when its
                // activity is still running.
                if (!baseFragment.isAdded() || baseFragment.isDetached()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The dialog is dismissed and the callback run on the Platform's executor, after the same
     * owner check as failures.
     */
    public void sendSuccessResultCallback(final String response, final TRequestRawCallBack back) {

        if (back == null) {
            return;
        }
        mPlatform.execute(() -> {
            if (isActivityFragmentDead(back)) {
                return;
            }
            boolean success = true;
            dismissRequestDialog(back, true);
            if (StringUtils.isEmpty(response)) {
                back.callbackBase(new JSONObject(), "返回的数据为空", -1, false);
            } else {
                try {
                    // Only a JSON object is accepted; a body such as "[1,2]" or " {}" with a
                    // leading space gets the invalid-format message without being parsed.
                    if (!response.startsWith("{")) {
                        back.callbackBase(new JSONObject(), "无效的json格式", -1, false);
                        return;
                    }
                    final JSONObject jsonObject = new JSONObject(response);
                    // A JSON object without a "code" key gets no callback at all, though the
                    // dialog has already been dismissed.
                    if (!jsonObject.has("code"))
                        return;
                    final String message = jsonObject.optString("msg");
                    // A missing or non-numeric code becomes -1. Example: {"code":200,"msg":"ok"}
                    // gives success true and message "ok"; {"code":500} gives success false and an
                    // empty message.
                    final int code = jsonObject.optInt("code", -1);
                    //判断token是否过期
                    if (code == Code.ERROR_CODE_401) {
                        // The event is posted on the Platform thread, and the callback below still
                        // runs for the same answer.
                        EventBus.getDefault().post(UpdateType.TOKEN_INVALID);
                    }
                    if (code != 200) {
                        success = false;
                    }
                    back.callbackBase(jsonObject, message, code, success);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    back.callbackBase(new JSONObject(), "接口数据错误", -1, false);
                }
            }

        });
    }

    private void dismissRequestDialog(final TRequestRawCallBack back, final boolean success) {
        // The dialog is closed only while it is showing and its context is not destroyed.
        if(back.callbackDialog != null && back.callbackDialog.isShowing() && !AppUtils.isContextDestroyed(back.callbackDialog.getContext())) {
            back.callbackDialog.dismiss();
        }
    }

    /**
     * 取消相应tag的网络请求
     *
     * @param tag TAG
     */
    public void cancelTag(Object tag) {
        // The tag must be non-null; it is matched with equals against each queued call, then each
        // running call. A cancelled running call then ends in onFailure or in the isCanceled
        // branch of execute.
        if (mOkHttpClient != null) {
            for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
            for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }
}
