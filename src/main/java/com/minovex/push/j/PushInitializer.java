/*
 * Sets up the push library once: it initializes PushConfig and the database, hands the database to
 * the alarm scheduler, and registers the shower, notification id and tag through
 * LocalPushConfigurator. Last, one background task settles past-due alarms and then arms the rest.
 * The cancel and schedule helpers each queue their AlarmScheduler call on BackgroundExecutor, so
 * they return before the work runs. InitConfig is the builder the caller fills in before calling
 * initialize().
 */
package com.minovex.push.j;

import android.app.Application;

import com.minovex.push.data.PushConfig;
import com.minovex.push.localnotification.data.LocalPushData;
import com.minovex.push.j.g.LocalPushConfigurator;
import com.minovex.push.j.g.NotificationShower;
import com.minovex.push.local.alarm.AlarmScheduler;
import com.minovex.push.local.data.db.PushDatabase;
import com.minovex.push.thread.BackgroundExecutor;

public class PushInitializer {
    /**
     * Set only at the end of initialize(), so a call that throws partway leaves it false and a
     * later call starts over.
     */
    public static boolean initialized = false;

    /**
     * initConfig must be non-null, since its application is read straight away; once the flag is
     * set, later calls do nothing, even with a different config.
     */
    public static void initialize(InitConfig initConfig) {
        if (initialized) {
            return;
        }
        Application application = initConfig.application;
        PushConfig.getInstance().init(application);
        // Runs before the next line reads PushDatabase.getInstance() for the scheduler.
        PushDatabase.init(application);
        AlarmScheduler.getInstance().init(application, PushDatabase.getInstance());
        // Registers the "local" show handler and copies notificationId and tag, so it must run
        // before any local push is shown.
        LocalPushConfigurator.getInstance().configure(initConfig);
        // Both calls run in this one task, settlePastDue() before armAll().
        BackgroundExecutor.execute(
                () -> {
                    AlarmScheduler.getInstance().settlePastDue();
                    AlarmScheduler.getInstance().armAll();
                });
        // Set after the task is only queued, so the alarm work may still be running when this
        // method returns.
        initialized = true;
    }

    public static void cancelAllAlarms() {
        BackgroundExecutor.execute(() -> AlarmScheduler.getInstance().cancelAll());
    }

    public static void cancelAlarm(String tag) {
        BackgroundExecutor.execute(() -> AlarmScheduler.getInstance().cancel(tag));
    }

    public static void scheduleAlarm(LocalPushData data) {
        BackgroundExecutor.execute(() -> AlarmScheduler.getInstance().schedule(data));
    }

    /**
     * Built with create(application) and optional chained setters; a null shower makes
     * LocalPushConfigurator fall back to DefaultNotificationShower on each show.
     */
    public static class InitConfig {

        private final Application application;

        private NotificationShower shower;

        /**
         * Boxed so null means never set; the setter takes an int, so once set it cannot be cleared
         * back to null.
         */
        private Integer notificationId;

        private String tag;

        public static InitConfig create(Application application) {
            return new InitConfig(application);
        }

        private InitConfig(Application application) {
            this.application = application;
        }

        public NotificationShower getShower() {
            return shower;
        }

        public Integer getNotificationId() {
            return notificationId;
        }

        public String getTag() {
            return tag;
        }

        public InitConfig setShower(NotificationShower shower) {
            this.shower = shower;
            return this;
        }

        public InitConfig setNotificationId(int notificationId) {
            this.notificationId = notificationId;
            return this;
        }

        public InitConfig setTag(String tag) {
            this.tag = tag;
            return this;
        }
    }
}
