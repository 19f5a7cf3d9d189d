/*
 * A settings object filled only through its Builder, since the constructor is private. Strings set
 * by the host are stored as given and passed through orEmpty on the way out. Device and app facts
 * (OS release, model, app name and version, country) are read again from the system on every call.
 * The two local paths are returned as set and may be null.
 */
package com.minovex.adsdk;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.minovex.adsdk.common.IEventListener;
import com.minovex.adsdk.util.DeviceUtil;

import org.json.JSONObject;

import java.util.Map;

/**
 * What the host hands to init: its settings, built with {@link Builder}. The getters that go into
 * request parameters never return null.
 */
public class InitParams {

    private final Application application;
    private String productionId;
    private String localDomainConfigPath;
    private String localUacPath;
    private boolean debug;
    private boolean showLog;
    private boolean testMode;
    private String uuid;
    private String campaignId;
    private String mediaSource;
    private String afStatus;
    /**
     * Stays 0 when the host never sets it.
     */
    private long installTime;
    /**
     * Kept by reference, so changes to the map after setAbTestMap show up in later
     * getAdTestGroupId calls.
     */
    private Map<String, Integer> abTestMap;
    private boolean forceLocal;
    private boolean statsAdImpression;
    private IEventListener eventListener;

    private InitParams(Application application) {
        this.application = application;
    }

    /**
     * Turns null into "" so request parameters never carry null.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /** The Application, the key of the SDK's stored state. */
    public Application getKey() {
        return application;
    }

    public String getProductionId() {
        return orEmpty(productionId);
    }

    public String getLocalDomainConfigPath() {
        return localDomainConfigPath;
    }

    public String getLocalUacPath() {
        return localUacPath;
    }

    public boolean isShowLog() {
        return showLog;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public boolean isForceLocal() {
        return forceLocal;
    }

    public boolean isStatsAdImpression() {
        return statsAdImpression;
    }

    public IEventListener getEventListener() {
        return eventListener;
    }

    public long getInstallTime() {
        return installTime;
    }

    public String getCampaignId() {
        return orEmpty(campaignId);
    }

    public String getMediaSource() {
        return orEmpty(mediaSource);
    }

    public String getAfStatus() {
        return orEmpty(afStatus);
    }

    /** The ad A/B-test groups as JSON, e.g. {"banner_refresh":2}; "" without any. */
    public String getAdTestGroupId() {
        // An empty map gives "{}", not "".
        return abTestMap == null ? "" : new JSONObject(abTestMap).toString();
    }

    /** The device id that the game hands in as its uuid. */
    public String getAdvertisingId() {
        return orEmpty(uuid);
    }

    public String getOsName() {
        return orEmpty(Build.VERSION.RELEASE);
    }

    public String getAppName() {
        // loadLabel resolves the app label from the application info, and String.valueOf turns the
        // CharSequence into a String.
        return String.valueOf(application.getApplicationInfo().loadLabel(application.getPackageManager()));
    }

    public String getAppVersion() {
        // Any failure of the package lookup, like a null versionName, gives "" and no exception.
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return orEmpty(info.versionName);
        } catch (Exception e) {
            return "";
        }
    }

    public String getCountry() {
        // orEmpty covers a null from DeviceUtil.
        return orEmpty(DeviceUtil.getCountry(application));
    }

    public String getDevice() {
        return orEmpty(Build.MODEL);
    }

    /**
     * Each setter writes straight into one InitParams and returns the builder for chaining.
     */
    public static class Builder {
        private final InitParams params;

        public Builder(Application application) {
            params = new InitParams(application);
        }

        public Builder setProductionId(String productionId) {
            params.productionId = productionId;
            return this;
        }

        public Builder setLocalDomainConfigPath(String localDomainConfigPath) {
            params.localDomainConfigPath = localDomainConfigPath;
            return this;
        }

        public Builder setLocalUacPath(String localUacPath) {
            params.localUacPath = localUacPath;
            return this;
        }

        public Builder setDebug(boolean debug) {
            params.debug = debug;
            return this;
        }

        public Builder setShowLog(boolean showLog) {
            params.showLog = showLog;
            return this;
        }

        public Builder setTestMode(boolean testMode) {
            params.testMode = testMode;
            return this;
        }

        public Builder setUuid(String uuid) {
            params.uuid = uuid;
            return this;
        }

        public Builder setCampaignId(String campaignId) {
            params.campaignId = campaignId;
            return this;
        }

        public Builder setMediaSource(String mediaSource) {
            params.mediaSource = mediaSource;
            return this;
        }

        public Builder setAfStatus(String afStatus) {
            params.afStatus = afStatus;
            return this;
        }

        public Builder setInstallTime(long installTime) {
            params.installTime = installTime;
            return this;
        }

        public Builder setAbTestMap(Map<String, Integer> abTestMap) {
            params.abTestMap = abTestMap;
            return this;
        }

        public Builder setForceLocal(boolean forceLocal) {
            params.forceLocal = forceLocal;
            return this;
        }

        public Builder setStatsAdImpression(boolean statsAdImpression) {
            params.statsAdImpression = statsAdImpression;
            return this;
        }

        public Builder setEventListener(IEventListener eventListener) {
            params.eventListener = eventListener;
            return this;
        }

        public InitParams build() {
            // Returns the same instance the setters wrote into, not a copy, so setters called
            // after build still change params already handed out.
            return params;
        }
    }
}
