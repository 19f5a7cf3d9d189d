package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

/** Stand-in for the Facebook app events logger: prints each event it gets. */
public final class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String name, Bundle params) {
        System.out.println("AppEventsLogger.logEvent " + name + " " + params);
    }

    public void logEvent(String name, double valueToSum, Bundle params) {
        System.out.println("AppEventsLogger.logEvent " + name + " " + valueToSum + " " + params);
    }
}
