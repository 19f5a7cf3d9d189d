/*
 * Concrete interstitial that builds a load request for the adapter, carrying the session's request
 * id and any APS source id, and shows the ad through the same adapter.
 */
package com.minovex.adsdk.interstitial;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.RequestAd;
import com.minovex.adsdk.core.AdSessionManager;
import com.minovex.adsdk.core.AdSource;
import com.minovex.adsdk.core.AdUnit;

public class InterstitialAd extends InterstitialAdBase {
    public InterstitialAd(String placementId) {
        super(placementId);
    }

    @Override
    protected void doLoad(Adapter adapter, AdUnit adUnit) {
        AdType adType = adUnit.getAdType();
        String adUnitId = adUnit.getAdUnitId();

        // The request id is looked up per ad unit from the shared session manager.
        String adRequestId = AdSessionManager.getInstance().getAdRequestId(adUnitId);

        RequestAd requestAd = new RequestAd(adUnitId, adRequestId, adType);
        AdSource apsSource = adUnit.findSource(Platform.APS);
        if (apsSource != null) {
            requestAd.putExtra("apsInterId", apsSource.getId());
        }
        adapter.loadInterstitialAd(requestAd, this);
    }

    @Override
    protected AdUnit displayAd(Adapter adapter, AdUnit unit) {
        // Returns the unit right after the show call. The outcome arrives through the callbacks on
        // this object, which is passed as the listener.
        adapter.showInterstitialAd(unit.getAdUnitId(), this);
        return unit;
    }
}
