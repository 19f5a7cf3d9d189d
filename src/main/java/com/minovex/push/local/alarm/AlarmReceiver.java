/*
 * Runs when a local push's alarm fires. It checks the intent, then works on the push background
 * thread: it loads the push by id, lets the "local" handler show it, and asks AlarmScheduler to
 * re-arm or delete it.
 */
package com.minovex.push.local.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.minovex.push.handler.HandlerRegistry;
import com.minovex.push.local.data.db.PushDatabase;
import com.minovex.push.localnotification.data.LocalPushData;
import com.minovex.push.thread.BackgroundExecutor;

/** A local push's alarm: hands the stored push to the "local" handler, then re-arms or drops it. */
public class AlarmReceiver extends BroadcastReceiver {

    static final String ACTION_SHOW = "com.minovex.push.action.SHOW_LOCAL_PUSH";
    static final String EXTRA_PUSH_ID = "push_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        String pushId = intent.getStringExtra(EXTRA_PUSH_ID);
        // Ignored unless the intent has the show action and a push id, and PushDatabase has been
        // initialised.
        if (!ACTION_SHOW.equals(intent.getAction()) || pushId == null || PushDatabase.getInstance() == null) {
            return;
        }
        Context application = context.getApplicationContext();
        // goAsync keeps the broadcast alive after onReceive returns; the finally block must call
        // finish even when the handler throws.
        PendingResult result = goAsync();
        BackgroundExecutor.execute(() -> {
            try {
                LocalPushData data = PushDatabase.getInstance().get(pushId);
                // A push deleted since its alarm was set is no longer found and is skipped.
                if (data != null) {
                    // Shown before onShown, which may move the alarm time or delete the row.
                    HandlerRegistry.getInstance().handleNotification(application, "local", data);
                    AlarmScheduler.getInstance().onShown(data);
                }
            } finally {
                result.finish();
            }
        });
    }
}
