/*
 * Holds the flags for the stage before playback, where the pre-roll ad and the main video can move
 * forward side by side. They record whether the play string has arrived, whether the ad is usable,
 * whether it has finished or should keep playing, and whether main video preparation has begun.
 * Each flag is a public boolean that starts false and is read through its is-getter.
 */
package com.mivaro.oneplayer.control.control.own.flow.bean;

/**
 * 前置流程，并发控制信息描述
 */

public class ParallelPreStartFlow extends PreStartFlow {

    public boolean gotPlayStr; //获得playstr,true表示已获得

    public boolean adIsOk; //前置ad是否可用

    /**
     * Because the field name starts with "is", its setter is setMainVideoPreparing rather than
     * setIsMainVideoPreparing.
     */
    public boolean isMainVideoPreparing; //主流程是否已开始,true表示主流程已开始

    public boolean continueAd; //前置ad是否需要继续播放

    public boolean adIsFinish; //ad是否播放完成

    public boolean isAdIsFinish() {
        return adIsFinish;
    }

    public boolean isAdIsOk() {
        return adIsOk;
    }

    public boolean isContinueAd() {
        return continueAd;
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

    public void setAdIsOk(boolean adIsOk) {
        this.adIsOk = adIsOk;
    }

    public void setContinueAd(boolean continueAd) {
        this.continueAd = continueAd;
    }

    public void setGotPlayStr(boolean gotPlayStr) {
        this.gotPlayStr = gotPlayStr;
    }

    public void setMainVideoPreparing(boolean mainVideoPreparing) {
        isMainVideoPreparing = mainVideoPreparing;
    }

    @Override
    public String toString() {
        // Prints the five flags first and then the inherited flowCode and flowMsg, so a log line
        // shows both the stage and its progress.
        return "ParallelPreStartFlow{" +
                "gotPlayStr=" + gotPlayStr +
                ", adIsOk=" + adIsOk +
                ", isMainVideoPreparing=" + isMainVideoPreparing +
                ", continueAd=" + continueAd +
                ", adIsFinish=" + adIsFinish +
                ", flowCode=" + flowCode +
                ", flowMsg='" + flowMsg + '\'' +
                '}';
    }

}
