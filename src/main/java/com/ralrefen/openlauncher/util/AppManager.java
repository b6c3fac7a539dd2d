package com.ralrefen.openlauncher.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.ralrefen.openlauncher.model.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The launchable apps (MAIN/LAUNCHER activities) of the device, sorted by label. The list is
 * loaded when the instance is made and again on init().
 */
public class AppManager {
    private static AppManager instance;

    private final Context context;
    private final List<App> nonFilteredApps = new ArrayList<>();

    private AppManager(Context context) {
        this.context = context;
        init();
    }

    /**
     * One instance per application; a different application (a new process or test) gets a new one.
     */
    public static AppManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new AppManager(appContext);
        }
        return instance;
    }

    /**
     * Every launchable app, hidden ones included (DeskTopUtils filters by itself).
     */
    public List<App> getNonFilteredApps() {
        return new ArrayList<>(nonFilteredApps);
    }

    /**
     * Reloads the app list from the PackageManager.
     */
    public void init() {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<App> apps = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            apps.add(new App(info.loadLabel(pm).toString(), info.activityInfo.packageName,
                    info.activityInfo.name));
        }
        Collections.sort(apps, (a, b) -> a.getLabel().compareTo(b.getLabel()));
        nonFilteredApps.clear();
        nonFilteredApps.addAll(apps);
    }
}
