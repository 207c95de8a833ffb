/*
 * Runs one download in two stages. The PlayInfo overload of startDownloadVideo asks the streaming
 * SDK for play info. On success it starts a thread that runs the DownloadParam overload. That
 * overload opens a MediaSDK handle, polls statistics about once per second until the file is
 * complete, an error occurs or isShutDown is set, then reports the final result and closes the
 * handle. currentStatus records the stage and isShutDown is the stop signal pause and shutDown
 * share with the download thread. The inputs are kept in fields so resume can start the same
 * download again.
 */
package com.mivaro.oneplayer.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zalnera.sdk.MediaSDK;
import com.zalnera.sdk.base.utils.LogUtils;
import com.zalnera.streamingsdk.PPStreamingSDK;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.control.bridge.model.UserModel;
import com.mivaro.oneplayer.ppstreaming.StreamSdkManager;

import java.io.File;

public class DownloadClient {

    /**
     * Status codes in order of progress; once SHUTDOWN is set, setCurrentStatus ignores every
     * later change until resetCurrentStatus.
     */
    public static final int    STATUS_UNSTART           = 0;
    public static final int    STATUS_REQUESTING_PLAY_INFO           = 1;
    public static final int    STATUS_WAIT_DOWNLOAD     = 2;
    public static final int    STATUS_DOWNLOADING       = 3;
    public static final int    STATUS_PAUSE       = 4;
    public static final int    STATUS_FINISH       = 5;
    public static final int    STATUS_ERROR       = 6;
    public static final int    STATUS_SHUTDOWN      = 7;
    public static final String ERROR_GET_INFO           = "DownloadClient error get info";
    public static final String ERROR_OPEN_FAIL          = "DownloadClient error open fail";
    public static final String ERROR_OTHER              = "DownloadClient error other";
    public static final String ERROR_PARAM_INVALID      = "DownloadClient error param invalid";

    /**
     * Zero means no open handle; every close resets it to zero.
     */
    public long           mDownloadHandle = 0L;
    /**
     * Set by pause and shutDown, cleared by startDownloadVideo; the play-info callback and the
     * polling loop both read it to stop.
     */
    public boolean        isShutDown;
    public int            currentStatus = STATUS_UNSTART;
    //使用setter 更改状态
    public PlayInfo mPlayInfo;
    public UserModel      mUserModel;
    public String         fullPathFileName;
    public Callback       mCallback;

    /**
     * Rejects a null param or an empty playInfo, playUrl or file path. As a side effect it fills a
     * default ppType, which MediaSDK.setPlayInfo later reads. The param built in onSuccess never
     * sets ppType, so that path always gets the default.
     */
    private boolean downloadParamIsValid(DownloadParam param) {
        if (param == null) {
            return false;
        }
        if (TextUtils.isEmpty(param.playInfo) || TextUtils.isEmpty(param.playUrl) || TextUtils.isEmpty(param.fullPathFileName)) {
            return false;
        }
        if (TextUtils.isEmpty(param.ppType)) {
            param.ppType = "phone.android.download";
        }
        return true;
    }


    private void resetCurrentStatus() {
        currentStatus = STATUS_UNSTART;
    }

    /**
     * Lets late callbacks from the request or the download thread never overwrite SHUTDOWN.
     */
    private void setCurrentStatus(int currentStatus) {
        if (this.currentStatus == STATUS_SHUTDOWN) {
            return;
        }
        this.currentStatus = currentStatus;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    /**
     * 生成call 不执行下载
     */
    public Call newCall(DownloadRequest request) {
        // A null request is logged and gives a null Call; every Call made here shares this client
        // and its status.
        if (request == null) {
            LogUtils.error("DownloadClient request == null");
            return null;
        }
        Call call = new Call();
        call.setRequest(request);
        call.setClient(this);
        return call;
    }

    /**
     * 暂停下载
     */
    public void pause() {
        // Closes an open handle and marks PAUSE. While still requesting info or waiting for the
        // thread, only the status changes, and isShutDown makes those stages stop. In UNSTART,
        // FINISH or ERROR the status is left as it is.
        isShutDown = true;
        if (mDownloadHandle != 0L) {
            MediaSDK.downloadClose(mDownloadHandle);
            setCurrentStatus(STATUS_PAUSE);
            mDownloadHandle = 0L;
        } else if (currentStatus == STATUS_REQUESTING_PLAY_INFO || currentStatus == STATUS_WAIT_DOWNLOAD) {
            setCurrentStatus(STATUS_PAUSE);
        }
    }

    /**
     * 恢复下载
     * 必须之前调用 startDownloadVideo 方法
     */
    public void resume(Context context) {
        if (context == null) {
            if (mCallback != null) {
                mCallback.onError("context == null");
            }
            return;
        }
        // Only PAUSE or SHUTDOWN may resume; the restart goes back through the play-info request
        // using the stored inputs and callback.
        if (currentStatus != DownloadClient.STATUS_PAUSE && currentStatus != STATUS_SHUTDOWN) {
            if (mCallback != null) {
                mCallback.onError("now status is not pause, cannot resume, status:" + currentStatus);
            }
            return;
        }
        // Missing stored inputs are only logged; the callback is not told.
        if (mPlayInfo == null || TextUtils.isEmpty(fullPathFileName)) {
            LogUtils.error("DownloadClient param error");
            return;
        }
        startDownloadVideo(context, mPlayInfo, mUserModel, fullPathFileName, mCallback);
    }

    /**
     * 停止下载
     */
    public void shutDown() {
        // Stops like pause but marks SHUTDOWN and clears the stored inputs; running stages keep
        // the callback they captured when they started.
        isShutDown = true;
        if (mDownloadHandle != 0L) {
            MediaSDK.downloadClose(mDownloadHandle);
            setCurrentStatus(STATUS_SHUTDOWN);
            mDownloadHandle = 0L;
        } else if (currentStatus == STATUS_REQUESTING_PLAY_INFO || currentStatus == STATUS_WAIT_DOWNLOAD) {
            setCurrentStatus(STATUS_SHUTDOWN);
        }
        mPlayInfo = null;
        mUserModel = null;
        fullPathFileName = null;
        mCallback = null;
    }


    public void startDownloadVideo(Context context, PlayInfo playInfo, UserModel userModel, String fullPathFileName, Callback callback) {
        isShutDown = false;
        // Writes the status directly, so a client left in SHUTDOWN can start again.
        resetCurrentStatus();
        mPlayInfo = playInfo;
        mUserModel = userModel;
        this.fullPathFileName = fullPathFileName;
        mCallback = callback;

        if (isShutDown) {
            setCurrentStatus(STATUS_SHUTDOWN);
            return;
        }
        PlayRequest.Builder build = PlayRequest.buildParam(context, playInfo, userModel);
        // A null builder returns with status UNSTART and no callback.
        if (build == null) {
            return;
        }
        build.setPlayCallback(new PlayRequest.playCallback() {
            @Override
            public void onHandle(long handle) {

            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
                // Stored as ERROR unless the status is already SHUTDOWN.
                setCurrentStatus(STATUS_ERROR);
            }

            @Override
            public void onSuccess(PPStreamingSDK.ResponseInfo responseInfo) {
                // A pause or shutdown during the request drops the response silently, keeping
                // PAUSE or SHUTDOWN so resume can restart.
                if (isShutDown) {
                    return;
                }
                if (responseInfo == null) {
                    if (callback != null) {
                        callback.onError("error responseInfo == null");
                    }
                    setCurrentStatus(STATUS_ERROR);
                    return;
                }
                if (TextUtils.isEmpty(responseInfo.playUrl) || TextUtils.isEmpty(responseInfo.playInfo)) {
                    if (callback != null) {
                        callback.onError("error responseInfo invalid");
                    }
                    setCurrentStatus(STATUS_ERROR);
                    return;
                }
                // WAIT_DOWNLOAD covers the gap until the new thread opens the handle.
                setCurrentStatus(STATUS_WAIT_DOWNLOAD);
                final DownloadParam param = new DownloadParam();
                param.playUrl = responseInfo.playUrl;
                param.playInfo = responseInfo.playInfo;
                param.fullPathFileName = fullPathFileName;
                // Opening and polling block until the download ends, so they run on a new thread,
                // and every later callback method is called from there.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DownloadClient.this.startDownloadVideo(param, callback);
                    }
                }).start();
            }
        });
        PlayRequest request = build.build();
        StreamSdkManager.getInstance().setConfig(context);
        // Set before the request is sent, so a result delivered during that call is not
        // overwritten by this status.
        setCurrentStatus(STATUS_REQUESTING_PLAY_INFO);
        StreamSdkTool.getP2pDownloadInfoByOldPlay(request);
    }

    /**
     * Each failure reports through the callback with one of the ERROR constants or a message; the
     * validation, directory and open failures also set ERROR.
     */
    public void startDownloadVideo(DownloadParam param, Callback callback) {
        try {
            boolean paramIsValid = downloadParamIsValid(param);
            if (!paramIsValid) {
                if (callback != null) {
                    callback.onError(DownloadClient.ERROR_PARAM_INVALID);
                }
                LogUtils.error("DownloadClient param error");
                setCurrentStatus(STATUS_ERROR);
                return;
            }
            LogUtils.info("DownloadClient param >> " + param);
            File file = new File(param.fullPathFileName);
            // Parent directories are created only when the target file does not exist yet; an
            // existing file is passed to downloadOpen unchanged.
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    boolean mkdirs = parentFile.mkdirs();
                    if (!mkdirs) {
                        if (callback != null) {
                            callback.onError("DownloadClient create file parent dir fail");
                        }
                        LogUtils.error("DownloadClient create file parent dir fail");
                        //noinspection ConstantConditions
                        setCurrentStatus(STATUS_ERROR);
                        return;
                    }
                    LogUtils.error("DownloadClient create file parent dir success");
                }
            }

            MediaSDK.setPlayInfo(param.playUrl, param.ppType, param.playInfo);
            // The SDK callback only logs its error code; progress is read by polling below.
            long downloadHandle = MediaSDK.downloadOpen(param.playUrl, "mp4", param.fullPathFileName, new MediaSDK.Download_Callback() {
                @Override
                public void invoke(long errorCode) {
                    LogUtils.error("DownloadClient download callback errorCode:" + errorCode);
                }
            });
            // Both 0 and -1 count as a failed open.
            if (downloadHandle == 0L || downloadHandle == -1L) {
                LogUtils.error("DownloadClient sdk open error " + downloadHandle);
                if (callback != null) {
                    callback.onError(DownloadClient.ERROR_OPEN_FAIL);
                }
                //noinspection ConstantConditions
                setCurrentStatus(STATUS_ERROR);
                return;
            }

            mDownloadHandle = downloadHandle;
            LogUtils.error("DownloadClient sdk open downloadHandle:" + downloadHandle);
            // If pause or shutDown arrived while opening, the new handle is closed at once and
            // nothing is reported.
            if (isShutDown) {
                if (mDownloadHandle != 0L) {
                    MediaSDK.downloadClose(mDownloadHandle);
                    mDownloadHandle = 0L;
                }
                return;
            }
            setCurrentStatus(STATUS_DOWNLOADING);
            //中间状态 每1秒 获取下载百分比
            // 下载结束 获取最终统计
            long prevTime = 0L;
            // The first pass polls at once; later passes keep re-reading the clock until 1000 ms
            // have passed, e.g. prevTime 10000 and now 10400 loops again, while now 11000 polls
            // and sets prevTime to 11000.
            while (!isShutDown) {
                if (prevTime != 0) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if ((currentTimeMillis - prevTime) < 1000L) {
                        continue;
                    } else {
                        prevTime = currentTimeMillis;
                    }
                } else {
                    prevTime = System.currentTimeMillis();
                }
                MediaSDK.Download_Statistic statistic = new MediaSDK.Download_Statistic();
                long downloadInfo = MediaSDK.getDownloadInfo(downloadHandle, statistic);
                // A zero return means success; every statistic read is passed to onDownloadInfo.
                if (downloadInfo == 0L) {
                    LogUtils.error("DownloadClient sdk get download info code:" + downloadInfo + " result:" + statistic);
                    if (callback != null) {
                        callback.onDownloadInfo(statistic);
                    }
                    // Done when finish_size equals a non-negative total_size; a negative total
                    // never ends the loop here.
                    if (statistic.total_size >= 0L) {
                        if (statistic.finish_size == statistic.total_size) {
                            LogUtils.error("DownloadClient download finish");
                            //noinspection ConstantConditions
                            setCurrentStatus(STATUS_FINISH);
                            break;
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(DownloadClient.ERROR_GET_INFO);
                    }
                    LogUtils.error("DownloadClient sdk get download info error " + downloadInfo + " result:" + statistic);
                    // On a statistics error the method closes the handle and returns without
                    // fetching the final result.
                    setCurrentStatus(STATUS_ERROR);
                    if (mDownloadHandle != 0L) {
                        MediaSDK.downloadClose(mDownloadHandle);
                        mDownloadHandle = 0L;
                    }
                    return;
                }
            }
            // Reached after finishing or when isShutDown ends the loop; onResult fires only for
            // code 0 with no stop requested, so a pause or shutdown never reports a result.
            MediaSDK.Download_Result result = new MediaSDK.Download_Result();
            long downloadResult = MediaSDK.getDownloadResult(downloadHandle, result);
            LogUtils.error("DownloadClient getDownload code:" + downloadResult);
            if (downloadResult == 0L && !isShutDown) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
            // Skipped when pause or shutDown already closed the handle and zeroed the field.
            if (mDownloadHandle != 0L) {
                MediaSDK.downloadClose(mDownloadHandle);
                mDownloadHandle = 0L;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("DownloadClient exception");
            if (callback != null) {
                callback.onError(DownloadClient.ERROR_OTHER);
            }
            return;
        }

    }

    /**
     * Inputs for the MediaSDK stage, filled from the play-info response; toString exists for the
     * log line.
     */
    public static class DownloadParam {

        public String ppType;
        public String playInfo;
        public String playUrl;
        public String fullPathFileName;

        @Override
        @NonNull
        public String toString() {
            return "ppType:" + ppType + "  playInfo:" + playInfo + "  playUrl:" + playUrl + "  fullPathFileName:" + fullPathFileName;
        }
    }
}
