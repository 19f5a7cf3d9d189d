/*
 * Shows a centered, full-width permission prompt whose layout and button ids come from
 * PermissionManager's view config, and reports the outcome back to PermissionManager when the
 * activity really ends. onCreate loads the config and the permission intent, then builds the view.
 * The confirm button launches that intent with request code 1000, and onActivityResult finishes
 * the activity once it returns. Every exit path goes through finish, so onDestroy is the single
 * place that notifies either an error or a result. The guide-click flag is kept in the saved state
 * so a recreated instance does not send the event again.
 */
package com.minovex.push.permission;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.minovex.push.R;
import com.minovex.push.analytics.PushEventTracker;

public class PushPermissionActivity extends AppCompatActivity {

    /**
     * Intent from NotificationPermissionUtils that the confirm button starts; a null value aborts
     * setup with an error.
     */
    private Intent pushPermissionIntent;
    private PermissionViewConfig permissionConfig;
    /**
     * Set on any setup or launch failure; when non-null, onDestroy reports it instead of a result.
     */
    private Throwable setupError;
    private boolean guideEventSent;


    private void showPermissionView() {
        try {
            // If only the config is missing, no error is recorded, so onDestroy still reports a
            // normal result after the immediate finish.
            if (permissionConfig == null || pushPermissionIntent == null) {
                if (pushPermissionIntent == null) {
                    setupError = new IllegalArgumentException("Cannot get pushPermissionIntent");
                }
                finish();
                return;
            }

            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
            FrameLayout frameRoot = findViewById(R.id.frame_root);
            // Inflated with a null parent and then added to frame_root, so the config's layout
            // sits inside the activity's own root frame.
            View contentView = LayoutInflater.from(this).inflate(permissionConfig.getLayoutId(), null);
            frameRoot.addView(contentView);
            // init runs before the button lookups; the confirm and cancel ids must exist in the
            // shown views, or the null button throws and the outer catch fails setup.
            permissionConfig.init(this, contentView);
            View agreeBtn = findViewById(permissionConfig.getConfirmViewId());
            agreeBtn.setOnClickListener(v -> {
                try {
                    reportGuideClick(1);
                    // A launch failure, such as no activity for the intent, is turned into
                    // setupError and closes the prompt.
                    startActivityForResult(pushPermissionIntent, 1000);
                } catch (Throwable throwable) {
                    failWithError(throwable);
                }
            });

            final View cancelBtn = findViewById(permissionConfig.getCancelViewId());
            cancelBtn.setOnClickListener(v -> {
                reportGuideClick(0);
                this.finish();
            });
        } catch (Throwable e) {
            failWithError(e);
        }
    }

    private void initPermissionData() {
        permissionConfig = PermissionManager.getInstance().getViewConfig();
        pushPermissionIntent = NotificationPermissionUtils.getPermissionIntent(this);
    }

    // The guide button event is sent at most once per activity instance
    private void reportGuideClick(int type) {
        if (guideEventSent) {
            return;
        }
        PushEventTracker.sendGuideButtonEvent(type);
        guideEventSent = true;
    }

    private void failWithError(Throwable e) {
        // Only the message of the caught throwable is carried into the reported exception.
        setupError = new IllegalArgumentException(e.getMessage());
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            // The tracker gets 1 or 0 here, while onDestroy later notifies 1 or 2 for the same
            // enabled check.
            PushEventTracker.sendPermissionResultEvent(NotificationPermissionUtils.isNotificationEnabled(this) ? 1 : 0);
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_permission);
        initPermissionData();
        showPermissionView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated activity (rotation, another configuration change) reports when it closes.
        if (isChangingConfigurations()) {
            return;
        }
        if (setupError != null) {
            PermissionManager.getInstance().notifyError(setupError);
            return;
        }
        // Leaving without tapping either button counts as a cancel click (type 0), unless a click
        // was already sent.
        reportGuideClick(0);
        // 1 means notifications are enabled on close, 2 means they are not.
        PermissionManager.getInstance().notifyResult(NotificationPermissionUtils.isNotificationEnabled(this) ? 1 : 2);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the once-only flag so a recreated activity, whose predecessor skipped reporting
        // in onDestroy, does not send the guide event twice.
        guideEventSent = savedInstanceState.getBoolean("bundle_key_is_send_guide_btn_event", false);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("bundle_key_is_send_guide_btn_event", guideEventSent);
    }
}
