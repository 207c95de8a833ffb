/*
 * Fetches VAST ad lists on background threads and downloads ad material files, reporting every
 * outcome to processHandler as Messages. Message what 0 carries the ad list, and -1 carries it for
 * a stopped request with one particular ad id. What 2 means a material download ended and what 3
 * means a timeout or failure, with arg1 holding the ad impl id and obj holding the VastAdInfo or
 * list. Download results are also written into the shared VastAdInfo (isFileDownSuc, localPath)
 * before the message is sent, so a receiver reads those fields to tell success from failure.
 */
package com.mivaro.oneplayer.ad.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.ad.offline.XmlInfoManager;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfoManager;
import com.mivaro.oneplayer.commonutils.download.OPDownloadManager;
import com.mivaro.oneplayer.commonutils.download.OnDownloadListener;
import com.mivaro.oneplayer.commonutils.file.DirectoryManager;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 联网帮助类
 */
public class CommonAdHttpHelper {

    public final Context mContext;
    public final AdParam adParam;
    /**
     * Holds only the most recent VAST request; loadVastAdInfos overwrites it without stopping the
     * previous one.
     */
    public VastAdRequestThread adRequestThread;
    public OfflineAdRequestThread offlienAdRequestThread;
    public Handler processHandler;

    /***
     * 联网帮助类
     * @param processHandler  handler消息
     */
    public CommonAdHttpHelper(Context context, AdParam adParam, Handler processHandler) {
        this.mContext = context;
        this.adParam = adParam;
        this.processHandler = processHandler;
        // A null handler is replaced by a Handler on the constructing thread's Looper, so in that
        // case the constructor must run on a thread that has one.
        if (processHandler == null) {
            this.processHandler = new Handler();
        }
    }

    /***
     * @return true 需要下载素材
     */
    private boolean needDownload(String mtrFileCacheName) {
        // check downloaded
        File file = new File(AdUtils.getAdLocalPath(mtrFileCacheName));
        // True when the cached file is missing or cannot be read, so an unreadable leftover file
        // is downloaded again.
        return !(file.exists() && file.canRead());
    }

    /**
     * @param adInfo 广告信息
     * @return true可以不用等待下载直接播放
     */
    public boolean canAdPlayWithoutDownloadMaterial(VastAdInfo adInfo) {

        // Material already stored locally always wins; streaming is only the fallback for VIDEO
        // ads.
        if (AdUtils.hadLocalAdMaterial(mContext, adInfo)) {
            LogUtils.info("adlog: hadLocalAdMaterial -- canAdPlayWithoutDownloadMaterial");
            return true;
        }

        // 播放模式为视频类广告,且只能在wifi状态下才可不用等待下载直接播放
        if (VastAdInfo.PlayMode.VIDEO == adInfo.playMode && canNetworkSupportOnlinePlay()) {
            LogUtils.info("adlog: VIDEO -- canAdPlayWithoutDownloadMaterial");
            return true;
        }

        return false;

    }

    /***
     * @return true 当前网络是否支持在线播放视频
     */
    public boolean canNetworkSupportOnlinePlay() {
        // Only Wi-Fi counts; any other network, or none, returns false.
        if (NetworkUtils.isWifiNetwork(mContext)) {
            return true;
        }

        return false;
    }

    /***
     * 在handler线程中回调，消息3为超时或失败，消息2为下载结束
     *
     * @param adImplId     广告Id
     * @param adInfo       对应的广告信息
     * @param needTimeout  是否需要超时消息，true需要，false不需要
     * @param notCallbakc  true为回调，false不回调
     */
    public void downloadAdMaterial(final int adImplId, final VastAdInfo adInfo, final boolean needTimeout, final boolean notCallbakc) {

        // Message 3 is the page-open deadline, delivered after 10 seconds unless an outcome below
        // removes it first. removeMessages(3) clears every pending what-3 message on the handler,
        // not only this ad's.
        if (notCallbakc && needTimeout) {
            //添加广告页面允许打开的最大超时时间
            Message msg = processHandler.obtainMessage(3, adImplId, 0, adInfo);
            processHandler.sendMessageDelayed(msg, 10000L);
        }
        final VastAdInfo.InLine.Creative.Linear.MediaFile mediaFile = adInfo.currentMediaFile;
        // Without a usable URL the call fails at once; the pending timeout is removed first, so
        // the receiver gets a single what-3 message.
        if (mediaFile == null || TextUtils.isEmpty(mediaFile.getUrl())) {
            //异常
            adInfo.isFileDownSuc = false;
            if (notCallbakc) {
                if (needTimeout) {
                    processHandler.removeMessages(3);
                }
                Message msg = processHandler.obtainMessage(3, adImplId, 0, adInfo);
                processHandler.sendMessage(msg);
            }
            return;
        }

        int playMode = adInfo.playMode;
        // Only IMAGE and VIDEO modes are fetched; every other play mode takes the failure branch
        // at the end.
        if (playMode == VastAdInfo.PlayMode.IMAGE || playMode == VastAdInfo.PlayMode.VIDEO) {

            // The cache name is derived from the URL and type, so the same material maps to the
            // same local file and is reused across calls.
            final String mtrFileCacheName = AdUtils.getMtrFileCacheNameForVastAd(mediaFile.getUrl(), mediaFile.getType());
            if (needDownload(mtrFileCacheName)) {
                OPDownloadManager.Builder builder = new OPDownloadManager.Builder(mContext, mediaFile.getUrl(), mtrFileCacheName, DirectoryManager.AD_DIR);
                builder.setDownloadListener(new OnDownloadListener() {
                    // Set by onPrepared and read by the later callbacks, which may run on other
                    // threads, so it is volatile.
                    private volatile boolean rejected = false;

                    @Override
                    public void onPrepared(String url, long totalSize, String mimeType) {
                        // The MIME check runs before the body arrives. It posts failure but does
                        // not cancel the download; later onSuccess or onError calls are ignored.
                        if (!AdUtils.isImgAd(mimeType)
                                && !AdUtils.isVideoAd(mimeType)) {
                            rejected = true;
                            adInfo.isFileDownSuc = false;
                            if (notCallbakc) {
                                if (needTimeout) {
                                    processHandler.removeMessages(3);
                                }
                                Message msg = processHandler.obtainMessage(3, adImplId, 0, adInfo);
                                processHandler.sendMessage(msg);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(String url, final String filePath) {
                        LogUtils.error("adlog download success filePath: " + filePath);
                        if (rejected) {
                            return;
                        }
                        // A callback path counts as success only if it is non-empty and the file
                        // really exists; otherwise it is reported as failure (what 3).
                        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                            adInfo.isFileDownSuc = true;
                            adInfo.localPath = filePath;
                            if (notCallbakc) {
                                if (needTimeout) {
                                    processHandler.removeMessages(3);
                                }
                                Message msg = processHandler.obtainMessage(2, adImplId, 0, adInfo);
                                processHandler.sendMessage(msg);
                            }
                        } else {
                            adInfo.isFileDownSuc = false;
                            if (notCallbakc) {
                                if (needTimeout) {
                                    processHandler.removeMessages(3);
                                }
                                Message msg = processHandler.obtainMessage(3, adImplId, 0, adInfo);
                                processHandler.sendMessage(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(String url, String error, int errorCode) {

                        LogUtils.info("adlog download error: " + errorCode);
                        if (rejected) {
                            return;
                        }
                        // The error code is recorded for reporting. The receiver then gets what 2
                        // like a finished download, with isFileDownSuc false, so it must check
                        // that flag rather than the message code.
                        AdSsaInfoManager.getAdSsaInfoManager().setMaterialDownLoadError(errorCode);
                        adInfo.isFileDownSuc = false;
                        if (notCallbakc) {
                            if (needTimeout) {
                                processHandler.removeMessages(3);
                            }
                            Message msg = processHandler.obtainMessage(2, adImplId, 0, adInfo);
                            processHandler.sendMessage(msg);
                        }

                    }

                    @Override
                    public void onUpdate(String podInfo, long downloadedSize, int percent) {
                        LogUtils.info("adlog download onUpdate: " + "currentSize: " + downloadedSize + " percent: " + percent);
                    }

                    @Override
                    public void onComplete(int completed, int failed) {
                        LogUtils.error("adlog download  successNum:" + completed + ",failNum:" + failed);
                    }
                });

                // Returns once the download has started; every result arrives later through the
                // listener above.
                builder.build().startDownloadFile();
            } else {
                // A cached file short-circuits the download: localPath points at it and what 2 is
                // sent at once.
                adInfo.isFileDownSuc = true;
                adInfo.localPath = AdUtils.getAdLocalPath(mtrFileCacheName);
                if (notCallbakc) {
                    if (needTimeout) {
                        processHandler.removeMessages(3);
                    }
                    Message msg = processHandler.obtainMessage(2, adImplId, 0, adInfo);
                    processHandler.sendMessage(msg);
                }
            }
        } else {

            adInfo.isFileDownSuc = false;
            if (notCallbakc) {
                if (needTimeout) {
                    processHandler.removeMessages(3);
                }
                Message msg = processHandler.obtainMessage(3, adImplId, 0, adInfo);
                processHandler.sendMessage(msg);
            }
        }
    }

    /***
     * 根据{@link VastAdInfo.InLine.Creative.Companion} 信息下载伴随广告素材
     *
     * @param companion
     */
    public void downloadCompanionAdMeterial(final VastAdInfo.InLine.Creative.Companion companion) {
        // Neither path here sends a message; the only visible result is mediaFile.url being
        // changed to a local path.
        if (companion == null) {
            return;
        }
        final VastAdInfo.InLine.Creative.Linear.MediaFile mediaFile = companion.mediaFile;
        if (mediaFile == null) {
            return;
        }
        final String mtrFileCacheName = AdUtils.getMtrFileCacheNameForVastAd(mediaFile.getUrl(), mediaFile.getType());
        String localPath = AdUtils.getAdLocalPath(mtrFileCacheName);
        if (needDownload(localPath)) {
            OPDownloadManager.Builder builder = new OPDownloadManager.Builder(mContext, mediaFile.getUrl(), localPath, DirectoryManager.AD_DIR);
            builder.setDownloadListener(new OnDownloadListener() {

                @Override
                public void onSuccess(String url, String filePath) {
                    LogUtils.error("adlog download success filePath: " + filePath);
                    if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                        // After a successful download the companion's url is replaced by the local
                        // file path, so later readers play the file. On error the remote URL stays
                        // in place.
                        mediaFile.url = filePath;
                    }
                }

                @Override
                public void onPrepared(String url, long totalSize, String mineType) {

                }

                @Override
                public void onError(String url, String error, int errorCode) {
                    LogUtils.error("adlog download error: ");
                }

                @Override
                public void onUpdate(String podInfo, long downloadedSize, int percent) {
                    LogUtils.info("adlog download onUpdate: " + "currentSize: " + downloadedSize + " percent: " + percent);
                }

                @Override
                public void onComplete(int completed, int failed) {
                    LogUtils.error("adlog download onComplete successNum: " + completed);
                }

            });
            builder.build().startDownloadFile();
        } else {
            // set linear mediafile
            mediaFile.url = localPath;
        }
    }

    /***
     * 启动离线广告请求线程，先停止正在运行的请求
     */
    public void loadOfflineAdInfos(int playerAdId) {
        // stop() only sets a flag, so the old thread may still finish its request, but it will
        // then skip sending what 0.
        if (offlienAdRequestThread != null) {
            offlienAdRequestThread.stop();
            offlienAdRequestThread = null;
        }
        offlienAdRequestThread = new OfflineAdRequestThread();
        offlienAdRequestThread.adImpId = playerAdId;
        new Thread(offlienAdRequestThread).start();
    }

    /***
     * 启动广告列表请求线程
     */
    public void loadVastAdInfos(int playerAdId) {
        // A VAST request already running keeps going; only the newest thread can be stopped
        // through stopAdRequest.
        adRequestThread = new VastAdRequestThread();
        adRequestThread.adImpId = playerAdId;
        new Thread(adRequestThread).start();
    }

    /***
     * 停止广告请求
     */
    public void stopAdRequest() {

        // Only the VAST request is stopped here; an offline request started by loadOfflineAdInfos
        // is left running.
        if (adRequestThread != null) {
            adRequestThread.stop();
        }
    }

    /***
     * 离线广告请求线程
     */
    public class OfflineAdRequestThread implements Runnable {

        /**
         * Polled between steps only; a getVastAdInfos call already in progress is not interrupted.
         */
        public volatile boolean isStop = false;
        public volatile int adImpId = 0;

        private OfflineAdRequestThread() {
        }

        @Override
        public void run() {
            if (isStop) {
                return;
            }
            AdService adSrv;
            adSrv = AdService.get(mContext);
            if (isStop) {
                return;
            }
            // A null result is replaced by an empty list, so message obj is never null.
            ArrayList<VastAdInfo> adInfoList = adSrv.getVastAdInfos(adParam.getAdId(), adParam, null);
            if (adInfoList == null) {
                adInfoList = new ArrayList<VastAdInfo>();
            }
            // A live request sends what 0. A stopped one sends what -1 only for ad id "300001" and
            // sends nothing for any other id.
            if (!isStop) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = adInfoList;
                msg.arg1 = adImpId;
                processHandler.sendMessage(msg);
            } else if ("300001".equals(adParam.getAdId())) {
                Message msg = new Message();
                msg.what = -1;
                msg.obj = adInfoList;
                msg.arg1 = adImpId;
                processHandler.sendMessage(msg);
            }
        }

        public void stop() {
            isStop = true;
        }
    }

    /***
     * 广告列表请求线程
     */
    public class VastAdRequestThread implements Runnable {

        public volatile boolean isStop = false;
        public volatile int adImpId = 0;

        private VastAdRequestThread() {
        }

        @Override
        public void run() {
            if (isStop) {
                return;
            }

            ArrayList<VastAdInfo> adInfoList;
            AdService adSrv;
            // Offline pre-roll ads are read from the saved XML named by adParam.fileName instead
            // of the network; when it yields no usable ad, that saved file is deleted.
            if (adParam.isOfflinePreAd()) {

                XmlInfoManager xmlInfoManager = new XmlInfoManager();
                adInfoList = xmlInfoManager.getUsefullAdInfo(mContext, adParam.fileName, true);
                if (adInfoList == null || adInfoList.size() <= 0) {
                    xmlInfoManager.delete(mContext, adParam.fileName, true);
                }
            } else {
                adSrv = AdService.get(mContext);
                adInfoList = adSrv.getVastAdInfos(adParam.getAdId(), adParam, null);
            }

            if (adInfoList == null) {
                adInfoList = new ArrayList<VastAdInfo>();
            }
            // Same delivery rule as the offline thread: what 0 if still live, what -1 only for ad
            // id "300001" after stop, otherwise nothing.
            if (!isStop) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = adInfoList;
                msg.arg1 = adImpId;
                processHandler.sendMessage(msg);
            } else if ("300001".equals(adParam.getAdId())) {
                Message msg = new Message();
                msg.what = -1;
                msg.obj = adInfoList;
                msg.arg1 = adImpId;
                processHandler.sendMessage(msg);
            }
        }

        public void stop() {
            isStop = true;
        }
    }

}
