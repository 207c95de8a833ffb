/*
 * Small file helpers used by the player widgets: a size lookup that treats a missing file as
 * empty, and a text append that reports failure as false instead of throwing.
 */
package android.slkmedia.mediaplayerwidget.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class FileUtils {
    /** Size in bytes; 0 for a missing file. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        return file.length();
    }

    /** Appends the text (UTF-8) to the file, creating it when needed. */
    public static boolean appendWriteStringToFile(String path, String content) {
        if (path == null || content == null) {
            return false;
        }
        OutputStreamWriter writer = null;
        try {
            // The true flag opens the stream in append mode, so repeated calls add to the end of
            // an existing file and never truncate it.
            writer = new OutputStreamWriter(new FileOutputStream(path, true), StandardCharsets.UTF_8);
            writer.write(content);
            writer.flush();
            return true;
        } catch (IOException e) {
            // An unopenable path or a write error is swallowed here, so callers see only false.
            return false;
        } finally {
            // Closing runs on every path, including failures; writer is still null when the stream
            // could not be opened.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
