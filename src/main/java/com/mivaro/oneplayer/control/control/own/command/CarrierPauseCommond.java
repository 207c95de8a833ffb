/*
 * Handles a carrier-requested pause. It sets the flow to stop with code 4 and cancels the pending
 * stream request. Then it either does nothing more when isAdPlaying(3) holds, pauses the
 * unfinished ads when isAdPlaying(0) holds, or records the main-video position and stops every ad
 * control and the main player. The recorded stop position is what
 * CarrierNetChangeReceiver.startPlay later passes to prepare.
 */
package com.mivaro.oneplayer.control.control.own.command;

import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.commonutils.Constant;
import com.mivaro.oneplayer.commonutils.playerapi.AbsBasePlayerController;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.ad.IAdControl;
import com.mivaro.oneplayer.control.control.own.flow.FlowManage;
import com.mivaro.oneplayer.ppstreaming.StreamSdkManager;

/**
 * 运营商暂停：广告播放时暂停广告，否则记录正片位置并停止广告和正片播放
 */
public class CarrierPauseCommond extends Command {

    public CarrierPauseCommond(ControlCore controlCore) {
        super(controlCore);
    }

    @Override
    public void execute() {
        if (mControlCore == null) {
            return;
        }
        final int reason = AdErrorEnum.SWITCH_CARRIER.val();
        FlowManage flowManage = mControlCore.getFlowManage();
        // The flow is set to stop before any early return, so the isCurrentStop checks in the
        // carrier classes see it on every path.
        flowManage.setAndGoStop(4);


        //取消当前文件流请求
        if (mControlCore.getPlayInfo() != null) {
            // The request id from the current play info identifies which stream request is
            // cancelled.
            StreamSdkManager.getInstance().cancelCurrentRequest(mControlCore.getPlayInfo().getRequestId());
        }

        //暂停广告播放中，直接返回
        if (mControlCore.isAdPlaying(3)) {
            return;
        }


        //先判断是否在广告中
        if (mControlCore.isAdPlaying(0)) {
            // Ads are paused rather than stopped here, which leaves them available for
            // CarrierResumeCommand to resume.
            pauseAd();
            return;
        }

        //记录正片停止位置
        if (mControlCore.getPlayerManager() != null && mControlCore.getPlayerManager()
                .getCurrentState() != Constant.PlayState.STATE_STOPED) {
            int curPosition = mControlCore.getPlayerManager().getCurrentPosition();
            mControlCore.setStopPosition(curPosition);
        }


        // The controls are stopped in the order pre, end, mid, then pause, with the main player
        // last. Each control's reason is marked before its stop call, and the pre, end and mid
        // players are also stopped.
        if (mControlCore.getPreAdControl() != null) {
            setNotCompletePlayReaseon(mControlCore.getPreAdControl());
            mControlCore.getPreAdControl().stop(reason);
            AbsBasePlayerController absBasePlayerController = mControlCore.getPreAdPlayerControl();
            if (absBasePlayerController != null) {
                absBasePlayerController.stop(false);
            }
        }

        if (mControlCore.getEndAdControl() != null) {
            setNotCompletePlayReaseon(mControlCore.getEndAdControl());
            mControlCore.getEndAdControl().stop(reason);
            AbsBasePlayerController absBasePlayerController = mControlCore.getEndAdPlayerControl();
            if (absBasePlayerController != null) {
                absBasePlayerController.stop(false);
            }
        }

        if (mControlCore.getMidAdControl() != null) {
            setNotCompletePlayReaseon(mControlCore.getMidAdControl());
            mControlCore.getMidAdControl().stop(reason);
            AbsBasePlayerController absBasePlayerController = mControlCore.getMidAdPlayerControl();
            if (absBasePlayerController != null) {
                absBasePlayerController.stop(false);
            }
        }

        if (mControlCore.getPauseAdControl() != null) {
            setNotCompletePlayReaseon(mControlCore.getPauseAdControl());
            mControlCore.getPauseAdControl().stop(reason);
        }

        if (mControlCore.getPlayerManager() != null) {
            mControlCore.getPlayerManager().stop(false, false);
        }
    }

    private void pauseAd() {
        // Only ads that are not finished are paused, and more than one can be paused if several
        // are unfinished.
        if (mControlCore.getPreAdControl() != null && !mControlCore.getPreAdControl().isAdFinish()) {
            mControlCore.getPreAdControl().pause();
        }

        if (mControlCore.getEndAdControl() != null && !mControlCore.getEndAdControl().isAdFinish()) {
            mControlCore.getEndAdControl().pause();
        }

        if (mControlCore.getMidAdControl() != null && !mControlCore.getMidAdControl().isAdFinish()) {
            mControlCore.getMidAdControl().pause();
        }
    }

    private void setNotCompletePlayReaseon(IAdControl adControl) {
        // Only available controls that carry SSA info get the reason value.
        if (adControl == null || !adControl.isAvailable() || adControl.getAdSsaInfo() == null) {
            return;
        }
        adControl.getAdSsaInfo().setAdNotPlayCompleteReason(2);
    }
}
