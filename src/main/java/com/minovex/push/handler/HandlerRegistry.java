/*
 * Maps push type names to show handlers and decides whether a notification is shown.
 */
package com.minovex.push.handler;

import android.content.Context;

import com.minovex.push.PushSdkHelper;
import com.minovex.push.remote.ShowParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The show handler of each push type. While the app is in front, a handler may decline. */
public class HandlerRegistry {

    private static final HandlerRegistry INSTANCE = new HandlerRegistry();

    /**
     * One handler per type. Registering the same type again replaces the old handler.
     */
    private final Map<String, LocalShowHandler> handlers = new ConcurrentHashMap<>();

    public static HandlerRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String type, LocalShowHandler handler) {
        handlers.put(type, handler);
    }

    /** @return whether a notification was shown */
    public boolean handleNotification(Context context, String type, ShowParams showParams) {
        LocalShowHandler handler = handlers.get(type);
        // Example: with the app in front and isForegroundShow returning false, this returns false
        // and show is never called. With the app in back, show is called without asking
        // isForegroundShow.
        if (handler == null || (PushSdkHelper.isAppInForeground() && !handler.isForegroundShow(showParams))) {
            return false;
        }
        return handler.show(context, showParams);
    }
}
