/*
 * Holds one local picture meant for upload, with a status code (the STATUS_ constants define four)
 * and a progress value. The constructor sets the path and status; progress stays 0 until
 * setUpPercent is called.
 */
package com.telrenor.sts.module.study.question;

/**
 * 动态需要上传的图片
 */
public class UpLoadImage {
    public static final int STATUS_NONE = 0;//无状态
    public static final int STATUS_ING = 1;//上传中
    public static final int STATUS_DONE = 2;//上传成功
    public static final int STATUS_FAILE = 3;//上传失败

    private String imagePath;   //本地图片地址
    private int upStatus;  //图片状态
    private int upPercent;//图片上传进度

    public UpLoadImage(String imagePath, int upStatus) {
        this.imagePath = imagePath;
        this.upStatus = upStatus;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getUpStatus() {
        return upStatus;
    }

    public void setUpStatus(int upStatus) {
        this.upStatus = upStatus;
    }

    public int getUpPercent() {
        return upPercent;
    }

    public void setUpPercent(int upPercent) {
        this.upPercent = upPercent;
    }


}
