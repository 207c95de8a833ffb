/*
 * Receives DownloadManager events; onError gets only the code, not the ReadyInfo.
 */
package com.zalnera.sdk.pplibrary.mobile.download;

import com.zalnera.sdk.MediaSDK;

public interface DownloadCallback {
    void onProgress(ReadyInfo info, MediaSDK.Download_Statistic statistic);
    void onCompleted(ReadyInfo info);
    void onError(String errorCode);
}
