/*
 * Declares the contract between the SDK and one mediation platform's adapter. The SDK initialises
 * it once with the platform's app id and extras, then, per ad unit, checks canLoad before loading
 * and isValid before showing. Loads report through IAdLoadListener, first the network request and
 * then success or error. Shows report through IAdShowListener, from impression and revenue to
 * click, close and reward. Every callback is keyed by ad unit id and, except a show failure, by
 * request id.
 */
package com.minovex.adsdk.common;

import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import com.minovex.adsdk.common.util.AdError;

import java.util.Map;
import java.util.Set;

/** A mediation platform's adapter: loads and shows ads per ad unit id, and reports back. */
public interface Adapter {

    String getPlatform();

    String getPlatformVersion();

    /**
     * The listener reports once whether the platform became ready.
     */
    void initialize(Application application, String platformId, Map<String, Object> extras, IInitListener listener);

    /** The platform's own activities, which are never the host's current activity. */
    Set<String> getActivityClassNames();

    /** An ad is ready to show. */
    boolean isValid(String adUnitId);

    /** A new load may start: none is running and no ad is held. */
    boolean canLoad(String adUnitId);

    /**
     * The size picks the height requested; the ad unit and request ids that the callbacks echo
     * come from requestAd.
     */
    void loadBannerAd(RequestAd requestAd, BannerSize bannerSize, IAdLoadListener listener);

    void showBannerAd(String adUnitId, ViewGroup container, IAdShowListener listener);

    void loadInterstitialAd(RequestAd requestAd, IAdLoadListener listener);

    void showInterstitialAd(String adUnitId, IAdShowListener listener);

    void loadRewardedVideoAd(RequestAd requestAd, IAdLoadListener listener);

    void showRewardedVideoAd(String adUnitId, IAdShowListener listener);

    /** Stops the refresh of the banners held. */
    void pauseBanner();

    void resumeBanner();

    interface IAdLoadListener {
        void onNetworkRequest(String adUnitId, String adRequestId);

        void onLoadSuccess(String adUnitId, String adRequestId);

        void onLoadError(String adUnitId, String adRequestId, AdError error);
    }

    interface IAdShowListener {
        /** Action 1: revenue paid, with "ad_value" in USD in args. */
        void onADAction(int action, String adUnitId, String adRequestId, Bundle args);

        void onADClick(String adUnitId, String adRequestId);

        void onADClose(String adUnitId, String adRequestId);

        void onADShow(String adUnitId, String adRequestId, boolean fromAdapter);

        void onADShowReceived(String adUnitId, String adRequestId, boolean fromAdapter);

        void onRewardedVideoCompleted(String adUnitId, String adRequestId, Bundle args);

        void onShowError(String adUnitId, AdError error);
    }
}
