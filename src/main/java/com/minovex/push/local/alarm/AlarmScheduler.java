/*
 * Keeps alarms and stored local pushes in step: each push is saved in PushDatabase and armed with
 * AlarmManager under a PendingIntent keyed by its id, and cancel removes both. init must run
 * first, since every method reads the application and database it sets. settlePastDue only
 * rewrites or deletes overdue rows and arms nothing, while armAll arms whatever is stored. After
 * AlarmReceiver shows a push, onShown moves a repeating one forward and arms it again.
 */
package com.minovex.push.local.alarm;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.minovex.push.local.data.db.PushDatabase;
import com.minovex.push.localnotification.data.LocalPushData;

/**
 * Sets one alarm per stored local push; AlarmReceiver shows it when it fires. Called on the
 * background executor.
 */
public class AlarmScheduler {

    private static final AlarmScheduler INSTANCE = new AlarmScheduler();

    private Application application;
    private PushDatabase database;

    public static AlarmScheduler getInstance() {
        return INSTANCE;
    }

    public void init(Application application, PushDatabase database) {
        this.application = application;
        this.database = database;
    }

    /**
     * Intents that differ only in extras count as the same PendingIntent, so the id's hash as
     * request code keeps two pushes' alarms apart, and cancel rebuilds this same intent to find
     * the alarm. FLAG_UPDATE_CURRENT refreshes the extras of an existing match.
     */
    private PendingIntent pendingIntent(String pushId) {
        Intent intent = new Intent(application, AlarmReceiver.class)
                .setAction(AlarmReceiver.ACTION_SHOW)
                .putExtra(AlarmReceiver.EXTRA_PUSH_ID, pushId);
        return PendingIntent.getBroadcast(application, pushId.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void arm(LocalPushData data) {
        AlarmManager alarmManager = (AlarmManager) application.getSystemService(Application.ALARM_SERVICE);
        // RTC_WAKEUP reads the time as wall-clock epoch ms and wakes the device; set may deliver
        // the alarm late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, data.getAlarmTime(), pendingIntent(data.getId()));
    }

    /** Past-due pushes: a repeating one moves on to its next time, a one-shot one is dropped. */
    public void settlePastDue() {
        long now = System.currentTimeMillis();
        for (LocalPushData data : database.getAll()) {
            // An alarm time equal to now counts as past due.
            if (data.getAlarmTime() > now) {
                continue;
            }
            // A repeat flag with an interval of 0 or less is treated as a one-shot.
            if (data.isRepeat() && data.getRepeatInterval() > 0) {
                moveOn(data, now);
                database.save(data);
            } else {
                database.delete(data.getId());
            }
        }
    }

    /** A repeating push moves on by whole intervals to a time after now. */
    private static void moveOn(LocalPushData data, long now) {
        // Example: alarm 1000, interval 300, now 1700 gives (1700 - 1000) / 300 + 1 = 3, so the
        // new time is 1000 + 900 = 1900, the first step after now. When now equals the alarm time
        // it moves one interval.
        long missed = (now - data.getAlarmTime()) / data.getRepeatInterval() + 1;
        data.setAlarmTime(data.getAlarmTime() + missed * data.getRepeatInterval());
    }

    /** Arms every stored push; alarms do not outlive a reboot or an update. */
    public void armAll() {
        for (LocalPushData data : database.getAll()) {
            arm(data);
        }
    }

    public void schedule(LocalPushData data) {
        // Saved before arming so the row exists, and the entity is set, when the alarm fires.
        database.save(data);
        arm(data);
    }

    public void cancel(String pushId) {
        ((AlarmManager) application.getSystemService(Application.ALARM_SERVICE)).cancel(pendingIntent(pushId));
        database.delete(pushId);
    }

    public void cancelAll() {
        // getAll returns a list read up front, so deleting rows inside the loop does not disturb
        // it.
        for (LocalPushData data : database.getAll()) {
            cancel(data.getId());
        }
    }

    /** After a push was shown: a repeating one is armed for its next time, a one-shot one dropped. */
    void onShown(LocalPushData data) {
        if (data.isRepeat() && data.getRepeatInterval() > 0) {
            moveOn(data, System.currentTimeMillis());
            schedule(data);
        } else {
            database.delete(data.getId());
        }
    }
}
