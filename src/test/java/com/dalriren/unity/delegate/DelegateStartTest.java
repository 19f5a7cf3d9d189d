/*
 * Checks that DelegateApplication builds only the manifest-declared delegate classes of the type
 * asked for. One activity delegate of type ActivityDelegate exists, and there are three app
 * delegates. It also checks that starting DelegateActivity makes it UnityPlayer's current activity
 * and lays the window into the short-edge display cutout.
 */
package com.dalriren.unity.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.dalriren.unity.delegate.unity.DelegateActivity;
import com.dalriren.unity.delegate.unity.IActivityDelegate;
import com.minovex.vitastudio.ActivityDelegate;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DelegateStartTest {

    @Test
    public void manifestDelegatesAreCreatedAndLayTheGameIntoTheCutout() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DelegateApplication);
        List<IActivityDelegate> delegates = DelegateApplication.createDelegates(
                RuntimeEnvironment.getApplication(), IActivityDelegate.class);
        assertEquals(1, delegates.size());
        assertTrue(delegates.get(0) instanceof ActivityDelegate);
        assertEquals(3, DelegateApplication.createDelegates(RuntimeEnvironment.getApplication(), IAppDelegate.class).size());

        // setup() takes the activity through create, start and resume before the window and
        // UnityPlayer are checked.
        DelegateActivity activity = Robolectric.buildActivity(DelegateActivity.class).setup().get();
        assertSame(activity, UnityPlayer.currentActivity);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void onlyMarkedClassesOfTheAskedTypeAreCreated() {
        // ActivityDelegate is marked, but it is no app delegate.
        assertTrue(DelegateApplication.createDelegates(
                RuntimeEnvironment.getApplication(), Runnable.class).isEmpty());
    }
}
