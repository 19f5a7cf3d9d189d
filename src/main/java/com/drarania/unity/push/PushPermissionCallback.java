/*
 * Relays push-permission results to the Unity object PushUnityObject. Both callbacks hand their
 * message to TaskRunner under TASK_UNITY_PUSH_SDK_INIT, which is the task that
 * PushUnityHelper.init and requestPushPermission mark done.
 */
package com.drarania.unity.push;

import com.minovex.push.permission.PermissionResultListener;
import com.minovex.push.task.TaskRunner;
import com.unity3d.player.UnityPlayer;

public class PushPermissionCallback implements PermissionResultListener {
    public static final String TASK_UNITY_PUSH_SDK_INIT = "task_unity_push_sdk_init";

    @Override
    public void onError(Throwable throwable) {
        TaskRunner.getInstance().runAfter(TASK_UNITY_PUSH_SDK_INIT, () -> UnityPlayer.UnitySendMessage("PushUnityObject", "ReceivePermissionError", throwable.getMessage()));
    }

    @Override
    public void onResult(int action) {
        // The action code reaches Unity as its decimal string.
        TaskRunner.getInstance().runAfter(TASK_UNITY_PUSH_SDK_INIT, () -> UnityPlayer.UnitySendMessage("PushUnityObject", "ReceivePermissionResult", String.valueOf(action)));
    }
}
