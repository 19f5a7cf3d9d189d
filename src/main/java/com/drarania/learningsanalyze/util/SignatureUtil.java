/*
 * Hashes the UTF-8 bytes of the text and formats each of the 32 digest bytes as two hex digits,
 * giving a 64-character string.
 */
package com.drarania.learningsanalyze.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The upload's signature: SHA-256 of the text, in lower-case hex. */
public class SignatureUtil {

    public static String sign(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Formatter prints a negative Byte as its unsigned value, so -1 gives ff and every
                // byte takes exactly two characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
