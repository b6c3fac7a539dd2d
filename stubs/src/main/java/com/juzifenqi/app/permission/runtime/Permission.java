/*
 * Holds the Android permission strings and turns lists of them into fixed group labels.
 */
package com.juzifenqi.app.permission.runtime;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the permission library's permission names and groups, with the names its dialogs
 * show.
 */
public final class Permission {

    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static final String READ_CONTACTS = Manifest.permission.READ_CONTACTS;

    private Permission() {
    }

    public static final class Group {
        public static final String[] STORAGE = new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

        private Group() {
        }
    }

    /**
     * The names of the permissions' groups, each once, in order: [WRITE_EXTERNAL_STORAGE,
     * READ_EXTERNAL_STORAGE, CAMERA] gives [存储, 相机]. A permission not named here is left out.
     */
    public static List<String> transformText(Context context, List<String> permissions) {
        // The context goes unused in this stub, unlike the AndPermission library, which reads each
        // label from its string resources.
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            String name = null;
            switch (permission) {
                case CAMERA:
                    name = "相机";
                    break;
                case READ_EXTERNAL_STORAGE:
                case WRITE_EXTERNAL_STORAGE:
                    name = "存储";
                    break;
                case ACCESS_FINE_LOCATION:
                case ACCESS_COARSE_LOCATION:
                    name = "位置信息";
                    break;
                case READ_PHONE_STATE:
                    name = "电话";
                    break;
                case RECORD_AUDIO:
                    name = "麦克风";
                    break;
                case READ_CONTACTS:
                    name = "通讯录";
                    break;
            }
            if (name != null && !names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }
}
