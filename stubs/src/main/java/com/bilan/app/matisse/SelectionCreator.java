package com.bilan.app.matisse;

import android.content.Intent;

import com.bilan.app.matisse.engine.impl.GlideEngine;
import com.bilan.app.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

/**
 * Stand-in for the picker library's selection builder. The system picker draws its own screen, so
 * theme, counter, camera entry, orientation, thumbnail scale and image engine are accepted for the
 * caller's chain but change nothing; the MIME types and maxSelectable shape the request.
 */
public final class SelectionCreator {

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator theme(int themeId) {
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    /**
     * More than one lets the user pick several images at once.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator capture(boolean capture) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(GlideEngine imageEngine) {
        return this;
    }

    /**
     * Opens the system image picker; the picked images come back to the activity's
     * onActivityResult with this request code, read them with {@link Matisse#obtainResult}.
     */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType mimeType : mimeTypes) {
            types[i++] = mimeType.toString();
        }
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (maxSelectable > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        matisse.getActivity().startActivityForResult(intent, requestCode);
    }
}
