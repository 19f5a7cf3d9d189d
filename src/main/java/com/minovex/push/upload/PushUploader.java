/*
 * Sends the push token JSON to the token endpoint. The body carries the SDK's enabled flag and
 * whether notifications are allowed, and the URL carries a signature over the body. Every failure
 * is logged and swallowed, so the caller learns nothing of the outcome.
 */
package com.minovex.push.upload;

import android.content.Context;

import com.minovex.push.data.PushConfig;
import com.minovex.push.data.PushRequestData;
import com.minovex.push.permission.NotificationPermissionUtils;
import com.minovex.push.util.PushLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Registers the push token with the push server; signature = SHA-256 of body plus secret, hex. */
public class PushUploader {

    static final String TOKEN_URL = "https://push.example/v1/token";

    private final Context context;

    public PushUploader(Context context) {
        this.context = context;
    }

    public void upload(PushRequestData data) {
        try {
            PushConfig config = PushConfig.getInstance();
            // The body bytes are made once and used both to sign and to send, so the signed bytes
            // are exactly the sent bytes.
            byte[] body = data.toJson(config.isEnabled(), NotificationPermissionUtils.isNotificationEnabled(context))
                    .toString().getBytes(StandardCharsets.UTF_8);
            StringBuilder signature = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(body);
            // update adds the body, then digest adds the secret's bytes and finishes, hashing the
            // body followed by the secret; each of the 32 result bytes becomes two hex digits, 64
            // characters in all.
            for (byte b : digest.digest(String.valueOf(config.getSecret()).getBytes(StandardCharsets.UTF_8))) {
                signature.append(String.format("%02x", b));
            }
            // The connection runs on the calling thread; on Android's main thread that throws
            // NetworkOnMainThreadException, which the catch below logs.
            HttpURLConnection connection = (HttpURLConnection) new URL(TOKEN_URL + "?signature=" + signature).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // getResponseCode sends the request and waits for the answer; only its code is logged.
            PushLog.info("token upload: " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            PushLog.error("token upload failed: " + e);
        }
    }
}
