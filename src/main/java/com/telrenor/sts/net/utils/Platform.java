package com.telrenor.sts.net.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: every Runnable is posted to the main looper.
 */
public class Platform {
    private static final Platform PLATFORM = new Platform();

    public static Platform get() {
        return PLATFORM;
    }

    public void execute(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
