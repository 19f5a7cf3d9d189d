/*
 * Returns upper-case country and language codes for the Unity side. Country prefers the SIM's ISO
 * code from the current Unity activity's TelephonyManager, and falls back to the default locale's
 * country when that code is empty, the service is unavailable or the lookup throws.
 */
package com.drarania.unity.nativeutil;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public class NativeUtils {
    public static String getDeviceCountry() {
        try {
            TelephonyManager telManager = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                String isoCode = telManager.getSimCountryIso();
                if (!TextUtils.isEmpty(isoCode)) {
                    return isoCode.toUpperCase();
                }
            }
        }
        catch (Exception | Error e) {
            e.printStackTrace();
        }

        // Upper-cased like the SIM code.
        return Locale.getDefault().getCountry().toUpperCase();
    }

    /**
     * For example, a default locale language of "en" returns "EN".
     */
    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage().toUpperCase();
    }
}
