package com.bilan.app.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Matisse image picker library, which no registry serves under this package.
 * Instead of its own gallery screen it opens the system picker (ACTION_GET_CONTENT), with the
 * camera (ACTION_IMAGE_CAPTURE) offered beside it when capture is on, and reads the picked Uris,
 * or the photo taken, back from the result, with only the members SendQuestionActivity calls.
 */
public final class Matisse {

    /** The last request's maxSelectable, and the file and Uri its camera choice writes to. */
    static int maxSelectable = Integer.MAX_VALUE;
    static File photo;
    static Uri photoUri;

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    /**
     * The picker is started from this activity, and its result comes back to its
     * onActivityResult.
     */
    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(java.util.Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return activity;
    }

    /**
     * The picked images: every item of the clip data when several were picked, otherwise the
     * single data Uri, otherwise the photo when the camera took one; at most the last request's
     * maxSelectable. No pick gives an empty list.
     */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data == null ? null : data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (photo != null && photo.length() > 0) {
            uris.add(photoUri);
        }
        return uris.size() > maxSelectable ? uris.subList(0, maxSelectable) : uris;
    }
}
