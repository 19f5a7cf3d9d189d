/*
 * Lets the host override only the callbacks it needs, since every method has an empty body. Each
 * callback names its placement, and load and show failures both arrive through onError.
 */
package com.minovex.adsdk.common;

import com.minovex.adsdk.common.util.AdError;

/** A placement's ad callbacks for the host; each one does nothing unless overridden. */
public abstract class IADListener {

    public void onError(String placementId, AdError error) {
    }

    public void onADLoaded(String placementId) {
    }

    public void onADShow(String placementId) {
    }

    public void onADClick(String placementId) {
    }

    public void onADClose(String placementId) {
    }

    public void onRewardedVideoCompleted(String placementId) {
    }
}
