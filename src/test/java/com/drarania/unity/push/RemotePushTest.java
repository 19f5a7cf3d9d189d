/*
 * Feeds Firebase messaging intents to the push service, built by Robolectric, and classifies the
 * outcome of each. handle() returns the four characters after the first "code=" in the printed
 * output, otherwise "shown" if a notification was added, otherwise "none". The tests check the
 * filter code for each kind of rejected message, the foreground path that sends the extra to Unity
 * instead, and the upload of a new token to BackendServer.
 */
package com.drarania.unity.push;

import static com.drarania.unity.push.PushTestSupport.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalriren.unity.delegate.unity.DelegateActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.minovex.push.PushSdkHelper;
import com.minovex.push.service.MinovexPushService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.BackendServer;

import testsupport.Fields;

@RunWith(RobolectricTestRunner.class)
public class RemotePushTest {

    private Application app;
    private MinovexPushService service;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PushTestSupport.restart(app);
        service = Robolectric.buildService(MinovexPushService.class).create().get();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        PushTestSupport.stop();
    }

    private static Intent message(String id, String... extras) {
        // Every message carries a sender, title, body and extra JSON. Further extras come as key,
        // value pairs, so an odd count would read past the array.
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGE).putExtra("from", "sender")
                .putExtra("title", "Event started").putExtra("body", "Come and play").putExtra("extra", "{\"stage\":3}");
        if (id != null) {
            intent.putExtra("message_id", id);
        }
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /** The report code that this message got, or "shown". */
    private String handle(Intent intent) throws Exception {
        PushTestSupport.printed();
        int before = shadowOf(notifications).size();
        service.handleIntent(intent);
        drain();
        String printed = PushTestSupport.printed();
        int at = printed.indexOf("code=");
        // Exactly four characters are taken after "code=", so report codes must be four digits,
        // e.g. 1005.
        return at >= 0 ? printed.substring(at + 5, at + 9) : shadowOf(notifications).size() > before ? "shown" : "none";
    }

    @Test
    public void remoteMessagesAreFilteredWithTheirReportCodesThenShown() throws Exception {
        // Expected pairs: no message_id gives 1005, a ttl in the past gives 1010, type command
        // gives 1004, and m2 sent again gives 1011.
        assertEquals("1005", handle(message(null)));
        assertEquals("1010", handle(message("m1", "ttl", String.valueOf(System.currentTimeMillis() - 1000))));
        assertEquals("1004", handle(message("m2", "type", "command")));
        assertEquals("1011", handle(message("m2")));

        PushUnityHelper.enablePush(false);
        // Push disabled gives 1002, and system notifications off gives 1001, as for local pushes.
        assertEquals("1002", handle(message("m3")));
        PushUnityHelper.enablePush(true);
        shadowOf(notifications).setNotificationsEnabled(false);
        assertEquals("1001", handle(message("m4")));
        shadowOf(notifications).setNotificationsEnabled(true);

        // A ttl in the future passes. The id test_code must be shown every time, even repeated.
        // After cancelAll the count restarts at 0, so "shown" again means a new notification.
        assertEquals("shown", handle(message("m5", "ttl", String.valueOf(System.currentTimeMillis() + 60_000))));
        assertEquals("Event started", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());
        assertEquals("shown", handle(message("test_code")));
        notifications.cancelAll();
        assertEquals("shown", handle(message("test_code")));

        // With the SDK's initialized flag cleared, a message must get 1003. The flag is set back
        // afterwards.
        Fields.set(PushSdkHelper.class, "initialized", false);
        assertEquals("1003", handle(message("m6")));
        Fields.set(PushSdkHelper.class, "initialized", true);
    }

    @Test
    public void inTheForegroundTheExtraGoesToUnityInsteadOfANotification() throws Exception {
        // With the game activity resumed, the message must not raise a notification; its extra
        // goes to ReceiveAndroid unchanged.
        Robolectric.buildActivity(DelegateActivity.class).setup();
        PushTestSupport.printed();
        service.handleIntent(message("m7"));
        drain();
        assertTrue(PushTestSupport.printed().contains("UnitySendMessage PushUnityObject.ReceiveAndroid({\"stage\":3})"));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void newTokenIsUploadedToThePushServer() throws Exception {
        BackendServer.start(new File("stubs/server/data"));
        BackendServer.PUSH_TOKENS.clear();
        // The luid is set before the token arrives, and the registration must carry it along with
        // the token and product_id.
        PushUnityHelper.initLuid("luid-1");
        service.handleIntent(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "tok-1"));
        drain();
        JSONObject registration = BackendServer.PUSH_TOKENS.get(0);
        assertEquals("tok-1", registration.getString("token"));
        assertEquals("luid-1", registration.getString("luid"));
        assertEquals("vitastudio", registration.getString("product_id"));
    }
}
