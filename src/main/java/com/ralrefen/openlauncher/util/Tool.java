package com.ralrefen.openlauncher.util;

import android.content.Intent;

import com.ralrefen.openlauncher.model.App;

import java.net.URISyntaxException;

public class Tool {

    /**
     * The MAIN/LAUNCHER intent of the app's activity.
     */
    public static Intent getIntentFromApp(App app) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(app.getPackageName(), app.getClassName());
        return intent;
    }

    /**
     * intent.toUri(0), e.g. "#Intent;action=android.intent.action.MAIN;...;end". The same intent
     * always gives the same string, so it is how desktop items are saved and found for deletion.
     */
    public static String getIntentAsString(Intent intent) {
        return intent.toUri(0);
    }

    /**
     * The reverse of getIntentAsString; null when the text is not an intent uri.
     */
    public static Intent getIntentFromString(String intentString) {
        try {
            return Intent.parseUri(intentString, 0);
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
