/*
 * Holds one stored event row as public fields and converts it into the JSON object that is
 * uploaded.
 */
package com.drarania.learningsanalyze.data.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One stored event, in the batch of its commit id. params is JSON; properties is a JSON array. */
public class EventRecord {

    public String appId;
    public long commitId;
    public String name;
    public String params;
    /**
     * Boxed so that an event without a value differs from 0; toJsonObject leaves the key out when
     * it is null.
     */
    public Double value;
    public String label;
    public String properties;
    public boolean sticky;
    public long timestamp;

    /** @return the event as uploaded, or null when its stored JSON cannot be read */
    public static JSONObject toJsonObject(EventRecord record) {
        try {
            JSONObject object = new JSONObject()
                    .put("name", record.name)
                    .put("params", new JSONObject(record.params == null ? "{}" : record.params))
                    .put("properties", new JSONArray(record.properties == null ? "[]" : record.properties))
                    .put("sticky", record.sticky)
                    .put("timestamp", record.timestamp);
            // value and label are written only when set, while a null params or properties becomes
            // an empty object or array. Example: null params and value 2.5 give params {},
            // properties [] and value 2.5.
            if (record.value != null) {
                object.put("value", record.value);
            }
            if (record.label != null) {
                object.put("label", record.label);
            }
            return object;
        } catch (JSONException e) {
            // Stored params or properties that cannot be parsed give null, so callers have to skip
            // that record.
            return null;
        }
    }
}
