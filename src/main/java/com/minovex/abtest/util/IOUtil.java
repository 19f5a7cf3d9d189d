/*
 * Stream helpers that read all bytes into a string or write a string as UTF-8. Both close the
 * given stream through try-with-resources, even on error.
 */
package com.minovex.abtest.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Both methods close the stream they are given. */
public class IOUtil {

    public static String inputStream2String(InputStream inputStream, String charset) throws IOException {
        try (InputStream in = inputStream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding happens once, after all bytes are read, so a multi-byte character split
            // across two 4096-byte reads still decodes correctly. An unknown charset name throws
            // UnsupportedEncodingException.
            return out.toString(charset);
        }
    }

    public static void stringToOutputStream(String content, OutputStream outputStream) throws IOException {
        try (OutputStream out = outputStream) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }
}
