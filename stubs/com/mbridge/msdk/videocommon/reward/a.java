package com.mbridge.msdk.videocommon.reward;

/**
 * Stand-in for the ad network SDK's reward setting loader: its log tag and the accessor through
 * which the response listener a$2 reports the request's status (1 answered, 2 failed).
 */
public class a {

    public static String a_4 = "RewardSettingLoader";

    int status;
    String message;

    static void access$29700(a loader, int status, String message) {
        loader.status = status;
        loader.message = message;
    }
}
