/*
 * Passes a target path to the player manager's grabDisplayShot, skipping silently when the core or
 * the player manager is null.
 */
package com.mivaro.oneplayer.control.control.own.command;

import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.player.PlayerManager;

/**
 * 截图
 */

public class ScreenShotCommand extends Command {
    /**
     * Forwarded unchanged; no null or empty check is made here.
     */
    public String mPath;

    public ScreenShotCommand(ControlCore controlCore, String path) {
        super(controlCore);
        mPath = path;
    }

    @Override
    public void execute() {
        if (mControlCore == null){
            return;
        }
        PlayerManager playerManager = mControlCore.getPlayerManager();
        if (playerManager != null){
            playerManager.grabDisplayShot(mPath);
        }
    }
}
