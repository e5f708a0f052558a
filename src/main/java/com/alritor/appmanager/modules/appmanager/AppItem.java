package com.alritor.appmanager.modules.appmanager;

import android.content.pm.ApplicationInfo;

/**
 * What the app lists ask of an installed application.
 */
public class AppItem {

    /**
     * Tests only FLAG_SYSTEM, so a disabled system app still counts as a system app.
     */
    public static boolean isSystemApp(final ApplicationInfo appInfo) {
        return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static boolean isEnabled(final ApplicationInfo appInfo) {
        return appInfo.enabled;
    }
}
