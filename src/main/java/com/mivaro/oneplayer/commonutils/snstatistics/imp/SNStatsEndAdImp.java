/*
 * Turns ad-callback events into heartbeat reports; only onAdPrepared and onStop do anything, and
 * the other interface methods are empty. isFirstFrameAdShow splits one ad sequence into a first
 * start and later mid-sequence starts. onStop closes the sequence and clears the flag, so the next
 * prepare counts as a first start again. Every event is sent with the builder inherited from
 * SNStatsAbs.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.imp;

import com.mivaro.oneplayer.commonutils.adconstants.VastMidRollAdPolicy;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;
import com.mivaro.oneplayer.commonutils.control.callback.IAdCallBack;
import com.mivaro.oneplayer.commonutils.control.model.AdCountDownData;
import com.mivaro.oneplayer.commonutils.control.model.AdStatsEvent;
import com.mivaro.oneplayer.commonutils.control.model.ClickMsg;
import com.mivaro.oneplayer.commonutils.control.model.OutAdInfo;
import com.mivaro.oneplayer.commonutils.snstatistics.heartbeat.HeartBeatAction;
import com.mivaro.oneplayer.commonutils.snstatistics.heartbeat.SNStatsHeartBeat;

/**
 * 尾片监听适配器，进行统计点上报
 *
 */
public class SNStatsEndAdImp extends SNStatsAbs implements IAdCallBack{

    /**
     * Public and false by default; true from the first onAdPrepared until the next onStop.
     */
    public boolean isFirstFrameAdShow = false;

    public SNStatsEndAdImp() {

    }

    @Override
    public void onCountDown(AdCountDownData data) {

    }

    @Override
    public void onPreCountDown(AdCountDownData data) {

    }

    @Override
    public void preCountDown(boolean isShow) {

    }

    @Override
    public void onAdPrepared(AdSsaInfo ssa) {
        if (!isFirstFrameAdShow) {
            isFirstFrameAdShow = true;
            // For example, prepare, prepare, stop sends HB_ADB_START, then HB_ADB_M_START, then
            // HB_ADB_END, and a following prepare sends HB_ADB_START again.
            SNStatsHeartBeat.onEvent(HeartBeatAction.HB_ADB_START, this.builder);
        } else {
            SNStatsHeartBeat.onEvent(HeartBeatAction.HB_ADB_M_START, this.builder);
        }

    }

    @Override
    public void onStop(AdSsaInfo ssa) {
        SNStatsHeartBeat.onEvent(HeartBeatAction.HB_ADB_END, this.builder);
        isFirstFrameAdShow = false;
    }

    @Override
    public void onShowAdView(OutAdInfo adInfo) {

    }

    @Override
    public void onClickAd(ClickMsg msg) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onAdPlayerError(int what, int extra) {

    }

    @Override
    public void onAdPlayerPrepared(boolean isPlayingAd) {

    }

    @Override
    public void onAdPlayerStart() {

    }

    @Override
    public void onStatsEvent(AdStatsEvent adStatsEvent) {
    }

    @Override
    public void onAdPolicy(int policy, VastMidRollAdPolicy strategy) {

    }

}
