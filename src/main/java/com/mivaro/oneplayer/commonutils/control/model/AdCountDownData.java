/*
 * Holds the state for the ad countdown UI: total and remaining time, type and UI codes, the
 * TrueView fields, the web view type and mute. Every field is public and also has a getter and
 * setter, and nothing here checks the values.
 */
package com.mivaro.oneplayer.commonutils.control.model;

/**
 * 广告相关倒计时UI显示
 */
public class AdCountDownData {
    public int adTotalTime;
    public int adType;
    public int leftTime;
    /**
     * 播放模式
     */
    public int playMode;
    /**
     * 展示哪种类型UI
     */
    public int type;
    /**
     * UI展示
     */
    public int adUi;
    /**
     * 是否可以展示倒计时
     */
    public boolean canShowCountDown;
    /**
     * Kept separately from leftTime; this class does not link the two.
     */
    public int trueViewLeftTime;
    public boolean trueView;
    /**
     * Stored as given and not read by this class.
     */
    public String webViewType;
    /**
     * 是否静音
     */
    public boolean mute;

    /**
     * The countdown may be shown by default, and the ad starts unmuted.
     */
    public AdCountDownData() {
        canShowCountDown = true;
        mute = false;
    }

    public int getAdTotalTime() {
        return adTotalTime;
    }

    public int getAdType() {
        return adType;
    }

    public int getAdUi() {
        return adUi;
    }

    public int getLeftTime() {
        return leftTime;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getTrueViewLeftTime() {
        return trueViewLeftTime;
    }

    public int getType() {
        return type;
    }

    public String getWebViewType() {
        return webViewType;
    }

    public boolean isCanShowCountDown() {
        return canShowCountDown;
    }

    public boolean isMute() {
        return mute;
    }

    /**
     * Reads the same field as isCanShowCountDown; setShowCountDown and setCanShowCountDown both
     * write it.
     */
    public boolean isShowCountDown() {
        return canShowCountDown;
    }

    public boolean isTrueView() {
        return trueView;
    }

    public void setAdTotalTime(int adTotalTime) {
        this.adTotalTime = adTotalTime;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAdUi(int adUi) {
        this.adUi = adUi;
    }

    public void setCanShowCountDown(boolean canShowCountDown) {
        this.canShowCountDown = canShowCountDown;
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setShowCountDown(boolean showCountDown) {
        canShowCountDown = showCountDown;
    }

    public void setTrueView(boolean trueView) {
        this.trueView = trueView;
    }

    public void setTrueViewLeftTime(int trueViewLeftTime) {
        this.trueViewLeftTime = trueViewLeftTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWebViewType(String webViewType) {
        this.webViewType = webViewType;
    }
}
