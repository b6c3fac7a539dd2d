package com.telrenor.sts.module.school.notice;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One announcement row. Serializable so it can ride as an Intent extra to NoticeDetailActivity,
 * which fetches the content by id.
 */
public class NoticeModel implements Serializable {
    public String id;
    public String title;
    public String createTime;

    /**
     * optString gives "" for absent keys, so no field is ever null.
     */
    public static NoticeModel parse(JSONObject json) {
        NoticeModel model = new NoticeModel();
        model.id = json.optString("id");
        model.title = json.optString("title");
        model.createTime = json.optString("createTime");
        return model;
    }
}
