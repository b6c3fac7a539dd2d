package com.telrenor.sts.utils;

import android.content.Context;

import com.telrenor.sts.dialog.CommonDialog;
import com.telrenor.sts.interfaces.CallBackInterface;

/**
 * Message dialogs built with CommonDialog.Builder. The callback gets true on confirm and false on
 * cancel.
 */
public class DialogHelper {

    /**
     * One button; the dialog stays until it is pressed (or closed with its close icon).
     */
    public static void showSingleCustom(Context context, String msg, String button, CallBackInterface callBack) {
        new CommonDialog.Builder(context)
                .setMsg(msg)
                .setConfirmText(button)
                .setSingleBtn(true)
                .setBackInterface(callBack)
                .createDialog()
                .show();
    }

    /**
     * Confirm and cancel buttons.
     *
     * @param cancelAble whether Back and a tap outside close the dialog
     */
    public static void showCustomBtn(Context context, String msg, String confirm, String cancel, boolean cancelAble, CallBackInterface callBack) {
        new CommonDialog.Builder(context)
                .setMsg(msg)
                .setConfirmText(confirm)
                .setCancelText(cancel)
                .setSingleBtn(false)
                .setCancelAble(cancelAble)
                .setTouchOutSideCancel(cancelAble)
                .setBackInterface(callBack)
                .createDialog()
                .show();
    }
}
