/*
 * Command that stops accurate recording on the core's player manager and passes the isCancel flag
 * through; it does nothing when the core or the manager is null.
 */
package com.mivaro.oneplayer.control.control.own.command;

import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.player.PlayerManager;

public class AccurateRecordStopCommand extends Command {
    public boolean isCancel;
    public AccurateRecordStopCommand(ControlCore controlCore,boolean isCancel) {
        super(controlCore);
        this.isCancel = isCancel;
    }

    @Override
    public void execute() {
        if (mControlCore == null) {
            return;
        }
        PlayerManager playerManager = mControlCore.getPlayerManager();
        if (playerManager != null) {
            playerManager.accurateRecordStop(isCancel);
        }
    }
}
