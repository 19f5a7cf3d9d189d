/*
 * Works out the device's country code, preferring the SIM's ISO country and falling back to the
 * default locale, and compares it with a configured country.
 */
package com.dalriren.unity.adsdk.analytcs_delegate;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * You can use this class to obtain the sim country iso and check if it is the current country.
 */
public class CountryUtils {

    /**
     * Errors from the telephony service are swallowed, so a missing SIM country or an error both
     * end in the locale fallback.
     */
    public static String getCountry(Context ctx) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                String simCountryIso = telephonyManager.getSimCountryIso();
                if (!TextUtils.isEmpty(simCountryIso)) {
                    return simCountryIso;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return Locale.getDefault().getCountry();
    }

    public static boolean isSameCountry(Context context, String country) {
        String currentCountry = getCountry(context);
        // An unset or empty configured country never matches; otherwise case is ignored, so "US"
        // matches "us".
        if (TextUtils.isEmpty(country) || TextUtils.isEmpty(currentCountry)) {
            return false;
        }
        return TextUtils.equals(country.toLowerCase(), currentCountry.toLowerCase());
    }
}
