/*
 * Polls the foreground app every 3000 ms on the main thread and, when basic services are on and
 * the foreground name is in the launcher's hidden-apps list, starts DisableAppActivity over it.
 * startScanRecentapp posts the first message and sets the static working flag so later calls add
 * nothing. Each handled message schedules the next one, so polling continues once started.
 * getRecentApps reads the last usage event from a short window on Lollipop and later, or the top
 * running task on older releases. While student_unbound_device is set, each tick only reschedules
 * itself.
 */
package com.telrenor.sts.module.recentapp;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ralrefen.openlauncher.util.AppSettings;
import com.telrenor.sts.applicaion.BiLanApplication;
import com.telrenor.sts.common.Log;
import com.telrenor.sts.constdata.Const;
import com.telrenor.sts.module.accessibility.DisableAppActivity;
import com.telrenor.sts.module.settings.SettingsActivity;
import com.telrenor.sts.spsecurity.PreferManager;

import java.util.List;

public class RecentappService {
    /**
     * Set after the first message is posted, so repeated calls to startScanRecentapp cannot start
     * a second polling chain; nothing in this class resets it.
     */
    private static boolean working;
    /**
     * Bound to the main looper, so every check and the DisableAppActivity launch run on the UI
     * thread.
     */
    static Handler recentHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An unbound device skips every check but still reschedules, so checking resumes on
            // its own once the flag clears.
            if (PreferManager.getBoolean("student_unbound_device", false)) {
                recentHandler.sendMessageDelayed(recentHandler.obtainMessage(1), 3000);
                return;
            }
            if (msg.what == 1) {
                // An empty name, for example when the last event was not a move to the foreground,
                // skips the checks and falls through to the reschedule at the end.
                String name = getRecentApps(BiLanApplication.get());
                if (!TextUtils.isEmpty(name)) {
                    // With basic_services off nothing is blocked, but polling keeps its 3000 ms
                    // period, so switching basic services on later takes effect.
                    if (!PreferManager.getBoolean("basic_services", false)) {
                        recentHandler.sendMessageDelayed(recentHandler.obtainMessage(1), 3000);
                        return;
                    }
                    boolean exists = false;
                    List<String> list = AppSettings.get().getHiddenAppsList();
                    for (String entry : list) {
                        // Only an entry equal to the name matches, so a package whose name is
                        // part of a hidden one's is not covered.
                        if (entry.equals(name)) {
                            exists = true;
                            break;
                        }
                    }
                    // The system settings app is let through while SettingsActivity.OPEN_SETTINGS
                    // is true, even if it is in the hidden list.
                    if ("com.android.settings".equals(name) && SettingsActivity.OPEN_SETTINGS) {
                        Log.d("RecentappService", "com.android.settings's special page ,  do not disable ");
                        exists = false;
                    }
                    // This app's own package is never blocked, whatever the hidden list holds.
                    if (Const.PACKAGE_NAME.equals(name)) {
                        Log.d("RecentappService", "telrenor allow");
                        exists = false;
                    }

                    if (exists) {
                        Log.d("RecentappService", "disable app  packageName=" + name + " SettingsActivity.OPEN_SETTINGS= " + SettingsActivity.OPEN_SETTINGS);
                        Intent activity = new Intent(BiLanApplication.get(), DisableAppActivity.class);
                        // NEW_TASK is needed because the activity is started from the application
                        // context rather than from an activity.
                        activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BiLanApplication.get().startActivity(activity);
                    } else {
                        Log.d("RecentappService", " exists = " + exists);
                    }

                }
            }
            // Reached for every message, including ones whose what is not 1, so each tick
            // schedules exactly one follow-up.
            recentHandler.sendMessageDelayed(recentHandler.obtainMessage(1), 3000);
        }
    };

    public static void startScanRecentapp() {
        if (!working) {
            Message msg = new Message();
            msg.what = 1;
            recentHandler.sendMessage(msg);
            working = true;
        }
    }

    /**
     * android 5.0+ 能获取到
     */
    public static String getRecentApps(Context context) {
        // Returned as the empty string when no suitable foreground event is found.
        String result = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            // The window runs from 30 s before now to 10 s after, so only very recent events
            // count.
            UsageEvents usageEvents = usageStatsManager.queryEvents(System.currentTimeMillis() - 30000, System.currentTimeMillis() + 10000);
            // One Event object is reused; after the loop it holds the last event in the window. If
            // there were none, its package name stays empty and the method returns "".
            UsageEvents.Event event = new UsageEvents.Event();
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event);
            }
            // Type 1 is UsageEvents.Event.MOVE_TO_FOREGROUND, so a last event that moved an app to
            // the background yields "".
            if (TextUtils.isEmpty(event.getPackageName()) || event.getEventType() != 1) {
                return result;
            } else {
                // When RecentappUtil.isRecentActivity accepts the class name, that class name is
                // returned instead of the package, so the hidden list must hold it in that form.
                if (RecentappUtil.isRecentActivity(event.getClassName())) {
                    result = event.getClassName();
                } else {
                    result = event.getPackageName();
                }
            }
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Before Lollipop the top activity of the single most recent running task is used
            // instead of usage events.
            ComponentName componentName = am.getRunningTasks(1).get(0).topActivity;
            if (RecentappUtil.isRecentActivity(componentName.getClassName())) {
                result = componentName.getClassName();
            } else {
                result = componentName.getPackageName();
            }
        }
        return result;
    }


}
