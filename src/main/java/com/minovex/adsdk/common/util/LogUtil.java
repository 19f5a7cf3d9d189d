/*
 * Wraps android.util.Log and checks the global showLog flag on every info call, so a change to the
 * flag takes effect at once.
 */
package com.minovex.adsdk.common.util;

import android.util.Log;

import com.minovex.adsdk.common.BaseMinovexAd;

/** The SDK's log: info lines only when logging is on; errors always. */
public class LogUtil {

    public static boolean isShowLog() {
        return BaseMinovexAd.isShowLog();
    }

    public static void i(String tag, String message) {
        if (isShowLog()) {
            Log.i(tag, message);
        }
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
