/*
 * Adds no behaviour to PropertyRecord; the type alone marks the record as the user properties set.
 */
package com.drarania.learningsanalyze.data.model;

/** The merged set of user properties. */
public class UserPropertyRecord extends PropertyRecord {

    public UserPropertyRecord(long commitId, String json, long timestamp) {
        super(commitId, json, timestamp);
    }
}
