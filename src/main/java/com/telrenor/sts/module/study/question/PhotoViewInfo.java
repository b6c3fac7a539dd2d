package com.telrenor.sts.module.study.question;

import java.io.Serializable;

/**
 * One picture of the full-screen preview. Serializable so the list can travel in the preview's
 * Intent.
 */
public class PhotoViewInfo implements Serializable {
    private String url;

    public PhotoViewInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
