/*
 * Checks that UStatsUtil.getUsageStatsList returns only the daily usage bucket whose time range
 * reaches into the last minute. Three buckets are added. The game's daily bucket runs to a minute
 * ahead, the camera's daily bucket ended an hour ago, and the calculator's weekly bucket spans the
 * same range as the game's. Only the game is expected in the result.
 */
package com.telrenor.sts.module.recentapp;

import android.app.usage.UsageStatsManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UStatsUtilTest {

    @Test
    public void dailyBucketsOfTheLastMinute() {
        Context context = RuntimeEnvironment.getApplication();
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        add(manager, UsageStatsManager.INTERVAL_DAILY, "com.example.game", now - 3_600_000, now + 60_000);
        add(manager, UsageStatsManager.INTERVAL_DAILY, "com.android.camera2", now - 7_200_000, now - 3_600_000);
        add(manager, UsageStatsManager.INTERVAL_WEEKLY, "com.android.calculator2", now - 3_600_000, now + 60_000);

        assertEquals(1, UStatsUtil.getUsageStatsList(context).size());
        assertEquals("com.example.game", UStatsUtil.getUsageStatsList(context).get(0).getPackageName());
    }

    /**
     * Adds one usage-stats bucket to the shadow manager under the given interval, with the given
     * package and first and last time stamps.
     */
    private static void add(UsageStatsManager manager, int interval, String pkg, long first, long last) {
        shadowOf(manager).addUsageStats(interval, UsageStatsBuilder.newBuilder()
                .setPackageName(pkg).setFirstTimeStamp(first).setLastTimeStamp(last).build());
    }
}
