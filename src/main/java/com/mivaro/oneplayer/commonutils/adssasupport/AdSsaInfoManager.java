/*
 * Process-wide singleton that timestamps the stages of an ad flow with System.currentTimeMillis
 * and writes the derived spans and outcome codes into its current AdSsaInfo. init starts a flow by
 * stamping the start time and replacing the record. Each start/end pair stores a start time, and
 * the end call turns it into a duration. An end call needs its start call first, or the start
 * field is still 0 and the span equals the raw clock value. destroy drops both the instance and
 * its record.
 */
package com.mivaro.oneplayer.commonutils.adssasupport;

import android.content.Context;

import com.mivaro.oneplayer.utils.basemode.BaseLocalModel;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

public class AdSsaInfoManager {
    public long firstAdPlayStartTime;
    public long firstAdPrepareStartTime;
    public long apiRequestStartTime;
    public long apiRequestEndTime;
    public long adFlowStartTime;
    public boolean firstAdShowed = false;
    public static AdSsaInfoManager adSsaInfoManager;
    // a record from the start: ad requests outside an ad view (the offline download) write to it too
    public AdSsaInfo adSsaInfo = new AdSsaInfo();
    public long preAdDuration ; //贴片广告停留时长
    public long firstAdMaterialStartLoadTime;
    public long firstAdMaterialLoadEndTime;
    public long adStopTime ;
    public long adPolicyRequestEndTime;
    public long adPolicyRequestStartTime;

    /**
     * Creates the single instance lazily, checking again inside the class lock so that two threads
     * passing the first check build only one.
     */
    public static AdSsaInfoManager getAdSsaInfoManager(){
        if (null == adSsaInfoManager){
            synchronized (AdSsaInfoManager.class){
                if (null == adSsaInfoManager){
                    adSsaInfoManager = new AdSsaInfoManager();
                }
            }
        }
        return adSsaInfoManager;
    }
    public void adPolicyRequestEnd (){
        adPolicyRequestEndTime = System.currentTimeMillis();
    }
    public void adPolicyRequestStart (){
        adPolicyRequestStartTime = System.currentTimeMillis();
    }
    /**
     * After this, the next getAdSsaInfoManager call builds a fresh instance. This instance needs
     * init before any method that writes to adSsaInfo.
     */
    public void destroy (){
        adSsaInfoManager = null;
        adSsaInfo = null;
    }
     /**
      * The method shares its name with the field it stamps; the load time is measured from the
      * time stamped by firstAdMaterialLoadStart.
      */
     public void firstAdMaterialLoadEndTime (){
        firstAdMaterialLoadEndTime = System.currentTimeMillis();
        adSsaInfo.setFirstAdLoadTime(firstAdMaterialLoadEndTime - firstAdMaterialStartLoadTime);
    }

    public void firstAdMaterialLoadStart (){
        firstAdMaterialStartLoadTime = System.currentTimeMillis();
    }
    public AdSsaInfo getAdSsaInfo (){
        if (null != adSsaInfo){
            adSsaInfo.showString();
        }
        return adSsaInfo;
    }
    /**
     * Stamps the flow start before replacing the record and clears firstAdShowed, so
     * setFirstAdPlayLoadComplete records again for the new flow.
     */
    public void init (){
        onAdFlowStart();
        adSsaInfo = new AdSsaInfo();
        firstAdShowed = false;
    }
    public void onAdBlocked (){
        adSsaInfo.setAdNotPlayCompleteReason(AdSsaInfo.AD_NOT_COMPLETE_PLAY_REASON_PLAY_BLOCK_ERROR);
    }
    public void onAdFlowStart (){
        adFlowStartTime = System.currentTimeMillis();
    }
    public void onAdRequestSuccess (int adCount){
        adSsaInfo.setAdCount(adCount);
    }
    public void onAdStop (){
        adStopTime = System.currentTimeMillis();
        adSsaInfo.setPreAdTime(adStopTime - adFlowStartTime);
    }
    public void setAdApiRequestEnd (){
        apiRequestEndTime = System.currentTimeMillis();
        // Adds the policy request span to the API span: an API call from 1000 to 1300 ms and a
        // policy call from 200 to 250 ms give 300 + 50 = 350.
        adSsaInfo.setAdApiRequestTime(apiRequestEndTime - apiRequestStartTime + (adPolicyRequestEndTime - adPolicyRequestStartTime));
    }
    public void setAdApiRequestStart (){
        apiRequestStartTime = System.currentTimeMillis();
    }
    public void setAdMaterialDownloadFailAndNotPlayAd () {
        adSsaInfo.setAdNotPlayCompleteReason(AdSsaInfo.AD_NOT_COMPLETE_PLAY_REASON_MATERIAL_LOAD_ERROR);
    }
    public void setAdPolicyRequestError () {
        adSsaInfo.setAdNotPlayCompleteReason(AdSsaInfo.AD_NOT_COMPLETE_PLAY_REASON_API_REQUEST_ERROR);
    }
    public void setAdRequestFail (Context context, BaseLocalModel exception){
        // The network check comes first, so with no network the reason is UNLINK whatever the
        // exception holds; the exception is only read when the network is up.
        if (!NetworkUtils.isNetworkAvailable(context)) //无网络
            adSsaInfo.setAdRequestFailReason(AdSsaInfo.AD_REQUEST_ERROR_REASON_UNLINK);
         else
            if (exception.getExpType() == 5)
                adSsaInfo.setAdRequestFailReason(AdSsaInfo.AD_REQUEST_ERROR_REASON_DNS);
            else if (exception.getExpType() == 6)
                adSsaInfo.setAdRequestFailReason(AdSsaInfo.AD_REQUEST_ERROR_REASON_CA);
            else if (exception.getExpType() == 4)
                adSsaInfo.setAdRequestFailReason(AdSsaInfo.AD_REQUEST_ERROR_REASON_TIMEOUT);
            else if (exception.getErrorCode() != 0) //服务器返回错误码
                adSsaInfo.setAdRequestFailReason(AdSsaInfo.AD_REQUEST_ERROR_REASON_CODE);
            else
                adSsaInfo.setAdRequestFailReason(AdSsaInfo.AD_REQUEST_ERROR_REASON_OTHER);

        // Runs in every branch, so any request failure also marks the ads as not completed because
        // of an API request error.
        adSsaInfo.setAdNotPlayCompleteReason(AdSsaInfo.AD_NOT_COMPLETE_PLAY_REASON_API_REQUEST_ERROR);
    }
    public void setAllAdPlayed (int adsCounts, int playedAdCounts){
        // True only on exact equality: 3 ads with 2 played gives false.
        if ((playedAdCounts) == adsCounts)
            adSsaInfo.setAllAdPlayed(true);
        else
            adSsaInfo.setAllAdPlayed(false);
    }
    public void setFirstAdCachePlay (boolean isFirstAdCachePlay){
        adSsaInfo.setFirstAdCachePlay(isFirstAdCachePlay);
    }
    public void setFirstAdPlayLoadComplete (int materialType){
        // Only the first call after init records anything; later calls are ignored until init
        // clears the flag.
        if (!firstAdShowed) {
            firstAdPlayStartTime = System.currentTimeMillis();
            adSsaInfo.setFirstAdPlayLoadTime(firstAdPlayStartTime - firstAdPrepareStartTime);
            // adStartTime is an offset from the flow start, not a clock time.
            adSsaInfo.setAdStartTime(firstAdPlayStartTime - adFlowStartTime);
            adSsaInfo.setFirstAdMaterialType(materialType);
            firstAdShowed = true;
        }
    }
    public void setFirstAdPlayLoadTimeStart (){
        firstAdPrepareStartTime = System.currentTimeMillis();
    }
    public void setHasWrapperAd (boolean isHasWrapperAd){
        adSsaInfo.setWrapperAd(isHasWrapperAd ? AdSsaInfo.HAS_WRAPPER_AD : AdSsaInfo.NO_WRAPPER_AD);
    }
    public void setMaterialDownLoadError (int error){
        adSsaInfo.setMaterialDownLoadError(error);
    }
    public void setPreAdTime (long preAdTime){
        // Writes the same record field as onAdStop, so the later of the two calls decides the
        // stored value.
        this.preAdDuration = preAdTime;
        adSsaInfo.setPreAdTime(preAdTime);
    }
    public void setRequestAd (){
        adSsaInfo.setRequestAd(true);
    }
    public void setXKXAdRequestTime (long requestTime){
        adSsaInfo.setXkxAdRequestTime(requestTime);
    }
    public void stop (){
        onAdStop();
    }



}
