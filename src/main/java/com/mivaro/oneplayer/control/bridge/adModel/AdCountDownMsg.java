/*
 * Countdown snapshot that AdCallBackImpl copies field by field from an AdCountDownData and passes
 * to ad status listeners. Beyond plain accessors it derives three checks: isHideAll and
 * isVideoModel compare the raw adUi and playMode codes with VastAdInfo values, and isHuYu tests
 * webViewType. No setter validates its input, so any int or null is stored as given.
 */
package com.mivaro.oneplayer.control.bridge.adModel;

import android.text.TextUtils;

public class AdCountDownMsg {

    /** 广告总时长 */
    public int     adTotalTime;
    /** 广告类型 */
    public int     adType;
    /** 广告剩余时间 */
    public int     leftTime;
    /** 倒计时是否要显示，默认为True */
    public boolean canShowCountDown = true;
    /** 是否静音 */
    public boolean mute             = false;
    public boolean trueView;
    /** TrueView 剩余时间 */
    public int     trueViewLeftTime;
    public int     type;
    /** 当前UI属性 1:显示全部 2:全部隐藏 */
    public int     adUi;
    /** 当前播放模式 1:图片贴片 2:视频贴片*/
    public int     playMode;
    /** 虎鱼标识 */
    public String  webViewType;

    public int getAdTotalTime() {
        return adTotalTime;
    }

    public int getAdType() {
        return adType;
    }

    public int getLeftTime() {
        return leftTime;
    }

    public int getTrueViewLeftTime() {
        return trueViewLeftTime;
    }

    public int getType() {
        return type;
    }

    public boolean isCanShowCountDown() {
        return canShowCountDown;
    }

    /**
     * True only when adUi equals AdUIMode.HIDEALL, initialised to 2; adUi 1 or the unset default 0
     * gives false.
     */
    public boolean isHideAll() {
        return adUi == VastAdInfo.AdUIMode.HIDEALL;
    }

    /**
     * TextUtils.equals handles null, so a missing webViewType yields false rather than throwing;
     * only the exact string "vas" gives true.
     */
    public boolean isHuYu() {
        return TextUtils.equals("vas", webViewType);
    }

    public boolean isMute() {
        return mute;
    }

    /**
     * Reads the same field as isCanShowCountDown, so the two getters always agree.
     */
    public boolean isShowCountDown() {
        return canShowCountDown;
    }

    public boolean isTrueView() {
        return trueView;
    }

    /**
     * True only when playMode equals PlayMode.VIDEO, initialised to 2; an unset field stays 0 and
     * counts as not video.
     */
    public boolean isVideoModel() {
        return playMode == VastAdInfo.PlayMode.VIDEO;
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

    /**
     * Writes the same field as setCanShowCountDown, so whichever of the two is called last decides
     * the value.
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
