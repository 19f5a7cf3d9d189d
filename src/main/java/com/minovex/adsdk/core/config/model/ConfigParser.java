/*
 * Mirrors the ad config JSON for Gson, which fills the public fields by name. The nested classes
 * map the placements, their ad units with bidding sources, and the platform settings, and
 * SourceConfig turns a source into an AdSource.
 */
package com.minovex.adsdk.core.config.model;

import com.google.gson.Gson;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.core.AdSource;

import java.util.List;
import java.util.Map;

/** The ad config JSON: its ids, A/B-test tag, placements with their ad units, and platforms. */
public class ConfigParser {

    public String configId;
    public String configVersion;
    public String abTestTag;
    public List<PlacementConfig> placementConfigs;
    public List<PlatformConfig> platformConfigs;

    /** @throws IllegalArgumentException for a null or empty config */
    public static ConfigParser parse(String json) {
        // Gson returns null when the input holds no JSON value, so both cases end in the
        // exception, while malformed JSON throws Gson's own JsonSyntaxException.
        ConfigParser parser = json == null ? null : new Gson().fromJson(json, ConfigParser.class);
        if (parser == null) {
            throw new IllegalArgumentException("ad config is empty");
        }
        return parser;
    }

    public static class PlacementConfig {
        public String placementId;
        public String adType;
        /**
         * Fields missing from the JSON keep Java defaults: 0 for numbers and null for strings and
         * lists.
         */
        public int minAds;
        public int maxAds;
        public int limit;
        public List<AdUnitConfig> adUnitConfigs;
    }

    /** A platform and its SDK settings: its app id and extras such as its SDK keys. */
    public static class PlatformConfig {
        public String platformName;
        public String platformId;
        public Map<String, Object> extras;
    }

    public static class AdUnitConfig {
        public String platform;
        public String adUnitId;
        public String adType;
        public double price;
        public String extra;
        public int extraCount;
        public String extraName;
        public List<SourceConfig> sourceConfigs;
    }

    /** A bidding source of an ad unit: its platform and slot id. */
    public static class SourceConfig {
        public String platform;
        public String id;

        public static AdSource toAdSource(SourceConfig config) {
            // fromStr never returns null, so an unknown platform name gives an AdSource with
            // UNKNOWN rather than a failure.
            return new AdSource(Platform.fromStr(config.platform), config.id);
        }
    }
}
