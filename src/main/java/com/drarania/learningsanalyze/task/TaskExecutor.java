/*
 * Runs submitted tasks in arrival order on one background thread named for uploads, behind a
 * single shared instance.
 */
package com.drarania.learningsanalyze.task;

import com.drarania.learningsanalyze.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    private ExecutorService executor;

    public static TaskExecutor getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * If the constructor failed to build the pool, the field stays null and tasks are dropped
     * without running.
     */
    public void execute(Runnable runnable) {
        if (executor != null) {
            executor.execute(runnable);
        }
    }

    private TaskExecutor() {
        executor = null;
        try {
            // A core and maximum size of one with an unbounded queue runs tasks one at a time.
            executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<>(),
                    runnable -> new Thread(runnable, "learnings_analyze_upload_task"));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private static class SingletonHolder {
        private static final TaskExecutor instance = new TaskExecutor();
    }
}
