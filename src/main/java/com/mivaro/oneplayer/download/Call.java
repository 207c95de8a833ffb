/*
 * Ties one DownloadRequest to the DownloadClient that created it and forwards pause, resume and
 * cancel to that client, whose status it reports. download refuses to start while the client is
 * busy and says so through the callback. Otherwise it turns the request's BaseRequest into a
 * PlayInfo and starts the client.
 */
package com.mivaro.oneplayer.download;

import android.content.Context;

import com.zalnera.sdk.base.utils.LogUtils;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;

public class Call {

    public DownloadRequest mRequest;
    public DownloadClient  mClient;

    public void setClient(DownloadClient client) {
        this.mClient = client;
    }

    public void setRequest(DownloadRequest request) {
        mRequest = request;
    }

    public int getCurrentStatus() {
        return mClient.getCurrentStatus();
    }

    public void pause() {
        LogUtils.error("Download Call pause");
        this.mClient.pause();
    }

    public void resume(Context context) {
        LogUtils.error("Download Call resume");
        this.mClient.resume(context);
    }

    public void cancel() {
        LogUtils.error("Download Call cancel");
        this.mClient.shutDown();
    }

    public void download(Context context, Callback callback) {
        LogUtils.error("Download Call download");
        // Statuses 1 to 4 count as busy, PAUSE included, so a paused call must be resumed;
        // UNSTART, FINISH, ERROR and SHUTDOWN allow a fresh start.
        if (getCurrentStatus() > 0 && getCurrentStatus() < DownloadClient.STATUS_FINISH) {
            callback.onError("Download Call  now is downloading");
            return;
        }
        PlayInfo playInfo = DownloadRequest.generatePlayInfo(mRequest.getBaseRequest());
        mClient.startDownloadVideo(context, playInfo, mRequest.getUserModel(), mRequest.getFullPathFileName(), callback);
    }
}
