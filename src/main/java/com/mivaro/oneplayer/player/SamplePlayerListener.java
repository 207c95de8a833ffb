/*
 * Default PlayerListener whose callbacks all do nothing; onError and onInfo return false. A
 * subclass can override only the callbacks it needs, and the rest stay no-ops.
 */
package com.mivaro.oneplayer.player;

import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.playerapi.PlayerListener;

/**
 * 播放器回调默认实现类
 */
public class SamplePlayerListener implements PlayerListener {
    @Override
    public void onCompletion() {

    }

    @Override
    public boolean onError(ErrMsg errMsg) {
        return false;
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public boolean onInfo(int what, int extra) {
        return false;
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onStateChange(int currentState) {

    }
}
