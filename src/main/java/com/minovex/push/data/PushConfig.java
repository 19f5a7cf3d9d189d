/*
 * Process-wide holder of push settings. init captures the context once, setup stores the secret
 * and the event sender and builds the request data, and the on switch lives in the minovex_push
 * preferences.
 */
package com.minovex.push.data;

import android.content.Context;

import com.minovex.push.event.EventSender;

/** The push SDK's settings and its switch, which is stored and on by default. */
public class PushConfig {

    private static final PushConfig INSTANCE = new PushConfig();

    private Context context;
    private String secret;
    private EventSender eventSender;
    private PushRequestData requestData;

    public static PushConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The first context wins. Later init calls are ignored.
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
    }

    public void setup(String productId, String apiKey, String secret, EventSender eventSender) {
        this.secret = secret;
        this.eventSender = eventSender;
        // Needs init first, because it reads the context for the package name. Each call replaces
        // the request data, which loses any token or luid set on the old object.
        requestData = new PushRequestData(productId, apiKey, context.getPackageName());
    }

    public String getSecret() {
        return secret;
    }

    public EventSender getEventSender() {
        return eventSender;
    }

    public PushRequestData getRequestData() {
        return requestData;
    }

    public boolean isEnabled() {
        // Before init this reports on without reading storage. After init, an unset switch also
        // reads as on.
        return context == null || context.getSharedPreferences("minovex_push", Context.MODE_PRIVATE)
                .getBoolean("push_enabled", true);
    }

    public void setEnabled(boolean enabled) {
        context.getSharedPreferences("minovex_push", Context.MODE_PRIVATE).edit()
                .putBoolean("push_enabled", enabled).apply();
    }
}
