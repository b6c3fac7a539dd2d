package com.telrenor.sts.third.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one picture of the preview into its ImageView.
 */
public interface IZoomMediaLoader {
    void displayImage(Context context, String url, ImageView imageView);
}
