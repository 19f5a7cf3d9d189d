/*
 * Plays the Unity engine's part from end to end under Robolectric. It starts the backend server,
 * lets Android create the Application and DelegateActivity, then calls the native utils,
 * analytics, ad bridge and push helper in the order the game's C# would. Between calls it advances
 * the main looper and its clock, so posted work and scheduled tasks run. Results are printed
 * rather than asserted, so the run fails only on an exception.
 */
package com.minovex.vitastudio;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.dalriren.unity.adsdk.AdSdkBridge;
import com.dalriren.unity.adsdk.AdSdkBridgeSettings;
import com.dalriren.unity.adsdk.analytcs_delegate.AdEventListener;
import com.dalriren.unity.delegate.unity.DelegateActivity;
import com.drarania.unity.nativeutil.NativeUtils;
import com.drarania.unity.push.PushUnityHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import server.BackendServer;

/**
 * The host example, not a test: does the Unity engine's part. Under Robolectric, Android starts
 * the app from the manifest and launches the game's activity; then the plug-ins are called as
 * C# calls them and their answers are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        BackendServer.start(new File("stubs/server/data"));
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // setup() takes the activity through create, start and resume, so DelegateActivity sets
        // UnityPlayer.currentActivity and runs its activity delegates before the next line reads
        // it.
        Robolectric.buildActivity(DelegateActivity.class).setup();
        System.out.println("started activity: " + UnityPlayer.currentActivity.getClass().getName());

        System.out.println("NativeUtils.getDeviceCountry() = " + NativeUtils.getDeviceCountry());
        System.out.println("NativeUtils.getDeviceLanguage() = " + NativeUtils.getDeviceLanguage());

        // Analytics: an ad event routed as the ad SDK hands it on, then the upload that the
        // game's start scheduled reaches the backend stand-in.
        AdEventListener.getInstance().sendEvent(UnityPlayer.currentActivity, "adsdk_example", new Bundle());
        // Polls up to 200 times, each pass advancing the looper clock by 50 ms and sleeping 20 ms.
        // At most 10 s of looper time (about 4 s of real time) pass before it prints whatever
        // EVENT_UPLOADS holds, which may still be empty.
        for (int i = 0; i < 200 && BackendServer.EVENT_UPLOADS.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        System.out.println("analytics upload received by the server: " + BackendServer.EVENT_UPLOADS);
        // Cleared so that any later upload is not mixed up with this one.
        BackendServer.EVENT_UPLOADS.clear();

        // Ads, as the game's C# calls AdSdkBridge: settings, init, load, show, banner.
        System.setProperty("max.revenue", "0.02");
        // Every setting is made before AdSdkBridge.init below, in the order the game applies them.
        AdSdkBridgeSettings.setProductionId("vitastudio");
        AdSdkBridgeSettings.setLocalDomainConfigPath("adsdk/domain_config.json");
        AdSdkBridgeSettings.setLocalUacPath("adsdk/uac_config.json");
        AdSdkBridgeSettings.setInstallTime(System.currentTimeMillis());
        AdSdkBridgeSettings.setStatsAdImpression(true);
        AdSdkBridgeSettings.setInitListenerCallback("AdManager");
        // Each ad call is followed by idle(500), so work the SDK posts to the main thread runs
        // before the next call.
        AdSdkBridge.init();
        idle(500);
        AdSdkBridge.setADListener("rewarded_main", "AdManager");
        AdSdkBridge.setAdImpressionListener("AdManager");
        AdSdkBridge.load("rewarded_main");
        idle(500);
        // The values returned by isReady, show and getLtv are not used here; only the printed
        // banner figures and the log output show outcomes.
        AdSdkBridge.isReady("rewarded_main", "level_end", "shop", "AdManager", 17);
        AdSdkBridge.show("rewarded_main", "level_end", "shop");
        idle(500);
        AdSdkBridge.getLtv("AdManager");
        // The banner size is set before the banner is loaded and shown.
        AdSdkBridge.setBannerSize("banner_main", 90);
        AdSdkBridge.load("banner_main");
        idle(500);
        AdSdkBridge.showBanner("banner_main", 0, 20, "home", true);
        idle(500);
        System.out.println("banner height px: " + AdSdkBridge.getBannerHeightPixel("banner_main")
                + ", offset px: " + AdSdkBridge.getBannerOffsetPixel("banner_main"));
        AdSdkBridge.showNetworkDebugger();
        idle(500);

        // Push, as the game's C# calls PushUnityHelper.
        PushUnityHelper.init();
        System.out.println("isPushEnabled() = " + PushUnityHelper.isPushEnabled());
        PushUnityHelper.enablePush(false);
        System.out.println("after enablePush(false): isPushEnabled() = " + PushUnityHelper.isPushEnabled());
        PushUnityHelper.enablePush(true);
        System.out.println("isPermissionEnabled() = " + PushUnityHelper.isPermissionEnabled());
        PushUnityHelper.initLuid("example-luid");
        PushUnityHelper.SendUnityMessage("hello from Android");
        // The alarm time is now plus 3_600_000 ms, one hour ahead; the JSON carries an id and an
        // English title and content.
        PushUnityHelper.addSingleLocalPush("{\"id\":\"daily_gift\",\"alarmTime\":" + (System.currentTimeMillis() + 3_600_000)
                + ",\"contentMap\":{\"en\":{\"title\":\"Daily gift\",\"content\":\"Your gift is ready\"}}}");
        // Waits in real time, without idling the looper, for the push helper to set its alarm.
        // peekNextScheduledAlarm returns null when no alarm was set, and getTriggerAtMs would then
        // throw.
        Thread.sleep(500);
        System.out.println("local push scheduled at: " + shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().getTriggerAtMs());
    }

    /** Runs the main looper and the clock on, as the device would meanwhile. */
    private static void idle(long millis) throws InterruptedException {
        // Steps in 50 ms slices: idle(500) runs 10 slices, advancing the looper clock 500 ms while
        // sleeping only 200 ms of real time. A millis below 50 still runs one slice, and 0 runs
        // none.
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
