/*
 * Contract the format wrappers delegate to: load, attach listener, show, fetch an AdUnit, destroy.
 */
package com.minovex.adsdk.core;

import android.view.ViewGroup;

import com.minovex.adsdk.common.IADListener;

public interface AdHandler {
    AdUnit getAd(boolean cacheOnly);

    void load();

    void setListener(IADListener listener);

    AdUnit showIn(ViewGroup container);

    AdUnit show();

    void destroy();
}
