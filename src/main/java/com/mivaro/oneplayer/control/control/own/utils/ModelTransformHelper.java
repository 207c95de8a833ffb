/*
 * Copies ad-module models into the control layer's own model classes field by field. Each method
 * returns null for a null input and otherwise builds a new object, so callers get a separate
 * instance. Two methods take the ad type from the caller and write it into the result.
 */
package com.mivaro.oneplayer.control.control.own.utils;

import com.mivaro.oneplayer.ad.common.AdInfo;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;
import com.mivaro.oneplayer.commonutils.control.model.AdCountDownData;
import com.mivaro.oneplayer.commonutils.control.model.AdStatInfo;
import com.mivaro.oneplayer.commonutils.control.model.ClickMsg;
import com.mivaro.oneplayer.commonutils.control.model.OutAdInfo;

public class ModelTransformHelper {
    /**
     * The parameter is the ad module's countdown type, named in full because the return type has
     * the same simple name. adType comes from the caller, while every other field is copied
     * through the matching getter.
     */
    public static AdCountDownData transformAdCountDownData(com.mivaro.oneplayer.ad.common.countdown.AdCountDownData countDownData, int adType) {
        if (countDownData == null)
            return null;
        AdCountDownData ret = new AdCountDownData();
        ret.setAdType(adType);
        ret.setType(countDownData.getType());
        ret.setTrueView(countDownData.isTrueView());
        ret.setAdTotalTime(countDownData.getAdTotalTime());
        ret.setLeftTime(countDownData.getLeftTime());
        ret.setTrueViewLeftTime(countDownData.getTrueViewLeftTime());
        ret.setShowCountDown(countDownData.isShowCountDown());
        ret.setMute(countDownData.isMute());
        ret.setCanShowCountDown(countDownData.isCanShowCountDown());
        ret.setAdUi(countDownData.getAdUi());
        ret.setPlayMode(countDownData.getPlayMode());
        ret.setWebViewType(countDownData.getWebViewType());
        return ret;
    }

    /**
     * Copies mute, timing, index, creative, position, UI and mode fields. Only fields with a
     * setter call below reach the output.
     */
    public static OutAdInfo transformAdInfo(AdInfo adInfo) {
        if (adInfo == null) return null;
        OutAdInfo ret = new OutAdInfo();
        ret.setMute(adInfo.isMute());
        ret.setTotalTime(adInfo.getTotalTime());
        ret.setAdIndex(adInfo.getAdIndex());
        ret.setCreative(adInfo.getCreative());
        ret.setCurPos(adInfo.getCurPos());
        ret.setDuration(adInfo.getDuration());
        ret.setAdUi(adInfo.getAdUi());
        ret.setPlayMode(adInfo.getPlayMode());
        ret.setWebViewType(adInfo.getWebViewType());
        ret.setVideoMode(adInfo.isVideoMode());
        ret.setHideAll(adInfo.isHideAll());
        ret.setHuYu(adInfo.isHuYu());
        return ret;
    }

    /**
     * Copies the ad request and play statistics, including fail reasons, load times and whether an
     * ad was requested at all.
     */
    public static AdStatInfo transformAdStatInfo(AdSsaInfo adSsaInfo) {
        if (adSsaInfo == null) return null;
        AdStatInfo ret = new AdStatInfo();
        ret.setFirstAdCachePlay(adSsaInfo.isFirstAdCachePlay());
        ret.setAllAdPlayed(adSsaInfo.isAllAdPlayed());
        ret.setAdRequestFailReason(adSsaInfo.getAdRequestFailReason());
        ret.setAdNotPlayCompleteReason(adSsaInfo.getAdNotPlayCompleteReason());
        ret.setAdApiRequestTime(adSsaInfo.getAdApiRequestTime());
        ret.setFirstAdLoadTime(adSsaInfo.getFirstAdLoadTime());
        ret.setFirstAdPlayLoadTime(adSsaInfo.getFirstAdPlayLoadTime());
        ret.setMaterialDownLoadError(adSsaInfo.getMaterialDownLoadError());
        ret.setRequestAd(adSsaInfo.isRequestAd());
        return ret;
    }

    /**
     * The input is the ad module's click message and the output is the control layer's type of the
     * same simple name. The ad type is supplied by the caller, while url, deep link and the
     * Tencent flag are copied.
     */
    public static ClickMsg transformClickMsg(com.mivaro.oneplayer.ad.common.clickrule.ClickMsg clickMsg, int adType) {
        if (clickMsg == null) return null;
        ClickMsg ret = new ClickMsg();
        ret.setAdType(adType);
        ret.setUrl(clickMsg.getUrl());
        ret.setDeepLink(clickMsg.getDeepLink());
        ret.setIsTencent(clickMsg.isTencent());
        return ret;
    }

}
