/*
 * Lifecycle delegate for a DelegateActivity that acts only in onCreate, passing the activity to
 * NotchUtils.initDisCutout. Every other callback is left empty.
 */
package com.minovex.vitastudio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalriren.unity.delegate.unity.DelegateActivity;
import com.dalriren.unity.delegate.unity.IActivityDelegate;
import com.minovex.vitastudio.utils.NotchUtils;

public class ActivityDelegate implements IActivityDelegate {

    /**
     * Empty hooks add nothing at their lifecycle stage; work placed in one runs at that stage for
     * every delegated activity.
     */
    @Override
    public void willOnCreate(DelegateActivity delegateActivity, Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(DelegateActivity delegateActivity, Bundle savedInstanceState) {
        NotchUtils.initDisCutout(delegateActivity);
    }

    @Override
    public void willOnDestroy(DelegateActivity delegateActivity) {

    }

    @Override
    public void onDestroy(DelegateActivity delegateActivity) {

    }

    @Override
    public void onStart(DelegateActivity delegateActivity) {

    }

    @Override
    public void onStop(DelegateActivity delegateActivity) {

    }

    @Override
    public void onRestart(DelegateActivity delegateActivity) {

    }

    @Override
    public void onResume(DelegateActivity delegateActivity) {

    }

    @Override
    public void onPause(DelegateActivity delegateActivity) {

    }

    /**
     * Unlike the other callbacks, this one receives a plain Activity rather than a
     * DelegateActivity.
     */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }
}
