/*
 * Wraps the SQLite row id PushDatabase gives a stored local push; it cannot change after
 * construction.
 */
package com.minovex.push.local.data.db;

/** The stored row of a local push; getRowId() is its row id, which is also its notification id. */
public class LocalPushEntity {

    private final int rowId;

    public LocalPushEntity(int rowId) {
        this.rowId = rowId;
    }

    public int getRowId() {
        return rowId;
    }
}
