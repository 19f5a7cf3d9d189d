/*
 * Holds an immutable snapshot of a property set as a JSON string, with its commit id and
 * timestamp; subclasses only name the kind of set.
 */
package com.drarania.learningsanalyze.data.model;

import org.json.JSONException;
import org.json.JSONObject;

/** One stored snapshot of a property set: its commit id, its JSON and when it was made. */
public class PropertyRecord {

    private final long commitId;
    private final String json;
    private final long timestamp;

    public PropertyRecord(long commitId, String json, long timestamp) {
        this.commitId = commitId;
        this.json = json;
        this.timestamp = timestamp;
    }

    public long getCommitId() {
        return commitId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getJsonString() {
        return json;
    }

    /** A new object each call, so callers may change it. */
    public JSONObject getJson() {
        try {
            // Stored JSON that cannot be parsed gives an empty object instead of throwing, so
            // callers cannot tell it apart from an empty set.
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
