package com.telrenor.sts.utils;

import android.widget.Toast;

import com.telrenor.sts.applicaion.BiLanApplication;

/**
 * Shows toasts on the application context, so they outlive the page that asked for them.
 */
public class ToastHelper {

    private static final ToastHelper INSTANCE = new ToastHelper();

    public static ToastHelper getInstance() {
        return INSTANCE;
    }

    public void showToast(String msg) {
        Toast.makeText(BiLanApplication.get(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String msg) {
        Toast.makeText(BiLanApplication.get(), msg, Toast.LENGTH_LONG).show();
    }
}
