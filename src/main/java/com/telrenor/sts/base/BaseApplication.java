/*
 * Installs MultiDex as soon as the base context is attached, so classes in secondary dex files can
 * load afterwards.
 */
package com.telrenor.sts.base;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.ralrefen.openlauncher.AppObject;

public class BaseApplication extends AppObject {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
