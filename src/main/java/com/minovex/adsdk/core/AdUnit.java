/*
 * Holds one configured ad unit: its placement, id, price, platform, format and the list of
 * per-platform sources. DataRepository creates each instance while parsing config and keeps it in
 * a map keyed by ad unit id.
 */
package com.minovex.adsdk.core;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Platform;

import java.util.List;

public class AdUnit {

    private String placementId;
    private String adUnitId;
    private double bidPrice;
    private Platform platform;
    private AdType adType;
    private List<AdSource> sources;
    private double price;

    public AdUnit(String placementId, String adUnitId, double price, Platform platform, AdType adType,
                  String s2sKey, int s2sBidFloor, String s2sParamName, List<AdSource> sources) {
        this.placementId = placementId;
        this.adUnitId = adUnitId;
        this.platform = platform;
        this.adType = adType;
        this.price = price;
        this.sources = sources;
    }

    public AdType getAdType() {
        return adType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public double getPrice() {
        return price;
    }

    public String getPlacementId() {
        return placementId;
    }

    public Platform getPlatform() {
        return platform;
    }

    /**
     * Linear scan that returns the first source whose platform is the same enum constant as the
     * argument, compared by identity. It returns null when nothing matches, including for an empty
     * source list, so callers must null-check.
     */
    public AdSource findSource(Platform platform) {
        for (AdSource source:sources
        ) {
            if (platform == source.getPlatform()) {
                return source;
            }
        }
        return null;
    }


}
