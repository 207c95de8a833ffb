/*
 * Carries the settings and callbacks used to initialise a player: app identity, an app info
 * provider, a carrier callback, numeric display and decoding options, two flags, a playing
 * callback and one ad status callback per ad slot. Every field is public, so a value can be set
 * directly or through its setter, and both routes write the same state. Nothing is checked or
 * copied: getters return exactly what was stored, including null for any callback left unset.
 */
package com.zalnera.sdk.pplibrary.mobile.bean;

import com.mivaro.oneplayer.control.bridge.IAdStatusCallback;
import com.mivaro.oneplayer.control.bridge.IAppInfoProvider;
import com.mivaro.oneplayer.control.bridge.ICarrierSdkCallBack;
import com.mivaro.oneplayer.control.bridge.IPlayingCallback;

/**
 * 播放器初始化参数类
 * One 播放器初始化信息类
 */
public class PlayerInitParam {

    /**
     * appId and source start as null and are returned unchanged by their getters.
     */
    public String appId;
    public String source;

    public IAppInfoProvider outerInfoProvider;
    public ICarrierSdkCallBack carrierCallBack;
    /**
     * This field and screenFitType, codec, viewType and playerType start at -1; the class gives
     * that value no meaning of its own and keeps whatever int is set.
     */
    public int parallelProcessing = -1;
    public boolean netChangeResponse = true;   //默认true    是/否响应网络回调
    public int screenFitType = -1;
    public int codec = -1;
    public int viewType = -1;
    public int playerType = -1;  				 // 默认 -1
    public boolean logoEnable = true;          // 是否支持logo,默认支持

    /**
     * Set separately from the ad callbacks and, like every other callback field, may stay null.
     */
    public IPlayingCallback playingCallback;

    /**
     * The four slots share the IAdStatusCallback type, so one object, such as a
     * SampleIAdStatusCallback, may be set into more than one of them.
     */
    public IAdStatusCallback preAdStatusCallback;
    public IAdStatusCallback midAdStatusCallback;
    public IAdStatusCallback endAdStatusCallback;
    public IAdStatusCallback pauseAdStatusCallback;

    /**
     * Plain string with no default; stays null unless set.
     */
    public String utm;


    public String getAppId() {
        return appId;
    }

    public ICarrierSdkCallBack getCarrierCallBack() {
        return carrierCallBack;
    }

    public int getCodec() {
        return codec;
    }

    public IAdStatusCallback getEndAdStatusCallback() {
        return endAdStatusCallback;
    }

    public IAdStatusCallback getMidAdStatusCallback() {
        return midAdStatusCallback;
    }

    public IAppInfoProvider getOuterInfoProvider() {
        return outerInfoProvider;
    }

    public int getParallelProcessing() {
        return parallelProcessing;
    }

    public IAdStatusCallback getPauseAdStatusCallback() {
        return pauseAdStatusCallback;
    }

    public int getPlayerType() {
        return playerType;
    }

    public IPlayingCallback getPlayingCallback() {
        return playingCallback;
    }

    public IAdStatusCallback getPreAdStatusCallback() {
        return preAdStatusCallback;
    }

    public int getScreenFitType() {
        return screenFitType;
    }

    public String getSource() {
        return source;
    }

    public String getUtm() {
        return utm;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isLogoEnable() {
        return logoEnable;
    }

    /**
     * Returns true until setNetChangeResponse(false) is called or the field is written directly.
     */
    public boolean isNetChangeResponse() {
        return netChangeResponse;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCarrierCallBack(ICarrierSdkCallBack carrierCallBack) {
        this.carrierCallBack = carrierCallBack;
    }

    public void setCodec(int codec) {
        this.codec = codec;
    }

    public void setEndAdStatusCallback(IAdStatusCallback endAdStatusCallback) {
        this.endAdStatusCallback = endAdStatusCallback;
    }

    /**
     * 是否支持logo
     */
    public void setLogoEnable(boolean enable) {
        // Writes the same field that isLogoEnable reads, whose initial value is true.
        logoEnable = enable;
    }

    public void setMidAdStatusCallback(IAdStatusCallback midAdStatusCallback) {
        this.midAdStatusCallback = midAdStatusCallback;
    }

    public void setNetChangeResponse(boolean netChangeResponse) {
        this.netChangeResponse = netChangeResponse;
    }

    public void setOuterInfoProvider(IAppInfoProvider outerInfoProvider) {
        this.outerInfoProvider = outerInfoProvider;
    }

    public void setParallelProcessing(int parallelProcessing) {
        this.parallelProcessing = parallelProcessing;
    }

    public void setPauseAdStatusCallback(IAdStatusCallback pauseAdStatusCallback) {
        this.pauseAdStatusCallback = pauseAdStatusCallback;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setPlayingCallback(IPlayingCallback playingCallback) {
        this.playingCallback = playingCallback;
    }

    public void setPreAdStatusCallback(IAdStatusCallback preAdStatusCallback) {
        this.preAdStatusCallback = preAdStatusCallback;
    }

    public void setScreenFitType(int screenFitType) {
        this.screenFitType = screenFitType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUtm(String utm) {
        this.utm = utm;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
