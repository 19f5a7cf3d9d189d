/*
 * Builds paths to the SDK's two cache files inside an adsdk folder in the app's private files
 * directory.
 */
package com.minovex.adsdk.storage;

import android.app.Application;

import java.io.File;

/** Where the SDK caches the remote ad config and UAC data. */
public class StorageManager {

    private static final StorageManager INSTANCE = new StorageManager();

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    private static String path(Application application, String name) {
        File dir = new File(application.getFilesDir(), "adsdk");
        // Runs on every call, so callers can write to the path at once. The result is ignored, and
        // it is false when the folder already exists.
        dir.mkdirs();
        return new File(dir, name).getPath();
    }

    public String getConfigCachePath(Application application) {
        return path(application, "ad_config.json");
    }

    public String getUacCachePath(Application application) {
        return path(application, "uac_config.json");
    }
}
