/*
 * Fills a list of VastAdInfo entries from the XKX SDK and reports the list to a listener once. The
 * report goes out when every entry has an answer or when a timeout fires, whichever comes first.
 * checkXKXAd starts one request per non-null entry, and each answer, failure or skipped entry is
 * recorded in responseMap under its playIndex. loadFinish guards against a second report. A
 * successful answer rewrites the entry's media, mode and duration and marks it as XKX, and the
 * click, exposure and video callbacks forward events to the SDK wrapper only for entries so
 * marked.
 */
package com.mivaro.oneplayer.ad.xkx;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.ad.layout.VastAdView;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfoManager;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.xkxsdk.XKXSdkHelper;
import com.mivaro.oneplayer.utils.xkxsdk.sdk.XKXAdResponse;
import com.mivaro.oneplayer.utils.xkxsdk.sdk.XKXSdkWrapper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * XKX广告管理类
 */

public class XKXAdManager {

    /**
     * Only entries whose sdkName equals this value are requested from the SDK.
     */
    public static final String XKX_SDK = "xkx";

    public XKXSdkWrapper xkxSdkManager;
    /**
     * Holds answers keyed by playIndex, with null for failed or skipped entries. Loading counts as
     * complete when the map's size equals the list size, so each playIndex must be distinct.
     */
    public HashMap<Integer, XKXAdResponse> responseMap;
    public ArrayList<VastAdInfo> adInfoList;
    public OnAdInfoUpdateListener adInfoUpdateListener;
    public VastAdView adView;
    public String posId;
    /**
     * Set once the listener has been notified, whether by completion or by timeout; answers
     * arriving later are recorded as failures and cause no second notification.
     */
    public boolean loadFinish = false;
    /**
     * Delay in milliseconds handed to postDelayed for the give-up timer.
     */
    public int xkxRequestTimeOut;
    /**
     * Set at the first request for position "300001" only; for any other position it stays 0 and
     * no request time is reported.
     */
    public long requestStartTime = 0;
    public long requestEndTime = 0;

    public XKXAdManager(Context context, String posId){

        this.posId = posId;
        responseMap = new HashMap<Integer, XKXAdResponse>();
        xkxRequestTimeOut = SettingConfig.AdInfo.getXKXRequestTimeout(context);
        // 获取XKXSdkWrapper对象
        int posType = 0;
        // The position id selects the wrapper type: "300001" gives 1, "300003" gives 2 and
        // anything else gives 0.
        if (posId.equals("300001")) {
            posType = 1;
        } else if (posId.equals("300003")) {
            posType = 2;
        }
        xkxSdkManager = XKXSdkHelper.getXKXSdkWrapper(context, posType);
    }

    /**
     * 广告加载消息监听接口
     */
    public interface OnAdInfoUpdateListener{
        void onAdInfoUpdate(ArrayList<VastAdInfo> vastAdInfos);
    }

    /**
     * 判断是否为XKX广告
     */
    private boolean isXKXAd(VastAdInfo vastAdInfo){
        // loadXKXAd sets the isXKX flag when a response fills the entry, so the forwarding methods
        // below act only on such entries.
        if (vastAdInfo == null || !vastAdInfo.isXKX) {
            return false;
        }

        return true;
    }

    /**
     * 加载XKX广告
     * @param vastAdInfo
     */
    private void loadXKXAd(final VastAdInfo vastAdInfo){

        try{
            // An entry from another SDK, or a call made without a wrapper, is recorded at once
            // with a null answer so the completion count can still reach the list size.
            if(XKX_SDK.equals(vastAdInfo.sdkName) && xkxSdkManager != null){

                // update request time
                if (requestStartTime == 0 && posId.equals("300001")) {
                    requestStartTime = System.currentTimeMillis();
                }

                xkxSdkManager.loadXKXAd(vastAdInfo.playIndex, vastAdInfo.sdkPositionId, new XKXSdkWrapper.OnXKXResponseListener() {
                    @Override
                    public void onResponse(int playIndex, XKXAdResponse adResponse) {

                        if(adResponse == null){
                            LogUtils.error("xkx onResponse: adResponse = null");
                            updateAdIndo(playIndex, null);
                        } else if(loadFinish){
                            LogUtils.error("xkx onResponse: loadFinish = true");
                            updateAdIndo(playIndex, null);
                        } else {

                            // playIndex is used as a position in adInfoList, so each entry's
                            // playIndex must equal its index in the list.
                            VastAdInfo vastAdInfo = adInfoList.get(playIndex);
                            if(vastAdInfo == null){
                                LogUtils.error("xkx onResponse: adInfo = null");
                                updateAdIndo(playIndex, null);
                            } else {

                                // Source type 1 becomes an image ad with a duration of 5, and type
                                // 0 becomes a video whose duration comes from the response. Any
                                // other type keeps the entry's earlier mode and media, although
                                // the entry is still marked XKX.
                                if(adResponse.getSourceType() == 1){
                                    vastAdInfo.playMode = VastAdInfo.PlayMode.IMAGE;
                                    vastAdInfo.duration = 5;
                                    final VastAdInfo.InLine.Creative.Linear.MediaFile.Builder builder = new VastAdInfo.InLine.Creative.Linear.MediaFile.Builder();
                                    builder.setUrl(adResponse.getImageUrl());
                                    // The media type is derived from the URL's format, the same
                                    // way for images and videos.
                                    builder.setType(AdUtils.changeFormatToType(adResponse.getImageUrl()));
                                    vastAdInfo.currentMediaFile = builder.getMediaFile();
                                } else if(adResponse.getSourceType() == 0){
                                    vastAdInfo.playMode = VastAdInfo.PlayMode.VIDEO;
                                    vastAdInfo.duration = adResponse.getDuration();
                                    final VastAdInfo.InLine.Creative.Linear.MediaFile.Builder builder = new VastAdInfo.InLine.Creative.Linear.MediaFile.Builder();
                                    builder.setUrl(adResponse.getVideoUrl());
                                    builder.setType(AdUtils.changeFormatToType(adResponse.getVideoUrl()));
                                    vastAdInfo.currentMediaFile = builder.getMediaFile();
                                }

                                if(vastAdInfo.trackingEvents != null){
                                    vastAdInfo.videoClicks.clear();
                                }
                                vastAdInfo.isXKX = true;

                                updateAdIndo(playIndex, adResponse);
                            }
                        }
                    }
                });
            } else{
                updateAdIndo(vastAdInfo.playIndex, null);
            }
        } catch (Exception e){
            LogUtils.error("xkx load catch exception: " + e);
            // A thrown exception is recorded as a failed answer for this entry so the batch can
            // still complete.
            updateAdIndo(vastAdInfo.playIndex, null);
        }
    }

    /**
     * 更新广告信息
     * @param playIndex
     * @param adResponse
     */
    private void updateAdIndo(int playIndex, XKXAdResponse adResponse){
        if(responseMap != null){
            responseMap.put(playIndex, adResponse);
        }

        // For example, with three entries the report goes out when the third distinct playIndex is
        // recorded, whether those answers succeeded or not.
        if (responseMap != null && adInfoList != null && responseMap.size() == adInfoList.size()) {
            // The timeout may already have reported the list; this check stops a second
            // notification.
            if (loadFinish) {
                return;
            }

            // update request time
            if (requestStartTime != 0) {
                requestEndTime = System.currentTimeMillis();
                AdSsaInfoManager.getAdSsaInfoManager().setXKXAdRequestTime(requestEndTime - requestStartTime);
                LogUtils.error("xkx requestTime: " + (requestEndTime - requestStartTime) + "ms");
            }

            loadFinish = true;
            // The listener receives the whole list, including entries left unchanged by failed
            // answers.
            if(adInfoUpdateListener != null){
                adInfoUpdateListener.onAdInfoUpdate(adInfoList);
            }
        }
    }

    public void checkXKXAd(VastAdView adView, final ArrayList<VastAdInfo> vastAdInfos, @NonNull final OnAdInfoUpdateListener listener){
        this.adView = adView;
        this.adInfoList = vastAdInfos;
        this.adInfoUpdateListener = listener;

        // A null or empty list is reported at once, with no requests and no timer, so the listener
        // may receive null.
        if(adInfoList == null || adInfoList.isEmpty()){
            listener.onAdInfoUpdate(adInfoList);
        } else{
            // Cleared so this batch can report again after an earlier batch has finished.
            loadFinish = false;
            for(VastAdInfo vastAdInfo : adInfoList){

                // A null entry gets no request and no answer, so the count cannot reach the list
                // size and the batch finishes only through the timeout.
                if(vastAdInfo == null){
                    continue;
                } else{
                    loadXKXAd(vastAdInfo);
                }
            }

            // xkx广告请求超时放弃
            adView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(loadFinish){
                        return;
                    }

                    // update request time
                    if (requestStartTime != 0) {
                        requestEndTime = System.currentTimeMillis();
                        AdSsaInfoManager.getAdSsaInfoManager().setXKXAdRequestTime(requestEndTime - requestStartTime);
                        LogUtils.error("xkx request timeout: " + (requestEndTime - requestStartTime) + "ms");
                    }

                    loadFinish = true;
                    listener.onAdInfoUpdate(adInfoList);
                }
            }, xkxRequestTimeOut);
        }
    }

    /**
     * 广告点击
     */
    public void onAdClick(VastAdInfo vastAdInfo, View clickView){

        if(!isXKXAd(vastAdInfo)){
            return;
        }

        if(xkxSdkManager != null){
            // The SDK wrapper identifies the ad by playIndex, the same key that was used when the
            // ad was loaded.
            xkxSdkManager.onAdClick(vastAdInfo.playIndex, clickView);
        }
    }

    /**
     * 广告曝光
     */
    public void onAdExposure(VastAdInfo vastAdInfo, View adView){

        if(!isXKXAd(vastAdInfo)){
            return;
        }

        if(xkxSdkManager != null){
            xkxSdkManager.onAdExposure(vastAdInfo.playIndex, adView);
        }
    }

    /**
     * 视频播放失败回调
     * @param what
     */
    public void onVideoError(VastAdInfo vastAdInfo, int what, int extra) {

        if(!isXKXAd(vastAdInfo)){
            return;
        }

        // Video callbacks are passed on only for entries playing as video; image entries ignore
        // them.
        if (vastAdInfo.playMode == VastAdInfo.PlayMode.VIDEO){
            if(xkxSdkManager != null){
                xkxSdkManager.onVideoError(vastAdInfo.playIndex, what, extra);
            }
        }
    }

    /**
     * 视频开始播放回调
     */
    public void onVideoStart(VastAdInfo vastAdInfo) {

        if(!isXKXAd(vastAdInfo)){
            return;
        }

        if (vastAdInfo.playMode == VastAdInfo.PlayMode.VIDEO){
            if(xkxSdkManager != null){
                xkxSdkManager.onVideoStart(vastAdInfo.playIndex);
            }
        }
    }

    /**
     * 视频播放完成回调
     */
    public void onVideoComplete(VastAdInfo vastAdInfo) {

        if(!isXKXAd(vastAdInfo)){
            return;
        }

        if (vastAdInfo.playMode == VastAdInfo.PlayMode.VIDEO){
            if(xkxSdkManager != null){
                xkxSdkManager.onVideoComplete(vastAdInfo.playIndex);
            }
        }
    }

    /**
     * 视频播放被关闭回调
     */
    public void onVideoClose(VastAdInfo vastAdInfo, int time) {

        if(!isXKXAd(vastAdInfo)){
            return;
        }

        if (vastAdInfo.playMode == VastAdInfo.PlayMode.VIDEO){
            if(xkxSdkManager != null){
                xkxSdkManager.onVideoClose(vastAdInfo.playIndex, time);
            }
        }
    }

    /**
     * 视频播放全屏状态改变回调
     * @param type 全屏状态
     * @param vastAdInfo
     */
    public void onVideoFullScreen(VastAdInfo vastAdInfo, int type) {

        if(!isXKXAd(vastAdInfo)){
            return;
        }

        if (vastAdInfo.playMode == VastAdInfo.PlayMode.VIDEO){
            if(xkxSdkManager != null){
                xkxSdkManager.onVideoFullScreen(vastAdInfo.playIndex, type);
            }
        }
    }
}
