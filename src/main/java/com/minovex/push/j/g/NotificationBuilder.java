/*
 * Turns a stored local push into a platform Notification without posting it. It picks the push's
 * content variant and sets the title, text, small icon and a tap intent that opens the app. It
 * adds a large icon and a big picture only for nonzero drawable ids. The stored row id of the push
 * is the request code of the tap intent.
 */
package com.minovex.push.j.g;

import android.app.Application;
import android.app.Notification;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.minovex.push.local.data.db.NotificationContentEntity;
import com.minovex.push.localnotification.data.LocalPushData;
import com.minovex.push.util.NotificationUtils;

/** Builds a local push's notification; the small icon is the configured id, else the app's. */
class NotificationBuilder {

    /** @return the notification, or null when the push has no content */
    static Notification build(Application application, LocalPushData data, ChannelProvider channelProvider) {
        NotificationContentEntity content = data.getContent();
        // A push whose content map is null or empty has no variant to show, so no notification is
        // built.
        if (content == null) {
            return null;
        }
        // From Android O a notification needs a channel, so the provider supplies its id; older
        // versions take none.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(application, channelProvider.getChannelId(data))
                : new Notification.Builder(application);
        builder.setSmallIcon(NotificationUtils.getSmallIcon(application,
                        LocalPushConfigurator.getInstance().getNotificationId()))
                .setContentTitle(content.getTitle())
                .setContentText(content.getContent())
                .setAutoCancel(true)
                .setContentIntent(NotificationUtils.getLaunchIntent(application, data.getEntity().getRowId()));
        // 0 marks an unset drawable, so no resource is decoded for it.
        if (content.getLargeIcon() != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(application.getResources(), content.getLargeIcon()));
        }
        if (content.getContentImage() != 0) {
            builder.setStyle(new Notification.BigPictureStyle()
                    .bigPicture(BitmapFactory.decodeResource(application.getResources(), content.getContentImage())));
        }
        return builder.build();
    }
}
