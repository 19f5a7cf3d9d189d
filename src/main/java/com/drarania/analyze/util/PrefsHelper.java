/*
 * Keeps this package's preferences in the single file analyze_prefs by passing that name to
 * PreferencesManager on every read and write.
 */
package com.drarania.analyze.util;

import android.content.Context;

import com.drarania.learningsanalyze.prefs.PreferencesManager;

/** The analytics front's preferences, in one file. */
public class PrefsHelper {

    /**
     * Renaming this file would leave values written earlier, such as the debug session time, in
     * the old file.
     */
    private static final String PREFS_NAME = "analyze_prefs";

    public static String getString(Context context, String key, String defaultValue) {
        return PreferencesManager.getInstance().getString(context, PREFS_NAME, key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        PreferencesManager.getInstance().putString(context, PREFS_NAME, key, value);
    }
}
