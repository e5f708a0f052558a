/*
 * Stores the running Application statically in onCreate so get() can return it, adds a
 * string-array reader, and plants Timber's debug logging tree.
 */
package com.alritor.appmanager;

import android.app.Application;

import timber.log.Timber;

public class MainApplication extends Application {

    private static MainApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Timber.plant(new Timber.DebugTree());
    }

    public static MainApplication get() {
        return sInstance;
    }

    public String[] getStringArray(final int resId) {
        return getResources().getStringArray(resId);
    }
}
