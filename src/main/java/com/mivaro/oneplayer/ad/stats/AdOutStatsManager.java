/*
 * Turns internal ad error codes into "player-ad-200xx" strings and delivers them to an outside
 * Handler as Message objects, together with the play session id, the ad position and the ad id.
 * Callers get one shared instance from getInstance. init must give that instance a Handler before
 * any event can be delivered. A fresh instance created after release has no Handler until init
 * runs again, so sendAdStats builds the event but drops it. The int overload maps and packages the
 * code, and the AdStatsEvent overload posts the message.
 */
package com.mivaro.oneplayer.ad.stats;

import android.os.Handler;
import android.os.Message;

import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.commonutils.control.model.AdStatsEvent;

/**
 * 广告SDK抛出的错误码统计类
 */

public class AdOutStatsManager {

    /**
     * Receives every outgoing stats message; while it is null, sendAdStats(AdStatsEvent) drops
     * events without any error.
     */
    public Handler adViewEventHandler;
    public static AdOutStatsManager mInstance;

    /**
     * Creates the shared instance lazily; the second null check inside the lock keeps two racing
     * callers from each building one.
     */
    public static AdOutStatsManager getInstance(){
        if (mInstance == null) {
            synchronized (AdOutStatsManager.class) {
                if (mInstance == null) {
                    mInstance = new AdOutStatsManager();
                }
            }
        }
        return mInstance;
    }

    public void init(Handler adViewEventHandler) {
        this.adViewEventHandler = adViewEventHandler;
    }

    /**
     * Only clears the static reference. A caller already holding the old instance keeps its
     * Handler, while the next getInstance builds a new instance with no Handler.
     */
    public void release() {
        if (mInstance != null) {
            mInstance = null;
        }
    }

    /**
     * 统计广告播放失败消息并发送给外部使用方
     *
     * @param errorCode 错误码
     * @param vvid      vvID
     * @param posId     广告位
     */
    public void sendAdStats(int errorCode, String vvid, String posId, String aid) {

        // Codes above the highest mapped constant are dropped and send nothing, while lower codes
        // that match no constant still go out with an empty error string.
        if(errorCode > AdErrorEnum.MID_AD_PRE_COUNT_DOWN_BLOCK.val()){
            return;
        }

        /**
         * 20080	广告SDK请求触发API失败
         * 20081	广告SDK请求vast接口失败
         * 20082	广告SDK请求第三方vast失败
         * 20083   广告SDK请求第三方dt失败
         * 20084   广告SDK请求第三方点击上报失败
         * 20085   广告SDK解析广告数据失败
         * 20086   广告SDK播放失败
         * 20087   广告SDK播放空广告
         * 20088   广告SDK图片广告下载失败
         * 20089   广告SDK内部异常
         * 20090   广告JS异常
         * 20091   广告开始播放超时
         * 20092   单组广告播放阻断（视频广告解析失败、图片广告解析失败或下载失败）
         * 20093   非首组广告阻断且均为跳过状态
         * 20094   返回播放器所有广告阻断
         * 20095   非首组中插预计数倒计时阻断
         */
        String errorCodeStr;
        if(errorCode == AdErrorEnum.REQ_POLICY_FAIL.val()){
            errorCodeStr = "player-ad-20080";
        } else if(errorCode == AdErrorEnum.REQ_VAST_FAIL.val()){
            errorCodeStr = "player-ad-20081";
        } else if(errorCode == AdErrorEnum.REQ_THIRD_VAST_FAIL.val()){
            errorCodeStr = "player-ad-20082";
        } else if(errorCode == AdErrorEnum.REQ_JP_FAIL.val()){
            errorCodeStr = "player-ad-20083";
        } else if(errorCode == AdErrorEnum.REQ_THIRD_MONITOR_FAIL.val()){
            errorCodeStr = "player-ad-20084";
        } else if(errorCode == AdErrorEnum.PARSE_VAST_FAIL.val()){
            errorCodeStr = "player-ad-20085";
        } else if(errorCode == AdErrorEnum.PLAY_FAIL.val()){
            errorCodeStr = "player-ad-20086";
        } else if(errorCode == AdErrorEnum.EMPTY_AD.val()){
            errorCodeStr = "player-ad-20087";
        } else if(errorCode == AdErrorEnum.IMAGE_NOT_DOWNLOAD.val()){
            errorCodeStr = "player-ad-20088";
        } else if(errorCode == AdErrorEnum.AD_INTERNAL_ERR.val()){
            errorCodeStr = "player-ad-20089";
        } else if(errorCode == AdErrorEnum.JS_ERROR.val()){
            errorCodeStr = "player-ad-20090";
        } else if(errorCode == AdErrorEnum.PLAY_START_ERROR_20.val()){
            errorCodeStr = "player-ad-20091";
        } else if(errorCode == AdErrorEnum.AD_SINGLE_BLOCK.val()){
            errorCodeStr = "player-ad-20092";
        } else if(errorCode == AdErrorEnum.AD_BLOCK_SKIP_ALL.val()){
            errorCodeStr = "player-ad-20093";
        } else if(errorCode == AdErrorEnum.AD_TOTAL_BLOCK.val()){
            errorCodeStr = "player-ad-20094";
        } else if(errorCode == AdErrorEnum.MID_AD_PRE_COUNT_DOWN_BLOCK.val()){
            errorCodeStr = "player-ad-20095";
        } else{
            errorCodeStr = "";
        }

        AdStatsEvent adStatsEvent = new AdStatsEvent();
        adStatsEvent.setErrorCode(errorCodeStr);
        adStatsEvent.setVvid(vvid);
        adStatsEvent.setPosId(posId);
        adStatsEvent.setAid(aid);
        sendAdStats(adStatsEvent);
    }

    /**
     * 发送广告统计事件给外部使用方
     * @param adStatsEvent
     */
    public void sendAdStats(AdStatsEvent adStatsEvent){
        // Needs both a Handler and an event; when either is missing the call does nothing instead
        // of failing.
        if (adViewEventHandler != null && adStatsEvent != null) {
            Message message = new Message();
            // The event travels as message.obj tagged with what = 19, so a receiver must test that
            // value before it casts obj to AdStatsEvent.
            message.what = 19;
            message.obj = adStatsEvent;
            adViewEventHandler.sendMessage(message);
        }
    }
}
