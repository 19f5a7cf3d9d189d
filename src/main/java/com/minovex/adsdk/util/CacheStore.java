/*
 * Reads a cached value by key from a file in the adsdk_cache folder of the app's files directory.
 */
package com.minovex.adsdk.util;

import com.minovex.adsdk.common.AppStatus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Values kept as files under files/adsdk_cache, where a backup restores them after a reinstall;
 * get gives the file's text, or null.
 */
public class CacheStore {

    public static Object get(String key) {
        File file = new File(new File(AppStatus.getInstance().getApplication().getFilesDir(), "adsdk_cache"), key);
        try {
            // The key is used directly as the file name. A missing file, a path that is not a
            // regular file and any read error all give null.
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
