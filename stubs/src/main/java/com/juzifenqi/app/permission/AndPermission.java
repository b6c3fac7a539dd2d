package com.juzifenqi.app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.juzifenqi.app.permission.runtime.RuntimeOption;

import java.util.List;

/**
 * Stand-in for the AndPermission library, which no registry serves under this package: runtime
 * permission requests, the "denied for good" check and the app's settings page, with only the
 * members the permissionutils classes call.
 */
public final class AndPermission {

    private AndPermission() {
    }

    public static Options with(Context context) {
        return new Options(context);
    }

    /**
     * True when one of the permissions is denied and the system will no longer ask for it (the
     * user chose "don't ask again"). The context must be an Activity.
     */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        Activity activity = (Activity) context;
        for (String permission : deniedPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static final class Options {
        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        public RuntimeOption runtime() {
            return new RuntimeOption(context);
        }
    }
}
