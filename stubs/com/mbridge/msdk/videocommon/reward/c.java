package com.mbridge.msdk.videocommon.reward;

/** Stand-in for the ad network SDK's reward setting callback. */
public interface c {

    void a(String message);

    void b(String message);
}
