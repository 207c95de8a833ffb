/*
 * Implements the carrier module's callback interface on top of a ControlCore and turns carrier
 * decisions into player actions. A stop request notifies the control callbacks and runs
 * CarrierPauseCommond. A bitrate change or completion goes through play, which either runs
 * CarrierResumeCommand while an ad plays or hands the serial number to the injected MainVideoFlow.
 * Configuration answers come from the player config and the app info provider.
 */
package com.mivaro.oneplayer.control.control.own.carrier;

import com.mivaro.oneplayer.carrier.ICarrierOutPlayerControl;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerControlCallBack;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.command.CarrierPauseCommond;
import com.mivaro.oneplayer.control.control.own.command.CarrierResumeCommand;
import com.mivaro.oneplayer.control.control.own.command.Invoke;
import com.mivaro.oneplayer.control.control.own.flow.FlowManage;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.List;

public class CarrierOutPlayerControl implements ICarrierOutPlayerControl {

    public ControlCore mControlCore;
    /**
     * Supplied by the owner; when it is null, the main-video branch of play does nothing.
     */
    public MainVideoFlow mMainVideoFollowFlow;

    public interface MainVideoFlow {
        void onMainVideoFlow(long serialNum);
    }

    public CarrierOutPlayerControl(ControlCore controlCore, MainVideoFlow mainVideoFlow) {
        this.mControlCore = controlCore;
        this.mMainVideoFollowFlow = mainVideoFlow;
    }

    @Override
    public boolean netChangeResponse() {
        // With no player config, the answer defaults to true.
        return mControlCore.getPlayerConfig() != null ? mControlCore.getPlayerConfig().isNetChangeResponse() :
                true;
    }

    /**
     * 是否关闭运营商检测，由应用层决定
     */
    @Override
    public boolean disableCarrierCheck() {
        if (mControlCore.getAppInfoProvider() != null) {
            return mControlCore.getAppInfoProvider().disableCarrierCheck();
        }
        // Without an app info provider, carrier checking stays enabled.
        return false;
    }

    /**
     * 运营商切换码率，更新码率信息并继续播放
     */
    @Override
    public void playCarrierFt(int ft) {
        // The new ft is stored before the listeners run and before play, so both see the updated
        // value.
        mControlCore.getPlayInfo().setFt(ft);
        changeFtCallback(ft);
        play(mControlCore.getPlayInfo().getSerialNum());
    }


    /**
     * 运营商要求停止，通知回调并停止广告和正片播放
     */
    @Override
    public void stop() {
        // The control callbacks are notified before the pause command runs.
        if (mControlCore.getPlayerControlCallBacks() != null) {
            for (IPlayerControlCallBack callBack : mControlCore.getPlayerControlCallBacks()) {
                callBack.stop();
            }
        }
        LogUtils.error("CarrierOutPlayerControl stop()");
        Invoke invoke = new Invoke();
        CarrierPauseCommond mCarrierPauseCommond = new CarrierPauseCommond(mControlCore);
        invoke.setCommand(mCarrierPauseCommond);
        invoke.action();
    }

    /************************************免流相关操作******************************************************************/
    /**
     * 运营商端处理完成，继续播放流程
     */
    @Override
    public void carrierComplete() {
        if (mControlCore == null) {
            return;
        }
        final FlowManage flowManage = mControlCore.getFlowManage();

        //非运营商原因停止的，不做处理
        if (flowManage != null && flowManage.isCurrentStop() && !flowManage.isCurrentCarrierStop()) {
            return;
        }

        // With no play info, nothing is resumed.
        if (mControlCore.getPlayInfo() != null) {
            play(mControlCore.getPlayInfo().getSerialNum());
        }
    }


    /**
     * 切换码率后的回调
     */
    private void changeFtCallback(int ft) {
        List<IPlayerCallBack> callBacks = mControlCore.getPlayerCallBacks();
        if (callBacks == null) {
            return;
        }
        for (IPlayerCallBack callBack : callBacks) {
            callBack.onFtChanged(ft);
        }
    }


    /**
     * Returns while the flow is paused. It resumes through CarrierResumeCommand only when an ad is
     * playing and no ft switch is in progress; otherwise it runs the main-video flow. Example: if
     * an ad is playing during an ft switch, the main-video flow runs.
     */
    private void play(long serialNum) {
        //暂停中不处理
        if (mControlCore != null && mControlCore.getFlowManage() != null && mControlCore.getFlowManage()
                .isCurrentPause()) {
            return;
        }

        if (mControlCore != null && isAdPlaying() && !(mControlCore.getFlowManage() != null &&
                mControlCore.getFlowManage()
                        .isCurrentPause())
                && !mControlCore.getFlowManage().isCurrentSwitchFt()) {
            Invoke invoke = new Invoke();
            invoke.setCommand(new CarrierResumeCommand(mControlCore));
            invoke.action();

        } else {
            if (mMainVideoFollowFlow != null) {
                mMainVideoFollowFlow.onMainVideoFlow(serialNum);
            }
        }

    }

    /**
     * In parallel play, when isAdPlaying(1) is true the result is isPlayingPreAd(); in every other
     * case it is isAdPlaying(0).
     */
    private boolean isAdPlaying() {
        if (mControlCore.getFlowManage() != null) {
            if (mControlCore.getFlowManage().isParallePlay()) {
                if (mControlCore.isAdPlaying(1)) {
                    return mControlCore.getFlowManage().isPlayingPreAd();
                }
            }
        }
        return mControlCore.isAdPlaying(0);
    }
}
