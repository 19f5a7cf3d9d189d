/*
 * Rewarded counterpart of the interstitial base. show() displays the ready ad through the
 * subclass. Failed loads, failed shows and closes each trigger loadWithBackoff. Reward completion
 * is also passed on to the app-facing listener.
 */
package com.minovex.adsdk.rewarded;

import android.os.Bundle;

import com.minovex.adsdk.adapter.AdapterManager;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.core.AdUnit;
import com.minovex.adsdk.max.strategy.MaxLoadStrategy;

/**
 * Rewarded ad strategy base.
 */
public abstract class RewardedAdBase extends MaxLoadStrategy {

    public RewardedAdBase(String placementId) {
        super(placementId);
    }

    @Override
    public void onLoadError(String placementId, String adUnitId, AdError error) {
        super.onLoadError(placementId, adUnitId, error);
        // Load failures pass true; show errors and closes pass false.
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
    public void onRewardedVideoCompleted(String placementId, String adUnitId, Bundle bundle) {
        super.onRewardedVideoCompleted(placementId, adUnitId, bundle);
        // The listener is optional. It receives only the placement id, while the ad unit id and
        // reward bundle go only to the inherited handler.
        if (listener != null) {
            listener.onRewardedVideoCompleted(placementId);
        }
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
            // A display exception becomes a show error, which also starts a reload, and null tells
            // the caller nothing was shown.
            e.printStackTrace();
            onShowError(adUnit.getAdUnitId(), AdError.AdShowFail.extra(e.getMessage()));
            adUnit = null;
        }
        return adUnit;
    }

    protected abstract AdUnit displayAd(Adapter adapter, AdUnit adUnit);
}
