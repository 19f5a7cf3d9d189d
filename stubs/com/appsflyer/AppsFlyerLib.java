package com.appsflyer;

import android.content.Context;

import java.util.Map;

/** Stand-in for the AppsFlyer SDK: prints each event it gets. */
public final class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void logEvent(Context context, String name, Map<String, Object> values) {
        System.out.println("AppsFlyerLib.logEvent " + name + " " + values);
    }
}
