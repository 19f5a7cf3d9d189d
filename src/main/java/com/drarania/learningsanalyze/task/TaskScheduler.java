/*
 * Owns one background HandlerThread and a Handler on the main looper. execute and scheduleUpload
 * queue work on the background looper, so SDK tasks run one at a time in posting order. The single
 * upload Runnable is reused, which is what lets removeCallbacks find and cancel a pending upload.
 */
package com.drarania.learningsanalyze.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.drarania.learningsanalyze.upload.EventSender;

/**
 * Runs the SDK's work on its own thread and triggers uploads: the history batches, oldest
 * first, while any is left, then the newest batch.
 */
public class TaskScheduler {

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final Handler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Which batch to send is decided when the runnable runs, not when it was scheduled.
     */
    private final Runnable upload = () -> {
        if (EventSender.getInstance().isHistoryPending()) {
            EventSender.getInstance().uploadHistoryEvents();
        } else {
            EventSender.getInstance().uploadNewestEvents();
        }
    };

    private TaskScheduler() {
        HandlerThread thread = new HandlerThread("learnings_analyze_scheduler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    /**
     * Uploads after delayMillis. A pending upload is replaced by the new one, unless force asks
     * for both.
     */
    public void scheduleUpload(long delayMillis, boolean force) {
        if (!force) {
            // Cancels only queued upload runs, not work posted through execute. For example,
            // scheduling with 5000 and then 1000 leaves one upload, after 1000 ms.
            handler.removeCallbacks(upload);
        }
        handler.postDelayed(upload, delayMillis);
    }

    public void execute(Runnable runnable) {
        handler.post(runnable);
    }

    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
