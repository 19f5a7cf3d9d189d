/*
 * Compresses text for upload by writing its UTF-8 bytes through gzip into memory.
 * try-with-resources closes the gzip stream before toByteArray, which is what writes the gzip
 * trailer into the bytes.
 */
package com.drarania.learningsanalyze.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/** The upload protocol's body encoding: the JSON text gzipped. */
public class Encoder {

    public static byte[] encode(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
