/*
 * Holds one local push as PushDatabase stores it and as show handlers receive it, being a
 * ShowParams. The Builder fills the fields, PushDatabase then attaches the row entity, and
 * AlarmScheduler moves the alarm time of a repeating push. getContent picks the variant to show by
 * the device language.
 */
package com.minovex.push.localnotification.data;

import com.minovex.push.local.data.db.LocalPushEntity;
import com.minovex.push.local.data.db.NotificationContentEntity;
import com.minovex.push.remote.ShowParams;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * One local push: its id, alarm time (epoch ms), repeat and interval (ms), and its content
 * variants by key. getEntity() is its stored row, null until PushDatabase stored it.
 */
public class LocalPushData extends ShowParams {

    private String id;
    private long alarmTime;
    private boolean repeat;
    private long repeatInterval;
    private Map<String, NotificationContentEntity> contentMap;
    private LocalPushEntity entity;

    public String getId() {
        return id;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public long getRepeatInterval() {
        return repeatInterval;
    }

    public Map<String, NotificationContentEntity> getContentMap() {
        return contentMap;
    }

    public void setEntity(LocalPushEntity entity) {
        this.entity = entity;
    }

    public LocalPushEntity getEntity() {
        return entity;
    }

    /** The variant keyed by the device's language, else the first by key; null without any. */
    public NotificationContentEntity getContent() {
        if (contentMap == null || contentMap.isEmpty()) {
            return null;
        }
        // The map keys are compared with the language code, for example "en".
        NotificationContentEntity content = contentMap.get(Locale.getDefault().getLanguage());
        // Copying into a TreeMap makes the fallback the smallest key, whatever the map's own
        // order: with keys "fr" and "de" on an English device, "de" is chosen.
        return content != null ? content : new TreeMap<>(contentMap).firstEntry().getValue();
    }

    /**
     * Writes straight into one instance, and build returns that same instance, so setters called
     * after build change the built push; a Builder should not be reused.
     */
    public static class Builder {
        private final LocalPushData data = new LocalPushData();

        public Builder setId(String id) {
            data.id = id;
            return this;
        }

        public Builder setAlarmTime(long alarmTime) {
            data.alarmTime = alarmTime;
            return this;
        }

        public Builder setRepeat(boolean repeat) {
            data.repeat = repeat;
            return this;
        }

        public Builder setRepeatInterval(long repeatInterval) {
            data.repeatInterval = repeatInterval;
            return this;
        }

        public Builder setContentMap(Map<String, NotificationContentEntity> contentMap) {
            data.contentMap = contentMap;
            return this;
        }

        public LocalPushData build() {
            return data;
        }
    }
}
