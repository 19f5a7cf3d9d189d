package com.mbridge.msdk.videocommon.reward;

import org.json.JSONObject;

/** Stand-in for the ad network SDK's runnable that stores a stamped reward setting answer. */
final class a$2$1 implements Runnable {

    private final a$2 outer;
    private final JSONObject jsonObject;

    a$2$1(a$2 outer, JSONObject jsonObject) {
        this.outer = outer;
        this.jsonObject = jsonObject;
    }

    @Override
    public void run() {
        com.mbridge.msdk.videocommon.d.b.a().a(outer.val$a, outer.d, jsonObject.toString());
    }
}
