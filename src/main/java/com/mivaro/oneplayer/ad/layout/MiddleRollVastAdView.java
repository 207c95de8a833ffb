/*
 * Shows a mid-roll VAST ad, image or video, over the main player, and runs a five-second countdown
 * before it starts. setAdData installs a player listener whose onPrepared calls startAd. startAd
 * does nothing until the ShowCountDownTimer task has counted 5000 ms of main-video playback and
 * set preCountDownShown. Progress and results go out as numbered messages on vastProcessHandler
 * and adviewHandler, several of them carrying adImpId as arg1. The music stream is unmuted again
 * on stop, loop end and skip, and the pause, resume, reset and destroyCountDown overrides keep the
 * countdown task and its two flags in step.
 */
package com.mivaro.oneplayer.ad.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.oneplayer.ad.IOutAdPlayerListener;
import com.mivaro.oneplayer.ad.IOutInfoProvider;
import com.mivaro.oneplayer.ad.IOutPlayerController;
import com.mivaro.oneplayer.ad.R;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.countdown.AdCountDownData;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.common.vast.model.AdStatusEnums;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.ad.stats.AdStatsManager;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 中插广告view
 *
 */
public class MiddleRollVastAdView extends VastAdView {
    /**
     * Used both as the Timer period and as the step added to passTime on each counted tick.
     */
    public static final int TIME_PRE = 100;//倒计时精度：0.1秒
    public static final int PRE_LOAD_AD_TIME = 10 * 1000;//10秒
    /**
     * At 100 ms per counted tick, 5000 ms takes 50 ticks during which the main video was playing.
     */
    public static final int PRE_LOAD_COUNT_TIME = 5 * 1000;//广告展示前的倒计时 5秒
    /**
     * Passed as arg2 of message 4 in startAd, chosen by isCreative.
     */
    public static final int CREATIVE_MIDROLL = 1;//创意中插
    public static final int ORDINARY_MIDROLL = 0;//普通中插
    /**
     * A mid-roll plays through once, unlike the pause ad.
     */
    public static final int MIDROLL_TOTAL_LOOP = 1;
    /**
     * Set on the first counted tick and cleared when the countdown reaches 5000 ms or on reset.
     */
    public boolean inPreCountDown;//是否正在倒计时，倒计时结束会设为false
    /**
     * Gates startAd and keeps resume from restarting a countdown that has already run out. reset
     * clears it.
     */
    public boolean preCountDownShown;//是否已经展示过倒计时，展示过之后才开始播放广告
    //定时器
    public Timer adShowCountDownTimer;
    public AudioManager mAudioManager;

    public MiddleRollVastAdView(Context context) {
        super(context);
        this.mContext = context;
        initViews();
    }

    public Context mContext;
    public ImageView adImageView;
    public IOutPlayerController videoPlayerController;

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ad_middle_layout, this);
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        adImageView = (ImageView) findViewById(R.id.image_ad);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole view is the click target, so a tap anywhere on the ad sends message 11
                // with the current impression id.
                vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(11, adImpId, 0,
                        null));
            }
        });
    }

    private void setAdMute(VastAdInfo adInfo) {
        // Only video ads touch the stream; image ads leave the volume state alone.
        if (adInfo != null && adInfo.playMode == VastAdInfo.PlayMode.VIDEO) {
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, adInfo.mute ? false : true);
            LogUtils.info("adlog midRoll: set ad mute VOL: " + mAudioManager.getStreamVolume(AudioManager
                    .STREAM_MUSIC));
        }
    }

    @Override
    public int getAdTotalLoop() {
        // Returned to the base class, so a mid-roll is played once per show.
        return MIDROLL_TOTAL_LOOP;
    }

    @Override
    public void onAdError() {
    }

    @Override
    public void onAdFinish() {
    }

    /**
     * 广告停止后的相关处理
     */
    @Override
    public void onAdStoped() {
        // Stops the ad player, if one was created, and always unmutes the music stream, since
        // setAdMute may have muted it for a video ad.
        if (videoPlayerController != null) {
            videoPlayerController.stop();
        }
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        LogUtils.info("adlog midRoll: set ad mute:getMode " + mAudioManager.getMode() + " MUTE: " + mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Decides the creative flag as soon as the ad files are ready, so the later message 4 in
     * startAd carries the right arg2.
     */
    @Override
    public void onAdDownloadSuccess() {
        setCreative();
        if (bufferingMonitor != null) {
            bufferingMonitor.onPrepared();
        }
    }

    @Override
    public void onAdClick() {
        // Clicks are ignored unless the info manager exists and reports the current ad as
        // clickable.
        if (adInfoManager != null && adInfoManager.adCanClick()) {
            adClickJump();
        }
    }

    /**
     * 启动广告展示前的倒计时定时器
     */
    private void goneAdContent() {
        LogUtils.info("adlog midRoll: goneAdContent");
        // Each call schedules a new task; a TimerTask cannot be scheduled twice.
        adShowCountDownTimerStart();
    }

    /**
     * Null until the first countdown start, and nulled again in destroyCountDown; pause and resume
     * check it for that reason.
     */
    public ShowCountDownTimer showTimerTask;

    /**
     * 设置是否是创意中插
     */
    public void setCreative() {
        // isCreative is true only when the current ad's middleAdStyle is exactly "1". A null
        // manager or null current ad throws inside the try, is logged, and falls through to false.
        try {
            VastAdInfo adInfo = adInfoManager.getCurrentAd();
            if ("1".equals(adInfo.middleAdStyle)) {
                isCreative = true;
                return;
            }
        } catch (Exception e) {
            LogUtils.error("adlog midAd: setCreative 错误");
        }
        isCreative = false;
    }

    /**
     * 播放广告
     */
    public void startAd() {
        // Before the countdown has finished, a prepared ad player does nothing here. Playback is
        // then driven by the outer handlers after message 13.
        if (preCountDownShown) {
            LogUtils.info("adlog midRoll:ad player vast ad on prepared 2");
            vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(4, adImpId,
                    isCreative ? CREATIVE_MIDROLL : ORDINARY_MIDROLL, null));
            // Moves the outer player to videoAdSeekInMil right after the start message is posted.
            outerPlayerController.seekTo(videoAdSeekInMil);
            VastAdInfo adInfo = adInfoManager.getCurrentAd();
            if (adInfo != null && bufferingMonitor != null && adBlockConfig != null) {
                // The time limit is the ad length plus the allowed blocking minus buffering
                // already used. For example, a 15 s ad with 3000 ms allowed and 500 ms buffered
                // gives 15000 + 3000 - 500 = 17500 ms.
                final long adTotalTime = adInfo.duration * 1000L + adBlockConfig.pieceMaxBlockedTime - bufferingMonitor
                        .getSingleBufferTime();
                LogUtils.info("adlog midRoll: midRoll " + "+ maxBlockedTime: " + adBlockConfig.pieceMaxBlockedTime + " " +
                        "adTotalTime: " + adTotalTime);
                setTotalTimeHandler(adTotalTime);
            }
        }
    }

    @Override
    public boolean setAdData(AdParam adParam, Handler handler, IOutPlayerController playerController, IOutInfoProvider
            outInfoProvider) {
        // Nothing below runs if the base class rejects the parameters, so the listener is
        // installed only for accepted ads.
        boolean result = super.setAdData(adParam, handler, playerController, outInfoProvider);
        if (!result) {
            return false;
        }
        // The ad shares the outer player controller, so stopping the ad later stops that same
        // controller.
        this.videoPlayerController = outerPlayerController;
        this.outAdPlayerListener = new IOutAdPlayerListener.SimpleAdPLayerListener() {
            @Override
            public void onCompletion() {
                // Clears the creative flag before message 9 so the next ad starts as ordinary
                // until setCreative runs again.
                isCreative = false;
                vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(9, adImpId, 1,
                        null));
            }

            @Override
            public void onPrepared() {

                // A prepare callback that arrives in any other state, such as after a stop, is
                // dropped.
                if (adStatus != AdStatusEnums.PREPAREING) {
                    LogUtils.info("adlog midRoll: vast ad on prepared fails, wrong adstatus: " + adStatus.name());
                    return;
                }
                if(null != bufferingMonitor){
                    bufferingMonitor.onPrepared();
                }
                // If a pause was requested while preparing, the monitor still records the prepare
                // but playback is not started.
                if (targetAdStatus == AdStatusEnums.PAUSE) {
                    LogUtils.info("adlog midroll ad has been pause");
                    return;
                }
                adviewHandler.sendEmptyMessage(12);
                startAd();
            }

            @Override
            public boolean onInfo(int what, int extra) {
                if(null != bufferingMonitor){
                    // 0：缓冲开始，1：缓冲结束
                    if(what == 0){
                        bufferingMonitor.onBufferingStart();
                    }else if(what == 1){
                        bufferingMonitor.onBufferingEnd();
                    }
                }
                // Returning false leaves the event to any other handling of the info callback.
                return false;
            }

            @Override
            public boolean onError(int arg0, int arg1) {
                // Reports failure through message 10 and returns true to mark the error as
                // handled.
                isCreative = false;
                LogUtils.info("adlog midRoll:ad player vast ad onError");
                vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(10, adImpId,
                        0));
                return true;
            }
        };
        return true;
    }

    @Override
    public boolean showAd() {
        boolean flag = super.showAd();
        if (!flag) {
            return false;
        }
        // Reached only when the base class accepted the show but no info manager is set; message
        // 10 is sent without an impression id.
        if (adInfoManager == null) {
            LogUtils.error("adlog midRoll: never happen, show ad can not be null");
            vastProcessHandler.sendEmptyMessage(10);
            return false;
        }
        // Message 15 is sent before the content is shown, including for video ads whose player
        // starts inside showAdContent.
        vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(15, adImpId, 0, null));
        showAdContent();
        return false;
    }

    @Override
    public boolean pause() {
        // While the countdown task is running, pausing stops its ticks and resets the buffering
        // monitor instead of pausing the ad itself.
        if (showTimerTask != null && !showTimerTask.hasStop()) {
            showTimerTask.stop();
            if(null != bufferingMonitor){
                bufferingMonitor.resetMonitor();
            }
            return true;
        }
        return super.pause();
    }

    @Override
    public boolean resume(boolean hasCountDown) {
        // The countdown resumes with its passTime intact only if it was stopped before finishing.
        // Otherwise the base resume runs, always with false whatever hasCountDown was.
        if(null != showTimerTask && showTimerTask.hasStop() && !preCountDownShown){
            showTimerTask.resume();
            return true;
        }
        return super.resume(false);
    }

    @Override
    public boolean reset() {
        // The flags are cleared only when the base reset succeeds, so a refused reset keeps the
        // countdown state.
        boolean flag = super.reset();
        if (flag) {
            isCreative = false;
            preCountDownShown = false;
            inPreCountDown = false;
        }
        return flag;
    }

    @Override
    public boolean stopAd(int errorCode) {
        boolean flag = super.stopAd(errorCode);
        if (flag) {
            // The view is hidden only when the base class actually stopped the ad.
            setVisibility(View.GONE);
        }
        return flag;
    }

    @Override
    public boolean isADBlockMonitorEnable() {
        return adBlockConfig != null && adBlockConfig.enableBlockMonitor;
    }

    /**
     * ad view 展示广告内容——图片或视频
     */
    private void showAdContent() {
        LogUtils.info("adlog midRoll:midRoll showAdContent");
        VastAdInfo adInfo = adInfoManager.getCurrentAd();
        if (adInfo != null) {
            // Mute is applied before content shows, so a video starts with the intended stream
            // state.
            setAdMute(adInfo);
            if (adInfo.playMode == VastAdInfo.PlayMode.IMAGE) {
                String localUrl = adInfo.localPath;
                Bitmap bitmap = AdUtils.getBitmapByLocalPath(mContext, localUrl);
                // A missing local image is reported to stats as IMAGE_NOT_DOWNLOAD, with empty URL
                // and type when there is no media file, and then failed through message 10. A
                // stats exception is only logged and does not stop that message.
                if (bitmap == null) {
                    try {
                        SNStatsPlayParams sdk = new SNStatsPlayParams();
                        sdk.setStatsAdType(2);
                        sdk.setNet_tp(NetworkUtils.getNetworkState(mContext));
                        sdk.setCnt(1);
                        sdk.setEt(AdErrorEnum.IMAGE_NOT_DOWNLOAD.val());
                        sdk.setMul(adInfo.currentMediaFile == null ? "" : adInfo.currentMediaFile.getUrl());
                        sdk.setMtp(adInfo.currentMediaFile == null ? "" : adInfo.currentMediaFile.getType());
                        sdk.setLc(adInfo.isFileDownSuc ? 1 : 2);
                        AdStatsManager.getInstance(mContext).sendAdStats(sdk);
                    } catch (Exception e) {
                        LogUtils.error("adlog: midroll showad error, message:" + e.getMessage());
                    }
                    // 广告图片为空
                    vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(10,
                            adImpId, 0, null));
                    return;
                }
                adImageView.setVisibility(View.VISIBLE);
                adImageView.setImageBitmap(bitmap);
                adviewHandler.sendEmptyMessage(10);
            } else if (adInfo.playMode == VastAdInfo.PlayMode.VIDEO) {
                // Video plays on the outer player, so the image view is hidden to keep it from
                // covering the video.
                adImageView.setVisibility(GONE);
                outerPlayerController.start();
                adviewHandler.sendEmptyMessage(10);
            } else {
                // A play mode other than image or video fails the ad at once without starting a
                // countdown.
                vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(10,
                        adImpId,
                        0, null));
                return;
            }
            // Reached only after image or video content was shown.
            setAndStartCountDown(adInfo);
        } else {
            LogUtils.error("adlog midRoll: midRoll never happen, show ad can not be null");
        }
    }

    /********************* 中插加载广告，展示倒计时处理 Start *******************************/
    /**
     * 启动广告展示倒计时的定时器，已经做好check，可以直接调用
     */
    public void adShowCountDownTimerStart() {
        if (adShowCountDownTimer == null) {
            // A cancelled Timer cannot schedule again, so destroyCountDown nulls it and a fresh
            // one is built here.
            adShowCountDownTimer = new Timer();
        }
        showTimerTask = new ShowCountDownTimer();
        showTimerTask.passTime = 0;
        showTimerTask.isStop = false;
        // The first tick runs at once, then every 100 ms on the Timer's own thread.
        adShowCountDownTimer.schedule(showTimerTask, 0, TIME_PRE);
    }

    @Override
    public void destroyCountDown() {
        if(null != showTimerTask){
            // The task is marked stopped before cancel so a tick already posted to the handler
            // still sees isStop through hasStop checks elsewhere.
            showTimerTask.stop();
            showTimerTask.cancel();
            showTimerTask = null;
        }
        if (adShowCountDownTimer != null) {
            adShowCountDownTimer.cancel(); // 删除所有任务
            adShowCountDownTimer.purge(); // 清空计时对象
            adShowCountDownTimer = null;
        }
        super.destroyCountDown();
    }

    /**
     * 定时器，用来计时广告展示前的倒计时
     */
    public class ShowCountDownTimer extends TimerTask {
        public int passTime = 0;
        public boolean isStop = false;

        private ShowCountDownTimer() {
        }

        public boolean hasStop(){
            return isStop;
        }
        public void resume(){
            isStop = false;
        }
        @Override
        public void run() {
            LogUtils.info("adlog midRoll: midRoll showCountDownTimer: " + passTime + outInfoProvider
                    .videoPlaying());
            // A stopped task stays scheduled and keeps firing, but its ticks return here until
            // resume clears the flag.
            if(isStop){
                return;
            }
            if(null == adviewHandler){
                return;
            }
            // State changes and messages happen on the handler's thread, not the Timer thread.
            adviewHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Ticks while the main video is not playing add no time, so the countdown only
                    // advances during playback.
                    if (!outInfoProvider.videoPlaying()){
                        return;
                    }
                    passTime = passTime + TIME_PRE;
                    // Message 11 goes out only on the first counted tick, since the branch below
                    // sets inPreCountDown to true on every tick before 5000 ms.
                    if (!inPreCountDown) {
                        LogUtils.info("adlog midRoll: midRoll AD_PRE_COUNTDOWN event send");
                        Message msg = new Message();
                        msg.what = 11;
                        msg.arg1 = adParam.showCountDown ? 1 : 0;
                        adviewHandler.sendMessage(msg);
                    }
                    LogUtils.info("adlog midRoll: midRoll showCountDown: " + adParam.showCountDown);

                    if (passTime >= PRE_LOAD_COUNT_TIME) {
                        AdCountDownData adCountDownData = new AdCountDownData();
                        adCountDownData.setType(1);
                        adCountDownData.setLeftTime(0);
                        adCountDownData.setShowCountDown(adParam.showCountDown);
                        Message msg1 = new Message();
                        msg1.what = 13;
                        msg1.obj = adCountDownData;
                        vastProcessHandler.sendMessage(msg1);
                        passTime = 0;
                        preCountDownShown = true;
                        inPreCountDown = false;
                        stop();
                        cancel();
                    } else {
                        inPreCountDown = true;
                        AdCountDownData adCountDownData = new AdCountDownData();
                        adCountDownData.setType(1);
                        // For example, after 12 counted ticks passTime is 1200, so 3800 ms is
                        // reported as left.
                        adCountDownData.setLeftTime(PRE_LOAD_COUNT_TIME - passTime);
                        adCountDownData.setShowCountDown(adParam.showCountDown);
                        Message msg1 = new Message();
                        msg1.what = 14;
                        msg1.obj = adCountDownData;
                        vastProcessHandler.sendMessage(msg1);
                    }
                }
            });

        }

        public void stop() {
            isStop = true;
        }
    }

    @Override
    public void onAdLoopFinish() {
        // Hides the ad, stops the shared player controller and unmutes the stream once the single
        // loop ends.
        setVisibility(GONE);//广告内容隐藏起来
        if (videoPlayerController != null) {
            videoPlayerController.stop();
        }
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    @Override
    public void skipAd() {
        // Unmutes before the base skip in case a video ad had muted the stream.
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        super.skipAd();
    }

}
