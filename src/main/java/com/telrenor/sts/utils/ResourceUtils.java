/*
 * Looks up colors, drawables and strings by resource id, using the application instance from
 * BiLanApplication.getInstance when no context is passed or the context is null.
 */
package com.telrenor.sts.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.telrenor.sts.applicaion.BiLanApplication;

public class ResourceUtils {

    public static int getColor(Context context, int colorId) {
        if (null == context) {
            context = BiLanApplication.getInstance();
        }
        return ContextCompat.getColor(context, colorId);
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(BiLanApplication.getInstance(), colorId);
    }


    public static Drawable getDrawable(Context context, int drawableId) {
        if (null == context) {
            context = BiLanApplication.getInstance();
        }
        return ContextCompat.getDrawable(context, drawableId);
    }

    /**
     * Any failure, such as an unknown id, yields an empty string instead of an exception; getColor
     * and getDrawable have no such catch and let errors through.
     */
    public static String getString(Context context, int stringId) {
        if (null == context) {
            context = BiLanApplication.getInstance();
        }
        try {
            return context.getResources().getString(stringId);
        } catch (Exception e) {
        }
        return "";
    }

    public static String getString(int stringId) {
        try {
            return BiLanApplication.getInstance().getResources().getString(stringId);
        } catch (Exception e) {
        }
        return "";
    }
}
