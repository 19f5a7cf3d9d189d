/*
 * Shows the last token passed to setPushToken, in a selectable TextView built in code.
 */
package com.minovex.push.debug;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Debug screen: shows the current push token, selectable for copying. */
public class PushDebugActivity extends Activity {

    private static volatile String pushToken;

    public static void setPushToken(String token) {
        pushToken = token;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tokenView = new TextView(this);
        tokenView.setTextIsSelectable(true);
        // The token is read once, at creation, so a later setPushToken only shows after the
        // activity is recreated. A null token shows as "push token: null".
        tokenView.setText("push token: " + pushToken);
        setContentView(tokenView);
    }
}
