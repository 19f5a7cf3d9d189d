/*
 * Drives AdSdkBridge as the Unity C# side would and checks the effects: UnitySendMessage replies,
 * FirebaseAnalytics events, banner layout and AppLovin settings, mostly read back from printed
 * output. setUp starts from AdTestSupport.restart and sets a revenue of 0.02 through a system
 * property, and several asserts lean on that number. Output is read after idle lets the work run;
 * where it may appear later, await polls a condition instead.
 */
package com.dalriren.unity.adsdk;

import static com.dalriren.unity.adsdk.AdTestSupport.count;
import static com.dalriren.unity.adsdk.AdTestSupport.idle;
import static com.dalriren.unity.adsdk.AdTestSupport.printed;
import static com.drarania.learningsanalyze.AnalyticsTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalriren.unity.delegate.unity.DelegateActivity;
import com.minovex.adsdk.storage.StorageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import testsupport.Fields;

/** The Unity ad jobs, called as C# calls AdSdkBridge. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkBridgeTest {

    private ActivityController<DelegateActivity> game;

    @Before
    public void setUp() throws Exception {
        game = AdTestSupport.restart(RuntimeEnvironment.getApplication());
        // The revenue every test sees; it comes back as "Ecpm":20 (0.02 per impression is 20 per
        // thousand) and as an LTV of 0.02 after one shown ad.
        System.setProperty("max.revenue", "0.02");
    }

    @After
    public void tearDown() {
        AdTestSupport.stop();
        // System properties are JVM-wide, so clearing this keeps the value from reaching other
        // test classes.
        System.clearProperty("max.revenue");
    }

    private static String init() throws Exception {
        AdSdkBridge.init();
        // Gives the asynchronous init 100 ms of idle time before its output is read.
        idle(100);
        return printed();
    }

    @Test
    public void initAnswersSuccessWithTheLocalConfig() throws Exception {
        String printed = init();
        assertTrue(printed.contains("UnitySendMessage AdManager.OnInitSuccess()"));
        assertTrue(printed.contains("FirebaseAnalytics.logEvent adsdk_core_init"));
    }

    @Test
    public void initAnswersAnErrorOnABadCachedConfig() throws Exception {
        // The test relies on this switch letting init read the cached file written next instead of
        // the local config.
        AdSdkBridgeSettings.setForceLocal(false);
        Files.write(new File(StorageManager.getInstance().getConfigCachePath(RuntimeEnvironment.getApplication())).toPath(),
                "{\"configId\":\"broken\",\"placementConfigs\":[]}".getBytes());
        String printed = init();
        // printed is passed as the message so a failure shows what init actually printed.
        assertTrue(printed, printed.contains("UnitySendMessage AdManager.OnInitError(AdError{code=1"));
        assertTrue(printed.contains("FirebaseAnalytics.logEvent adsdk_core_init_error"));
    }

    @Test
    public void loadThenIsReadyAndIsValidAnswerWithTheRequestId() throws Exception {
        init();
        // Asked before any load, so it must answer false; the last argument is a request id echoed
        // back in the reply, here 16.
        AdSdkBridge.isValid("interstitial_main", "home", "AdManager", 16);
        AdSdkBridge.load("interstitial_main");
        idle(100);
        AdSdkBridge.isReady("interstitial_main", "home", "menu", "AdManager", 17);
        // rewarded_main is never loaded in this test, so it answers false with id 18.
        AdSdkBridge.isValid("rewarded_main", "home", "AdManager", 18);
        idle(100);
        String printed = printed();
        assertTrue(printed.contains("UnitySendMessage AdManager.IsValid(false 16)"));
        assertTrue(printed.contains("UnitySendMessage AdManager.IsReady(true 17)"));
        assertTrue(printed.contains("UnitySendMessage AdManager.IsValid(false 18)"));
        assertTrue(printed.contains("FirebaseAnalytics.logEvent adsdk_ad_is_ready"));
    }

    @Test
    public void showingARewardedAdRepliesToUnityReportsAndRaisesTheLtvThenReloads() throws Exception {
        init();
        // Listeners go on before load so the first load's OnADLoaded reply reaches AdManager too.
        AdSdkBridge.setADListener("rewarded_main", "AdManager");
        AdSdkBridge.setAdImpressionListener("AdManager");
        AdSdkBridge.load("rewarded_main");
        idle(100);
        assertTrue(printed().contains("UnitySendMessage AdManager.OnADLoaded("));

        AdSdkBridge.show("rewarded_main", "level_end", "shop");
        idle(100);
        String printed = printed();
        // OnADLoaded after OnADClose shows the placement loaded again once the ad closed.
        for (String reply : new String[]{"OnADShow(", "OnRewardedVideoCompleted(", "OnADClose(", "OnADLoaded("}) {
            assertTrue(reply, printed.contains("UnitySendMessage AdManager." + reply));
        }
        for (String event : new String[]{"adsdk_ad_show", "adsdk_show_callback_received",
                "adsdk_mediation_callback_received", "adsdk_rewarded_callback_received", "ad_impression", "adsdk_ad_close"}) {
            assertTrue(event, printed.contains("FirebaseAnalytics.logEvent " + event + " "));
        }
        assertTrue(printed.contains("\"PlacementId\":\"rewarded_main\",\"Position\":\"level_end\""));
        // 0.02 revenue per impression times 1000 gives this eCPM of 20.
        assertTrue(printed.contains("\"Ecpm\":20"));

        AdSdkBridge.getLtv("AdManager");
        // Each printed() call returns only new output, so seen collects it across polls; otherwise
        // text printed during an earlier poll would be lost.
        StringBuilder seen = new StringBuilder();
        // One rewarded ad shown at 0.02 makes the LTV 0.02.
        assertTrue(await(() -> seen.append(printed()).indexOf("UnitySendMessage AdManager.GetCurrentLtv(0.02)") >= 0));
    }

    @Test
    public void aSecondShowWithinOneSecondIsRefused() throws Exception {
        init();
        AdSdkBridge.setADListener("interstitial_main", "AdManager");
        AdSdkBridge.load("interstitial_main");
        idle(100);
        AdSdkBridge.show("interstitial_main", "home", "menu");
        idle(100);
        // A second show within one second must be refused, leaving one OnADShow.
        AdSdkBridge.show("interstitial_main", "home", "menu");
        idle(100);
        assertEquals(1, count(printed(), "AdManager.OnADShow("));
        // The rule counts wall-clock time.
        Thread.sleep(1001);
        AdSdkBridge.show("interstitial_main", "home", "menu");
        idle(100);
        // The earlier printed() took the first show's output, so this single OnADShow belongs to
        // the third call, made after the one-second window.
        assertEquals(1, count(printed(), "AdManager.OnADShow("));
    }

    @Test
    public void bannersShowInTheSharedContainerAndHide() throws Exception {
        init();
        // The height is in dp; the pixel height expected below is 90 times the density, for
        // example 180 at density 2.
        AdSdkBridge.setBannerSize("banner_main", 90);
        AdSdkBridge.load("banner_main");
        idle(100);
        // 0 as the second argument places the banner at the bottom with 20 as its bottom margin;
        // the later call uses 1 for the top.
        AdSdkBridge.showBanner("banner_main", 0, 20, "home", true);
        idle(100);
        // The shared container is read from AdSdkBridge's bannerViewGroup field; it holds one
        // banner view while shown.
        android.widget.FrameLayout container = (android.widget.FrameLayout) Fields.get(AdSdkBridge.class, "bannerViewGroup");
        assertEquals(1, container.getChildCount());
        android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(20, params.bottomMargin);
        float density = game.get().getResources().getDisplayMetrics().density;
        assertEquals(90 * density, AdSdkBridge.getBannerHeightPixel("banner_main"), 0.5f);
        // A placement with no banner reports a height of 0.
        assertEquals(0f, AdSdkBridge.getBannerHeightPixel("unknown"), 0f);
        // The offset is the one from the last showBanner, whatever placement is asked for.
        assertEquals(20f, AdSdkBridge.getBannerOffsetPixel("any"), 0f);
        assertTrue(printed().contains("FirebaseAnalytics.logEvent ad_impression"));

        AdSdkBridge.showBanner("banner_main", 1, 30, "home", false);
        idle(100);
        params = (android.widget.FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(30, params.topMargin);

        AdSdkBridge.hideBanner("banner_main");
        idle(100);
        // Hiding leaves the container in place but invisible and empty, and logs how long the
        // banner was shown.
        assertEquals(android.view.View.INVISIBLE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        assertTrue(printed().contains("FirebaseAnalytics.logEvent adsdk_banner_duration"));
    }

    @Test
    public void pausingTheBannersActivityStopsItsRefreshAndResumingRestartsIt() throws Exception {
        init();
        AdSdkBridge.load("banner_main");
        idle(100);
        AdSdkBridge.showBanner("banner_main", 0, 0, "home", false);
        idle(100);
        // Reads and drops the output so far; the counts below expect none of the impressions
        // logged by showBanner.
        printed();
        game.pause();
        // 31 seconds paused log the duration event and no refresh impression.
        idle(31_000);
        String paused = printed();
        assertTrue(paused.contains("FirebaseAnalytics.logEvent adsdk_banner_duration"));
        assertEquals(0, count(paused, "logEvent ad_impression"));
        game.resume();
        idle(100);
        // Resuming brings one impression at once.
        assertEquals(1, count(printed(), "logEvent ad_impression"));
        idle(30_000);
        // Another 30 seconds resumed bring exactly one more impression, so the refresh runs again.
        assertEquals(1, count(printed(), "logEvent ad_impression"));
    }

    @Test
    public void muteCampaignLtvAndDebuggerReachTheirTargets() throws Exception {
        init();
        AdSdkBridge.setMuteAd(true);
        AdSdkBridge.showNetworkDebugger();
        AdSdkBridge.getLtv("AdManager");
        idle(100);
        // Muting reaches the AppLovin SDK's settings.
        assertTrue(com.applovin.sdk.AppLovinSdk.getInstance(game.get()).getSettings().isMuted());
        String printed = printed();
        assertTrue(printed.contains("AppLovinSdk.showMediationDebugger"));
        // No ad has been shown since setUp, so the LTV is still 0.0.
        assertTrue(printed.contains("UnitySendMessage AdManager.GetCurrentLtv(0.0)"));

        // Starts the local backend server, whose received requests are read from REQUESTS below.
        server.BackendServer.start(new File("stubs/server/data"));
        AdSdkBridge.requestForCampaign("https://campaign.example/c1", "campaign", "c1");
        AdSdkBridge.requestForCampaign("https://campaign.example/c2", "promo", "c2");
        // Empty and null values must arrive as "unknown" for placement, auId and id alike.
        AdSdkBridge.requestForCampaign("", null, "");
        // The requests may arrive after the calls return, so await polls for each.
        assertTrue(await(() -> uacRequestWith("https://campaign.example/c1", "campaign", "c1")));
        assertTrue(await(() -> uacRequestWith("https://campaign.example/c2", "promo", "c2")));
        assertTrue(await(() -> uacRequestWith("unknown", "unknown", "unknown")));
    }

    /** Whether the backend stand-in took a UAC request with these campaign values. */
    private static boolean uacRequestWith(String placement, String auId, String id) {
        for (String request : server.BackendServer.REQUESTS) {
            // URL-decoding first lets the expected plain values match encoded ones, and splitting
            // on spaces and ampersands makes the path and each key=value pair separate tokens.
            List<String> parts = Arrays.asList(URLDecoder.decode(request, StandardCharsets.UTF_8).split("[ &]"));
            if (parts.get(0).equals("/adconfig/v5/uac-info/production/vitastudio")
                    && parts.containsAll(List.of("placement=" + placement, "auId=" + auId, "id=" + id))) {
                return true;
            }
        }
        return false;
    }
}
