/*
 * Holds process-wide settings that decide where grt and ad impression events are sent, with every
 * field guarded by one lock so setters and checks called from different threads see consistent
 * values. Setters store the event countries, lived day, media source, the AppsFlyer grt name list
 * and the custom grt event config. AdEventListener reads them through the getters and boolean
 * checks while routing each event.
 */
package com.dalriren.unity.adsdk.analytcs_delegate;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CustomEventHelper {
    /**
     * Taken by every getter, setter and check in this class.
     */
    private static final Object LOCK = new Object();

    private static String sGrtEventCountry;
    private static String sAdImpressionEventCountry;
    private static List<String> sGrtAFEventNameList;
    /**
     * The -1 default keeps both lived-day checks false until setLiveDay runs, since the unset
     * range bounds default to 0.
     */
    private static int sLivedDay = -1;
    private static String sMediaSource;
    private static String sMediaSourceTag;
    private static int sFirebaseLivedDayRangeStart;
    private static int sFirebaseLivedDayRangeEnd;
    private static int sAfLivedDayRangeStart;
    private static int sAfLivedDayRangeEnd;
    private static String sCustomGrtEventName;

    public static String getAdImpressionEventCountry() {
        synchronized (LOCK) {
            return sAdImpressionEventCountry;
        }
    }

    public static String getCustomGrtEventName() {
        synchronized (LOCK) {
            return sCustomGrtEventName;
        }
    }

    public static String getGrtEventCountry() {
        synchronized (LOCK) {
            return sGrtEventCountry;
        }
    }

    /**
     * Stores the name and lived-day windows for the custom grt event; both bounds are inclusive,
     * and sMediaSourceTag is the media source value the AppsFlyer check requires.
     */
    public static void initCustomGrtData(String eventName, String mediaSource, int firebaseLivedDayRangeStart, int firebaseLivedDayRangeEnd, int afLivedDayRangeStart, int afLivedDayRangeEnd) {
        synchronized (LOCK) {
            sCustomGrtEventName = eventName;
            sMediaSourceTag = mediaSource;
            sFirebaseLivedDayRangeStart = firebaseLivedDayRangeStart;
            sFirebaseLivedDayRangeEnd = firebaseLivedDayRangeEnd;
            sAfLivedDayRangeStart = afLivedDayRangeStart;
            sAfLivedDayRangeEnd = afLivedDayRangeEnd;
        }
    }

    public static boolean isAfCustomGrtEvent() {
        synchronized (LOCK) {
            // Example: with an AppsFlyer window of 1 to 7, lived day 3 and a media source equal to
            // the stored tag, this is true; an empty source or tag makes it false.
            return sLivedDay >= sAfLivedDayRangeStart && sLivedDay <= sAfLivedDayRangeEnd && !TextUtils.isEmpty(sMediaSource) &&  !TextUtils.isEmpty(sMediaSourceTag) && TextUtils.equals(sMediaSource, sMediaSourceTag);
        }
    }

    public static boolean isAfGrtEvent(String eventName) {
        synchronized (LOCK) {
            // Returns false until setGrtAFEventNames has stored a non-empty list.
            return sGrtAFEventNameList != null && sGrtAFEventNameList.contains(eventName);
        }
    }

    public static boolean isFirebaseCustomGrtEvent() {
        synchronized (LOCK) {
            return sLivedDay >= sFirebaseLivedDayRangeStart && sLivedDay <= sFirebaseLivedDayRangeEnd;
        }
    }

    public static void setAdImpressionEventCountry(String adImpressionEventCountries) {
        synchronized (LOCK) {
            sAdImpressionEventCountry = adImpressionEventCountries;
        }
    }

    public static void setGrtAFEventNames(String json) {
        synchronized (LOCK) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                // An empty array or unparsable JSON leaves any earlier list in place; only a
                // non-empty array replaces it.
                if (jsonArray.length() > 0) {
                    sGrtAFEventNameList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        sGrtAFEventNameList.add(jsonArray.getString(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setGrtEventCountry(String grtEventCountries) {
        synchronized (LOCK) {
            sGrtEventCountry = grtEventCountries;
        }
    }

    public static void setLiveDay(int livedDay) {
        synchronized (LOCK) {
            sLivedDay = livedDay;
        }
    }

    public static void setMediaSource(String channelName) {
        synchronized (LOCK) {
            sMediaSource = channelName;
        }
    }
}
