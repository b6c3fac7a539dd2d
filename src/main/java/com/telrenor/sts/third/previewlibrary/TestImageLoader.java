/*
 * Feeds each preview picture to the shared ImageLoader, which skips the load when the page's
 * context is finishing or destroyed.
 */
package com.telrenor.sts.third.previewlibrary;

import android.content.Context;
import android.widget.ImageView;

import com.telrenor.sts.third.previewlibrary.loader.IZoomMediaLoader;
import com.telrenor.sts.utils.ImageLoader;

/**
 * Preview loader that goes through the app's ImageLoader.
 */
public class TestImageLoader implements IZoomMediaLoader {
    @Override
    public void displayImage(Context context, String url, ImageView imageView) {
        ImageLoader.getInstance().loadImage(context, imageView, url);
    }
}
