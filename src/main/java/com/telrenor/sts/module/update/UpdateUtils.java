/*
 * Asks the server for the newest Android version and, when it is newer than the installed one,
 * shows an UpdateDialog on the current activity. A single shared instance keeps the last dialog
 * shown, so startInstallApp can ask that dialog to install again.
 */
package com.telrenor.sts.module.update;

import android.app.Activity;
import android.content.Context;

import com.telrenor.sts.applicaion.BiLanApplication;
import com.telrenor.sts.common.Global;
import com.telrenor.sts.constdata.URL;
import com.telrenor.sts.net.AsyncRequest;
import com.telrenor.sts.net.callback.TRequestRawCallBack;
import com.telrenor.sts.utils.AppUtils;
import com.telrenor.sts.utils.StringUtils;
import com.telrenor.sts.utils.Utils;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class UpdateUtils {

    /*************单例对象**********/
    private UpdateUtils() {}

    private static class UpdateUtilsHolder {
        /**
         * Created on first getInstance call; class initialisation makes it exactly once.
         */
        private static UpdateUtils updateUtils = new UpdateUtils();
    }

    public static UpdateUtils getInstance() {
        return UpdateUtilsHolder.updateUtils;
    }

    /**
     * Last dialog shown; startInstallApp does nothing until one exists.
     */
    private UpdateDialog upgradeDialogNew;

    public boolean isRequested ;
    public void setUpgradeDialogNew(UpdateInfo bean) {
        if (bean == null) {
            return;
        }
        Activity mContext = BiLanApplication.getInstance().getCurrentActivity();
        // Shown only when the current activity is alive; otherwise the bean is dropped.
        if (!AppUtils.isActivityFragmentDead(mContext)) {
            upgradeDialogNew = UpdateDialog.getInstance(bean);
            upgradeDialogNew.show(mContext.getFragmentManager(), "upgradeDialogNew");
        }
    }

    public void startInstallApp() {
        if (upgradeDialogNew != null) {
            upgradeDialogNew.startInstallApk();
        }
    }

    public void requestUpdateDatas(Context mContext) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        AsyncRequest.getInstance();
        // params is empty, so the request body is "{}".
        AsyncRequest.post().url(Utils.appendUrl(URL.VERSION_INFO_URL)).
                addJsonRequestDatas(new JSONObject(params).toString()).build().execute(new TRequestRawCallBack() {
            @Override
            public void callback(JSONObject json, String msg, boolean success) {
                // The reply can arrive after the activity is gone; it is ignored then.
                if(AppUtils.isActivityFragmentDead(mContext)) {
                    return;
                }
                if(success) {
                    JSONObject data = json.optJSONObject("data");
                    if(data != null) {
                        JSONObject version = data.optJSONObject("android");
                        if(version != null) {
                            UpdateInfo bean = UpdateInfo.parse(version);
                            // Needs a URL and no download already running; then only a higher
                            // version shows, e.g. server 12 over installed 11, while 11 over 11
                            // shows nothing.
                            if(!StringUtils.isEmpty(bean.downloadUrl) && !Global.getInstance().isDownlading()){
                                if (bean.versionCode > AppUtils.getVersionCode(mContext)) {
                                    UpdateUtils.getInstance().setUpgradeDialogNew(bean);
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
