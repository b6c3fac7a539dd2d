/*
 * Every call looks up the preferences file again through the application instance, so nothing is
 * cached here and the methods work from anywhere once the application exists. Writes go through
 * apply(), so they report no failure.
 */
package com.telrenor.sts.spsecurity;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrenor.sts.applicaion.BiLanApplication;
import com.telrenor.sts.constdata.Const;

/**
 * Plain key/value settings in the app's {@link Const#SHARED_PREFERENCES_NAME} preferences.
 */
public class PreferManager {

    /**
     * Android returns the same SharedPreferences instance for the same name within a process, so
     * repeated lookups share one in-memory copy.
     */
    private static SharedPreferences preferences() {
        return BiLanApplication.get().getSharedPreferences(Const.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * An absent key reads as "".
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        // apply() updates memory at once and writes to disk later, so a read right after this sees
        // the new value.
        preferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }
}
