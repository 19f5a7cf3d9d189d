/*
 * Handles both outcomes of a network request started by the outer class a: the JSON overload
 * applies or restores settings, and the String overload reports failure. Both overloads first call
 * b.a().a(this.d), where d comes from the superclass. Both end by calling a.access$29700, with
 * status 1 after a JSON response and 2 after a failure. val$b may be null, so every callback call
 * is guarded.
 */
package com.mbridge.msdk.videocommon.reward;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.tools.aa;
import com.mbridge.msdk.foundation.tools.v;
import com.mbridge.msdk.videocommon.d.b;

import org.json.JSONObject;

final class a$2 extends com.mbridge.msdk.foundation.same.net.g.c {

    final String val$a;
    final c val$b;
    final a this$0;

    a$2(a outer, String unitId, c callback) {
        this.this$0 = outer;
        this.val$a = unitId;
        this.val$b = callback;
    }

    @Override
    public final void a(JSONObject jsonObject) {
        try {
            try {
                // This call sits in its own try so that an exception here still lets the response
                // be processed.
                b.a().a(this.d);
            } catch (Exception e) {
                v.d(a.a_4, e.getMessage());
            }

            if (aa.a(jsonObject)) {
                if (b.c(jsonObject.toString())) {
                    // The time is stamped before the JSON is handed to a$2$1, so the runnable sees
                    // the arrival time.
                    jsonObject.put("current_time", System.currentTimeMillis());
                    Runnable runnable1 = new a$2$1(this, jsonObject);

                    // When b.a().d() is true, the work goes to the executor; otherwise it runs on
                    // the calling thread before the callback hears of success.
                    if (com.mbridge.msdk.foundation.controller.b.a().d()) {
                        com.mbridge.msdk.foundation.same.f.b.a().execute(runnable1);
                    } else {
                        runnable1.run();
                    }
                    if (val$b != null) {
                        val$b.a("request success");
                    }
                } else {
                    if (val$b != null) {
                        val$b.b("data error");
                    }
                }
            } else {
                // When aa.a rejects the response, no callback fires and a cached entry is replayed
                // instead. Example: val$a "12" and d "34" read key "reward_12_34"; if that entry
                // exists, it is re-stamped with the current time and passed to settingManager.a.
                b settingManager = b.a();
                String unitId = val$a;
                String unitSetting = this.d;

                try {
                    String key = "reward_" + unitId + "_" + unitSetting;
                    String string = com.mbridge.msdk.foundation.a.a.a.a().b(key);
                    if (!TextUtils.isEmpty(string)) {
                        JSONObject jsonCache = new JSONObject(string);
                        jsonCache.put("current_time", System.currentTimeMillis());
                        settingManager.a(unitId, unitSetting, jsonCache.toString());
                    }
                } catch (Throwable e) {
                    v.d("RewardSettingManager", e.getMessage());
                }


            }
            // All three JSON branches reach this call, but an exception thrown earlier skips it.
            a.access$29700(this$0, 1, "");
        } catch (Throwable e) {
            v.d(a.a_4, e.getMessage());
        }
    }

    @Override
    public final void a(String message) {
        try {
            b.a().a(this.d);
        } catch (Exception e) {
            v.d(a.a_4, e.getMessage());
        }
        // A null or empty message becomes "request error" for the callback, while access$29700
        // still receives the raw message.
        if (!TextUtils.isEmpty(message)) {
            if (val$b != null) {
                val$b.b(message);
            }
        } else {
            if (val$b != null) {
                val$b.b("request error");
            }
        }
        a.access$29700(this$0, 2, message);
    }
}
