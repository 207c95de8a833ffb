/*
 * Applies a stored playback rate to the core's player manager, doing nothing when the core or the
 * player manager is absent.
 */
package com.mivaro.oneplayer.control.control.own.command;

import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.player.PlayerManager;

/**
 * 变速
 */

public class PlayRateCommand extends Command {

    /**
     * Passed to setPlayRate unchanged; no range check is made here.
     */
    public float mPlayRate;

    public PlayRateCommand(ControlCore controlCore, float playRate) {
        super(controlCore);
        mPlayRate = playRate;
    }

    @Override
    public void execute() {
        if (null == mControlCore){
            return;
        }
        PlayerManager playerManager = mControlCore.getPlayerManager();
        if (playerManager != null){
            playerManager.setPlayRate(mPlayRate);
        }
    }

}
