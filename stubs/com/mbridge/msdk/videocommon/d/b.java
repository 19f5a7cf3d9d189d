package com.mbridge.msdk.videocommon.d;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad network SDK's reward setting manager: logs which setting ids were
 * answered, checks an answer and stores it in the cache under "reward_&lt;unit&gt;_&lt;setting&gt;".
 */
public final class b {

    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    /** Marks the request for this setting id as answered. */
    public void a(String settingId) {
        com.mbridge.msdk.foundation.tools.v.d("RewardSettingManager", "answered " + settingId);
    }

    /** A valid answer is a JSON object that holds a "reward_setting" object. */
    public static boolean c(String json) {
        try {
            return new JSONObject(json).optJSONObject("reward_setting") != null;
        } catch (JSONException e) {
            return false;
        }
    }

    public void a(String unitId, String settingId, String json) {
        com.mbridge.msdk.foundation.a.a.a.a().a("reward_" + unitId + "_" + settingId, json);
    }
}
