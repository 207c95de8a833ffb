/*
 * Runs a series of VAST ads through four stages: request, material download, prepare and play.
 * Video ads play in an external player, and image ads are timed by a countdown. Request and
 * download results from vastAdHttpHelper arrive as numbered messages on AdProcessHandler. That
 * handler moves adStatus forward, calls prepareFirstMaterial, prepareAd and playNextAd, and passes
 * UI events on to adviewHandler. A CountDownTimerTask runs every TIME_INTERVAL ms on a Timer
 * thread, measures elapsed time, and posts countdown data and quartile events back to the same
 * handler; countDownLock guards the fields it shares. An optional ADBufferingMonitor skips or
 * stops ads that stall, and subclasses supply the loop count and the finish, stop, error, click
 * and download callbacks.
 */
package com.mivaro.oneplayer.ad.layout;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mivaro.oneplayer.ad.IOutAdPlayerListener;
import com.mivaro.oneplayer.ad.IOutInfoProvider;
import com.mivaro.oneplayer.ad.IOutPlayerController;
import com.mivaro.oneplayer.ad.common.AdInfo;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.CommonAdHttpHelper;
import com.mivaro.oneplayer.ad.common.adblock.ADBlockConfig;
import com.mivaro.oneplayer.ad.common.adblock.ADBufferingMonitor;
import com.mivaro.oneplayer.ad.common.clickrule.AdClickParser;
import com.mivaro.oneplayer.ad.common.clickrule.ClickMsg;
import com.mivaro.oneplayer.ad.common.countdown.AdCountDownData;
import com.mivaro.oneplayer.ad.common.vast.SendMonitorRequest;
import com.mivaro.oneplayer.ad.common.vast.VastAdInfoHelper;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.common.vast.model.AdStatusEnums;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.ad.offline.StatisticsInfoManager;
import com.mivaro.oneplayer.ad.offline.XmlInfoManager;
import com.mivaro.oneplayer.ad.stats.AdStatsManager;
import com.mivaro.oneplayer.ad.xkx.XKXAdManager;
import com.mivaro.oneplayer.commonutils.Constant;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfoManager;
import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatisticsManager;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 基于Vast协议的视频广告View, 该View封装了大部分
 * 对媒体文件的操作, 以及与广告回调View的交互
 *
 */
public abstract class VastAdView extends BaseAdView {

    /**
     * Tick period in ms of the countdown task; image ads add this much to passTime per tick, so
     * 200 gives five ticks per second. The field is static and writable, so a change affects every
     * timer scheduled afterwards.
     */
    public static int TIME_INTERVAL = 200;  //刷新时间间隔

    /**
     * Created in the constructor, before setAdData hands it to CommonAdHttpHelper. Download
     * results, prepare results, quartiles, errors and countdown data are all posted here, so state
     * changes run one at a time on this handler's looper, in the order they were posted.
     */
    public Handler vastProcessHandler;
    /**
     * Created lazily by setAndStartCountDown and cancelled and nulled by destroyCountDown; a
     * cancelled Timer cannot be scheduled again, which is why it is nulled.
     */
    public Timer countdownTimer;       //倒计时主要用于更新广告界面UI
    public CountDownTimerTask countdownTask;   //倒计时主要用于更新广告界面UI
    /**
     * Held by CountDownTimerTask.run on the timer thread and by setAndStartCountDown while it
     * resets the task, so a tick never reads a task that is only half reset for the next ad.
     */
    public volatile Lock countDownLock = new ReentrantLock();
    /**
     * Rounds of the whole ad list still to play, taken from getAdTotalLoop in setAdData.
     * playNextAd decrements it each time the list runs out and stops only when it reaches exactly
     * 0; with 2, the list is requested and played twice.
     */
    public int leftloop = 0;
    public ADBufferingMonitor bufferingMonitor;
    /**
     * Set once the first ad (playIndex 0, not a backup) is handled by message 2 or 3. The first of
     * those results therefore decides how playback starts, and later index-0 results are ignored;
     * loadAd and reset clear it.
     */
    public boolean isStartAd = false;
    /**
     * Position in ms that onPrepared seeks to once the player is ready; 0 means no seek.
     * resume(true) fills it from the countdown's passTime so that a re-prepared video continues
     * where it was paused.
     */
    public int videoAdSeekInMil = 0;       //视频播放需要跳转到的位置
    /**
     * Incremented once per "start" monitor in sendMonitor; cleared when a round ends
     * (onAdLoopFinish) and in reset.
     */
    public int adSuccessCount = 0;     //统计当前剧集成功广告的个数
    /**
     * Last whole second passed to onAdProgress. It is the time key for getCurrentAdTrackingList in
     * sendMonitor, and it keeps "progress" monitors to once per second instead of once per 200 ms
     * tick.
     */
    public int adPassTimeInSec = 0;
    /**
     * Counts single-block skips in a row. A total-block skip or a normal completion (message 9)
     * sets it back to 0, and reaching adBlockConfig.pieceBlockedCount stops all remaining ads.
     */
    public int skippedADCount;     //从播放开始到现在为止，累计跳过广告的个数
    /**
     * Player position saved by onADBlocked while a video is playing. getCurrentAdPosition returns
     * it instead of the live position while adBlocked is true.
     */
    public int adPositionWhenSkip;
    /**
     * Built in message 0's callback from the request result. It is null before that and after
     * reset, so most methods and handler cases check it first and return early.
     */
    public VastAdInfoHelper adInfoManager;
    public ADBlockConfig adBlockConfig;
    public CommonAdHttpHelper vastAdHttpHelper;
    public XKXAdManager xkxAdManager;

    /**
     * Set by onADBlocked and cleared when the next ad reaches PREPARED in message 4.
     */
    public boolean adBlocked;

    public AdClickParser adClickParser;
    /**
     * Incremented for every message 9 that passes the status check, including image-mode player
     * completions that then return early. setAllAdPlayed reports it when the last round ends.
     */
    public int playCompleteAdCount;        //完成片广告播放的个数

    /**
     * Sent as the obj of message 12 to adviewHandler when the first ad's material is ready for
     * positions 300002 and 300008.
     */
    public boolean isCreative = false;

    public VastAdView(Context context) {
        super(context);
        // AdProcessHandler holds only a weak reference back to this view, so queued messages do
        // not keep a discarded view alive.
        vastProcessHandler = new AdProcessHandler(this);
    }

    /**
     * 是否使用广告拦截机制，默认不使用，如果想使用，请在对应的AdView里重写改方法
     * @return true：使用， false：不使用
     */
    public boolean isADBlockMonitorEnable() {
        // When this returns false, initBufferingMonitor never runs and bufferingMonitor stays
        // null, so every monitor call in this class is skipped by its null check.
        return false;
    }

    /**
     * Acts only while PLAYING and only for eventType 4, which opens the current ad's first
     * click-through URL without a deep link and returns true, even when the ad has no click URL.
     * Offline pre ads return false without jumping, and all other events return false.
     */
    @Override
    public boolean needDispatchNextClickEvent(boolean dispatchAll, int eventType) {

        if (adStatus != AdStatusEnums.PLAYING) {
            return false;
        }
        if(eventType == 4){
            VastAdInfo vastAdInfo = adInfoManager.getCurrentAd();
            if(vastAdInfo != null) {
                List<VastAdInfo.InLine.Creative.Linear.ClickThrough> videoClicks = vastAdInfo.videoClicks;
                boolean isTencent = vastAdInfo.isTencent;
                if (videoClicks != null && !videoClicks.isEmpty()) {
                    String clickUrl = videoClicks.get(0).getClickThroughUrl();
                    if (adParam != null && adParam.isOfflinePreAd()) {
                        return false;
                    }
                    adClickJump(null, clickUrl ,isTencent);
                    sendSSAMonitor("clickThrough", clickUrl, vastAdInfo);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Same flow as the eventType 4 branch of needDispatchNextClickEvent, but it also passes the
     * ad's deepLink. Nothing happens without a manager, a current ad or a click-through URL, or
     * for an offline pre ad.
     */
    public void adClickJump() {
        if (adInfoManager == null) {
            return;
        }

        VastAdInfo vastAdInfo = adInfoManager.getCurrentAd();
        if (vastAdInfo != null) {
            List<VastAdInfo.InLine.Creative.Linear.ClickThrough> videoClicks = vastAdInfo.videoClicks;
            String dpl = vastAdInfo.deepLink;
            boolean isTencent = vastAdInfo.isTencent;
            if (videoClicks != null && !videoClicks.isEmpty()) {
                String clickUrl = videoClicks.get(0).getClickThroughUrl();
                if (adParam != null && adParam.isOfflinePreAd()) {
                    return;
                }
                adClickJump(dpl, clickUrl, isTencent);
                sendSSAMonitor("clickThrough", clickUrl, vastAdInfo);
            }
        }
    }

    public void adClickJump(String dpl, String url, boolean isTencent){

       // AdUtils.replacePoint fills in the URL using the touch-down and touch-up points recorded
       // for this view. The result goes to adviewHandler as message 13 inside a ClickMsg, so the
       // jump itself is carried out on that handler's thread.
       String clickUrl = AdUtils.replacePoint(url, touchDownPoint, touchUpPoint);

       ClickMsg msg = new ClickMsg();
       msg.setUrl(clickUrl);
       msg.setDeepLink(dpl);
       msg.setIsTencent(isTencent);

        Message m = new Message();
        m.what = 13;
        m.obj = msg;
        adviewHandler.sendMessage(m);

    }

    /**
     * Only VIDEO_SCALE_MODE_FIT reports anything: the xkx manager gets a full-screen event with
     * the current whole-second progress. Other screen types are ignored.
     */
    @Override
    public void changeScreenType(int screenType) {
        if (adInfoManager == null) {
            return;
        }

        if (Constant.ScreenFitType.VIDEO_SCALE_MODE_FIT == screenType){
            VastAdInfo adInfo = adInfoManager.getCurrentAd();
            if (xkxAdManager != null) {
                //视频放大点击曝光
                xkxAdManager.onVideoFullScreen(adInfo, getCurrentAdProgress());
            }

        }
    }

    /**
     * 广告卡顿超时处理
     *
     * @param errorType
     */
    public void onADBlocked(int errorType) {

        // adBlocked is set first, so getCurrentAdPosition returns the saved position from now on.
        // While PREPAREING, the queued message 4 is dropped so a late prepare result for the
        // blocked ad is not applied after it is skipped. A single block increments skippedADCount;
        // with pieceBlockedCount 3, the third single block in a row stops every remaining ad with
        // AD_BLOCK_SKIP_ALL. A total block resets the count and skips only the current ad.
        adBlocked = true;
        if (adStatus == AdStatusEnums.PREPAREING) {
            vastProcessHandler.removeMessages(4);
        }
        if (adStatus == AdStatusEnums.PLAYING) {
            if (adInfoManager != null) {
                VastAdInfo currentAdInfo = adInfoManager.getCurrentAd();

                if (currentAdInfo != null && currentAdInfo.playMode == VastAdInfo.PlayMode.VIDEO
                        && adStatus == AdStatusEnums.PLAYING && outerPlayerController != null) {
                    adPositionWhenSkip = outerPlayerController.getCurrentPosition();
                }
            }
        }

        if (errorType == AdErrorEnum.AD_SINGLE_BLOCK.val()) {
            skippedADCount++;
            if (skippedADCount >= adBlockConfig.pieceBlockedCount) {
                LogUtils.error("adlog: VastAD skip all rest AD, number of ADs is " + adInfoManager.getTotalCount()
                        + ", number of skipped ADs is " + skippedADCount);
                stopAd(AdErrorEnum.AD_BLOCK_SKIP_ALL.val());
                adviewHandler.sendEmptyMessage(6);
                return;
            }
        } else {
            skippedADCount = 0;
        }

        skipCurrentAD(errorType);

        AdSsaInfoManager.getAdSsaInfoManager().onAdBlocked();
    }

    /**
     * Sends a type-2 stats record (network state, error type, media URL and type, lc) and then
     * moves on. An exception while building the record is only logged, so the skip still happens.
     * Setting ADFINISH before playNextAd(false) matches the normal completion path in message 9.
     */
    public void skipCurrentAD(int errorType) {
        LogUtils.error("adlog: VastAD skip current AD, errorType: " + errorType +
                ", index of current skipped AD is " + adInfoManager.getCurrentPlayIdx());
        try {
            VastAdInfo info = adInfoManager == null ? null : adInfoManager.getCurrentAd();
            SNStatsPlayParams statsParams = new SNStatsPlayParams();
            statsParams.setStatsAdType(2);
            statsParams.setNet_tp(NetworkUtils.getNetworkState(mContext));
            statsParams.setCnt(1);
            statsParams.setEt(errorType);
            statsParams.setMul(info == null || info.currentMediaFile == null ? "" : info.currentMediaFile.getUrl());
            statsParams.setMtp(info == null || info.currentMediaFile == null ? "" : info.currentMediaFile.getType());
            //素材下载成功 = 1,素材下载失败 = 2
            int lc = info == null ? 0 : info.isFileDownSuc ? 1 : 2;
            statsParams.setLc(lc);
            AdStatsManager.getInstance(mContext).sendAdStats(statsParams);
        } catch (Exception e) {
            LogUtils.error("adlog: skipCurrentAD, message:" + e.getMessage());
        }

        setStatus(AdStatusEnums.ADFINISH);

        playNextAd(false);
    }

    /**
     * 初始化广告阻塞监控类
     */
    private void initBufferingMonitor() {
        // Reads the three thresholds from adBlockConfig, so it must run after setAdData creates
        // that config. Single and total blocks skip one ad through onADBlocked, and a load timeout
        // stops the whole set. setTotalTimeHandler later replaces the total-block listener with a
        // limit for each video.
        bufferingMonitor = new ADBufferingMonitor();

        //设置单次卡顿时间超时监听
        bufferingMonitor.setOnSingleBlockListener(adBlockConfig.pieceAdMaxOnceBlockTime,
                new ADBufferingMonitor.OnBlockTimeoutListener() {
                    @Override
                    public void onBlocked() {
                        onADBlocked(AdErrorEnum.AD_SINGLE_BLOCK.val());
                    }
                });

        //设置累计卡顿超时监听
        bufferingMonitor.setOnTotalBlockListener(adBlockConfig.pieceMaxBlockedTime,
                new ADBufferingMonitor.OnBlockTimeoutListener() {
                    @Override
                    public void onBlocked() {
                        onADBlocked(AdErrorEnum.AD_TOTAL_BLOCK.val());
                    }
                });

        //设置加载超时监听
        bufferingMonitor.setLoadedTimeBlockListener(adBlockConfig.maxLoadTime,
                new ADBufferingMonitor.OnBlockTimeoutListener() {
                    @Override
                    public void onBlocked() {
                        LogUtils.info("adlog: 超过了广告加载的最大时长adBlockConfig.maxLoadTime，关闭广告");
                        // Unlike the block listeners, a load timeout ends every remaining ad with
                        // OTHER_USER_CLOSE, then notifies adviewHandler with message 6.
                        stopAd(AdErrorEnum.OTHER_USER_CLOSE.val());
                        adviewHandler.sendEmptyMessage(6);

                        AdSsaInfoManager.getAdSsaInfoManager().onAdBlocked();
                    }
                });
    }

    @Override
    public boolean setAdData(AdParam param, Handler adviewHandler, IOutPlayerController outController,
                             IOutInfoProvider infoProvider) {

        // The base setAdData must accept the data first. The watch time since the last ad is
        // stored in param before the helper is built. The helper is bound to vastProcessHandler,
        // so its responses come back as messages. Outside preload the load timeout starts here;
        // with isPreLoad it starts later in prepareFirstMaterial.
        if (!super.setAdData(param, adviewHandler, outController, infoProvider)) {
            return false;
        }
        param.setWatchTimeSinceLastAd(AdUtils.getDurationSinceLastAd(param, mContext));
        vastAdHttpHelper = new CommonAdHttpHelper(mContext, param, vastProcessHandler);

        leftloop = getAdTotalLoop();
        adBlockConfig = new ADBlockConfig(mContext);

        if (isADBlockMonitorEnable()) {
            initBufferingMonitor();
            if (bufferingMonitor != null && !isPreLoad) {
                // 不是预加载时直接开始加载超时计时
                bufferingMonitor.setLoadTimeout();
            }
        }

        return true;
    }

    @Override
    public boolean loadAd() {
        // Fails when the base class rejects the current status. Clearing isStartAd lets the first
        // ad of this new request start playback again. The request result comes back on
        // vastProcessHandler as message 0.
        if (!super.loadAd()) {
            LogUtils.error("adlog:can load vast ad for wrong ad status - " + adStatus.name());
            return false;
        }
        isStartAd = false;

        if ("300001".equals(getPositionId()) || "300008".equals(getPositionId()) ||
                "300002".equals(getPositionId())) {
            vastAdHttpHelper.loadVastAdInfos(adImpId);
        } else {
            vastAdHttpHelper.loadVastAdInfos(adImpId);
        }
        return true;
    }

    /**
     * Prepares the given video ahead of time through prepareAdvance, using a URL from genPlayUrl
     * and starting at position 0. It returns true only for VIDEO ads the base class accepts, even
     * when there is no player controller; image ads and refusals return false.
     */
    public boolean advanceLoadAd(VastAdInfo adInfo){

        if(adInfo == null){
            return false;
        }

        LogUtils.error("adlog 提前预加载下一贴 out advanceLoadAd： "+adInfo.playIndex);
        if(super.advanceLoadAd()){

            LogUtils.error("adlog 提前预加载下一贴 in advanceLoadAd： "+adInfo.playIndex+" adid "+adInfo.getId());
             if(adInfo.playMode == VastAdInfo.PlayMode.VIDEO){

                if (outerPlayerController != null) {
                    String url = adInfoManager.genPlayUrl(adInfo);
                    videoAdSeekInMil = 0;
                    outerPlayerController.prepareAdvance(url, outAdPlayerListener);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean prepareAd() {
        // Reads the ad under the play cursor, which message 2, message 3 or playNextAd moves
        // beforehand. Images go through prepareImage and videos through the external player; any
        // other play mode counts as prepared right away by posting message 4.
        if (!super.prepareAd()) {
            return false;
        }

        if (adInfoManager == null) {
            return false;
        }

        VastAdInfo adInfo = adInfoManager.getCurrentAd();
        if (adInfo == null) {
            LogUtils.error("adlog: never happen, prepare ad can not to be null");
            return false;
        }

        // Placed before the branch so the first-play load time starts counting for every play
        // mode.
        AdSsaInfoManager.getAdSsaInfoManager().setFirstAdPlayLoadTimeStart();

        if (adInfo.playMode == VastAdInfo.PlayMode.IMAGE) {
            prepareImage(adInfo);
        } else if (adInfo.playMode == VastAdInfo.PlayMode.VIDEO) {
            prepareVideo(adInfo);
        } else {
            vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(4, adImpId, 0, null));
        }
        return true;
    }

    @Override
    public boolean prepareFirstMaterial() {
        // Runs from message 1 once the ad list exists. If the base class refuses while REQUESTED
        // during preload, adviewHandler gets message 18. For preload, the load timeout starts here
        // instead of in setAdData.
        if (!super.prepareFirstMaterial()) {
            if (adStatus == AdStatusEnums.REQUESTED && isPreLoad) {
                adviewHandler.sendEmptyMessage(18);
            }
            return false;
        }

        //已停止广告播放
        if (adInfoManager == null) {
            return false;
        }

        LogUtils.info("adlog: start download ad");
        if (isADBlockMonitorEnable() && isPreLoad) {
            if (bufferingMonitor != null) {
                bufferingMonitor.setLoadTimeout();
            }
        }

        if (!checkAdInfoManagerOk()) return false;

        downloadFirstAds();
        return true;
    }

    /**
     * Every handler case that reads adInfoManager calls this first, so a message arriving after
     * reset stops the ad with UNDEFINED instead of reading a null manager.
     */
    private boolean checkAdInfoManagerOk() {
        if (adInfoManager == null) {
            LogUtils.error("adlog: 不应该走到这里，走到这里，那么说明外部调用有问题");
            stopAd(AdErrorEnum.UNDEFINED.val());
            return false;
        }
        return true;
    }

    /**
     * Finds the first ad to download, which ends in one of four ways. If it can play without
     * downloading, cache use is recorded and message 2 is posted at once, as if the download had
     * succeeded. If the ad is valid, its material (plus an image backup) is downloaded. If only
     * the backup is valid, the backup is downloaded and a failure (message 3) is posted for the
     * first ad after 5000 ms. If neither is valid, message 3 is posted immediately.
     */
    private void downloadFirstAds() {
        //为空说明前面有错误了
        if(adInfoManager == null){
            return;
        }

        VastAdInfo adInfo = adInfoManager.getAndSeekToFirstDownloadAd();
        if (adInfo == null) {
            return;
        }

        //判断第一贴是否能在不下载素材的情况下播放
        if (adInfo != null && vastAdHttpHelper != null && vastAdHttpHelper.canAdPlayWithoutDownloadMaterial(adInfo)) {
            if (AdUtils.hadLocalAdMaterial(mContext, adInfo)) {
                AdSsaInfoManager.getAdSsaInfoManager().setFirstAdCachePlay(true);
            } else {
                AdSsaInfoManager.getAdSsaInfoManager().setFirstAdCachePlay(false);
            }

            adInfoManager.getAndSeekToFirstDownloadAd();

            Message msg = vastProcessHandler.obtainMessage(2, adImpId, 0, adInfo);
            vastProcessHandler.sendMessage(msg);
            return;
        }

        AdSsaInfoManager.getAdSsaInfoManager().setFirstAdCachePlay(true);
        AdSsaInfoManager.getAdSsaInfoManager().firstAdMaterialLoadStart();

        if(adInfoManager.isValidAd(adInfo)){

            vastAdHttpHelper.downloadAdMaterial(adImpId, adInfo, true,
                    true);

            if(adInfoManager.isValidAd(adInfo.getBackupAd())
                    && adInfo.getBackupAd().playMode == VastAdInfo.PlayMode.IMAGE) {

                vastAdHttpHelper.downloadAdMaterial(adImpId,
                        adInfo.getBackupAd(), false, true);
            }


        } else if(adInfoManager.isValidAd(adInfo.getBackupAd())){

            vastAdHttpHelper.downloadAdMaterial(adImpId,
                    adInfo.getBackupAd(), false, true);

            // Message 3 only acts on a non-backup index-0 ad, so after these 5 s it decides
            // between streaming the first ad online and moving to the next available ad.
            Message nsg = vastProcessHandler.obtainMessage(3, adImpId, 0, adInfo);
            vastProcessHandler.sendMessageDelayed(nsg, 5000);

        } else {

            Message msg = vastProcessHandler.obtainMessage(3, adImpId, 0, adInfo);
            vastProcessHandler.sendMessage(msg);
        }
    }

    /**
     * Called at each first quartile (message 6), so the next ad's material downloads while the
     * current ad plays. It follows the same valid-or-backup rule as downloadFirstAds but posts no
     * failure messages, and it also fetches companion material when the ad has one.
     */
    private void downloadNextAds() {

        if(adInfoManager == null){
            return;
        }

        VastAdInfo adInfo = adInfoManager.getAndSeekToNextVaildDownloadAd();
        if (adInfo == null) {
            return;
        }

        if(adInfoManager.isValidAd(adInfo)){

            vastAdHttpHelper.downloadAdMaterial(adImpId, adInfo, false,
                    true);

            if(adInfoManager.isValidAd(adInfo.getBackupAd())
                    && adInfo.getBackupAd().playMode == VastAdInfo.PlayMode.IMAGE) {

                vastAdHttpHelper.downloadAdMaterial(adImpId, adInfo.getBackupAd(), false,
                        true);
            }

        } else if(adInfoManager.isValidAd(adInfo.getBackupAd())){

            vastAdHttpHelper.downloadAdMaterial(adImpId, adInfo.getBackupAd(), false,
                    true);
        }

        // Companion material is fetched whether or not the main or backup material was valid.
        if(adInfo.hasCompanion()){
            vastAdHttpHelper.downloadCompanionAdMeterial(adInfo.getCompanion());
        }
    }

    @Override
    public void prepareVideo(VastAdInfo adInfo) {

        if(adInfoManager == null){
            return;
        }

        if (outerPlayerController != null) {
            String url = adInfoManager.getPlayUrl();
            videoAdSeekInMil = 0;
            outerPlayerController.prepare(url, outAdPlayerListener);
            setBufferingMonitorStart();
            if (!"300008".equals(adParam.getAdId()) && !"300002".equals(adParam.getAdId())) {
                setTotalTimeHandler(adBlockConfig.pieceMaxBlockedTime + adInfo.duration * 1000L);
            }
        }
    }

    @Override
    public void prepareImage(VastAdInfo adInfo) {

        setBufferingMonitorStart();
        vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(4, adImpId, 0, null));
    }

    /**
     * Resets the monitor and reports a buffering start for the ad now being prepared; does nothing
     * when block monitoring is disabled.
     */
    public void setBufferingMonitorStart() {
        if (bufferingMonitor != null) {
            bufferingMonitor.resetMonitor();
            bufferingMonitor.onBufferingStart();
        }
    }

    /**
     * Replaces the total-block listener from initBufferingMonitor with a limit for this ad, then
     * arms it; the timeout leads to the same AD_TOTAL_BLOCK skip.
     */
    public void setTotalTimeHandler(long milliseconds) {
        if (bufferingMonitor != null) {
            bufferingMonitor.setOnTotalBlockListener(milliseconds,
                    new ADBufferingMonitor.OnBlockTimeoutListener() {
                        @Override
                        public void onBlocked() {
                            onADBlocked(AdErrorEnum.AD_TOTAL_BLOCK.val());
                        }
                    });

            bufferingMonitor.setTotalTimeout();
        }
    }

    @Override
    public boolean reset() {
        // After the base reset, drops the helper, manager and countdown references and zeroes the
        // counters. With adInfoManager null, later messages from the old request hit the null
        // checks and return early.
        if (!super.reset()) {
            return false;
        }

        vastAdHttpHelper = null;
        adInfoManager = null;
        countdownTimer = null;
        countdownTask = null;
        leftloop = 0;
        isStartAd = false;
        videoAdSeekInMil = 0;
        adSuccessCount = 0;

        return true;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Logs every visibility change together with the instance, so the logs can tell apart
        // several views that exist at once.
        LogUtils.error("adlog : setvisibility: "+visibility + " this: "+this);
    }

    @Override
    public boolean stopAd(int errorType) {
        AdStatusEnums oldStatus = adStatus;
        if (!super.stopAd(errorType)){
            return false;
        }
        if (oldStatus == AdStatusEnums.REQUESTING && vastAdHttpHelper != null) {
            vastAdHttpHelper.stopAdRequest();
        }

        if (oldStatus == AdStatusEnums.PLAYING || oldStatus == AdStatusEnums.PAUSE) {
            if (adInfoManager != null) {
                VastAdInfo currentAdInfo = adInfoManager.getCurrentAd();
                if (outerPlayerController != null && currentAdInfo != null
                        && currentAdInfo.playMode == VastAdInfo.PlayMode.VIDEO) {
                    outerPlayerController.pause();
                }
            }
        }

        if (isADBlockMonitorEnable() && bufferingMonitor != null) {
            bufferingMonitor.resetMonitor();
        }

        if (vastProcessHandler != null) {
            vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(12, adImpId, 0, null));
        }
        try {
            VastAdInfo info = adInfoManager == null ? null : adInfoManager.getCurrentAd();
            SNStatsPlayParams statsParams = new SNStatsPlayParams();
            statsParams.setStatsAdType(2);
            statsParams.setNet_tp(NetworkUtils.getNetworkState(mContext));
            statsParams.setCnt(1);
            statsParams.setEt(errorType);
            statsParams.setMul(info == null || info.currentMediaFile == null ? "" : info.currentMediaFile.getUrl());
            statsParams.setMtp(info == null || info.currentMediaFile == null ? "" : info.currentMediaFile.getType());
            //素材下载成功 = 1,素材下载失败 = 2
            int lc = info == null ? 0 : info.isFileDownSuc ? 1 : 2;
            statsParams.setLc(lc);
            AdStatsManager.getInstance(mContext).sendAdStats(statsParams);
        } catch (Exception e) {
            LogUtils.error("adlog: skipCurrentAD, message:" + e.getMessage());
        }

        destroyCountDown();
        onAdStoped();

        return true;
    }

    /**
     * Static, and holds the view only weakly, so messages are dropped silently once the view is
     * garbage collected. Every case re-checks adStatus because results can arrive after a stop,
     * skip or reset.
     */
    public static class AdProcessHandler extends Handler {
        public WeakReference<VastAdView> vastAdViewWeakReference;
        public boolean canLoadAdvance = false;

        public AdProcessHandler(VastAdView vastAdView) {
            vastAdViewWeakReference = new WeakReference<>(vastAdView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == vastAdViewWeakReference || null == vastAdViewWeakReference.get()) {
                return;
            }

            final VastAdView vastAdView = vastAdViewWeakReference.get();

            // Only request results (what 0) are filtered by impression id, which drops a response
            // to an earlier request.
            if (msg.arg1 != vastAdView.adImpId && msg.what == 0) {
                return;
            }

            // Codes: 0 request result, 1 list ready, 2 material ready, 3 material failed, 4
            // prepared, 5 to 8 start and quartiles, 9 one ad done (arg2 1 from the player, 0 from
            // the image countdown), 10 player error, 11 click, 12 close report, 13 to 15 relays to
            // adviewHandler.
            switch (msg.what) {
                case 0:
                    if (vastAdView.adStatus != AdStatusEnums.REQUESTING) {
                        return;
                    }

                    LogUtils.info("adlog: load vastad info success");
                    ArrayList<VastAdInfo> adInfos = (ArrayList<VastAdInfo>) msg.obj;
                    // An empty list stops the ad with EMPTY_AD and notifies adviewHandler with
                    // message 6, and no manager is created.
                    if (adInfos.isEmpty()) {
                        vastAdView.stopAd(AdErrorEnum.EMPTY_AD.val());
                        vastAdView.adviewHandler.sendEmptyMessage(6);
                        return;
                    }

                    AdSsaInfoManager.getAdSsaInfoManager().onAdRequestSuccess(adInfos.size());

                    // Ads marked for the XKX SDK (thirdPartySdk) get their material from it first.
                    vastAdView.xkxAdManager = new XKXAdManager(vastAdView.mContext, vastAdView.getPositionId());
                    vastAdView.xkxAdManager.checkXKXAd(vastAdView, adInfos, new XKXAdManager.OnAdInfoUpdateListener() {
                        @Override
                        public void onAdInfoUpdate(ArrayList<VastAdInfo> adInfos) {
                            // The xkx check can call back later, so REQUESTING is tested again
                            // here in case the ad was stopped meanwhile.
                            if (vastAdView.adStatus != AdStatusEnums.REQUESTING) {
                                return;
                            }
                            vastAdView.adInfoManager = new VastAdInfoHelper(adInfos,vastAdView.mContext.getApplicationContext());
                            vastAdView.sendEmptyAdLog();
                            vastAdView.vastProcessHandler.sendMessage(vastAdView.vastProcessHandler.obtainMessage(1,
                                    vastAdView.adImpId, 0, null));
                        }
                    });
                    break;
                case 1:
                    if (vastAdView.adStatus != AdStatusEnums.REQUESTING) {
                        return;
                    }

                    // Accepted only while REQUESTING, as in message 0, so a stop between the two
                    // messages cancels the download.
                    vastAdView.prepareFirstMaterial();
                    break;

                case 2:
                    // Ignored once the view is IDLE, STOP or ERROR. Only the first non-backup ad,
                    // arriving before playback has started, does anything: the cursor is moved to
                    // index 0 so prepareAd reads that ad. Positions 300002 and 300008 report the
                    // download through onAdDownloadSuccess and message 12 instead of preparing.
                    if (vastAdView.adStatus == AdStatusEnums.IDLE || vastAdView.adStatus == AdStatusEnums.STOP
                            || vastAdView.adStatus == AdStatusEnums.ERROR) {
                        return;
                    }
                    if (!vastAdView.checkAdInfoManagerOk()) return;

                    LogUtils.info("adlog: start download ad success");
                    VastAdInfo adSucAd = (VastAdInfo) msg.obj;

                    //如果是第一贴的广告，就准备播放。
                    if (adSucAd.playIndex == 0 && !adSucAd.isbackup && !vastAdView.isStartAd) {
                        AdSsaInfoManager.getAdSsaInfoManager().firstAdMaterialLoadEndTime();
                        vastAdView.isStartAd = true;
                        vastAdView.adInfoManager.seekPlayCursor(0);

                        if(vastAdView.getPositionId().equals("300002") ||
                                vastAdView.getPositionId().equals("300008")) {
                            vastAdView.onAdDownloadSuccess();

                            Message m = new Message();
                            m.what = 12;
                            m.obj = vastAdView.isCreative;
                            vastAdView.adviewHandler.sendMessage(m);


                        } else {
                            vastAdView.prepareAd();
                        }
                    }
                    break;
                case 3:
                    if (vastAdView.adStatus == AdStatusEnums.IDLE || vastAdView.adStatus == AdStatusEnums.STOP
                            || vastAdView.adStatus == AdStatusEnums.ERROR) {
                        return;
                    }
                    if (!vastAdView.checkAdInfoManagerOk()) return;

                    VastAdInfo adFailAd = (VastAdInfo) msg.obj;

                    LogUtils.info("adlog: start download ad fails");
                    if (adFailAd == null) {
                        return;
                    }
                    //如果是第一贴的广告，并且视频播放模式，就尝试播放。
                    if (adFailAd.playIndex == 0 && !adFailAd.isbackup && !vastAdView.isStartAd) {
                        AdSsaInfoManager.getAdSsaInfoManager().firstAdMaterialLoadEndTime();
                        vastAdView.isStartAd = true;
                        if (adFailAd.playMode != VastAdInfo.PlayMode.IMAGE && vastAdView.vastAdHttpHelper.canNetworkSupportOnlinePlay()) {
                            AdSsaInfoManager.getAdSsaInfoManager().setFirstAdCachePlay(false);
                            vastAdView.adInfoManager.seekPlayCursor(0);
                            vastAdView.prepareAd();
                        } else {
                            //改播下一贴
                            AdSsaInfoManager.getAdSsaInfoManager().setAdMaterialDownloadFailAndNotPlayAd();
                            VastAdInfo adInfo = vastAdView.adInfoManager.getAndSeekToNextAvailableAd(true);
                            if (adInfo == null) {
                                vastAdView.setStatus(AdStatusEnums.STOP);
                                vastAdView.adviewHandler.sendEmptyMessage(6);
                            } else {
                                vastAdView.prepareAd();
                            }
                        }
                    }
                    break;
                case 4:
                    // Moves only PREPAREING to PREPARED, so stale prepare results are ignored. The
                    // AdInfo for adviewHandler message 4 takes its creative flag from arg2; the
                    // posts in this class pass 0.
                    if (!vastAdView.checkAdInfoManagerOk()) return;
                    if (vastAdView.adStatus != AdStatusEnums.PREPAREING) {
                        return;
                    }

                    LogUtils.info("adlog: ad prepare success");
                    vastAdView.setStatus(AdStatusEnums.PREPARED);

                    AdInfo info = new AdInfo();
                    info.setAdIndex(vastAdView.adInfoManager.getCurrentPlayIdx());
                    info.setTotalTime(vastAdView.adInfoManager.getLeftAdTime());
                    info.setMute(vastAdView.adInfoManager.isMute());
                    info.setAdUi(vastAdView.adInfoManager.getAdUi());
                    info.setCreative(msg.arg2 == 1 ? true : false);
                    info.setPlayMode(vastAdView.adInfoManager.getPlayMode());
                    info.setWebViewType(vastAdView.adInfoManager.getWebViewType());

                    Message m = new Message();
                    m.obj = info;
                    m.what = 4;
                    vastAdView.adviewHandler.sendMessage(m);

                    // With a PLAYING target the ad is shown at once and exposure plus stats are
                    // sent. With a PAUSE target the ad stays PREPARED until resume calls showAd.
                    if (vastAdView.targetAdStatus == AdStatusEnums.PLAYING) {
                        vastAdView.showAd();
                        VastAdInfo currentAdInfo = vastAdView.adInfoManager.getCurrentAd();

                        if (vastAdView.xkxAdManager != null) {
                            //view展现点击曝光
                            vastAdView.xkxAdManager.onAdExposure(currentAdInfo, vastAdView);
                        }

                        //广告曝光统计
                        String vvid = vastAdView.adParam == null ? "" : vastAdView.adParam.getVvid();
                        String posId = vastAdView.adParam == null ? "" : vastAdView.adParam.getAdId();
                        String adId = currentAdInfo == null ? "" : currentAdInfo.getId();
                        AdStatsManager.getInstance(vastAdView.mContext).init(vvid, posId, adId);

                        vastAdView.sendSSAPrebg(currentAdInfo);
                    } else if (vastAdView.targetAdStatus == AdStatusEnums.PAUSE) {
                        LogUtils.info("adlog: ad module has been paused, waiting for resume ");
                    }

                    // Positions 300008 and 300002 skip onPrepared here; for 300002 the player
                    // listener's onPrepared calls it instead.
                    vastAdView.adBlocked = false;
                    if (!"300008".equals(vastAdView.adParam.getAdId())
                            && !"300002".equals(vastAdView.adParam.getAdId())) {
                        if (vastAdView.bufferingMonitor != null) {
                            vastAdView.bufferingMonitor.onPrepared();
                        }
                    }

                    break;

                case 5:
                    // Messages 5 to 8 act only while PLAYING or PAUSE, so milestones queued before
                    // a finish or stop are dropped.
                    if (vastAdView.adStatus != AdStatusEnums.PLAYING && vastAdView.adStatus != AdStatusEnums.PAUSE) {
                        return;
                    }

                    if (!vastAdView.checkAdInfoManagerOk()) return;
                    LogUtils.info("adlog: ad onstart");

                    VastAdInfo currentAd = vastAdView.adInfoManager.getCurrentAd();

                    if (currentAd != null) {
                        AdSsaInfoManager.getAdSsaInfoManager().setFirstAdPlayLoadComplete(currentAd.playMode);
                        if (vastAdView.xkxAdManager != null) {
                            vastAdView.xkxAdManager.onVideoStart(currentAd);
                        }
                    }

                    // The "start" monitor also increments adSuccessCount and sets
                    // isSendStartMonitor on the ad.
                    vastAdView.sendMonitor("start");

                    break;
                case 6:
                    if (vastAdView.adStatus != AdStatusEnums.PLAYING && vastAdView.adStatus != AdStatusEnums.PAUSE) {
                        return;
                    }

                    if (!vastAdView.checkAdInfoManagerOk()) return;
                    LogUtils.info("adlog: ad onfirstquart");
                    vastAdView.sendMonitor("firstQuartile");
                    // The first quartile is the point where the next ad's material download
                    // begins, and it also sets canLoadAdvance.
                    vastAdView.downloadNextAds();

                    canLoadAdvance = true;
                    break;
                case 7:
                    if (vastAdView.adStatus != AdStatusEnums.PLAYING && vastAdView.adStatus != AdStatusEnums.PAUSE) {
                        return;
                    }

                    if (!vastAdView.checkAdInfoManagerOk()) return;
                    LogUtils.info("adlog: ad onmid");
                    vastAdView.sendMonitor("midpoint");
                    break;

                case 8:
                    if (vastAdView.adStatus != AdStatusEnums.PLAYING && vastAdView.adStatus != AdStatusEnums.PAUSE) {
                        return;
                    }

                    if (!vastAdView.checkAdInfoManagerOk()) return;
                    LogUtils.info("adlog: ad onthirdquart");
                    vastAdView.sendMonitor("thirdQuartile");
                    // On the last ad's third quartile, adviewHandler gets message 17 before that
                    // ad ends.
                    if (vastAdView.adInfoManager.isLastAd()) {
                        vastAdView.adviewHandler.sendEmptyMessage(17);
                    }

                    break;
                case 9: {
                    if (vastAdView.adStatus != AdStatusEnums.PLAYING && vastAdView.adStatus != AdStatusEnums.PAUSE) {
                        return;
                    }

                    if (!vastAdView.checkAdInfoManagerOk()) return;
                    // Counted before the filter below: the player's completion (arg2 1) is ignored
                    // for image ads, whose end comes from the countdown with arg2 0. The order
                    // that follows matters: stop the countdown, call the hook, send "complete",
                    // mark ADFINISH, then playNextAd. The offline left-count is therefore read
                    // after the cursor has moved, and the offline file is deleted once no ads
                    // remain.
                    vastAdView.playCompleteAdCount ++;
                    //播放完一贴广告
                    if(msg.arg2 == 1
                            && vastAdView.adInfoManager.getCurrentAd() != null
                            && vastAdView.adInfoManager.getCurrentAd().playMode == VastAdInfo.PlayMode.IMAGE){
                        return;
                    }
                    LogUtils.info("adlog: ad one ad finish");
                    if(vastAdView.countdownTask != null){
                        vastAdView.countdownTask.stop();
                    }

                    vastAdView.onAdFinish();
                    vastAdView.sendMonitor("complete");
                    vastAdView.setStatus(AdStatusEnums.ADFINISH);

                    VastAdInfo vastAdInfo = vastAdView.adInfoManager.getCurrentAd();
                    if (vastAdInfo != null && vastAdInfo.playIndex == 0 && !vastAdInfo.isbackup) {
                        vastAdView.vastAdHttpHelper.downloadAdMaterial(vastAdView.adImpId, vastAdInfo, true,
                                false);
                    }

                    vastAdView.playNextAd(false);

                    if(vastAdView.adParam.isOfflinePreAd()){
                        int leftCount = vastAdView.adInfoManager.getleftAdCount();
                        LogUtils.debug("adlog: isOfflinePreAd leftCount: "+leftCount);
                        if(leftCount <= 0){
                            XmlInfoManager xmlInfoManager = new XmlInfoManager();
                            xmlInfoManager.delete(vastAdView.mContext, vastAdView.adParam.fileName, true);
                        }
                    }

                    vastAdView.skippedADCount = 0;

                    if(vastAdView.xkxAdManager != null){
                        vastAdView.xkxAdManager.onVideoComplete(vastAdInfo);
                    }
                    break;
                }
                case 10:
                    if (vastAdView.adStatus == AdStatusEnums.PREPAREING || vastAdView.adStatus == AdStatusEnums.PREPARED
                            || vastAdView.adStatus == AdStatusEnums.PLAYING || vastAdView.adStatus == AdStatusEnums.PAUSE) {
                        if (!vastAdView.checkAdInfoManagerOk()) return;
                        LogUtils.info("adlog: ad one ad error");

                        if (vastAdView.countdownTask != null) {
                            vastAdView.countdownTask.stop();
                        }

                        vastAdView.onAdError();
                        vastAdView.setStatus(AdStatusEnums.ADERROR);

                        VastAdInfo vastAdInfo = vastAdView.adInfoManager.getCurrentAd();
                        if (vastAdInfo != null && vastAdInfo.playIndex == 0 && !vastAdInfo.isbackup) {
                            vastAdView.vastAdHttpHelper.downloadAdMaterial(vastAdView.adImpId, vastAdInfo, true,
                                    false);
                        }

                        // The error flag is passed to getAndSeekToNextAvailableAd. The xkx manager
                        // receives the player's what and extra from the Bundle posted by onError,
                        // or 0 and 0 when there is none.
                        vastAdView.playNextAd(true);

                        if(vastAdView.xkxAdManager != null){
                            Bundle bundle = (Bundle)(msg.obj);
                            int what = 0, extra = 0;
                            if(bundle != null) {
                                what = bundle.getInt("what");
                                extra = bundle.getInt("extra");
                            }
                            // 当前播放失败
                            vastAdView.xkxAdManager.onVideoError(vastAdInfo, what, extra);
                        }

                    } else {
                        return;
                    }
                    break;
                case 11:

                    if (vastAdView.adStatus != AdStatusEnums.PLAYING && vastAdView.adStatus != AdStatusEnums.PAUSE) {
                        return;
                    }

                    if (!vastAdView.checkAdInfoManagerOk()) return;
                    LogUtils.info("adlog: ad clicked");
                    vastAdView.sendMonitor("click");
                    VastAdInfo info1 = vastAdView.adInfoManager.getCurrentAd();

                    // xkx ads hand the click to the xkx manager, and all other ads go to the
                    // onAdClick hook; the "click" monitor is sent in both cases.
                    if(vastAdView.xkxAdManager != null && info1 != null && info1.isXKX){

                        vastAdView.xkxAdManager.onAdClick(info1,vastAdView);
                        break;

                    } else {
                        vastAdView.onAdClick();
                    }
                    break;

                case 12: {
                    // Has no status check because stopAd posts it after the status has already
                    // changed; it needs only the manager.
                    VastAdInfoHelper vastAdInfoHelper = vastAdView.adInfoManager;
                    if(vastAdInfoHelper == null){
                        return;
                    }

                    VastAdInfo vastAdInfo = vastAdInfoHelper.getCurrentAd();

                    if(vastAdView.xkxAdManager != null){
                        vastAdView.xkxAdManager.onVideoClose(vastAdInfo, vastAdView.getCurrentAdProgress());
                    }

                    break;
                }
                // Message 13 carries the countdown data from CountDownTimerTask to adviewHandler
                // as 14 with the same obj; 14 and 15 are passed on as 15 and 16.
                case 13:
                    Message msgNotify = new Message();
                    msgNotify.what = 14;
                    msgNotify.obj = msg.obj;
                    vastAdView.adviewHandler.sendMessage(msgNotify);
                    break;
                case 14:
                    Message m2 = new Message();
                    m2.what = 15;
                    m2.obj = msg.obj;
                    vastAdView.adviewHandler.sendMessage(m2);
                    break;
                case 15:
                    vastAdView.adviewHandler.sendEmptyMessage(16);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public boolean pause() {
        // Acts only after the base pause succeeds. The countdown and the video are paused only if
        // the status actually became PAUSE, while the monitor is reset whenever the pause was
        // accepted.
        LogUtils.info("adlog: pause ad~");
        if (!super.pause()) {
            return false;
        }
        if (adInfoManager == null) {
            return false;
        }

        if (adStatus == AdStatusEnums.PAUSE) {
            VastAdInfo currentAdInfo = adInfoManager.getCurrentAd();
            pauseCountDown();
            if (outerPlayerController != null && currentAdInfo != null
                    && currentAdInfo.playMode == VastAdInfo.PlayMode.VIDEO) {
                outerPlayerController.pause();
            }
        }

        if (bufferingMonitor != null) {
            bufferingMonitor.resetMonitor();
        }

        return true;
    }

    /**
     * Number of rounds to play the whole list, copied into leftloop by setAdData.
     */
    public abstract int getAdTotalLoop();

    public abstract void onAdFinish();

    @Override
    public boolean resume(boolean justResume) {
        LogUtils.info("adlog: resume ad~");
        // The old status is captured before super.resume changes it. From PAUSE, a video with
        // justResume is prepared again and seeks to the countdown's passTime in onPrepared;
        // otherwise the player simply starts. For example, pausing at 7400 ms and resuming with
        // justResume seeks back to 7400. The countdown resumes either way.
        AdStatusEnums oldStatus = adStatus;
        if (!super.resume(justResume)){
            return false;
        }
        if (adInfoManager == null) {
            return false;
        }
        if (oldStatus == AdStatusEnums.PAUSE) {
            VastAdInfo currentAdInfo = adInfoManager.getCurrentAd();
            if (outerPlayerController != null && currentAdInfo != null
                    && currentAdInfo.playMode == VastAdInfo.PlayMode.VIDEO) {
                if (justResume) {
                    LogUtils.info("adlog: vast ad view resume play");
                    setStatus(AdStatusEnums.PREPAREING);
                    if (countdownTask != null) {
                        videoAdSeekInMil = countdownTask.passTime;
                    }
                    String url = adInfoManager.getPlayUrl();
                    outerPlayerController.prepare(url, outAdPlayerListener);
                    setBufferingMonitorStart();
                } else {
                    LogUtils.info("adlog: vast ad view resume start");
                    outerPlayerController.start();
                }
            }
            resumeCountDown();
        } else if (oldStatus == AdStatusEnums.PREPARED || oldStatus == AdStatusEnums.PREPAREING) {
            VastAdInfo currentAdInfo = adInfoManager.getCurrentAd();
            if (outerPlayerController != null && currentAdInfo != null
                    && currentAdInfo.playMode == VastAdInfo.PlayMode.VIDEO) {
                setStatus(AdStatusEnums.PREPAREING);
                String url = adInfoManager.getPlayUrl();
                outerPlayerController.prepare(url, outAdPlayerListener);
                setBufferingMonitorStart();
            } else if (oldStatus == AdStatusEnums.PREPARED) {
                showAd();
            }
        }

        return true;
    }

    /**
     * 设置和启动广告倒计时器
     */
    public void setAndStartCountDown(VastAdInfo adInfo) {

        // The first call schedules a new task at once, repeating every TIME_INTERVAL ms. Later
        // calls keep the running task and reset it under countDownLock, so each ad restarts its
        // elapsed time at 0 without starting a new timer thread.
        if (countdownTimer == null || countdownTask == null) {
            countdownTimer = new Timer();
            countdownTask = new CountDownTimerTask();

            resetScreenTime(adInfo);
            countdownTimer.schedule(countdownTask, 0, TIME_INTERVAL);

        } else {
            countDownLock.lock();
            try {
                countdownTask.reset();
                resetScreenTime(adInfo);
            } finally {
                countDownLock.unlock();
            }
        }
    }

    private void resetScreenTime(VastAdInfo adInfo){
        // screenTime and screenTotalTime both start at getLeftAdTime; the current ad's duration,
        // oral flag and skip offset give the per-ad limits used by run.
        if(countdownTask != null) {
            countdownTask.screenTime = adInfoManager.getLeftAdTime();
            countdownTask.screenTotalTime = adInfoManager.getLeftAdTime();
            if(adInfo != null){
                countdownTask.curAdTotalTime = adInfo.duration;
                countdownTask.ignoreAdDuration = adInfo.isOral;
                countdownTask.playMode = adInfo.playMode;
                countdownTask.skipTime = adInfo.getSkipOffset();
            }
        }
    }

    /**
     * 配置暂停状态
     */
    public void pauseCountDown() {
        // Only raises isStop: the timer keeps firing but run returns at once, so image time
        // freezes. For a video, passTime catches up from the player position after resume.
        if (countdownTask != null) {
            countdownTask.stop();
        }
    }

    /**
     * 配置继续状态
     */
    public void resumeCountDown() {
        if (countdownTask != null) {
            countdownTask.resume();
        }
    }

    /**
     * 销毁定时器
     */
    public void destroyCountDown() {
        // Stops the task before cancelling the timer, so a tick already waiting on the lock
        // returns at once. Both fields are nulled so the next setAndStartCountDown builds new
        // ones.
        if (countdownTask != null) {
            countdownTask.stop();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
        }
    }

    /**
     * 播放下一贴广告
     *
     * @param errOccur
     */
    public void playNextAd(boolean errOccur) {

        // Moves the cursor to the next available ad, passing errOccur, and prepares it. When none
        // is left, a round ends. With leftloop 2, the first time this happens leftloop becomes 1
        // and the list is requested again from INITED; the second time it becomes 0 and everything
        // stops, saving the watch time and reporting totals.
        if (adInfoManager == null) {
            return;
        }

        VastAdInfo adInfo = adInfoManager.getAndSeekToNextAvailableAd(errOccur);
        //播完一轮之后，再播第二轮
        if (adInfo == null) {
            leftloop--;
            if (leftloop == 0) {
                setStatus(AdStatusEnums.STOP);
                onAdStoped();
                AdUtils.setLastAdWatchTime(adParam, mContext);
                adviewHandler.sendEmptyMessage(6);
                destroyCountDown();
                if (bufferingMonitor != null) {
                    bufferingMonitor.resetMonitor();
                }

                AdSsaInfoManager.getAdSsaInfoManager().setAllAdPlayed(adInfoManager.getTotalCount(), playCompleteAdCount);
            } else {
                onAdLoopFinish();
                setStatus(AdStatusEnums.INITED);
                loadAd();
            }
        } else {
            prepareAd();
        }
    }

    /**
     * 当前一轮广告播完之后
     */
    public void onAdLoopFinish() {
        // Called before the status goes back to INITED and loadAd requests the next round.
        adSuccessCount = 0;
    }


    /**
     * Called every tick from the timer thread but acts only when the whole second changes. Ticks
     * at 0 to 800 ms give second 0, and 1000 ms gives second 1, so the monitor is sent once per
     * second. Second 0 is sent only if the previous value differed.
     */
    public void onAdProgress(int curPassTime, int totalTime, int skipTime) {
        if (adPassTimeInSec == curPassTime) {
            return;
        }

        adPassTimeInSec = curPassTime;

        sendMonitor("progress");
    }

    /**
     * Looks up the tracking URLs for the event at adPassTimeInSec. For an offline pre ad without
     * network, they are written as TrackingNodes through StatisticsInfoManager instead of being
     * sent. It returns without sending when there is no current ad or no list.
     */
    public void sendMonitor(String event) {
        if (adInfoManager == null) {
            return;
        }

        List<String> list = adInfoManager.getCurrentAdTrackingList(event, adPassTimeInSec);
        VastAdInfo vastadInfo = adInfoManager.getCurrentAd();
        if (vastadInfo == null) {
            return;
        }
        if (list == null) {
            return;
        }
        if (adParam.isOfflinePreAd() && !NetworkUtils.isNetworkAvailable(mContext)) {
            LogUtils.debug("adlog: offline pre ad write statistics");
            ArrayList<StatisticsInfoManager.TrackingNode> nodes = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                StatisticsInfoManager.TrackingNode node = new StatisticsInfoManager.TrackingNode();
                node.setEvent(event);
                node.setSdkMonitor(vastadInfo.sdkMonitor);
                node.setMediaFileUrl(vastadInfo.currentMediaFile.url);
                node.setTracking(list.get(i));
                nodes.add(node);
            }
            StatisticsInfoManager statisticsInfoManager = new StatisticsInfoManager();
            statisticsInfoManager.write(nodes, true);
        } else {
            sendMonitor(event, list, vastadInfo);
        }

    }

    /**
     * For "start", adSuccessCount rises once per call, not once per URL, and the requests include
     * the media URL. Click URLs get the recorded touch points filled in. Each URL is also sent as
     * a type-1 stats record.
     */
    public void sendMonitor(String event, List<String> list, VastAdInfo vastadInfo) {
        if (vastadInfo == null) {
            return;
        }
        if ("start".equals(event)) {
            adSuccessCount++;
            vastadInfo.isSendStartMonitor = true;
        }

        boolean isClick = event.equals("click");
        for (String url : list) {
            if ("start".equals(event)) {
                SendMonitorRequest.sendMonitor(mContext, url, vastadInfo.sdkMonitor, isClick,
                        vastadInfo.currentMediaFile.url);
            } else {
                if (isClick) {
                    url = AdUtils.replacePoint(url, touchDownPoint, touchUpPoint);
                }
                SendMonitorRequest.sendMonitor(mContext, url, vastadInfo.sdkMonitor, isClick);
            }
            sendSSAMonitor(event, url, vastadInfo);
        }
    }

    /**
     * Maps the event name to a short URL type code; events not listed, such as "progress", leave
     * the type unset. The record also carries the device uuid, vvid, a fixed platform value, the
     * position id and the ad id.
     */
    private void sendSSAMonitor(String event, String monitor, VastAdInfo vastadInfo) {
        SNStatsPlayParams statsParams = new SNStatsPlayParams();
        statsParams.setStatsAdType(1);
        if ("start".equals(event)) {
            statsParams.setUrl_tp("bg");
        } else if ("firstQuartile".equals(event)) {
            statsParams.setUrl_tp("fq");
        } else if ("midpoint".equals(event)) {
            statsParams.setUrl_tp("md");
        } else if ("thirdQuartile".equals(event)) {
            statsParams.setUrl_tp("td");
        } else if ("complete".equals(event)) {
            statsParams.setUrl_tp("ed");
        } else if ("click".equals(event)) {
            statsParams.setUrl_tp("cl");
        } else if ("clickThrough".equals(event)) {
            statsParams.setUrl_tp("ld");
        }
        statsParams.setUrl(monitor);
        statsParams.setAci(GlobalConfig.getUuid(mContext));
        statsParams.setVv(adParam == null ? "" : adParam.getVvid());
        statsParams.setPlf("aph");
        statsParams.setPosId(adParam == null ? "" : adParam.getAdId());
        statsParams.setAid(vastadInfo == null ? "" : vastadInfo.getId());

        SNStatisticsManager.getInstance().setAdParams("pp_ad_monitor", statsParams);
    }

    /**
     * Sent from message 4 when a prepared ad is shown, with the ad's sequence as a type-3 record.
     */
    private void sendSSAPrebg(VastAdInfo vastadInfo) {
        SNStatsPlayParams statsParams = new SNStatsPlayParams();
        statsParams.setStatsAdType(3);
        statsParams.setSequence(vastadInfo == null ? "" : vastadInfo.getSequence());
        statsParams.setAci(GlobalConfig.getUuid(mContext));
        statsParams.setVv(adParam == null ? "" : adParam.getVvid());
        statsParams.setPlf("aph");
        statsParams.setPosId(adParam == null ? "" : adParam.getAdId());
        statsParams.setAid(vastadInfo == null ? "" : vastadInfo.getId());

        SNStatisticsManager.getInstance().setAdParams("ad_prebg", statsParams);
    }

    /**
     * Turns external player callbacks into handler messages tagged with adImpId, so player events
     * are processed on the handler's thread alongside countdown events.
     */
    public IOutAdPlayerListener outAdPlayerListener = new IOutAdPlayerListener.SimpleAdPLayerListener() {
        @Override
        public void onPrepared() {
            LogUtils.error("adlog onPrepared");
            // Ignored unless PREPAREING, so a prepare result arriving after a skip or stop does
            // nothing.
            if (adStatus != AdStatusEnums.PREPAREING) {
                LogUtils.info("adlog: vast ad on prepared fails, wrong adstatus: " + adStatus.name());
                return;
            }

            LogUtils.info("adlog: vast ad on prepared");

            if ("300002".equals(adParam.getAdId())) {
                if (bufferingMonitor != null) {
                    bufferingMonitor.onPrepared();
                }
            }

            // The seek is issued right after message 4 is posted, for example to the 7400 ms saved
            // by resume(true); when the value is 0, the video starts from the beginning.
            vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(4, adImpId, 0, null));

            if (videoAdSeekInMil > 0) {
                outerPlayerController.seekTo(videoAdSeekInMil);
            }

            adviewHandler.sendEmptyMessage(12);

        }

        @Override
        public void onCompletion() {
            LogUtils.error("adlog onCompletion");
            // arg2 1 marks a player completion, so message 9 can ignore it for image ads.
            vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(9, adImpId, 1, null));
        }

        @Override
        public boolean onError(final int what, final int extra) {
            LogUtils.error("adlog onError: " + what);
            Bundle bundle = new Bundle();
            bundle.putInt("what", what);
            bundle.putInt("extra", extra);
            // The player's what and extra travel in a Bundle for the xkx report in message 10. The
            // stats record then logs PLAY_FAIL with both values as the reason. Returning true
            // reports the error as handled to the player.
            vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(10, adImpId, 0, bundle));

            try {
                VastAdInfo info = adInfoManager == null ? null : adInfoManager.getCurrentAd();

                SNStatsPlayParams statsParams = new SNStatsPlayParams();
                statsParams.setStatsAdType(2);
                statsParams.setNet_tp(NetworkUtils.getNetworkState(mContext));
                statsParams.setCnt(1);
                statsParams.setEt(AdErrorEnum.PLAY_FAIL.val());
                statsParams.setMul(info == null || info.currentMediaFile == null ? "" : info.currentMediaFile.getUrl());
                statsParams.setMtp(info == null || info.currentMediaFile == null ? "" : info.currentMediaFile.getType());
                //素材下载成功 = 1,素材下载失败 = 2
                int lc = info == null ? 0 : info.isFileDownSuc ? 1 : 2;
                statsParams.setLc(lc);
                statsParams.setRsn("what: " + what + ",extra: " + extra);
                AdStatsManager.getInstance(mContext).sendAdStats(statsParams);
            } catch (Exception e) {
                LogUtils.error("adlog: request third ad fails, message:" + e.getMessage());
            }
            return true;
        }

        @Override
        public boolean onInfo(int what, int extra) {
            LogUtils.info("adlog onInfo what: " + what);

            // Player info codes 0 and 1 open and close a buffering period on the monitor; other
            // codes are ignored, and false is always returned.
            if (bufferingMonitor != null) {
                switch (what) {
                    case 0:
                        bufferingMonitor.onBufferingStart();
                        break;
                    case 1:
                        bufferingMonitor.onBufferingEnd();
                        break;
                }
            }

            return false;
        }
    };

    public abstract void onAdStoped();

    /**
     * Inner class, so it uses the view's lock, handler and manager, and runs on the Timer thread.
     * Each isSend flag makes its milestone message post once per ad until reset clears it.
     */
    public class CountDownTimerTask extends TimerTask {

        public volatile boolean isStop = false;
        public boolean isSendStart = false;
        public boolean isSendFirstQuart = false;
        public boolean isSendMid = false;
        public boolean isSendThirdQuart = false;
        public boolean isSendComplete = false;
        //用于定时器更新时知道当前的时间
        public int passTime;       //已经播放的时间
        public volatile int screenTime;        //广告剩余时间
        public volatile int screenTotalTime;        //广告总时间
        public volatile int playMode;      //当前播放素材类型
        public volatile int curAdTotalTime;        //当前广告片时长时间
        public volatile int skipTime;        //当前跳过时间倒计时
        public volatile boolean ignoreAdDuration;        //是否忽略单贴广告时长

        private CountDownTimerTask() {
        }

        public int getProgress() {
            return passTime / 1000;
        }

        public void reset() {
            // Clears isStop as well, so a task stopped by a finish or error runs again for the
            // next ad; setAndStartCountDown then refills the times through resetScreenTime.
            isStop = false;
            passTime = 0;

            isSendStart = false;
            isSendFirstQuart = false;
            isSendMid = false;
            isSendThirdQuart = false;
            isSendComplete = false;

            screenTime = 0;
            screenTotalTime = 0;
            curAdTotalTime = 0;
            ignoreAdDuration = false;
            skipTime = 0;
        }

        public void stop() {
            this.isStop = true;
        }

        public void resume() {
            this.isStop = false;
        }

        @Override
        public void run() {
            // isStop is checked before and again after taking the lock, so a stop made while the
            // tick waited for the lock is still honoured.
            if (isStop) {
                return;
            }

            countDownLock.lock();
            try {
                if (isStop) {
                    return;
                }

                if(playMode == VastAdInfo.PlayMode.VIDEO && outerPlayerController != null) {
                    passTime = getCurrentAdPosition();
                } else {
                    passTime += TIME_INTERVAL;
                }

                int currentTime = passTime / 1000;

                //多剧集广告的剩余时长，不小于除当前贴外的剩余时长
                if(!ignoreAdDuration){
                    // Example: screenTotalTime 30, curAdTotalTime 15 and second 20 give 10, which
                    // is raised to 15, so the display holds at 15 until the next ad's reset. With
                    // ignoreAdDuration the value from resetScreenTime is kept.
                    screenTime = screenTotalTime - currentTime;
                    if(screenTime <= (screenTotalTime - curAdTotalTime)){
                        screenTime = screenTotalTime - curAdTotalTime;
                    }
                }

                //真实跳过时长
                int leftTime = Math.max(skipTime - currentTime, 0);
                AdCountDownData countDownData = new AdCountDownData();
                countDownData.setType(0);
                countDownData.setAdTotalTime(screenTotalTime);
                countDownData.setLeftTime(screenTime);
                countDownData.setTrueViewLeftTime(leftTime);
                countDownData.setTrueView(adInfoManager.canShowSkipTime());
                countDownData.setMute(adInfoManager.isMute());
                countDownData.setAdUi(adInfoManager.getAdUi());
                countDownData.setPlayMode(adInfoManager.getPlayMode());
                countDownData.setWebViewType(adInfoManager.getWebViewType());

                Message message = new Message();
                message.obj = countDownData;
                message.what = 13;
                // Posted as message 13 so the UI update runs on the handler's thread, not the
                // timer thread.
                vastProcessHandler.sendMessage(message);

                onAdProgress(currentTime, screenTotalTime, skipTime);

                // Milestones compare whole seconds by equality using integer division. A 15 s ad
                // gives 3, 7 and 11 (45 / 4); a 3 s ad gives a first quartile of 0, which fires on
                // the same tick as start.
                if (currentTime == 0 && !isSendStart) {
                    isSendStart = true;
                    vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(5, adImpId, 0, null));
                }

                if (currentTime == curAdTotalTime / 4 && !isSendFirstQuart) {
                    isSendFirstQuart = true;
                    vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(6, adImpId, 0, null));
                }

                if (currentTime == curAdTotalTime / 2 && !isSendMid) {
                    isSendMid = true;
                    vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(7, adImpId, 0, null));
                }

                if (currentTime == curAdTotalTime * 3 / 4 && !isSendThirdQuart) {
                    isSendThirdQuart = true;
                    vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(8, adImpId, 0, null));
                }

                //图片广告倒计时结束
                if (currentTime >= curAdTotalTime && playMode == VastAdInfo.PlayMode.IMAGE && !isSendComplete) {
                    isSendComplete = true;
                    vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(9, adImpId, 0, null));
                }
            } finally {
                countDownLock.unlock();
            }
        }

    }

    /**
     * 获得当前广告播放的时间
     *
     * @return
     */
    private int getCurrentAdPosition() {
        // Returns -1 without a manager. While a blocked video is being skipped it returns the
        // position saved in onADBlocked, so passTime stops advancing; otherwise it returns the
        // live player position in ms.
        if (adInfoManager == null) {
            return -1;
        }

        int time;

        VastAdInfo adInfo = adInfoManager.getCurrentAd();
        if (adInfo != null && adInfo.playMode == VastAdInfo.PlayMode.VIDEO && adBlocked) {
            time = adPositionWhenSkip;
        } else {
            time = outerPlayerController .getCurrentPosition();
        }

        return time;
    }


    public abstract void  onAdDownloadSuccess();

    public abstract void  onAdError();

    public abstract void onAdClick();

    /**
     * 获取当前广告已播放的秒数
     * @return
     */
    public int getCurrentAdProgress(){

        // Whole seconds of the current ad, for example 7 for a passTime of 7400 ms, or 0 when no
        // countdown exists.
        if(countdownTask == null){
            return 0;
        }
        return countdownTask.getProgress();
    }

    /**
     * 跳过广告
     */
    public void skipAd(){
       // Leaves the actual skip to adviewHandler (message 9) and resets the block monitor so no
       // timeout fires during it.
       adviewHandler.sendEmptyMessage(9);
        if(bufferingMonitor != null){
            bufferingMonitor.resetMonitor();
        }
    }

    private void sendEmptyAdLog() {
        // Sends one type-2 record whose count is the number of empty entries in the list; nothing
        // is sent when the count is 0 or there is no manager.
        int emptyCount = adInfoManager == null ? 0 : adInfoManager.getEmptyCount();
        if (emptyCount > 0) {
            try {
                SNStatsPlayParams statsParams = new SNStatsPlayParams();
                statsParams.setStatsAdType(2);
                statsParams.setNet_tp(NetworkUtils.getNetworkState(mContext));
                statsParams.setCnt(emptyCount);
                statsParams.setEt(AdErrorEnum.EMPTY_AD.val());
                AdStatsManager.getInstance(mContext).sendAdStats(statsParams);
            } catch (Exception e) {
                LogUtils.error("adlog: empty ad error, message:" + e.getMessage());
            }
        }
    }
}
