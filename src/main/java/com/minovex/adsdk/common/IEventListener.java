/*
 * Receives each SDK event with its parameters in a Bundle, and each named user property.
 */
package com.minovex.adsdk.common;

import android.os.Bundle;

/** The host's analytics: the SDK's events and event properties go there. */
public interface IEventListener {

    void sendEvent(String name, Bundle bundle);

    void setEventProperty(String key, String value);
}
