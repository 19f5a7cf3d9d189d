/*
 * decode fills the two fields from a UAC JSON string and keeps the defaults for whatever is
 * absent, so callers always get non-null fields.
 */
package com.minovex.adsdk.core.config.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The UAC (LTV) config: ltvDays {revenue key: {"day": threshold USD}} for the daily LTV
 * events, repeatValues [USD] for the repeating ones. No data gives neither.
 */
public class ConfigDecoder {

    public JSONObject ltvDays = new JSONObject();
    public List<Double> repeatValues = new ArrayList<>();

    public static ConfigDecoder decode(String json) throws JSONException {
        ConfigDecoder decoder = new ConfigDecoder();
        if (json == null || json.isEmpty()) {
            return decoder;
        }
        // Malformed JSON throws JSONException to the caller rather than giving empty fields.
        JSONObject data = new JSONObject(json);
        JSONObject days = data.optJSONObject("ltvDays");
        if (days != null) {
            decoder.ltvDays = days;
        }
        JSONArray repeat = data.optJSONArray("repeatValues");
        // Example: {"repeatValues":[0.5,1]} gives [0.5, 1.0]; an entry that is not a number makes
        // getDouble throw JSONException.
        for (int i = 0; repeat != null && i < repeat.length(); i++) {
            decoder.repeatValues.add(repeat.getDouble(i));
        }
        return decoder;
    }
}
