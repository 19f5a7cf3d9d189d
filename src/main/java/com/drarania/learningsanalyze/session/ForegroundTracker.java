/*
 * Counts activities that have started but not yet stopped, to tell foreground from background. It
 * asks TaskScheduler for an upload at three moments: the first activity start, a resume at least
 * ten seconds after the last request made from a start or resume, and each stop that brings the
 * count to zero or below. Call register once with the Application; all state lives in one lazily
 * built instance held by InstanceHolder.
 */
package com.drarania.learningsanalyze.session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarania.learningsanalyze.DataStore;
import com.drarania.learningsanalyze.util.Logger;
import com.drarania.learningsanalyze.task.TaskScheduler;

public class ForegroundTracker {
    private ForegroundTracker(){}
    /**
     * Cleared by the first onActivityStarted, so only the first start of the process schedules an
     * upload from that callback.
     */
    private boolean isFirstLaunch = true;
    /**
     * Wall-clock time of the last upload request made from a start or resume; the first start sets
     * it, so a resume right after launch does not trigger a second request.
     */
    private long lastResumeTime = 0;
    public static ForegroundTracker getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final ForegroundTracker instance = new ForegroundTracker();
    }

    /**
     * Started minus stopped activities; zero or less means no activity is visible.
     */
    private int activityCount;
    public void register(Application application){
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated( @NonNull Activity activity,  @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted( @NonNull Activity activity) {
                activityCount++;
                if(isFirstLaunch){
                    TaskScheduler.getInstance().scheduleUpload(300, false);
                    isFirstLaunch = false;
                    lastResumeTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivityResumed( @NonNull Activity activity) {

                // Example: lastResumeTime 1,000 ms and a resume at 8,000 ms gives 7,000, below
                // 10,000, so nothing is scheduled and lastResumeTime stays unchanged.
                if(System.currentTimeMillis() - lastResumeTime >= 10_000){
                    TaskScheduler.getInstance().scheduleUpload(300, false);
                    lastResumeTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivityPaused( @NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped( @NonNull Activity activity) {
                activityCount--;
                if(activityCount <= 0) {
                    TaskScheduler.getInstance().scheduleUpload(300, false);
                }
                // In debug mode, flush the data store a few seconds after the app went to background
                if (activityCount <= 0 && Logger.isDebugEnabled()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If the sleep is interrupted, the stack trace is printed and the
                                // flush still runs, only sooner.
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            DataStore.getInstance().flush();
                        }
                    }).start();
                }
            }

            @Override
            public void onActivitySaveInstanceState( @NonNull Activity activity,  @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed( @NonNull Activity activity) {

            }
        });
    }
}
