/*
 * Shows a full-screen overlay window with a clock, the date with a given reason and an optional
 * hours/minutes/seconds countdown, and removes it again. A single instance, made by getInstance
 * from the first context passed, owns the WindowManager, the inflated view and a main-thread
 * Handler. showFloatingWindow inflates and fills the view through initFloatView, starts the
 * one-second ticks and adds the window; hideFloatWindow removes the window, stops the ticks and
 * unregisters the receiver. When a package name was given, Back on the overlay or a Home/Recents
 * broadcast launches OpenLauncherActivity and hides the overlay 300 ms later, and a countdown
 * reaching zero deletes that package's cache file and hides it.
 */
package com.telrenor.sts.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telrenor.sts.R;
import com.telrenor.sts.applicaion.BiLanApplication;
import com.telrenor.sts.common.Log;
import com.telrenor.sts.module.launch.OpenLauncherActivity;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

public class FloatingWindowUtils {
    private Context mContext;
    private WindowManager windowManager;
    private View floatView;

    //倒计时时传过来的总时长
    private int surplusTime;

    private ConstraintLayout cl_surplus_time;
    private TextView tv_current_time;
    private TextView tv_hour;
    private TextView tv_minute;
    private TextView tv_second;

    private String pkgname;

    /**
     * Divisors that initSurplusTime uses to split the countdown seconds, plus the tick delay in
     * milliseconds.
     */
    private long secondsPerHour = 60 * 60;
    private long secondsPerMinute = 60;
    private long millisPerSecond = 1000;

    private static volatile FloatingWindowUtils mInstance = null;

    /**
     * Double-checked locking on the volatile field: only the first caller's context is kept, and
     * arguments to later calls are ignored.
     */
    public static FloatingWindowUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (FloatingWindowUtils.class) {
                if (mInstance == null) {
                    mInstance = new FloatingWindowUtils(context);
                }
            }
        }
        return mInstance;
    }

    private FloatingWindowUtils(Context context) {
        mContext = context;
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Set by the compareAndSet in showFloatingWindow and cleared by hideFloatWindow (or when
     * addView fails), so the view is added and removed once per show.
     */
    private AtomicBoolean isShow = new AtomicBoolean(false);

    /**
     * Bound to the main looper, so view updates run on the UI thread whatever thread posts. What 0
     * refreshes the clock and re-posts itself every second until removeCallbacksAndMessages clears
     * the queue; what 1 draws the countdown and then takes one second off it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (tv_current_time != null) {
                    tv_current_time.setText(TimeUtils.getNowTime());
                }
                mHandler.sendMessageDelayed(mHandler.obtainMessage(0), millisPerSecond);
            }else if (msg.what == 1){
                // Drawing comes before the decrement, so a start of 3 shows 3, 2 and 1; the tick
                // that then sees 0 runs the end branch in initSurplusTime, and its decrement
                // leaves -1, so it is not re-posted.
                initSurplusTime();
                surplusTime--;
                if (surplusTime > -1){
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(1), millisPerSecond);
                }
            }
        }
    };


    public void showFloatingWindow(String surplusTimeBack, String pkg, String reason) {
        // Quick exit while an overlay is up; the compareAndSet below decides which caller actually
        // shows it.
        if (isShow.get()) {
            return;
        }


        if (!StringUtils.isEmpty(surplusTimeBack)) {
            // Keeps the larger of the parsed value and the current one, e.g. current 0 and "90"
            // give 90; an unparsable string leaves surplusTime as it was, because parseInteger
            // falls back to it.
            surplusTime = NumberUtils.parseInteger(surplusTimeBack, surplusTime) > surplusTime ? NumberUtils.parseInteger(surplusTimeBack, surplusTime) : surplusTime;
        }
        com.telrenor.sts.common.Log.e("Socket:showFloatingWindow", "isShow....." + isShow.get());
        com.telrenor.sts.common.Log.e("Socket:showFloatingWindow", "isShow....111.");

        pkgname = pkg;
        if (!isShow.compareAndSet(false, true)) {
            return;
        }
        try {
            if (!StringUtils.isEmpty(surplusTimeBack)) {
                // Overwrites with the exact parsed value, even if smaller; on a parse failure the
                // exception is caught and the value from above stays. It must be set before
                // initFloatView, which starts the countdown only when it is above 0.
                surplusTime = Integer.parseInt(surplusTimeBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.activity_float_view, null);
        // The window params below lack FLAG_NOT_FOCUSABLE, so with a focusable view the overlay
        // takes key focus and the Back listener receives key events.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Assigned before initFloatView, which does nothing while floatView is null.
        floatView = view;

        com.telrenor.sts.common.Log.e("Socket", "isShow....222.");

        initFloatView(reason);

        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();

        // Overlays need the draw-over-other-apps permission, and from API 26 the type must be
        // TYPE_APPLICATION_OVERLAY rather than TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY; // API >= 26
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        mParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mParams.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN;

        mParams.format = PixelFormat.RGBA_8888;
        // Fills the whole screen, laid out in screen coordinates with the status bar hidden.
        mParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        mParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        mParams.gravity = Gravity.CENTER;


        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key release only, so one press triggers once; returning false leaves the
                // event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    hideAndGoToHome(mContext);
                }
                return false;
            }
        });
        com.telrenor.sts.common.Log.e("Socket", "isShow....4444.");
        try {
            windowManager.addView(view, mParams);
        } catch (RuntimeException e) {
            // Not shown, e.g. without the overlay permission: stop the clock and let a later
            // call try again.
            floatView = null;
            mHandler.removeCallbacksAndMessages(null);
            isShow.set(false);
            throw e;
        }
        com.telrenor.sts.common.Log.e("Socket", "isShow....555." + pkgname);
        //开启广播监听 Home/Recent 按钮
        if (!StringUtils.isEmpty(pkgname)) {
            com.telrenor.sts.common.Log.e("Socket", "悬浮窗内注册广播");
            // Home and Recents presses arrive as ACTION_CLOSE_SYSTEM_DIALOGS with a reason extra.
            // Registration depends on pkgname, and hideFloatWindow unregisters under the same
            // test, so pkgname must not switch between empty and non-empty while the overlay is
            // up.
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            mContext.registerReceiver(mHomeListenerReceiver, intentFilter);
        }
    }

    public void hideFloatWindow() {
        // Only the call that flips isShow from true to false tears down, so later hides from Back,
        // the broadcast, the countdown end or the delayed runnable do nothing.
        if (!isShow.compareAndSet(true, false)) {
            return;
        }
        if (windowManager != null && floatView != null) {
            // Removed synchronously, so the window is gone before floatView is cleared.
            windowManager.removeViewImmediate(floatView);
            floatView = null;
        }
        com.telrenor.sts.common.Log.e("Socket", "隐藏悬浮窗..." + pkgname);
        //隐藏时关闭监听Home/Recents 广播
        if (null != mHomeListenerReceiver) {
            if (!StringUtils.isEmpty(pkgname)) {
                com.telrenor.sts.common.Log.e("Socket", "隐藏悬浮窗...广播注销");
                mContext.unregisterReceiver(mHomeListenerReceiver);
            }
        }

        if (mHandler != null) {
            // Clears the clock and countdown ticks and any delayed hide posted by hideAndGoToHome.
            mHandler.removeCallbacksAndMessages(null);
        }
        // The countdown ends with the overlay, so a later show does not resume its seconds.
        surplusTime = 0;
    }


    /**
     * Finds the child views that the handler later writes to, sets the date with the reason and
     * the weekday once, and starts the clock tick. The countdown block is shown and ticked only
     * when surplusTime is positive.
     */
    private void initFloatView(String reason) {
        com.telrenor.sts.common.Log.e("Socket", "initFloatView Thread..." + Thread.currentThread().getName());

        if (floatView != null) {

            com.telrenor.sts.common.Log.e("Socket", "isShow....3333.");
            tv_current_time = floatView.findViewById(R.id.tv_current_time);
            TextView tv_date = floatView.findViewById(R.id.tv_date);
            TextView tv_week = floatView.findViewById(R.id.tv_week);
            tv_date.setText(TimeUtils.getNowDateTime() + " : reason: " + reason);
            tv_week.setText(TimeUtils.getWeekStr(TimeUtils.getWeedDayIndex(Calendar.getInstance())));
            if (mHandler != null) {
                mHandler.sendMessage(mHandler.obtainMessage(0));
            }

            cl_surplus_time = floatView.findViewById(R.id.cl_surplus_time);
            tv_hour = floatView.findViewById(R.id.tv_hour);
            tv_minute = floatView.findViewById(R.id.tv_minute);
            tv_second = floatView.findViewById(R.id.tv_second);
            // At 0 or below no countdown tick is sent, so the overlay stays until something else
            // hides it.
            if (surplusTime > 0) {
                cl_surplus_time.setVisibility(View.VISIBLE);
                if (mHandler != null) {
                    mHandler.sendMessage(mHandler.obtainMessage(1));
                }
            } else {
                cl_surplus_time.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Returns without a package name or once hidden, so Back and the broadcasts dismiss only an
     * overlay shown for a package.
     */
    private void hideAndGoToHome(Context context) {
        if (StringUtils.isEmpty(pkgname)) {
            return;
        }
        if (!isShow.get()) {
            return;
        }
        Intent intent = new Intent(BiLanApplication.get(), OpenLauncherActivity.class);
        // NEW_TASK is required to start an activity from a context that is not an activity, such
        // as the application or a receiver context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Log.d(OpenLauncherActivity.class.getSimpleName(), "OpenLauncherActivity start from func hideAndGoToHome ");

        // The overlay stays up for 300 ms while the launcher activity starts; this runnable is
        // dropped if a hide clears the handler first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideFloatWindow();
            }
        }, 300);
    }

    //悬浮窗监听 Home/Recent 按键广播
    private BroadcastReceiver mHomeListenerReceiver = new BroadcastReceiver() {
        String SYSTEM_DIALOG_REASON_KEY = "reason";
        String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        String SYSTEM_DIALOG_REASON_RECENT_KEY = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                // Only the home and recents reasons dismiss; other close-dialog broadcasts are
                // ignored.
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason) || SYSTEM_DIALOG_REASON_RECENT_KEY.equals(reason)) {
                    hideAndGoToHome(context);
                }
            }
        }
    };

    /**
     * Splits the remaining seconds into whole hours, minutes and seconds without zero padding:
     * 3725 gives 1, 2 and 5. At 0 or below it ends the countdown instead.
     */
    private void initSurplusTime() {

        if (surplusTime > 0) {
            long hours = (surplusTime) / secondsPerHour;
            long minutes = (surplusTime - hours * secondsPerHour) / secondsPerMinute;
            long seconds = surplusTime - hours * secondsPerHour - minutes * secondsPerMinute;
            tv_hour.setText(String.valueOf(hours));
            tv_minute.setText(String.valueOf(minutes));
            tv_second.setText(String.valueOf(seconds));
        } else {
            mHandler.removeCallbacksAndMessages(null);

            if (!StringUtils.isEmpty(pkgname)) {
                //删除本机包名数据
                SDCardUtils.deletePackageCacheFile(mContext, pkgname);
            }
            // hideFloatWindow runs before pkgname is cleared, so it still sees the name and
            // unregisters the Home/Recents receiver.
            hideFloatWindow();
            pkgname = null;
            com.telrenor.sts.common.Log.e("Socket", "悬浮窗内倒计时结束，调用隐藏悬浮窗");
        }
    }

}
