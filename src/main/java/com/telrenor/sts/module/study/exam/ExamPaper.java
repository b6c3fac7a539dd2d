/*
 * Holds one exam paper as read from a JSON row, and is Serializable so it can travel in an Intent
 * extra to the detail screen.
 */
package com.telrenor.sts.module.study.exam;

import java.io.Serializable;

import org.json.JSONObject;

public class ExamPaper implements Serializable {
    public String createTime;
    public String description;
    public String id;
    public String paperUrl;
    public String title;

    /**
     * optString yields an empty string for a missing key, so a row without, say, "description"
     * parses with that field as "".
     */
    public static ExamPaper parse(JSONObject item){
        ExamPaper examPaper = new ExamPaper();
        examPaper.createTime = item.optString("createTime");
        examPaper.description = item.optString("description");
        examPaper.id = item.optString("id");
        examPaper.title = item.optString("title");
        examPaper.paperUrl = item.optString("paperUrl");
        return examPaper;
    }
}
