/*
 * Command that applies a video scale rate. The constructor records the rate with the flow manager
 * right away. execute later passes the stored rate to the player manager, and does nothing when no
 * player manager exists.
 */
package com.mivaro.oneplayer.control.control.own.command;

import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.player.PlayerManager;

/**
 * control  视频缩放比例设置command
 */
public class SetVideoScaleRateCommand extends Command {
    public float mScaleRate;

    public SetVideoScaleRateCommand(ControlCore controlCore, float rate) {
        super(controlCore);
        mScaleRate = rate;
        mControlCore.getFlowManage().setScaleRate(rate);
    }

    @Override
    public void execute() {
        if (mControlCore == null) {
            return;
        }
        PlayerManager playerManager = mControlCore.getPlayerManager();
        if (playerManager != null) {
            playerManager.setVideoScaleRate(mScaleRate);
        }
    }
}
