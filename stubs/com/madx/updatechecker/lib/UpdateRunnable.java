/*
 * Stand-in for UpdateRunnable of the androidupdatechecker library, which the registry does not serve.
 * Only what App Manager calls. The store can't be reached here, so the system property
 * "updatechecker.url" names it: the app's package name is appended to it, and the page's text,
 * trimmed, is the store's version (by default the store's details page).
 */
package com.madx.updatechecker.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

public class UpdateRunnable implements Runnable {

    private static final String PREF_LAST_CHECK = "update_checker_last_check";
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler;
    private boolean force;
    private boolean lightTheme;
    private String url;

    public UpdateRunnable(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public UpdateRunnable force(boolean force) {
        this.force = force;
        return this;
    }

    public UpdateRunnable lightTheme(boolean lightTheme) {
        this.lightTheme = lightTheme;
        return this;
    }

    /**
     * Looks the store's version up on another thread; not forced, at most once a day.
     */
    public void start() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        long now = System.currentTimeMillis();
        if (!force && now - prefs.getLong(PREF_LAST_CHECK, 0) < DAY) {
            return;
        }
        prefs.edit().putLong(PREF_LAST_CHECK, now).apply();
        url = System.getProperty("updatechecker.url", "https://play.google.com/store/apps/details?id=")
                + activity.getPackageName();
        Thread thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        boolean newer = false;
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            String storeVersion;
            try (InputStream in = connection.getInputStream()) {
                storeVersion = new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim();
            }
            newer = isNewer(storeVersion, activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (Exception e) {
            // a failed look-up counts as no update
        }
        final boolean updateAvailable = newer;
        handler.post(new Runnable() {
            @Override
            public void run() {
                showResult(updateAvailable);
            }
        });
    }

    /** Compares part by part as numbers: 1.10 is newer than 1.9. */
    private static boolean isNewer(String store, String installed) {
        String[] s = store.split("\\.");
        String[] i = installed.split("\\.");
        for (int n = 0; n < Math.max(s.length, i.length); n++) {
            int a = n < s.length ? Integer.parseInt(s[n]) : 0;
            int b = n < i.length ? Integer.parseInt(i[n]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private void showResult(boolean newer) {
        if (activity.isFinishing() || (!newer && !force)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, lightTheme
                ? AlertDialog.THEME_DEVICE_DEFAULT_LIGHT : AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        if (newer) {
            builder.setTitle("Update available")
                    .setMessage("A newer version of this app is on the store.")
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        }
                    })
                    .setNegativeButton("Later", null);
        } else {
            builder.setTitle("Up to date")
                    .setMessage("You have the latest version of this app.")
                    .setPositiveButton(android.R.string.ok, null);
        }
        builder.show();
    }
}
