/*
 * Groups the ad units configured for one placement with its ad format and a sampling gate.
 * DataRepository builds one only after filtering out unusable units.
 */
package com.minovex.adsdk.core;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.core.config.model.ConfigParser;
import com.minovex.adsdk.util.SampleBucket;

import java.util.List;

public class Placement {

    protected String placementId;
    protected AdType adType;
    public int limit;
    private boolean underLimit;
    private List<AdUnit> adUnits;

    public Placement(ConfigParser.PlacementConfig config, List<AdUnit> adUnits) {
        this.adUnits = adUnits;
        placementId = config.placementId;
        adType = AdType.fromStr(config.adType);
        int minAds = config.minAds;
        int maxAds = config.maxAds;
        limit = config.limit;
        // Evaluated once per Placement: true only when SampleBucket.getBucket() is below the
        // configured limit. The result stays fixed until a new config builds a new Placement.
        underLimit = SampleBucket.getBucket() < limit;
    }

    public AdType getAdType() {
        return adType;
    }

    public List<AdUnit> getAdUnits() {
        return adUnits;
    }

    public String getPlacementId() {
        return placementId;
    }

    public boolean isUnderLimit() {
        return underLimit;
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list; DataRepository only constructs placements
     * whose unit list is non-empty.
     */
    public AdUnit getFirstAdUnit() {
        return adUnits.get(0);
    }


}
