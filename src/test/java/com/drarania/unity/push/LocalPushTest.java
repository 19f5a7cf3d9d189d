/*
 * Exercises local pushes from PushUnityHelper down to AlarmManager and NotificationManager under
 * Robolectric. A push is the JSON built by push(); adding it stores a record in PushDatabase and
 * sets an alarm. fireNextAlarm fires that alarm and runs the main looper and the push thread, so
 * the notification and database changes are visible. The tests cover showing, repeating, catching
 * up on a late repeat, removal, filtering when push is off or permission is missing, and skipping
 * invalid entries. setUp restarts the push SDK and tearDown restores System.out.
 */
package com.drarania.unity.push;

import static com.drarania.unity.push.PushTestSupport.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.drarania.unity.push.localpush.LocalPushHelper;
import com.minovex.push.local.data.db.PushDatabase;
import com.minovex.push.localnotification.data.LocalPushData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {

    private Application app;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PushTestSupport.restart(app);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        PushTestSupport.stop();
    }

    /**
     * The id and alarmTime are spliced into the JSON without escaping, so ids must not contain
     * quotes. The repeat interval is fixed at one day (86400000 ms), and only an "en" content
     * entry is given.
     */
    private static String push(String id, long alarmTime, boolean repeat) {
        return "{\"id\":\"" + id + "\",\"alarmTime\":" + alarmTime + ",\"repeat\":" + repeat
                + ",\"repeatInterval\":86400000,\"contentMap\":{\"en\":{\"title\":\"Daily gift\","
                + "\"content\":\"Your gift is ready\",\"largeIcon\":\"app_icon\"}}}";
    }

    private void fireNextAlarm() throws Exception {
        // Only the earliest alarm is fired. The idle runs its broadcast on the main looper, and
        // drain waits for whatever that handed to the push thread.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        alarms.fireAlarm(alarm);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        drain();
    }

    @Test
    public void localPushIsShownAtItsTimeWithItsContentAndIcon() throws Exception {
        long at = System.currentTimeMillis() + 60_000;
        PushUnityHelper.addSingleLocalPush(push("gift", at, false));
        drain();
        // The alarm must be set for exactly the given alarmTime.
        assertEquals(at, alarms.peekNextScheduledAlarm().getTriggerAtMs());

        fireNextAlarm();
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Daily gift", shadowOf(shown).getContentTitle().toString());
        assertEquals("Your gift is ready", shadowOf(shown).getContentText().toString());
        // The small icon must be the app's ic_notification drawable, looked up by name.
        assertEquals(app.getResources().getIdentifier("ic_notification", "drawable", app.getPackageName()),
                shown.getSmallIcon().getResId());
        // A one-shot push must be deleted from the database once shown.
        assertNull(PushDatabase.getInstance().get("gift"));
    }

    @Test
    public void repeatingPushIsArmedAgainAfterItShows() throws Exception {
        long at = System.currentTimeMillis() + 60_000;
        PushUnityHelper.addMultiLocalPush("[" + push("daily", at, true) + "]");
        drain();
        fireNextAlarm();
        assertEquals(1, shadowOf(notifications).size());
        LocalPushData stored = PushDatabase.getInstance().get("daily");
        // After showing, the stored alarmTime moves on by one repeatInterval, and a new alarm is
        // set at that same time.
        assertEquals(at + 86_400_000, stored.getAlarmTime());
        assertEquals(at + 86_400_000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void repeatingPushAddedLongPastIsShownOnceThenArmedAfterNow() throws Exception {
        // 60 hours ago is 2.5 days back. The test expects one notification, not one per missed
        // day, and the next time at at + 3 days, the first whole-day step past now: -60 h + 72 h =
        // 12 h ahead.
        long at = System.currentTimeMillis() - 60 * 3_600_000L;
        PushUnityHelper.addSingleLocalPush(push("late", at, true));
        drain();
        fireNextAlarm();
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(at + 3 * 86_400_000L, PushDatabase.getInstance().get("late").getAlarmTime());
        assertTrue(alarms.peekNextScheduledAlarm().getTriggerAtMs() > System.currentTimeMillis());
    }

    @Test
    public void removeOneAndRemoveAllCancelAndDelete() throws Exception {
        long at = System.currentTimeMillis() + 60_000;
        PushUnityHelper.addMultiLocalPush("[" + push("a", at, false) + "," + push("b", at + 1, false) + ","
                + push("c", at + 2, false) + "]");
        drain();
        // Three pushes give three alarms. removeLocalPush cancels one alarm and deletes its
        // record; removeAllLocalPush clears both alarms and records.
        assertEquals(3, alarms.getScheduledAlarms().size());
        PushUnityHelper.removeLocalPush("a");
        drain();
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertNull(PushDatabase.getInstance().get("a"));
        LocalPushHelper.removeAllLocalPush();
        drain();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(PushDatabase.getInstance().getAll().isEmpty());
    }

    @Test
    public void disabledPushOrNoPermissionIsReportedNotShown() throws Exception {
        long at = System.currentTimeMillis() + 60_000;
        PushUnityHelper.addSingleLocalPush(push("off", at, false));
        drain();
        PushUnityHelper.enablePush(false);
        assertEquals(false, PushUnityHelper.isPushEnabled());
        // Earlier output is discarded so the match sees only this alarm's output. (?s) lets the
        // pattern cross line breaks. With push disabled, nothing is shown and code=1002 is
        // reported.
        PushTestSupport.printed();
        fireNextAlarm();
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(PushTestSupport.printed().matches("(?s).*push_filtered Bundle\\[\\{.*code=1002.*"));

        PushUnityHelper.enablePush(true);
        // Push is enabled again, but notifications are off at system level; this case must report
        // code=1001.
        shadowOf(notifications).setNotificationsEnabled(false);
        PushUnityHelper.addSingleLocalPush(push("denied", at, false));
        drain();
        fireNextAlarm();
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(PushTestSupport.printed().matches("(?s).*push_filtered Bundle\\[\\{.*code=1001.*"));
    }

    @Test
    public void pushesWithoutIdOrContentAreSkipped() throws Exception {
        long at = System.currentTimeMillis() + 60_000;
        // The first entry has an empty id and the second an empty contentMap, so only "kept" may
        // be stored.
        PushUnityHelper.addMultiLocalPush("[{\"id\":\"\",\"alarmTime\":" + at + ",\"contentMap\":{\"en\":{}}},"
                + "{\"id\":\"empty\",\"alarmTime\":" + at + ",\"contentMap\":{}}," + push("kept", at, false) + "]");
        drain();
        assertEquals(1, PushDatabase.getInstance().getAll().size());
    }
}
