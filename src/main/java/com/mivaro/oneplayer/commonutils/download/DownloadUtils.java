/*
 * Prepares local paths for downloads: createFile makes any missing parent directories and leaves
 * an empty file, and getFileName takes a file name from a url.
 */
package com.mivaro.oneplayer.commonutils.download;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * File helpers of the downloader.
 */
public class DownloadUtils {

    /** Makes the parent directories of filePath. */
    public static void createDir(String filePath) {
        File parent = new File(filePath).getParentFile();
        // A bare name such as "a.mp4" has no parent, so no directory is created.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /** A new empty file at filePath, replacing what was there. */
    public static File createFile(String filePath) throws IOException {
        createDir(filePath);
        File file = new File(filePath);
        if (file.exists()) {
            // Any existing file is removed before the new one is made; an IOException from
            // createNewFile reaches the caller.
            file.delete();
        }
        file.createNewFile();
        return file;
    }

    /** Last path segment of a url, without query; "" when it has none. */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? "" : name;
    }
}
