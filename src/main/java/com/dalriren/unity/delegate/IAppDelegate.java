package com.dalriren.unity.delegate;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application lifecycle hooks. DelegateApplication creates every implementation named in the
 * manifest's meta-data (value @string/app_delegate_mark) and forwards its callbacks to it.
 */
public interface IAppDelegate {

    void onAttachBaseContext(Context base);

    void onCreate(Application application);

    void onTerminate(Application application);

    void onLowMemory(Application application);

    void onTrimMemory(Application application, int level);

    void onConfigurationChanged(Application application, Configuration newConfig);
}
