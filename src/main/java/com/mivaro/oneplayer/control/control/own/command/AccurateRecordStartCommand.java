/*
 * Command that starts accurate recording on the core's player manager, from either a URL or an
 * AccurateRecorderOptions object given at construction.
 */
package com.mivaro.oneplayer.control.control.own.command;

import com.mivaro.oneplayer.commonutils.playerapi.data.AccurateRecorderOptions;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.player.PlayerManager;

public class AccurateRecordStartCommand extends Command {
    public String mUrl = null;
    public AccurateRecorderOptions mOptions = null;

    public AccurateRecordStartCommand(ControlCore controlCore, String url) {
        super(controlCore);
        mUrl = url;
    }

    public AccurateRecordStartCommand(ControlCore controlCore, AccurateRecorderOptions options) {
        super(controlCore);
        mOptions = options;
    }

    @Override
    public void execute() {
        if (mControlCore == null) {
            return;
        }
        PlayerManager playerManager = mControlCore.getPlayerManager();
        if (playerManager != null) {
            // Each constructor sets only one field, so the other stays null; if both are null,
            // nothing starts.
            if (mUrl != null) {
                playerManager.accurateRecordStart(mUrl);
            } else if (mOptions != null) {
                playerManager.accurateRecordStart(mOptions);
            }
        }
    }

}
