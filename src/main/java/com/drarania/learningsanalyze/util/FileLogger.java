/*
 * Writes a text dump into the app's private files directory, one file per name. FileOutputStream
 * truncates the file, so each write replaces the previous dump. Failures only produce a warning,
 * and callers never see an exception. AppConfig must already hold a context.
 */
package com.drarania.learningsanalyze.util;

import com.drarania.learningsanalyze.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** Debug dumps: writes the content to files/analyze_&lt;name&gt;.log, replacing the last one. */
public class FileLogger {

    public static void writeToFile(String tag, String content, String name) {
        File file = new File(AppConfig.getInstance().getContext().getFilesDir(), "analyze_" + name + ".log");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Logger.warn(tag, "cannot write " + file + ": " + e);
        }
    }
}
