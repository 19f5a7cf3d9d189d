/*
 * Wraps one AdUnit reference with no setter, so after from it can only be read.
 */
package com.minovex.adsdk;

import com.minovex.adsdk.core.AdUnit;

/** What a show did: the ad unit shown, null when none was. */
public class AdShowResult {

    private AdUnit adUnit;

    public static AdShowResult from(AdUnit adUnit) {
        AdShowResult result = new AdShowResult();
        result.adUnit = adUnit;
        return result;
    }

    public AdUnit getAdUnit() {
        return adUnit;
    }
}
