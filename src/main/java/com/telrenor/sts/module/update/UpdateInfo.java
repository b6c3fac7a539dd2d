/*
 * Holds one update entry and builds it from JSON; parse tolerates missing keys, giving 0, an empty
 * string or false.
 */
package com.telrenor.sts.module.update;

import java.io.Serializable;

import org.json.JSONObject;

public class UpdateInfo implements Serializable {
    public int versionCode; // 版本号
    public String explain; // 更新说明
    public boolean isForcedUpdate; // 是否强制更新
    public String downloadUrl; // 下载地址

    public static UpdateInfo parse(JSONObject json) {
        final UpdateInfo updateBean = new UpdateInfo();
        updateBean.versionCode = json.optInt("versionCode");
        updateBean.explain = json.optString("explain");
        // Only the integer 1 marks a forced update; 0, 2 or a missing key give false.
        updateBean.isForcedUpdate = (json.optInt("isForcedUpdate", 0) == 1);
        updateBean.downloadUrl = json.optString("url");
        return updateBean;
    }
}
