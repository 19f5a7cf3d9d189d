/*
 * A shared instance that must get init(Application) before startWaitResult, because the
 * main-looper Handler is created there. The timeout, the stored callback and any remote result all
 * go through that one handler, so they run one after another on the main thread.
 */
package com.minovex.abtest.business;

import android.app.Application;
import android.os.Handler;

import com.minovex.abtest.model.AbFinalData;

/**
 * Ends init's wait for the server exactly once, on the main thread: with the remote data when a
 * request succeeds within the wait time, else with the local data (at the timeout, or at once
 * when the request fails).
 */
public class AbResultManager {

    private static final AbResultManager INSTANCE = new AbResultManager();

    private Handler handler;
    private ResultCallback callback;
    private AbFinalData localData;

    public interface ResultCallback {
        void onResult(boolean isRemote, AbFinalData data);
    }

    public static AbResultManager get() {
        return INSTANCE;
    }

    public void init(Application application) {
        handler = new Handler(application.getMainLooper());
    }

    public void startWaitResult(long waitTime, AbFinalData localData, ResultCallback callback) {
        // Storing the callback is posted as well, so it happens on the main thread before the
        // timeout or any remote result that is posted after it.
        handler.post(() -> {
            this.localData = localData;
            this.callback = callback;
        });
        handler.postDelayed(() -> finish(false, null), waitTime);
    }

    /** Called by AbRequestTask with the merged data, or with success false. */
    void onRemoteResult(boolean success, AbFinalData remoteData) {
        handler.post(() -> finish(success, remoteData));
    }

    private void finish(boolean isRemote, AbFinalData remoteData) {
        if (callback == null) {
            return;
        }
        ResultCallback waiting = callback;
        // Clearing callback before calling it makes the later of the timeout and the remote result
        // return early. The delayed timeout stays queued and does nothing when it fires.
        callback = null;
        waiting.onResult(isRemote, isRemote ? remoteData : localData);
    }
}
