package com.drarania.learningsanalyze;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.drarania.analyze.event.WorkHandler;
import com.drarania.analyze.session.SessionTracker;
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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Robolectric gives each test a new Application but keeps the SDK's singletons: this drops their
 * state and starts the SDK again on the new Application, as AnalyzeAppDelegate did.
 */
public final class AnalyticsTestSupport {

    public static void set(Object target, String name, Object value) throws Exception {
        Field field = (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        field.set(target instanceof Class ? null : target, value);
    }

    private static Object get(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** Waits until the SDK's threads have run what was posted to them, running the main looper. */
    public static void drain() throws InterruptedException {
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
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    public static void restart(Application application) throws Exception {
        drain();
        set(PropertiesManager.getInstance(), "initialized", false);
        Database.getInstance().close();
        set(Database.class, "instance", null);
        ((Map<?, ?>) get(PreferencesManager.getInstance(), "cache")).clear();
        set(CommitIdManager.getInstance(), "commitId", 0L);
        set(EventSender.getInstance(), "historyPending", true);
        set(EventSender.getInstance(), "headers", null);
        SessionController controller = SessionController.getInstance();
        application.unregisterActivityLifecycleCallbacks(controller);
        set(controller, "application", null);
        set(controller, "startedCount", 0);
        set(controller, "backgroundTime", 0L);
        ((Collection<?>) get(controller, "listeners")).clear();
        ((Collection<?>) get(ForegroundRegistry.getInstance(), "listeners")).clear();
        set(ForegroundTracker.getInstance(), "isFirstLaunch", true);
        set(ForegroundTracker.getInstance(), "activityCount", 0);
        TaskScheduler.getInstance().execute(() -> PropertiesManager.getInstance()
                .init(application, "vitastudio_android", "vitastudio_key", "google_play"));
        new SessionTracker().start(application);
        drain();
    }

    /** Offline: nothing is uploaded, so stored events stay to be read. */
    public static void offline(Application application) {
        shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The stored events of that name, in every batch. */
    public static List<EventRecord> storedEvents(String name) throws InterruptedException {
        drain();
        List<EventRecord> found = new ArrayList<>();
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
