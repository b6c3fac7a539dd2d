/*
 * Wraps each subclass layout in a shared frame, then, once the activity exists, sets up shared
 * services and calls the subclass's initView and then initData. Events from the default EventBus,
 * hide/show changes and pause/resume are passed on to hooks that subclasses can override. Network
 * requests go through two helpers that share the params map, check connectivity, can show a
 * loading dialog and tag each call with the class's simple name. onDestroy uses that tag to cancel
 * pending calls, then dismisses the dialog and unregisters from EventBus.
 */
package com.telrenor.sts.base;

import android.app.Activity;
import android.app.LauncherActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.telrenor.sts.R;
import com.telrenor.sts.common.Global;
import com.telrenor.sts.common.Log;
import com.telrenor.sts.dialog.LoadingDialog;
import com.telrenor.sts.enums.UpdateType;
import com.telrenor.sts.net.AsyncRequest;
import com.telrenor.sts.net.callback.TRequestRawCallBack;
import com.telrenor.sts.spsecurity.PreferManager;
import com.telrenor.sts.utils.AppUtils;
import com.telrenor.sts.utils.StringUtils;
import com.telrenor.sts.utils.ToastHelper;
import com.telrenor.sts.utils.Utils;
import com.telrenor.sts.view.MySwipeRefreshLayout;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Fragment抽象基类
 */

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Layout ID a subclass returns from getLayoutID when it has no layout of its own; onCreateView
     * then only logs a warning.
     */
    private static final int NO_FRAGMENT_LAYOUT = 0;
    protected LayoutInflater mLayoutInflater;
    /**
     * Root of the wrapper layout returned from onCreateView; $ searches from here, so it also
     * finds views of the subclass layout.
     */
    protected View contentView;
    protected Global global;
    protected String simpleName;
    protected EventBus eventBus;
    protected int screen_height;
    protected int screen_width;
    protected int status_bar_height;
    /**
     * Request parameters shared by every request from this fragment; they carry over between calls
     * until clearParams, and LinkedHashMap keeps insertion order.
     */
    protected LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
    /**
     * The subclass layout inside the wrapper frame; stays null when getLayoutID returns
     * NO_FRAGMENT_LAYOUT.
     */
    protected View mContentView;
    protected Context mContext;
    private FrameLayout mRootFrameLayout;

    protected MultiRecyclerAdapter multiAdapter;
    protected MySwipeRefreshLayout refreshLayout;

    /**
     * Paging state for subclasses: pages start at 1 with 10 records each.
     */
    protected int current_page = 1;
    protected int records_of_page = 10;
    protected boolean hasMore;
    protected Intent intent;
    private LoadingDialog requestDialog;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        mContext = getActivity();
        mLayoutInflater = inflater;
        int FragmentLayoutID = getLayoutID();
        contentView = mLayoutInflater.inflate(
                R.layout.abs_base_fragment, container, false);
        mRootFrameLayout = (FrameLayout) contentView
                .findViewById(R.id.abs_base_frame_layout_fg);

        if (FragmentLayoutID != NO_FRAGMENT_LAYOUT) {
            // Inflated without a parent and then added to the frame, so the wrapper layout stays
            // the fragment's root view.
            mContentView = mLayoutInflater.inflate(FragmentLayoutID,
                    null);
            mRootFrameLayout.addView(mContentView);
        } else {
            Log.w("Error-->> fragmentContentView == null");
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        global = Global.getInstance();
        simpleName = getClass().getSimpleName();
        eventBus = EventBus.getDefault();
        // The check prevents a second registration, which EventBus rejects with an exception.
        if (!eventBus.isRegistered(this)){
            eventBus.register(this);
        }
        if (getActivity() != null) {
            // Falls back to an empty Intent so subclasses can read extras without null checks.
            intent = getActivity().getIntent() == null ? new Intent() : getActivity().getIntent();
        } else {
            intent = new Intent();
        }
        // Created before initView and initData so that requests started from them can show the
        // dialog.
        requestDialog = new LoadingDialog(mContext);
        // Screen metrics come from stored preferences and default to 1080x1920 with a status bar
        // height of 25 when nothing was saved.
        screen_width = PreferManager.getInt("screen_width", 1080);
        screen_height = PreferManager.getInt("screen_height", 1920);
        status_bar_height = PreferManager.getInt("status_bar_height", 25);
        initView();
        initData();
    }

    protected abstract int getLayoutID();
    
    public abstract void initView();
    
    public abstract void initData();

    /**
     * Handles app-wide UpdateType events: a login change passes the current login state from
     * Global to loginStatusChange, and network recovery calls netWorkAvailable.
     */
    @Subscribe
    public void onEvent(UpdateType event){
        if (event == UpdateType.LOGIN_STATUS_CHANGE){
            loginStatusChange(Global.getInstance().isLogin());
        }else if (event == UpdateType.NETWORK_TO_ENABLE){
            netWorkAvailable();
        }else if (event == UpdateType.TOKEN_INVALID){
            if (mContext instanceof Activity){
                if (mContext instanceof LauncherActivity){
                    return;
                }
            }
        }
    }

    public void netWorkAvailable(){};

    public void loginStatusChange(boolean isLogin){}

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing a fragment reach the same hooks as pause and resume, so a fragment
        // that is hidden and then paused gets onFragmentPause twice.
        if (hidden){
            onFragmentPause();
        }else {
            onFragmentResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }

    protected void onFragmentPause(){}

    protected void onFragmentResume(){}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancels every pending request tagged with this class's simple name, the tag that both
        // request helpers set.
        AsyncRequest.getInstance().cancelTag(simpleName);
        if (requestDialog != null && requestDialog.isShowing()){
            requestDialog.dismiss();
        }
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Finds a view by ID with an unchecked cast to the caller's type; a wrong target type fails
     * with ClassCastException at the assignment. Works only after onCreateView has set
     * contentView.
     */
    protected <T> T $(int id) {
        return (T) contentView.findViewById(id);
    }

    protected <T> T $(View subView, int id) {
        return (T) subView.findViewById(id);
    }

    /**
     * Sends clicks from each given view to that fragment's onClick, which does nothing unless a
     * subclass overrides it.
     */
    protected void registerOnClickListener(BaseFragment baseFragment, View... view) {
        for (View view2 : view) {
            view2.setOnClickListener(baseFragment);
        }
    }

    @Override
    public void onClick(View view) {

    }

    protected void showToast(String msg) {
        // Empty messages are dropped, so no blank toast appears.
        if (!StringUtils.isEmpty(msg)){
            ToastHelper.getInstance().showToast(msg);
        }
    }

    protected void showToast(int resId){
        showToast(getString(resId));
    }

    public void clearParams(){
        if (params != null && params.size() > 0){
            params.clear();
        }
    }

    protected void requestData(String appendUrl,
                               String message, final TRequestRawCallBack callBack) {
        httpRequestForm(appendUrl, message, callBack);
    }

    protected void requestJsonData(String appendUrl,
                               String message, final TRequestRawCallBack callBack) {
        httpRequestJson(appendUrl, message, callBack);
    }

    /**
     * 使用post方式请求，表单形式
     */
    protected void httpRequestForm(String appendUrl,
                               String message, final TRequestRawCallBack callBack) {

        // A non-null isRefreshing marks a pull-to-refresh call, and the callback then gets this
        // fragment's refresh layout and adapter.
        if (callBack.isRefreshing != null) {
            callBack.ptrLayout = refreshLayout;
            callBack.ptrAdapter = multiAdapter;
        }
        // When offline, warn the user, stop both refresh indicators and return without sending;
        // the callback is never invoked.
        if (!AppUtils.isNetworkAvailable(mContext)) {
            showToast(R.string.net_work_disable);
            if (callBack.ptrLayout != null){
                callBack.ptrLayout.showRefresh(false);
            }
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }
        // A non-null message shows the loading dialog with that text and hands the dialog to the
        // callback.
        if (message != null) {
            callBack.callbackDialog = requestDialog;
            callBack.callbackDialog.showDialog(message);
        }
        if (!AppUtils.isContextDestroyed(mContext)) {
            callBack.setParent(BaseFragment.this);
            // The simpleName tag lets onDestroy cancel this request; Utils.addParams builds the
            // form body from params.
            AsyncRequest.post().tag(simpleName).url(Utils.appendUrl(appendUrl)).params(Utils.addParams(params)).build()
                    .execute(callBack);
        }
    }

    protected void httpRequestJson(String appendUrl,
                                   String message, final TRequestRawCallBack callBack) {

        // Same flow as httpRequestForm, except the dialog is used only if it already exists and
        // params go out as one JSON object body.
        if (callBack.isRefreshing != null) {
            callBack.ptrLayout = refreshLayout;
            callBack.ptrAdapter = multiAdapter;
        }
        if (!AppUtils.isNetworkAvailable(mContext)) {
            showToast(R.string.net_work_disable);
            if (callBack.ptrLayout != null){
                callBack.ptrLayout.showRefresh(false);
            }
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }
        if (message != null && requestDialog != null) {
            callBack.callbackDialog = requestDialog;
            callBack.callbackDialog.showDialog(message);
        }
        if (!AppUtils.isContextDestroyed(mContext)) {
            callBack.setParent(BaseFragment.this);
            AsyncRequest.post().tag(simpleName).url(Utils.appendUrl(appendUrl)).addJsonRequestDatas(new JSONObject(params).toString()).build()
                    .execute(callBack);
        }
    }
}
