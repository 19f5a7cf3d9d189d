package com.mbridge.msdk.foundation.a.a;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the ad network SDK's key-value cache, kept in memory. */
public final class a {

    private static final a INSTANCE = new a();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static a a() {
        return INSTANCE;
    }

    public void a(String key, String value) {
        values.put(key, value);
    }

    public String b(String key) {
        return values.get(key);
    }
}
