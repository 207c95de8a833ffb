/*
 * Bundles the ad state passed to code outside the player: creative and video flags, a hide-all
 * flag, the UI code, ad index, per-ad and total times, current position, mute, play mode and web
 * view type. It is a plain holder with getters and setters and no checks.
 */
package com.mivaro.oneplayer.commonutils.control.model;

/**
 * 外部处理广告时要用到的数据信息
 */
public class OutAdInfo {
    //是否创意广告
    public boolean isCreative;
    //是否视频素材
    public boolean isVideoMode;
    //是否虎鱼
    public boolean isHuYu;
    //是否隐藏所有ui
    public boolean isHideAll;
    //UI展示
    public int adUI;
    //第几条广告
    public int adIndex;
    //一个贴片的时间
    public int duration;
    //贴片从开始到结束的总时间
    public int totalTime;
    //是否静音
    public boolean mute;
    //播放模式
    public int playMode;
    public String webViewType;
    //贴片当前播放位置
    public int curPos;

    /**
     * Reads isCreative; the getter name has no is prefix.
     */
    public boolean getCreative() {
        return isCreative;
    }

    public boolean isVideoMode() {
        return isVideoMode;
    }

    /**
     * Ignores its parameter and always returns the stored adUI field.
     */
    public int getAdUi(int adUI) {
        return this.adUI;
    }

    public int getAdIndex() {
        return adIndex;
    }

    /**
     * Time for one ad, as distinct from totalTime across all ads.
     */
    public int getDuration() {
        return duration;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getPlayMode() {
        return playMode;
    }

    public String getWebViewType() {
        return webViewType;
    }

    public boolean isHuYu() {
        return isHuYu;
    }

    public void setCreative(boolean creative) {
        isCreative = creative;
    }

    public void setVideoMode(boolean videoMode) {
        isVideoMode = videoMode;
    }

    public void setHuYu(boolean huYu) {
        isHuYu = huYu;
    }

    public void setAdUi(int adUI) {
        this.adUI = adUI;
    }

    public void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setWebViewType(String webViewType) {
        this.webViewType = webViewType;
    }

    /**
     * The current position within the ad, as set by the caller; it is not derived from duration
     * here.
     */
    public int getCurPos() {
        return curPos;
    }

    public boolean isMute() {
        return mute;
    }

    public void setCurPos(int curPos) {
        this.curPos = curPos;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /**
     * This flag is stored only; nothing in this class hides anything.
     */
    public boolean isHideAll() {
        return isHideAll;
    }

    public void setHideAll(boolean hideAll) {
        isHideAll = hideAll;
    }
}
