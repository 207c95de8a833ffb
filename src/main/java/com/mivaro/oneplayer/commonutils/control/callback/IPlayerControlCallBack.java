/*
 * Mirrors the user's commands on the main player, from play with its IControlProvider through
 * pause, resume, seek, quality switch, stop and destroy, so a listener can follow each one.
 */
package com.mivaro.oneplayer.commonutils.control.callback;

import com.mivaro.oneplayer.commonutils.control.IControlProvider;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;

/**
 * User commands on the main player, reported to their listeners (play statistics).
 */
public interface IPlayerControlCallBack {

    void play(PlayInfo playInfo, IControlProvider controlProvider);

    void pause();

    void resume();

    void seekTo(long seekTime);

    void switchQuality(int ft);

    void stop();

    void destroy();
}
