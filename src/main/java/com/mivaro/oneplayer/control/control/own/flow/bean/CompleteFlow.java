/*
 * Flow bean that passes the COMPLETE code and a fixed label to BaseFlow, adding nothing else.
 */
package com.mivaro.oneplayer.control.control.own.flow.bean;

/**
 * 主视频播放完毕
 */

public class CompleteFlow extends BaseFlow {

    public CompleteFlow() {
        super(COMPLETE,"主视频播放完毕");
    }
}
