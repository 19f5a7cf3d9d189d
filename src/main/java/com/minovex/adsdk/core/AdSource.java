/*
 * Holds an immutable pair of platform and slot id, built from a config SourceConfig; getId and
 * getAdUnitId return the same id.
 */
package com.minovex.adsdk.core;

import com.minovex.adsdk.common.Platform;

/** A bidding source of an ad unit: its platform and slot id. */
public class AdSource {

    private final Platform platform;
    private final String id;

    public AdSource(Platform platform, String id) {
        this.platform = platform;
        this.id = id;
    }

    public Platform getPlatform() {
        return platform;
    }

    public String getId() {
        return id;
    }

    public String getAdUnitId() {
        return id;
    }
}
