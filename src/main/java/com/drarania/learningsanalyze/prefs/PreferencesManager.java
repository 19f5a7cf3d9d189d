/*
 * Gives one shared access point for reading and writing named SharedPreferences files in private
 * mode, opening each file once and reusing it from a map keyed by file name. Every getter and
 * setter returns the caller's default, or does nothing, when the context is null; otherwise it
 * finds the file through the cache and reads or writes one key. Writes go through apply, so they
 * are queued rather than finished when the call returns.
 */
package com.drarania.learningsanalyze.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PreferencesManager {

    /**
     * Keyed by preference file name. An entry is added the first time a name is requested and
     * never removed, so later calls reuse that instance whatever context they pass.
     */
    Map<String, SharedPreferences> cache = new HashMap<>();

    public static PreferencesManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Throws IllegalArgumentException for a null or empty name before the cache is consulted.
     */
    private SharedPreferences getSharedPreferences(Context context, String prefName) {
        if (TextUtils.isEmpty(prefName)) {
            throw new IllegalArgumentException("Empty name for SharedPreferences");
        }

        if (cache.containsKey(prefName)) {
            return cache.get(prefName);
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        cache.put(prefName, sharedPreferences);
        return sharedPreferences;
    }

    public boolean getBoolean(Context context, String sp_name, String key, boolean defaultValue) {
        if (context == null)
            return defaultValue;
        return getSharedPreferences(context, sp_name).getBoolean(key, defaultValue);
    }

    public long getLong(Context context, String sp_name, String key, int defaultValue) {
        if (context == null)
            return defaultValue;
        return getSharedPreferences(context, sp_name).getLong(key, defaultValue);
    }

    public String getString(Context context, String sp_name, String key, String defaultValue) {
        if (context == null)
            return defaultValue;
        return getSharedPreferences(context, sp_name).getString(key, defaultValue);
    }

    public void putBoolean(Context context, String sp_name, String key, boolean value) {
        if (context == null)
            return;
        getSharedPreferences(context, sp_name).edit().putBoolean(key, value).apply();
    }

    public void putLong(Context context, String sp_name, String key, long value) {
        if (context == null)
            return;
        getSharedPreferences(context, sp_name).edit().putLong(key, value).apply();
    }

    public void putString(Context context, String sp_name, String key, String value) {
        if (context == null)
            return;
        getSharedPreferences(context, sp_name).edit().putString(key, value).apply();
    }

    private static class SingletonHolder {
        private static final PreferencesManager instance = new PreferencesManager();
    }

    private PreferencesManager() {
    }

}
