/*
 * Writes debug messages under one tag, but only after setShowLog(true). The static flag starts
 * false and applies to every caller.
 */
package com.minovex.abtest.util;

import android.util.Log;

public class AbTestLog {

    private static final String TAG = "AbTest";

    private static boolean showLog;

    public static void setShowLog(boolean showLog) {
        AbTestLog.showLog = showLog;
    }

    public static void log(String message) {
        if (showLog) {
            Log.d(TAG, message);
        }
    }
}
