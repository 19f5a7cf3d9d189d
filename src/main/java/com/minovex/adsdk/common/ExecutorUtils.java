/*
 * Runs the SDK's event work on one shared worker thread named minovex_adsdk_event, so tasks never
 * overlap and run in the order submitted.
 */
package com.minovex.adsdk.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorUtils {

    /**
     * The thread is created for the first task, and tasks queue without bound while it is busy.
     */
    private static final ExecutorService EXECUTOR =
            Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, "minovex_adsdk_event"));

    /** Runs on the SDK's background thread, in the order given. */
    public static void runExecutorService(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
