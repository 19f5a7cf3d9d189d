/*
 * Concrete rewarded ad that builds a load request with the session's request id and any APS source
 * id, and shows the ad through the same adapter.
 */
package com.minovex.adsdk.rewarded;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.RequestAd;
import com.minovex.adsdk.core.AdSessionManager;
import com.minovex.adsdk.core.AdSource;
import com.minovex.adsdk.core.AdUnit;

public class RewardedAd extends RewardedAdBase {

    public RewardedAd(String placementId) {
        super(placementId);
    }

    @Override
    protected void doLoad(Adapter adapter, AdUnit adUnit) {
        String adUnitId = adUnit.getAdUnitId();

        String adRequestId = AdSessionManager.getInstance().getAdRequestId(adUnitId);

        // The ad type is fixed to REWARDED rather than read from the unit, unlike the interstitial
        // load.
        RequestAd requestAd = new RequestAd(adUnitId, adRequestId, AdType.REWARDED);
        AdSource apsSource = adUnit.findSource(Platform.APS);
        if (apsSource != null) {
            requestAd.putExtra("apsRewardId", apsSource.getId());
        }
        adapter.loadRewardedVideoAd(requestAd, this);
    }

    @Override
    protected AdUnit displayAd(Adapter adapter, AdUnit unit) {
        // Returns the unit as soon as the show call has been made.
        adapter.showRewardedVideoAd(unit.getAdUnitId(), this);
        return unit;
    }

}
