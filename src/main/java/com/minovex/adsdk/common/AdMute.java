/*
 * Applies the mute setting to the AppLovin SDK of the Application held by AppStatus, so AppStatus
 * must be initialised first.
 */
package com.minovex.adsdk.common;

import com.applovin.sdk.AppLovinSdk;

public class AdMute {

    /** Mutes or unmutes the ads' sound. */
    public static void muteAd(boolean mute) {
        AppLovinSdk.getInstance(AppStatus.getInstance().getApplication()).getSettings().setMuted(mute);
    }
}
