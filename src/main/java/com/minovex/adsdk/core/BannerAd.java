/*
 * Banner wrapper that gets its handler from MaxAdFactory at construction and forwards each call to
 * it. When the handler is null, each call does nothing or returns null.
 */
package com.minovex.adsdk.core;

import android.view.ViewGroup;

import com.minovex.adsdk.common.IADListener;
import com.minovex.adsdk.mediation.factory.MaxAdFactory;

public class BannerAd  {
    private AdHandler handler;

    public BannerAd(String placementId) {
        handler = new MaxAdFactory().createBannerAd(placementId);
    }

    public void destroy() {
        if (handler != null) {
            handler.destroy();
        }
    }

    /**
     * Passes true, the cache-only lookup; getAvailableAd passes false for the broader lookup.
     */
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

    public AdUnit showIn(ViewGroup vgBanner) {
        if (handler != null) {
            return handler.showIn(vgBanner);
        }
        return null;
    }

}
