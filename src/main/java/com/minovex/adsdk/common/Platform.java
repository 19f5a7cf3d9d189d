/*
 * Maps platform names from the config to constants, with UNKNOWN for any name not listed.
 */
package com.minovex.adsdk.common;

/** The ad platforms: the mediation platform and the header-bidding source. */
public enum Platform {
    APPLOVINMAX("applovinmax"),
    APS("aps"),
    UNKNOWN("unknown");

    /**
     * Public and final; getName returns the same value.
     */
    public final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Never null: an unknown name gives UNKNOWN. */
    public static Platform fromStr(String name) {
        for (Platform platform : values()) {
            // Case-insensitive, so "AppLovinMax" matches APPLOVINMAX; a null name matches nothing
            // and gives UNKNOWN.
            if (platform.name.equalsIgnoreCase(name)) {
                return platform;
            }
        }
        return UNKNOWN;
    }

    public boolean valid() {
        return this != UNKNOWN;
    }
}
