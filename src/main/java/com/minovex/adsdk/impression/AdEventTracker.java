/*
 * Holds one host listener in a volatile field and forwards each tracked impression to it, wrapped
 * as AdImpressionData.
 */
package com.minovex.adsdk.impression;

import android.os.Bundle;

/** Hands each ad impression, as AdImpressionData, to the host's listener. */
public class AdEventTracker {

    private static final AdEventTracker INSTANCE = new AdEventTracker();

    private volatile ImpressionListener listener;

    public interface ImpressionListener {
        void onImpression(AdImpressionData data);
    }

    public static AdEventTracker getInstance() {
        return INSTANCE;
    }

    public void setListener(ImpressionListener listener) {
        this.listener = listener;
    }

    public void trackEvent(String adUnitId, Bundle args) {
        // Read once into a local, so clearing the listener between the check and the call cannot
        // cause a null call.
        ImpressionListener current = listener;
        if (current != null) {
            current.onImpression(AdImpressionData.create(adUnitId, args));
        }
    }
}
