/*
 * Shares one set of finished task names and the work queued for unfinished ones. Work runs on the
 * thread that finds the task done: at once on the caller of runAfter, or, for queued work, on the
 * caller of markDone in the order it was queued.
 */
package com.minovex.push.task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Runs work after a named task is done: at once when it is, else when markDone is called. */
public class TaskRunner {

    private static final TaskRunner INSTANCE = new TaskRunner();

    private final Set<String> done = new HashSet<>();
    private final Map<String, List<Runnable>> waiting = new HashMap<>();

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    public void runAfter(String task, Runnable runnable) {
        // The check and the queueing share the lock with markDone, so a runnable is never queued
        // after its task's queue was taken.
        synchronized (this) {
            if (!done.contains(task)) {
                waiting.computeIfAbsent(task, key -> new ArrayList<>()).add(runnable);
                return;
            }
        }
        // Run outside the lock so slow work does not block other threads' calls.
        runnable.run();
    }

    public void markDone(String task) {
        List<Runnable> runnables;
        synchronized (this) {
            // A name stays done for good; a second markDone finds nothing queued.
            done.add(task);
            runnables = waiting.remove(task);
        }
        if (runnables != null) {
            for (Runnable runnable : runnables) {
                runnable.run();
            }
        }
    }
}
