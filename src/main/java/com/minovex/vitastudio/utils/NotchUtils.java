/*
 * Lets an activity's window extend into the display cutout area; before Android P it does nothing.
 */
package com.minovex.vitastudio.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class NotchUtils {

    /** Lets the window lay its content into the display cutout on the short edges (API 28+). */
    public static void initDisCutout(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // Changed fields take effect only once the attributes are set on the window again.
            activity.getWindow().setAttributes(params);
        }
    }
}
