/*
 * Downloads videos through the download client and tracks each running Call by its ReadyInfo
 * value, a vid or a URL. download turns a ReadyInfo into a VodRequest or UrlPlayRequest, builds a
 * Call that writes to path plus file name, stores it in downloadMap and starts it; pause, resume
 * and cancel find that Call by value. Every Call reports to the single downloadCallback. init
 * should run first, because the context it stores is passed to every download and resume call.
 */
package com.zalnera.sdk.pplibrary.mobile.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.zalnera.sdk.MediaSDK;
import com.zalnera.sdk.pplibrary.utils.TLog;
import com.zalnera.sdk.pplibrary.utils.TimeTools;
import com.mivaro.oneplayer.control.bridge.model.BaseRequest;
import com.mivaro.oneplayer.control.bridge.model.UrlPlayRequest;
import com.mivaro.oneplayer.control.bridge.model.VodRequest;
import com.mivaro.oneplayer.download.Call;
import com.mivaro.oneplayer.download.Callback;
import com.mivaro.oneplayer.download.DownloadClient;
import com.mivaro.oneplayer.download.DownloadRequest;

import java.util.Collection;
import java.util.HashMap;

public class DownloadManager {
    public static final String TAG = "Milo-" + DownloadManager.class.getSimpleName();
    /**
     * Built once at class load from the external storage directory; the trailing slash lets a file
     * name be appended directly.
     */
    public static final String DEFAULT_PATH = Environment.getExternalStorageDirectory() + "/oneplayercache/";

    public static Context sContext;
    /**
     * volatile so the unlocked first check in getInstance sees a fully built instance.
     */
    public static volatile DownloadManager sInstance;

    public DownloadCallback downloadCallback;
    public String path = DEFAULT_PATH;
    /**
     * Holds at most one Call per value, so two ReadyInfo with the same vid but different ft count
     * as one task.
     */
    public HashMap<String, Call> downloadMap = new HashMap<>();

    public static DownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (DownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only the first non-null context is kept, as its application context; later calls can still
     * change path, while a null or empty savePath keeps the current one. The path is joined to the
     * file name with no separator added, so a custom one must end with one.
     */
    public void init(Context context, String savePath) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext();
        }
        if (!TextUtils.isEmpty(savePath)) {
            path = savePath;
        }
    }

    /**
     * realCancel leaves the map untouched, so the entries are cleared after every Call is
     * cancelled.
     */
    private void cancelAll() {
        Collection<Call> calls = downloadMap.values();
        for (Call call : calls) {
            realCancel(call);
        }
        downloadMap.clear();
    }

    /**
     * With no file name set, one is built from TimeTools.getDateByHm(), the value's hashCode and
     * ".mp4" and written back into readyInfo; a hashCode of -42 gives the date text followed by
     * "-42.mp4".
     */
    private Call createCall(BaseRequest request, final ReadyInfo readyInfo) {
        String fileName = readyInfo.getFileName();
        if (TextUtils.isEmpty(fileName)) {
            fileName = TimeTools.getDateByHm()
                    + readyInfo.getValue().hashCode()
                    + ".mp4";
            readyInfo.setFileName(fileName);
        }
        DownloadClient client = new DownloadClient();
        DownloadRequest downloadRequest = new DownloadRequest.Builder()
                .fullPathFileName(path + fileName)
                .baseRequest(request)
                .userModel(readyInfo.getUserModel())
                .build();
        return client.newCall(downloadRequest);
    }

    /**
     * Type 0 puts value in vid and type 1 in url, both with isAudio false and the given ft; any
     * other type returns null, which download passes on unchanged.
     */
    private BaseRequest createRequest(ReadyInfo readyInfo) {
        if (readyInfo == null) {
            return null;
        }
        BaseRequest request = null;
        int type = readyInfo.getType();
        int ft = readyInfo.getFt();
        String value = readyInfo.getValue();
        switch (type) {
            case 0:
                VodRequest vodRequest = new VodRequest();
                vodRequest.vid = value;
                vodRequest.isAudio = false;
                vodRequest.ft = ft;
                request = vodRequest;
                break;
            case 1:
                UrlPlayRequest urlRequest = new UrlPlayRequest();
                urlRequest.url = value;
                urlRequest.isAudio = false;
                urlRequest.ft = ft;
                request = urlRequest;
                break;
            default:
                break;
        }
        return request;
    }

    /**
     * Entries stay in the map, so resumeAll and resume can still find the paused calls.
     */
    private void pauseAll() {
        Collection<Call> calls = downloadMap.values();
        for (Call call : calls) {
            realPause(call);
        }
    }

    private void realCancel(Call call) {
        call.cancel();
    }

    /**
     * createCall runs before the duplicate check, so a value already in the map still gets a
     * generated file name written into its ReadyInfo; the new Call is then dropped without
     * starting.
     */
    private void realDownload(BaseRequest request, final ReadyInfo readyInfo) {
        Call call = createCall(request, readyInfo);
        final String fileName = readyInfo.getFileName();
        TLog.d(TAG, "开始下载" + fileName);
        if (downloadMap.get(readyInfo.getValue()) != null) {
            TLog.e(TAG, "该任务已在下载列表中" + fileName);
            return;
        }
        downloadMap.put(readyInfo.getValue(), call);
        call.download(sContext, new Callback() {
            @Override
            public void onDownloadInfo(MediaSDK.Download_Statistic statistic) {
                TLog.d(TAG, "onDownloadInfo: statistic=" + statistic
                        + fileName);
                if (downloadCallback != null) {
                    downloadCallback.onProgress(readyInfo, statistic);
                }
            }

            @Override
            public void onError(String errorCode) {
                TLog.e(TAG, "onError: errorCode=" + errorCode
                        + fileName);
                downloadMap.remove(readyInfo.getValue());
                if (downloadCallback != null) {
                    downloadCallback.onError(errorCode);
                }
            }

            @Override
            public void onResult(MediaSDK.Download_Result result) {
                TLog.d(TAG, "onResult: result=" + result
                        + fileName);
                // A result or an error removes the entry, so that value can be downloaded again.
                downloadMap.remove(readyInfo.getValue());
                // downloadCallback is read when each event arrives, so setDownloadCallback
                // redirects events of downloads already running.
                if (downloadCallback != null) {
                    downloadCallback.onCompleted(readyInfo);
                }
            }
        });
    }

    private void realPause(Call call) {
        call.pause();
    }

    private void realResume(Call call) {
        // A call that is not paused would answer with an error, which forgets its entry.
        if (call.getCurrentStatus() == DownloadClient.STATUS_PAUSE) {
            call.resume(sContext);
        }
    }

    private void resumeAll() {
        Collection<Call> calls = downloadMap.values();
        for (Call call : calls) {
            realResume(call);
        }
    }

    /**
     * Cancels and removes the entry in one step, so the same value can be downloaded again without
     * waiting for a callback.
     */
    public void cancel(ReadyInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        TLog.d(TAG, "取消下载-" + downloadInfo.getFileName());
        String vid = downloadInfo.getValue();
        Call call = downloadMap.get(vid);
        if (call != null) {
            realCancel(call);
            downloadMap.remove(vid);
        }
    }

    public void download(ReadyInfo readyInfo) {
        realDownload(createRequest(readyInfo), readyInfo);
    }

    public void pause(ReadyInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        TLog.d(TAG, "暂停下载-" + downloadInfo.getFileName());
        String vid = downloadInfo.getValue();
        Call call = downloadMap.get(vid);
        if (call != null) {
            realPause(call);
        }
    }

    public void resume(ReadyInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        TLog.d(TAG, "恢复下载-" + downloadInfo.getFileName());
        String vid = downloadInfo.getValue();
        Call call = downloadMap.get(vid);
        if (call != null) {
            realResume(call);
        }
    }

    /**
     * A single listener serves every download; a new one replaces the previous and null stops all
     * forwarding.
     */
    public void setDownloadCallback(DownloadCallback callback) {
        this.downloadCallback = callback;
    }
}
