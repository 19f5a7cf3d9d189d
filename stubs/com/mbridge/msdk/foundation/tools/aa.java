package com.mbridge.msdk.foundation.tools;

import org.json.JSONObject;

/** Stand-in for the ad network SDK's JSON check: true when the object holds anything. */
public final class aa {

    public static boolean a(JSONObject jsonObject) {
        return jsonObject != null && jsonObject.length() > 0;
    }
}
