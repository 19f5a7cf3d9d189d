/*
 * Maps each ad format to its handler class. Interstitial, rewarded and banner placements each get
 * a new handler on every call.
 */
package com.minovex.adsdk.mediation.factory;

import com.minovex.adsdk.core.AdFactory;
import com.minovex.adsdk.core.AdHandler;
import com.minovex.adsdk.banner.MaxBannerAd;
import com.minovex.adsdk.interstitial.InterstitialAd;
import com.minovex.adsdk.rewarded.RewardedAd;

public class MaxAdFactory implements AdFactory {
    @Override
    public AdHandler createInterstitialAd(String placementId) {
        return new InterstitialAd(placementId);
    }

    @Override
    public AdHandler createRewardedAd(String placementId) {
        return new RewardedAd(placementId);
    }

    @Override
    public AdHandler createBannerAd(String placementId) {
        return new MaxBannerAd(placementId);
    }

    @Override
    public AdHandler createNativeAd(String placementId) {
        // Native placements get no handler, so callers receive null and must check for it.
        return null;
    }
}
