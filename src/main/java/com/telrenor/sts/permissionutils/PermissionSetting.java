/*
 * Builds and shows the dialog for permissions denied with "don't ask again", offering to open the
 * app's permission settings. showSetting turns the permissions into display names and joins them
 * into one sentence. The user's choice goes to the optional listener, and on confirmation the
 * settings screen is started with a fixed request code. The context passed to the constructor is
 * required; with a null context nothing is shown.
 */
package com.telrenor.sts.permissionutils;

import android.content.Context;
import android.text.TextUtils;

import com.telrenor.sts.R;
import com.telrenor.sts.constdata.Const;
import com.telrenor.sts.interfaces.CallBackInterface;
import com.telrenor.sts.utils.DialogHelper;
import com.telrenor.sts.utils.StringUtils;
import com.juzifenqi.app.permission.AndPermission;
import com.juzifenqi.app.permission.runtime.Permission;

import java.util.List;

/**
 * 权限被禁止且不再询问后引导用户自行开启设置提示
 * 属性在初始化时必须传入
 */
public final class PermissionSetting {
    private Context context;
    private CallBackInterface callBackInterface;

    public void setCallBackListener(CallBackInterface callBackInterface) {
        this.callBackInterface = callBackInterface;
    }

    public PermissionSetting(Context mContext) {
        context = mContext;
    }

    public void showSetting(List<String> permissions) {
        if (context == null) {
            return;
        }
        List<String> permissionNames = Permission.transformText(context, permissions);

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < permissionNames.size(); i++) {
            String permissionValue;
            permissionValue = permissionNames.get(i);
            if (!StringUtils.isEmpty(permissionValue)) {
                // The display name "电话" becomes "手机信息" when it is the only name, and "手机" when
                // other names are listed with it.
                if (TextUtils.equals(permissionValue, "电话")) {
                    if (permissionNames.size() == 1) {
                        permissionValue = "手机信息";
                    } else {
                        permissionValue = "手机";
                    }
                }
            }
            // The last two names are joined by "与" and earlier ones by "、", so A, B, C gives
            // "A、B与C"; a single name is written alone.
            if (i == permissionNames.size() - 2) {
                builder.append(permissionValue).append("与");
            } else if (i != permissionNames.size() - 1) {
                builder.append(permissionValue).append("、");
            } else {
                builder.append(permissionValue);
            }
        }

        String content = "您已设置不弹出获取" + builder + "权限弹窗，请进入设置中修改权限";
        DialogHelper.showCustomBtn(context, content, context.getResources().getString(R.string.permission_go_setting), context.getResources().getString(R.string.permission_cancel), false, isSetting -> {
            // The listener hears both choices: true for going to settings, false for cancel.
            if (callBackInterface != null) {
                callBackInterface.callback(isSetting);
            }
            if (isSetting) {
                setPermission(context);
            }
        });
    }

    private void setPermission(Context context) {
        // Opens the permission settings screen through the library, tagged with
        // REQUEST_PERMISSION_SETTING_CODE.
        AndPermission.with(context)
                .runtime()
                .setting()
                .start(Const.RequestCode.REQUEST_PERMISSION_SETTING_CODE);
    }
}
