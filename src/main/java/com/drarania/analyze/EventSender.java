/*
 * Turns an Event into an EventRecord and stores it. Fields are copied and the timestamp is taken
 * on the caller's thread. The commit id is read and the row is inserted later on WorkHandler's
 * thread, with CommitIdManager.lock held across both steps.
 */
package com.drarania.analyze;

import android.os.Bundle;

import com.drarania.analyze.event.Event;
import com.drarania.analyze.event.WorkHandler;
import com.drarania.analyze.property.EventProperty;
import com.drarania.learningsanalyze.AppConfig;
import com.drarania.learningsanalyze.data.model.EventRecord;
import com.drarania.learningsanalyze.repository.database.Database;
import com.drarania.learningsanalyze.session.CommitIdManager;
import com.drarania.learningsanalyze.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stores an event, on the work thread, in the batch of the current commit id. */
public class EventSender {

    public static void send(Event event) {
        EventRecord record = new EventRecord();
        record.appId = AppConfig.getInstance().getAppId();
        record.name = event.getName();
        // Params become a JSON object string; a null bundle gives "{}".
        record.params = toJson(event.getParams()).toString();
        record.value = event.getValue();
        record.label = event.getLabel();
        JSONArray properties = new JSONArray();
        if (event.getProperties() != null) {
            for (EventProperty property : event.getProperties()) {
                // Each property is stored by its constant name, through String.valueOf, in a JSON
                // array; no properties gives "[]".
                properties.put(String.valueOf(property));
            }
        }
        record.properties = properties.toString();
        record.sticky = event.isSticky();
        // The timestamp marks when send was called, not when the row was written.
        record.timestamp = System.currentTimeMillis();
        WorkHandler.post(() -> {
            synchronized (CommitIdManager.lock) {
                record.commitId = CommitIdManager.getInstance().getCurrentCommitId();
                // An insert result of zero or less is only logged; the event is not retried.
                if (Database.getInstance().getDao().insertEvent(record) <= 0) {
                    Logger.warn("EventSender", "Insert event failed. name = " + record.name);
                }
            }
        });
    }

    private static JSONObject toJson(Bundle params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (String key : params.keySet()) {
                try {
                    // JSONObject.wrap converts arrays, collections and maps into JSON and returns
                    // null for values it cannot wrap, and put with null removes the key. An
                    // exception skips only that key.
                    json.put(key, JSONObject.wrap(params.get(key)));
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
        return json;
    }
}
