/*
 * Sends the push SDK's messages to logcat under one tag, with a static switch that gates the info
 * level.
 */
package com.minovex.push.util;

import android.util.Log;

/** The push SDK's log: info lines only in debug mode, errors always. */
public class PushLog {

    private static final String TAG = "MinovexPush";

    /**
     * Static and false by default, so info stays silent until setEnabled(true).
     */
    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        PushLog.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void info(String message) {
        if (enabled) {
            Log.i(TAG, message);
        }
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
