package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;

/**
 * Stand-in for what the mediation service returns: an ad whose revenue per impression is the
 * run's setting -Dmax.revenue (USD, 0 by default), and its errors.
 */
final class StandInAd implements MaxAd {

    private final String adUnitId;

    StandInAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    static MaxError error(int code, String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }

            @Override
            public String toString() {
                return "MaxError{code=" + code + ", message=" + message + "}";
            }
        };
    }

    /** An empty ad unit id gets no fill. */
    static MaxError loadError(String adUnitId) {
        // Only a null or empty ad unit id fails in this stub, and always with no fill, while MAX
        // can also fail on network errors or timeouts.
        return adUnitId == null || adUnitId.isEmpty() ? error(MaxErrorCode.NO_FILL, "No Fill") : null;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public double getRevenue() {
        return Double.parseDouble(System.getProperty("max.revenue", "0"));
    }

    @Override
    public String getRevenuePrecision() {
        return "exact";
    }

    @Override
    public String getNetworkName() {
        return "StandInNetwork";
    }

    @Override
    public String getNetworkPlacement() {
        return "stand_in_" + adUnitId;
    }
}
