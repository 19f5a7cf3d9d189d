/*
 * Checks the ad SDK's load and show rules by calling AdSdkBridge the way the game does and
 * counting the log lines it prints. setUp resets the SDK and starts the activity. It then calls
 * init and gives init looper time. Next it registers "AdManager" as listener for banner_main.
 * Finally it empties the captured output, so each test counts only its own lines. Waits go through
 * idle, which moves Robolectric's main-looper clock on, so every time asserted below is simulated
 * rather than real.
 */
package com.dalriren.unity.adsdk;

import static com.dalriren.unity.adsdk.AdTestSupport.count;
import static com.dalriren.unity.adsdk.AdTestSupport.idle;
import static com.dalriren.unity.adsdk.AdTestSupport.printed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.dalriren.unity.delegate.unity.DelegateActivity;
import com.minovex.adsdk.adapter.AdapterManager;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.mediation.applovinmax.MaxMediationAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;

import testsupport.Fields;

/** The load strategies' rules, seen through the bridge as Unity uses it. */
@RunWith(RobolectricTestRunner.class)
public class AdStrategyTest {

    /**
     * Kept so a test can pause and stop the activity and put the app in the background.
     */
    private ActivityController<DelegateActivity> game;

    @Before
    public void setUp() throws Exception {
        game = AdTestSupport.restart(RuntimeEnvironment.getApplication());
        AdSdkBridge.init();
        // Lets init run on the looper before any listener is set.
        idle(100);
        AdSdkBridge.setADListener("banner_main", "AdManager");
        // Discards setUp's output so every count below starts at zero.
        printed();
    }

    @After
    public void tearDown() {
        // Puts back the System.out that restart redirected.
        AdTestSupport.stop();
    }

    @Test
    public void aFailedLoadIsRetriedAfterTwoThenFourSeconds() throws Exception {
        // Its ad unit never fills.
        AdSdkBridge.load("interstitial_nofill");
        idle(100);
        assertEquals(1, count(printed(), "logEvent adsdk_ad_request "));
        // Retry timing: the first request goes out at 0.1 s. By 1.9 s there is no second request.
        // The next 200 ms, ending at 2.1 s, bring the retry. The next 3.8 s, ending at 5.9 s,
        // bring none. By 6.2 s the third request is out.
        idle(1800);
        assertEquals(0, count(printed(), "logEvent adsdk_ad_request "));
        idle(200);
        assertEquals(1, count(printed(), "logEvent adsdk_ad_request "));
        idle(3800);
        assertEquals(0, count(printed(), "logEvent adsdk_ad_request "));
        idle(300);
        assertEquals(1, count(printed(), "logEvent adsdk_ad_request "));
    }

    @Test
    public void aBannerFillLaterShowsInTheHeldEmptyContainerAndRefreshesDoNotNotifyAgain() throws Exception {
        AdSdkBridge.showBanner("banner_main", 0, 0, "home", false);
        idle(100);
        // The bridge's private banner container, read by reflection. showBanner with nothing
        // loaded has left it empty.
        FrameLayout container = (FrameLayout) Fields.get(AdSdkBridge.class, "bannerViewGroup");
        assertEquals(0, container.getChildCount());

        AdSdkBridge.load("banner_main");
        idle(100);
        // Loading after the show fills the container that was already held.
        assertEquals(1, container.getChildCount());
        // 61 simulated seconds allow more than one fill, yet the host is told only once.
        idle(61_000);
        String printed = printed();
        assertTrue(count(printed, "logEvent adsdk_ad_fill ") > 1);
        assertEquals(1, count(printed, "AdManager.OnADLoaded("));
    }

    @Test
    public void inTheBackgroundALoadFails() throws Exception {
        // Pausing and then stopping moves the app to the background before the load.
        game.pause().stop();
        AdSdkBridge.load("interstitial_main");
        idle(100);
        String printed = printed();
        assertTrue(printed.contains("error_message=ad load fail: app status in background"));
        // The load fails before any request is logged.
        assertEquals(0, count(printed, "logEvent adsdk_ad_request "));
    }

    @Test
    public void aShowErrorClosesForTheHostAndReloadsAtOnce() throws Exception {
        AdSdkBridge.setADListener("interstitial_main", "AdManager");
        AdSdkBridge.load("interstitial_main");
        idle(100);
        // The adapter's private "ads" map holds the loaded interstitial under its unit id. showAd
        // is then called on that ad directly, bypassing the bridge.
        Field field = MaxMediationAdapter.class.getDeclaredField("ads");
        field.setAccessible(true);
        Map<?, ?> ads = (Map<?, ?>) field.get(AdapterManager.getInstance().getAdapter(Platform.APPLOVINMAX));
        MaxInterstitialAd ad = (MaxInterstitialAd) ads.get("inter_unit_1");
        // Drops the load's output so only the two shows are counted.
        printed();
        // Shown once, then once more while it is no longer ready.
        ad.showAd();
        ad.showAd();
        idle(100);
        String printed = printed();
        // Each show ends in a close for the host and a new request within 100 ms.
        assertEquals(2, count(printed, "AdManager.OnADClose("));
        assertEquals(2, count(printed, "logEvent adsdk_ad_request "));
    }
}
