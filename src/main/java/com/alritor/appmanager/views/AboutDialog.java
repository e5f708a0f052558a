/*
 * Builds an alert dialog titled with the app name whose message is the installed versionName, read
 * from the package manager.
 */
package com.alritor.appmanager.views;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.alritor.appmanager.R;

/**
 * Shows the app's name and installed version.
 */
public class AboutDialog {

    public static AboutDialog instantiate() {
        return new AboutDialog();
    }

    public void showDialog(final Activity activity) {
        String version;
        try {
            version = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager does not know the app's own package, the message reads
            // "Version ?" instead of the dialog failing.
            version = "?";
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage("Version " + version)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
