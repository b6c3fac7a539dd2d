package com.telrenor.sts.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 设置View的Id
 */
public class IdUtils {
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Retries the compareAndSet until it wins. Results run from 1 to 0x00FFFFFF and then wrap to
     * 1, so 0 is never returned.
     */
    public static int generateViewId() {
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
