/*
 * Posts a remote message as a notification on the shared default channel, with the given small
 * icon or the app's own. The ShowParams it receives must be a NotificationBean. The notification
 * id comes from the message id's hash, so a message shown again replaces its earlier notification
 * instead of adding one.
 */
package com.minovex.push.remote;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.minovex.push.data.NotificationBean;
import com.minovex.push.handler.LocalShowHandler;
import com.minovex.push.j.g.DefaultNotificationShower;
import com.minovex.push.util.NotificationUtils;

/** The "online" handler: posts a remote message's title and body; the tap opens the app. */
public class RemoteNotificationShower implements LocalShowHandler {

    private final int smallIcon;

    public RemoteNotificationShower(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    /** Not while the app is in front, unless a subclass decides otherwise. */
    @Override
    public boolean isForegroundShow(ShowParams showParams) {
        return false;
    }

    @Override
    public boolean show(Context context, ShowParams showParams) {
        // Any other ShowParams, such as a LocalPushData, fails this cast with ClassCastException.
        NotificationBean bean = (NotificationBean) showParams;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Created on every show; creating an existing channel again keeps the importance the
            // user may have changed.
            manager.createNotificationChannel(new NotificationChannel(DefaultNotificationShower.DEFAULT_CHANNEL_ID,
                    DefaultNotificationShower.DEFAULT_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, DefaultNotificationShower.DEFAULT_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The same hash is the request code of the tap intent, so each message gets its own
        // PendingIntent; two message ids with equal hashes share both.
        int id = bean.getMessageId().hashCode();
        manager.notify(id, builder.setSmallIcon(NotificationUtils.getSmallIcon(context, smallIcon))
                .setContentTitle(bean.getTitle())
                .setContentText(bean.getBody())
                .setAutoCancel(true)
                .setContentIntent(NotificationUtils.getLaunchIntent(context, id))
                .build());
        // Every message that reaches this point returns true; nothing here returns false.
        return true;
    }
}
