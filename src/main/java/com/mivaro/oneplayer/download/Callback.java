package com.mivaro.oneplayer.download;

import com.zalnera.sdk.MediaSDK;

/**
 * Events of one offline download started by Call.download.
 */
public interface Callback {

    /** Progress, about once a second while the file downloads. */
    void onDownloadInfo(MediaSDK.Download_Statistic statistic);

    /** The download failed; errorCode is one of DownloadClient.ERROR_* or a message. */
    void onError(String errorCode);

    /** The download ended; result is the engine's final report. */
    void onResult(MediaSDK.Download_Result result);
}
