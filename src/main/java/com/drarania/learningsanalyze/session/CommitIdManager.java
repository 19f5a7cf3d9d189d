/*
 * Keeps the batch counter both in memory and in preferences, loading it lazily on first read. All
 * three methods synchronize on the one instance, so no caller sees a half-finished advance.
 */
package com.drarania.learningsanalyze.session;

import com.drarania.learningsanalyze.AppConfig;
import com.drarania.learningsanalyze.prefs.PreferencesManager;

/**
 * Owns the current batch id. Ids are millisecond times, so they compare with the records'
 * timestamps. Advancing takes max(now + 100 ms, current + 1): ids run a little ahead of the clock,
 * so the record that PropertiesManager stamps right after an advance falls in the batch that the
 * advance opened. The id is stored, so ids grow across restarts.
 * Storing events and picking a batch to upload hold {@link #lock}.
 */
public class CommitIdManager {

    public static final Object lock = new Object();

    private static final CommitIdManager INSTANCE = new CommitIdManager();

    private long commitId;

    public static CommitIdManager getInstance() {
        return INSTANCE;
    }

    public synchronized long getCurrentCommitId() {
        // 0 means not yet loaded. A stored 0 means no id was ever saved, so a fresh one is
        // created.
        if (commitId == 0) {
            commitId = PreferencesManager.getInstance().getLong(AppConfig.getInstance().getContext(),
                    "learnings_analyze", "commit_id", 0);
            if (commitId == 0) {
                increaseCommitId();
            }
        }
        return commitId;
    }

    public synchronized void increaseCommitId() {
        // For example, at clock 1000 with current id 1050 the id becomes 1100. A second call in
        // the same millisecond gives max(1100, 1101) = 1101. If the clock goes backwards, the +1
        // branch still keeps ids rising.
        commitId = Math.max(System.currentTimeMillis() + 100, commitId + 1);
        PreferencesManager.getInstance().putLong(AppConfig.getInstance().getContext(),
                "learnings_analyze", "commit_id", commitId);
    }

    public synchronized void advance() {
        // Loading first makes the advance start from the stored id rather than from 0.
        getCurrentCommitId();
        increaseCommitId();
    }
}
