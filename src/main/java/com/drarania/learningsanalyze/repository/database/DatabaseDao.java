/*
 * Runs every query the SDK makes against its database. Events are stored, read and deleted per
 * batch, keyed by commit id. The three property histories share one column layout, so private
 * helpers serve all of them by table name. Each call opens the helper's readable or writable
 * database on demand. Cursors are closed by try-with-resources before any list is returned. The
 * commit id queries locate a batch, which getEventsByCommitId then reads and deleteByCommitId
 * removes.
 */
package com.drarania.learningsanalyze.repository.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarania.learningsanalyze.data.model.DynamicPropertyRecord;
import com.drarania.learningsanalyze.data.model.EventPropertyRecord;
import com.drarania.learningsanalyze.data.model.EventRecord;
import com.drarania.learningsanalyze.data.model.PropertyRecord;
import com.drarania.learningsanalyze.data.model.UserPropertyRecord;

import java.util.ArrayList;
import java.util.List;

/** The queries of the SDK's database. Lists come in ascending commit id order. */
public class DatabaseDao {

    /**
     * These names are concatenated straight into SQL here and in Database.onCreate. Every call
     * site passes one of these literals.
     */
    static final String[] PROPERTY_TABLES = {"dynamic_property", "user_property", "event_property"};

    private final Database database;

    DatabaseDao(Database database) {
        this.database = database;
    }

    /**
     * Reads the first column of the first row, or gives 0 when there is no row. The aggregates
     * below always return a row, so it is IFNULL that turns an empty table into 0.
     */
    private long queryLong(String sql, String... args) {
        try (Cursor cursor = database.getReadableDatabase().rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    /** @return the oldest stored batch's commit id, 0 when there is none */
    public long getOldestCommitId(String appId) {
        return queryLong("SELECT IFNULL(MIN(commit_id), 0) FROM event WHERE app_id = ?", appId);
    }

    /**
     * Mirrors the oldest-id query with MAX. When both give the same non-zero id, this app has a
     * single stored batch.
     */
    public long getNewestCommitId(String appId) {
        return queryLong("SELECT IFNULL(MAX(commit_id), 0) FROM event WHERE app_id = ?", appId);
    }

    /**
     * Counts rows across all apps, unlike the two queries above, which filter by app_id.
     */
    public int countByCommitId(long commitId) {
        return (int) queryLong("SELECT COUNT(*) FROM event WHERE commit_id = ?", String.valueOf(commitId));
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails. A null value is stored as
     * NULL.
     */
    public long insertEvent(EventRecord record) {
        ContentValues values = new ContentValues();
        values.put("app_id", record.appId);
        values.put("commit_id", record.commitId);
        values.put("name", record.name);
        values.put("params", record.params);
        values.put("value", record.value);
        values.put("label", record.label);
        values.put("properties", record.properties);
        values.put("sticky", record.sticky ? 1 : 0);
        values.put("timestamp", record.timestamp);
        return database.getWritableDatabase().insert("event", null, values);
    }

    /**
     * ORDER BY id returns the batch in insertion order. Columns are read by position, so the
     * SELECT list and the getter indexes must change together. isNull keeps a missing value null
     * instead of 0.0.
     */
    public List<EventRecord> getEventsByCommitId(long commitId) {
        List<EventRecord> records = new ArrayList<>();
        try (Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT app_id, commit_id, name, params, value, label, properties, sticky, timestamp"
                        + " FROM event WHERE commit_id = ? ORDER BY id", new String[]{String.valueOf(commitId)})) {
            while (cursor.moveToNext()) {
                EventRecord record = new EventRecord();
                record.appId = cursor.getString(0);
                record.commitId = cursor.getLong(1);
                record.name = cursor.getString(2);
                record.params = cursor.getString(3);
                record.value = cursor.isNull(4) ? null : cursor.getDouble(4);
                record.label = cursor.getString(5);
                record.properties = cursor.getString(6);
                record.sticky = cursor.getInt(7) != 0;
                record.timestamp = cursor.getLong(8);
                records.add(record);
            }
        }
        return records;
    }

    /** Drops a batch that the server took. */
    public int deleteByCommitId(long commitId) {
        // Returns the number of rows removed. 0 means no row carried that commit id.
        return database.getWritableDatabase().delete("event", "commit_id = ?", new String[]{String.valueOf(commitId)});
    }

    private long insertProperty(String table, PropertyRecord record) {
        ContentValues values = new ContentValues();
        values.put("commit_id", record.getCommitId());
        values.put("json", record.getJsonString());
        values.put("timestamp", record.getTimestamp());
        return database.getWritableDatabase().insert(table, null, values);
    }

    /**
     * The caller owns the returned cursor and must close it. Ordering by commit_id rather than id
     * keeps the history in batch order.
     */
    private Cursor queryProperties(String table) {
        return database.getReadableDatabase().rawQuery(
                "SELECT commit_id, json, timestamp FROM " + table + " ORDER BY commit_id", null);
    }

    /**
     * Both bounds are inclusive: 5 to 7 removes commit ids 5, 6 and 7. The ids are bound as text,
     * and the INTEGER column's affinity converts them back to numbers for the comparison.
     */
    private int deleteProperties(String table, long fromCommitId, long toCommitId) {
        return database.getWritableDatabase().delete(table, "commit_id >= ? AND commit_id <= ?",
                new String[]{String.valueOf(fromCommitId), String.valueOf(toCommitId)});
    }

    public long insertDynamicProperty(DynamicPropertyRecord record) {
        return insertProperty("dynamic_property", record);
    }

    public long insertUserProperty(UserPropertyRecord record) {
        return insertProperty("user_property", record);
    }

    public long insertEventProperty(EventPropertyRecord record) {
        return insertProperty("event_property", record);
    }

    public List<DynamicPropertyRecord> queryDynamicProperties() {
        List<DynamicPropertyRecord> records = new ArrayList<>();
        try (Cursor cursor = queryProperties("dynamic_property")) {
            while (cursor.moveToNext()) {
                // Cursor columns arrive as commit id, json and timestamp, the order the record
                // constructors expect.
                records.add(new DynamicPropertyRecord(cursor.getLong(0), cursor.getString(1), cursor.getLong(2)));
            }
        }
        return records;
    }

    public List<UserPropertyRecord> queryUserProperties() {
        List<UserPropertyRecord> records = new ArrayList<>();
        try (Cursor cursor = queryProperties("user_property")) {
            while (cursor.moveToNext()) {
                records.add(new UserPropertyRecord(cursor.getLong(0), cursor.getString(1), cursor.getLong(2)));
            }
        }
        return records;
    }

    public List<EventPropertyRecord> queryEventProperties() {
        List<EventPropertyRecord> records = new ArrayList<>();
        try (Cursor cursor = queryProperties("event_property")) {
            while (cursor.moveToNext()) {
                records.add(new EventPropertyRecord(cursor.getLong(0), cursor.getString(1), cursor.getLong(2)));
            }
        }
        return records;
    }

    public int deleteDynamicProperties(long fromCommitId, long toCommitId) {
        return deleteProperties("dynamic_property", fromCommitId, toCommitId);
    }

    public int deleteUserProperties(long fromCommitId, long toCommitId) {
        return deleteProperties("user_property", fromCommitId, toCommitId);
    }

    public int deleteEventProperties(long fromCommitId, long toCommitId) {
        return deleteProperties("event_property", fromCommitId, toCommitId);
    }
}
