/*
 * Reports a filtered push: the message id and reason code are logged and then sent as one event
 * through the configured EventSender.
 */
package com.minovex.push.util;

import android.os.Bundle;

import com.minovex.push.event.EventSender;
import com.minovex.push.data.PushConfig;

/**
 * Reports why a push was not shown, as the event "push_filtered": 1001 no permission, 1002 push
 * disabled, 1003 SDK not initialised, 1004 command message, 1005 no message id, 1008 no
 * notification built, 1010 expired, 1011 duplicate.
 */
public class PushReporter {

    public static void reportFiltered(String messageId, int code) {
        PushLog.info("push " + messageId + " filtered: " + code);
        EventSender sender = PushConfig.getInstance().getEventSender();
        // Without an EventSender only the log line is written, and that only when logging is
        // enabled.
        if (sender != null) {
            Bundle bundle = new Bundle();
            bundle.putString("message_id", messageId);
            bundle.putInt("code", code);
            sender.sendEvent("push_filtered", bundle);
        }
    }
}
