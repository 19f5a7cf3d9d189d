/*
 * Maps the generic Adapter load and show calls onto abstract hooks typed for MAX ad objects, which
 * subclasses implement, and turns the notify calls that subclasses make back into callbacks on the
 * listeners stored for each ad unit. A load runs startLoad, which records the request and
 * listener, marks the unit as loading and clears its fill mark. It then calls the subclass hook,
 * and endLoad stores the returned ad or fails the load when the hook returned null. The subclass
 * later reports the result through notifyLoadSuccess or notifyLoadFailed, and both clear the
 * loading mark. A show call stores the show listener and hands the stored ad to its hook.
 * notifyShowFailed and notifyAdClosed drop full-screen ads so that canLoad allows a new load. All
 * state lives in concurrent maps and sets keyed by ad unit id, which the load, show and notify
 * paths share.
 */
package com.minovex.adsdk.mediation.applovinmax;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.AppStatus;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.RequestAd;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.core.AdSessionManager;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Turns the Adapter calls into MaxAdapter's typed hooks, and its notify calls into the
 * listeners' callbacks. Per ad unit it holds the ad object, the request, the listeners and
 * whether a load is running or has filled.
 */
public abstract class MaxMediationAdapter implements Adapter {

    /**
     * Holds whichever object the hook returned: a MaxAdView, MaxInterstitialAd or MaxRewardedAd.
     * The show methods cast it to the type they expect, so an ad unit id has to stay with one ad
     * format, or the cast throws ClassCastException.
     */
    private final Map<String, Object> ads = new ConcurrentHashMap<>();
    /**
     * Holds the last request per unit. Entries are never removed, so callbacks that arrive after a
     * load or a close still report that request's id.
     */
    private final Map<String, RequestAd> requests = new ConcurrentHashMap<>();
    /**
     * Each load replaces the entry and nothing removes it, so late callbacks still reach the most
     * recent loader.
     */
    private final Map<String, IAdLoadListener> loadListeners = new ConcurrentHashMap<>();
    /**
     * A new show overwrites the entry and nothing here removes it, so callbacks that follow a
     * close still find the listener.
     */
    private final Map<String, IAdShowListener> showListeners = new ConcurrentHashMap<>();
    /**
     * Set in startLoad and cleared by notifyLoadSuccess or notifyLoadFailed. While a unit is in
     * this set, canLoad returns false.
     */
    private final Set<String> loading = ConcurrentHashMap.newKeySet();
    /**
     * Marks a fill. A banner counts as valid through this mark even when isAdReady reports false
     * for it.
     */
    private final Set<String> loaded = ConcurrentHashMap.newKeySet();

    public abstract void pauseBanner(MaxAdView ad);

    public abstract void resumeBanner(MaxAdView ad);

    public abstract MaxAdView loadBannerAd(String adUnitId, Map<String, Object> extraParams);

    public abstract MaxInterstitialAd loadInterstitialAd(String adUnitId, Map<String, Object> extraParams);

    public abstract MaxRewardedAd loadRewardedAd(String adUnitId, Map<String, Object> extraParams);

    public abstract void showBanner(String adUnitId, MaxAdView ad, ViewGroup parent);

    public abstract void showInterstitialAd(String adUnitId, MaxInterstitialAd ad);

    public abstract void showRewardedAd(String adUnitId, MaxRewardedAd ad);

    /**
     * Receives the stored ad of any format. For a banner, isValid also accepts the fill mark.
     */
    public abstract boolean isAdReady(Object ad);

    /** The activity in front, unless it is one of the ad networks' own; may be null. */
    protected Activity getCurrentActivity() {
        Activity activity = AppStatus.getInstance().getCurrentActivity();
        // The match is on the exact class name, so a subclass of a listed activity is still
        // returned.
        return activity == null || getActivityClassNames().contains(activity.getClass().getName()) ? null : activity;
    }

    /** The network placement last seen for the ad unit. */
    protected String getPlacement(String adUnitId) {
        return MaxAdHelper.getPlacement(adUnitId);
    }

    @Override
    public boolean isValid(String adUnitId) {
        Object ad = ads.get(adUnitId);
        // Example: an interstitial that is stored but not ready is invalid. A banner whose unit is
        // in loaded is valid even when isAdReady returns false.
        return ad != null && (isAdReady(ad) || (ad instanceof MaxAdView && loaded.contains(adUnitId)));
    }

    /** The SDK refreshes a banner itself, so a banner that exists is never loaded again. */
    @Override
    public boolean canLoad(String adUnitId) {
        // Example: after a banner fails to load, notifyLoadFailed keeps the MaxAdView and clears
        // loading. canLoad still returns false because the stored ad is a banner.
        return !loading.contains(adUnitId) && !isValid(adUnitId) && !(ads.get(adUnitId) instanceof MaxAdView);
    }

    /**
     * Runs before the hook, so notify calls made during or after the hook find this load's
     * listener and request. Clearing loaded stops isValid from counting a banner's earlier fill.
     */
    private void startLoad(RequestAd requestAd, IAdLoadListener listener) {
        String adUnitId = requestAd.getAdUnitId();
        requests.put(adUnitId, requestAd);
        loadListeners.put(adUnitId, listener);
        loading.add(adUnitId);
        loaded.remove(adUnitId);
    }

    /** A hook that gave no ad (no activity) fails the load, so the strategy retries. */
    private void endLoad(String adUnitId, Object ad) {
        // notifyLoadFailed clears loading and removes any stored non-banner ad, so canLoad can
        // allow the retry.
        if (ad == null) {
            notifyLoadFailed(adUnitId, MaxAdHelper.getDefaultPlacement(), AdError.AdLoadFail.extra("no activity"));
        } else {
            ads.put(adUnitId, ad);
        }
    }

    @Override
    public void loadBannerAd(RequestAd requestAd, BannerSize bannerSize, IAdLoadListener listener) {
        startLoad(requestAd, listener);
        endLoad(requestAd.getAdUnitId(), loadBannerAd(requestAd.getAdUnitId(), requestAd.getExtras()));
    }

    @Override
    public void loadInterstitialAd(RequestAd requestAd, IAdLoadListener listener) {
        startLoad(requestAd, listener);
        endLoad(requestAd.getAdUnitId(), loadInterstitialAd(requestAd.getAdUnitId(), requestAd.getExtras()));
    }

    @Override
    public void loadRewardedVideoAd(RequestAd requestAd, IAdLoadListener listener) {
        startLoad(requestAd, listener);
        endLoad(requestAd.getAdUnitId(), loadRewardedAd(requestAd.getAdUnitId(), requestAd.getExtras()));
    }

    @Override
    public void showBannerAd(String adUnitId, ViewGroup container, IAdShowListener listener) {
        showListeners.put(adUnitId, listener);
        // When no ad is stored for the unit, the hook receives null. The same holds for the other
        // two show methods.
        showBanner(adUnitId, (MaxAdView) ads.get(adUnitId), container);
    }

    @Override
    public void showInterstitialAd(String adUnitId, IAdShowListener listener) {
        showListeners.put(adUnitId, listener);
        showInterstitialAd(adUnitId, (MaxInterstitialAd) ads.get(adUnitId));
    }

    @Override
    public void showRewardedVideoAd(String adUnitId, IAdShowListener listener) {
        showListeners.put(adUnitId, listener);
        showRewardedAd(adUnitId, (MaxRewardedAd) ads.get(adUnitId));
    }

    @Override
    public void pauseBanner() {
        // Pauses the stored banners of every unit, not just one. resumeBanner walks the same way.
        for (Object ad : ads.values()) {
            if (ad instanceof MaxAdView) {
                pauseBanner((MaxAdView) ad);
            }
        }
    }

    @Override
    public void resumeBanner() {
        for (Object ad : ads.values()) {
            if (ad instanceof MaxAdView) {
                resumeBanner((MaxAdView) ad);
            }
        }
    }

    /** The request id of the unit's current request; banners take the session's. */
    private String requestId(String adUnitId, String placement) {
        // Here the placement is only logged. It does not change the returned id.
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK.MaxMediation", adUnitId + " placement: " + placement);
        }
        RequestAd request = requests.get(adUnitId);
        // Example: a stored request with id "r1" gives "r1". When there is no request, or its id
        // is null, the id comes from AdSessionManager for the unit.
        return request != null && request.getAdRequestId() != null ? request.getAdRequestId()
                : AdSessionManager.getInstance().getAdRequestId(adUnitId);
    }

    /** Show callbacks go to the show listener, else to the loader when it also shows. */
    private IAdShowListener showListener(String adUnitId) {
        IAdShowListener listener = showListeners.get(adUnitId);
        // Example: a unit that was loaded but never shown still has its show callbacks delivered,
        // provided its load listener also implements IAdShowListener.
        if (listener == null && loadListeners.get(adUnitId) instanceof IAdShowListener) {
            listener = (IAdShowListener) loadListeners.get(adUnitId);
        }
        return listener;
    }

    protected void notifyLoadRequest(String adUnitId, String placement) {
        IAdLoadListener listener = loadListeners.get(adUnitId);
        if (listener != null) {
            listener.onNetworkRequest(adUnitId, requestId(adUnitId, placement));
        }
    }

    protected void notifyLoadSuccess(String adUnitId, String placement) {
        // State changes before the listener runs, so a listener that calls isValid or canLoad sees
        // the load as finished.
        loading.remove(adUnitId);
        loaded.add(adUnitId);
        IAdLoadListener listener = loadListeners.get(adUnitId);
        if (listener != null) {
            listener.onLoadSuccess(adUnitId, requestId(adUnitId, placement));
        }
    }

    /** A failed interstitial or rewarded ad is dropped; a banner stays to refresh. */
    protected void notifyLoadFailed(String adUnitId, String placement, AdError error) {
        loading.remove(adUnitId);
        // A banner is kept so its stored MaxAdView goes on existing. Any other format is removed,
        // so the unit can load again.
        if (!(ads.get(adUnitId) instanceof MaxAdView)) {
            ads.remove(adUnitId);
        }
        IAdLoadListener listener = loadListeners.get(adUnitId);
        if (listener != null) {
            listener.onLoadError(adUnitId, requestId(adUnitId, placement), error);
        }
    }

    protected void notifyAdShow(String adUnitId, String placement, boolean fromAdapter) {
        IAdShowListener listener = showListener(adUnitId);
        if (listener != null) {
            // fromAdapter is passed through unchanged. notifyAdImpression does the same.
            listener.onADShow(adUnitId, requestId(adUnitId, placement), fromAdapter);
        }
    }

    protected void notifyAdImpression(String adUnitId, String placement, boolean fromAdapter) {
        IAdShowListener listener = showListener(adUnitId);
        if (listener != null) {
            listener.onADShowReceived(adUnitId, requestId(adUnitId, placement), fromAdapter);
        }
    }

    protected void notifyRevenuePaid(int action, String adUnitId, String placement, Bundle info) {
        IAdShowListener listener = showListener(adUnitId);
        if (listener != null) {
            // action and info are forwarded as given. Nothing here reads the revenue data.
            listener.onADAction(action, adUnitId, requestId(adUnitId, placement), info);
        }
    }

    protected void notifyAdClicked(String adUnitId, String placement) {
        IAdShowListener listener = showListener(adUnitId);
        if (listener != null) {
            listener.onADClick(adUnitId, requestId(adUnitId, placement));
        }
    }

    /** A full-screen ad that failed to show is dropped, so a new one may load. */
    protected void notifyShowFailed(String adUnitId, AdError error) {
        // For a full-screen ad, clearing both the ad and the fill mark makes isValid false and
        // canLoad true.
        if (!(ads.get(adUnitId) instanceof MaxAdView)) {
            ads.remove(adUnitId);
            loaded.remove(adUnitId);
        }
        IAdShowListener listener = showListener(adUnitId);
        if (listener != null) {
            listener.onShowError(adUnitId, error);
        }
    }

    protected void notifyAdClosed(String adUnitId, String placement) {
        // Removes the unit's ad whatever its format, banners included. The show listener and the
        // request stay, so the callback below still gets a request id.
        ads.remove(adUnitId);
        loaded.remove(adUnitId);
        IAdShowListener listener = showListener(adUnitId);
        if (listener != null) {
            listener.onADClose(adUnitId, requestId(adUnitId, placement));
        }
    }

    protected void notifyRewarded(String adUnitId, String placement, Bundle info) {
        IAdShowListener listener = showListener(adUnitId);
        if (listener != null) {
            // info is handed on as received.
            listener.onRewardedVideoCompleted(adUnitId, requestId(adUnitId, placement), info);
        }
    }
}
