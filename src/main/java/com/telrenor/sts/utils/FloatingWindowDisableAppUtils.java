package com.telrenor.sts.utils;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * The overlay that covers a disabled app. BusinessUtils takes it down before it puts up the lock
 * clock; nothing in this app puts it up any more (DisableAppActivity covers disabled apps), so
 * only the removal is here.
 */
public class FloatingWindowDisableAppUtils {
    private static volatile FloatingWindowDisableAppUtils mInstance = null;

    private final WindowManager windowManager;
    /** The overlay view while it is showing, else null. */
    private View floatView;

    private FloatingWindowDisableAppUtils(Context context) {
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public static FloatingWindowDisableAppUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (FloatingWindowDisableAppUtils.class) {
                if (mInstance == null) {
                    mInstance = new FloatingWindowDisableAppUtils(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Removes the overlay if it is showing; otherwise does nothing.
     */
    public void hideFloatWindow() {
        if (floatView != null) {
            windowManager.removeViewImmediate(floatView);
            floatView = null;
        }
    }
}
