/*
 * Holds the ids used for token registration and serializes them to JSON.
 */
package com.minovex.push.data;

import org.json.JSONException;
import org.json.JSONObject;

/** The token registration that PushUploader sends. */
public class PushRequestData {

    private final String productId;
    private final String apiKey;
    private final String packageName;
    /**
     * volatile, so a value set on one thread is seen by toJson running on another.
     */
    private volatile String token;
    private volatile String luid;

    public PushRequestData(String productId, String apiKey, String packageName) {
        this.productId = productId;
        this.apiKey = apiKey;
        this.packageName = packageName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLuid(String luid) {
        this.luid = luid;
    }

    public JSONObject toJson(boolean pushEnabled, boolean notificationEnabled) throws JSONException {
        // JSONObject.put removes the key when the value is null, so an unset token or luid is left
        // out of the JSON.
        return new JSONObject()
                .put("product_id", productId)
                .put("api_key", apiKey)
                .put("package", packageName)
                .put("token", token)
                .put("luid", luid)
                .put("push_enabled", pushEnabled)
                .put("notification_enabled", notificationEnabled);
    }
}
