/*
 * Hooks the ad SDK's AppStatus into app start: DelegateApplication calls onCreate with the
 * Application, and AppStatus is initialised with it before any Unity call.
 */
package com.dalriren.unity.adsdk;

import android.app.Application;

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
}
