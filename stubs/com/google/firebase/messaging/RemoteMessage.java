package com.google.firebase.messaging;

import android.content.Intent;

/** Stand-in for a delivered message: t() is its sender ("from"), u() the intent holding its data. */
public final class RemoteMessage {

    private final Intent intent;

    RemoteMessage(Intent intent) {
        this.intent = intent;
    }

    public String t() {
        return intent.getStringExtra("from");
    }

    public Intent u() {
        return intent;
    }
}
