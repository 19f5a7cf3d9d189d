/*
 * Converts MAX data into the SDK's own forms. It remembers the network placement for each ad unit
 * in a concurrent map, reading back the default when none was recorded. It maps MAX errors onto
 * AdError constants and builds the bundles that show callbacks carry: reward info with the
 * network, placement and bid id, and revenue info that adds the revenue and its precision.
 */
package com.minovex.adsdk.mediation.applovinmax;

import android.os.Bundle;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;
import com.minovex.adsdk.common.util.AdError;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** MAX data turned into the SDK's: placements, errors and the revenue and reward bundles. */
public class MaxAdHelper {

    private static final String DEFAULT_PLACEMENT = "default";
    private static final Map<String, String> networkPlacements = new ConcurrentHashMap<>();

    public static String getDefaultPlacement() {
        return DEFAULT_PLACEMENT;
    }

    /** The network placement, or the default one when the network gives none. */
    public static String buildPlacement(String adUnitId, String networkPlacement) {
        // TextUtils.isEmpty treats null and an empty placement alike, so both give "default".
        return TextUtils.isEmpty(networkPlacement) ? DEFAULT_PLACEMENT : networkPlacement;
    }

    public static void recordNetworkPlacement(String adUnitId, String networkPlacement) {
        // A later record for the same ad unit replaces the earlier one.
        networkPlacements.put(adUnitId, buildPlacement(adUnitId, networkPlacement));
    }

    static String getPlacement(String adUnitId) {
        String placement = networkPlacements.get(adUnitId);
        return placement == null ? DEFAULT_PLACEMENT : placement;
    }

    /** No fill is the SDK's NoFill constant; any other error a load failure with its message. */
    public static AdError convertError(MaxError error) {
        if (error.getCode() == MaxErrorCode.NO_FILL) {
            return AdError.NoFill;
        }
        // Example: a code of 7 with the message "timeout" gives the detail "7 timeout" on a copy
        // of AdLoadFail.
        return AdError.AdLoadFail.extra(error.getCode() + " " + error.getMessage());
    }

    /** ad_value: the impression's revenue in USD; the network, its placement and the bid slot. */
    public static Bundle buildRevenueInfo(MaxAd ad, String bidId) {
        // Starts from the reward bundle, so both bundles share the network, placement and bid id
        // keys.
        Bundle bundle = buildRewardInfo(ad, bidId);
        bundle.putDouble("ad_value", ad.getRevenue());
        bundle.putString("precision", ad.getRevenuePrecision());
        return bundle;
    }

    public static Bundle buildRewardInfo(MaxAd ad, String bidId) {
        Bundle bundle = new Bundle();
        bundle.putString("secondary_network", ad.getNetworkName());
        bundle.putString("secondary_ad_unit_id", buildPlacement(ad.getAdUnitId(), ad.getNetworkPlacement()));
        // A null bid id is stored as an empty string, so the key is always set.
        bundle.putString("bid_id", bidId == null ? "" : bidId);
        return bundle;
    }
}
