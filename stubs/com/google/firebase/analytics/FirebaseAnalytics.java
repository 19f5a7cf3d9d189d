/*
 * Prints events and user properties, where Firebase Analytics would send them.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/** Stand-in for Firebase Analytics: prints each event and user property it gets. */
public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        System.out.println("FirebaseAnalytics.logEvent " + name + " " + params);
    }

    public void setUserProperty(String name, String value) {
        System.out.println("FirebaseAnalytics.setUserProperty " + name + " = " + value);
    }
}
