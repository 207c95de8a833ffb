/*
 * Records a pause, with flowCode fixed to PAUSED and two flags for the pause ad, usable and
 * finished, both false until set.
 */
package com.mivaro.oneplayer.control.control.own.flow.bean;

/**
 * 播放信息类，暂停ad状态记录
 */

public class PauseFlow extends BaseFlow {

    public boolean adIsOk; //暂停ad是否可用

    public boolean adIsFinish; //暂停ad是否播放完成

    public PauseFlow() {
        // Code and message are fixed here, so callers cannot choose them at construction and can
        // change them only later through the setters.
        super(PAUSED,"暂停");
    }

    public boolean isAdIsFinish() {
        return adIsFinish;
    }

    public boolean isAdIsOk() {
        return adIsOk;
    }

    public void setAdIsFinish(boolean adIsFinish) {
        this.adIsFinish = adIsFinish;
    }

    public void setAdIsOk(boolean adIsOk) {
        this.adIsOk = adIsOk;
    }

    @Override
    public String toString() {
        return "PauseFlow{" +
                "adIsOk=" + adIsOk +
                ", adIsFinish=" + adIsFinish +
                ", flowCode=" + flowCode +
                ", flowMsg='" + flowMsg + '\'' +
                '}';
    }

}
