/*
 * Holds the settings taken from InitConfig: configure() registers a "local" LocalShowHandler with
 * HandlerRegistry and stores the notification id and tag for its getters. The handler forwards
 * each call to the supplied NotificationShower. When none was set, show() builds a new
 * DefaultNotificationShower per call from the context, which must then be an Application.
 */
package com.minovex.push.j.g;

import android.app.Application;
import android.content.Context;

import com.minovex.push.j.PushInitializer;
import com.minovex.push.handler.HandlerRegistry;
import com.minovex.push.handler.LocalShowHandler;
import com.minovex.push.remote.ShowParams;
import com.minovex.push.localnotification.data.LocalPushData;

public class LocalPushConfigurator {
    private Integer notificationId;

    private String tag;

    /**
     * The JVM creates INSTANCE once, on the first getInstance() call, when this class is
     * initialized.
     */
    private static class Holder {
        private static final LocalPushConfigurator INSTANCE = new LocalPushConfigurator();
    }

    public static LocalPushConfigurator getInstance() {
        return Holder.INSTANCE;
    }

    private void registerShower(NotificationShower shower) {
        LocalShowHandler localShowHandler = new LocalShowHandler() {
            @Override
            public boolean isForegroundShow(ShowParams showParams) {
                if (shower != null) {
                    // The cast expects the params to be LocalPushData; any other ShowParams type
                    // throws ClassCastException.
                    return shower.isForegroundShow((LocalPushData) showParams);
                }
                return false;
            }
            
            @Override
            public boolean show(Context context, ShowParams showParams) {
                if (shower != null) {
                    return shower.show((LocalPushData) showParams);
                } else {
                    return new DefaultNotificationShower((Application) context).show((LocalPushData) showParams);
                }
            }
        };
        HandlerRegistry.getInstance().register("local", localShowHandler);
    }

    public Integer getNotificationId() {
        return notificationId;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Each call overwrites the id and tag with the new config's values, including null when they
     * were never set.
     */
    public void configure(PushInitializer.InitConfig initConfig) {
        registerShower(initConfig.getShower());
        notificationId = initConfig.getNotificationId();
        tag = initConfig.getTag();
    }
}
