/*
 * start hands the remote config load to the task manager under the front key, so the load waits
 * until AppStatus marks that key on the first activity start.
 */
package com.minovex.adsdk.launch;

import com.minovex.adsdk.common.AdRelyTaskManager;
import com.minovex.adsdk.core.config.DeviceInfoProvider;

/** After init: asks for the remote configs once the app is in front. */
public class LaunchManager {

    private static final LaunchManager INSTANCE = new LaunchManager();

    public static LaunchManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        AdRelyTaskManager.getInstance().dealTask("task_key_app_enter_front",
                () -> DeviceInfoProvider.getInstance().loadRemoteConfig());
    }
}
