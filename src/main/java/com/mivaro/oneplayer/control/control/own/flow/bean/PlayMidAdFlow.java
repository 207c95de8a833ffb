/*
 * Flow bean that passes the PLAY_MID_AD code and a fixed label to BaseFlow, adding nothing else.
 */
package com.mivaro.oneplayer.control.control.own.flow.bean;

/**
 * 正在播放中插广告
 */

public class PlayMidAdFlow extends BaseFlow {

    public PlayMidAdFlow() {
        super(PLAY_MID_AD,"播放中插广告");
    }
}
