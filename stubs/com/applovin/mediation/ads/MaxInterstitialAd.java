package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

/** Stand-in for the mediation SDK's interstitial ad. */
public class MaxInterstitialAd extends FullscreenAd {

    private MaxAdListener listener;

    /**
     * The activity is ignored in this stub, while MAX shows the ad in it.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    @Override
    MaxAdListener listener() {
        return listener;
    }
}
