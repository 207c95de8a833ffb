/*
 * Bundles what a countdown display needs for the current ad: total and remaining time, UI and play
 * mode, countdown type, mute, a separate true-view remaining time, and whether the countdown may
 * show. It is a plain holder with public fields and matching accessors. Nothing is computed or
 * validated, so readers get whatever the last setter wrote.
 */
package com.mivaro.oneplayer.ad.common.countdown;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Until set, every numeric field is 0, webViewType is null, mute is false and canShowCountDown is
 * true.
 */
public class AdCountDownData {
    /**
     * 广告总时长
     */
    public int adTotalTime;

    /**
     * 倒计时Ui
     */
    public int adUi;

    /**
     * 广告剩余时长(若是点播播放模式，表示当前播放的广告剩余时长；若是直播，表示当前总的广告剩余时间)
     */
    public int leftTime;
    /**
     * Decides how leftTime is read, per the note above: per current ad when playing on demand,
     * total remaining ad time when live.
     */
    public int playMode;

    /**
     * Source-only annotation with no value list, so it restricts nothing and any int can be stored
     * in type.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CountDownTypeEnum {
    }

    /**
     * 倒计时类型（准备播放广告/播放中）
     *
     * @see CountDownTypeEnum
     */
    @CountDownTypeEnum
    public int type;

    /**
     * 静音状态
     */
    public boolean mute = false;

    /**
     * 是否评测广告
     */
    public boolean trueView;

    /**
     * 真实倒计时
     */
    public int trueViewLeftTime;

    /**
     * 是否是在可~秒后跳过的返回值，用于控制视频播放的时长判断是否暂停
     */
    public boolean canShowCountDown = true;

    /**
     * 当前播放广告综合描述信息
     */
    public String webViewType;

    public int getAdTotalTime() {
        return adTotalTime;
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
     * Reads the same field as isCanShowCountDown, so the two getters are interchangeable.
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

    /**
     * Writes the same field as setCanShowCountDown.
     */
    public void setShowCountDown(boolean canShowCountDown) {
        this.canShowCountDown = canShowCountDown;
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
