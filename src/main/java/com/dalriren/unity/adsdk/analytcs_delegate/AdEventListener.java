package com.dalriren.unity.adsdk.analytcs_delegate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dalriren.unity.adsdk_analytics_with_delegate.R;
import com.drarania.unity.analytics.GameAnalytics;
import com.unity3d.player.UnityPlayer;

public class AdEventListener {

    /**
     * Static, so every instance shares it and the constructor's override applies to all of them.
     * The default stays when the meta-data entry is missing or empty.
     */
    private static String FACEBOOK_GRT_EVENT_NAME = "grt_30_adsvalue_1000"; // Facebook grt event name.

    private static AdEventListener instance;

    /** Created on first use, once Unity's activity is there for the constructor to read. */
    public static synchronized AdEventListener getInstance() {
        if (instance == null) {
            instance = new AdEventListener();
        }
        return instance;
    }

    public AdEventListener() {
        // Read the Facebook grt event name from the manifest meta-data; replace the default if set.
        try {
            // Any failure here is caught below and leaves the default in place. This includes a
            // null activity or an app without a meta-data bundle.
            String eventName = UnityPlayer.currentActivity.getPackageManager()
                    .getApplicationInfo(UnityPlayer.currentActivity.getPackageName(),
                            PackageManager.GET_META_DATA).metaData.getString(
                            UnityPlayer.currentActivity.getString(R.string.adsdk_analytics_event_name));
            if (!TextUtils.isEmpty(eventName)) {
                FACEBOOK_GRT_EVENT_NAME = eventName;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.v("AdEventListener：", "facebook event name：" + FACEBOOK_GRT_EVENT_NAME);
    }

    /**
     * Checked by reflection on every call. It returns false if the class or its two-String
     * setEventProperty method cannot be found.
     */
    private boolean isCanSetEventProperty() {
        Class<?> function;
        boolean canUse = true;
        try {
            function = Class.forName("com.drarania.unity.analytics.GameAnalytics");
            function.getMethod("setEventProperty", String.class, String.class);
        } catch (Exception e) {
            e.printStackTrace();
            canUse = false;
        }
        return canUse;
    }

    /**
     * Sends the custom grt event when the lived day / media source conditions match, then sends
     * the ad impression event, limited to the configured country if one is set.
     */
    private void sendAdImpressionEvent(Context context, String eventName,
                                       Bundle params) {
        // Flag bits are OR-ed together. A result of zero skips the custom event entirely.
        int flag = 0;
        if (CustomEventHelper.isFirebaseCustomGrtEvent()) {
            flag = flag | GameAnalytics.FIREBASE;
        }
        if (CustomEventHelper.isAfCustomGrtEvent()) {
            flag = flag | GameAnalytics.APPSFLYER;
        }
        if (flag > 0) {
            // The extra keys go on a copy, so the ad_impression event sent below still carries
            // only the original params.
            Bundle cloneParams = new Bundle();
            cloneParams.putAll(params);
            // A missing currency becomes "" and a missing value becomes 0.0.
            String currency = cloneParams.getString("currency", "");
            double value = cloneParams.getDouble("value", 0.0);
            cloneParams.putString("af_currency", currency);
            cloneParams.putDouble("af_revenue", value);
            GameAnalytics.sendEvent(CustomEventHelper.getCustomGrtEventName(), cloneParams, flag);
        }
        String countrySdkKey = CustomEventHelper.getAdImpressionEventCountry();
        // With no country configured the event is always sent. Otherwise it is sent only when the
        // device country matches, ignoring case.
        if (TextUtils.isEmpty(countrySdkKey)) {
            GameAnalytics.send(eventName, params, GameAnalytics.FIREBASE);
        } else {
            if (CountryUtils.isSameCountry(context, countrySdkKey)) {
                GameAnalytics.send(eventName, params, GameAnalytics.FIREBASE);
            }
        }
    }

    /**
     * Sends a grt event, plus a Facebook purchase event for the Facebook grt event name and a
     * country-suffixed copy when the grt event country matches.
     */
    private void sendGrtEvent(Context context, String eventName,
                              Bundle params) {
        if (eventName.equals(FACEBOOK_GRT_EVENT_NAME)) {
            Bundle cloneParams = new Bundle();
            cloneParams.putAll(params);
            String currency = cloneParams.getString("currency", "");
            double value = cloneParams.getDouble("value", 0.0);
            cloneParams.putString("fb_currency", currency);
            // The value is passed as its own argument as well as staying inside the bundle.
            GameAnalytics.send("fb_mobile_purchase", cloneParams, value,
                    GameAnalytics.FACEBOOK);
        }
        String grtCountry = CustomEventHelper.getGrtEventCountry();
        // isSameCountry returns false for a null or empty country, so grtCountry is non-empty at
        // the toLowerCase call. For example, "US" turns grt_x into grt_x_us.
        if (CountryUtils.isSameCountry(context, grtCountry)) {
            Bundle cloneParams = new Bundle();
            cloneParams.putAll(params);
            GameAnalytics.send(eventName + "_" + grtCountry.toLowerCase(), cloneParams,
                    GameAnalytics.FIREBASE | GameAnalytics.ANALYZE);
        }
        // AppsFlyer is added when the name is listed.
        int flag = GameAnalytics.FACEBOOK | GameAnalytics.FIREBASE | GameAnalytics.ANALYZE;
        // Events listed for AppsFlyer also go to AppsFlyer
        if (CustomEventHelper.isAfGrtEvent(eventName)) {
            flag |= GameAnalytics.APPSFLYER;
        }

        // The original event is always sent, after any copies.
        GameAnalytics.send(eventName, params, flag);
    }

    /**
     * Routes grt events to {@link #sendGrtEvent}, ad impression events to
     * {@link #sendAdImpressionEvent} and sends all other events directly.
     */
    public void sendEvent(Context context, String eventName,
                          final Bundle params) {
        // The prefix test runs first, so any name starting with "grt_" never reaches the other
        // branches.
        if (eventName.startsWith("grt_")) {
            sendGrtEvent(context, eventName, params);
        } else if (TextUtils.equals("ad_impression", eventName)) {
            sendAdImpressionEvent(context, eventName, params);
        } else {
            GameAnalytics.send(eventName, params,
                    GameAnalytics.FIREBASE | GameAnalytics.ANALYZE);
        }
    }

    /**
     * Sets the event property, falling back to a user property if unsupported.
     *
     * @param propertyName  the property name.
     * @param propertyValue the property value.
     */
    public void setEventProperty(Context context, String propertyName,
                                 final String propertyValue) {
        if (isCanSetEventProperty()) {
            GameAnalytics.setEventProperty(propertyName, propertyValue);
        } else {
            GameAnalytics.setUserProperty(propertyName, propertyValue, GameAnalytics.FIREBASE);
        }
    }


}
