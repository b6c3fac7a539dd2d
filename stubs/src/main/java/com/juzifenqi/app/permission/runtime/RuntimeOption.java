package com.juzifenqi.app.permission.runtime;

import android.content.Context;

/**
 * Stand-in for the permission library's runtime options: a permission request or the app's
 * settings page.
 */
public final class RuntimeOption {

    private final Context context;

    public RuntimeOption(Context context) {
        this.context = context;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(context, permissions);
    }

    public SettingPage setting() {
        return new SettingPage(context);
    }
}
