/*
 * Supplies the text of the SDK's permission dialog from static strings.
 * PushUnityHelper.requestPushPermission stores them through setData just before it requests
 * permission.
 */
package com.drarania.unity.push;

import android.text.TextUtils;
import android.widget.TextView;

import com.minovex.push.permission.PermissionDialogUi;

public class PushPermissionCustomUi extends PermissionDialogUi {

    private static String sTitle = null;
    private static String sContent = null;
    private static String sCancel = null;
    private static String sConfirm = null;

    /**
     * Static state shared by every instance; each call overwrites all four values, and they
     * persist until the next call.
     */
    public static void setData(String title, String content, String cancel, String confirm) {
        sTitle = title;
        sContent = content;
        sCancel = cancel;
        sConfirm = confirm;
    }

    @Override
    public void initView(TextView tvTitle, TextView tvContent, TextView tvCancel, TextView tvConfirm) {
        // A view keeps its default text when its string is null or empty, so callers may override
        // only some labels.
        if (!TextUtils.isEmpty(sTitle)) {
            tvTitle.setText(sTitle);
        }

        if (!TextUtils.isEmpty(sContent)) {
            tvContent.setText(sContent);
        }

        if (!TextUtils.isEmpty(sCancel)) {
            tvCancel.setText(sCancel);
        }

        if (!TextUtils.isEmpty(sConfirm)) {
            tvConfirm.setText(sConfirm);
        }
    }
}
