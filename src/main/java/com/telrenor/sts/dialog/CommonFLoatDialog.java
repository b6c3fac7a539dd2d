/*
 * Shows a message with a confirm button in a system overlay window added through the application
 * context's WindowManager, so it can appear outside any activity. The constructor only stores the
 * message, listener and delay; initUi builds and adds the view. The view is removed and the
 * listener called when confirm is tapped, or automatically once a non-zero delay passes.
 */
package com.telrenor.sts.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrenor.sts.R;
import com.telrenor.sts.applicaion.BiLanApplication;

public class CommonFLoatDialog {

    WindowManager windowManager;
    ViewGroup floatView;

    String showMessage;
    View.OnClickListener listener;
    /**
     * Milliseconds, as passed to Handler.postDelayed; 0 means the overlay waits for the confirm
     * button.
     */
    int delayTime;

    public CommonFLoatDialog(String showMessage, View.OnClickListener onClickListener, int delayTime) {
        this.showMessage = showMessage;
        this.listener = onClickListener;
        this.delayTime = delayTime;
    }

    public void initUi() {
        Resources resources = BiLanApplication.get().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        this.windowManager = (WindowManager) BiLanApplication.get().getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater layoutInflater = (LayoutInflater) BiLanApplication.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        floatView = (ViewGroup) layoutInflater.inflate(R.layout.floating_window_1, null);
        floatView.setFocusable(true);
        floatView.setFocusableInTouchMode(true);
        floatView.requestFocus();
        int type;
        // Overlay windows must use TYPE_APPLICATION_OVERLAY from Android 8.0 on; older versions
        // use TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // 悬浮窗口属性：不获取焦点、布局占满屏幕、全屏显示
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams((int) (width * 0.4f), (int) (height * 0.3f), type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
        mLayoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN;

        mLayoutParams.format = PixelFormat.RGBA_8888;
        // These replace the 40% by 30% size given to the constructor, so the window fills the
        // screen.
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度
        mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;// 高度
        mLayoutParams.gravity = Gravity.CENTER;
        mLayoutParams.x = 0;
        mLayoutParams.y = 0;
        // 将布局加载到window上
        windowManager.addView(floatView, mLayoutParams);

        ((TextView) floatView.findViewById(R.id.tv_msg)).setText(showMessage);
        floatView.findViewById(R.id.confirmBtn).setOnClickListener(view -> {
            //移除悬浮布局后回调
            windowManager.removeView(floatView);
            // listener is called without a null check, so it must be non-null.
            listener.onClick(view);
        });

        floatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });

        if (delayTime != 0) {
            ((TextView) floatView.findViewById(R.id.tv_msg)).setVisibility(View.GONE);
            floatView.findViewById(R.id.confirmBtn).setVisibility(View.GONE);
            // new Handler() binds to the calling thread's Looper, so initUi must run on a thread
            // that has one, such as the main thread. With a delay of 2000, the message and button
            // are hidden and the overlay closes itself two seconds later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    windowManager.removeView(floatView);
                    listener.onClick(floatView);
                }
            }, delayTime);

        }
    }

}
