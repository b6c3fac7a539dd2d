package com.ralrefen.openlauncher.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrefen.openlauncher.AppObject;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Launcher settings in the "launcher_settings" preferences of AppObject.get(): the hidden-app
 * list (a JSON array under "hidden_apps") and the desktop grid size ("desktop_rows",
 * "desktop_columns").
 */
public class AppSettings {
    public static final String PREFERENCES_NAME = "launcher_settings";
    public static final String KEY_HIDDEN_APPS = "hidden_apps";
    public static final String KEY_DESKTOP_ROWS = "desktop_rows";
    public static final String KEY_DESKTOP_COLUMNS = "desktop_columns";

    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the preferences of the current application on every call, so nothing stale is kept.
     */
    public static AppSettings get() {
        return new AppSettings(AppObject.get());
    }

    /**
     * A new list each call; changes are kept only through setHiddenAppsList.
     */
    public ArrayList<String> getHiddenAppsList() {
        ArrayList<String> list = new ArrayList<>();
        JSONArray array;
        try {
            array = new JSONArray(prefs.getString(KEY_HIDDEN_APPS, "[]"));
        } catch (Exception e) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public void setHiddenAppsList(ArrayList<String> hiddenApps) {
        prefs.edit().putString(KEY_HIDDEN_APPS, new JSONArray(hiddenApps).toString()).apply();
    }

    public int getDesktopRowCount() {
        return prefs.getInt(KEY_DESKTOP_ROWS, 6);
    }

    public int getDesktopColumnCount() {
        return prefs.getInt(KEY_DESKTOP_COLUMNS, 5);
    }
}
