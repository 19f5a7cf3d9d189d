/*
 * Checks four request outcomes against three things: the replies collected by the callback, the
 * string cached under reward_<unitId>_s1, and the loader's status and message fields. Each test
 * uses its own unit id so cached entries never collide. The callback records "ok " or "error "
 * plus the message, in arrival order.
 */
package com.mbridge.msdk.videocommon.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardSettingResponseTest {

    private final List<String> replies = new ArrayList<>();
    private final a loader = new a();

    private a$2 listener(String unitId) {
        a$2 listener = new a$2(loader, unitId, new c() {
            @Override
            public void a(String message) {
                replies.add("ok " + message);
            }

            @Override
            public void b(String message) {
                replies.add("error " + message);
            }
        });
        // Every listener gets "s1" in d, the same suffix that cached() reads.
        listener.d = "s1";
        return listener;
    }

    private static String cached(String unitId) {
        return com.mbridge.msdk.foundation.a.a.a.a().b("reward_" + unitId + "_s1");
    }

    @Test
    public void validAnswerIsStampedAndStored() throws Exception {
        // The test expects one "ok request success" reply and the stored JSON with reward_setting
        // intact. current_time must be added and positive, and status must be 1.
        listener("u1").a(new JSONObject("{\"reward_setting\":{\"amount\":3}}"));
        assertEquals(List.of("ok request success"), replies);
        JSONObject stored = new JSONObject(cached("u1"));
        assertEquals(3, stored.getJSONObject("reward_setting").getInt("amount"));
        assertTrue(stored.getLong("current_time") > 0);
        assertEquals(1, loader.status);
    }

    @Test
    public void badAnswerIsAnErrorAndStoresNothing() throws Exception {
        // An answer without reward_setting must reply "error data error", cache nothing and still
        // leave status 1.
        listener("u2").a(new JSONObject("{\"other\":1}"));
        assertEquals(List.of("error data error"), replies);
        assertNull(cached("u2"));
        assertEquals(1, loader.status);
    }

    @Test
    public void emptyAnswerRestampsTheCachedSettingWithoutReply() throws Exception {
        // With an entry already cached for u3, an empty answer sends no reply but must add
        // current_time to that entry. With no entry (u4), nothing is written.
        com.mbridge.msdk.foundation.a.a.a.a().a("reward_u3_s1", "{\"reward_setting\":{}}");
        listener("u3").a(new JSONObject());
        assertTrue(replies.isEmpty());
        assertTrue(new JSONObject(cached("u3")).has("current_time"));

        listener("u4").a(new JSONObject());
        assertNull(cached("u4"));
        assertEquals(1, loader.status);
    }

    @Test
    public void failureRepliesWithItsMessageOrAGenericOne() {
        // A failure must set status 2 and keep the message. An empty message still replies, with
        // "request error", and leaves message as "".
        listener("u5").a("timeout");
        assertEquals(2, loader.status);
        assertEquals("timeout", loader.message);
        listener("u5").a("");
        assertEquals(List.of("error timeout", "error request error"), replies);
        assertEquals("", loader.message);
    }
}
