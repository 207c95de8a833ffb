/*
 * Turns pre-roll ad callbacks into timing and ad metadata on the inherited statistics builders
 * (builder, startBuilder, dacBuilder), and sends heartbeat events when the ad starts and ends.
 * onShowAdView stamps when the ad view appeared, and onAdPrepared and onAdPlayerStart measure from
 * that stamp, so the view callback has to come first for those values to mean anything.
 * onAdPrepared does its full work only while snStatsBase.isFirstAdShow is false, and it sets the
 * play-time start that onStop later subtracts. onCountDown records the total ad length once per
 * snStatsBase, and onStop fills in the per-ad request, download and play results.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.imp;

import android.os.SystemClock;

import com.mivaro.oneplayer.commonutils.adconstants.VastMidRollAdPolicy;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;
import com.mivaro.oneplayer.commonutils.control.callback.IAdCallBack;
import com.mivaro.oneplayer.commonutils.control.model.AdCountDownData;
import com.mivaro.oneplayer.commonutils.control.model.AdStatsEvent;
import com.mivaro.oneplayer.commonutils.control.model.ClickMsg;
import com.mivaro.oneplayer.commonutils.control.model.OutAdInfo;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.commonutils.snstatistics.heartbeat.HeartBeatAction;
import com.mivaro.oneplayer.commonutils.snstatistics.heartbeat.SNStatsHeartBeat;
import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * 视频播放前广告
 */
public class SNStatsPreAdImp extends SNStatsAbs implements IAdCallBack {

    /**
     * Elapsed-realtime stamp taken on the first prepared ad; while it stays 0, onStop reports no
     * ad play time.
     */
    public long adTimeStartAndEnd = 0;
    /**
     * 是否需要设置播放时长数据的标志位
     */
    public boolean needSetPtData = false;

    /**
     * Only the first call per snStatsBase records first-frame statistics and sends HB_ADF_START;
     * every later call, and any call while snStatsBase is null, sends HB_ADF_M_START instead.
     */
    @Override
    public void onAdPrepared(AdSsaInfo ssaInfo) {
        if (snStatsBase != null && !snStatsBase.isFirstAdShow) {
            LogUtils.error("SNStats  统计第一帧广告播放 SNStatsPreAdImp ===== onAdPrepared time:" + System.currentTimeMillis()
                    + "；从起播开始的时间间隔：" + (SystemClock.elapsedRealtime() - (snStatsBase == null ? 0 : snStatsBase.timePushPlayBtn)));
            // Set before anything else so that a later prepared ad within the same play falls into
            // the else branch.
            snStatsBase.isFirstAdShow = true;
            needSetPtData = true;
            adTimeStartAndEnd = SystemClock.elapsedRealtime();
            // 前贴静态参数
            if (builder != null) {
                builder.time_point_adShow = SystemClock.elapsedRealtime();
                builder.setIsAdRequest("1");
                //前贴广告开始时常
                if (snStatsBase != null && snStatsBase.timePushPlayBtn > 0) {
                    long nowTime = 0;
                    // A carrier-continue time later than the play-button time means playback
                    // resumed after the mobile-data prompt, so the wait is measured from that
                    // resume; e.g. button at 1000, continue at 4000, ad shown at 6000 gives 2000
                    // instead of 5000.
                    if (snStatsBase.timeCarrierContinue > 0 && snStatsBase.timeCarrierContinue > snStatsBase.timePushPlayBtn) {
                        //表示当前跳转是由于弹出流量转继续播放产生
                        nowTime = SystemClock.elapsedRealtime() - snStatsBase.timeCarrierContinue;
                    } else {
                        nowTime = SystemClock.elapsedRealtime() - snStatsBase.timePushPlayBtn;
                    }
                    long adShowConsuming = builder.getAdShowConsuming();
                    // A value of 0 or less means nothing has been recorded yet; otherwise the
                    // smaller of the stored and new durations is kept.
                    if (adShowConsuming <= 0 || adShowConsuming > nowTime) {//取最短时间统计
                        builder.setAdShowConsuming(nowTime);
                    }
                }

                // The stamp comes from onShowAdView; the result is the time from the ad view
                // appearing to its first frame, and it is skipped if the view has not been shown.
                if (adTimeBetweenShowAndStart > 0) {
                    builder.setTimeAd(String.valueOf(SystemClock.elapsedRealtime() - adTimeBetweenShowAndStart));
                }
            }
            if (startBuilder != null && ssaInfo != null) {
                // The cached first ad maps to 2 and a non-cached one to 1 here, while onStop
                // writes "1" and "2" for the same condition into builder.
                startBuilder.setPlayADType(ssaInfo.isFirstAdCachePlay() ? 2 : 1);
                //广告预下载耗时（First ad）
                startBuilder.setSdk_downloadAdConsuming(ssaInfo.getFirstAdLoadTime());
                //预拉单耗时
                startBuilder.setMerge_asConsuming(ssaInfo.getAdApiRequestTime(), 0);
            }

            SNStatsHeartBeat.onEvent(HeartBeatAction.HB_ADF_START, builder);
        } else {
            SNStatsHeartBeat.onEvent(HeartBeatAction.HB_ADF_M_START, builder);
        }
    }

    @Override
    public void preCountDown(boolean isPreAd) {

    }

    @Override
    public void onCountDown(AdCountDownData data) {
        if (data == null) {
            return;
        }
        // Recorded only once per snStatsBase, and only after a positive total arrives; countdown
        // ticks that report 0 keep the flag unset so a later tick can fill it.
        if (snStatsBase != null && !snStatsBase.isGetTotalTime) {
            if (data.getAdTotalTime() > 0) {
                snStatsBase.isGetTotalTime = true;
                // 前贴静态参数
                if (builder != null) {
                    builder.setAdSeconds(String.valueOf(data.getAdTotalTime()));
                }
                if (dacBuilder != null) {
                    dacBuilder.setAdseconds(data.getAdTotalTime());
                    dacBuilder.setTimeAdShow("" + data.getAdTotalTime());
                }
            }
        }
    }

    @Override
    public void onShowAdView(OutAdInfo ssaInfo) {
        // Both onAdPrepared and onAdPlayerStart subtract this stamp, so it must be set before they
        // run.
        adTimeBetweenShowAndStart = SystemClock.elapsedRealtime();
        LogUtils.error("SNStats  统计广告View展示 SNStatsPreAdImp ===== onShowAdView time:" + System.currentTimeMillis()
                + "；从起播开始的时间间隔：" + (SystemClock.elapsedRealtime() - (snStatsBase == null ? 0 : snStatsBase.timePushPlayBtn)));
    }

    @Override
    public void onClickAd(ClickMsg msg) {

    }

    @Override
    public void onPreCountDown(AdCountDownData data) {

    }

    @Override
    public void onAdPolicy(int action, VastMidRollAdPolicy data) {

    }

    @Override
    public void onAdPlayerStart() {
        if (dacBuilder != null) {
            dacBuilder.setTimeBetweenAdReqAndStart(String.valueOf(SystemClock.elapsedRealtime() - adTimeBetweenShowAndStart));
        }
    }

    @Override
    public void onAdPlayerPrepared(boolean isFinishPlaying) {

    }

    @Override
    public void onAdPlayerError(int code, int extra) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onStatsEvent(AdStatsEvent statsEvent) {

    }

    @Override
    public void onStop(AdSsaInfo ssaInfo) {
        // The pt value in the log is only meaningful after onAdPrepared has set adTimeStartAndEnd.
        LogUtils.error("SNStats  统计 广告播放onStop  SNStatsPreAdImp ===== onStop time:" + System.currentTimeMillis() + ",pt:" + (SystemClock.elapsedRealtime() - adTimeStartAndEnd));
        // 前贴动态参数
        boolean isAppTellNoAd = false;
        // The unrequested-ad reason codes are 1 when the app said not to request, 0 when the ad
        // switch is off, and 2 when the switch is on but no request was made; the app signal takes
        // precedence.
        if (builder != null) {
            if (ssaInfo != null) {
                boolean isFirstAdCache = ssaInfo.isFirstAdCachePlay();
                builder.setPreAdPlayType(isFirstAdCache ? "1" : "2");
                // 获取拉单耗时
                builder.setAdResponseTime(String.valueOf(ssaInfo.getAdApiRequestTime()));
                //响应失败信息
                builder.setAdResponseFailMsg(String.valueOf(ssaInfo.getAdRequestFailReason()));
                //请求拉单次数
                builder.setAdRequestCount(String.valueOf(0));
                //获取首播广告耗时
                builder.setfAdLoadTime(String.valueOf(ssaInfo.getFirstAdPlayLoadTime()));
                //素材下载失败原因
                builder.setAdDownLoadTimeOutReason(String.valueOf(ssaInfo.getMaterialDownLoadError()));
                //素材下载次数
                builder.setAdDownLoadCount(String.valueOf(0));
                //广告是否全部播放完成
                builder.setAllAdPlayFinish(String.valueOf(ssaInfo.isAllAdPlayed()));
                //Ad fail
                builder.setAdPlayFail(String.valueOf(ssaInfo.getAdNotPlayCompleteReason()));

                builder.setAdresponse1(ssaInfo.getWrapperAd() + "");
                builder.setFad2(ssaInfo.getFirstAdMaterialType() + "");
                builder.setAdrequest3(ssaInfo.getAdCount() + "");

                builder.setXKXAdRequestTime(ssaInfo.getXkxAdRequestTime() + "");

                if (ssaInfo.isAppTellNoAd()) {
                    //app告知不请求广告
                    builder.setAdUnRequestReason("1");
                    isAppTellNoAd = true;
                }


            }

            if (!isAppTellNoAd) {
                if (!SettingConfig.AdInfo.isAdEnabled(mContext)) {
                    //                     开关关闭，没有拉单
                    builder.setAdUnRequestReason("0");
                } else {
                    //                    开关打开，依然没有拉单
                    builder.setAdUnRequestReason("2");
                }
            }

            // The full play time is written to setPlayTime only once per first-ad start because
            // needSetPtData is cleared here, but the heartbeat play time is refreshed on every
            // stop; e.g. prepared at 10000 and stopped at 25000 gives 15000.
            if (adTimeStartAndEnd > 0) {
                long adPlayTime = SystemClock.elapsedRealtime() - adTimeStartAndEnd;
                if (needSetPtData) {
                    needSetPtData = false;
                    builder.setPlayTime(adPlayTime);
                }
                builder.setHbAdPlayTime(adPlayTime);
            }
        }

        // These are the same startBuilder values that onAdPrepared writes, so they are also filled
        // when the first-ad branch there never ran.
        if (startBuilder != null && ssaInfo != null) {

            startBuilder.setPlayADType(ssaInfo.isFirstAdCachePlay() ? 2 : 1);
            //广告预下载耗时（First ad）
            startBuilder.setSdk_downloadAdConsuming(ssaInfo.getFirstAdLoadTime());
            //预拉单耗时
            startBuilder.setMerge_asConsuming(ssaInfo.getAdApiRequestTime(), 0);
        }
        if (dacBuilder != null) {
            if (ssaInfo != null) {
                dacBuilder.setTimeAdDownload("" + ssaInfo.getFirstAdLoadTime());
                dacBuilder.setTimeAdReq("" + ssaInfo.getAdApiRequestTime());
            }
            // The player status is written even when ssaInfo is null, unlike the download and
            // request times above it.
            dacBuilder.setPlayerStatus("50");
        }
        SNStatsHeartBeat.onEvent(HeartBeatAction.HB_ADF_END, builder);
    }
}
