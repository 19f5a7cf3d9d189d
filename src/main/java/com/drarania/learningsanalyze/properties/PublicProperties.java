/*
 * Holds the property block sent with uploads and converts it to and from JSON. One constructor
 * seeds the app version and language from the running app. The other rebuilds a snapshot from a
 * stored DynamicPropertyRecord, reading the same keys that toJson writes. setup fills the ids the
 * host supplies. Each update method changes one attribution or id field and reports whether it
 * changed, so callers can store a new snapshot only when something differs. isSame compares two
 * snapshots by their JSON text.
 */
package com.drarania.learningsanalyze.properties;

import android.content.Context;
import android.text.TextUtils;

import com.drarania.learningsanalyze.data.model.DynamicPropertyRecord;
import com.drarania.learningsanalyze.util.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The upload's "property" block: app, device, language, advertising id, attribution and ids.
 * Each update returns true only when the value changed.
 */
public class PublicProperties {

    private String appId;
    private String appKey;
    private String channel;
    private String appVersion;
    private String platformName = "android";
    private String language;
    private JSONObject deviceInfo = new JSONObject();
    private String gaid;
    private boolean limitAdTracking;
    private String afStatus;
    private String mediaSource;
    private String campaignId;
    private String campaignName;
    private String learningsId;
    private String luid;
    private String pseudoId;

    /**
     * platformName keeps its default and deviceInfo stays empty until setup runs. A failed package
     * lookup leaves appVersion as an empty string rather than null.
     */
    public PublicProperties(Context context) {
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            appVersion = "";
        }
        language = DeviceUtils.getLanguage();
    }

    /**
     * The null fallbacks keep absent keys null, and toJson omits null fields, so a write-then-read
     * round trip keeps them null. Unlike the other constructor, platform becomes null rather than
     * android when the key is missing. limit_ad_tracking defaults to false.
     */
    public PublicProperties(DynamicPropertyRecord record) {
        JSONObject json = record.getJson();
        appId = json.optString("app_id", null);
        appKey = json.optString("app_key", null);
        channel = json.optString("channel", null);
        appVersion = json.optString("app_version", null);
        platformName = json.optString("platform", null);
        language = json.optString("language", null);
        JSONObject device = json.optJSONObject("device");
        deviceInfo = device == null ? new JSONObject() : device;
        gaid = json.optString("gaid", null);
        limitAdTracking = json.optBoolean("limit_ad_tracking");
        afStatus = json.optString("af_status", null);
        mediaSource = json.optString("media_source", null);
        campaignId = json.optString("campaign_id", null);
        campaignName = json.optString("campaign_name", null);
        learningsId = json.optString("learnings_id", null);
        luid = json.optString("luid", null);
        pseudoId = json.optString("pseudo_id", null);
    }

    /**
     * deviceInfo is replaced by the given object. A null here makes toJson leave out the device
     * key.
     */
    public void setup(String appId, String appKey, JSONObject deviceInfo, String channel) {
        this.appId = appId;
        this.appKey = appKey;
        this.deviceInfo = deviceInfo;
        this.channel = channel;
    }

    /**
     * org.json's put removes a key whose value is null, so unset fields are absent from the text
     * rather than written as null. If a put throws, the whole result is an empty object, not a
     * partial one.
     */
    public JSONObject toJson() {
        try {
            return new JSONObject()
                    .put("app_id", appId)
                    .put("app_key", appKey)
                    .put("channel", channel)
                    .put("app_version", appVersion)
                    .put("platform", platformName)
                    .put("language", language)
                    .put("device", deviceInfo)
                    .put("gaid", gaid)
                    .put("limit_ad_tracking", limitAdTracking)
                    .put("af_status", afStatus)
                    .put("media_source", mediaSource)
                    .put("campaign_id", campaignId)
                    .put("campaign_name", campaignName)
                    .put("learnings_id", learningsId)
                    .put("luid", luid)
                    .put("pseudo_id", pseudoId);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Both texts come from the same toJson, which inserts keys in the same order, so equal fields
     * give equal text. other must not be null.
     */
    public boolean isSame(PublicProperties other) {
        return toString().equals(other.toString());
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so clearing a value that is already null returns
     * false. The string updates below use the same check.
     */
    public boolean updateGaid(String gaid) {
        if (TextUtils.equals(this.gaid, gaid)) {
            return false;
        }
        this.gaid = gaid;
        return true;
    }

    /**
     * Returns true only on a real flip, for example false to true.
     */
    public boolean updateLimitAdTracking(boolean limitAdTracking) {
        if (this.limitAdTracking == limitAdTracking) {
            return false;
        }
        this.limitAdTracking = limitAdTracking;
        return true;
    }

    public boolean updateAfStatus(String afStatus) {
        if (TextUtils.equals(this.afStatus, afStatus)) {
            return false;
        }
        this.afStatus = afStatus;
        return true;
    }

    public boolean updateMediaSource(String mediaSource) {
        if (TextUtils.equals(this.mediaSource, mediaSource)) {
            return false;
        }
        this.mediaSource = mediaSource;
        return true;
    }

    public boolean updateCampaignId(String campaignId) {
        if (TextUtils.equals(this.campaignId, campaignId)) {
            return false;
        }
        this.campaignId = campaignId;
        return true;
    }

    public boolean updateCampaignName(String campaignName) {
        if (TextUtils.equals(this.campaignName, campaignName)) {
            return false;
        }
        this.campaignName = campaignName;
        return true;
    }

    public boolean updateLearningsId(String learningsId) {
        if (TextUtils.equals(this.learningsId, learningsId)) {
            return false;
        }
        this.learningsId = learningsId;
        return true;
    }

    public boolean updateLuid(String luid) {
        if (TextUtils.equals(this.luid, luid)) {
            return false;
        }
        this.luid = luid;
        return true;
    }

    public boolean updatePseudoId(String pseudoId) {
        if (TextUtils.equals(this.pseudoId, pseudoId)) {
            return false;
        }
        this.pseudoId = pseudoId;
        return true;
    }
}
