/*
 * Reports play statistics through one SaStatisticWrapper held by a lazily created singleton,
 * building the maps from SNStatsPlayParams with SNStatisticsHelper. A registered StatsCallback
 * gets the play and online maps even when sending is off. The isNeedSendStat flag, set by init,
 * gates every call into the wrapper, so nothing is sent until init runs with true.
 */
package com.mivaro.oneplayer.commonutils.snstatistics;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.sastatistic.SaStatisticHelper;
import com.mivaro.oneplayer.utils.sastatistic.sdk.SaStatisticWrapper;

import java.util.Map;

public class SNStatisticsManager {
    public static final String STATS_AD_PREBG = "ad_prebg";//广告图
    public static final String STATS_AD_MONITOR = "pp_ad_monitor";//广告埋点数据
    public static final String STATS_AD_ERROR = "pp_ad_PlayFailure_statistics";//开机广告播放异常上传

    @SuppressLint("StaticFieldLeak")
    public static SNStatisticsManager mInstance;

    public final SaStatisticWrapper saStatisticWrapper = SaStatisticHelper.getSaStatisticWrapper();
    public Context mContext;
    public boolean isNeedSendStat;

    /**
     * The lock is taken only while no instance exists, and the inner check stops two threads that
     * both saw null from each creating one.
     */
    public static SNStatisticsManager getInstance() {
        if (mInstance == null) {
            synchronized (SNStatisticsManager.class) {
                if (mInstance == null) {
                    mInstance = new SNStatisticsManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Until this runs with true, reports reach only the callback.
     */
    public void init(Context context,boolean mIsNeedSendStat) {
        isNeedSendStat = mIsNeedSendStat;
    }

    /**
     * The callback is told first, with kind 1, so it sees the data even when sending is off. The
     * maps are then built again for the wrapper under data type 15.
     */
    public void setPlayParams(@NonNull SNStatsPlayParams snStatsPlayParams) {
        if (statsCallback != null) {
            statsCallback.onStatisticInfo(SNStatisticsHelper.getPlayParams(snStatsPlayParams),
                    SNStatisticsHelper.getPlayExtMapParams(snStatsPlayParams),
                    1);
        }
        if (!isNeedSendStat) {
            return;
        }
        setTypeParams(15, SNStatisticsHelper.getPlayParams(snStatsPlayParams),
                SNStatisticsHelper.getPlayExtMapParams(snStatsPlayParams));
    }

    public void setPlayOnlineParams(@NonNull SNStatsPlayParams snStatsPlayParams) {
        if (statsCallback != null) {
            statsCallback.onStatisticInfo(SNStatisticsHelper.getPlayOnlineParams(snStatsPlayParams),
                    SNStatisticsHelper.getPlayOnlineExtMapParams(snStatsPlayParams),
                    2);
        }
        if (!isNeedSendStat) {
            return;
        }
        setTypeParams(16, SNStatisticsHelper.getPlayOnlineParams(snStatsPlayParams),
                SNStatisticsHelper.getPlayOnlineExtMapParams(snStatsPlayParams));
    }

    /**
     * Skips the callback; the send flag is still checked inside setTypeParams.
     */
    public void setHeartBeatEvent(@NonNull SNStatsPlayParams snStatsPlayParams) {
        setTypeParams(23, SNStatisticsHelper.getHeartBeatParams(snStatsPlayParams),
                SNStatisticsHelper.getHeartBeatExtMapParams(snStatsPlayParams));
    }

    public StatsCallback statsCallback;

    public void setStatsCallback(StatsCallback callback) {
        this.statsCallback = callback;
    }

    /**
     * Shared path for typed reports; an exception from the wrapper is logged, not thrown to the
     * caller.
     */
    private void setTypeParams(int dataType, Map<String, String> params, Map<String, String> extParams) {
        if (!isNeedSendStat) {
            return;
        }
        try {
            saStatisticWrapper.setTypeParams(mContext, dataType, SNStatisticsConstant.SDK_NAME,params, extParams);
            LogUtils.debug("SNStats sdk dataType = "+dataType+",map:"+params+"=============extMap:"+extParams);
        } catch (Exception e) {
            LogUtils.error("SNStatisticsManager Exception:" + e);
        }
    }

    /**
     * An exception from the wrapper is caught and dropped without a log line.
     */
    public void setCustomEvent(String eventId,String label,Map map) {
        if (!isNeedSendStat) {
            return;
        }
        try {
            saStatisticWrapper.setCustomEvent(eventId,label,map);
        } catch (Exception e) {
        }

    }
    /**
     * The given string, such as STATS_AD_MONITOR, becomes the event id, with an empty label.
     */
    public void setAdParams(String dataType, @NonNull SNStatsPlayParams snStatsPlayParams) {
        setCustomEvent(dataType,"",SNStatisticsHelper.getAdParams(snStatsPlayParams));
    }

}
