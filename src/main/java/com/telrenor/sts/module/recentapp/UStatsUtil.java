/*
 * Queries daily usage stats for the last minute: the end is now and the start is one minute
 * earlier, both read from the same Calendar, and the INTERVAL_DAILY buckets for that range are
 * returned.
 */
package com.telrenor.sts.module.recentapp;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.Calendar;
import java.util.List;

public class UStatsUtil {

    public final static String TAG = "UStatsUtil";


    public static List<UsageStats> getUsageStatsList(Context context) {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        Calendar calendar = Calendar.getInstance();
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.MINUTE, -1);
        long startTime = calendar.getTimeInMillis();
        return usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, endTime);
    }

}
