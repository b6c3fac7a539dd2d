/*
 * Serializable record of one question-book entry, built from JSON and passed between the list and
 * detail screens as an Intent extra.
 */
package com.telrenor.sts.module.study.question;

import java.io.Serializable;

import org.json.JSONObject;

public class QuestionBook implements Serializable {
    public String content;
    public String createTime;
    public String id;
    public String imgUrl;
    public String title;

    /**
     * optString turns an absent key into an empty string, so a missing field never stays null
     * here.
     */
    public static QuestionBook parse(JSONObject jsonObject) {
        QuestionBook questionBook =new QuestionBook();
        questionBook.content = jsonObject.optString("content");
        questionBook.createTime = jsonObject.optString("createTime");
        questionBook.id = jsonObject.optString("id");
        questionBook.imgUrl = jsonObject.optString("imgUrl");
        questionBook.title = jsonObject.optString("title");
        return questionBook;
    }
}
