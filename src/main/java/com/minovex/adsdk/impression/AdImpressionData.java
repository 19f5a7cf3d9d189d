/*
 * Builds a record of one ad impression from three sources: the ad unit looked up in
 * DataRepository, the placement's current position from AdSessionManager, and revenue fields from
 * a Bundle. Missing strings are returned as "" and missing enums as UNKNOWN, so callers never see
 * null from the getters. Only code in the same package can call create.
 */
package com.minovex.adsdk.impression;

import android.os.Bundle;
import android.text.TextUtils;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.core.AdSessionManager;
import com.minovex.adsdk.core.AdUnit;
import com.minovex.adsdk.core.DataRepository;

/**
 * Ad Impression data
 */
public class AdImpressionData {

    private String placementId;
    private String position;
    private Platform platform;
    private String adUnitId;
    private AdType adType;
    // ad_value 的1000倍
    private double ecpm;
    private String secondaryNetwork;
    private String secondaryAdUnitId;

    /**
     * If the ad unit lookup returns null or extraInfo is null, the object comes back with every
     * field unset. Its getters then give "", UNKNOWN, and an ecpm of 0.
     */
    static AdImpressionData create(String adUnitId, Bundle extraInfo) {
        AdImpressionData adImpressionData = new AdImpressionData();
        AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);
        if (adUnit == null || extraInfo == null) {
            return adImpressionData;
        }
        adImpressionData.placementId = adUnit.getPlacementId();
        adImpressionData.position = AdSessionManager.getInstance().getPosition(adUnit.getPlacementId());
        adImpressionData.platform = adUnit.getPlatform();
        adImpressionData.adUnitId = adUnitId;
        adImpressionData.adType = adUnit.getAdType();
        // A missing key counts as 0. For example, ad_value 0.0025 becomes ecpm 2.5.
        adImpressionData.ecpm = extraInfo.getDouble("ad_value", 0) * 1000;
        adImpressionData.secondaryNetwork = extraInfo.getString("secondary_network", "");
        adImpressionData.secondaryAdUnitId = extraInfo.getString("secondary_ad_unit_id", "");
        return adImpressionData;
    }

    public AdType getAdType() {
        return adType == null ? AdType.UNKNOWN : adType;
    }

    public String getAdUnitId() {
        return nonNullOrEmpty(adUnitId);
    }

    public double getEcpm() {
        return ecpm;
    }

    /**
     * TextUtils.isEmpty treats null and "" the same way, so a null field comes back as "".
     */
    String nonNullOrEmpty(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    public String getPlacementId() {
        return nonNullOrEmpty(placementId);
    }

    public Platform getPlatform() {
        return platform == null ? Platform.UNKNOWN : platform;
    }

    public String getPosition() {
        return nonNullOrEmpty(position);
    }

    public String getSecondaryAdUnitId() {
        return nonNullOrEmpty(secondaryAdUnitId);
    }

    public String getSecondaryNetwork() {
        return nonNullOrEmpty(secondaryNetwork);
    }

    @Override
    public String toString() {
        return "AdImpressionData{" +
                "placementId='" + getPlacementId() + '\'' +
                ", position='" + getPosition() + '\'' +
                ", platform=" + getPlatform() +
                ", adUnitId='" + getAdUnitId() + '\'' +
                ", adType=" + getAdType() +
                ", ecpm=" + getEcpm() +
                ", secondaryNetwork='" + getSecondaryNetwork() + '\'' +
                ", secondaryAdUnitId='" + getSecondaryAdUnitId() + '\'' +
                '}';
    }
}
