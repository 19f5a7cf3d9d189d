/*
 * Displays a local push; show() returns whether it was posted.
 */
package com.minovex.push.j.g;

import com.minovex.push.localnotification.data.LocalPushData;

public interface NotificationShower {
    boolean show(LocalPushData localPushData);
    boolean isForegroundShow(LocalPushData localPushData);
}
