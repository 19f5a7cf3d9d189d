package com.mbridge.msdk.foundation.same.net.g;

import org.json.JSONObject;

/**
 * Stand-in for the ad network SDK's JSON response listener (called members only): the request's
 * setting id {@code d}, the answer {@code a(JSONObject)} and the failure {@code a(String)}.
 */
public abstract class c {

    public String d;

    public abstract void a(JSONObject jsonObject);

    public abstract void a(String message);
}
