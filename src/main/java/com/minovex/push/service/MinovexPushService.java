/*
 * Receives Firebase Cloud Messaging pushes and new registration tokens for the push SDK. Each
 * incoming message runs through an ordered chain of filters, each reporting a numeric reason to
 * PushReporter when it drops the message. A message that passes all of them is wrapped in a
 * NotificationBean and handed to HandlerRegistry on a background thread. A process-wide set of
 * seen message ids rejects repeats. New tokens are written into the shared request data and
 * uploaded off the calling thread.
 */
package com.minovex.push.service;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.minovex.push.PushSdkHelper;
import com.minovex.push.analytics.PushEventTracker;
import com.minovex.push.data.NotificationBean;
import com.minovex.push.data.PushConfig;
import com.minovex.push.data.PushRequestData;
import com.minovex.push.debug.PushDebugActivity;
import com.minovex.push.handler.HandlerRegistry;
import com.minovex.push.thread.BackgroundExecutor;
import com.minovex.push.upload.PushUploader;
import com.minovex.push.util.NotificationUtils;
import com.minovex.push.util.PushLog;
import com.minovex.push.util.PushReporter;

import java.util.HashSet;
import java.util.Set;

public class MinovexPushService extends FirebaseMessagingService {


    /**
     * Message ids already accepted in this process; entries are never removed, and the set is
     * static so it outlives any single service instance.
     */
    private final static Set<String> sentMessageIds = new HashSet<>();

    @Override
    public void handleIntent(Intent intent) {
        try {
            // Exceptions from the base dispatch are printed and swallowed, so a failure inside a
            // callback does not crash the service.
            super.handleIntent(intent); // 触发 onMessageReceived/onDeletedMessages/onMessageSent
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);
        if (PushLog.isEnabled()) {
            PushLog.info("MinovexPushService: onMessageReceived " + message + " from:" + message.t());
        }
        Intent intent = message.u();
        String messageId = NotificationUtils.getMessageId(intent);
        // Checked before the id check, so the id reported with reason 1003 may still be empty.
        if (!PushSdkHelper.isInitialized()) {
            PushLog.error("MinovexPushService: onMessageReceived  push sdk not init");
            PushReporter.reportFiltered(messageId, 1003);
            return;
        }

        if (TextUtils.isEmpty(messageId)) {
            PushReporter.reportFiltered(messageId, 1005);
            return;
        }

        long ttlTs = NotificationUtils.getTtlTimestamp(intent);
        if (PushLog.isEnabled()) {
            PushLog.info("MinovexPushService: onMessageReceived hmsTtlTs :" + ttlTs);
        }
        //ttlTs == -1 表示不过期
        if (ttlTs != -1 && System.currentTimeMillis() > ttlTs) {
            PushReporter.reportFiltered(messageId, 1010);
            return;
        }
        // The duplicate check comes before recording, so only the first delivery of an id gets
        // through.
        if (sentMessageIds.contains(messageId)) {
            PushReporter.reportFiltered(messageId, 1011);
            return;
        }
        // The test_code id, in any letter case, is never recorded, so it can be delivered
        // repeatedly.
        if (!"test_code".equalsIgnoreCase(messageId)) {
            sentMessageIds.add(messageId);
        }

        intent.putExtra("hms_source", "push");
        // The receive event is sent before the enabled, permission and command-type checks, so
        // messages dropped by those still count as received, while expired and duplicate ones do
        // not.
        PushEventTracker.sendReceiveEvent(messageId, "online",
                NotificationUtils.getEventParams(intent));

        if (!PushConfig.getInstance().isEnabled()) {
            PushLog.info("MinovexPushService: onMessageReceived , not enable, skip");
            PushReporter.reportFiltered(messageId, 1002);
            return;
        }

        // Permission is checked against this specific notification channel id.
        if (!NotificationUtils.isNotificationAllowed(getApplicationContext(), "minovex-hms-notification-channel-01")) {
            PushLog.info("MinovexPushService: onMessageReceived , no permissions, skip");
            PushReporter.reportFiltered(messageId, 1001);
            return;
        }


        if (NotificationUtils.isCommandType(intent)) {
            PushReporter.reportFiltered(messageId, 1004);
            PushLog.info("MinovexPushService: onMessageReceived, command type, skip");
            return;
        }
        NotificationBean bean = new NotificationBean(intent);
        // The bean is built on the calling thread from the intent; handling runs later on
        // BackgroundExecutor with this service as context.
        BackgroundExecutor.execute(() -> HandlerRegistry.getInstance().handleNotification(MinovexPushService.this, "online", bean));
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        PushLog.info("MinovexPushService: onNewToken :[" + token + "]");
        // Tokens that arrive before init or without request data are logged and dropped, not kept
        // for later.
        if (!PushSdkHelper.isInitialized()) {
            PushLog.info("MinovexPushService: onNewToken : sdk not init.");
            return;
        }
        PushRequestData pushRequestData = PushConfig.getInstance().getRequestData();
        if (pushRequestData == null) {
            PushLog.info("MinovexPushService: onNewToken : requestData is null.");
            return;
        }
        // The token is written into the request data before the upload, which runs on
        // BackgroundExecutor using the SDK context rather than the service.
        pushRequestData.setToken(token);
        PushDebugActivity.setPushToken(token);
        BackgroundExecutor.execute(() -> {
            PushUploader pushUploader = new PushUploader(PushSdkHelper.getContext());
            pushUploader.upload(pushRequestData);
        });
    }
}
