/*
 * Collects statistics for the ads of one playback and logs them through showString. It records
 * whether the ad API was requested, the request time and failure reason, load times for the first
 * ad, the material download error, and whether every ad played and, if not, why. The constants
 * give the codes that the reason fields take.
 */
package com.mivaro.oneplayer.commonutils.control.model;

import com.mivaro.oneplayer.utils.log.LogUtils;

public class AdStatInfo {
    /**
     * Codes for adRequestFailReason; that field starts at AD_REQUEST_ERROR_REASON_OTHER (6).
     */
    public static final int AD_REQUEST_ERROR_REASON_TIMEOUT = 1;
    public static final int AD_REQUEST_ERROR_REASON_DNS = 2;
    public static final int AD_REQUEST_ERROR_REASON_CA = 3;
    public static final int AD_REQUEST_ERROR_REASON_CODE = 4;
    public static final int AD_REQUEST_ERROR_REASON_UNLINK = 5;
    public static final int AD_REQUEST_ERROR_REASON_OTHER = 6;
    //是否请求广告接口
    public boolean requestAd = false;
    //第一贴广告素材是否是缓存的
    public boolean firstAdCachePlay = false;
    //广告接口请求耗时
    public long adApiRequestTime;
    //广告接口请求失败原因,默认是6代表其他
    public int adRequestFailReason = AD_REQUEST_ERROR_REASON_OTHER;
    //第一贴素材播放器的加载时间
    public long firstAdPlayLoadTime;
    //素材下载失败原因，默认5代表其他错误
    public int materialDownLoadError = 5;
    //不请求广告的原因
    public int dontRequestAdReason;

    //第一贴广告加载时间
    public long firstAdLoadTime;
    //所有贴片是否播放完成
    public boolean allAdPlayed;
    //广告没有全部播放完成的原因
    public int adNotPlayCompleteReason;

    public boolean isRequestAd() {
        return requestAd;
    }

    public void setRequestAd(boolean requestAd) {
        this.requestAd = requestAd;
    }

    public boolean isFirstAdCachePlay() {
        return firstAdCachePlay;
    }

    public void setFirstAdCachePlay(boolean firstAdCachePlay) {
        this.firstAdCachePlay = firstAdCachePlay;
    }

    /**
     * Times are longs set by the caller; this class does not convert or check them.
     */
    public long getAdApiRequestTime() {
        return adApiRequestTime;
    }

    public void setAdApiRequestTime(long adApiRequestTime) {
        this.adApiRequestTime = adApiRequestTime;
    }

    public int getAdRequestFailReason() {
        return adRequestFailReason;
    }

    public void setAdRequestFailReason(int adRequestFailReason) {
        this.adRequestFailReason = adRequestFailReason;
    }

    public long getFirstAdPlayLoadTime() {
        return firstAdPlayLoadTime;
    }

    public void setFirstAdPlayLoadTime(long firstAdPlayLoadTime) {
        this.firstAdPlayLoadTime = firstAdPlayLoadTime;
    }

    public int getMaterialDownLoadError() {
        return materialDownLoadError;
    }

    public void setMaterialDownLoadError(int materialDownLoadError) {
        this.materialDownLoadError = materialDownLoadError;
    }

    public long getFirstAdLoadTime() {
        return firstAdLoadTime;
    }

    public void setFirstAdLoadTime(long firstAdLoadTime) {
        this.firstAdLoadTime = firstAdLoadTime;
    }

    public int getAdNotPlayCompleteReason() {
        return adNotPlayCompleteReason;
    }

    public void setAdNotPlayCompleteReason(int adNotPlayCompleteReason) {
        this.adNotPlayCompleteReason = adNotPlayCompleteReason;
    }

    public boolean isAllAdPlayed() {
        return allAdPlayed;
    }

    public void setAllAdPlayed(boolean allAdPlayed) {
        this.allAdPlayed = allAdPlayed;
    }

    /**
     * Despite the is prefix, this returns the int reason code rather than a boolean; no constants
     * here define its values.
     */
    public int isDontRequestAdReason() {
        return dontRequestAdReason;
    }

    public void setDontRequestAdReason(int dontRequestAdReason) {
        this.dontRequestAdReason = dontRequestAdReason;
    }

    /**
     * 所有贴片没有完成播放的原因
     */
    public static final int AD_NOT_COMPLETE_PLAY_REASON_MATERIAL_LOAD_ERROR = 1;
    /**
     * Codes for adNotPlayCompleteReason; that field defaults to 0, which matches none of these
     * codes.
     */
    public static final int AD_NOT_COMPLETE_PLAY_REASON_API_REQUEST_ERROR = 2;
    public static final int AD_NOT_COMPLETE_PLAY_REASON_PERSON_SKIP = 3;
    public static final int AD_NOT_COMPLETE_PLAY_REASON_VIP_SKIP = 4;
    /**
     * Separate from AD_NOT_COMPLETE_PLAY_REASON_API_REQUEST_ERROR (2); the two codes are distinct
     * values.
     */
    public static final int AD_NOT_COMPLETE_PLAY_REASON_API = 5;
    public static final int AD_NOT_COMPLETE_PLAY_REASON_OTHER = 6;
    /**
     * 素材相关错误
     * 1加载广告素材文件超时
     * 2无SD卡读写权限
     * 3无网络连接
     * 4素材IO异常
     * 5其他
     */
    public static final int ERROR_TIME_OUT = 1;
    /**
     * Codes for materialDownLoadError; its default of 5 equals ERROR_EXCEPTION_OTHER.
     */
    public static final int ERROR_NO_SD_PERMISSION = 2;
    public static final int ERROR_NO_NET_WORK = 3;
    public static final int ERROR_EXCEPTION_IO = 4;
    public static final int ERROR_EXCEPTION_OTHER = 5;

    /**
     * Logs every field except dontRequestAdReason and firstAdLoadTime, with a Chinese label next
     * to each name.
     */
    public void showString() {
        LogUtils.error("adSsaInfo: requestAd(是否请求广告接口): " + requestAd + " firstAdCachePlay（第一贴广告素材是否是缓存的）: " + firstAdCachePlay +
                " adApiRequestTime（广告接口请求时间）: " + adApiRequestTime + " adRequestFailReason（广告接口失败原因）: " + adRequestFailReason
                + " firstAdPlayLoadTime（第一贴素材播放器的加载时间）: " + firstAdPlayLoadTime + " materialDownLoadError（广告素材下载失败原因）: "
                + materialDownLoadError + " allAdPlayed（所有贴广告都播放完了）: " + allAdPlayed + " adNotPlayCompleteReason（广告没有全部播放完成的原因）: "
                + adNotPlayCompleteReason
        );

    }
}
