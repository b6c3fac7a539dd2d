package com.telrenor.sts.third.previewlibrary;

import com.telrenor.sts.third.previewlibrary.loader.IZoomMediaLoader;

/**
 * Holds the image loader the preview uses; callers set the loader with init before starting a
 * preview.
 */
public class ZoomMediaLoader {
    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();
    private IZoomMediaLoader loader;

    private ZoomMediaLoader() {
    }

    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IZoomMediaLoader loader) {
        this.loader = loader;
    }

    public IZoomMediaLoader getLoader() {
        return loader;
    }
}
