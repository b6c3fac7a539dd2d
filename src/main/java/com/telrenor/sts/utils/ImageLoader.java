package com.telrenor.sts.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures (URLs or file paths) into image views through Glide. A page that is already
 * finishing or destroyed gets nothing.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, ImageView imageView, String url) {
        if (AppUtils.isContextDestroyed(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Centre-cropped, with the two bottom corners rounded by radius px.
     */
    public void loadBottomRoundImage(Context context, ImageView imageView, String url, int radius) {
        if (AppUtils.isContextDestroyed(context)) {
            return;
        }
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), new GranularRoundedCorners(0, 0, radius, radius));
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
