/*
 * Tests call restart in setUp and stop in tearDown: restart redirects System.out into PRINTED, and
 * stop puts the saved stream back. drain is the shared way to wait for the push thread.
 */
package com.drarania.unity.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.minovex.push.PushSdkHelper;
import com.minovex.push.data.PushConfig;
import com.minovex.push.j.PushInitializer;
import com.minovex.push.local.data.db.PushDatabase;
import com.minovex.push.task.TaskRunner;
import com.minovex.push.thread.BackgroundExecutor;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import testsupport.Fields;

/**
 * Robolectric gives each test a new Application but keeps the push SDK's singletons: this drops
 * their state and lets PushAppDelegate start the SDK again; it also records what is printed.
 */
public final class PushTestSupport {

    /**
     * The process's real output stream, saved when the class loads, so stop can restore it.
     */
    private static final PrintStream OUT = System.out;
    /**
     * Static and shared by every test; restart resets it so each test starts empty.
     */
    private static final ByteArrayOutputStream PRINTED = new ByteArrayOutputStream();

    static void restart(Application application) throws Exception {
        // Work left from the previous test is finished before its state is cleared.
        drain();
        // Every cached piece of SDK state is cleared, so PushAppDelegate.onCreate sets it up again
        // for the new Application: the initialized flag, database singleton, config context,
        // started-activity count, and the task runner's done and waiting collections.
        PushInitializer.initialized = false;
        if (PushDatabase.getInstance() != null) {
            PushDatabase.getInstance().close();
        }
        Fields.set(PushDatabase.class, "instance", null);
        Fields.set(PushConfig.getInstance(), "context", null);
        Fields.set(PushSdkHelper.class, "startedActivities", 0);
        ((Collection<?>) Fields.get(TaskRunner.getInstance(), "done")).clear();
        ((Map<?, ?>) Fields.get(TaskRunner.getInstance(), "waiting")).clear();
        new PushAppDelegate().onCreate(application);
        drain();
        PRINTED.reset();
        // Autoflush is on, so each println reaches the buffer at once.
        System.setOut(new PrintStream(PRINTED, true));
    }

    static void stop() {
        System.setOut(OUT);
    }

    /** What was printed since the last call, e.g. the Unity messages and the analytics events. */
    static String printed() {
        // Reading and resetting together makes each call return only the output since the previous
        // call. Tests call it just to discard output.
        String text = PRINTED.toString();
        PRINTED.reset();
        return text;
    }

    /** Waits until the push thread has run what was posted to it, running the main looper. */
    static void drain() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        BackgroundExecutor.execute(latch::countDown);
        // Waits up to 500 × 20 ms, about 10 s. Between waits the main looper is idled, so work the
        // push thread posts there can run. A timeout ends the loop without an error. The final
        // idle runs anything the last task posted.
        for (int i = 0; i < 500 && !latch.await(20, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
