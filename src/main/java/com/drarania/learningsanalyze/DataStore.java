/*
 * Accumulates upload counters and event names between flushes; flush logs them and then resets
 * them. Every method is synchronized on the instance, so counts reported from several threads add
 * up and a flush cannot interleave with a report.
 */
package com.drarania.learningsanalyze;

import com.drarania.learningsanalyze.data.model.EventRecord;
import com.drarania.learningsanalyze.util.Logger;

/** Debug statistics of the uploads: events read, events uploaded, written to the log by flush. */
public class DataStore {

    private static final DataStore INSTANCE = new DataStore();

    private int readCount;
    private int uploadedCount;
    private final StringBuilder names = new StringBuilder();

    public static DataStore getInstance() {
        return INSTANCE;
    }

    public synchronized void reportEventCount(int count) {
        readCount += count;
    }

    public synchronized void reportEvent(EventRecord record) {
        // Each name is appended with a trailing space, and the builder keeps growing until flush
        // clears it.
        names.append(record.name).append(' ');
    }

    public synchronized void reportUploaded(int count) {
        uploadedCount += count;
    }

    public synchronized void flush() {
        Logger.info("DataStore", "events read = " + readCount + " uploaded = " + uploadedCount + " [" + names + "]");
        readCount = 0;
        uploadedCount = 0;
        names.setLength(0);
    }
}
