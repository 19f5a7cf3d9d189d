/*
 * Gathers helpers the push paths share: readers for a remote message's intent extras, a check that
 * notifications can be shown on a channel, and the small icon and tap intent each notification
 * gets. For missing extras the readers return null or -1 rather than throwing.
 */
package com.minovex.push.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Reads a remote message's data ("message_id", "ttl" as epoch ms, "type", "event_params" as a
 * JSON object) and the notification settings; builds what every notification shares.
 */
public class NotificationUtils {

    public static String getMessageId(Intent intent) {
        return intent.getStringExtra("message_id");
    }

    /** @return the time the message expires, -1 when it does not */
    public static long getTtlTimestamp(Intent intent) {
        String ttl = intent.getStringExtra("ttl");
        try {
            // Examples: "5000" gives 5000, while a missing, empty or non-numeric value such as
            // "5s" gives -1, so -1 also covers an unreadable value.
            return TextUtils.isEmpty(ttl) ? -1 : Long.parseLong(ttl);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static Bundle getEventParams(Intent intent) {
        String params = intent.getStringExtra("event_params");
        if (TextUtils.isEmpty(params)) {
            // null only when the extra is missing or empty; bad JSON still yields a Bundle.
            return null;
        }
        Bundle bundle = new Bundle();
        try {
            JSONObject json = new JSONObject(params);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns every value into text, so {"level":3} gives "3".
                bundle.putString(key, json.optString(key));
            }
        } catch (Exception e) {
            // Keys put before the failure stay, so the Bundle may be partial or empty.
            PushLog.error("bad event_params: " + params);
        }
        return bundle;
    }

    public static boolean isCommandType(Intent intent) {
        return "command".equals(intent.getStringExtra("type"));
    }

    /** The app's notifications are on and, from Android O, the channel is not blocked. */
    public static boolean isNotificationAllowed(Context context, String channelId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || !manager.areNotificationsEnabled()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = manager.getNotificationChannel(channelId);
            // A channel not created yet reads as null and counts as allowed; only a channel set to
            // IMPORTANCE_NONE blocks.
            return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        return true;
    }

    /** The given small icon, or the app's icon when it is 0. */
    public static int getSmallIcon(Context context, Integer icon) {
        // Example: null or 0 gives the application's icon, and 7 gives 7.
        return icon != null && icon != 0 ? icon : context.getApplicationInfo().icon;
    }

    /** Opens the app when the notification is tapped. */
    public static PendingIntent getLaunchIntent(Context context, int requestCode) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The request code keeps the PendingIntents of different notifications apart; with the
        // same code, FLAG_UPDATE_CURRENT updates the existing one. FLAG_IMMUTABLE is required from
        // API 31.
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
