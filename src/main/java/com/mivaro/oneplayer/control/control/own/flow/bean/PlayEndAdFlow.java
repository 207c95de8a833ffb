/*
 * Flow bean that passes the PLAY_END_AD code and a fixed label to BaseFlow, adding nothing else.
 */
package com.mivaro.oneplayer.control.control.own.flow.bean;

/**
 * 正在播放后贴广告
 */

public class PlayEndAdFlow extends BaseFlow {

    public PlayEndAdFlow() {
        super(PLAY_END_AD,"播放后贴广告");
    }
}
