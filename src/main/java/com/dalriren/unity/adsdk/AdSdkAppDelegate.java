package com.dalriren.unity.adsdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dalriren.unity.delegate.IAppDelegate;
import com.minovex.adsdk.common.AppStatus;

/**
 * Lets the ad SDK follow the activities from app start, so that it knows the game's activity
 * and whether the app is in front before Unity calls init.
 */
public class AdSdkAppDelegate implements IAppDelegate {

    @Override
    public void onCreate(Application application) {
        AppStatus.getInstance().init(application);
    }

    @Override
    public void onAttachBaseContext(Context base) {
    }

    @Override
    public void onTerminate(Application application) {
    }

    @Override
    public void onLowMemory(Application application) {
    }

    @Override
    public void onTrimMemory(Application application, int level) {
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }
}
