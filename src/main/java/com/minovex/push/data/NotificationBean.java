/*
 * Reads a remote message's fields from an Intent once, when it is constructed. The fields are
 * final, so later changes to the Intent do not reach the bean.
 */
package com.minovex.push.data;

import android.content.Intent;

import com.minovex.push.remote.ShowParams;
import com.minovex.push.util.NotificationUtils;

/** A remote message to show: its id, title, body and the extra handed to the game. */
public class NotificationBean extends ShowParams {

    private final String messageId;
    private final String title;
    private final String body;
    private final String extra;

    public NotificationBean(Intent intent) {
        // The id comes through NotificationUtils. The other fields are string extras and are null
        // when absent.
        messageId = NotificationUtils.getMessageId(intent);
        title = intent.getStringExtra("title");
        body = intent.getStringExtra("body");
        extra = intent.getStringExtra("extra");
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getExtra() {
        return extra;
    }
}
