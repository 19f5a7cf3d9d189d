package com.mbridge.msdk.foundation.tools;

import android.util.Log;

/** Stand-in for the ad network SDK's logger. */
public final class v {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
