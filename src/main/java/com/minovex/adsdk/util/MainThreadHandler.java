/*
 * Posts runnables to the main looper through one shared Handler, so work sent from any thread runs
 * later on the UI thread in the order it was posted.
 */
package com.minovex.adsdk.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {

    private static final MainThreadHandler INSTANCE = new MainThreadHandler();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainThreadHandler getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
