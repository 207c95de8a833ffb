/*
 * Flow bean that passes the PLAY_MAIN_VIDEO code and a fixed label to BaseFlow, adding nothing
 * else.
 */
package com.mivaro.oneplayer.control.control.own.flow.bean;

/**
 * 正在播放主视频
 */

public class PlayMainVideoFlow extends BaseFlow {

    public PlayMainVideoFlow() {
        super(PLAY_MAIN_VIDEO,"播放主视频");
    }
}
