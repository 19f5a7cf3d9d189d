/*
 * Registers the bidding SDK only when the extras carry "apsAppKey", then configures and starts the
 * MAX SDK. Success is reported only once the SDK's initialization callback runs.
 */
package com.minovex.adsdk.mediation.applovinmax;

import android.app.Application;

import com.amazon.device.ads.AdRegistration;
import com.applovin.sdk.AppLovinSdk;
import com.minovex.adsdk.common.BaseMinovexAd;
import com.minovex.adsdk.common.IInitListener;

import java.util.Map;

/** Starts the bidding SDK (with "apsAppKey" from the extras) and the MAX SDK. */
public class MaxSdkInitializer {

    public static void init(Application application, Map<String, Object> extras, IInitListener listener) {
        // Null extras are accepted. The key's value is turned into text with toString, so any
        // value type works.
        Object apsAppKey = extras == null ? null : extras.get("apsAppKey");
        if (apsAppKey != null) {
            AdRegistration.getInstance(apsAppKey.toString(), application);
        }
        AppLovinSdk sdk = AppLovinSdk.getInstance(application);
        sdk.getSettings().setVerboseLogging(BaseMinovexAd.isShowLog());
        sdk.setMediationProvider("max");
        // The configuration passed to the callback is not inspected. This path has no failure
        // callback, so the listener only ever sees onSuccess.
        sdk.initializeSdk(configuration -> {
            if (listener != null) {
                listener.onSuccess();
            }
        });
    }
}
