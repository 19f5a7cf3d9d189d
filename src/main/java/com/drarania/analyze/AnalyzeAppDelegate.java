/*
 * Starts the analytics SDK from the application's meta-data when DelegateApplication calls
 * onCreate. It sets debug logging, fills AppConfig, queues the properties setup on TaskScheduler,
 * registers the foreground tracker and starts a SessionTracker. Later configuration changes queue
 * a language update of the properties.
 */
package com.drarania.analyze;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dalriren.unity.delegate.IAppDelegate;
import com.drarania.analyze.session.SessionTracker;
import com.drarania.learningsanalyze.AppConfig;
import com.drarania.learningsanalyze.session.ForegroundTracker;
import com.drarania.learningsanalyze.session.PropertiesManager;
import com.drarania.learningsanalyze.task.TaskScheduler;
import com.drarania.learningsanalyze.util.Logger;

/** Starts the analytics SDK at app start, with its settings from the manifest's meta-data. */
public class AnalyzeAppDelegate implements IAppDelegate {

    @Override
    public void onCreate(Application application) {
        Bundle metaData;
        try {
            metaData = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        // getBoolean yields false when the DEBUG key is absent, and the getString reads below
        // yield null for absent keys.
        boolean debug = metaData.getBoolean("com.drarania.analyze.DEBUG");
        String appId = metaData.getString("com.drarania.analyze.APP_ID");
        Logger.setDebug(debug);
        // AppConfig is filled synchronously before anything is queued, so the tasks and trackers
        // started below can read the app id and keys.
        AppConfig.getInstance().init(application, appId, metaData.getString("com.drarania.analyze.PRODUCTION_ID"),
                metaData.getString("com.drarania.analyze.KEY_ID"), metaData.getString("com.drarania.analyze.SECRET"), debug);
        // PropertiesManager.init runs through TaskScheduler, so it may finish after onCreate
        // returns; the lambda captures appId and metaData for that later run.
        TaskScheduler.getInstance().execute(() -> PropertiesManager.getInstance().init(application, appId,
                metaData.getString("com.drarania.analyze.APP_KEY"), metaData.getString("com.drarania.analyze.CHANNEL")));
        ForegroundTracker.getInstance().register(application);
        new SessionTracker().start(application);
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        // Any configuration change, not only a locale change, queues a language update.
        TaskScheduler.getInstance().execute(() -> PropertiesManager.getInstance().updateLanguage());
    }
}
