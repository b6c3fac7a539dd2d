package com.juzifenqi.app.permission.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Stand-in for the permission library's setting page: opens this app's page in the system
 * settings, where the user can grant what was denied for good.
 */
public final class SettingPage {

    private final Context context;

    SettingPage(Context context) {
        this.context = context;
    }

    /**
     * From an Activity the page is opened for a result with this request code.
     */
    public void start(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
