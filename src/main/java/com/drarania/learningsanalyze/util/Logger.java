/*
 * Static wrappers over android.util.Log. The debug flag is a plain static field read on every
 * call, so setDebug takes effect for all later calls.
 */
package com.drarania.learningsanalyze.util;

import android.util.Log;

/** The SDK's log: info and debug lines only in debug mode; warnings and exceptions always. */
public class Logger {

    private static boolean debug;

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    public static void info(String tag, String message) {
        if (debug) {
            Log.i(tag, message);
        }
    }

    public static void debug(String tag, String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logException(Throwable throwable) {
        // Uses one fixed tag, so every exception is logged under the same tag whoever the caller
        // is.
        Log.e("LearningsAnalyze", "exception", throwable);
    }
}
