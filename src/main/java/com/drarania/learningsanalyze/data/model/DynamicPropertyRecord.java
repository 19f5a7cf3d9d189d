/*
 * Adds no behaviour to PropertyRecord; the type alone marks the record as the public properties
 * snapshot.
 */
package com.drarania.learningsanalyze.data.model;

/** A snapshot of the public properties. */
public class DynamicPropertyRecord extends PropertyRecord {

    public DynamicPropertyRecord(long commitId, String json, long timestamp) {
        super(commitId, json, timestamp);
    }
}
