/*
 * Maps config strings to ad formats; UNKNOWN is the catch-all, and valid returns false only for
 * it.
 */
package com.minovex.adsdk.common;

/** The ad formats, by the names that the ad config uses. */
public enum AdType {
    REWARDED("rewarded"),
    INTERSTITIAL("interstitial"),
    BANNER("banner"),
    NATIVE("native"),
    UNKNOWN("unknown");

    public final String name;

    AdType(String name) {
        this.name = name;
    }

    /** Never null: an unknown name gives UNKNOWN. */
    public static AdType fromStr(String name) {
        for (AdType type : values()) {
            // Matching ignores case, so "Banner" gives BANNER. A null name matches nothing and
            // gives UNKNOWN.
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public boolean valid() {
        return this != UNKNOWN;
    }
}
