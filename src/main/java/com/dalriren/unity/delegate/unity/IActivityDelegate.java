/*
 * Declares the hooks DelegateActivity calls; none has a default, so every implementation must
 * supply each one. willOnCreate and willOnDestroy run before the activity's super call, and
 * onCreate and onDestroy run after it. onNewIntent is the only hook that takes a plain Activity.
 */
package com.dalriren.unity.delegate.unity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity lifecycle hooks that DelegateActivity calls around its own callbacks. Implementations
 * are named in the manifest's meta-data like the app delegates.
 */
public interface IActivityDelegate {

    void willOnCreate(DelegateActivity delegateActivity, Bundle savedInstanceState);

    void onCreate(DelegateActivity delegateActivity, Bundle savedInstanceState);

    void willOnDestroy(DelegateActivity delegateActivity);

    void onDestroy(DelegateActivity delegateActivity);

    void onStart(DelegateActivity delegateActivity);

    void onStop(DelegateActivity delegateActivity);

    void onRestart(DelegateActivity delegateActivity);

    void onResume(DelegateActivity delegateActivity);

    void onPause(DelegateActivity delegateActivity);

    void onNewIntent(Activity activity, Intent intent);
}
