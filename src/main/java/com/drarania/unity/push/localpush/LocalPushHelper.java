/*
 * Turns local-push JSON from Unity into SDK schedule calls, and cancels scheduled pushes by id.
 * Gson parses one model or a list, and schedulePush validates each model and copies its content
 * entries into SDK entities, resolving drawable names to resource ids. It then builds and
 * schedules LocalPushData. Resource lookups use the Application set by PushAppDelegate, or the
 * current Unity activity before that call.
 */
package com.drarania.unity.push.localpush;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarania.unity.push.PushUnityHelper;
import com.minovex.push.PushSdkHelper;
import com.minovex.push.local.data.db.NotificationContentEntity;
import com.minovex.push.j.PushInitializer;
import com.minovex.push.localnotification.data.LocalPushData;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalPushHelper {
    private static Application sContext = null;

    public static void setContext(Application context) {
        sContext = context;
    }

    private static Context getContext() {
        return sContext == null ? UnityPlayer.currentActivity : sContext;
    }

    private static final Gson gson = new Gson();
    /**
     * The anonymous TypeToken subclass keeps the generic List<LocalPushModel> type, so Gson builds
     * model objects rather than maps.
     */
    private static final Type localPushListType = new TypeToken<List<LocalPushModel>>() {
    }.getType();

    public static void addMultiLocalPush(String json) {
        try {
            PushUnityHelper.i("addMultiLocalPush：" + json);
            List<LocalPushModel> list = gson.fromJson(json, localPushListType);
            // A null parse result, which Gson returns for empty input, or a failure in any model
            // ends the loop in the catch. Models handled before the failure stay scheduled.
            for (LocalPushModel model : list) {
                schedulePush(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addSingleLocalPush(String json) {
        try {
            PushUnityHelper.i("addSingleLocalPush：" + json);
            LocalPushModel localPushModel = gson.fromJson(json, LocalPushModel.class);
            schedulePush(localPushModel);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void schedulePush(LocalPushModel localPushModel) {
        // A push with no id or no content entries is skipped, with only a debug log.
        if (TextUtils.isEmpty(localPushModel.getId())) {
            PushUnityHelper.i("schedulePush：fail push id is empty");
            return;
        }
        Map<String, LocalContentModel> contentModelMap = localPushModel.getContentMap();
        if (contentModelMap == null || contentModelMap.isEmpty()) {
            PushUnityHelper.i("schedulePush：fail push because content is empty");
            return;
        }

        Map<String, NotificationContentEntity> sdkContentMap = new HashMap<>();
        for (Map.Entry<String, LocalContentModel> entry : contentModelMap.entrySet()) {
            NotificationContentEntity entity = new NotificationContentEntity();
            // Each entity keeps the key of its entry in the Unity map, so the SDK map mirrors the
            // input one to one.
            entity.setKey(entry.getKey());
            entity.setContent(entry.getValue().getContent());
            entity.setTitle(entry.getValue().getTitle());
            if (!TextUtils.isEmpty(entry.getValue().getLargeIcon())) {
                // getIdentifier returns 0 for an unknown name. A name such as "app_icon" therefore
                // sets the matching drawable id, while a misspelled name leaves the icon unset.
                int iconId = getResIdFromDrawable(entry.getValue().getLargeIcon());
                if (iconId > 0) {
                    entity.setLargeIcon(iconId);
                }
            }
            if (!TextUtils.isEmpty(entry.getValue().getContentImage())) {
                int iconId = getResIdFromDrawable(entry.getValue().getContentImage());
                if (iconId > 0) {
                    entity.setContentImage(iconId);
                }
            }
            sdkContentMap.put(entry.getKey(), entity);
        }

        LocalPushData.Builder builder = new LocalPushData.Builder();
        builder.setRepeat(localPushModel.isRepeat());
        builder.setContentMap(sdkContentMap);
        builder.setId(localPushModel.getId());
        builder.setAlarmTime(localPushModel.getAlarmTime());
        builder.setRepeatInterval(localPushModel.getRepeatInterval());
        PushSdkHelper.scheduleLocalPush(builder.build());
    }

    public static void removeLocalPush(String pushId) {
        // Only the alarm under this id is cancelled; removeAllLocalPush cancels every alarm.
        if (TextUtils.isEmpty(pushId)) {
            PushUnityHelper.i("deleteLocalPush：fail push id is empty");
            return;
        }
        PushInitializer.cancelAlarm(pushId);
    }

    public static void removeAllLocalPush() {
        PushInitializer.cancelAllAlarms();
    }

    private static int getResIdFromDrawable(String name) {
        // Looks up the name among the drawables of the context's own package.
        ApplicationInfo app = getContext().getApplicationInfo();
        return getContext().getResources().getIdentifier(name, "drawable", app.packageName);
    }
}
