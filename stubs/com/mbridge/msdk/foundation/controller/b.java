package com.mbridge.msdk.foundation.controller;

/** Stand-in for the ad network SDK's controller: whether work goes to the background executor. */
public final class b {

    private static final b INSTANCE = new b();

    public boolean useExecutor;

    public static b a() {
        return INSTANCE;
    }

    public boolean d() {
        return useExecutor;
    }
}
