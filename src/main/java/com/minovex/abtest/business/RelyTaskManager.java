/*
 * A shared instance whose dealTask ignores the key and runs the task on the calling thread before
 * it returns.
 */
package com.minovex.abtest.business;

/**
 * Runs the SDK's tasks once what they rely on is ready. Nothing has to be waited for in this app,
 * so a task runs at once.
 */
public class RelyTaskManager {

    private static final RelyTaskManager INSTANCE = new RelyTaskManager();

    public static RelyTaskManager get() {
        return INSTANCE;
    }

    public void dealTask(String key, Runnable task) {
        task.run();
    }
}
