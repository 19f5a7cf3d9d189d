/*
 * Interstitial wrapper that gets its handler from MaxAdFactory and forwards cache lookups,
 * loading, listener setup and showing to it. Each call is guarded against a null handler.
 */
package com.minovex.adsdk.core;

import com.minovex.adsdk.common.IADListener;
import com.minovex.adsdk.mediation.factory.MaxAdFactory;

public class InterstitialAd {
    private AdHandler handler;

    public InterstitialAd(String placementId) {
        handler = new MaxAdFactory().createInterstitialAd(placementId);
    }

    public AdUnit getCachedAd() {
        return handler != null ? handler.getAd(true) : null;
    }

    public AdUnit getAvailableAd() {
        return handler != null ? handler.getAd(false) : null;
    }

    public void load() {
        if (handler != null) {
            handler.load();
        }
    }

    public void setListener(IADListener listener) {
        if (handler != null) {
            handler.setListener(listener);
        }
    }

    /**
     * Returns the AdUnit the handler reports for the show, or null when there is no handler.
     */
    public AdUnit show() {
        return handler != null ? handler.show() : null;
    }

}
