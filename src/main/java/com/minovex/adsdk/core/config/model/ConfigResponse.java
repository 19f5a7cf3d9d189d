/*
 * Builds both strings the same way through read. The cache file wins when it exists and forceLocal
 * is off; otherwise the asset file's "data" object is serialised again. The ad config is fixed
 * once built, while the LTV string is replaced in place when UAC data arrives.
 */
package com.minovex.adsdk.core.config.model;

import android.content.Context;

import com.minovex.adsdk.InitParams;
import com.minovex.adsdk.storage.StorageManager;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The config that init applies: the ad config JSON and the UAC (LTV) JSON, each from the cache
 * of the last remote answer, else from the local file in assets ({"data": {...}}); forceLocal
 * skips the caches.
 */
public class ConfigResponse {

    private final String configJson;
    private String ltvData;

    public ConfigResponse(String configJson, String ltvData) {
        this.configJson = configJson;
        this.ltvData = ltvData;
    }

    public static ConfigResponse load(InitParams params) throws Exception {
        Context context = params.getKey();
        return new ConfigResponse(
                read(context, StorageManager.getInstance().getConfigCachePath(params.getKey()),
                        params.getLocalDomainConfigPath(), params.isForceLocal()),
                read(context, StorageManager.getInstance().getUacCachePath(params.getKey()),
                        params.getLocalUacPath(), params.isForceLocal()));
    }

    private static String read(Context context, String cachePath, String assetPath, boolean forceLocal)
            throws Exception {
        File cache = new File(cachePath);
        // isFile is false for a missing path or a directory, and both fall back to the asset.
        if (!forceLocal && cache.isFile()) {
            return new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8);
        }
        JSONObject local = readLocal(context, assetPath);
        // No asset path gives null; an asset without a "data" object makes getJSONObject throw
        // JSONException.
        return local == null ? null : local.getJSONObject("data").toString();
    }

    /** The local JSON file at that assets path; null without a path. */
    public static JSONObject readLocal(Context context, String assetPath) throws Exception {
        if (assetPath == null || assetPath.isEmpty()) {
            return null;
        }
        try (InputStream in = context.getAssets().open(assetPath)) {
            // The whole asset is read as UTF-8, and try-with-resources closes the stream even when
            // parsing throws.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public String getConfigJson() {
        return configJson;
    }

    public String getLtvData() {
        return ltvData;
    }

    public void setLtvData(String ltvData) {
        this.ltvData = ltvData;
    }
}
