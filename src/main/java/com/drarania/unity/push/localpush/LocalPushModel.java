/*
 * A plain holder that Gson fills by field name, so field names must match the JSON keys. There are
 * no setters, and a missing key leaves its field at false, 0 or null.
 */
package com.drarania.unity.push.localpush;

import java.util.Map;

/**
 * One local push from Unity JSON, filled by Gson: {"id", "contentMap": {key: LocalContentModel},
 * "repeat", "alarmTime" (epoch ms), "repeatInterval" (ms)}.
 */
public class LocalPushModel {
    private String id;
    private Map<String, LocalContentModel> contentMap;
    private boolean repeat;
    private long alarmTime;
    private long repeatInterval;

    public String getId() {
        return id;
    }

    public Map<String, LocalContentModel> getContentMap() {
        return contentMap;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public long getRepeatInterval() {
        return repeatInterval;
    }
}
