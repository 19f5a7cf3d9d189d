/*
 * Acts as a process-wide singleton that registers itself for the Application's activity lifecycle
 * callbacks once init is called, and passes each callback on to every listener. Background state
 * comes from a count of started activities. The first start marks the front task as ready to run
 * and tells listeners the app came back; the stop that brings the count to zero tells them it went
 * to the background. The current activity is held weakly, so the SDK does not keep a finished
 * activity alive.
 */
package com.minovex.adsdk.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's state for the SDK: its Application, whether it is in the background, the activity
 * in front, and the activity and foreground callbacks of its listeners. Coming to the foreground
 * releases the tasks waiting for "task_key_app_enter_front".
 */
public class AppStatus implements Application.ActivityLifecycleCallbacks {

    private static final AppStatus INSTANCE = new AppStatus();

    /**
     * Copy-on-write, so a listener can be added while a callback loop is iterating without a
     * ConcurrentModificationException.
     */
    private final List<AppStatusListener> listeners = new CopyOnWriteArrayList<>();
    private Application application;
    /**
     * Activities between onActivityStarted and onActivityStopped. Example: A starts (1), B starts
     * (2), A stops (1), so the app is still in the foreground.
     */
    private int startedActivities;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public interface AppStatusListener {
        void onActivityCreated(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityDestroyed(Activity activity);

        void onBackToForeground();

        void onBackground();
    }

    public static AppStatus getInstance() {
        return INSTANCE;
    }

    /** Once per process; later calls do nothing. */
    public synchronized void init(Application application) {
        if (this.application == null) {
            this.application = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public Application getApplication() {
        return application;
    }

    public void addAppStatusListener(AppStatusListener listener) {
        listeners.add(listener);
    }

    public boolean isAppInBackground() {
        return startedActivities <= 0;
    }

    /** The activity last resumed, while it lives. */
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (AppStatusListener listener : listeners) {
            listener.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old value, so only the 0-to-1 start counts as coming to the
        // foreground; the waiting task is released before the listeners run.
        if (startedActivities++ == 0) {
            AdRelyTaskManager.getInstance().markTaskCanDeal("task_key_app_enter_front");
            for (AppStatusListener listener : listeners) {
                listener.onBackToForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Replaced on every resume, so a paused activity stays current until another one resumes.
        currentActivity = new WeakReference<>(activity);
        for (AppStatusListener listener : listeners) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (AppStatusListener listener : listeners) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement: only the stop that brings the count back to 0 reports the background.
        if (--startedActivities == 0) {
            for (AppStatusListener listener : listeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (AppStatusListener listener : listeners) {
            listener.onActivityDestroyed(activity);
        }
    }
}
