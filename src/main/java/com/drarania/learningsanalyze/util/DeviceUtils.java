/*
 * Gathers device facts: build fields, the default locale's language tag and the advertising id.
 * The advertising id is reached by reflection, so the class loads whether or not Play services are
 * present. That lookup runs on its own thread because the Play services call blocks.
 */
package com.drarania.learningsanalyze.util;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/** Device facts for the public properties. */
public class DeviceUtils {

    /**
     * Holds the application context taken in initialize, so no activity is kept alive.
     */
    private static Context context;

    public interface AdvertisingIdCallback {
        void onResult(String gaid, boolean isLimitedAdTracking);
    }

    public static void initialize(Context context) {
        DeviceUtils.context = context.getApplicationContext();
    }

    /** Build facts only, so it needs no initialize. */
    public static JSONObject getDeviceInfo() {
        try {
            return new JSONObject()
                    .put("manufacturer", Build.MANUFACTURER)
                    .put("model", Build.MODEL)
                    .put("os_version", Build.VERSION.RELEASE)
                    .put("sdk_int", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static String getLanguage() {
        // Gives a BCP 47 tag such as en-US.
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * Reads the advertising id from Google Play services on a background thread. Without them the
     * callback is not called.
     */
    public static void fetchAdvertisingId(Context context, AdvertisingIdCallback callback) {
        // The callback runs on this new thread, not the caller's. Any failure, including a missing
        // class, is only logged at info level.
        new Thread(() -> {
            try {
                Object info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                        .getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
                callback.onResult((String) info.getClass().getMethod("getId").invoke(info),
                        (Boolean) info.getClass().getMethod("isLimitAdTrackingEnabled").invoke(info));
            } catch (Throwable e) {
                Logger.info("DeviceUtils", "no advertising id: " + e);
            }
        }, "analyze-gaid").start();
    }
}
