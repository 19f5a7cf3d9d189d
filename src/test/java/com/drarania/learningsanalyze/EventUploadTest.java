/*
 * Drives the analytics pipeline end to end under Robolectric. Each test builds and sends events,
 * waits for the background threads with drain, asks TaskScheduler for an immediate upload, and
 * then reads the JSON bodies that BackendServer recorded in EVENT_UPLOADS. setUp restarts the
 * analytics state for the fresh Application and empties that list, so every test counts requests
 * from zero. The tests cover the upload body and its property blocks, cleanup after a sent batch,
 * history-mode ordering, a locale change, and uploads triggered by the activity lifecycle.
 */
package com.drarania.learningsanalyze;

import static com.drarania.learningsanalyze.AnalyticsTestSupport.await;
import static com.drarania.learningsanalyze.AnalyticsTestSupport.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.dalriren.unity.delegate.unity.DelegateActivity;
import com.drarania.analyze.event.Event;
import com.drarania.learningsanalyze.repository.database.Database;
import com.drarania.learningsanalyze.session.CommitIdManager;
import com.drarania.learningsanalyze.session.PropertiesManager;
import com.drarania.learningsanalyze.task.TaskScheduler;
import com.drarania.learningsanalyze.upload.EventSender;
import com.drarania.unity.analytics.GameAnalytics;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import server.BackendServer;

import testsupport.Fields;

@RunWith(RobolectricTestRunner.class)
public class EventUploadTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The analytics code is restarted against this test's Application before any event is
        // sent.
        AnalyticsTestSupport.restart(app);
        BackendServer.start(new File("stubs/server/data"));
        // This must be emptied here because the tests assert exact counts, such as one body or a
        // size of 1 and then 2.
        BackendServer.EVENT_UPLOADS.clear();
    }

    /**
     * Flattens every recorded body into event names. Bodies are taken in arrival order and events
     * in array order, so a test can check the order across batches.
     */
    private static List<String> uploadedNames() throws Exception {
        List<String> names = new ArrayList<>();
        for (JSONObject upload : BackendServer.EVENT_UPLOADS) {
            JSONArray events = upload.getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                names.add(events.getJSONObject(i).getString("name"));
            }
        }
        return names;
    }

    /**
     * Triggers one upload and returns once at least one more body has arrived. The first drain
     * lets pending sends be stored before scheduleUpload(0, false) runs, and the last drain lets
     * the sender finish its work after the request.
     */
    private static void upload() throws Exception {
        int before = BackendServer.EVENT_UPLOADS.size();
        drain();
        TaskScheduler.getInstance().scheduleUpload(0, false);
        await(() -> BackendServer.EVENT_UPLOADS.size() > before);
        drain();
    }

    @Test
    public void sentEventReachesTheServerSignedWithItsPropertiesAndIsNotSentAgain() throws Exception {
        // Both values are set and drained before the event, so the upload's event_property and
        // property blocks can be checked against them.
        GameAnalytics.setEventProperty("abTestTag", "shop_grid");
        PropertiesManager.getInstance().updateLuid("luid-1");
        drain();
        Bundle params = new Bundle();
        params.putInt("level", 3);
        new Event.Builder("level_up").withParams(params).withValue(2.5).build().send();
        upload();

        // The single event must travel in exactly one request.
        assertEquals(1, BackendServer.EVENT_UPLOADS.size());
        JSONObject body = BackendServer.EVENT_UPLOADS.get(0);
        JSONObject event = body.getJSONArray("events").getJSONObject(0);
        assertEquals("level_up", event.getString("name"));
        assertEquals(3, event.getJSONObject("params").getInt("level"));
        assertEquals(2.5, event.getDouble("value"), 0);
        assertEquals("vitastudio_android", body.getJSONObject("property").getString("app_id"));
        assertEquals("luid-1", body.getJSONObject("property").getString("luid"));
        assertEquals("shop_grid", body.getJSONObject("event_property").getString("abTestTag"));

        // The batch is gone, and so are the property snapshots that no stored batch needs.
        assertEquals(0, Database.getInstance().getDao().getOldestCommitId("vitastudio_android"));
        assertEquals(1, Database.getInstance().getDao().queryDynamicProperties().size());
    }

    @Test
    public void historyBatchesGoOldestFirstThenTheNewest() throws Exception {
        new Event.Builder("first").build().send();
        drain();
        // "first" is stored before the commit id is increased, so "second" lands in a newer batch
        // and two batches exist.
        CommitIdManager.getInstance().increaseCommitId();
        new Event.Builder("second").build().send();
        // Batches left from an earlier run: the new process starts in history mode.
        drain();
        // The private flag is set through reflection. Two upload() calls follow, one per stored
        // batch, and the names must come back oldest first.
        Fields.set(EventSender.getInstance(), "historyPending", true);
        upload();
        upload();
        assertEquals(List.of("first", "second"), uploadedNames());

        drain();
        // The test expects history mode to end after a scheduled upload. Only then is "third"
        // sent, and it must arrive after the two history batches.
        TaskScheduler.getInstance().scheduleUpload(0, false);
        assertTrue(await(() -> !EventSender.getInstance().isHistoryPending()));
        new Event.Builder("third").build().send();
        upload();
        assertEquals(List.of("first", "second", "third"), uploadedNames());
    }

    @Test
    public void aLanguageChangeReachesTheNextUpload() throws Exception {
        Locale before = Locale.getDefault();
        // The default locale is switched and a configuration change is reported; the finally block
        // restores the locale so later tests see the usual default.
        Locale.setDefault(Locale.JAPAN);
        try {
            app.onConfigurationChanged(app.getResources().getConfiguration());
            // The language task runs on the TaskScheduler and the event on its own thread.
            drain();
            new Event.Builder("after_change").build().send();
            upload();
            JSONObject body = BackendServer.EVENT_UPLOADS.get(BackendServer.EVENT_UPLOADS.size() - 1);
            // Locale.JAPAN must appear as the tag "ja-JP", language and region joined by a hyphen.
            assertEquals("ja-JP", body.getJSONObject("property").getString("language"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void startingTheGameUploadsAndGoingToBackgroundUploadsAgain() throws Exception {
        new Event.Builder("before_start").build().send();
        drain();
        // Setting up DelegateActivity (create, start, resume) must upload "before_start" on its
        // own, without any scheduleUpload call from the test.
        var controller = Robolectric.buildActivity(DelegateActivity.class).setup();
        assertTrue(await(() -> BackendServer.EVENT_UPLOADS.size() == 1));
        drain();

        new Event.Builder("in_game").build().send();
        drain();
        // Pausing and stopping the activity must cause a second upload. The check uses contains
        // because which body holds which event is not asserted, and the list itself is the failure
        // message.
        controller.pause().stop();
        assertTrue(await(() -> BackendServer.EVENT_UPLOADS.size() == 2));
        List<String> names = uploadedNames();
        assertTrue(names.toString(), names.contains("before_start") && names.contains("in_game"));
    }
}
