/*
 * Carries one load from the SDK to an adapter. The ids and the format are fixed at construction,
 * while the extras stay open to putExtra, so callers can add settings before handing the request
 * on.
 */
package com.minovex.adsdk.common;

import java.util.HashMap;
import java.util.Map;

/** One load request: its ad unit, request id, format and extras such as bidding slot ids. */
public class RequestAd {

    private final String adUnitId;
    private final String adRequestId;
    private final AdType adType;
    /**
     * getExtras returns this map itself, so an adapter sees everything put here; a repeated key
     * replaces the earlier value.
     */
    private final Map<String, Object> extras = new HashMap<>();

    public RequestAd(String adUnitId, String adRequestId, AdType adType) {
        this.adUnitId = adUnitId;
        this.adRequestId = adRequestId;
        this.adType = adType;
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdRequestId() {
        return adRequestId;
    }

    public AdType getAdType() {
        return adType;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }
}
