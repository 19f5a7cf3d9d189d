/*
 * Checks the ad SDK's singletons under Robolectric. setUp resets shared state by reflection
 * (DataRepository and AdapterManager registries, the in-memory LTV, AppStatus's application),
 * installs a stats listener that records each event as text, and loads CONFIG with the current
 * time as the day's timestamp. Tests then drive the SDK and call drain before asserting, so that
 * work queued on LtvThread and on the event executor has had its turn. Remote-config loads go to a
 * BackendServer that serves a temp directory, and await turns their callbacks into a return value.
 */
package com.minovex.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.minovex.adsdk.adapter.AdapterManager;
import com.minovex.adsdk.common.AppStatus;
import com.minovex.adsdk.common.ExecutorUtils;
import com.minovex.adsdk.common.IEventListener;
import com.minovex.adsdk.core.AdStatsReporter;
import com.minovex.adsdk.core.DataRepository;
import com.minovex.adsdk.core.config.model.ConfigResponse;
import com.minovex.adsdk.core.config.parser.ConfigDecoder;
import com.minovex.adsdk.core.remoteconfig.AbsRemoteConfig;
import com.minovex.adsdk.core.remoteconfig.AdRemoteConfig;
import com.minovex.adsdk.core.remoteconfig.UacRemoteConfig;
import com.minovex.adsdk.impression.AdEventTracker;
import com.minovex.adsdk.impression.AdImpressionData;
import com.minovex.adsdk.ltv.LtvManager;
import com.minovex.adsdk.ltv.LtvThread;
import com.minovex.adsdk.storage.StorageManager;
import com.minovex.adsdk.util.ConfigStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.BackendServer;
import testsupport.Fields;

/** The ad SDK's core rules: remote config, placements, LTV, the stats limit, impressions. */
@RunWith(RobolectricTestRunner.class)
public class AdCoreTest {

    /**
     * Placements for the rules under test: open (interstitial, limit 100); closed (limit 0, whose
     * unit overrides banner with rewarded); again, which reuses u_open; oddtype, with an unknown
     * adType; and bidonly, whose units use aps and an unlisted platform.
     */
    private static final String CONFIG = "{\"configId\":\"c1\",\"placementConfigs\":["
            + "{\"placementId\":\"open\",\"adType\":\"interstitial\",\"limit\":100,\"adUnitConfigs\":"
            + "[{\"platform\":\"applovinmax\",\"adUnitId\":\"u_open\",\"sourceConfigs\":[]}]},"
            + "{\"placementId\":\"closed\",\"adType\":\"banner\",\"limit\":0,\"adUnitConfigs\":"
            + "[{\"platform\":\"applovinmax\",\"adUnitId\":\"u_closed\",\"adType\":\"rewarded\",\"sourceConfigs\":[]}]},"
            + "{\"placementId\":\"again\",\"adType\":\"interstitial\",\"limit\":100,\"adUnitConfigs\":"
            + "[{\"platform\":\"applovinmax\",\"adUnitId\":\"u_open\",\"sourceConfigs\":[]}]},"
            + "{\"placementId\":\"oddtype\",\"adType\":\"video\",\"adUnitConfigs\":"
            + "[{\"platform\":\"applovinmax\",\"adUnitId\":\"u_odd\",\"sourceConfigs\":[]}]},"
            + "{\"placementId\":\"bidonly\",\"adType\":\"banner\",\"adUnitConfigs\":"
            + "[{\"platform\":\"aps\",\"adUnitId\":\"u_aps\",\"sourceConfigs\":[]},"
            + "{\"platform\":\"other\",\"adUnitId\":\"u_other\",\"sourceConfigs\":[]}]}],"
            + "\"platformConfigs\":[{\"platformName\":\"applovinmax\"},{\"platformName\":\"aps\"}]}";

    /**
     * Each event is stored as name, a space, then bundle values value and ad_ltv. A missing key
     * prints null, as in "adsdk_ad_request nullnull".
     */
    private final List<String> events = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears every Map or Collection field of both singletons without naming them, so
        // registries filled by earlier tests are emptied. Fields of any other type are left as
        // they are.
        for (Object target : new Object[]{DataRepository.getInstance(), AdapterManager.getInstance()}) {
            for (Field field : target.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.get(target) instanceof Map) {
                    ((Map<?, ?>) field.get(target)).clear();
                } else if (field.get(target) instanceof Collection) {
                    ((Collection<?>) field.get(target)).clear();
                }
            }
        }
        // LTV starts from 0.0, so the thresholds in each test count from zero.
        Fields.set(LtvManager.getInstance(), "ltv", 0.0);
        // The application is nulled before init so the instance is bound again to this test's
        // Robolectric application.
        Fields.set(AppStatus.getInstance(), "application", null);
        AppStatus.getInstance().init(app);
        AdStatsReporter.setListener(new IEventListener() {
            @Override
            public void sendEvent(String name, Bundle bundle) {
                events.add(name + " " + bundle.get("value") + bundle.get("ad_ltv"));
            }

            @Override
            public void setEventProperty(String key, String value) {
            }
        });
        // "Now" as the timestamp makes today day 0 for ltvDays thresholds.
        // theNextDaysThresholdsCountWithoutARestart moves it back one day.
        DataRepository.getInstance().setTimestamp(System.currentTimeMillis());
        DataRepository.getInstance().updateConfig(new ConfigResponse(CONFIG, null));
    }

    /**
     * Each latch counts down only when its marker task runs on LtvThread or on the executor, which
     * happens after work queued there before it. LTV goes first because its work can queue events.
     * A timeout of await returns false and is ignored here, so a stall shows up only as a failed
     * assertion later.
     */
    private void drain() throws InterruptedException {
        CountDownLatch ltv = new CountDownLatch(1);
        LtvThread.post(ltv::countDown);
        ltv.await(5, TimeUnit.SECONDS);
        CountDownLatch events = new CountDownLatch(1);
        ExecutorUtils.runExecutorService(events::countDown);
        events.await(5, TimeUnit.SECONDS);
    }

    /**
     * The production id picks the data the server returns. Tests use vitastudio, nodata, broken
     * and one with no file (unknown).
     */
    private static InitParams params(String productionId) {
        return new InitParams.Builder(RuntimeEnvironment.getApplication()).setProductionId(productionId)
                .setLocalDomainConfigPath("adsdk/domain_config.json").build();
    }

    /**
     * A one-slot queue receives either a ConfigResult or a ConfigError. poll gives null after 10 s
     * if neither callback runs, and the caller's cast and method call then fail.
     */
    private static Object await(AbsRemoteConfig config) throws InterruptedException {
        BlockingQueue<Object> results = new ArrayBlockingQueue<>(1);
        config.loadConfig(new AbsRemoteConfig.ConfigListener() {
            @Override
            public void onSuccess(AbsRemoteConfig.ConfigResult result) {
                results.add(result);
            }

            @Override
            public void onError(AbsRemoteConfig.ConfigError error) {
                results.add(error);
            }
        });
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void remoteConfigIsAppliedAndCachedWhenChangedAndFailuresGetTheirCodes() throws Exception {
        File data = Files.createTempDirectory("adconfig").toFile();
        new File(data, "adconfig").mkdirs();
        new File(data, "uac").mkdirs();
        Files.copy(new File("stubs/server/data/adconfig/vitastudio.json").toPath(), new File(data, "adconfig/vitastudio.json").toPath());
        Files.copy(new File("stubs/server/data/uac/vitastudio.json").toPath(), new File(data, "uac/vitastudio.json").toPath());
        Files.write(new File(data, "adconfig/nodata.json").toPath(), "{}".getBytes());
        // broken.json's unit has no sourceConfigs. The test expects this file to fail with code
        // "2".
        Files.write(new File(data, "adconfig/broken.json").toPath(), ("{\"configId\":\"b\",\"placementConfigs\":[{\"placementId\":"
                + "\"p\",\"adType\":\"banner\",\"adUnitConfigs\":[{\"platform\":\"applovinmax\",\"adUnitId\":\"u\"}]}],"
                + "\"platformConfigs\":[{\"platformName\":\"applovinmax\"}]}").getBytes());
        BackendServer.start(data);

        // The first load reports a change and stores id remote-2 in both ConfigStore and the
        // repository. It also writes the cache file and adds placement rewarded_remote.
        AbsRemoteConfig.ConfigResult changed = (AbsRemoteConfig.ConfigResult) await(new AdRemoteConfig(params("vitastudio")));
        assertTrue(changed.isChanged());
        assertEquals("remote-2", ConfigStore.getConfigId(app));
        assertEquals("remote-2", DataRepository.getInstance().getConfigId());
        assertNotNull(DataRepository.getInstance().getPlacement("rewarded_remote"));
        assertTrue(new File(StorageManager.getInstance().getConfigCachePath(app)).isFile());
        // Loading the same data again reports no change.
        assertTrue(!((AbsRemoteConfig.ConfigResult) await(new AdRemoteConfig(params("vitastudio")))).isChanged());

        assertTrue(((AbsRemoteConfig.ConfigResult) await(new UacRemoteConfig(params("vitastudio")))).isChanged());
        assertEquals("remote-2", ConfigStore.getUacVersionId(app));

        // Failure codes: "0" when the product has no file, "1" for an empty object, "2" for broken
        // data. None of them replaces the stored remote-2.
        assertEquals("0", ((AbsRemoteConfig.ConfigError) await(new AdRemoteConfig(params("unknown")))).getCode());
        assertEquals("1", ((AbsRemoteConfig.ConfigError) await(new AdRemoteConfig(params("nodata")))).getCode());
        assertEquals("2", ((AbsRemoteConfig.ConfigError) await(new AdRemoteConfig(params("broken")))).getCode());
        assertEquals("remote-2", ConfigStore.getConfigId(app));
    }

    @Test
    public void placementsKeepOnlyKnownTypesAndSupportedUnitsAndShareRepeatedUnits() {
        assertNotNull(DataRepository.getInstance().getPlacement("open"));
        // oddtype is dropped for its unknown adType. bidonly is dropped because neither of its
        // units, aps or the unlisted platform, is kept.
        assertNull(DataRepository.getInstance().getPlacement("oddtype"));
        assertNull(DataRepository.getInstance().getPlacement("bidonly"));
        // Both placements name u_open, and the test expects them to share the very same unit
        // object.
        assertSame(DataRepository.getInstance().getPlacement("open").getFirstAdUnit(),
                DataRepository.getInstance().getPlacement("again").getFirstAdUnit());
        assertEquals("rewarded", DataRepository.getInstance().getAdUnit("u_closed").getAdType().name);
        // A config without configId must throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> DataRepository.getInstance().updateConfig(
                new ConfigResponse("{\"placementConfigs\":[],\"platformConfigs\":[{\"platformName\":\"applovinmax\"}]}", null)));
    }

    @Test
    public void dailyThresholdsFireOnceAndRepeatStepsFireEachTimeTheLtvGrowsByThem() throws Exception {
        LtvManager ltv = LtvManager.getInstance();
        // A day-0 threshold for top50 at 0.01, a top10 threshold only for day 1, and a repeat step
        // of 0.01. Judging by the asserted values, increaseLtv(n) adds n/1000: 5 gives 0.005, so
        // nothing fires yet.
        ltv.initLtv(ConfigDecoder.decode("{\"ltvDays\":{\"top50\":{\"0\":0.01},\"top10\":{\"1\":0.001}},\"repeatValues\":[0.01]}"));
        ltv.increaseLtv(5);
        drain();
        assertTrue(events.isEmpty());
        // +6 reaches 0.011, which fires top50 (ad_ltv 0.011) and the first repeat (value 0.011).
        // +5 reaches 0.016, which fires nothing.
        ltv.increaseLtv(6);
        ltv.increaseLtv(5);
        drain();
        assertEquals(List.of("grt_25_adsvalue_top50 null0.011", "grt_30_adsvalue_100 0.011null"), events);
        // +5 reaches 0.021, one more step after 0.011, so only the repeat event fires, with a
        // value of about 0.01. The day-0 threshold stays spent. Floating-point rounding leaves
        // extra digits, which the replace trims.
        ltv.increaseLtv(5);
        drain();
        assertEquals("grt_30_adsvalue_100 0.01null", events.get(2).replaceAll("(0\\.01)\\d+", "$1"));
        assertEquals(3, events.size());

        // The LTV in memory is saved when an activity pauses.
        ltv.onActivityPaused(null);
        drain();
        assertEquals(0.021, Double.parseDouble(ConfigStore.getLtvString(app)), 1e-9);
    }

    @Test
    public void theNextDaysThresholdsCountWithoutARestart() throws Exception {
        LtvManager ltv = LtvManager.getInstance();
        // drain lets init finish before the timestamp moves back a day, so the day is worked out
        // when the LTV grows. +20 gives 0.02, which meets the day-1 threshold.
        ltv.initLtv(ConfigDecoder.decode("{\"ltvDays\":{\"top50\":{\"0\":0.5,\"1\":0.02}}}"));
        drain();
        DataRepository.getInstance().setTimestamp(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        ltv.increaseLtv(20);
        drain();
        assertEquals(List.of("grt_25_adsvalue_top50 null0.02"), events);
    }

    @Test
    public void aFreshInstallRestoresTheLtvStatisticsFromTheCache() throws Exception {
        // Writes the LTV cache file into files/adsdk_cache while the preferences are still empty,
        // as on a fresh install.
        File cache = new File(app.getFilesDir(), "adsdk_cache");
        cache.mkdirs();
        Files.write(new File(cache, "adsdk_statistic_ltv").toPath(),
                "{\"ltv\":0.5,\"ltv_days_report\":{\"top50\":{\"0\":\"x_1\"}},\"ltv_repeat\":{\"0.01\":0.5}}".getBytes());
        LtvManager.getInstance().reportStatistics();
        drain();
        assertEquals("0.5", ConfigStore.getLtvString(app));
        // The cache's day entry "x_1" is expected to become "1" in adsdk_ltv_daily_0, and the
        // repeat value 0.5 is kept under key "0.01".
        assertEquals("1", app.getSharedPreferences("adsdk_ltv_daily_0", 0).getString("top50", null));
        assertEquals("0.5", app.getSharedPreferences("adsdk_ltv_repeat", 0).getString("0.01", null));
    }

    @Test
    public void requestsAndFillsOfAPlacementOverItsLimitAreNotSent() throws Exception {
        // u_open belongs to a placement with limit 100, so its request is sent. u_closed's
        // placement has limit 0, so both its request and its fill are dropped.
        AdStatsReporter.reportAdRequest("u_open", "r1");
        AdStatsReporter.reportAdRequest("u_closed", "r2");
        AdStatsReporter.reportAdFill("u_closed", "r2", 10);
        drain();
        assertEquals(List.of("adsdk_ad_request nullnull"), events);
    }

    @Test
    public void impressionsReachTheListenerWithTheUnitsPlacementAndRevenue() {
        List<AdImpressionData> impressions = new ArrayList<>();
        AdEventTracker.getInstance().setListener(impressions::add);
        // The position is set before the impression, so the impression carries level_end.
        com.minovex.adsdk.core.AdSessionManager.getInstance().setPosition("open", "level_end");
        Bundle revenue = new Bundle();
        revenue.putDouble("ad_value", 0.002);
        revenue.putString("secondary_network", "NetworkA");
        AdEventTracker.getInstance().trackEvent("u_open", revenue);
        AdImpressionData data = impressions.get(0);
        assertEquals("open", data.getPlacementId());
        assertEquals("level_end", data.getPosition());
        // An ad_value of 0.002 gives an eCPM of 2.0, which is the value × 1000.
        assertEquals(2.0, data.getEcpm(), 1e-9);
        assertEquals("NetworkA", data.getSecondaryNetwork());
        // With no secondary ad unit id in the bundle, the result is an empty string, not null.
        assertEquals("", data.getSecondaryAdUnitId());
        // Runs whatever trackEvent posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
