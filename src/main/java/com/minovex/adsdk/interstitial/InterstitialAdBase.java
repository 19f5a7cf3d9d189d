/*
 * Interstitial behaviour shared by concrete subclasses. show() takes the ready ad and asks the
 * subclass to display it. Every load error, show error or close triggers another load through
 * loadWithBackoff, so a new ad is requested after each one is used or fails.
 */
package com.minovex.adsdk.interstitial;

import com.minovex.adsdk.adapter.AdapterManager;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.core.AdUnit;
import com.minovex.adsdk.max.strategy.MaxLoadStrategy;

/**
 * Interstitial ad strategy base.
 */
public abstract class InterstitialAdBase extends MaxLoadStrategy {
    public InterstitialAdBase(String placementId) {
        super(placementId);
    }

    @Override
    public void onLoadError(String placementId, String adUnitId, AdError error) {
        super.onLoadError(placementId, adUnitId, error);
        // Only load failures pass true; show errors and closes pass false.
        loadWithBackoff(true);
    }

    @Override
    public void onShowError(String adUnitId, AdError error) {
        super.onShowError(adUnitId, error);
        loadWithBackoff(false);
    }

    @Override
    public void onADClose(String placementId, String adUnitId) {
        super.onADClose(placementId, adUnitId);
        loadWithBackoff(false);
    }

    @Override
    public AdUnit show() {
        AdUnit adUnit = getReadyAd();
        if (adUnit == null) {
            return null;
        }
        Adapter adapter = AdapterManager.getInstance().getAdapter(adUnit.getPlatform());
        try {
            displayAd(adapter, adUnit);
        } catch (Throwable e) {
            e.printStackTrace();
            onShowError(adUnit.getAdUnitId(), AdError.AdShowFail.extra(e.getMessage()));
            adUnit = null;
        }
        return adUnit;
    }

    protected abstract AdUnit displayAd(Adapter adapter, AdUnit adUnit);
}
