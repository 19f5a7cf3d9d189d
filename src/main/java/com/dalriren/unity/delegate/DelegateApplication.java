/*
 * Acts as the app's Application and fans its lifecycle out to plug-in delegates. In
 * attachBaseContext it scans the application meta-data for keys whose value equals the
 * app_delegate_mark string. It instantiates each such key as a class name and keeps those that
 * implement IAppDelegate. Each later callback calls super first and then every delegate in list
 * order. createDelegates is shared with DelegateActivity, which uses it for activity delegates.
 */
package com.dalriren.unity.delegate;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: creates the app delegates named in the manifest and forwards its
 * lifecycle to them.
 */
public class DelegateApplication extends Application {

    private static final String TAG = "DelegateApplication";

    /**
     * Filled in attachBaseContext, which Android calls before onCreate, so it is set before any
     * other callback here runs.
     */
    private List<IAppDelegate> delegates;

    /**
     * Creates one instance of each class named by a meta-data key whose value is
     * {@code @string/app_delegate_mark} and that is of the given type.
     */
    public static <T> List<T> createDelegates(Context context, Class<T> type) {
        // Failing to read the meta-data, or having none, yields an empty list, so the app still
        // starts without delegates.
        List<T> result = new ArrayList<>();
        Bundle metaData;
        try {
            metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return result;
        }
        if (metaData == null) {
            return result;
        }
        // The comparison is mark.equals(value), so a missing or non-string value simply does not
        // match.
        String mark = context.getString(R.string.app_delegate_mark);
        for (String key : metaData.keySet()) {
            if (!mark.equals(metaData.get(key))) {
                continue;
            }
            try {
                // Each key is taken as a class name and built through its no-argument constructor.
                // A class that cannot be loaded or built is logged and skipped, and one of another
                // type is dropped without a log. So DelegateActivity, scanning the same keys,
                // ignores app delegates unless they also implement IActivityDelegate.
                Object delegate = Class.forName(key).newInstance();
                if (type.isInstance(delegate)) {
                    result.add(type.cast(delegate));
                }
            } catch (Exception e) {
                Log.e(TAG, "cannot create delegate " + key, e);
            }
        }
        return result;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Delegates are created here, not in onCreate, so they receive onAttachBaseContext with
        // the base context before the Application itself is created.
        delegates = createDelegates(base, IAppDelegate.class);
        for (IAppDelegate delegate : delegates) {
            delegate.onAttachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        for (IAppDelegate delegate : delegates) {
            delegate.onCreate(this);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        for (IAppDelegate delegate : delegates) {
            delegate.onTerminate(this);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (IAppDelegate delegate : delegates) {
            delegate.onLowMemory(this);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (IAppDelegate delegate : delegates) {
            delegate.onTrimMemory(this, level);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (IAppDelegate delegate : delegates) {
            delegate.onConfigurationChanged(this, newConfig);
        }
    }
}
