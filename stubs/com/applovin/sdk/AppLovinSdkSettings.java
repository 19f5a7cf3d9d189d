package com.applovin.sdk;

/** Stand-in for the mediation SDK's settings. */
public final class AppLovinSdkSettings {

    private boolean muted;
    private boolean verboseLogging;

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Stored but never read here, while the SDK turns on verbose logs.
     */
    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}
