package com.telrenor.sts.third.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.telrenor.sts.module.study.question.PhotoViewInfo;
import com.telrenor.sts.third.previewlibrary.loader.PhotoFinishClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds and opens the full-screen picture preview (GPreviewActivity). The settings travel as
 * Intent extras; the listener cannot, so the open preview reads it from a static field.
 */
public class GPreviewBuilder {
    static final String KEY_IMAGES = "imagePaths";
    static final String KEY_POSITION = "position";
    static final String KEY_SCALE = "isScale";
    static final String KEY_SINGLE_FLING = "isSingleFling";
    static final String KEY_FULLSCREEN = "isFullscreen";

    /** Listener of the preview that is open now; set by start, cleared when it closes. */
    static PhotoFinishClickListener photoFinishListener;

    public enum IndicatorType {
        /** "n/total" */
        Number
    }

    private final Activity activity;
    private final Intent intent;
    private PhotoFinishClickListener listener;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, GPreviewActivity.class);
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public GPreviewBuilder setData(List<PhotoViewInfo> list) {
        intent.putExtra(KEY_IMAGES, new ArrayList<>(list));
        return this;
    }

    /** Pinch zoom on the pictures. */
    public GPreviewBuilder setIsScale(boolean isScale) {
        intent.putExtra(KEY_SCALE, isScale);
        return this;
    }

    /**
     * The callers keep dragging off (false); the preview has no drag gesture.
     */
    public GPreviewBuilder setDrag(boolean isDrag, float sensitivity) {
        return this;
    }

    /** A single tap on a picture closes the preview. */
    public GPreviewBuilder setSingleFling(boolean isSingleFling) {
        intent.putExtra(KEY_SINGLE_FLING, isSingleFling);
        return this;
    }

    public GPreviewBuilder setFullscreen(boolean isFullscreen) {
        intent.putExtra(KEY_FULLSCREEN, isFullscreen);
        return this;
    }

    /** Index of the first picture shown. */
    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        intent.putExtra(KEY_POSITION, currentIndex);
        return this;
    }

    /** The indicator is "n/total", the one type there is. */
    public GPreviewBuilder setType(IndicatorType type) {
        return this;
    }

    public GPreviewBuilder setOnPhotoFinishListener(PhotoFinishClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        photoFinishListener = listener;
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
