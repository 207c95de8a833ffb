/*
 * Initializes the inherited statistics state from a Context and a live flag, then hands out the
 * callback objects it holds (player, player control, and pre, mid and end ad) so a caller can
 * register them with the player. The play-params and start-play-params objects are created lazily
 * on first request and reused afterwards. Each getStartPlayParams call refreshes the start-play
 * object through setStartPlayInfo. It logs that object only while isSendStartPlayLog is false,
 * then sets that flag.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.imp;

import android.content.Context;

import com.mivaro.oneplayer.commonutils.control.callback.IAdCallBack;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerControlCallBack;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * SNStats 统计点帮助基类，其子类可以通过此辅助类，更方便的获取各种回调。
 */
public class SNStatsBaseHelper extends SNStatsBase {

    public SNStatsBaseHelper(Context mContext, boolean isLive){
        initData(mContext, isLive);

    }

    public IPlayerCallBack getPlayerCallBack() {
        return this.snStatsPlayerImp;
    }

    public IPlayerControlCallBack getPlayerControlCallBack(){
        return this.snStatsPlayerControlImp;
    }

    public IAdCallBack getPreAdCallBack() {
        return this.snStatsPreAdImp;
    }

    public IAdCallBack getSNStatsMidAdImp() {
        return this.snStatsMidAdImp;
    }

    public IAdCallBack getSNStatsEndAdImp() {
        return this.statsEndAdImp;
    }



    /**
     * Delegates to getSNStatsPlayParams, so both getters return the same lazily created builder
     * instance.
     */
    public SNStatsPlayParams getPlayParams() {
        return getSNStatsPlayParams();
    }

    public SNStatsPlayParams getSNStatsPlayParams(){
        if(this.builder == null){
            this.builder = new SNStatsPlayParams();
        }
        return this.builder;
    }


    public SNStatsStartPlayParams getStartPlayParams() {
         if(startBuilder == null){
            startBuilder = new SNStatsStartPlayParams();
         }
         // Runs on every call, not only when the object is first created, so callers always get
         // fields that reflect the current state.
         setStartPlayInfo();
        if(!isSendStartPlayLog){
            isSendStartPlayLog = true;
            LogUtils.error("透传给体育APP的起播日志："+ startBuilder.toString());
        }

        return startBuilder;
    }
}
