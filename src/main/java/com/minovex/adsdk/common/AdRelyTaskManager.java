/*
 * One shared gate keyed by string. A key stays marked once it is marked, and tasks given before
 * the mark are queued and then run in order by markTaskCanDeal on the marking thread.
 */
package com.minovex.adsdk.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Runs a task once what its key stands for has happened: at once if it has, else when marked. */
public class AdRelyTaskManager {

    private static final AdRelyTaskManager INSTANCE = new AdRelyTaskManager();

    private final Set<String> canDeal = new HashSet<>();
    private final Map<String, List<Runnable>> waiting = new HashMap<>();

    public static AdRelyTaskManager getInstance() {
        return INSTANCE;
    }

    public void dealTask(String key, Runnable task) {
        synchronized (this) {
            if (!canDeal.contains(key)) {
                waiting.computeIfAbsent(key, k -> new ArrayList<>()).add(task);
                return;
            }
        }
        // The task runs outside the lock, on the caller's thread, so a slow task does not hold up
        // other callers.
        task.run();
    }

    public void markTaskCanDeal(String key) {
        List<Runnable> tasks;
        // Marking and taking the queue happen under one lock, so each task is either queued before
        // the mark and run here, or sees the mark and runs itself. No task is lost or run twice.
        synchronized (this) {
            canDeal.add(key);
            tasks = waiting.remove(key);
        }
        // A second mark of the same key finds no queue and does nothing.
        if (tasks != null) {
            for (Runnable task : tasks) {
                task.run();
            }
        }
    }
}
