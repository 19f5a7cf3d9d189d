/*
 * Gives the intent that opens this app's notification settings so the user can turn notifications
 * on, and reports whether they are on now.
 */
package com.minovex.push.permission;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class NotificationPermissionUtils {

    /** The app's notification settings (Android O+), else its details screen. */
    public static Intent getPermissionIntent(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // EXTRA_APP_PACKAGE names which app's settings page opens.
            return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        }
        // The notification settings action exists only from API 26, so older versions open the
        // app's details page.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }

    public static boolean isNotificationEnabled(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing NotificationManager counts as disabled.
        return manager != null && manager.areNotificationsEnabled();
    }
}
