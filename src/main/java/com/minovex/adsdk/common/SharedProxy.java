/*
 * Wraps an app-private SharedPreferences file that is opened by name on each getSharedProxy call.
 * Reads go through getString, and writes go through a fresh editor that the caller must apply or
 * commit.
 */
package com.minovex.adsdk.common;

import android.content.Context;
import android.content.SharedPreferences;

/** One named preferences file of the SDK. */
public class SharedProxy {

    private final SharedPreferences preferences;

    private SharedProxy(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Android caches preferences per name, so repeated calls for one name share the same data.
     */
    public static SharedProxy getSharedProxy(Context context, String name) {
        return new SharedProxy(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }
}
