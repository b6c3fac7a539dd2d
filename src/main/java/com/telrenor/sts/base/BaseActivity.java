/*
 * Supplies the shared activity shell. onCreate inflates a common layout holding a title bar and a
 * frame, places the subclass layout inside the frame, fills the shared fields and registers with
 * EventBus, then calls initView and initData in that order. The request helpers post the shared
 * params map as form fields or a JSON body. They tag each request with the class's simple name so
 * onDestroy can cancel it, and they attach the page's refresh layout, adapter and loading dialog
 * to the callback. UpdateType events go to overridable hooks, and a return from the update request
 * code starts the app install.
 */
package com.telrenor.sts.base;

import android.app.Activity;
import android.app.LauncherActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.telrenor.sts.R;
import com.telrenor.sts.common.Global;
import com.telrenor.sts.common.Log;
import com.telrenor.sts.dialog.LoadingDialog;
import com.telrenor.sts.enums.UpdateType;
import com.telrenor.sts.module.update.UpdateDialog;
import com.telrenor.sts.module.update.UpdateUtils;
import com.telrenor.sts.net.AsyncRequest;
import com.telrenor.sts.net.callback.TRequestRawCallBack;
import com.telrenor.sts.spsecurity.PreferManager;
import com.telrenor.sts.utils.AnimUtils;
import com.telrenor.sts.utils.AppUtils;
import com.telrenor.sts.utils.ResourceUtils;
import com.telrenor.sts.utils.StatusBarUtil2;
import com.telrenor.sts.utils.StringUtils;
import com.telrenor.sts.utils.ToastHelper;
import com.telrenor.sts.utils.Utils;
import com.telrenor.sts.view.MySwipeRefreshLayout;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Subclasses supply a layout ID, initView and initData. Every click listener registered through
 * this class lands in onClick, so overrides should call super to keep the back icon working.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    protected Context mContext;
    protected Global global;
    protected int screen_width;
    protected int screen_height;
    protected int status_bar_height;
    protected Intent intent;
    protected EventBus eventBus;
    protected String simpleName;
    protected String pageTitle;

    /**
     * Request parameters shared by requestData and requestJsonData. Entries stay between requests
     * until clearParams is called, so a page that sends different keys must clear the map first.
     */
    protected LinkedHashMap<String, Object> params = new LinkedHashMap<>();
    /** 是否有下一页 */
    protected boolean hasMore;
    /**
     * Paging state for subclasses: pages count from 1, with 10 records per page by default.
     */
    protected int current_page = 1;
    protected int records_of_page = 10;
    private static final int NO_LAYOUT = 0;
    /** 根容器 */
    private FrameLayout mRootFrameLayout;
    protected LinearLayout mTitleBarLayout;
    /** 子类视图的布局 */
    protected View mSonView;
    /** 数据刷新组件(根据需求可以统一在基类处理,也可以在子类各自处理) */
    protected MySwipeRefreshLayout refreshLayout;
    /** recyclerView或者其他输入Adapter(根据需求可以统一在基类处理,也可以在子类各自处理) */
    protected MultiRecyclerAdapter multiAdapter;
    /** 统一的给个弹框,子类在请求数据的时候可以用到 */
    protected LoadingDialog requestDialog;
    /**
     * 得到根容器
     *
     * @return
     */
    public FrameLayout getRootView() {
        return mRootFrameLayout;
    }

    /**
     * 得到titleBarView
     *
     * @return
     */
    public LinearLayout getTitleBarLayout() {
        return mTitleBarLayout;
    }

    /**
     * 子类页面布局ID
     *
     * @return
     */
    protected abstract int getLayoutID();

    /**
     * 初始化视图, 注册点击事件
     *
     * @return
     */
    protected abstract void initView();

    /**
     * 正式开始初始化数据
     *
     * @return
     */
    protected abstract void initData();

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Read before any field below is set, so getLayoutID implementations must not use
        // mContext, global or the other fields.
        int sontID = getLayoutID();
        // 所有页面共用的父布局否有头部布局和根布局容器
        View commonBaseLayout = getLayoutInflater().inflate(R.layout.abs_base_activity, null);
        mTitleBarLayout = (LinearLayout) commonBaseLayout.findViewById(R.id.act_base_title_bar);
        mRootFrameLayout = (FrameLayout) commonBaseLayout.findViewById(R.id.act_base_frame_layout);
        setContentView(commonBaseLayout);

        // NO_LAYOUT (0) leaves the frame empty and mSonView null, so only the shared title bar is
        // shown.
        if (sontID != NO_LAYOUT) {
            mSonView = getLayoutInflater().inflate(sontID, null);
            mRootFrameLayout.addView(mSonView);
        } else {
            Log.e("Error-->> SonView == null");
        }

        // Set before initView and initData run, so subclasses can use them there.
        this.mContext = this;
        eventBus = EventBus.getDefault();
        requestDialog = new LoadingDialog(this.mContext);
        global = Global.getInstance();
        // Read from preferences; when no value is stored, 1080 by 1920 pixels and a 25-pixel
        // status bar are used.
        screen_width = PreferManager.getInt("screen_width", 1080);
        screen_height = PreferManager.getInt("screen_height", 1920);
        status_bar_height = PreferManager.getInt("status_bar_height", 25);
        // Keeps intent non-null, so subclasses can read extras without a null check.
        intent = getIntent() == null ? new Intent() : getIntent();

        // 订阅eventBus
        eventBus.register(this);
        // Used as the request tag; every request this page sends through the helpers below shares
        // it.
        simpleName = getClass().getSimpleName();

        // getLeftIV also forces the back icon visible, so a subclass that wants it hidden must
        // hide it afterwards.
        getLeftIV().setOnClickListener(this); // 可以设置隐藏或显示
        // Status bar first, then title bar visibility, then the subclass hooks. initTitleBar reads
        // isOpenTitleBar, so an override of that method takes effect here.
        initStatusBarColor();
        initTitleBar();
        initView();
        initData();
        Log.e("Error-->> end  == null");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 接收类型为UpdateType的， 所有的epost事件
     */
    @Subscribe
    public void onEvent(UpdateType eventType) {
        // LOGIN_STATUS_CHANGE passes the current login state from Global to loginStatusChange, and
        // NETWORK_TO_ENABLE calls netWorkAvailable. Both hooks do nothing unless a subclass
        // overrides them.
        if (eventType == UpdateType.LOGIN_STATUS_CHANGE){
            loginStatusChange(Global.getInstance().isLogin());
        }  else if (eventType == UpdateType.NETWORK_TO_ENABLE){
            netWorkAvailable();
        }  else if (eventType == UpdateType.TOKEN_INVALID){
            if (mContext instanceof Activity) {
                boolean isLauncherActivity = mContext instanceof LauncherActivity;
            }

        }
    }

    public void loginStatusChange(boolean isLogin){

    }

    public void netWorkAvailable(){

    }

    @Override
    protected void onDestroy() {

        // Cancels in-flight requests tagged with this class name so their callbacks do not arrive
        // after the page is gone. The dialog dismissal and EventBus unregistration undo the setup
        // done in onCreate.
        AsyncRequest.getInstance().cancelTag(simpleName);
        if (requestDialog != null && requestDialog.isShowing()) {
            requestDialog.dismiss();
        }
        //解除eventbus订阅
        eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * 清空params
     */
    public void clearParams() {
        if (params != null && params.size() > 0)
            params.clear();
    }

    /**
     * 带有进度对话框, 以表单参数请求数据
     *
     * @param url
     * @param dialogMessage
     * @param callback
     */
    protected void requestData(String url, String dialogMessage, final TRequestRawCallBack callback) {
        // Any non-null isRefreshing, true or false, attaches this page's refresh layout and
        // adapter to the callback.
        if (callback.isRefreshing != null) {
            callback.ptrLayout = refreshLayout;
            callback.ptrAdapter = multiAdapter;
        }
        // When offline, a toast is shown, both refresh indicators are stopped and the method
        // returns. No request is sent, no dialog appears and the callback is never invoked.
        if (!AppUtils.isNetworkAvailable(mContext)) {
            showToast(R.string.net_work_disable);
            if (callback.ptrLayout != null) {
                callback.ptrLayout.showRefresh(false);
            }
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }

        // A null dialogMessage sends the request without a loading dialog. Otherwise the shared
        // dialog is stored on the callback and shown with the message.
        if (dialogMessage != null && !AppUtils.isContextDestroyed(mContext)) {
            callback.callbackDialog = requestDialog;
            callback.callbackDialog.showDialog(dialogMessage);
        }
        // The request goes out only while the activity is alive. params are sent as form fields
        // after Utils.addParams processes them, and the callback holds this activity only through
        // a weak reference.
        if (!AppUtils.isContextDestroyed(mContext))
        {
            callback.setParent(this);
            AsyncRequest.post().tag(simpleName)
                    .url(Utils.appendUrl(url))
                    .params(Utils.addParams(params))
                    .build()
                    .execute(callback);
        }
    }

    /**
     * 带有进度对话框, 以JSON请求体请求数据
     *
     * @param url
     * @param dialogMessage
     * @param callback
     */
    protected void requestJsonData(String url, String dialogMessage, final TRequestRawCallBack callback) {

        // Same flow as requestData; only the request body differs.
        if (callback.isRefreshing != null) {
            callback.ptrLayout = refreshLayout;
            callback.ptrAdapter = multiAdapter;
        }
        if (!AppUtils.isNetworkAvailable(mContext)) {
            showToast(R.string.net_work_disable);
            if (callback.ptrLayout != null) {
                callback.ptrLayout.showRefresh(false);
            }
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }

        if (dialogMessage != null && !AppUtils.isContextDestroyed(mContext)) {
            callback.callbackDialog = requestDialog;
            callback.callbackDialog.showDialog(dialogMessage);
        }
        if (!AppUtils.isContextDestroyed(mContext))
        {
            callback.setParent(this);
            // The params map is serialized with JSONObject into a JSON string body instead of form
            // fields.
            AsyncRequest.post().tag(simpleName)
                    .url(Utils.appendUrl(url))
                    .addJsonRequestDatas(new JSONObject(params).toString())
                    .build()
                    .execute(callback);
        }
    }


    /**
     * 统一设置点击事件
     *
     * @param view
     */
    protected void registerOnClickListener(BaseActivity activity, View... view) {
        // Routes each view's clicks to the given activity's onClick; with no views it does
        // nothing.
        for (View v : view) {
            v.setOnClickListener(activity);
        }
    }

    /**
     * 统一懒得写强转
     *
     * @param resourceId 通过id获取View
     * @return T 泛型
     */
    @SuppressWarnings("unchecked")
    protected <T> T $(int resourceId) {
        // The cast is unchecked, so a mismatched target type fails with ClassCastException where
        // the result is assigned. An ID that is not found yields null.
        return (T) findViewById(resourceId);
    }

    /**
     * 设置状态栏颜色
     */
    private void initStatusBarColor() {
        // The color comes from getStatusBarColor, which defaults to white and can be overridden
        // per page.
        StatusBarUtil2.setStatusColor(this, false, true, getStatusBarColor());
    }

    /**
     * 自定义状态栏颜色
     *
     * @return
     */
    protected int getStatusBarColor() {
        return R.color.white;
    }

    /**
     * 统一的toast方法
     *
     * @param str 字符串
     */
    protected void showToast(String str) {
        if (!StringUtils.isEmpty(str)) {
            ToastHelper.getInstance().showToast(str);
        }
    }

    protected void showToast(int stringResID) {
        showToast(getString(stringResID));
    }

    /**
     * 初始化标题栏控件
     */
    private void initTitleBar() {
        if (isOpenTitleBar()) {
            mTitleBarLayout.setVisibility(View.VISIBLE);
        } else {
            mTitleBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题栏文字
     *
     * @param
     */
    protected View setTitleStr(String str) {
        // Unlike backWithTitle, this runs even when the title bar is turned off. It returns null
        // when the layout has no tv_title, and pageTitle changes only when text is actually set.
        TextView titleName = (TextView) findViewById(R.id.tv_title);
        if (str != null && titleName != null) {
            titleName.setText(str);
            pageTitle = str;
        }
        return titleName;
    }

    /**
     * 自定义标题字体颜色
     *
     * @param color
     */
    public void setTitleColor(int color) {
        // These setters do nothing when isOpenTitleBar returns false.
        if (!isOpenTitleBar()) {
            return;
        }
        TextView titleName = (TextView) findViewById(R.id.tv_title);
        titleName.setTextColor(ResourceUtils.getColor(this, color));
    }

    /**
     * 自定义后退按钮
     *
     * @param color
     */
    public void setBackColor(int color) {
        if (!isOpenTitleBar()) {
            return;
        }
        ImageView backTo = (ImageView) findViewById(R.id.iv_left);
        backTo.setColorFilter(ResourceUtils.getColor(this, color));
    }

    /**
     * 设置标题(仅在开启标题栏时)
     */
    protected void backWithTitle(String name) {
        if (!isOpenTitleBar()) {
            return;
        }
        TextView titleName = (TextView) findViewById(R.id.tv_title);
        if (name != null && titleName != null) {
            titleName.setText(name);
            pageTitle = name;
        }
    }

    /**
     * 关于标题中左上角的图标
     *
     * @return
     */
    protected ImageView getLeftIV() {
        // Every call sets the icon visible, so fetching it also shows it. Returns null when the
        // layout has no iv_left.
        ImageView backImageView = (ImageView) findViewById(R.id.iv_left);
        if (backImageView != null) {
            backImageView.setVisibility(View.VISIBLE);
        }
        return backImageView;
    }

    /**
     * 设置title背景颜色
     *
     * @param color
     */
    protected void setTitleBarColor(int color) {
        if (!isOpenTitleBar()) {
            return;
        }
        if (mTitleBarLayout != null) {
            mTitleBarLayout.setBackgroundColor(ResourceUtils.getColor(this, color));
        }
    }

    /**
     * 是否默认设置中有标题栏
     *
     * @return
     */
    protected boolean isOpenTitleBar() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only for touches that no child view consumed, and hides the soft keyboard before
        // the normal handling.
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager != null)
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        return super.onTouchEvent(event);
    }

    /**
     * 统一处理点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only the back icon is handled here, and it delegates to AnimUtils.toRightAnim with this
        // activity.
        int id = v.getId();
        if (id == R.id.iv_left) {
            // 在全局层面统一结束Activity的应该执行右滑退出(根据实际情况可以让子类去修改退出动画)
            AnimUtils.toRightAnim(mContext);
        }
    }

    /**
     * 按键事件
     *
     * @param keyCode 键
     * @param event   事件
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }



    public void startInstallPermissionSettingActivity(Activity activity, int requestCode) {
        // Opens the system screen for allowing installs from unknown sources; the result comes
        // back to onActivityResult with the given request code.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        activity.startActivityForResult(intent, requestCode);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The install starts on return from the update request code whatever resultCode says.
        // Below Android 8.0, nothing happens here.
        if(UpdateDialog.REQUEST_CODE == requestCode){
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {//Android8.0以上要自己调用
                UpdateUtils.getInstance().startInstallApp();//启动安装
            }
        }
    }
}
