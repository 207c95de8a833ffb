/*
 * Reports mid-roll ad events as heartbeats with the builder inherited from SNStatsAbs, using the
 * same first-start and mid-sequence-start scheme as the end-ad callback. onAdPlayerPrepared
 * records whether an ad is playing in isCreative, and that flag picks the ADMI or the ADM family
 * of start, mid-start and end actions. Call order matters: isCreative is read when onAdPrepared
 * and onStop run, so it must be set before them to take effect. Methods other than these three do
 * nothing.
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
 * 中插监听适配器，进行统计点上报
 *
 */
public class SNStatsMidAdImp extends SNStatsAbs implements IAdCallBack{

    public boolean isFirstFrameAdShow = false;

    public SNStatsMidAdImp() {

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

    /**
     * Public and false by default; overwritten by each onAdPlayerPrepared and cleared by onStop.
     */
    public boolean isCreative = false;
    @Override
    public void onAdPlayerPrepared(boolean isPlayingAd) {
        // Nothing guards this assignment, so a later call with false before onStop switches the
        // end event from HB_ADMI_END to HB_ADM_END.
        isCreative = isPlayingAd;
    }

    @Override
    public void onAdPrepared(AdSsaInfo ssa) {
        // The first prepare until onStop reports a start; any further prepare before onStop
        // reports a mid-sequence start.
        if (!isFirstFrameAdShow) {
            isFirstFrameAdShow = true;
            // Example: onAdPlayerPrepared(true), onAdPrepared, onAdPrepared, onStop sends
            // HB_ADMI_START, HB_ADMI_M_START and HB_ADMI_END; with false, the ADM actions are sent
            // instead.
            SNStatsHeartBeat.onEvent(isCreative?HeartBeatAction.HB_ADMI_START:HeartBeatAction.HB_ADM_START,this.builder);
        } else {
            SNStatsHeartBeat.onEvent(isCreative?HeartBeatAction.HB_ADMI_M_START:HeartBeatAction.HB_ADM_M_START,this.builder);
        }


    }

    @Override
    public void onStop(AdSsaInfo ssa) {
        // Stop sends the end action chosen by isCreative, then resets both flags so the next
        // mid-roll starts from the non-creative default.
        SNStatsHeartBeat.onEvent(isCreative?HeartBeatAction.HB_ADMI_END:HeartBeatAction.HB_ADM_END,this.builder);
        isFirstFrameAdShow = false;
        isCreative = false;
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
    public void onAdPlayerStart() {

    }

    @Override
    public void onStatsEvent(AdStatsEvent adStatsEvent) {

    }

    @Override
    public void onAdPolicy(int policy, VastMidRollAdPolicy strategy) {

    }

}
