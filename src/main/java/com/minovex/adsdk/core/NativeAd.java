/*
 * Native-format wrapper that gets its handler from MaxAdFactory and forwards destroy, cache
 * lookups, loading and listener setup to it. Each call is guarded against a null handler.
 */
package com.minovex.adsdk.core;

import com.minovex.adsdk.common.IADListener;
import com.minovex.adsdk.mediation.factory.MaxAdFactory;

public class NativeAd  {
    private AdHandler handler;

    public NativeAd(String placementId) {
        handler = new MaxAdFactory().createNativeAd(placementId);
    }

    /**
     * The handler reference is kept after destroy, so later calls still reach the destroyed
     * handler.
     */
    public void destroy() {
        if (handler != null) {
            handler.destroy();
        }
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
}
