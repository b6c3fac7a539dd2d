package com.bilan.app.matisse;

import android.content.Intent;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.bilan.app.matisse.engine.impl.GlideEngine;
import com.bilan.app.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.Set;

/**
 * Stand-in for the picker library's selection builder. The system picker draws its own screen, so
 * theme, counter, orientation, thumbnail scale and image engine are accepted for the caller's chain
 * but change nothing; the MIME types, maxSelectable and the camera entry shape the request.
 */
public final class SelectionCreator {

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;
    private boolean capture;
    private CaptureStrategy captureStrategy;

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
     * More than one lets the user pick several images at once; obtainResult returns no more.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    /**
     * Offers the camera beside the picker; it needs a captureStrategy.
     */
    public SelectionCreator capture(boolean capture) {
        this.capture = capture;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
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
     * Opens the system image picker, in a chooser beside the camera when capture is on (the photo
     * goes to a new file in the app's files, shared under the strategy's authority); the picked
     * images or the photo come back to the activity's onActivityResult with this request code,
     * read them with {@link Matisse#obtainResult}.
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
        Matisse.maxSelectable = maxSelectable;
        Matisse.photo = null;
        if (capture && captureStrategy != null) {
            Matisse.photo = new File(matisse.getActivity().getFilesDir(), "capture_" + System.currentTimeMillis() + ".jpg");
            Matisse.photoUri = FileProvider.getUriForFile(matisse.getActivity(), captureStrategy.authority, Matisse.photo);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, Matisse.photoUri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent = Intent.createChooser(intent, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        matisse.getActivity().startActivityForResult(intent, requestCode);
    }
}
