package com.amazon.device.ads;

import android.content.Context;

/** Stand-in for the header-bidding SDK's registration with the app key. */
public class AdRegistration {

    private static AdRegistration instance;

    private AdRegistration() {
    }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null) {
            // Ignores appKey and context, which the Amazon SDK initialises with.
            instance = new AdRegistration();
        }
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }
}
