/*
 * Shows the explanation dialog that PermissionHelper passes the missing permissions to. The
 * message is the custom string when one is set; otherwise it is the enum's tip text followed by
 * the permissions' display names and "权限". With neither, the request goes ahead without a dialog.
 * Confirming runs the executor's request; declining cancels it and tells the listener false.
 */
package com.telrenor.sts.permissionutils;

import android.content.Context;

import com.telrenor.sts.R;
import com.telrenor.sts.interfaces.CallBackInterface;
import com.telrenor.sts.utils.DialogHelper;
import com.telrenor.sts.utils.StringUtils;
import com.juzifenqi.app.permission.Rationale;
import com.juzifenqi.app.permission.RequestExecutor;
import com.juzifenqi.app.permission.runtime.Permission;

import java.util.List;

/**
 * 第一次请求权限提示
 */
public final class PermissionRationale implements Rationale<List<String>> {
    private PermissionTipsEnum typeTips;
    private CallBackInterface callBackInterface;
    private String strTipsPermission;

    public void setCallBackListener(CallBackInterface callBackInterface) {
        this.callBackInterface = callBackInterface;
    }

    public void setTypeTips(PermissionTipsEnum typeTips) {
        this.typeTips = typeTips;
    }

    public void setTypeTips(String strTips) {
        this.strTipsPermission = strTips;
    }

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // A non-empty custom string takes priority over typeTips when the dialog text is chosen.
        boolean isStrTipsEmpty = StringUtils.isEmpty(strTipsPermission);
        if ((typeTips != null && !StringUtils.isEmpty(typeTips.getText()))
                || !isStrTipsEmpty) {
            //拼接已经被禁止的权限
            String strTips;
            if (!isStrTipsEmpty) {
                strTips = strTipsPermission;
            } else {
                List<String> permissionStrList = Permission.transformText(context, permissions);
                strTips = typeTips.getText();
                if (strTips.contains("手机账号/")) {
                    strTips.replace("手机账号/", "");
                }
                // Display names are joined with the full-width comma '，' with no trailing
                // separator, so names A and B give tip text + "A，B权限".
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < permissionStrList.size(); i++) {
                    if (i != permissionStrList.size() - 1) {
                        builder.append(permissionStrList.get(i));
                        builder.append("，");
                    } else {
                        builder.append(permissionStrList.get(i));
                    }
                }
                strTips += builder.toString() + "权限";
            }
            // The confirm and cancel buttons use the permission_confirm and permission_cancel
            // string resources; the lambda's flag tells which button was pressed.
            DialogHelper.showCustomBtn(context, strTips, context.getResources().getString(R.string.permission_confirm), context.getResources().getString(R.string.permission_cancel), false, isConfirm -> {
                if (isConfirm) {
                    executor.execute();
                } else {
                    // cancel runs before the listener, so the helper's denied callback fires
                    // before callback(false).
                    executor.cancel();
                    if (callBackInterface != null) {
                        callBackInterface.callback(false);
                    }
                }
            });
        } else {
            // With no tip text of either kind, the system request starts at once.
            executor.execute();
        }
    }
}
