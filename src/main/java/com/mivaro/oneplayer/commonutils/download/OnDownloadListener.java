/*
 * Declares per-url download callbacks (prepared, progress, success with the saved path, error with
 * a message and code) and one onComplete that totals a list's successes and failures.
 */
package com.mivaro.oneplayer.commonutils.download;

/**
 * Progress of file downloads (ads, logos, preloaded material).
 */
public interface OnDownloadListener {

    /** Connection made; totalSize in bytes, fileType the Content-Type. */
    void onPrepared(String downLoadUrl, long totalSize, String fileType);

    /** downLoadSize in KB, completeRatio in percent. */
    void onUpdate(String name, long downLoadSize, int completeRatio);

    void onSuccess(String downLoadUrl, String savePath);

    void onError(String errorUrl, String message, int errorCode);

    /** A list download has ended with this many successes and failures. */
    void onComplete(int successNum, int failNum);
}
