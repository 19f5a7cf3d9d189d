package com.minovex.vitastudio;

import com.dalriren.unity.delegate.unity.DelegateActivity;
import com.drarania.unity.nativeutil.NativeUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host example, not a test: does the Unity engine's part. Under Robolectric, Android starts
 * the app from the manifest and launches the game's activity; then the plug-ins are called as
 * C# calls them and their answers are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Robolectric.buildActivity(DelegateActivity.class).setup();
        System.out.println("started activity: " + UnityPlayer.currentActivity.getClass().getName());

        System.out.println("NativeUtils.getDeviceCountry() = " + NativeUtils.getDeviceCountry());
        System.out.println("NativeUtils.getDeviceLanguage() = " + NativeUtils.getDeviceLanguage());
    }
}
