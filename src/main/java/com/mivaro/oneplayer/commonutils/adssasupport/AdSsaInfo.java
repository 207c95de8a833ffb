/*
 * Collects one ad flow's timing and outcome figures as public fields with getters and setters,
 * next to integer reason and type codes, and can dump them all to the log. AdSsaInfoManager fills
 * the record in as the flow runs. Its getAdSsaInfo returns the record and also calls showString.
 */
package com.mivaro.oneplayer.commonutils.adssasupport;

import com.mivaro.oneplayer.utils.log.LogUtils;

public class AdSsaInfo {
    /**
     * Code groups reuse the same small numbers: 1 means APP_TELL_NO_AD, a play-block error, a
     * timeout or an image, depending on the group. A code only has meaning together with the field
     * that holds it.
     */
    public static final int APP_CONFIG_TELL_NO_AD = 3;
    public static final int APP_TELL_NO_AD = 1;
    public static final int CONFIG_NO_AD = 2;
    public static final int OTHER_NO_AD = 0; //广告不出的其他原因
    /**
     * Values for adNotPlayCompleteReason; the field starts at 0, the OTHER reason, and
     * AdSsaInfoManager sets 1, 4 or 5.
     */
    public static final int AD_NOT_COMPLETE_PLAY_REASON_OTHER = 0;
    public static final int AD_NOT_COMPLETE_PLAY_REASON_PLAY_BLOCK_ERROR = 1;
    public static final int AD_NOT_COMPLETE_PLAY_REASON_PERSON_BLOCK_ERROR = 2;
    public static final int AD_NOT_COMPLETE_PLAY_REASON_PERSON_SKIP = 3;
    public static final int AD_NOT_COMPLETE_PLAY_REASON_MATERIAL_LOAD_ERROR = 4;
    public static final int AD_NOT_COMPLETE_PLAY_REASON_API_REQUEST_ERROR = 5;
    /**
     * Values for adRequestFailReason, chosen in AdSsaInfoManager.setAdRequestFail.
     */
    public static final int AD_REQUEST_ERROR_REASON_TIMEOUT = 1;
    public static final int AD_REQUEST_ERROR_REASON_DNS = 2;
    public static final int AD_REQUEST_ERROR_REASON_CA = 3;
    public static final int AD_REQUEST_ERROR_REASON_CODE = 4;
    public static final int AD_REQUEST_ERROR_REASON_UNLINK = 5;
    public static final int AD_REQUEST_ERROR_REASON_OTHER = 6;
    /**
     * Values for wrapperAd; the field starts as NO_WRAPPER_AD.
     */
    public static final int HAS_WRAPPER_AD = 1;
    public static final int NO_WRAPPER_AD = 2;
    /**
     * Values for firstAdMaterialType, which stays MATERIAL_TYPE_UNKNOWN until the first ad frame
     * sets it.
     */
    public static final int MATERIAL_TYPE_UNKNOWN = -1;
    public static final int MATERIAL_TYPE_VIDEO = 2;
    public static final int MATERIAL_TYPE_IMAGE = 1;
    /**
     * Values for materialDownLoadError, which starts at ERROR_EXCEPTION_OTHER.
     */
    public static final int ERROR_TIME_OUT = 1;  //超时
    public static final int ERROR_NO_SD_PERMISSION = 2;//没有sd卡权限
    public static final int ERROR_NO_NET_WORK = 3; // 无网络
    public static final int ERROR_EXCEPTION_IO = 4;  //IO异常
    public static final int ERROR_EXCEPTION_OTHER = 5;  //请求中出现错误

    /**
     * AdSsaInfoManager stores the milliseconds from the flow start to the first frame here.
     */
    public long adStartTime; //广告开始（显示或播放第一帧的时间节点）
    /**
     * Written both by AdSsaInfoManager.onAdStop (stop time minus flow start) and by its
     * setPreAdTime, so whichever runs last wins.
     */
    public long preAdTime;  //准备时长
    public boolean requestAd = false; //是否请求了广告
    public boolean firstAdCachePlay = false;  //是否是缓存的
    /**
     * AdSsaInfoManager adds the policy request span to the API span before storing it here.
     */
    public long adApiRequestTime; //广告API的请求消耗时间
    public int adRequestFailReason = AD_REQUEST_ERROR_REASON_OTHER; //当adStartTime=-1时，视屏未播出时，请求广告接口失败的原因
    /**
     * Time from the first ad's prepare start to its first frame; firstAdLoadTime below measures
     * material loading instead.
     */
    public long firstAdPlayLoadTime; //第一帖视屏或图片广告加载耗时
    public int materialDownLoadError = ERROR_EXCEPTION_OTHER; //当adStartTime=-1时，视频或图片出不来，素材下载失败的原因
    public boolean allAdPlayed = false; //所有前贴广告播放完了吗？
    public long firstAdLoadTime; //第一帖广告加载时间
    public int adNotPlayCompleteReason; //所有广告没有播完，原因是什么
    public int adCount; //前贴总共播出的个数
    public int wrapperAd = NO_WRAPPER_AD; //是否有请求下一层广告
    public boolean isAppTellNoAd = false; //APP告诉SDK不出广告
    public long xkxAdRequestTime;//侠客行请求耗时

    /**
     * Concatenates every field into one line and writes it through LogUtils.error. It runs each
     * time AdSsaInfoManager.getAdSsaInfo hands out a non-null record.
     */
    public void showString (){
        LogUtils.error("AdSsaInfo{" +
                "adStartTime=" + adStartTime + "" +
                preAdTime  +
                ", requestAd(是否请求广告接口)=" + requestAd +
                ", firstAdCachePlay（第一贴广告素材是否是缓存的）=" + firstAdCachePlay + "" +
                firstAdMaterialType + "" +
                adApiRequestTime + "" +
                adRequestFailReason +
                ", firstAdPlayLoadTime（第一贴素材播放器的加载时间）=" + firstAdPlayLoadTime + "" +
                materialDownLoadError +
                ", allAdPlayed（所有贴广告都播放完了）=" + allAdPlayed +
                ", firstAdLoadTime（第一帖广告加载时间）=" + firstAdLoadTime +
                ", adNotPlayCompleteReason（广告没有全部播放完成的原因）=" + adNotPlayCompleteReason +
                ", adCount（前贴广告帧数）=" + adCount +
                ", wrapperAd（是否请求广告）=" + wrapperAd + "" +
                isAppTellNoAd +
                ", xkxAdRequestTime（侠客行广告请求耗时）=" + xkxAdRequestTime +
                '}');
    }

    public long getAdApiRequestTime() {
        return adApiRequestTime;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getAdNotPlayCompleteReason() {
        return adNotPlayCompleteReason;
    }

    public int getAdRequestFailReason() {
        return adRequestFailReason;
    }

    public long getAdStartTime() {
        return adStartTime;
    }

    public long getFirstAdLoadTime() {
        return firstAdLoadTime;
    }

    public int getFirstAdMaterialType() {
        return firstAdMaterialType;
    }

    public long getFirstAdPlayLoadTime() {
        return firstAdPlayLoadTime;
    }

    public int getMaterialDownLoadError() {
        return materialDownLoadError;
    }

    public long getPreAdTime() {
        return preAdTime;
    }

    public int getWrapperAd() {
        return wrapperAd;
    }

    public long getXkxAdRequestTime() {
        return xkxAdRequestTime;
    }

    public boolean isAllAdPlayed() {
        return allAdPlayed;
    }

    public boolean isAppTellNoAd() {
        return isAppTellNoAd;
    }

    public boolean isFirstAdCachePlay() {
        return firstAdCachePlay;
    }

    public boolean isRequestAd() {
        return requestAd;
    }

    public void setAdApiRequestTime(long adApiRequestTime) {
        this.adApiRequestTime = adApiRequestTime;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setAdNotPlayCompleteReason(int adNotPlayCompleteReason) {
        this.adNotPlayCompleteReason = adNotPlayCompleteReason;
    }

    public void setAdRequestFailReason(int adRequestFailReason) {
        this.adRequestFailReason = adRequestFailReason;
    }

    public void setAdStartTime(long adStartTime) {
        this.adStartTime = adStartTime;
    }

    public void setAllAdPlayed(boolean allAdPlayed) {
        this.allAdPlayed = allAdPlayed;
    }

    public void setAppTellNoAd(boolean appTellNoAd) {
        isAppTellNoAd = appTellNoAd;
    }

    public void setFirstAdCachePlay(boolean firstAdCachePlay) {
        this.firstAdCachePlay = firstAdCachePlay;
    }

    public void setFirstAdLoadTime(long firstAdLoadTime) {
        this.firstAdLoadTime = firstAdLoadTime;
    }

    public void setFirstAdMaterialType(int firstAdMaterialType) {
        this.firstAdMaterialType = firstAdMaterialType;
    }

    public void setFirstAdPlayLoadTime(long firstAdPlayLoadTime) {
        this.firstAdPlayLoadTime = firstAdPlayLoadTime;
    }

    public void setMaterialDownLoadError(int materialDownLoadError) {
        this.materialDownLoadError = materialDownLoadError;
    }

    public void setPreAdTime(long preAdTime) {
        this.preAdTime = preAdTime;
    }

    public void setRequestAd(boolean requestAd) {
        this.requestAd = requestAd;
    }

    public void setWrapperAd(int wrapperAd) {
        this.wrapperAd = wrapperAd;
    }

    public void setXkxAdRequestTime(long xkxAdRequestTime) {
        this.xkxAdRequestTime = xkxAdRequestTime;
    }

    /**
     * Declared after the methods but, like the other initializers, set to -1 during construction
     * before any method can read it.
     */
    public int firstAdMaterialType = MATERIAL_TYPE_UNKNOWN; //第一贴广告素材类型(1-图片，2-视频)
}
