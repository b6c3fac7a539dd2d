/*
 * Assignment record read from one JSON row and passed between screens as a Serializable extra;
 * content holds the comma-separated image URLs.
 */
package com.telrenor.sts.module.study.work;

import java.io.Serializable;

import org.json.JSONObject;

public class WorkModel implements Serializable {

    public String content;
    public String createTime;
    public String describe;
    public String id;
    public String title;

    /**
     * optString gives an empty string for a missing key instead of throwing, so each field is set.
     */
    public static WorkModel parse(JSONObject json) {
        WorkModel model = new WorkModel();
        model.content = json.optString("content");
        model.createTime = json.optString("createTime");
        model.describe = json.optString("describe");
        model.id = json.optString("id");
        model.title = json.optString("title");
        return model;
    }


}
