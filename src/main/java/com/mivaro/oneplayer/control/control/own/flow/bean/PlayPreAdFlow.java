/*
 * Describes the stage that plays the pre-roll ad, with flowCode fixed to PLAY_PRE_AD. Three flags
 * track whether the ad has finished, whether the play string has arrived and whether main video
 * preparation has started.
 */
package com.mivaro.oneplayer.control.control.own.flow.bean;

/**
 * 播放器播放前置广告流程，控制信息描述
 */

public class PlayPreAdFlow extends BaseFlow {

    /**
     * All three flags start false and change only through their setters or direct field writes,
     * since every field is public.
     */
    public boolean adIsFinish; //是否播放完成

    public boolean gotPlayStr; //获得playstr,true表示已获得

    public boolean isMainVideoPreparing; //主流程是否已开始,true表示主流程已开始

    public PlayPreAdFlow() {
        super(PLAY_PRE_AD,"播放前贴广告");
    }

    public boolean isAdIsFinish() {
        return adIsFinish;
    }

    public boolean isGotPlayStr() {
        return gotPlayStr;
    }

    public boolean isMainVideoPreparing() {
        return isMainVideoPreparing;
    }

    public void setAdIsFinish(boolean adIsFinish) {
        this.adIsFinish = adIsFinish;
    }

    public void setGotPlayStr(boolean gotPlayStr) {
        this.gotPlayStr = gotPlayStr;
    }

    /**
     * The parameter drops the "is" prefix of the field, so the assignment writes
     * isMainVideoPreparing directly.
     */
    public void setMainVideoPreparing(boolean mainVideoPreparing) {
        isMainVideoPreparing = mainVideoPreparing;
    }

    @Override
    public String toString() {
        return "PlayPreAdFlow{" +
                "adIsFinish=" + adIsFinish +
                ", gotPlayStr=" + gotPlayStr +
                ", isMainVideoPreparing=" + isMainVideoPreparing +
                ", flowCode=" + flowCode +
                ", flowMsg='" + flowMsg + '\'' +
                '}';
    }
}
