/*
 * Process-wide store of the parsed ad configuration. updateConfig parses the response JSON, then
 * parseConfig registers each platform with AdapterManager, refreshes it, and fills maps of AdUnit
 * and Placement objects keyed by id. After that, LTV statistics are reported and LTV is
 * reinitialised from the decoded response data. Entries are added or replaced but never removed,
 * and the maps are plain HashMaps with no locking.
 */
package com.minovex.adsdk.core;

import android.text.TextUtils;
import android.util.Log;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.BaseMinovexAd;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.core.config.parser.ConfigDecoder;
import com.minovex.adsdk.core.config.model.ConfigParser;
import com.minovex.adsdk.core.config.model.ConfigResponse;
import com.minovex.adsdk.ltv.LtvManager;
import com.minovex.adsdk.adapter.AdapterManager;
import com.minovex.adsdk.util.DayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataRepository {

    private static final String TAG = "ADSDK.DataRepository";

    /**
     * Keyed by placementId; a later config with the same id replaces the entry.
     */
    private final Map<String, Placement> placements = new HashMap<>(8);
    /**
     * Keyed by the raw platformName string from config, not by the Platform enum.
     */
    private final Map<String, ConfigParser.PlatformConfig> platformConfigs = new HashMap<>();
    /**
     * Keyed by adUnitId across all placements and all configs applied so far.
     */
    private final Map<String, AdUnit> adUnits = new HashMap<>();
    private String configId;
    private String configVersion;
    private String abTestTag;
    /**
     * Set only through setTimestamp; getAge counts days from it.
     */
    private long timestamp;

    /**
     * The holder class is initialised on the first call, so the JVM creates the single instance
     * lazily and only once.
     */
    public static DataRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Throws before touching any state when there are no placement configs.
     */
    private void parseConfig(ConfigParser model) {
        if (model.placementConfigs == null || model.placementConfigs.isEmpty()) {
            throw new IllegalArgumentException("placement configs is null or empty");
        }
        configId = model.configId;
        configVersion = model.configVersion;
        abTestTag = model.abTestTag;
        // Platforms are registered and refreshed before the placement loop, so the findPlatform
        // check below can see them.
        for (ConfigParser.PlatformConfig platformConfig:
                model.platformConfigs) {
            Platform platform = Platform.fromStr(platformConfig.platformName);
            AdapterManager.getInstance().registerPlatform(platform);
            platformConfigs.put(platformConfig.platformName,platformConfig);
        }
        AdapterManager.getInstance().refresh();
        for (ConfigParser.PlacementConfig config : model.placementConfigs) {
            if (config.adUnitConfigs == null || config.adUnitConfigs.isEmpty()) {
                LogUtil.e(TAG, "placementConfig adItem config is null or empty: "
                        + config.placementId);
                continue;
            }
            AdType adType = AdType.fromStr(config.adType);
            if (!adType.valid()) {
                LogUtil.e(TAG, "unknown ad type: " + config.adType);
                continue;
            }
            String placementId = config.placementId;
            List<AdUnit> adUnitList = new ArrayList<>();
            for (ConfigParser.AdUnitConfig adunitItem : config.adUnitConfigs) {

                Platform platform = Platform.fromStr(adunitItem.platform);
                if (!platform.valid()) {
                    LogUtil.e(TAG, "unknown platform: " + adunitItem.platform);
                    continue;
                }
                // A platform that parses to a valid enum is still skipped when AdapterManager has
                // no adapter for it.
                if (AdapterManager.getInstance().findPlatform(platform) == null) {
                    Log.e(TAG, "not support platform :" + platform+" please check config");
                    continue;
                }

                String adUnitId = adunitItem.adUnitId;
                // An id already present, from this config or an earlier one, counts as a duplicate
                // and reuses the stored unit.
                AdUnit adUnit = adUnits.get(adUnitId);
                if (adUnit == null) {

                    // an ad unit may override the placement's ad type
                    AdType unitAdType = adType;
                    // An empty or unrecognised unit type falls back to the placement's type; for
                    // example, placement "interstitial" with unit "rewarded" gives rewarded.
                    if (!TextUtils.isEmpty(adunitItem.adType) && AdType.fromStr(adunitItem.adType).valid()) {
                        unitAdType = AdType.fromStr(adunitItem.adType);
                    }
                    List<AdSource> sources = new ArrayList<>();
                    for (ConfigParser.SourceConfig source :
                            adunitItem.sourceConfigs) {
                        sources.add(ConfigParser.SourceConfig.toAdSource(source));
                    }

                    adUnit = new AdUnit(placementId, adUnitId,
                            adunitItem.price,
                            platform,
                            unitAdType,
                            adunitItem.extra,
                            adunitItem.extraCount,
                            adunitItem.extraName, sources);
                    adUnits.put(adUnitId, adUnit);
                } else {
                    LogUtil.e(TAG, "found duplicate adUnit:" + adUnitId);
                    // With logging on, a duplicate aborts parsing and leaves the maps partly
                    // filled. With logging off, the existing unit is reused in this placement.
                    if (BaseMinovexAd.isShowLog()) {
                        throw new RuntimeException("duplicate adUnit:" + adUnitId);
                    }
                }
                // Stops the same unit from appearing twice in one placement when the config lists
                // its id twice.
                if (!adUnitList.contains(adUnit)) {
                    adUnitList.add(adUnit);
                }
            }
            // A placement whose units were all skipped is dropped rather than stored empty.
            if (adUnitList.isEmpty()) {
                LogUtil.e(TAG, "adUnits is empty: " + placementId);
                continue;
            }
            Placement placement = new Placement(config, adUnitList);
            if (LogUtil.isShowLog()) {
                LogUtil.i(TAG, "parseConfig placementId :"+placementId +"  adUnits :"+adUnitList.size());
            }
            placements.put(placementId, placement);
        }

    }

    /** The ad A/B-test tag that the applied config carries, null without one. */
    public String getAbTestTag() {
        return abTestTag;
    }

    public String getConfigVersion() {
        return configVersion;
    }

    public AdUnit getAdUnit(String adUnitId) {
        return adUnits.get(adUnitId);
    }

    /**
     * A copy of the keys in HashMap order, not config order; callers may modify it freely.
     */
    public List<String> getAdUnitIds(){
        return new ArrayList<>(adUnits.keySet());
    }

    /**
     * Returns the source id from the first unit, in HashMap iteration order, that has a source on
     * this platform. It returns "" rather than null when none does.
     */
    public String getAdUnitIdByPlatform(Platform platform) {
        for(String key:adUnits.keySet()){
            AdSource source = adUnits.get(key).findSource(platform);
            if(source!=null) {
                return source.getAdUnitId();
            }
        }
        return "";

    }


    public String getConfigId() {
        return configId;
    }


    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Whole days since the stored timestamp, as computed by DayUtil.
     */
    public int getAge() {
        return DayUtil.getDaysSince(getTimestamp());
    }

    public Placement getPlacement(String placementId) {
        return placements.get(placementId);
    }

    public ConfigParser.PlatformConfig getPlatformConfig(String platform) {
        return platformConfigs.get(platform);
    }

    /**
     * If parsing the JSON throws, no state or LTV data is touched. Statistics are reported before
     * LTV is reinitialised from the new data.
     */
    public void updateConfig(ConfigResponse response) throws Exception {
        ConfigParser config = ConfigParser.parse(response.getConfigJson());
        parseConfig(config);
        LtvManager.getInstance().reportStatistics();
        LtvManager.getInstance().initLtv(ConfigDecoder.decode(response.getLtvData()));
    }


    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    /**
     * Private, so getInstance is the only way to reach the repository.
     */
    private DataRepository() {

    }

    private static class InstanceHolder {
        private static final DataRepository INSTANCE = new DataRepository();
    }


}
