/*
 * Supplies the default guide layout and its confirm and cancel ids. A subclass overrides initView
 * to set the texts of the four views, which init finds in the inflated view.
 */
package com.minovex.push.permission;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.minovex.push.R;

/** The default guide view: a title, a text and two buttons, which initView may change. */
public abstract class PermissionDialogUi implements PermissionViewConfig {

    @Override
    public int getLayoutId() {
        return R.layout.push_permission_dialog;
    }

    @Override
    public void init(Activity activity, View view) {
        // The assignment casts each view to TextView, so a layout that gives any of these ids to a
        // non-TextView fails here with ClassCastException.
        initView(view.findViewById(R.id.push_permission_title), view.findViewById(R.id.push_permission_content),
                view.findViewById(R.id.push_permission_cancel), view.findViewById(R.id.push_permission_confirm));
    }

    /**
     * Empty by default, leaving the layout's own texts.
     */
    public void initView(TextView title, TextView content, TextView cancel, TextView confirm) {
    }

    @Override
    public int getConfirmViewId() {
        return R.id.push_permission_confirm;
    }

    @Override
    public int getCancelViewId() {
        return R.id.push_permission_cancel;
    }
}
