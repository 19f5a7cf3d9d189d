/*
 * Builds push analytics events as Bundles and hands them to the EventSender stored in PushConfig.
 * When no sender is set, the event is dropped without notice.
 */
package com.minovex.push.analytics;

import android.os.Bundle;

import com.minovex.push.data.PushConfig;
import com.minovex.push.event.EventSender;

/** The push SDK's events, handed to the host's EventSender. */
public class PushEventTracker {

    private static void send(String name, Bundle bundle) {
        EventSender sender = PushConfig.getInstance().getEventSender();
        if (sender != null) {
            sender.sendEvent(name, bundle);
        }
    }

    /** @param type 1 confirm, 0 cancel or closed */
    public static void sendGuideButtonEvent(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        send("push_permission_guide_click", bundle);
    }

    /** @param result 1 enabled, 0 not */
    public static void sendPermissionResultEvent(int result) {
        Bundle bundle = new Bundle();
        bundle.putInt("result", result);
        send("push_permission_result", bundle);
    }

    public static void sendReceiveEvent(String messageId, String source, Bundle params) {
        // Copies params, so the caller's Bundle is left unchanged. message_id and source overwrite
        // any keys of the same name in params.
        Bundle bundle = params == null ? new Bundle() : new Bundle(params);
        bundle.putString("message_id", messageId);
        bundle.putString("source", source);
        send("push_receive", bundle);
    }
}
