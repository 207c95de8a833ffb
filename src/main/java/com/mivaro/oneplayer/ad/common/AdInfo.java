/*
 * Holds the state of one ad being shown: position, length, play mode, UI mode, index, total time,
 * web view type and mute flag, each a public field with a plain getter and setter. Three queries
 * turn these fields into booleans by comparing them with VastAdInfo constants or a fixed string.
 */
package com.mivaro.oneplayer.ad.common;

import android.text.TextUtils;

import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;

public class AdInfo {

    /**
     * The fields are public, so callers can write them directly; the setters only assign and
     * perform no checks.
     */
    public int curPos;
    public int duration;
    public int playMode;
    public boolean isCreative;
    public int adUI;
    public int totalTime;
    public int adIndex;
    public String webViewType;
    public boolean mute;


    public int getAdIndex() {
        return adIndex;
    }

    public void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * True only when adUI equals VastAdInfo.AdUIMode.HIDEALL, whether it was set through setAdUi
     * or through the field.
     */
    public boolean isHideAll() {
        return adUI == VastAdInfo.AdUIMode.HIDEALL;
    }

    public int getAdUi() {
        return adUI;
    }

    public void setAdUi(int adUi) {
        adUI = adUi;
    }

    public void setCreative(boolean creative) {
        isCreative = creative;
    }

    public boolean getCreative() {
        return isCreative;
    }

    public void setCurPos(int curPos) {
        this.curPos = curPos;
    }

    public int getCurPos() {
        return curPos;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getPlayMode() {
        return playMode;
    }

    public boolean isVideoMode() {
        return playMode == VastAdInfo.PlayMode.VIDEO;
    }

    public void setWebViewType(String webViewType) {
        this.webViewType = webViewType;
    }

    public String getWebViewType() {
        return webViewType;
    }

    /**
     * TextUtils.equals accepts null, so an unset webViewType returns false rather than throwing;
     * the match is exact and case-sensitive.
     */
    public boolean isHuYu() {
        return TextUtils.equals("vas", webViewType);
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

}
