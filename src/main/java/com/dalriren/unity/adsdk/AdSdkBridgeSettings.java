/*
 * Holds the ad initialisation settings in static fields that Unity sets one at a time before
 * calling init. AdSdkBridge reads them when its init task builds the SDK parameters and when it
 * reports the init result. Nothing is validated: unset strings stay null and unset booleans stay
 * false, and they are passed through as they are.
 */
package com.dalriren.unity.adsdk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AdSdkBridgeSettings {
    private static String _productionId;
    private static String _localDomainConfigPath;
    private static String _localUacPath;
    private static boolean _isDebug;
    private static boolean _ShowLog;
    private static boolean _TestMode;
    private static boolean _statsAdImpression;
    /**
     * Kept as raw text and parsed again on every getAbTestMap call.
     */
    private static String _abTestJson;
    private static String _uuid;
    private static String _campaignId;
    private static String _mediaSource;
    private static String _afStatus;
    private static long _installTime;
    private static boolean _forceLocal;
    /**
     * Name of the Unity object that receives OnInitSuccess or OnInitError.
     */
    private static String _initListenerCallback;

    public static String getProductionId() {
        return _productionId;
    }

    public static void setProductionId(String productionId) {
        _productionId = productionId;
    }

    public static String getLocalDomainConfigPath() {
        return _localDomainConfigPath;
    }

    public static void setLocalDomainConfigPath(String localDomainConfigPath) {
        AdSdkBridgeSettings._localDomainConfigPath = localDomainConfigPath;
    }

    public static String getLocalUacPath() {
        return _localUacPath;
    }

    public static void setLocalUacPath(String localUacPath) {
        AdSdkBridgeSettings._localUacPath = localUacPath;
    }

    public static boolean isDebug() {
        return _isDebug;
    }

    public static void setDebug(boolean debug) {
        _isDebug = debug;
    }

    public static boolean isShowLog() {
        return _ShowLog;
    }

    public static void setShowLog(boolean showLog) {
        _ShowLog = showLog;
    }

    public static boolean isTestMode() {
        return _TestMode;
    }

    public static void setTestMode(boolean testMode) {
        _TestMode = testMode;
    }

    public static boolean isStatsAdImpression() {
        return _statsAdImpression;
    }

    public static void setStatsAdImpression(boolean statsAdImpression) {
        _statsAdImpression = statsAdImpression;
    }

    public static String getUuid() {
        return _uuid;
    }

    public static void setUuid(String uuid) {
        AdSdkBridgeSettings._uuid = uuid;
    }

    public static String getCampaignId() {
        return _campaignId;
    }

    public static void setCampaignId(String campaignId) {
        AdSdkBridgeSettings._campaignId = campaignId;
    }

    public static String getMediaSource() {
        return _mediaSource;
    }

    public static void setMediaSource(String mediaSource) {
        AdSdkBridgeSettings._mediaSource = mediaSource;
    }

    public static String getAfStatus() {
        return _afStatus;
    }

    public static void setAfStatus(String afStatus) {
        AdSdkBridgeSettings._afStatus = afStatus;
    }

    public static long getInstallTime() {
        return _installTime;
    }

    public static void setInstallTime(long installTime) {
        AdSdkBridgeSettings._installTime = installTime;
    }

    public static boolean isForceLocal() {
        return _forceLocal;
    }

    public static void setForceLocal(boolean forceLocal) {
        AdSdkBridgeSettings._forceLocal = forceLocal;
    }

    public static String getInitListenerCallback() {
        return _initListenerCallback;
    }

    public static void setInitListenerCallback(String initListenerCallback) {
        AdSdkBridgeSettings._initListenerCallback = initListenerCallback;
    }

    /**
     * Parses the stored JSON object into key-to-int pairs; for example, {"a":1,"b":2} gives a=1
     * and b=2. Returns null for null or empty text. Malformed JSON, or any value that cannot be
     * read as an int, makes the whole result null rather than a partial map.
     */
    public static Map<String, Integer> getAbTestMap() {
        if (TextUtils.isEmpty(_abTestJson)) {
            return null;
        }
        try {
            JSONObject abTestJo = new JSONObject(_abTestJson);
            Iterator<String> keys = abTestJo.keys();
            final Map<String, Integer> abTestMap = new HashMap<>();
            while (keys.hasNext()) {
                final String next = keys.next();
                // getInt coerces numbers and numeric strings, so {"a":"3"} also yields 3. A
                // non-numeric value throws here and ends the parse.
                abTestMap.put(next, abTestJo.getInt(next));
            }
            return abTestMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The text is not checked here; any errors show up only when getAbTestMap parses it during
     * init.
     */
    public static void setAbTestJson(String abTestJson) {
        _abTestJson = abTestJson;
    }
}
