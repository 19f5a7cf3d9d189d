/*
 * Reads a bundled asset into a UTF-8 string. Any failure, including a missing file, is logged and
 * returned as null, never thrown.
 */
package com.minovex.abtest.util;

import android.content.Context;

public class AssetsUtil {

    /** @return the whole asset as text, or null when it cannot be read */
    public static String getContentByPath(Context context, String path) {
        try {
            return IOUtil.inputStream2String(context.getAssets().open(path), "UTF-8");
        } catch (Exception e) {
            AbTestLog.log("read assets " + path + " failed: " + e.getMessage());
            return null;
        }
    }
}
