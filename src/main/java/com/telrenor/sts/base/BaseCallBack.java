/*
 * Base for request callbacks. callbackBase receives the parsed result, and the public fields carry
 * the refresh layout, adapter and loading dialog that a request attaches. mParent is weak, so a
 * pending callback does not keep its owner alive.
 */
package com.telrenor.sts.base;

import com.telrenor.sts.dialog.LoadingDialog;
import com.telrenor.sts.view.MySwipeRefreshLayout;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class BaseCallBack {
    /**
     * 业务执行逻辑回调
     *
     * @param data    json数据
     * @param message 提示信息
     * @param code    返回码
     */
    public abstract void callbackBase(JSONObject data, String message, int code, boolean isSuccess);

    /**
     * 是否是刷新布局
     */
    public Boolean isRefreshing;
    /**
     * 刷新控制器
     */
    public MySwipeRefreshLayout ptrLayout;

    public MultiRecyclerAdapter ptrAdapter;
    public LoadingDialog callbackDialog;
    // 存储基类调用引用
    public WeakReference<Object> mParent;

    public void setParent(Object obj) {
        mParent = new WeakReference<Object>(obj);
    }

}
