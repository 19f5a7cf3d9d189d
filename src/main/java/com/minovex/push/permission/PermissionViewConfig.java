/*
 * Describes the guide view: the layout to inflate, a hook run on the inflated view, and the ids of
 * its confirm and cancel views.
 */
package com.minovex.push.permission;

import android.app.Activity;
import android.view.View;

/** The guide view that PushPermissionActivity shows before the notification settings. */
public interface PermissionViewConfig {

    int getLayoutId();

    /** Called with the inflated view, once it is in the activity. */
    void init(Activity activity, View view);

    int getConfirmViewId();

    int getCancelViewId();
}
