/*
 * Holds one download's settings: the URL, the directory and file name that BaseDownload joins into
 * the target path, and an optional speed limit.
 */
package com.mivaro.oneplayer.commonutils.download;

import androidx.annotation.NonNull;

public class DownloadParams {

    public DownloadParams(@NonNull String downloadUrl, @NonNull String savePath, String fileName) {
        this.downloadUrl = downloadUrl;
        this.savePath = savePath;
        this.fileName = fileName;
    }


    public String downloadUrl;

    public String fileName;

    public String savePath;

    public boolean isLimitSpeed = false;

    /**
     * KB per second, read only when isLimitSpeed is true.
     */
    public int limitSize;
}
