package com.alritor.appmanager.models;

import android.support.v4.content.ContextCompat;

import com.alritor.appmanager.MainApplication;
import com.alritor.appmanager.R;

/**
 * Holds resources of the app that are read once and reused.
 */
public class AppResources {

    private static AppResources sInstance;

    private Integer accentColor;

    public static AppResources get() {
        if (sInstance == null) {
            sInstance = new AppResources();
        }
        return sInstance;
    }

    /**
     * Read on first call and kept until cleanup(); needs MainApplication.get() to be set already.
     */
    public int getAccentColor() {
        if (accentColor == null) {
            accentColor = ContextCompat.getColor(MainApplication.get(), R.color.colorAccent);
        }
        return accentColor;
    }

    /**
     * Drops what is held, so that the next {@link #get()} reads afresh.
     */
    public void cleanup() {
        accentColor = null;
        // A later get() then builds a new instance.
        sInstance = null;
    }
}
