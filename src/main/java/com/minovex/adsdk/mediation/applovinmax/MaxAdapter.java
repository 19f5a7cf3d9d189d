/*
 * Adapts AppLovin MAX banner, interstitial and rewarded ads to the SDK's mediation layer. The
 * layer calls the load methods, later passes the returned ad object back to the show, pause,
 * resume and readiness methods, and receives every ad event through the inherited notify calls.
 * Each load creates the MAX object for the current activity and attaches revenue and lifecycle
 * listeners. It then asks AmazonBidLoader for a bid and starts the MAX request only from that
 * bid's callback. Banner events carry placements built by MaxAdHelper from the loaded ad, while
 * full-screen events use getPlacement for the ad unit.
 */
package com.minovex.adsdk.mediation.applovinmax;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.BaseMinovexAd;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.LogUtil;

import java.util.HashSet;
import java.util.Map;

/**
 * Declares no fields of its own: all per-load state lives in the returned ad objects and the
 * listener closures, so one adapter instance can serve several ad units at once.
 */
public class MaxAdapter extends MaxMediationAdapter {

    @Override
    public void pauseBanner(MaxAdView ad) {
        // A banner that was never passed to showBanner, or was detached from its container, has no
        // parent; pausing or resuming it is skipped, so it stays as onAdLoaded left it.
        if (ad.getParent() == null) {
            return;
        }
        ad.setVisibility(View.GONE);
        // Hiding alone would leave the banner fetching new creatives while out of sight, so
        // refresh is stopped too; resumeBanner undoes both steps.
        ad.stopAutoRefresh();
        LogUtil.i("ADSDK_ApplovinMax", "pauseBanner");
    }

    @Override
    public void resumeBanner(MaxAdView ad) {
        if (ad.getParent() == null) {
            return;
        }
        ad.setVisibility(View.VISIBLE);
        ad.startAutoRefresh();
        LogUtil.i("ADSDK_ApplovinMax", "resumeBanner");
    }

    @Override
    public String getPlatform() {
        return Platform.APPLOVINMAX.getName();
    }

    @Override
    public MaxAdView loadBannerAd(String adUnitId, Map<String, Object> extraParams) {
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_ApplovinMax", "loadBannerAd：" + adUnitId);
        }

        // Without a current activity nothing is created and null is returned with no failure
        // event, so callers must handle a null banner.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return null;
        }
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_ApplovinMax", "loadBannerAd：" + activity.getLocalClassName());
        }

        MaxAdView adView = new MaxAdView(adUnitId, activity);
        // The test-mode extra is set before listeners are attached and before any load, so even
        // the first request carries it.
        if (BaseMinovexAd.isTestMode()) {
            adView.setLocalExtraParameter("pm_test_mode", true);
        }
        // The adaptive banner height is given in dp for this activity and converted to pixels. For
        // example, 50 dp on a screen with density 2.0 becomes 100 px, and the width fills the
        // parent.
        int height = AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight());
        adView.setLayoutParams(
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        // This asks MAX to render the adaptive format whose height was just applied to the layout
        // params.
        adView.setExtraParameter("adaptive_banner", "true");
        // The slot id is resolved once and captured by both the bid request and the revenue
        // listener, so revenue info later refers to the same slot that was bid on.
        final String bidId = AmazonBidLoader.getSlotId(AdType.BANNER, extraParams);

        // For banners the revenue callback also drives show and impression reporting, since
        // onAdDisplayed is left empty. Each refresh that earns revenue therefore counts as a new
        // show, impression and payment, each with the placement built from that ad's network
        // placement.
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {

                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_ApplovinMax", "Banner onAdRevenuePaid " + adUnitId + "ecpm："
                            + ad.getRevenue() + " Precision：" + ad.getRevenuePrecision());
                }

                String placement = MaxAdHelper.buildPlacement(adUnitId, ad.getNetworkPlacement());
                notifyAdShow(adUnitId, placement, false);
                notifyAdImpression(adUnitId, placement, false);
                notifyRevenuePaid(1, adUnitId, placement, MaxAdHelper.buildRevenueInfo(ad, bidId));
            }
        });

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // A banner that loads or refreshes while attached to no view stops auto refresh so
                // it does not keep cycling unseen; showBanner and resumeBanner start it again.
                if (adView.getParent() == null) {
                    adView.stopAutoRefresh();
                }
                // The network placement is recorded before the placement string is built and
                // before any load event fires, so MaxAdHelper's record for this ad unit matches
                // the ad just reported.
                MaxAdHelper.recordNetworkPlacement(adUnitId, ad.getNetworkPlacement());
                String placement = MaxAdHelper.buildPlacement(adUnitId, ad.getNetworkPlacement());
                // Unlike the full-screen paths, the banner reports its load request only once the
                // outcome is known, so request and success arrive together, and both repeat on
                // every refresh load.
                notifyLoadRequest(adUnitId, placement);
                notifyLoadSuccess(adUnitId, placement);

                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_ApplovinMax", "Banner onLoad " + adUnitId);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_ApplovinMax", "Banner onAdLoadFailed " + error);
                }
                String placement = MaxAdHelper.getDefaultPlacement();
                notifyLoadRequest(adUnitId, placement);
                notifyLoadFailed(adUnitId, placement, MaxAdHelper.convertError(error));
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_ApplovinMax", "Banner onAdClicked " + adUnitId);
                }
                notifyAdClicked(adUnitId, MaxAdHelper.buildPlacement(adUnitId, ad.getNetworkPlacement()));
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_ApplovinMax", "Banner onAdDisplayFailed " + adUnitId);
                }
                notifyShowFailed(adUnitId, MaxAdHelper.convertError(error));
            }

            // Expand, collapse, display and hide produce no notifications for banners; showing is
            // reported from the revenue listener instead.
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }
        });
        // loadAd runs only inside these callbacks, so the MAX request starts after the bid
        // succeeds, fails or is skipped. A bid response or error is attached as a local extra
        // before loading, so that request carries it, and a skipped bid loads with neither.
        AmazonBidLoader.loadBannerBid(bidId, new AmazonBidLoader.AmazonBidCallback() {
            @Override
            public void onFailure(@NonNull AdError amazonAdError) {
                adView.setLocalExtraParameter("amazon_ad_error", amazonAdError);
                adView.loadAd();

            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                adView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                adView.loadAd();
            }

            @Override
            public void onSkipped() {
                adView.loadAd();
            }
        });
        // The view is returned before any load result is known; outcomes reach the caller only
        // through the notify calls in the listeners.
        return adView;
    }


    @Override
    public MaxInterstitialAd loadInterstitialAd(final String adUnitId, Map<String, Object> extraParams) {
        // Instantiate the interstitial ad object
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_ApplovinMax", "loadInterAd：" + adUnitId);
        }

        // As with banners, a missing activity returns null without reporting any event.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return null;
        }
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_ApplovinMax", "loadInterAd：" + activity.getLocalClassName());
        }

        final String bidId = AmazonBidLoader.getSlotId(AdType.INTERSTITIAL, extraParams);
        // A new interstitial object is made on every call, so each load owns its own listeners,
        // and readiness is queried later through isAdReady.
        MaxInterstitialAd adView = new MaxInterstitialAd(adUnitId, activity);
        if (BaseMinovexAd.isTestMode()) {
            adView.setLocalExtraParameter("pm_test_mode", true);
        }
        // Revenue drives the impression and payment notifications only; the show notification
        // comes from showInterstitialAd, right after showAd.
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {

                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_ApplovinMax", "InterstitialAd onAdRevenuePaid " + adUnitId + "ecpm："
                            + ad.getRevenue() + " Precision：" + ad.getRevenuePrecision());
                }
                // Full-screen events take their placement from getPlacement for the ad unit rather
                // than from the loaded ad's network placement.
                notifyAdImpression(adUnitId, getPlacement(adUnitId), false);
                notifyRevenuePaid(1, adUnitId, getPlacement(adUnitId), MaxAdHelper.buildRevenueInfo(ad, bidId));
            }
        });
        adView.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_ApplovinMax", "InterstitialAd onAdLoaded " + adUnitId + " price："
                            + ad.getRevenue() + " precision：" + ad.getRevenuePrecision());
                }
                notifyLoadSuccess(adUnitId, getPlacement(adUnitId));
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_ApplovinMax", "InterstitialAd onAdLoadFailed " + adUnitId);
                }
                // The adUnitId here is the callback's own parameter, which shadows the outer one.
                notifyLoadFailed(adUnitId, getPlacement(adUnitId), MaxAdHelper.convertError(error));
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_ApplovinMax", "InterstitialAd onAdClicked " + adUnitId);
                }
                notifyAdClicked(adUnitId, getPlacement(adUnitId));
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_ApplovinMax", "RewardedAd onAdLoadFailed " + adUnitId);
                }
                notifyShowFailed(adUnitId, MaxAdHelper.convertError(error));
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_ApplovinMax", "InterstitialAd onAdDisplayed " + adUnitId);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_ApplovinMax", "InterstitialAd onAdHidden " + adUnitId);
                }
                // Closing is reported when the ad is hidden, while onAdDisplayed only logs.
                notifyAdClosed(adUnitId, getPlacement(adUnitId));
            }
        });

        // Each bid outcome starts the MAX load and then reports the load request, so for
        // full-screen ads the request event follows the loadAd call rather than waiting for its
        // result.
        AmazonBidLoader.loadInterstitialBid(bidId, new AmazonBidLoader.AmazonBidCallback() {
            @Override
            public void onFailure(@NonNull AdError amazonAdError) {
                adView.setLocalExtraParameter("amazon_ad_error", amazonAdError);
                adView.loadAd();
                notifyLoadRequest(adUnitId, getPlacement(adUnitId));
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                adView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                adView.loadAd();
                notifyLoadRequest(adUnitId, getPlacement(adUnitId));
            }

            @Override
            public void onSkipped() {
                adView.loadAd();
                notifyLoadRequest(adUnitId, getPlacement(adUnitId));
            }
        });

        return adView;
    }

    @Override
    public MaxRewardedAd loadRewardedAd(final String adUnitId, final Map<String, Object> extraParams) {
        // Instantiate the rewarded ad object
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_ApplovinMax", "loadRewardAd：" + adUnitId);
        }
        // A missing activity ends the call with null and no event, as in the other load paths.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return null;
        }
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_ApplovinMax", "loadRewardAd：" + activity.getLocalClassName());
        }

        final String bidId = AmazonBidLoader.getSlotId(AdType.REWARDED, extraParams);
        // The rewarded object comes from getInstance instead of a constructor, and the library
        // keys these instances by ad unit id. A repeat load for the same unit can therefore get
        // the same object, with the listeners set below replacing the earlier ones.
        MaxRewardedAd adView = MaxRewardedAd.getInstance(adUnitId, activity);
        if (BaseMinovexAd.isTestMode()) {
            adView.setLocalExtraParameter("pm_test_mode", true);
        }
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_ApplovinMax", "RewardedAd onAdRevenuePaid " + adUnitId + "ecpm："
                            + ad.getRevenue() + " Precision：" + ad.getRevenuePrecision());
                }
                // As for interstitials, revenue yields impression and payment, while the show
                // event is sent by showRewardedAd.
                notifyAdImpression(adUnitId, getPlacement(adUnitId), false);
                notifyRevenuePaid(1, adUnitId, getPlacement(adUnitId), MaxAdHelper.buildRevenueInfo(ad, bidId));
            }
        });

        adView.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_ApplovinMax", "RewardedAd onAdLoaded " + adUnitId);
                }
                notifyLoadSuccess(adUnitId, getPlacement(adUnitId));
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_ApplovinMax", "RewardedAd onAdLoadFailed " + adUnitId);
                }
                notifyLoadFailed(adUnitId, getPlacement(adUnitId), MaxAdHelper.convertError(error));
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_ApplovinMax", "RewardedAd onAdDisplayFailed " + adUnitId);
                }
                notifyShowFailed(adUnitId, MaxAdHelper.convertError(error));
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_ApplovinMax", "RewardedAd onAdClicked " + adUnitId);
                }
                notifyAdClicked(adUnitId, getPlacement(adUnitId));
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_ApplovinMax", "RewardedAd onAdDisplayed " + adUnitId);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_ApplovinMax", "RewardedAd onAdHidden " + adUnitId);
                }
                notifyAdClosed(adUnitId, getPlacement(adUnitId));
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_ApplovinMax", "RewardedAd onUserRewarded " + adUnitId);
                }
                // Reward info is built from the ad together with the captured slot id, the same
                // pairing used for revenue info.
                notifyRewarded(adUnitId, getPlacement(adUnitId), MaxAdHelper.buildRewardInfo(ad, bidId));
            }

            // Video start and completion are ignored; the reward is reported only through
            // onUserRewarded.
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {

            }
        });
        // Same bid-then-load order as the interstitial path: loadAd first, then the load request
        // event, for every bid outcome.
        AmazonBidLoader.loadRewardedBid(bidId, new AmazonBidLoader.AmazonBidCallback() {
            @Override
            public void onFailure(@NonNull AdError amazonAdError) {
                adView.setLocalExtraParameter("amazon_ad_error", amazonAdError);
                adView.loadAd();
                notifyLoadRequest(adUnitId, getPlacement(adUnitId));
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                adView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                adView.loadAd();
                notifyLoadRequest(adUnitId, getPlacement(adUnitId));
            }

            @Override
            public void onSkipped() {
                adView.loadAd();
                notifyLoadRequest(adUnitId, getPlacement(adUnitId));
            }
        });
        return adView;
    }

    @Override
    public void showBanner(String adUnitId, MaxAdView ad, ViewGroup parentLayout) {
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_ApplovinMax", "showBanner: " + adUnitId);
        }
        // Visibility and auto refresh are restored first, undoing a pauseBanner call or the
        // refresh stop made in onAdLoaded for an unattached banner.
        ad.setVisibility(View.VISIBLE);
        ad.startAutoRefresh();
        // The container is made visible in case the host hid it, since a visible banner inside a
        // hidden parent would still not appear.
        if (parentLayout.getVisibility() != View.VISIBLE) {
            parentLayout.setVisibility(View.VISIBLE);
        }
        // Clearing the container first also detaches this banner if it already sits there, so the
        // parent check below only matches a different container.
        parentLayout.removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // A view can have only one parent, and addView throws if it already has one. The old
        // parent is emptied entirely, which also removes any other children it held.
        if (ad.getParent() instanceof ViewGroup) {
            ((ViewGroup) ad.getParent()).removeAllViews();
        }
        // Added at full width, wrapped to the banner's own height and centered in the container.
        parentLayout.addView(ad, layoutParams);
    }

    @Override
    public void showInterstitialAd(String adUnitId, MaxInterstitialAd ad) {
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_ApplovinMax", "showInterAd: " + adUnitId);
        }
        // The show event is sent as soon as showAd returns rather than from onAdDisplayed, and
        // readiness is left to the caller through isAdReady.
        ad.showAd();
        notifyAdShow(adUnitId, getPlacement(adUnitId), false);
    }

    @Override
    public void showRewardedAd(String adUnitId, MaxRewardedAd ad) {
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_ApplovinMax", "showRewardAd: " + adUnitId);
        }
        // Same order as the interstitial path: show first, then report the show event with the
        // unit's placement.
        ad.showAd();
        notifyAdShow(adUnitId, getPlacement(adUnitId), false);
    }

    @Override
    public HashSet<String> getActivityClassNames() {
        // Built fresh on each call, so changes to the returned set do not carry over to later
        // calls. It holds the fully qualified names of activities opened by the mediated network
        // SDKs and by the AppLovin debugger, grouped by network in the comments below. Entries are
        // plain strings, so listing a network whose SDK is absent from the app loads nothing and
        // fails nowhere.
        HashSet<String> hashSet = new HashSet<>();
        // Criteo
        hashSet.add("com.criteo.publisher.CriteoInterstitialActivity");

        // Yahoo
        hashSet.add("com.yahoo.ads.webview.MRAIDExpandedActivity");
        hashSet.add("com.yahoo.ads.interstitialvastadapter.VASTActivity");
        hashSet.add("com.yahoo.ads.interstitialwebadapter.WebViewActivity");

        // Yandex
        hashSet.add("com.yandex.mobile.ads.common.AdActivity");

        // InMobi
        hashSet.add("com.inmobi.ads.rendering.InMobiAdActivity");

        // MyTarget
        hashSet.add("com.my.target.common.MyTargetActivity");

        // AppLovin
        hashSet.add("com.applovin.adview.AppLovinFullscreenActivity");
        hashSet.add("com.applovin.sdk.AppLovinWebViewActivity");
        hashSet.add("com.applovin.mediation.MaxDebuggerActivity");
        hashSet.add("com.applovin.mediation.MaxDebuggerDetailActivity");
        hashSet.add("com.applovin.mediation.MaxDebuggerMultiAdActivity");
        hashSet.add("com.applovin.mediation.MaxDebuggerAdUnitsListActivity");
        hashSet.add("com.applovin.mediation.MaxDebuggerAdUnitDetailActivity");
        hashSet.add("com.applovin.mediation.MaxDebuggerTestLiveNetworkActivity");
        hashSet.add("com.applovin.mediation.MaxDebuggerTestModeNetworkActivity");

        // Chartboost
        hashSet.add("com.chartboost.sdk.legacy.CBImpressionActivity");

        // Meta
        hashSet.add("com.facebook.ads.AudienceNetworkActivity");

        // TapJoy
        hashSet.add("com.tapjoy.TJAdUnitActivity");
        hashSet.add("com.tapjoy.mraid.view.ActionHandler");
        hashSet.add("com.tapjoy.mraid.view.Browser");
        hashSet.add("com.tapjoy.TJContentActivity");

        // Google
        hashSet.add("com.google.android.gms.ads.AdActivity");

        // Vungle
        hashSet.add("com.vungle.warren.ui.VungleActivity");

        // Smaato
        hashSet.add("com.smaato.sdk.interstitial.InterstitialAdActivity");
        hashSet.add("com.smaato.sdk.rewarded.widget.RewardedInterstitialAdActivity");
        hashSet.add("com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity");

        // Pangle
        hashSet.add("com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity");
        hashSet.add("com.bytedance.sdk.openadsdk.activity.TTPlayableLandingPageActivity");
        hashSet.add("com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageActivity");
        hashSet.add("com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageLink2Activity");
        hashSet.add("com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity");
        hashSet.add("com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity");
        hashSet.add("com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity");
        hashSet.add("com.bytedance.sdk.openadsdk.activity.TTFullScreenExpressVideoActivity");
        hashSet.add("com.bytedance.sdk.openadsdk.activity.TTInterstitialActivity");
        hashSet.add("com.bytedance.sdk.openadsdk.activity.TTInterstitialExpressActivity");
        hashSet.add("com.bytedance.sdk.openadsdk.activity.TTDelegateActivity");
        hashSet.add("com.bytedance.sdk.openadsdk.activity.TTWebsiteActivity");
        hashSet.add("com.bytedance.sdk.openadsdk.activity.TTAppOpenAdActivity");
        hashSet.add("com.bytedance.sdk.openadsdk.adapter.PangleAdInterstitialActivity");

        // Amazon
        hashSet.add("com.amazon.device.ads.DTBInterstitialActivity");
        hashSet.add("com.amazon.device.ads.DTBAdActivity");

        // IronSource
        hashSet.add("com.ironsource.sdk.controller.ControllerActivity");
        hashSet.add("com.ironsource.sdk.controller.InterstitialActivity");
        hashSet.add("com.ironsource.sdk.controller.OpenUrlActivity");

        // BidMachine
        hashSet.add("io.bidmachine.nativead.view.VideoPlayerActivity");

        // Fyber
        hashSet.add("com.fyber.inneractive.sdk.activities.InneractiveInternalBrowserActivity");
        hashSet.add("com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity");
        hashSet.add("com.fyber.inneractive.sdk.activities.InneractiveRichMediaVideoPlayerActivityCore");
        hashSet.add("com.fyber.inneractive.sdk.activities.InternalStoreWebpageActivity");

        // Mintegral
        hashSet.add("com.mbridge.msdk.interstitial.view.MBInterstitialActivity");
        hashSet.add("com.mbridge.msdk.reward.player.MBRewardVideoActivity");
        hashSet.add("com.mbridge.msdk.activity.MBCommonActivity");
        hashSet.add("com.mbridge.msdk.out.LoadingActivity");

        // Unity ads
        hashSet.add("com.unity3d.services.ads.adunit.AdUnitActivity");
        hashSet.add("com.unity3d.services.ads.adunit.AdUnitTransparentActivity");
        hashSet.add("com.unity3d.services.ads.adunit.AdUnitTransparentSoftwareActivity");
        hashSet.add("com.unity3d.services.ads.adunit.AdUnitSoftwareActivity");

        // Pubnative
        hashSet.add("net.pubnative.lite.sdk.consent.UserConsentActivity");
        hashSet.add("net.pubnative.lite.sdk.interstitial.activity.MraidInterstitialActivity");
        hashSet.add("net.pubnative.lite.sdk.interstitial.activity.VastInterstitialActivity");
        hashSet.add("net.pubnative.lite.sdk.rewarded.activity.VastRewardedActivity");

        // Explorestack IAB
        hashSet.add("com.explorestack.iab.mraid.MraidActivity");
        hashSet.add("com.explorestack.iab.vast.activity.VastActivity");

        // PUBMATIC
        hashSet.add("com.pubmatic.sdk.webrendering.mraid.POBVideoPlayerActivity");
        hashSet.add("com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity");
        hashSet.add("com.pubmatic.sdk.common.browser.POBInternalBrowserActivity");


        return hashSet;
    }

    @Override
    public void initialize(Application application, String platformId, Map<String, Object> extrasMap, IInitListener listener) {
        // Initialization is passed straight through: the extras map and the listener go to
        // MaxSdkInitializer unchanged.
        MaxSdkInitializer.init(application, extrasMap, listener);
    }

    /**
     * Static and independent of any adapter state, it opens the mediation debugger through the SDK
     * instance for the given activity. The debugger screens it shows are among the names in
     * getActivityClassNames.
     */
    public static void showMediationDebugger(Activity context) {
        AppLovinSdk sdk = AppLovinSdk.getInstance(context);
        sdk.showMediationDebugger();
    }

    @Override
    public boolean isAdReady(Object adObj) {
        if (adObj instanceof MaxInterstitialAd) {
            return ((MaxInterstitialAd) adObj).isReady();
        }
        if (adObj instanceof MaxRewardedAd) {
            return ((MaxRewardedAd) adObj).isReady();
        }
        return false;
    }

    @Override
    public String getPlatformVersion() {
        // A fixed string returned as is, not read from the linked library at runtime, so it does
        // not change when that dependency does.
        return "11.5.3.45101";
    }

}
