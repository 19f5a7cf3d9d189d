/*
 * Prepares the ad-SDK tests. restart clears the state the SDK's singletons kept from the last
 * test, by reflection. It then starts the SDK delegate on the new Application, applies the bridge
 * settings and redirects System.out into one shared buffer. After that, tests call printed to read
 * and empty that buffer, idle to move time on, and stop at the end to restore the console. The
 * buffer is static, so restart must run before each test and stop after it.
 */
package com.dalriren.unity.adsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalriren.unity.delegate.unity.DelegateActivity;
import com.minovex.adsdk.AdMixer;
import com.minovex.adsdk.adapter.AdapterManager;
import com.minovex.adsdk.common.AdRelyTaskManager;
import com.minovex.adsdk.common.AppStatus;
import com.minovex.adsdk.common.ExecutorUtils;
import com.minovex.adsdk.core.DataRepository;
import com.minovex.adsdk.impression.AdEventTracker;
import com.minovex.adsdk.ltv.LtvManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import testsupport.Fields;

/**
 * Robolectric gives each test a new Application but keeps the ad SDK's singletons: this drops
 * their state, starts the game's activity and records what is printed (the Unity messages and,
 * through the analytics stand-ins, the SDK's events).
 */
final class AdTestSupport {

    /**
     * Saved when the class loads, so stop can always put back the real console.
     */
    private static final PrintStream OUT = System.out;
    /**
     * Holds everything printed since the last printed() call or restart.
     */
    private static final ByteArrayOutputStream PRINTED = new ByteArrayOutputStream();

    /**
     * Each named field must hold a Map or a Collection. A field holding null fails at the clear.
     */
    private static void clear(Object target, String... names) throws Exception {
        for (String name : names) {
            Object value = Fields.get(target, name);
            if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else {
                ((Collection<?>) value).clear();
            }
        }
    }

    /** Starts the game on the new Application with the ad SDK's local config, before init. */
    static ActivityController<DelegateActivity> restart(Application application) throws Exception {
        AdMixer mixer = AdMixer.getInstance();
        clear(mixer, "rewardedAds", "interstitialAds", "bannerAds", "nativeAds", "lastShowTimes");
        // pendingTasks is nulled rather than cleared. Together with ready set to false, the mixer
        // starts as not yet initialised.
        Fields.set(mixer, "pendingTasks", null);
        Fields.set(mixer, "ready", false);
        clear(DataRepository.getInstance(), "placements", "platformConfigs", "adUnits");
        clear(AdapterManager.getInstance(), "registered", "adapters", "prepared");
        clear(AdRelyTaskManager.getInstance(), "canDeal", "waiting");
        // AppStatus drops the old Application and counts no started activities, so the foreground
        // count begins with this test's activity.
        Fields.set(AppStatus.getInstance(), "application", null);
        Fields.set(AppStatus.getInstance(), "startedActivities", 0);
        // Runs only after the reset above, so the delegate starts from empty singletons on the new
        // Application.
        new AdSdkAppDelegate().onCreate(application);
        AdEventTracker.getInstance().setListener(null);
        Fields.set(LtvManager.getInstance(), "ltv", 0.0);
        // These settings are in place before the test itself calls AdSdkBridge.init.
        AdSdkBridgeSettings.setProductionId("vitastudio");
        AdSdkBridgeSettings.setLocalDomainConfigPath("adsdk/domain_config.json");
        AdSdkBridgeSettings.setLocalUacPath("adsdk/uac_config.json");
        AdSdkBridgeSettings.setInstallTime(System.currentTimeMillis());
        AdSdkBridgeSettings.setStatsAdImpression(true);
        AdSdkBridgeSettings.setForceLocal(true);
        AdSdkBridgeSettings.setInitListenerCallback("AdManager");
        PRINTED.reset();
        // Autoflush pushes each println straight into the buffer. The activity start below is
        // already captured.
        System.setOut(new PrintStream(PRINTED, true));
        return Robolectric.buildActivity(DelegateActivity.class).setup();
    }

    static void stop() {
        System.setOut(OUT);
    }

    /** What was printed since the last call. */
    static String printed() {
        String text = PRINTED.toString();
        PRINTED.reset();
        return text;
    }

    /**
     * Runs the main looper and the clock on, as the device would meanwhile, then lets the SDK's
     * event thread hand on what it holds.
     */
    static void idle(long millis) throws InterruptedException {
        // Long waits move in 500 ms steps and short ones in 50 ms steps. For example, idle(3800)
        // makes eight steps, the last of 300 ms, and idle(1800) makes 36 steps.
        long step = millis > 2000 ? 500 : 50;
        for (long waited = 0; waited < millis; waited += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(step, millis - waited)));
            // A short real pause gives other threads time to act on what the clock released.
            Thread.sleep(5);
        }
        // Each round queues a task on the SDK's executor and waits up to 2 s for it to run. It
        // then runs the main looper for what was posted back. The second round catches work that
        // the first looper pass handed on. A timeout is ignored.
        for (int i = 0; i < 2; i++) {
            CountDownLatch events = new CountDownLatch(1);
            ExecutorUtils.runExecutorService(events::countDown);
            events.await(2, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Counts the printed lines that hold the text. */
    static int count(String printed, String text) {
        // The text is matched literally, and limit -1 keeps trailing empty parts, so the result is
        // the number of occurrences. For example, "x a x" split on "x" gives three parts, which
        // counts 2. Two hits on one line count twice.
        return printed.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }
}
