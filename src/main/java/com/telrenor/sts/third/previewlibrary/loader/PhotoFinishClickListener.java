package com.telrenor.sts.third.previewlibrary.loader;

/**
 * Told by the open preview when another picture is selected and when the preview closes.
 */
public interface PhotoFinishClickListener {
    void onPhotoSelect(int position);

    void onPhotoFinish();
}
