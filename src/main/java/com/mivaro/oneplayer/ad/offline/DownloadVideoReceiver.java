/*
 * Fetches offline ad info and downloads its materials when a broadcast announces a video download.
 * onReceive reads the video id, file name and duration from the intent and, on Wi-Fi only, calls
 * loadAd, which bumps the static impression id and on a worker thread either reuses locally stored
 * ad info or starts a network request. Replies reach AdProcessHandler as message 0 with an ad list
 * or -1 on failure, and only messages whose arg1 matches the current impression id are acted on. A
 * non-empty list goes to downloadAdMaterials, which downloads each valid ad and its valid backup
 * unless the ad's material is already stored.
 */
package com.mivaro.oneplayer.ad.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.CommonAdHttpHelper;
import com.mivaro.oneplayer.ad.common.vast.VastAdInfoHelper;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DownloadVideoReceiver extends BroadcastReceiver {
    public static final String FILENAME = "filename";
    public static final String VDURATION = "duration";
    public static final String VID = "vid";
    /**
     * regist filters on this action only, and onReceive ignores every other action.
     */
    public static final String DL_START_ACTION = "action.com.suning.oneplayer.dlvideo.start";

    /**
     * Static and bumped by each loadAd, so all instances share it; a reply tagged with an older
     * value is logged and dropped by the handler.
     */
    public static int adImpId = 0;

    public CommonAdHttpHelper vastAdHttpHelper;
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs the receiver, which must have one; messages are handled on that thread.
     */
    public AdProcessHandler handler = new AdProcessHandler(this);

    public long vid;
    public int duration;
    public String fileName;

    /**
     * Static, so loads from every instance run one at a time.
     */
    public static final Object mLock = new Object();
    public boolean isRegisted = false;
    public Context mContext;
    public VastAdInfoHelper adInfoManager;

    public static class AdProcessHandler extends Handler {
        /**
         * Holds the receiver weakly so queued messages do not keep it alive; once it is collected,
         * messages are ignored.
         */
        public WeakReference<DownloadVideoReceiver> videoReceiverWeakReference = null;

        public AdProcessHandler(DownloadVideoReceiver manager) {
            videoReceiverWeakReference = new WeakReference<DownloadVideoReceiver>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (videoReceiverWeakReference.get() == null) return;

            if (msg == null) {
                // never happen
                return;
            }

            // 判断是否为当前广告的消息
            if (msg.arg1 == adImpId) {
                // The id is compared at handling time, so once another load has started, replies
                // to the earlier load no longer match and are dropped.
                int what = msg.what;

                switch (what) {
                    case 0: {
                        // 得到解析的广告信息
                        try {
                            // Unchecked cast; a payload of another type throws and is caught
                            // below, so it is only logged.
                            ArrayList<VastAdInfo> adInfos = (ArrayList<VastAdInfo>) msg.obj;
                            if (adInfos == null || adInfos.size() == 0) {
                                LogUtils.info("adlog offline: DownloadVideoReceiver " + "empty ads");
                                return;
                            } else {
                                LogUtils.info("adlog offline: DownloadVideoReceiver " + "LOAD_SUCCESS: adImpId: " + adImpId + " size: " + adInfos.size());

                                // Material downloads start on the handler's thread, not the worker
                                // thread.
                                videoReceiverWeakReference.get().downloadAdMaterials(adInfos);
                            }
                        } catch (Exception e) {
                            LogUtils.error("AdProcessHandler: " + e.getMessage());
                        }

                        break;
                    }
                    case -1: {
                        LogUtils.info("adlog: DownloadVideoReceiver adinfo load fail");
                        break;
                    }
                    default:
                        break;
                }
            } else {
                LogUtils.error("adlog: vast process handler get a callback is not current ad impression, current impId is " + adImpId + ", callback id is " + msg.arg1);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 参数为空，返回
        if (intent == null) {
            return;
        }

        // The application context is kept because it outlives this broadcast and is used later by
        // the worker task.
        mContext = context.getApplicationContext();
        String action = intent.getAction();
        if (action == null) {
            return;
        }

        if (DL_START_ACTION.equals(action)) {
            //获取 vid
            this.vid = intent.getLongExtra(VID, 0);
            //获取文件名称
            this.fileName = intent.getStringExtra(FILENAME);
            //获取影片时长
            this.duration = intent.getIntExtra(VDURATION, 0);

            // Duration must be at least 2, so a missing duration (0) or 1 ends here, as does a
            // missing or empty file name.
            if (vid < 0 || duration <=1 || TextUtils.isEmpty(fileName)) {
                LogUtils.info("adlog: DownloadVideoReceiver :vid || duration empty not dl offline ad");
            } else {
                LogUtils.info("adlog: DownloadVideoReceiver :" + "vid " + vid + " duration: " + duration + " filename: " + fileName);

                // Off Wi-Fi nothing is loaded and no impression id is consumed.
                if (!NetworkUtils.isWifiNetwork(context)) {
                    LogUtils.info("adlog: DownloadVideoReceiver :network is mobile no load offline ad");
                    return;
                }
                loadAd();
            }
        }
    }

    private void loadAd() {
        // Incremented on the calling thread before queuing, while the task reads adImpId when it
        // runs, so two quick broadcasts can both tag their work with the newer id.
        adImpId++;
    	ThreadPool.add(new Runnable() {
			
			@Override
			public void run(){
                synchronized (mLock) {
                    // 构造adparam
                    AdParam adParam = new AdParam("300001", "", "" + vid, "", duration);
                    adParam.controlMode = 0;
                    adParam.setCtype("105");
                    adParam.fileName = fileName;

                    // A new HTTP helper replaces the previous one on each load; it reports through
                    // the same handler, and downloadAdMaterials uses whichever helper is current.
                    vastAdHttpHelper = new CommonAdHttpHelper(mContext, adParam, handler);

                    LogUtils.info("adlog offline: loadAd");

                    XmlInfoManager infoManager = new XmlInfoManager();
                    // 直接从本地获取广告信息
                    ArrayList<VastAdInfo> adInfos = infoManager.getUsefullAdInfo(mContext, fileName, false);
                    //查看是否有信息
                    if (adInfos != null && adInfos.size() > 0) {
                        // Stored info is posted as a success message with the current id, so the
                        // network request is skipped entirely.
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = adInfos;
                        msg.arg1 = adImpId;

                        handler.sendMessage(msg);
                        return;
                    }

                    // Reached only when no usable stored info exists for this file name.
                    infoManager.delete(mContext, fileName, true);

                    //开启网络请求，请求广告信息
                    LogUtils.info("adlog offline: loadAd adParam.fileName "  + adParam.fileName);
                    // Hands off to the helper created above with the current id; replies carrying
                    // any other id are ignored by the handler.
                    vastAdHttpHelper.loadOfflineAdInfos(adImpId);
                }
			}
		});
    }

    private void downloadAdMaterials(ArrayList<VastAdInfo> vastAdInfos) {
        if (vastAdInfos == null) return;

        // Rebuilt for each list, so validity checks see only the ads of this reply.
        adInfoManager = new VastAdInfoHelper(vastAdInfos, mContext);

        for (int i = 0; i < vastAdInfos.size(); i++) {
            VastAdInfo vastAdInfo = vastAdInfos.get(i);
            if (vastAdInfo == null) {
                continue;
            }

            // 已下载过的跳过
            if (AdUtils.hadLocalAdMaterial(mContext, vastAdInfo)) {
                continue;
            }
            LogUtils.info("adlog offline: download material start id " + vastAdInfo.getId());

            // If either helper is missing, the loop stops instead of skipping, so no later ad is
            // downloaded either.
            if (adInfoManager != null && vastAdHttpHelper != null) {
                    if (adInfoManager.isValidAd(vastAdInfo)) {
                        vastAdHttpHelper.downloadAdMaterial(adImpId, vastAdInfo, false, false);
                    }

                // The backup is checked on its own, so it is downloaded even when the main ad is
                // not valid.
                if (adInfoManager.isValidAd(vastAdInfo.getBackupAd())) {
                    vastAdHttpHelper.downloadAdMaterial(adImpId, vastAdInfo.getBackupAd(), false, false);
                }
            } else {
                break;
            }
        }
    }

    public void regist(Context context) {
        try {
            // The flag prevents registering the same receiver twice; it is set only after
            // registration succeeds.
            if (!isRegisted) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(DL_START_ACTION);
                // Since Android 14 an app broadcast receiver must say whether it is exported.
                if (android.os.Build.VERSION.SDK_INT >= 33) {
                    // On API 33 and above the receiver is registered as not exported, so
                    // broadcasts from other apps do not reach it.
                    context.getApplicationContext().registerReceiver(DownloadVideoReceiver.this, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.getApplicationContext().registerReceiver(DownloadVideoReceiver.this, filter);
                }
                isRegisted = true;
            }
        } catch (Exception e) {
            LogUtils.error("DownloadVideoReceiver registerReceiver " + e);
        }
    }

    public void unRegist(Context context) {
        try {
            if (isRegisted) {
                // Unregisters from the application context, the same one regist used.
                context.getApplicationContext().unregisterReceiver(DownloadVideoReceiver.this);
                isRegisted = false;
            }
        } catch (Exception e) {
            LogUtils.error("DownloadVideoReceiver unregisterReceiver " + e);
            // The flag is cleared even on failure, so a later regist tries again.
            isRegisted = false;
        }
    }
}
