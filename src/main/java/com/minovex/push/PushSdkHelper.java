/*
 * Static entry point of the push SDK. init passes the builder's settings to PushConfig, the local
 * push initializer, the handler registry and the permission manager, then counts started
 * activities to tell whether the app is in front. init has to run first: setPushEnabled writes
 * through the context PushConfig gets in init, and setLuid does nothing until setup has created
 * the request data. Builder collects settings through plain setters that check nothing, so a
 * setting left unset reaches those components as null or false.
 */
package com.minovex.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.minovex.push.data.PushConfig;
import com.minovex.push.event.EventSender;
import com.minovex.push.handler.HandlerRegistry;
import com.minovex.push.j.PushInitializer;
import com.minovex.push.localnotification.data.LocalPushData;
import com.minovex.push.permission.NotificationPermissionUtils;
import com.minovex.push.permission.PermissionDialogUi;
import com.minovex.push.permission.PermissionManager;
import com.minovex.push.permission.PermissionResultListener;
import com.minovex.push.remote.RemoteNotificationShower;
import com.minovex.push.util.PushLog;

/** The push SDK's entry: init starts everything; the rest serves the host. */
public class PushSdkHelper {

    /**
     * volatile and written last in init, so a thread that reads true also sees the stored context.
     */
    private static volatile boolean initialized;
    private static Context context;
    /**
     * Activities started minus activities stopped. Only starts and stops after init are counted,
     * because the callbacks are registered there.
     */
    private static int startedActivities;

    public static void init(Builder builder) {
        // Keeps the application context, so the stored context does not depend on an activity
        // passed to Builder.create.
        Application application = (Application) builder.context.getApplicationContext();
        PushLog.setEnabled(builder.debug);
        // Has to come before setup, because setup reads the context for the package name.
        PushConfig.getInstance().init(application);
        PushConfig.getInstance().setup(builder.productId, builder.apiKey, builder.secret, builder.eventSender);
        PushInitializer.initialize(builder.localPushConfig);
        // Registered under "online", the type name that HandlerRegistry.handleNotification looks
        // up. The shower is accepted here as a LocalShowHandler.
        HandlerRegistry.getInstance().register("online", builder.remoteNotificationShower);
        PermissionManager.getInstance().setup(builder.permissionCallback, builder.permissionUi);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Example: A starts (1), B starts (2), A stops (1). The app still counts as in
                // front until B stops.
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Both are set after the setup calls, and initialized is set last.
        context = application;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Context getContext() {
        return context;
    }

    /** True while one of the app's activities is started. */
    public static boolean isAppInForeground() {
        return startedActivities > 0;
    }

    public static void setPushEnabled(boolean enabled) {
        PushConfig.getInstance().setEnabled(enabled);
    }

    public static boolean isPermissionEnabled(Activity activity) {
        return NotificationPermissionUtils.isNotificationEnabled(activity);
    }

    public static void setLuid(String luid) {
        // Before init there is no request data, so the luid is dropped.
        if (PushConfig.getInstance().getRequestData() != null) {
            PushConfig.getInstance().getRequestData().setLuid(luid);
        }
    }

    public static void requestPermission(Activity activity) {
        PermissionManager.getInstance().request(activity);
    }

    public static void scheduleLocalPush(LocalPushData data) {
        PushInitializer.scheduleAlarm(data);
    }

    /**
     * Only create makes one, since the constructor is private. The setters return void, so calls
     * cannot be chained.
     */
    public static class Builder {
        private final Context context;
        private boolean debug;
        private String productId;
        private String apiKey;
        private String secret;
        private EventSender eventSender;
        private RemoteNotificationShower remoteNotificationShower;
        private PushInitializer.InitConfig localPushConfig;
        private PermissionResultListener permissionCallback;
        private PermissionDialogUi permissionUi;

        private Builder(Context context) {
            this.context = context;
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setApiKey(String apiKey) {
            this.apiKey = apiKey;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public void setEventSender(EventSender eventSender) {
            this.eventSender = eventSender;
        }

        public void setRemoteNotificationShower(RemoteNotificationShower remoteNotificationShower) {
            this.remoteNotificationShower = remoteNotificationShower;
        }

        public void setLocalPushConfig(PushInitializer.InitConfig localPushConfig) {
            this.localPushConfig = localPushConfig;
        }

        public void setPermissionCallback(PermissionResultListener permissionCallback) {
            this.permissionCallback = permissionCallback;
        }

        public void setPermissionUi(PermissionDialogUi permissionUi) {
            this.permissionUi = permissionUi;
        }
    }
}
