/*
 * Concrete banner that asks the platform adapter to load a default-size banner, then renders it by
 * handing the ad unit id and container to that adapter.
 */
package com.minovex.adsdk.banner;

import android.view.ViewGroup;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.RequestAd;
import com.minovex.adsdk.core.AdSource;
import com.minovex.adsdk.core.AdUnit;

public class MaxBannerAd extends BannerAdBase {

    public MaxBannerAd(String placementId) {
        super(placementId);
    }

    @Override
    protected void doLoad(Adapter adapter, AdUnit unit) {
        AdType adType = unit.getAdType();
        String adUnitId = unit.getAdUnitId();
        // Unlike the interstitial and rewarded loads, no request id is passed. When an APS source
        // is present, its id is added under apsBannerId.
        RequestAd requestAd = new RequestAd(adUnitId, null, adType);
        AdSource apsSource = unit.findSource(Platform.APS);
        if (apsSource != null) {
            requestAd.putExtra("apsBannerId", apsSource.getId());
        }
        adapter.loadBannerAd(requestAd, BannerSize.getDefault(), this);
    }

    @Override
    protected AdUnit showBannerAd(ViewGroup container, Adapter adapter, AdUnit adUnit) {
        adapter.showBannerAd(adUnit.getAdUnitId(), container, this);
        return adUnit;
    }
}
