/*
 * Turns bytes into Base64 text. NO_WRAP leaves out line breaks, so the result is a single line.
 */
package com.drarania.learningsanalyze.util;

import android.util.Base64;

/** The upload protocol's payload text: the encoded bytes in Base64, on one line. */
public class PayloadCodec {

    public static String encodeToString(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
