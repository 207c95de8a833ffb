/*
 * Flow bean that passes the DESTROY code and a fixed label to BaseFlow, adding nothing else.
 */
package com.mivaro.oneplayer.control.control.own.flow.bean;

/**
 * 播放器release
 */

public class DestroyFlow extends BaseFlow {

    public DestroyFlow() {
        super(DESTROY,"播放器release");
    }
}
