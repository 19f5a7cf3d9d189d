/*
 * Gives every local push the same fixed channel id and name, the same values as
 * DefaultNotificationShower's DEFAULT_CHANNEL_ID and DEFAULT_CHANNEL_NAME.
 */
package com.minovex.push.j.g;

import com.minovex.push.localnotification.data.LocalPushData;

public class DefaultChannelProvider implements ChannelProvider {

    @Override
    public String getChannelId(LocalPushData localPushData) {
        return "minovex-hms-notification-channel-01";
    }

    @Override
    public String getChannelName(LocalPushData localPushData) {
        return "Notification";
    }
}
