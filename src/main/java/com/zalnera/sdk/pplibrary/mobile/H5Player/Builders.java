/*
 * Extends the player's parameter builder. Each override calls the parent method and returns its
 * result, so builder behavior is the same as PlayerParam.Builder. The public playingCallback field
 * is separate from the callback passed to the parent.
 */
package com.zalnera.sdk.pplibrary.mobile.H5Player;

import com.mivaro.oneplayer.control.bridge.IPlayingCallback;
import com.mivaro.oneplayer.control.bridge.PlayerParam;

public class Builders extends PlayerParam.Builder{
    public IPlayingCallback  playingCallback;

    @Override
    public PlayerParam.Builder setPlayerPrepareTimeout(long playerPrepareTimeout) {
        return super.setPlayerPrepareTimeout(playerPrepareTimeout);
    }

    @Override
    public PlayerParam.Builder playingCallback(IPlayingCallback playingCallback) {
        return super.playingCallback(playingCallback);
    }

    @Override
    public PlayerParam build() {
        return super.build();
    }
}
