/*
 * Test helpers for the analytics SDK. restart drains the SDK's threads and resets its singletons
 * and database by reflection, then starts it again through AnalyzeAppDelegate on the new
 * Application. drain waits for WorkHandler, TaskScheduler and TaskExecutor to reach a marker task,
 * running the main looper meanwhile, because their work can post back to it. offline removes the
 * network so events stay stored. storedEvents drains first and then reads events of one name from
 * the database batch by batch. await polls a condition while moving the clock on.
 */
package com.drarania.learningsanalyze;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.drarania.analyze.AnalyzeAppDelegate;
import com.drarania.analyze.event.WorkHandler;
import com.drarania.analyze.session.lifecycle.ForegroundRegistry;
import com.drarania.analyze.session.lifecycle.SessionController;
import com.drarania.learningsanalyze.data.model.EventRecord;
import com.drarania.learningsanalyze.prefs.PreferencesManager;
import com.drarania.learningsanalyze.repository.database.Database;
import com.drarania.learningsanalyze.session.CommitIdManager;
import com.drarania.learningsanalyze.session.ForegroundTracker;
import com.drarania.learningsanalyze.session.PropertiesManager;
import com.drarania.learningsanalyze.task.TaskExecutor;
import com.drarania.learningsanalyze.task.TaskScheduler;
import com.drarania.learningsanalyze.upload.EventSender;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import testsupport.Fields;

/**
 * Robolectric gives each test a new Application but keeps the SDK's singletons: this drops their
 * state and has AnalyzeAppDelegate start the SDK again on the new Application.
 */
public final class AnalyticsTestSupport {

    /** Waits until the SDK's threads have run what was posted to them, running the main looper. */
    public static void drain() throws InterruptedException {
        // Each of the three threads counts down once it reaches its marker. The loop checks up to
        // 500 times at 20 ms each, about 10 s, running the main looper between checks, and returns
        // quietly if time runs out.
        CountDownLatch latch = new CountDownLatch(3);
        WorkHandler.post(latch::countDown);
        TaskScheduler.getInstance().execute(latch::countDown);
        TaskExecutor.getInstance().execute(latch::countDown);
        for (int i = 0; i < 500 && !latch.await(20, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper and the clock on until the condition holds, 10 s at most. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, each moving the simulated clock 50 ms and sleeping 20 ms. That is up
        // to 25 s of looper time and about 10 s of real time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Checks once more, so a timeout returns false.
        return condition.getAsBoolean();
    }

    public static void restart(Application application) throws Exception {
        // Draining first keeps tasks from the last test from running against the state reset
        // below.
        drain();
        Fields.set(PropertiesManager.getInstance(), "initialized", false);
        // The database is closed and its instance nulled, so the next getInstance opens it afresh.
        Database.getInstance().close();
        Fields.set(Database.class, "instance", null);
        ((Map<?, ?>) Fields.get(PreferencesManager.getInstance(), "cache")).clear();
        Fields.set(CommitIdManager.getInstance(), "commitId", 0L);
        Fields.set(EventSender.getInstance(), "historyPending", true);
        Fields.set(EventSender.getInstance(), "headers", null);
        SessionController controller = SessionController.getInstance();
        // The controller is taken off this application's lifecycle callbacks and its counters
        // zeroed, so activity starts are counted from this test only.
        application.unregisterActivityLifecycleCallbacks(controller);
        Fields.set(controller, "application", null);
        Fields.set(controller, "startedCount", 0);
        Fields.set(controller, "backgroundTime", 0L);
        ((Collection<?>) Fields.get(controller, "listeners")).clear();
        ((Collection<?>) Fields.get(ForegroundRegistry.getInstance(), "listeners")).clear();
        // The tracker is back to a first launch with no activities.
        Fields.set(ForegroundTracker.getInstance(), "isFirstLaunch", true);
        Fields.set(ForegroundTracker.getInstance(), "activityCount", 0);
        new AnalyzeAppDelegate().onCreate(application);
        // Waits for the start-up work AnalyzeAppDelegate posted.
        drain();
    }

    /** Offline: nothing is uploaded, so stored events stay to be read. */
    public static void offline(Application application) {
        // No active network.
        shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The stored events of that name, in every batch. */
    public static List<EventRecord> storedEvents(String name) throws InterruptedException {
        drain();
        List<EventRecord> found = new ArrayList<>();
        // Finds each batch (commit_id) that holds the name, in ascending order. Each batch is
        // loaded whole through the DAO and filtered again by name, because it can hold other
        // events. try-with-resources closes the cursor.
        try (Cursor cursor = Database.getInstance().getReadableDatabase().rawQuery(
                "SELECT DISTINCT commit_id FROM event WHERE name = ? ORDER BY commit_id", new String[]{name})) {
            while (cursor.moveToNext()) {
                for (EventRecord record : Database.getInstance().getDao().getEventsByCommitId(cursor.getLong(0))) {
                    if (record.name.equals(name)) {
                        found.add(record);
                    }
                }
            }
        }
        return found;
    }
}
