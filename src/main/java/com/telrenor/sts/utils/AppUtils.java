package com.telrenor.sts.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.telrenor.sts.applicaion.BiLanApplication;
import com.telrenor.sts.module.study.question.SendQuestionActivity;

import java.io.File;

/**
 * Device, package and page-state helpers.
 */
public class AppUtils {

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True for null, or when the context is (or wraps) an activity that is finishing or
     * destroyed.
     */
    public static boolean isContextDestroyed(Context context) {
        if (context == null) {
            return true;
        }
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    /**
     * True when the page (an activity or another context) is gone: null, finishing or destroyed.
     */
    public static boolean isActivityFragmentDead(Object page) {
        if (page instanceof Context) {
            return isContextDestroyed((Context) page);
        }
        return page == null;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The device's ANDROID_ID, the code the school's server knows this tablet by.
     */
    public static String getDeviceID() {
        return Settings.Secure.getString(BiLanApplication.get().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * This app's version code, 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * This app's version name, "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * This app's package info, null when the package manager does not know it.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hands the apk to the system installer through the app's FileProvider.
     */
    public static void installApk(Activity activity, File file) {
        Uri uri = FileProvider.getUriForFile(activity, SendQuestionActivity.getFileProviderName(activity), file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
