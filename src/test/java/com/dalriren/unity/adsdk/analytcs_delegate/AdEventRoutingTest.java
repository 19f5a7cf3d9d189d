/*
 * Checks which services each event reaches through GameAnalytics, AdEventListener and
 * CustomEventHelper. setUp restarts the analytics SDK offline, so stored events stay readable. It
 * then starts the activity, gives the device a SIM country, resets the helper's country and
 * live-day state, and only then captures System.out. routed turns the captured lines into short
 * tags such as "FA name". Tests compare those tags as ordered lists, so the order of delivery is
 * part of every assertion. storedEvents reads what the SDK kept in its own database.
 */
package com.dalriren.unity.adsdk.analytcs_delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.dalriren.unity.delegate.unity.DelegateActivity;
import com.drarania.learningsanalyze.AnalyticsTestSupport;
import com.drarania.learningsanalyze.session.PropertiesManager;
import com.drarania.unity.analytics.GameAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** Where each event goes: the analytics stand-ins print what they get, the own SDK stores it. */
@RunWith(RobolectricTestRunner.class)
public class AdEventRoutingTest {

    /**
     * The console in place before the test, put back in tearDown.
     */
    private final PrintStream out = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AnalyticsTestSupport.restart(RuntimeEnvironment.getApplication());
        AnalyticsTestSupport.offline(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(DelegateActivity.class).setup().get();
        // Fixes the device's SIM country at lowercase "us". The "US" and "FR" country filters set
        // in the tests are then compared against a known value.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
        // Null countries and live day -1 clear what earlier tests left in the helper's static
        // state.
        CustomEventHelper.setGrtEventCountry(null);
        CustomEventHelper.setAdImpressionEventCountry(null);
        CustomEventHelper.setLiveDay(-1);
        // Capture starts last, so the setup output above is never parsed.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void tearDown() {
        System.setOut(out);
    }

    /** One line per service and event: "AF name", "FB name", "FA name". */
    private List<String> routed() {
        List<String> lines = new ArrayList<>();
        for (String line : printed.toString().split("\n")) {
            String[] words = line.split(" ");
            if (line.startsWith("AppsFlyerLib.logEvent")) {
                lines.add("AF " + words[1]);
            } else if (line.startsWith("AppEventsLogger.logEvent")) {
                lines.add("FB " + words[1] + (words[2].startsWith("Bundle") ? "" : " " + words[2]));
            } else if (line.startsWith("FirebaseAnalytics.logEvent")) {
                lines.add("FA " + words[1]);
            }
        }
        printed.reset();
        return lines;
    }

    /**
     * The 0.5 value shows up again as the Facebook purchase amount in the grt test.
     */
    private static Bundle revenue() {
        Bundle params = new Bundle();
        params.putString("currency", "USD");
        params.putDouble("value", 0.5);
        return params;
    }

    @Test
    public void gameAnalyticsSendsToEachServiceWhoseBitIsSet() throws Exception {
        // The mask is 1|4 = 5. By the expected tags, bit 1 reaches AppsFlyer and bit 4 reaches
        // Firebase. Bit 8, which stores the event in the SDK, is unset, so nothing is stored.
        GameAnalytics.send("plain", new Bundle(), 1 | 4);
        assertEquals(List.of("AF plain", "FA plain"), routed());
        assertTrue(AnalyticsTestSupport.storedEvents("plain").isEmpty());
        // Mask 8 alone stores the event and prints nothing.
        GameAnalytics.sendEvent("own", new Bundle(), 8);
        assertEquals(1, AnalyticsTestSupport.storedEvents("own").size());
        // The overload with a value and mask 2 reaches only Facebook, with 1.5 carried as the
        // value.
        GameAnalytics.send("purchase", new Bundle(), 1.5, 2);
        assertEquals(List.of("FB purchase 1.5"), routed());
    }

    @Test
    public void plainEventsGoToFirebaseAndTheOwnSdk() throws Exception {
        // A plain event reaches Firebase and is stored too, with no AppsFlyer or Facebook line.
        AdEventListener.getInstance().sendEvent(activity, "adsdk_show", new Bundle());
        assertEquals(List.of("FA adsdk_show"), routed());
        assertEquals(1, AnalyticsTestSupport.storedEvents("adsdk_show").size());
    }

    @Test
    public void grtEventsAddTheFacebookPurchaseAndTheCountryCopy() {
        // Country "US" plus an AppsFlyer name list that contains the event. Together they produce,
        // in order: a Facebook purchase of 0.5, a Firebase copy with the "_us" suffix, and then
        // the event to AppsFlyer, Facebook and Firebase.
        CustomEventHelper.setGrtEventCountry("US");
        CustomEventHelper.setGrtAFEventNames("[\"grt_30_adsvalue_500\"]");
        // The Facebook grt event name comes from the manifest's meta-data.
        AdEventListener.getInstance().sendEvent(activity, "grt_30_adsvalue_500", revenue());
        assertEquals(List.of("FB fb_mobile_purchase 0.5", "FA grt_30_adsvalue_500_us",
                "AF grt_30_adsvalue_500", "FB grt_30_adsvalue_500", "FA grt_30_adsvalue_500"), routed());

        // Here both the country and the event name stop matching, and only the Facebook and
        // Firebase copies remain.
        CustomEventHelper.setGrtEventCountry("FR");
        AdEventListener.getInstance().sendEvent(activity, "grt_25_adsvalue_100", revenue());
        assertEquals(List.of("FB grt_25_adsvalue_100", "FA grt_25_adsvalue_100"), routed());
    }

    @Test
    public void adImpressionSendsTheCustomGrtEventByLivedDayAndMediaSourceAndKeepsToItsCountry() {
        // From both tests, the Firebase custom event covers live days 1 to 7 and the AppsFlyer one
        // covers 0 to 2. Each needs the media source "organic_ads". Day 2 falls inside both
        // ranges, so the custom event goes to AppsFlyer and Firebase, followed by ad_impression to
        // Firebase.
        CustomEventHelper.initCustomGrtData("custom_grt", "organic_ads", 1, 7, 0, 2);
        CustomEventHelper.setMediaSource("organic_ads");
        CustomEventHelper.setLiveDay(2);
        AdEventListener.getInstance().sendEvent(activity, "ad_impression", revenue());
        assertEquals(List.of("AF custom_grt", "FA custom_grt", "FA ad_impression"), routed());

        // Day 3 is outside the AppsFlyer range. With country "FR", the ad_impression itself is no
        // longer sent, but the Firebase custom event still is.
        CustomEventHelper.setLiveDay(3);
        CustomEventHelper.setAdImpressionEventCountry("FR");
        AdEventListener.getInstance().sendEvent(activity, "ad_impression", revenue());
        assertEquals(List.of("FA custom_grt"), routed());
    }

    @Test
    public void customGrtRangesAreInclusiveAndNeedTheSameMediaSource() {
        CustomEventHelper.initCustomGrtData("custom_grt", "organic_ads", 1, 7, 0, 2);
        // setUp left the live day at -1, below the lower bound of 1.
        assertFalse(CustomEventHelper.isFirebaseCustomGrtEvent());
        CustomEventHelper.setLiveDay(7);
        // Day 7 shows that the upper bound is inclusive, and day 8 falls outside.
        assertTrue(CustomEventHelper.isFirebaseCustomGrtEvent());
        CustomEventHelper.setLiveDay(8);
        assertFalse(CustomEventHelper.isFirebaseCustomGrtEvent());

        CustomEventHelper.setLiveDay(0);
        // The media source is compared with case kept, so "Organic_Ads" does not match.
        CustomEventHelper.setMediaSource("Organic_Ads");
        assertFalse(CustomEventHelper.isAfCustomGrtEvent());
        CustomEventHelper.setMediaSource("organic_ads");
        assertTrue(CustomEventHelper.isAfCustomGrtEvent());
    }

    @Test
    public void eventPropertiesGoToTheOwnSdk() throws Exception {
        AdEventListener.getInstance().setEventProperty(activity, "adAbTestTag", "b");
        // Waits for the SDK threads that store the property before the list is read.
        AnalyticsTestSupport.drain();
        List<?> records = PropertiesManager.getInstance().getEventProperties();
        // Fails with the last record's text if its JSON lacks the property.
        assertTrue(records.get(records.size() - 1).toString(),
                PropertiesManager.getInstance().getEventProperties().get(records.size() - 1)
                        .getJsonString().contains("\"adAbTestTag\":\"b\""));
    }
}
