/*
 * An immutable pair of settings fixed in the constructor. AbInitParams.checkNecessaryParams reads
 * isLocalMode to decide whether a result callback is required.
 */
package com.minovex.abtest.model;

/**
 * Local mode applies the local data at once; otherwise init waits up to waitTime ms for the
 * server's answer before it falls back to the local data.
 */
public class AbResultMode {

    private final boolean localMode;
    private final long waitTime;

    public AbResultMode(boolean localMode, long waitTime) {
        this.localMode = localMode;
        this.waitTime = waitTime;
    }

    public boolean isLocalMode() {
        return localMode;
    }

    public long getWaitTime() {
        return waitTime;
    }
}
