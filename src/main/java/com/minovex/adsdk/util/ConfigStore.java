/*
 * Wraps one private SharedPreferences file, adsdk_config, with typed getters and setters. Setters
 * write with apply, so a read that follows sees the new value in memory while the disk write may
 * still be pending.
 */
package com.minovex.adsdk.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's stored state: the applied config and UAC ids, and the saved LTV. */
public class ConfigStore {

    private static SharedPreferences prefs(Application application) {
        return application.getSharedPreferences("adsdk_config", Context.MODE_PRIVATE);
    }

    /** "" when none was stored. */
    public static String getConfigId(Application application) {
        return prefs(application).getString("config_id", "");
    }

    public static void setConfigId(Application application, String configId) {
        prefs(application).edit().putString("config_id", configId).apply();
    }

    /** "" when none was stored. */
    public static String getUacVersionId(Application application) {
        return prefs(application).getString("uac_version_id", "");
    }

    public static void setUacVersionId(Application application, String uacVersionId) {
        prefs(application).edit().putString("uac_version_id", uacVersionId).apply();
    }

    /** The saved LTV in USD as text, "0" when none was saved. */
    public static String getLtvString(Application application) {
        // The value is text, so callers parse it themselves.
        return prefs(application).getString("ltv", "0");
    }

    public static void setLtv(Application application, double ltv) {
        // String.valueOf gives "0.25" for 0.25 and "1.0E-4" for 0.0001, so readers have to accept
        // scientific notation.
        prefs(application).edit().putString("ltv", String.valueOf(ltv)).apply();
    }
}
