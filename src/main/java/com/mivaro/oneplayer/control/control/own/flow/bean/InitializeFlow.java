/*
 * Flow bean that passes the INITIALIZE code and a fixed label to BaseFlow, adding nothing else.
 */
package com.mivaro.oneplayer.control.control.own.flow.bean;

/**
 * 播放流程初始化
 */

public class InitializeFlow extends BaseFlow {

    public InitializeFlow() {
        super(INITIALIZE,"初始化");
    }
}
