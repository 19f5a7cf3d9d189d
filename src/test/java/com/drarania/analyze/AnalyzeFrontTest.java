/*
 * Tests the analytics front end on a fresh, offline SDK. The first test drives the game activity
 * through background and foreground to show when a session_start is stored. The second checks that
 * the local UUID is made once and kept in SharedPreferences. The third presses the debug screen's
 * controls one by one. Time away is faked by moving SessionController's private backgroundTime
 * back instead of advancing a clock. The session length is switched through the
 * "key_analyze_debug_time" preference, which the debug screen also writes.
 */
package com.drarania.analyze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.dalriren.unity.delegate.unity.DelegateActivity;
import com.drarania.analyze.inner.debug.InnerEventDebugActivity;
import com.drarania.analyze.session.lifecycle.SessionController;
import com.drarania.analyze.util.PrefsHelper;
import com.drarania.learningsanalyze.AnalyticsTestSupport;
import com.drarania.learningsanalyze.data.model.EventRecord;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import testsupport.Fields;

@RunWith(RobolectricTestRunner.class)
public class AnalyzeFrontTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AnalyticsTestSupport.restart(app);
        AnalyticsTestSupport.offline(app);
    }

    @Test
    public void aNewSessionStartsAtLaunchAndAfterTheSessionTimeAway() throws Exception {
        ActivityController<DelegateActivity> game = Robolectric.buildActivity(DelegateActivity.class).setup();
        List<EventRecord> sessions = AnalyticsTestSupport.storedEvents("session_start");
        assertEquals(1, sessions.size());
        // ses_id sits in the params JSON as a string.
        long sessionId = Long.parseLong(new JSONObject(sessions.get(0).params).getString("ses_id"));
        assertTrue(sessionId > 0);
        assertTrue(sessions.get(0).properties.contains("SESSION_PRIMARY"));

        // A brief trip to the background with no time away keeps the session.
        game.pause().stop().restart().resume();
        assertEquals(1, AnalyticsTestSupport.storedEvents("session_start").size());

        // Away for 2 minutes: a new session only with the debug session time of 1 minute.
        game.pause().stop();
        // backgroundTime set 2 minutes back reads as 2 minutes away. That is less than the default
        // session time the debug label reports, so no new session starts.
        Fields.set(SessionController.getInstance(), "backgroundTime", System.currentTimeMillis() - 120_000);
        game.restart().resume();
        assertEquals(1, AnalyticsTestSupport.storedEvents("session_start").size());
        game.pause().stop();
        // A debug time of "1" makes the session time 1 minute, so the same 2 minutes away now
        // starts a second session.
        PrefsHelper.putString(app, "key_analyze_debug_time", "1");
        Fields.set(SessionController.getInstance(), "backgroundTime", System.currentTimeMillis() - 120_000);
        game.restart().resume();
        sessions = AnalyticsTestSupport.storedEvents("session_start");
        assertEquals(2, sessions.size());
        // The new id may equal the first but is never smaller.
        assertTrue(Long.parseLong(new JSONObject(sessions.get(1).params).getString("ses_id")) >= sessionId);
    }

    @Test
    public void localUuidIsCreatedOnceAndStored() {
        // A null context yields an empty string rather than a UUID.
        assertEquals("", LocalUuidManager.getInstance().getUuid(null));
        String uuid = LocalUuidManager.getInstance().getUuid(app);
        // 32 lowercase hex characters, stored under "local_uuid" in "sp_lxuid". The second call
        // below returns the stored value.
        assertTrue(uuid.matches("[0-9a-f]{32}"));
        assertEquals(uuid, app.getSharedPreferences("sp_lxuid", 0).getString("local_uuid", ""));
        assertEquals(uuid, LocalUuidManager.getInstance().getUuid(app));
    }

    @Test
    public void debugScreenSendsItsEventSwitchesTheSessionTimeAndCrashes() throws Exception {
        InnerEventDebugActivity screen = Robolectric.buildActivity(InnerEventDebugActivity.class).setup().get();
        TextView label = screen.findViewById(com.drarania.analyze.R.id.time_setting_tv);
        // The label's default text, shown before any session time is set.
        assertEquals("当前未设置，默认时间为30min", label.getText().toString());

        ((EditText) screen.findViewById(com.drarania.analyze.R.id.event_et)).setText("debug_event");
        // Sending stores an event named after the text field's content.
        screen.findViewById(com.drarania.analyze.R.id.send_btn).performClick();
        assertEquals(1, AnalyticsTestSupport.storedEvents("debug_event").size());

        // Turning the switch on writes "1" to the debug time preference and changes the label.
        screen.findViewById(com.drarania.analyze.R.id.time_sw).performClick();
        assertTrue(((Switch) screen.findViewById(com.drarania.analyze.R.id.time_sw)).isChecked());
        assertEquals("1", PrefsHelper.getString(app, "key_analyze_debug_time", ""));
        assertEquals("时间已重置为1min", label.getText().toString());

        // The crash button's ArithmeticException comes straight out of performClick.
        assertThrows(ArithmeticException.class, () -> screen.findViewById(com.drarania.analyze.R.id.crash_btn).performClick());
        screen.findViewById(com.drarania.analyze.R.id.back_tv).performClick();
        assertTrue(screen.isFinishing());
    }
}
