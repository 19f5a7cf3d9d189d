/*
 * Runs submitted work one task at a time, in submission order, on a single thread named
 * "minovex-push".
 */
package com.minovex.push.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The push SDK's one background thread, so schedule and cancel calls keep their order. */
public class BackgroundExecutor {

    private static final ExecutorService EXECUTOR =
            Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, "minovex-push"));

    public static void execute(Runnable runnable) {
        // If a task throws, the executor replaces its thread and later tasks still run.
        EXECUTOR.execute(runnable);
    }
}
