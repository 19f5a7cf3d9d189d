/*
 * Builds an AdHandler for a placement id, one method per ad format.
 */
package com.minovex.adsdk.core;

public interface AdFactory {

    AdHandler createInterstitialAd(String placementId);

    AdHandler createRewardedAd(String placementId);

    AdHandler createNativeAd(String placementId);

    AdHandler createBannerAd(String placementId);
}
