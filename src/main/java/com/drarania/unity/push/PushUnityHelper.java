/*
 * Static bridge that Unity code calls for push features, and the debug logger shared by the
 * package. It forwards analytics events, sends strings to the Unity object PushUnityObject,
 * toggles push and reads permission state in the SDK, and passes local-push JSON to
 * LocalPushHelper. init and requestPushPermission mark done, on the activity's UI thread, the
 * TaskRunner task that PushPermissionCallback queues its Unity messages under.
 */
package com.drarania.unity.push;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.drarania.unity.analytics.GameAnalytics;
import com.drarania.unity.push.localpush.LocalPushHelper;
import com.minovex.push.PushSdkHelper;
import com.minovex.push.data.PushConfig;
import com.minovex.push.task.TaskRunner;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.Set;

public class PushUnityHelper {
    /**
     * Set from manifest meta-data by PushAppDelegate; it gates both i() and logEvent.
     */
    private static Boolean isDebug = false;
    private static final String TAG = "Push-Unity";

    public static void sendEvent(Context context, String eventName, Bundle bundle) {
        logEvent(eventName, bundle);
        try {
            // The flags are OR-ed into one mask that names both targets. Any Throwable here,
            // including a missing class, falls back to calling FirebaseAnalytics through
            // reflection, which fails quietly when that class is absent at runtime.
            GameAnalytics.sendEvent(eventName, bundle, GameAnalytics.FIREBASE | GameAnalytics.ANALYZE);
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                Class firebaseAnalyticsClass = Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
                Method getInstance = firebaseAnalyticsClass.getMethod("getInstance", Context.class);
                Object firebaseAnalytics = getInstance.invoke(null, context);
                Method logEvent = firebaseAnalyticsClass.getMethod("logEvent", String.class, Bundle.class);
                logEvent.invoke(firebaseAnalytics, eventName, bundle);
                i("send analytics event successfully");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private static void logEvent(String eventName, Bundle data) {
        if (!isDebug) {
            return;
        }
        // Builds "[key:value,...]" and removes the trailing comma. For example, event "win" with
        // {level:3, mode:hard} logs "eventName:win [level:3,mode:hard]", while an empty bundle
        // logs only the name.
        Set<String> keySet = data.keySet();
        StringBuilder values = new StringBuilder();
        if (keySet.size() > 0) {
            values.append("[");
            for (String key : keySet) {
                Object value = data.get(key);
                values.append(key).append(":").append(value).append(",");
            }
            values.deleteCharAt(values.length() - 1);
            values.append("]");
        }

        i("eventName:" + eventName + " " + values.toString());
    }

    public static void SendUnityMessage(String message) {
        if (message == null) {
            message = "";
        }
        UnityPlayer.UnitySendMessage("PushUnityObject", "ReceiveAndroid", message);
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void i(String message) {
        if (!isDebug) return;
        Log.i(TAG, message);
    }

    public static void enablePush(boolean isEnable) {
        PushSdkHelper.setPushEnabled(isEnable);
    }

    public static boolean isPushEnabled() {
        return PushConfig.getInstance().isEnabled();
    }

    public static boolean isPermissionEnabled() {
        return PushSdkHelper.isPermissionEnabled(UnityPlayer.currentActivity);
    }

    public static void addMultiLocalPush(String json) {
        LocalPushHelper.addMultiLocalPush(json);
    }

    public static void addSingleLocalPush(String json) {
        LocalPushHelper.addSingleLocalPush(json);
    }

    public static void removeLocalPush(String pushId) {
        LocalPushHelper.removeLocalPush(pushId);
    }

    public static void init() {
        // Marks the shared init task done without requesting permission, unlike
        // requestPushPermission.
        runOnUiThread(() -> TaskRunner.getInstance().markDone(PushPermissionCallback.TASK_UNITY_PUSH_SDK_INIT));
    }

    public static void initLuid(String luid) {
        PushSdkHelper.setLuid(luid);
    }

    public static void requestPushPermission(String title, String content, String cancel, String confirm) {
        runOnUiThread(() -> {
            // The dialog text is stored before requestPermission, so the custom UI can read it
            // when the dialog builds its views.
            TaskRunner.getInstance().markDone(PushPermissionCallback.TASK_UNITY_PUSH_SDK_INIT);
            PushPermissionCustomUi.setData(title, content, cancel, confirm);
            PushSdkHelper.requestPermission(UnityPlayer.currentActivity);
        });

    }

    private static void runOnUiThread(Runnable runnable) {
        // Needs a live Unity activity; the runnable executes on that activity's main thread.
        UnityPlayer.currentActivity.runOnUiThread(runnable);
    }
}
