/*
 * Runs LTV work on one background HandlerThread, "minovex_adsdk_ltv", created on the first post.
 * Tasks run one at a time in the order they were posted.
 */
package com.minovex.adsdk.ltv;

import android.os.Handler;
import android.os.HandlerThread;

public class LtvThread {

    private static Handler handler = null;

    private static void initHandler() {
        if (handler != null) {
            return;
        }
        HandlerThread handlerThread = new HandlerThread("minovex_adsdk_ltv");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Because this method is synchronized, concurrent first calls create only one thread.
     */
    public static synchronized void post(Runnable runnable) {
        if (handler == null) {
            initHandler();
        }
        handler.post(runnable);
    }
}
