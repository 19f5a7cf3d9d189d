/*
 * Lets callers choose the notification channel id and name per local push.
 */
package com.minovex.push.j.g;

import com.minovex.push.localnotification.data.LocalPushData;

public interface ChannelProvider {
    String getChannelId(LocalPushData localPushData);
    String getChannelName(LocalPushData localPushData);
}
