/*
 * Fans one game event out to several analytics libraries, chosen per call by a bit mask, so one
 * call can reach any mix of them. All public overloads end in one private send, which receives
 * null when no value is given. Property setters for the project's own SDK post their work to
 * TaskScheduler's background thread. They return before the property is stored, and the properties
 * are applied in posting order.
 */
package com.drarania.unity.analytics;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.drarania.analyze.event.Event;
import com.drarania.learningsanalyze.AppConfig;
import com.drarania.learningsanalyze.session.PropertiesManager;
import com.drarania.learningsanalyze.task.TaskScheduler;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one event to each analytics service whose bit is set in flags: 1 AppsFlyer, 2 Facebook,
 * 4 Firebase, 8 the project's own analytics SDK.
 */
public class GameAnalytics {

    /**
     * Flags combine by OR: 1 | 4 = 5 sends to AppsFlyer and Firebase only.
     */
    public static final int APPSFLYER = 1;
    public static final int FACEBOOK = 2;
    public static final int FIREBASE = 4;
    public static final int ANALYZE = 8;

    private static Context context() {
        return AppConfig.getInstance().getContext();
    }

    public static void send(String name, Bundle params, int flags) {
        send(name, params, null, flags);
    }

    /**
     * Behaves exactly like send without a value.
     */
    public static void sendEvent(String name, Bundle params, int flags) {
        send(name, params, null, flags);
    }

    public static void send(String name, Bundle params, double value, int flags) {
        send(name, params, Double.valueOf(value), flags);
    }

    private static void send(String name, Bundle params, Double value, int flags) {
        if ((flags & APPSFLYER) != 0) {
            // AppsFlyer takes a map, so the Bundle is copied entry by entry. This loop needs
            // params to be non-null, while the other branches pass params on as they are.
            Map<String, Object> values = new HashMap<>();
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
            AppsFlyerLib.getInstance().logEvent(context(), name, values);
        }
        if ((flags & FACEBOOK) != 0) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context());
            // Only Facebook receives the value as its own argument. AppsFlyer and Firebase get the
            // params alone.
            if (value != null) {
                logger.logEvent(name, value, params);
            } else {
                logger.logEvent(name, params);
            }
        }
        if ((flags & FIREBASE) != 0) {
            FirebaseAnalytics.getInstance(context()).logEvent(name, params);
        }
        if ((flags & ANALYZE) != 0) {
            // The possibly null value goes to the builder unchanged.
            new Event.Builder(name).withParams(params).withValue(value).build().send();
        }
    }

    /** An event property of the project's own analytics SDK, sent with every later event. */
    public static void setEventProperty(String key, String value) {
        // Queued rather than run here, so the change reaches PropertiesManager on the scheduler
        // thread after earlier queued work.
        TaskScheduler.getInstance().execute(() -> PropertiesManager.getInstance().addEventProperty(key, value));
    }

    /**
     * Firebase is updated at once on the caller's thread, while the own SDK's update is queued.
     * Only flags 4 and 8 matter here.
     */
    public static void setUserProperty(String key, String value, int flags) {
        if ((flags & FIREBASE) != 0) {
            FirebaseAnalytics.getInstance(context()).setUserProperty(key, value);
        }
        if ((flags & ANALYZE) != 0) {
            TaskScheduler.getInstance().execute(() -> PropertiesManager.getInstance().addUserProperty(key, value));
        }
    }
}
