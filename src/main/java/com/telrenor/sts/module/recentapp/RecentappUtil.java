package com.telrenor.sts.module.recentapp;

import java.util.Arrays;
import java.util.List;

/**
 * Knows the system's recent-apps screens, so RecentappService reports them by class name and a
 * hidden-list entry holding that class name can block them.
 */
public class RecentappUtil {

    private static final List<String> RECENT_ACTIVITIES = Arrays.asList(
            // Android 4.x
            "com.android.systemui.recent.RecentsActivity",
            // Android 5 to 8
            "com.android.systemui.recents.RecentsActivity",
            // Android 9 and later, when another app is the home screen
            "com.android.quickstep.RecentsActivity");

    /**
     * True when className is one of the recent-apps screens above; false for null.
     */
    public static boolean isRecentActivity(String className) {
        return className != null && RECENT_ACTIVITIES.contains(className);
    }
}
