package com.ralrefen.openlauncher;

import android.app.Application;
import android.content.Context;

/**
 * The launcher part's application object. The instance is kept as soon as the base context is
 * attached, so {@link #get()} works from then on.
 */
public class AppObject extends Application {

    private static AppObject instance;

    public static AppObject get() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
