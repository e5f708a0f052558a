/*
 * Gives the external-storage base path from which downloaded package paths are built.
 */
package com.ixdevia.update.utils;

import android.os.Environment;

public class Config {

    /**
     * App download location path.
     */
    public static String APP_DOWNLOAD_LOCATION = Environment
            .getExternalStorageDirectory() + "/Android/data/";
}
