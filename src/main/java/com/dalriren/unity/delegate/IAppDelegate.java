/*
 * Lets plug-ins hook application callbacks without subclassing the Application. Only onCreate must
 * be implemented. Every hook receives the Application, except onAttachBaseContext, which gets the
 * base context because it runs before onCreate.
 */
package com.dalriren.unity.delegate;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application lifecycle hooks. DelegateApplication creates every implementation named in the
 * manifest's meta-data (value @string/app_delegate_mark) and forwards its callbacks to it. Each
 * hook does nothing unless implemented.
 */
public interface IAppDelegate {

    default void onAttachBaseContext(Context base) {
    }

    /**
     * The one hook every delegate must supply; it is called after the Application's own onCreate
     * has run.
     */
    void onCreate(Application application);

    default void onTerminate(Application application) {
    }

    default void onLowMemory(Application application) {
    }

    default void onTrimMemory(Application application, int level) {
    }

    default void onConfigurationChanged(Application application, Configuration newConfig) {
    }
}
