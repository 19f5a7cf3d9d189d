/*
 * Acts as the game's activity and surrounds its own callbacks with those of plug-in activity
 * delegates found through DelegateApplication.createDelegates. Create and destroy have a before
 * hook and an after hook around the super call; the other callbacks call super first and then each
 * delegate. It publishes itself as UnityPlayer.currentActivity on create and on every resume, so
 * the latest activity to resume is the one published.
 */
package com.dalriren.unity.delegate.unity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalriren.unity.delegate.DelegateApplication;
import com.unity3d.player.UnityPlayer;

import java.util.List;

/**
 * The game's activity: the Unity player's current activity, calling every activity delegate
 * named in the manifest around its own callbacks.
 */
public class DelegateActivity extends Activity {

    /**
     * Built at the start of onCreate; every later callback relies on it being set, since none
     * checks for null.
     */
    private List<IActivityDelegate> delegates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the delegates are created and before willOnCreate, so code reading
        // UnityPlayer.currentActivity during creation already sees this activity.
        UnityPlayer.currentActivity = this;
        delegates = DelegateApplication.createDelegates(this, IActivityDelegate.class);
        for (IActivityDelegate delegate : delegates) {
            delegate.willOnCreate(this, savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        for (IActivityDelegate delegate : delegates) {
            delegate.onCreate(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (IActivityDelegate delegate : delegates) {
            delegate.onStart(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (IActivityDelegate delegate : delegates) {
            delegate.onRestart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnityPlayer.currentActivity = this;
        for (IActivityDelegate delegate : delegates) {
            delegate.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (IActivityDelegate delegate : delegates) {
            delegate.onPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (IActivityDelegate delegate : delegates) {
            delegate.onStop(this);
        }
    }

    @Override
    protected void onDestroy() {
        // willOnDestroy hooks run while the activity is still alive, before super.onDestroy; the
        // onDestroy hooks run after it.
        for (IActivityDelegate delegate : delegates) {
            delegate.willOnDestroy(this);
        }
        super.onDestroy();
        for (IActivityDelegate delegate : delegates) {
            delegate.onDestroy(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so delegates and later code read it
        // rather than the launch intent.
        setIntent(intent);
        for (IActivityDelegate delegate : delegates) {
            delegate.onNewIntent(this, intent);
        }
    }
}
