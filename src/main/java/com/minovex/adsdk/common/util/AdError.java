/*
 * Shares four fixed errors as constants and derives detailed errors from them with extra().
 * extra() copies the code and the message, so the constants never change.
 * getErrorMessageForFirebase joins the message and the detail for analytics, and toString does the
 * same for logs.
 */
package com.minovex.adsdk.common.util;

/** The SDK's errors: a code and a message, plus an optional detail that extra() adds. */
public class AdError {

    public static final AdError AdsdkInitFail = new AdError(1, "adsdk init fail");
    public static final AdError NoFill = new AdError(2, "no fill");
    public static final AdError AdLoadFail = new AdError(3, "ad load fail");
    public static final AdError AdShowFail = new AdError(4, "ad show fail");

    private final int code;
    private final String message;
    /**
     * Null on the constants; only extra() sets it.
     */
    private final String extra;

    private AdError(int code, String message) {
        this(code, message, null);
    }

    private AdError(int code, String message, String extra) {
        this.code = code;
        this.message = message;
        this.extra = extra;
    }

    /** A copy with the detail; the shared constants stay as they are. */
    public AdError extra(String extra) {
        return new AdError(code, message, extra);
    }

    public int getCode() {
        return code;
    }

    /** The message with its detail, cut to the 100 characters that an analytics value may hold. */
    public String getErrorMessageForFirebase() {
        String text = extra == null ? message : message + ": " + extra;
        // Example: "ad load fail" plus a 120-character detail gives 12 + 2 + 120 = 134 characters,
        // which is cut to the first 100.
        return text.length() > 100 ? text.substring(0, 100) : text;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + (extra == null ? "" : ", extra=" + extra) + "}";
    }
}
