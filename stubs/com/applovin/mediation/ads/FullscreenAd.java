package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a full-screen ad: a load answers on the main looper; a show runs displayed,
 * revenue paid, the reward of a rewarded ad, and hidden.
 */
abstract class FullscreenAd {

    final Handler handler = new Handler(Looper.getMainLooper());
    final String adUnitId;
    final StandInAd ad;
    final Map<String, Object> localExtras = new HashMap<>();
    MaxAdRevenueListener revenueListener;
    private boolean ready;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
        ad = new StandInAd(adUnitId);
    }

    abstract MaxAdListener listener();

    void rewarded() {
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtras.put(key, value);
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        handler.post(() -> {
            MaxError error = StandInAd.loadError(adUnitId);
            if (error != null) {
                listener().onAdLoadFailed(adUnitId, error);
            } else {
                ready = true;
                listener().onAdLoaded(ad);
            }
        });
    }

    public void showAd() {
        handler.post(() -> {
            if (!ready) {
                listener().onAdDisplayFailed(ad, StandInAd.error(MaxErrorCode.AD_NOT_READY, "Ad not ready"));
                return;
            }
            ready = false;
            // One main-looper task runs display, revenue, reward and hide here. In AppLovin's SDK
            // the ad is hidden only when the user closes it.
            listener().onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            rewarded();
            listener().onAdHidden(ad);
        });
    }
}
