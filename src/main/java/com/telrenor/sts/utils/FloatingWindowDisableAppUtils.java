package com.telrenor.sts.utils;

import android.content.Context;

/**
 * The overlay that covers a disabled app. BusinessUtils asks for it to be taken down before it
 * puts up the lock clock, but nothing in this app shows that overlay (DisableAppActivity covers
 * disabled apps), so there is never anything to take down.
 */
public class FloatingWindowDisableAppUtils {
    private static final FloatingWindowDisableAppUtils mInstance = new FloatingWindowDisableAppUtils();

    public static FloatingWindowDisableAppUtils getInstance(Context context) {
        return mInstance;
    }

    /**
     * Does nothing: the overlay is never shown.
     */
    public void hideFloatWindow() {
    }
}
