/*
 * Posts a local push as a system notification. show() checks the data, then the global enable
 * switch, then notification permission for the provider's channel, and reports a filter code for
 * each failure except invalid data. On Android O and above it creates the channel, then builds the
 * notification, cancels any earlier one with the same row id and posts the new one. Channel id and
 * name come from the ChannelProvider, which is DefaultChannelProvider when none is passed.
 */
package com.minovex.push.j.g;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.minovex.push.data.PushConfig;
import com.minovex.push.localnotification.data.LocalPushData;
import com.minovex.push.util.NotificationUtils;
import com.minovex.push.util.PushLog;
import com.minovex.push.util.PushReporter;

public class DefaultNotificationShower implements NotificationShower {
    public static final String DEFAULT_CHANNEL_ID = "minovex-hms-notification-channel-01";
    public static final String DEFAULT_CHANNEL_NAME = "Notification";
    private final Application application;
    private final ChannelProvider channelProvider;

    public DefaultNotificationShower(Application application) {
        this.application = application;
        channelProvider = new DefaultChannelProvider();
    }

    public DefaultNotificationShower(
            Application application, ChannelProvider channelProvider) {
        this.application = application;
        this.channelProvider = channelProvider;
    }

    @Override
    public boolean show(LocalPushData localPushData) {
        final NotificationManager manager =
                (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only read in the Android O branch below, so the 0 value is never passed to a
        // NotificationChannel.
        int importance;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            importance = NotificationManager.IMPORTANCE_HIGH;
        } else {
            importance = 0;
        }
        // Returns false with no report, because every report below is keyed on getId().
        if (localPushData == null
                || localPushData.getEntity() == null
                || localPushData.getId() == null) {
            PushLog.info("local push show fail, LocalPushData is illegal.");
            return false;
        }
        if (!PushConfig.getInstance().isEnabled()) {
            PushLog.info("local push show fail, push enable is false");
            PushReporter.reportFiltered(localPushData.getId(), 1002);
            return false;
        }
        String channelId = channelProvider.getChannelId(localPushData);
        // A null manager is reported as 1001 too, the same code as missing permission.
        if (manager == null || !NotificationUtils.isNotificationAllowed(application, channelId)) {
            PushReporter.reportFiltered(localPushData.getId(), 1001);
            PushLog.info("local push show fail, not permissions");
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = channelProvider.getChannelName(localPushData);
            final NotificationChannel channel =
                    new NotificationChannel(channelId, name, importance);
            manager.createNotificationChannel(channel);
        }
        Notification notification = NotificationBuilder.build(application, localPushData, channelProvider);
        // Runs before the null check, so an older notification with this row id is removed even
        // when building fails: with row 7 showing and a null build, 7 is cleared and 1008 is
        // reported.
        manager.cancel(localPushData.getEntity().getRowId());

        if (notification == null) {
            PushLog.info("local push show fail, notification is null.");
            PushReporter.reportFiltered(localPushData.getId(), 1008);
            return false;
        }
        // The entity's row id is the notification id, so each stored entity has at most one
        // notification at a time.
        manager.notify(localPushData.getEntity().getRowId(), notification);
        return true;
    }

    @Override
    public boolean isForegroundShow(LocalPushData localPushData) {
        return false;
    }
}
