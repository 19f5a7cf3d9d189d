/*
 * Counts started activities to tell when the app enters and leaves the foreground. A stop that
 * brings the count to zero records the time and sends the background notice. A start from zero
 * sends back-to-foreground only on the first start, or when the gap reached the session time. Its
 * own listeners get every start, resume, pause and stop. init must run first, since it registers
 * the callbacks and sets the application used to read the debug preference.
 */
package com.drarania.analyze.session.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.drarania.analyze.util.PrefsHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Relays the activities' start, resume, pause and stop to its listeners and feeds
 * ForegroundRegistry: the app is back for a new session when it returns after the session time
 * (30 min; 1 min when the debug screen set "key_analyze_debug_time" to "1").
 */
public class SessionController implements Application.ActivityLifecycleCallbacks {

    private static final SessionController INSTANCE = new SessionController();

    private final List<SessionListener> listeners = new CopyOnWriteArrayList<>();
    private Application application;
    /**
     * The number of activities started but not yet stopped; its change from 0 to 1 marks a return
     * to the foreground, and its change from 1 to 0 marks the move to background.
     */
    private int startedCount;
    /**
     * The time of the last move to background; 0 means never, which makes the first start always a
     * new session.
     */
    private long backgroundTime;

    public static SessionController getInstance() {
        return INSTANCE;
    }

    public void register(SessionListener listener) {
        listeners.add(listener);
    }

    /**
     * Only the first call registers; later calls are ignored, so the callbacks are never
     * registered twice.
     */
    public synchronized void init(Application application) {
        if (this.application == null) {
            this.application = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    private long getSessionTime() {
        // Read on each start from zero that follows a background, so changing the debug preference
        // takes effect on the next return to the foreground.
        boolean debugTime = "1".equals(PrefsHelper.getString(application, "key_analyze_debug_time", ""));
        // Example: 30 * 60_000 gives 1_800_000 ms; with the debug value the result is 60_000 ms.
        return (debugTime ? 1 : 30) * 60_000L;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the count as it was before this start. Example: a stop at t and
        // a start at t + 1_200_000 ms give a gap below 1_800_000, so no notice; a start at t +
        // 1_860_000 ms would send one.
        if (startedCount++ == 0 && (backgroundTime == 0
                || System.currentTimeMillis() - backgroundTime >= getSessionTime())) {
            // The registry is notified before this controller's own listeners get onStart.
            ForegroundRegistry.getInstance().notifyBackToForeground();
        }
        for (SessionListener listener : listeners) {
            listener.onStart();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (SessionListener listener : listeners) {
            listener.onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (SessionListener listener : listeners) {
            listener.onPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (SessionListener listener : listeners) {
            listener.onStop();
        }
        // Listeners get onStop before the background notice, and the time is recorded only when
        // the last started activity stops.
        if (--startedCount == 0) {
            backgroundTime = System.currentTimeMillis();
            ForegroundRegistry.getInstance().notifyBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
