/*
 * Callback interface the host implements to receive the push SDK's named events and their
 * parameters.
 */
package com.minovex.push.event;

import android.os.Bundle;

/** Where the push SDK's events go; the host hands one in. */
public interface EventSender {

    void sendEvent(String eventName, Bundle bundle);
}
