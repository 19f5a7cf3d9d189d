/*
 * Application lifecycle hook that reads push settings from manifest meta-data and initializes the
 * push SDK, but only in the app's main process. It configures how local notifications are shown
 * and how remote ones are handled, routes SDK analytics events through PushUnityHelper, and
 * attaches the permission callback and dialog UI from this package. The other lifecycle callbacks
 * do nothing.
 */
package com.drarania.unity.push;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dalriren.unity.delegate.IAppDelegate;
import com.drarania.unity.push.localpush.LocalPushHelper;
import com.minovex.push.PushSdkHelper;
import com.minovex.push.event.EventSender;
import com.minovex.push.j.PushInitializer;
import com.minovex.push.localnotification.data.LocalPushData;
import com.minovex.push.j.g.DefaultNotificationShower;

public class PushAppDelegate implements IAppDelegate {
    @Override
    public void onCreate(Application application) {

        // Any other process of the app returns here, so SDK setup runs only in the process whose
        // name equals the package name.
        if (!isMainProcess(application.getApplicationContext())) {
            return;
        }

        try {
            // GET_META_DATA fills app.metaData. If the manifest declares none, it is null, and the
            // dereference below throws into the catch, so init is skipped.
            ApplicationInfo app = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);

            boolean isDebug = app.metaData.getBoolean("com.drarania.unity.push.DEBUG");
            // The same manifest value is used as the local config's notification id and as the
            // remote shower's icon. An absent key yields 0.
            int tmpNotificationId = app.metaData.getInt("com.google.firebase.messaging.default_notification_icon");
            // Set before the first i() call, because i() logs only while debug is on.
            PushUnityHelper.setDebug(isDebug);
            PushUnityHelper.i("init push sdk begin...");
            // Gives LocalPushHelper the Application for drawable lookups before anything can
            // schedule a push.
            LocalPushHelper.setContext(application);
            PushInitializer.InitConfig config = PushInitializer.InitConfig.create(application);
            config.setShower(new DefaultNotificationShower(application) {
                @Override
                public boolean show(LocalPushData data) {
                    return super.show(data);
                }

                @Override
                public boolean isForegroundShow(LocalPushData data) {
                    return true;
                }
            });

            config.setNotificationId(tmpNotificationId);
            config.setTag("");

            PushSdkHelper.Builder builder = PushSdkHelper.Builder.create(application.getApplicationContext());
            builder.setDebug(isDebug);
            builder.setProductId(app.metaData.getString("com.drarania.unity.push.PRODUCT_ID"));
            builder.setApiKey(app.metaData.getString("com.drarania.unity.push.API_KEY"));
            builder.setSecret(app.metaData.getString("com.drarania.unity.push.SECRET"));
            builder.setEventSender(new EventSender() {
                @Override
                public void sendEvent(String eventName, Bundle bundle) {
                    // Each SDK event is forwarded with the application's base context.
                    PushUnityHelper.sendEvent(application.getBaseContext(), eventName, bundle);
                }
            });
            builder.setRemoteNotificationShower(new UnityRemoteNotification(tmpNotificationId));
            builder.setLocalPushConfig(config);
            builder.setPermissionCallback(new PushPermissionCallback());
            builder.setPermissionUi(new PushPermissionCustomUi());
            PushSdkHelper.init(builder);
            PushUnityHelper.i("init push sdk successfully");
        } catch (Exception e) {
            // Any exception above ends here and is not rethrown. With debug off, this message is
            // dropped as well.
            PushUnityHelper.i("init push sdk failed ... " + e.getMessage());
        }
    }

    private boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getCurrentProcessName(context));
    }

    /**
     * Matches this process's pid against the running processes. When that list is null, the
     * package name is returned, so the caller treats the process as main. If no pid matches, the
     * result stays empty and onCreate skips init. If several entries match, the last one wins.
     */
    private String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager.getRunningAppProcesses() == null) {
            return context.getPackageName();
        }
        String processName = "";
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
            }
        }

        return processName;
    }

    @Override
    public void onTerminate(Application application) {

    }

    @Override
    public void onLowMemory(Application application) {

    }

    @Override
    public void onTrimMemory(Application application, int i) {

    }

    @Override
    public void onConfigurationChanged(Application application, Configuration configuration) {

    }

    @Override
    public void onAttachBaseContext(Context context) {

    }
}
