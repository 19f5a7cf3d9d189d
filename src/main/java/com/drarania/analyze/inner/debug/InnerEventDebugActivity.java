/*
 * Debug screen for the analytics code. It sends an event named by whatever is typed in the text
 * field. A button crashes the app on purpose. A switch stores "1" or "0" under
 * key_analyze_debug_time in PrefsHelper, and a label shows which time text applies. The switch and
 * the label read the stored value again each time, so they match what a previous visit saved.
 */
package com.drarania.analyze.inner.debug;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarania.analyze.R;
import com.drarania.analyze.event.Event;
import com.drarania.analyze.util.PrefsHelper;

public class InnerEventDebugActivity extends AppCompatActivity {

    private Button crashBtn;
    private Button sendBtn;
    private TextView timeSettingTv;
    private Switch timeSw;
    private EditText eventEt;

    private void setupListeners() {
        findViewById(R.id.back_tv).setOnClickListener(v -> finish());
        String time = PrefsHelper.getString(this, "key_analyze_debug_time", "");
        // The switch starts on only when the stored value is exactly "1"; a missing value or "0"
        // leaves it off.
        timeSw.setChecked(!TextUtils.isEmpty(time) && TextUtils.equals("1", time));
        sendBtn.setOnClickListener(v -> {
            // The name is used exactly as typed, so an empty field sends an event with an empty
            // name.
            new Event.Builder(eventEt.getText().toString()).build().send();
        });
        // deliberately crashes the app for testing
        crashBtn.setOnClickListener(v -> {
            // Integer division by zero throws ArithmeticException on the main thread, and nothing
            // catches it.
            int i = 1/0;
        });
        // Sets the label once at startup, before any click.
        refreshTimeSettingText();
        timeSw.setOnClickListener(v -> {
            // The click listener runs after the switch has toggled, so isChecked gives the new
            // state.
            String value = timeSw.isChecked() ? "1" : "0";
            PrefsHelper.putString(InnerEventDebugActivity.this, "key_analyze_debug_time", value);
            refreshTimeSettingText();
        });
    }

    private void refreshTimeSettingText() {
        if (TextUtils.equals(PrefsHelper.getString(this, "key_analyze_debug_time", ""), "1")) {
            timeSettingTv.setText("时间已重置为1min");
        } else {
            timeSettingTv.setText("当前未设置，默认时间为30min");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inner_event_debug);
        crashBtn = (Button) findViewById(R.id.crash_btn);
        sendBtn = (Button) findViewById(R.id.send_btn);
        timeSettingTv = (TextView) findViewById(R.id.time_setting_tv);
        timeSw = (Switch) findViewById(R.id.time_sw);
        eventEt = (EditText) findViewById(R.id.event_et);
        // Must run after the views above are assigned, because the listeners and
        // refreshTimeSettingText use these fields.
        setupListeners();
    }
}
