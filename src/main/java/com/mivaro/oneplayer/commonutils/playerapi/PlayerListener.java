/*
 * Declares the callbacks one kernel player raises, from prepare through completion, with boolean
 * answers on error and info so the caller can tell whether a listener handled them.
 */
package com.mivaro.oneplayer.commonutils.playerapi;

import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;

/**
 * Events of one kernel player.
 */
public interface PlayerListener {

    void onPrepared();

    void onCompletion();

    /** @return true when the error was handled */
    boolean onError(ErrMsg errMsg);

    /** @return true when the info was handled */
    boolean onInfo(int what, int extra);

    void onSeekComplete();

    void onBufferingUpdate(int percent);

    void onVideoSizeChanged(int width, int height);

    /** New state, one of Constant.PlayState. */
    void onStateChange(int state);
}
