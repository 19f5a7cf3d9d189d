/*
 * Reads device facts: total memory, API level and a country code.
 */
package com.minovex.adsdk.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class DeviceUtil {

    /** Total memory in GB. */
    public static double getRam(Application application) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Divides bytes by 1024³ without rounding. Example: 8589934592 bytes gives 8.0.
        return info.totalMem / (1024.0 * 1024 * 1024);
    }

    public static int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** The SIM country, else the locale's. */
    public static String getCountry(Application application) {
        TelephonyManager telephony = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony == null ? null : telephony.getSimCountryIso();
        // The SIM code comes in lower case from the telephony service, while the locale's country
        // is upper case and may be empty, so callers can see either case.
        return TextUtils.isEmpty(country) ? Locale.getDefault().getCountry() : country;
    }
}
