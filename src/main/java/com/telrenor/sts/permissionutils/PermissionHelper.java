/*
 * Requests Android runtime permissions through the permission library, showing a
 * PermissionRationale explanation first and a PermissionSetting dialog after a permanent denial.
 * Each static entry point builds a fresh helper with getInstance, may set tip text and a listener
 * on its rationale, and then calls the public requestPermission. That method finds which of the
 * given permissions the package still lacks. If none are missing, it reports the whole list as
 * granted at once; otherwise it has the rationale prompt the user and, on confirmation, requests
 * only the missing ones. Results go to a granted-only callback, a granted-and-denied callback, or
 * both.
 */
package com.telrenor.sts.permissionutils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.telrenor.sts.interfaces.CallBackInterface;
import com.telrenor.sts.utils.AppUtils;
import com.juzifenqi.app.permission.Action;
import com.juzifenqi.app.permission.AndPermission;
import com.juzifenqi.app.permission.RequestExecutor;
import com.juzifenqi.app.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限辅助类
 */
public class PermissionHelper {
    private Context context;
    private PermissionRationale mRationale;
    private PermissionSetting mSetting;
    //是否是定位权限获取判断
    private boolean isLocationRequet;

    /**
     * Creates the rationale and setting objects for this context; each helper owns its own pair,
     * so tips set for one request do not leak into another.
     */
    private PermissionHelper(Context mContext) {
        context = mContext;
        mRationale = new PermissionRationale();
        mSetting = new PermissionSetting(mContext);
    }

    /**
     * Returns a new helper on every call, so isLocationRequet and the rationale text start fresh
     * for each request.
     */
    public static PermissionHelper getInstance(Context context) {
        return new PermissionHelper(context);
    }

    /**
     * 当权限被禁止后，提供callback回调
     *
     * @param callback
     * @param permissions
     */
    private void requestPermission(final PermissionGrantedAndDeniedCallback callback, final String... permissions) {
        requestPermission(callback, null, permissions);
    }

    /**
     * Passes null tips, so tips already set on mRationale stay in effect.
     */
    private void requestPermission(final PermissionGrantedAndDeniedCallback callback, final PermissionGrantedCallback callbackGranted, final String... permissions) {
        requestPermission(null, callback, callbackGranted, permissions);
    }

    public void requestPermission(PermissionTipsEnum typeTips,
                                  final PermissionGrantedAndDeniedCallback callbackDenied,
                                  final PermissionGrantedCallback callback,
                                  final String... permissions) {
        // Returns silently, with no callback, when the context is null or no permissions array is
        // given.
        if (context == null || mRationale == null || mSetting == null) {
            return;
        }
        if (permissions == null) {
            return;
        }
        // A null typeTips keeps the rationale's current tips; with neither tips nor a custom
        // string, the rationale skips its dialog and starts the request directly.
        if (typeTips != null) {
            mRationale.setTypeTips(typeTips);
        }

        // Holds only the permissions not yet granted, in the order given.
        List<String> listPermissionDenied = judgeHasPermissions(context, permissions);

        // When everything is already held, no dialog is shown and each callback present receives
        // the full requested list; for example, a held CAMERA gives callback.granted([CAMERA]).
        if (listPermissionDenied.size() == 0) {
            if (callback != null) {
                callback.granted(Arrays.asList(permissions));
            }
            if (callbackDenied != null) {
                callbackDenied.granted(Arrays.asList(permissions));
            }
            return;
        }

        mRationale.showRationale(context, listPermissionDenied, new RequestExecutor() {
            @Override
            public void execute() {
                AndPermission.with(context)
                        .runtime()
                        .permission(listPermissionDenied.toArray(new String[listPermissionDenied.size()]))
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                // After a runtime grant only one callback fires: the granted-only
                                // callback if set, otherwise the granted-and-denied one.
                                if (callback != null) {
                                    callback.granted(data);
                                } else if (callbackDenied != null) {
                                    callbackDenied.granted(data);
                                }
                            }
                        }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // The granted-and-denied callback hears every denial, even when the
                        // settings dialog follows it.
                        if (callbackDenied != null) {
                            callbackDenied.denied(data);
                        }
                        //定位权限请求不弹出去设置的引导
                        if (!isLocationRequet && AndPermission.hasAlwaysDeniedPermission(context, data)) {
                            // Reached only for permissions the library reports as always denied;
                            // the dialog offers to open the system settings.
                            mSetting.showSetting(data);
                        }
                    }
                }).start();
            }

            // Runs when the user declines the rationale dialog; no system request is made, and the
            // whole missing list is reported as denied.
            @Override
            public void cancel() {
                if (callbackDenied != null) {
                    callbackDenied.denied(listPermissionDenied);
                }
            }
        });
    }

    /**
     * 给入要判断的权限，返回还需要申请的权限
     *
     * @param context
     * @param permissions
     * @return
     */
    private List<String> judgeHasPermissions(Context context, String[] permissions) {
        // An empty permissions array gives an empty list, which requestPermission treats as all
        // granted.
        PackageManager pm = context.getPackageManager();
        String packageName = AppUtils.getPackageInfo(context).packageName;
        List<String> permissionArr = new ArrayList<>();
        for (String permission : permissions) {
            try {
                // A permission counts as held only when checkPermission returns PERMISSION_GRANTED
                // for this package.
                if (pm.checkPermission(permission, packageName) != PackageManager.PERMISSION_GRANTED) {
                    permissionArr.add(permission);
                }
            } catch (Exception e) {
                // If the check throws, the permission is treated as missing and is requested.
                permissionArr.add(permission);
            }
        }
        return permissionArr;
    }

    /**
     * On API levels above P (28), READ_PHONE_STATE is dropped, so {CAMERA, READ_PHONE_STATE}
     * becomes {CAMERA}; on P and below, the array is returned unchanged.
     */
    private String[] getJudgeAndroidQPhonePermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            List<String> strList = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (!permissions[i].equals(Permission.READ_PHONE_STATE)) {
                    strList.add(permissions[i]);
                }
            }
            permissions = strList.toArray(new String[0]);
        }
        return permissions;
    }

    /**
     * 请求相机权限
     *
     * @param context
     * @param typeTips
     * @param callback
     */
    public static void requestPermissionCamera(Context context, PermissionTipsEnum typeTips, final PermissionGrantedCallback callback) {
        // A null typeTips is replaced by DEFAULT_TYPE, whose text is non-empty, so a missing
        // camera permission is explained in a dialog before the system prompt.
        if (typeTips == null) {
            typeTips = PermissionTipsEnum.DEFAULT_TYPE;
        }
        getInstance(context).requestPermission(typeTips, null, callback, Permission.CAMERA);
    }

    /**
     * 请求定位权限
     *
     * @param context
     * @param typeTips
     * @param callback
     */
    public static void requestPermissionLocation(Context context, PermissionTipsEnum typeTips, final PermissionGrantedCallback callback) {
        // isLocationRequet stays false on this path, so a permanent denial of location can still
        // bring up the settings dialog.
        getInstance(context).requestPermission(typeTips, null, callback, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * 请求定位权限
     *
     * @param context
     * @param callBack
     */
    public static void requestPermissionLocationNetwork(Context context, CallBackInterface callBack, String tipsType, PermissionTipsEnum typeTips, final PermissionGrantedAndDeniedCallback callback) {
        // The overloaded setTypeTips stores the enum and the string in separate fields, so both
        // calls take effect; the custom string wins when the dialog text is chosen.
        PermissionHelper permissionHelper = getInstance(context);
        if (permissionHelper.mRationale != null) {
            permissionHelper.mRationale.setTypeTips(typeTips);
            permissionHelper.mRationale.setTypeTips(tipsType);
            permissionHelper.mRationale.setCallBackListener(callBack);
        }
        // Marks this helper as serving a location request, so a permanent denial is only reported
        // to callback and the settings dialog is not opened.
        permissionHelper.isLocationRequet = true;
        permissionHelper.requestPermission(callback, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * 请求手机通信信息权限
     *
     * @param context
     * @param callback
     */
    public static void requestPermissionReadPhoneState(Context context, final PermissionGrantedCallback callback) {
        // Passes null tips, so unless string tips are set the rationale dialog is skipped and the
        // system request runs at once.
        getInstance(context).requestPermission(null, null, callback, Permission.READ_PHONE_STATE);
    }

    /**
     * 请求手机通信信息权限
     *
     * @param context
     * @param typeTips
     * @param callback
     */
    public static void requestPermissionReadPhoneState(Context context, PermissionTipsEnum typeTips, final PermissionGrantedAndDeniedCallback callback) {
        // Uses the granted-and-denied slot, so a refusal of phone state is reported through
        // callback.denied.
        getInstance(context).requestPermission(typeTips, callback, null, Permission.READ_PHONE_STATE);
    }

    /**
     * 请求读写文件相关权限
     *
     * @param context
     * @param typeTips
     * @param callback
     */
    public static void requestPermissionFile(Context context, PermissionTipsEnum typeTips, final PermissionGrantedCallback callback) {
        // Requests the library's storage permission group as one list.
        getInstance(context).requestPermission(typeTips, null, callback, Permission.Group.STORAGE);
    }

    /**
     * 请求相机相关权限
     *
     * @param context
     * @param typeTips
     * @param callback
     */
    public static void requestPermissionCameraFile(Context context, PermissionTipsEnum typeTips, final PermissionGrantedCallback callback) {
        // Storage read, storage write and camera are checked together; only those not yet held are
        // requested.
        getInstance(context).requestPermission(typeTips, null, callback, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE, Permission.CAMERA);
    }

    /**
     * 请求录音文件相关权限
     *
     * @param context
     * @param typeTips
     * @param callback
     */
    public static void requestPermissionRecordFile(Context context, PermissionTipsEnum typeTips, final PermissionGrantedAndDeniedCallback callback) {
        // Both the grant and the denial of audio recording go to the granted-and-denied callback.
        getInstance(context).requestPermission(typeTips, callback, null, Permission.RECORD_AUDIO);
    }

    /**
     * 请求读取通讯录相关权限
     *
     * @param context
     * @param typeTips
     */
    public static void requestPermissionContacts(Context context, PermissionTipsEnum typeTips) {
        // With no callbacks the outcome is not reported, though a permanent denial can still open
        // the settings dialog.
        requestPermissionContacts(context, null, null, typeTips, null, null);
    }

    /**
     * 请求读取通讯录相关权限
     *
     * @param context
     * @param typeTips
     */
    public static void requestPermissionContacts(Context context, PermissionTipsEnum typeTips, final PermissionGrantedCallback callback) {
        requestPermissionContacts(context, null, null, typeTips, null, callback);
    }

    /**
     * 请求读取通讯录相关权限
     *
     * @param context
     * @param callBack
     * @param tipsType
     * @param typeTips
     * @param callback
     */
    public static void requestPermissionContacts(Context context, CallBackInterface callBack, String tipsType, PermissionTipsEnum typeTips, final PermissionGrantedAndDeniedCallback callback) {
        requestPermissionContacts(context, callBack, tipsType, typeTips, callback, null);
    }

    /**
     * 请求读取通讯录相关权限
     *
     * @param context
     * @param callBack
     * @param tipsType
     * @param typeTips
     * @param callbackDenied
     * @param callback
     */
    public static void requestPermissionContacts(Context context, CallBackInterface callBack, String tipsType, PermissionTipsEnum typeTips, PermissionGrantedAndDeniedCallback callbackDenied, PermissionGrantedCallback callback) {
        // The granted-and-denied callback is passed in the second slot and the granted-only
        // callback in the third.
        PermissionHelper permissionHelper = getInstance(context);
        // mRationale is always created in the constructor, so these setters run without a null
        // check.
        permissionHelper.mRationale.setTypeTips(tipsType);
        permissionHelper.mRationale.setCallBackListener(callBack);
        permissionHelper.requestPermission(typeTips, callbackDenied, callback, Permission.READ_CONTACTS);
    }

    /**
     * Receives both outcomes; denied also gets the missing list when the rationale dialog is
     * cancelled.
     */
    public interface PermissionGrantedAndDeniedCallback {//允许和禁止权限后的回调
        /**
         * 已经允许权限
         *
         * @param permissions
         */
        void granted(List<String> permissions);

        /**
         * 已经禁止权限
         *
         * @param permissions
         */
        void denied(List<String> permissions);
    }

    /**
     * Receives grants only; a denial is never reported through this interface.
     */
    public interface PermissionGrantedCallback {//允许权限后的回调
        /**
         * 已经允许权限
         *
         * @param permissions
         */
        void granted(List<String> permissions);
    }
}
