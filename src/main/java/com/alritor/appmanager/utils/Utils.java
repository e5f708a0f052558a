package com.alritor.appmanager.utils;

import android.app.Activity;

import com.alritor.appmanager.MainApplication;
import com.alritor.appmanager.R;

public class Utils {

    /**
     * Blacklisted file entries, loaded from the string array resource.
     */
    private static final String[] BLACKLIST = MainApplication.get().getStringArray(R.array.file_black_list);

    private static final String[] ENABLED_STATES = {"Y", "TRUE", "1", "255"};

    /**
     * Restarts the given {@link Activity}
     *
     * @param activity The {@link Activity}
     */
    public static void restartActivity(final Activity activity) {
        if (activity != null) {
            // A null activity does nothing; otherwise the same intent launches a fresh instance
            // after this one finishes.
            activity.finish();
            activity.startActivity(activity.getIntent());
        }
    }

    /**
     * Calls {@link Integer#valueOf(String)} and if parsing fails, it returns the given defaultValue
     *
     * @param string The string
     * @param defaultValue The defaultValue
     * @return The valueOf
     */
    public static Integer tryValueOf(final String string, final int defaultValue) {
        Integer valueOf;
        try {
            // Null, non-numeric or out-of-range input such as "2147483648" falls back to
            // defaultValue, so the result is never null.
            valueOf = Integer.valueOf(string);
        } catch (Exception e) {
            valueOf = defaultValue;
        }
        return valueOf;
    }
}
