/*
 * Runs AbTestManager end to end under Robolectric against a local BackendServer, which gets
 * SERVER_DATA as abtest.json in a fresh temp directory. setUp drops the singleton by reflection
 * and clears the server's request log, so each test starts from a new manager and sees only its
 * own requests. params builds one shared init configuration whose callbacks append to results and
 * events, the two lists every test asserts on. Asynchronous work is awaited by polling:
 * awaitResult idles the main looper, while other loops sleep while they watch the request log or a
 * stored value.
 */
package com.minovex.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.minovex.abtest.business.AbDataManager;
import com.minovex.abtest.model.AbInitParams;
import com.minovex.abtest.model.AbResultMode;
import com.minovex.abtest.util.AbTestUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import testsupport.Fields;

@RunWith(RobolectricTestRunner.class)
public class AbTestManagerTest {

    /**
     * One server experiment, shop_layout, with tag shop_list, trace id shop_t2 and params
     * shop_style=list and shop_rows=4. The tests expect grid from the assets, so reading
     * shop_style shows whether local or server data is applied.
     */
    private static final String SERVER_DATA = "{\"experiments\":{\"shop_layout\":{\"tag\":\"shop_list\","
            + "\"traceId\":\"shop_t2\",\"params\":{\"shop_style\":\"list\",\"shop_rows\":4}}}}";

    /**
     * Each EventCallback call is stored as plain text ("user k=v", "property k=v", "event name
     * result_type"), so tests can match whole calls with contains.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Every AbResultCallback value in order: the tests expect true when server data was applied
     * and false when the local data ended the wait.
     */
    private final List<Boolean> results = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Nulling the private static instance makes getInstance build a new manager, so nothing
        // from another test's init carries over. This depends on the field still being named
        // instance.
        Fields.set(AbTestManager.class, "instance", null);
        File data = Files.createTempDirectory("abtest").toFile();
        Files.write(new File(data, "abtest.json").toPath(), SERVER_DATA.getBytes());
        BackendServer.start(data);
        // REQUESTS outlives a single test, so it is cleared here; after that, REQUESTS.get(0) is
        // this test's first request.
        BackendServer.REQUESTS.clear();
    }

    private AbInitParams params(AbResultMode mode) {
        // The one-hour request gap (3_600_000 ms) means that, once a test stores the current time
        // as last_request_time, init sends no request. setDyeing(true) is what
        // dyeingMarksAChosenTraceIdOnceAndIsKept relies on.
        return new AbInitParams().setContext(app).setDefaultConfigFileName("abtest_default.json")
                .setAbResultMode(mode).setDyeing(true).setRequestGapTime(3_600_000)
                .setAbResultCallback(results::add)
                .setEventCallback(new AbTestManager.EventCallback() {
                    @Override
                    public void setUserProperty(String key, String value) {
                        events.add("user " + key + "=" + value);
                    }

                    @Override
                    public void setEventProperty(String key, String value) {
                        events.add("property " + key + "=" + value);
                    }

                    @Override
                    public void sendEvent(String name, Bundle bundle) {
                        // Only result_type is read from the bundle, so "event
                        // abtestsdk_init_result online" means an event of that name whose
                        // result_type was online.
                        events.add("event " + name + " " + bundle.getString("result_type"));
                    }
                });
    }

    /**
     * Polls up to 200 × 50 ms = 10 s and stops at the first result. Each round idles the paused
     * Robolectric main looper, because callbacks posted there never run until it is idled.
     */
    private void awaitResult() throws InterruptedException {
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void localModeAppliesTheAssetsDataAtOnceAndRequestsTheServer() throws Exception {
        AbTestManager manager = AbTestManager.getInstance();
        // Local mode (true, 0): the assertions right after init expect the assets' values to be
        // readable at once, with no waiting.
        manager.init(params(new AbResultMode(true, 0)));

        assertEquals("grid", manager.getString("shop_style"));
        int startLevel = manager.getInt("start_level", 0);
        assertTrue(startLevel == 1 || startLevel == 3);
        String groupId = manager.getGroupId(app);
        assertTrue(events.contains("user abTestGroupId=" + groupId));
        assertEquals(manager.getAllTag(), (startLevel == 1 ? "difficulty_a" : "difficulty_b") + ",shop_grid");
        assertTrue(events.contains("property abTestAllTag=" + manager.getAllTag()));

        // This loop only sleeps and never idles the looper, so the request has to go out without
        // the main looper running. It gives up after 100 × 50 ms = 5 s, and get(0) then fails if
        // nothing arrived.
        for (int i = 0; i < 100 && BackendServer.REQUESTS.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(BackendServer.REQUESTS.get(0).contains("\"group_id\":\"" + groupId + "\""));
    }

    @Test
    public void valuesFollowTheirTypeRules() {
        AbTestManager manager = AbTestManager.getInstance();
        manager.init(params(new AbResultMode(true, 0)));

        // hint_price is a float (0.5 or 1.5), so getInt gives the default 7 rather than a
        // truncated value, just as it does for a missing key.
        assertEquals(7, manager.getInt("hint_price", 7));
        assertEquals(7, manager.getInt("missing", 7));
        float hintPrice = manager.getFloat("hint_price", 0f);
        assertTrue(hintPrice == 0.5f || hintPrice == 1.5f);
        assertEquals(2f, manager.getFloat("shop_style", 2f), 0f);
        assertTrue(manager.getFloat("start_level", 0f) >= 1f);
        assertNull(manager.getString("missing"));
        assertEquals("grid", manager.get("shop_style"));
        assertEquals(3, manager.getAbTestData().size());
    }

    @Test
    public void waitModeAppliesTheRemoteDataWhenItArrivesInTime() throws Exception {
        AbTestManager manager = AbTestManager.getInstance();
        // Wait mode with a 10 s timeout, the same length as awaitResult's polling limit.
        manager.init(params(new AbResultMode(false, 10_000)));
        awaitResult();

        // Exactly one callback, and it is true: the server answered before the timeout.
        assertEquals(List.of(true), results);
        assertTrue(events.contains("event abtestsdk_init_result online"));
        assertEquals("list", manager.getString("shop_style"));
        assertEquals(4, manager.getInt("shop_rows", 0));
        // The assets' other experiment stays beside the server's.
        assertTrue(manager.getInt("start_level", 0) > 0);
        // The server response is written to disk, and the stored vcode is no longer "0".
        assertTrue(AbDataManager.loadAbTestDataFromDisk(app).contains("shop_list"));
        assertNotEquals("0", AbTestUtil.getStringValue(app, "abtest-v4_9-config-vcode"));
    }

    @Test
    public void throttledRequestEndsTheWaitWithTheLocalDataAtTheTimeout() {
        // Marking a request as made just now, together with the one-hour gap, keeps init from
        // asking the server.
        AbTestUtil.setLongValue(app, "abtest-v4-last_request_time", System.currentTimeMillis());
        AbTestManager manager = AbTestManager.getInstance();
        manager.init(params(new AbResultMode(false, 3000)));
        // idleFor advances Robolectric's clock. After 2000 ms no result has come; at 3000 ms in
        // total, the 3000 ms timeout fires with false. The wait therefore runs on the main
        // looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals(List.of(false), results);
        assertTrue(events.contains("event abtestsdk_init_result local"));
        assertEquals("grid", manager.getString("shop_style"));
        assertTrue(BackendServer.REQUESTS.isEmpty());
    }

    @Test
    public void upgradeMergesTheAssetsIntoTheCache() {
        // The upgrade flag plus a stored last version code (99) stand for an upgraded install. The
        // cache holds old_exp and a shop_layout of list.
        AbTestUtil.setIntValue(app, "abtest-is_upgrade_4_9", 1);
        AbTestUtil.setIntValue(app, "abtest-v4-last_version_code", 99);
        AbDataManager.saveAbTestDataToDisk(app, "{\"experiments\":{\"old_exp\":{\"tag\":\"old_a\","
                + "\"params\":{\"old_key\":5}},\"shop_layout\":{\"tag\":\"shop_list\",\"params\":{\"shop_style\":\"list\"}}}}");
        AbTestManager manager = AbTestManager.getInstance();
        // With the merge on, the assets' shop_layout replaces the cached one (grid wins over
        // list), while old_exp, found only in the cache, stays (old_key 5).
        manager.init(params(new AbResultMode(true, 0)).setUpgradeMergeAssetsConfig(true));

        assertEquals("grid", manager.getString("shop_style"));
        assertEquals(5, manager.getInt("old_key", 0));
        // The default passed is 99, so reading 0 proves the merge stored 0 as the last version
        // code.
        assertEquals(0, AbTestUtil.getIntValue(app, "abtest-v4-last_version_code", 99));
    }

    @Test
    public void dyeingMarksAChosenTraceIdOnceAndIsKept() {
        AbTestManager manager = AbTestManager.getInstance();
        manager.init(params(new AbResultMode(true, 0)));
        // Before any dyeing the tag is an empty string, not null.
        assertEquals("", manager.getDyeingTag());

        // A trace id not found in the data changes nothing. shop_t1 is expected to be the assets'
        // trace id for shop_grid.
        manager.dyeingTag("unknown_trace");
        assertEquals("", manager.getDyeingTag());
        manager.dyeingTag("shop_t1");
        assertEquals("shop_grid", manager.getDyeingTag());
        assertTrue(events.contains("property abTestTag=shop_grid"));
        // The stored value under KEY_DYEING_TAG is the trace id, not the tag.
        assertEquals("shop_t1", AbTestUtil.getStringValue(app, AbDataManager.KEY_DYEING_TAG));
    }

    @Test
    public void groupIdIsStableUntilSetAndSettingItResetsTheVcode() {
        AbTestManager manager = AbTestManager.getInstance();
        String groupId = manager.getGroupId(app);
        // parseInt throws on a non-numeric id, so this checks both that the generated id is
        // numeric and that it is below 1_000_000_000. The second call must return the same id.
        assertTrue(Integer.parseInt(groupId) < 1_000_000_000);
        assertEquals(groupId, manager.getGroupId(app));

        // vcode is set to "abc" first, so reading "0" afterwards proves setGroupId reset it.
        AbTestUtil.setStringValue(app, "abtest-v4_9-config-vcode", "abc");
        manager.setGroupId(app, "42");
        assertEquals("42", manager.getGroupId(app));
        assertEquals("0", AbTestUtil.getStringValue(app, "abtest-v4_9-config-vcode"));
    }

    @Test
    public void changedAttributionIsStoredCollapsedAndForcesARequest() throws Exception {
        // The normal init request is throttled, so any request seen below comes from the
        // attribution change.
        AbTestUtil.setLongValue(app, "abtest-v4-last_request_time", System.currentTimeMillis());
        AbTestManager manager = AbTestManager.getInstance();
        manager.init(params(new AbResultMode(true, 0)));
        assertTrue(BackendServer.REQUESTS.isEmpty());

        // "Paid" is stored as Non-organic, and an empty campaign id leaves nothing stored (null).
        manager.setAfParams(app, "Paid", "ads_network", "");
        assertEquals("Non-organic", AbTestUtil.getStringValue(app, AbDataManager.KEY_AF_STATUS));
        assertNull(AbTestUtil.getStringValue(app, AbDataManager.KEY_CAMPAIGN_ID));
        for (int i = 0; i < 100 && BackendServer.REQUESTS.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(BackendServer.REQUESTS.get(0).contains("\"af_status\":\"Non-organic\""));
        // The forced request carries the new status and vcode "0".
        assertTrue(BackendServer.REQUESTS.get(0).contains("\"vcode\":\"0\""));
        for (int i = 0; i < 100 && "0".equals(AbTestUtil.getStringValue(app, "abtest-v4_9-config-vcode")); i++) {
            Thread.sleep(50);
        }
        // The same paid status again is no change: the server's vcode stays.
        manager.setAfParams(app, "Paid", "ads_network", "");
        assertNotEquals("0", AbTestUtil.getStringValue(app, "abtest-v4_9-config-vcode"));

        // Cleared so that only the Organic change's request is counted.
        BackendServer.REQUESTS.clear();
        manager.setAfParams(app, "Organic", "ads_network", null);
        assertEquals("Organic", AbTestUtil.getStringValue(app, AbDataManager.KEY_AF_STATUS));
        for (int i = 0; i < 100 && BackendServer.REQUESTS.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // The same Organic status with campaign "unknown", after null before, is expected to cause
        // no request. After 300 ms only the one Organic request is logged.
        manager.setAfParams(app, "Organic", "ads_network", "unknown");
        Thread.sleep(300);
        assertEquals(1, BackendServer.REQUESTS.size());
        assertFalse(BackendServer.REQUESTS.get(0).contains("Non-organic"));
    }
}
