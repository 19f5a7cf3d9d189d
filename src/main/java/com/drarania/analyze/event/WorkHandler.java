/*
 * Runs posted tasks in order on one background looper thread that the first post creates;
 * synchronized post stops racing first calls from making two threads.
 */
package com.drarania.analyze.event;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkHandler {
    private static Handler handler;

    private static void createWorkThread() {
        HandlerThread handlerThread = new HandlerThread("analyze-work");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static synchronized void post(Runnable runnable) {
        if (handler == null) createWorkThread();
        handler.post(runnable);
    }
}
