/*
 * Adds no behaviour to PropertyRecord; the type alone marks the record as the event properties
 * set.
 */
package com.drarania.learningsanalyze.data.model;

/** The merged set of event properties. */
public class EventPropertyRecord extends PropertyRecord {

    public EventPropertyRecord(long commitId, String json, long timestamp) {
        super(commitId, json, timestamp);
    }
}
