/*
 * Holds two process-wide static flags; LogUtil reads showLog on each info call to decide whether
 * the line is written.
 */
package com.minovex.adsdk.common;

/** The SDK's log and test-mode switches, set at init. */
public class BaseMinovexAd {

    private static boolean showLog;
    private static boolean testMode;

    public static boolean isShowLog() {
        return showLog;
    }

    public static void setShowLog(boolean showLog) {
        BaseMinovexAd.showLog = showLog;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setTestMode(boolean testMode) {
        BaseMinovexAd.testMode = testMode;
    }
}
