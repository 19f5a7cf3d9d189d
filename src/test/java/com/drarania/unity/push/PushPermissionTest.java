/*
 * Follows the notification-permission guide from Unity's request through PushPermissionActivity
 * and back. request() asks for permission, runs the main looper and builds the guide screen from
 * the intent the game activity started. Replies to Unity are read from the output captured by
 * PushTestSupport, as UnitySendMessage lines to PushUnityObject, along with
 * push_permission_guide_click events. setUp restarts the push SDK and sets up DelegateActivity as
 * the game that starts the guide.
 */
package com.drarania.unity.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.dalriren.unity.delegate.unity.DelegateActivity;
import com.minovex.push.R;
import com.minovex.push.permission.PermissionManager;
import com.minovex.push.permission.PushPermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushPermissionTest {

    private DelegateActivity game;

    @Before
    public void setUp() throws Exception {
        PushTestSupport.restart(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(DelegateActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        PushTestSupport.stop();
    }

    /** Requests as Unity does and opens the guide screen that the request started. */
    private ActivityController<PushPermissionActivity> request() {
        PushUnityHelper.requestPushPermission("Stay in touch", "", null, "Allow");
        // The start is posted to the main looper, so the looper is idled before the started intent
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(game).getNextStartedActivity();
        // The request must open the guide screen first, not the system settings.
        assertEquals(PushPermissionActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PushPermissionActivity.class, started).setup();
    }

    @Test
    public void confirmOpensTheNotificationSettingsAndTheResultGoesToUnity() {
        ActivityController<PushPermissionActivity> guide = request();
        PushPermissionActivity screen = guide.get();
        assertEquals("Stay in touch", ((TextView) screen.findViewById(R.id.push_permission_title)).getText());
        // The request passed an empty second text, and the cancel button must read "Not now".
        assertEquals("Not now", ((TextView) screen.findViewById(R.id.push_permission_cancel)).getText());

        // Confirm opens the app notification settings for a result, and RESULT_OK must finish the
        // guide.
        screen.findViewById(R.id.push_permission_confirm).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        shadowOf(screen).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        // Output is discarded here, so only what pausing, stopping and destroying print is
        // checked: the result 1 must reach Unity, and no guide click event may appear.
        PushTestSupport.printed();
        guide.pause().stop().destroy();
        String printed = PushTestSupport.printed();
        assertFalse(printed.contains("push_permission_guide_click"));
        assertTrue(printed.contains("UnitySendMessage PushUnityObject.ReceivePermissionResult(1)"));
    }

    @Test
    public void aRecreatedGuideReportsOnlyWhenItCloses() {
        ActivityController<PushPermissionActivity> guide = request();
        PushTestSupport.printed();
        // Recreating the activity must report neither a click nor a result. Only the real close
        // after cancel reports, with some result code.
        guide.recreate();
        String printed = PushTestSupport.printed();
        assertFalse(printed.contains("push_permission_guide_click"));
        assertFalse(printed.contains("ReceivePermissionResult"));
        guide.get().findViewById(R.id.push_permission_cancel).performClick();
        guide.pause().stop().destroy();
        assertTrue(PushTestSupport.printed().contains("UnitySendMessage PushUnityObject.ReceivePermissionResult("));
    }

    @Test
    public void repliesWaitForUnityInitAndCancelClosesWithTheCurrentState() {
        // A result sent before PushUnityHelper.init is held back; it arrives only after init and a
        // looper idle.
        PermissionManager.getInstance().notifyResult(1);
        assertFalse(PushTestSupport.printed().contains("ReceivePermissionResult"));
        PushUnityHelper.init();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(PushTestSupport.printed().contains("ReceivePermissionResult(1)"));

        // With notifications off, cancel must log the click with type=0 and send Unity the current
        // state as 2.
        shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ActivityController<PushPermissionActivity> guide = request();
        guide.get().findViewById(R.id.push_permission_cancel).performClick();
        assertTrue(guide.get().isFinishing());
        guide.pause().stop().destroy();
        String printed = PushTestSupport.printed();
        assertTrue(printed.contains("push_permission_guide_click Bundle[{type=0}]"));
        assertTrue(printed.contains("UnitySendMessage PushUnityObject.ReceivePermissionResult(2)"));
    }

    @Test
    public void aGuideViewThatCannotBeShownRepliesWithAnError() {
        // A custom UI with layout id 0 cannot be shown. The guide must finish at once and send
        // ReceivePermissionError, never a result.
        PushPermissionCustomUi broken = new PushPermissionCustomUi() {
            @Override
            public int getLayoutId() {
                return 0;
            }
        };
        PermissionManager.getInstance().setup(new PushPermissionCallback(), broken);
        ActivityController<PushPermissionActivity> guide = request();
        assertTrue(guide.get().isFinishing());
        guide.pause().stop().destroy();
        String printed = PushTestSupport.printed();
        assertTrue(printed, printed.contains("UnitySendMessage PushUnityObject.ReceivePermissionError("));
        assertFalse(printed.contains("ReceivePermissionResult"));
    }
}
