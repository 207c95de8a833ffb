/*
 * Records a stop, with flowCode fixed to STOPED, a reason code and two ad flags that start false.
 */
package com.mivaro.oneplayer.control.control.own.flow.bean;

/**
 * 播放器停止播放流程，控制信息描述
 */

public class StopFlow extends BaseFlow {

    public boolean isAdFinish; //是否播放完成

    public boolean adIsOk; //ad是否可用

    public static final int ERROR_STOP = 1; //当前正常播放时错误
    public static final int UPPER_LAYER_CANT_PLAY = 2; //前置流程错误
    public static final int USER_STOP = 3; //用户手动stop
    public static final int CARRIER_STOP = 4; //运营商停止
    /**
     * Set by the constructor without any check against the four constants above. There is no
     * setter, but the field is public and can still be written.
     */
    public int stopReason;

    public StopFlow(final int stopReason) {
        super(STOPED,"停止");
        // No toString override follows, so logs show only the BaseFlow code and message, not the
        // reason or the flags.
        this.stopReason = stopReason;
    }


    public int getStopReason() {
        return stopReason;
    }

    public boolean isAdFinish() {
        return isAdFinish;
    }

    public boolean isAdIsOk() {
        return adIsOk;
    }

    public void setAdFinish(boolean adFinish) {
        isAdFinish = adFinish;
    }

    public void setAdIsOk(boolean adIsOk) {
        this.adIsOk = adIsOk;
    }
}
