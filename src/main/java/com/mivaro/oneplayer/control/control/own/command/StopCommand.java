/*
 * Command that performs a full stop. It moves the flow manager to a stop state, stops each
 * existing ad control and its ad player, stops the main player, and cancels the streaming request
 * of the current play info. A close type equal to the carrier-switch error value marks a carrier
 * stop. A carrier stop first records the main player's position and calls stop(false, false) on it
 * instead of the plain stop.
 */
package com.mivaro.oneplayer.control.control.own.command;

import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.commonutils.Constant;
import com.mivaro.oneplayer.commonutils.playerapi.AbsBasePlayerController;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.ad.IAdControl;
import com.mivaro.oneplayer.ppstreaming.StreamSdkManager;

/**
 * 停止command
 */
public class StopCommand extends Command {
    public boolean mCarrierStop;
    public int closeType;

    /**
     * Leaves closeType at 0 and mCarrierStop false, so this gives an ordinary stop.
     */
    public StopCommand(ControlCore controlCore) {
        super(controlCore);
    }

    public StopCommand(ControlCore controlCore, int closeType) {
        super(controlCore);
        this.closeType = closeType;
        mCarrierStop = closeType == AdErrorEnum.SWITCH_CARRIER.val();
    }

    /**
     * Writes reason 2 on an available ad's info, where StopAdCommand writes 3. It does not stop
     * the ad itself.
     */
    private void setNotCompletePlayReaseon(IAdControl adControl) {
        if (adControl == null || !adControl.isAvailable()) {
            return;
        }
        if (adControl.getAdSsaInfo() != null) {
            adControl.getAdSsaInfo().setAdNotPlayCompleteReason(2);
        }
    }

    @Override
    public void execute() {
        if (mControlCore == null) {
            return;
        }
        // Flow state 4 means a carrier stop and 3 any other stop. It is set before anything is
        // stopped.
        mControlCore.getFlowManage().setAndGoStop(mCarrierStop ? 4 : 3);
        int pos = 0;
        // The position is saved only for a carrier stop, and only while the player is not already
        // stopped. Otherwise the stored stop position keeps its earlier value.
        if (mCarrierStop
                && mControlCore.getPlayerManager() != null
                && mControlCore.getPlayerManager().getCurrentState() != Constant.PlayState.STATE_STOPED) {
            pos = mControlCore.getPlayerManager().getCurrentPosition();
            mControlCore.setStopPosition(pos);
        }

        //停止广告
        if (mControlCore.getPreAdControl() != null) {
            // The reason is written before stop, since the helper checks isAvailable. Stop is
            // called even when the control reports unavailable, and the ad player is then stopped
            // with false.
            setNotCompletePlayReaseon(mControlCore.getPreAdControl());
            mControlCore.getPreAdControl().stop(closeType);
            AbsBasePlayerController preAdPlayer = mControlCore.getPreAdPlayerControl();
            if (preAdPlayer != null) {
                preAdPlayer.stop(false);
            }
        }
        if (mControlCore.getEndAdControl() != null) {
            setNotCompletePlayReaseon(mControlCore.getEndAdControl());
            mControlCore.getEndAdControl().stop(closeType);
            AbsBasePlayerController endAdPlayer = mControlCore.getEndAdPlayerControl();
            if (endAdPlayer != null) {
                endAdPlayer.stop(false);
            }
        }
        if (mControlCore.getMidAdControl() != null) {
            setNotCompletePlayReaseon(mControlCore.getMidAdControl());
            mControlCore.getMidAdControl().stop(closeType);
            AbsBasePlayerController midAdPlayer = mControlCore.getMidAdPlayerControl();
            if (midAdPlayer != null) {
                midAdPlayer.stop(false);
            }
        }
        if (mControlCore.getPauseAdControl() != null) {
            setNotCompletePlayReaseon(mControlCore.getPauseAdControl());
            mControlCore.getPauseAdControl().stop(closeType);
        }
        //停止底层播放器
        if (mControlCore.getPlayerManager() != null) {
            if (mCarrierStop) {
                mControlCore.getPlayerManager().stop(false, false);
            } else {
                mControlCore.getPlayerManager().stop();
            }
        }
        if (mControlCore.getPlayInfo() != null) {
            // Cancels the stream request that matches the current play info's request id.
            StreamSdkManager.getInstance().cancelCurrentRequest(mControlCore.getPlayInfo().getRequestId());
        }
    }

}
