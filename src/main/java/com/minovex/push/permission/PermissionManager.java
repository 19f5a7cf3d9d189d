/*
 * Holds the host's result listener and guide view in one shared instance. setup stores them,
 * request starts PushPermissionActivity, and the outcome comes back through notifyResult or
 * notifyError. getViewConfig returns null before setup.
 */
package com.minovex.push.permission;

import android.app.Activity;
import android.content.Intent;

/** Opens the permission guide and hands its outcome to the host's listener. */
public class PermissionManager {

    private static final PermissionManager INSTANCE = new PermissionManager();

    private PermissionResultListener listener;
    private PermissionViewConfig viewConfig;

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Call before request; a later setup replaces both values.
     */
    public void setup(PermissionResultListener listener, PermissionViewConfig viewConfig) {
        this.listener = listener;
        this.viewConfig = viewConfig;
    }

    public PermissionViewConfig getViewConfig() {
        return viewConfig;
    }

    public void request(Activity activity) {
        activity.startActivity(new Intent(activity, PushPermissionActivity.class));
    }

    /** @param result 1 notifications enabled, 2 not */
    public void notifyResult(int result) {
        // With no listener set, results and errors are dropped.
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public void notifyError(Throwable e) {
        if (listener != null) {
            listener.onError(e);
        }
    }
}
