/*
 * Reads the ad stall and load limits from SettingConfig.AdInfo once, at construction, and keeps
 * them as public fields. Stall monitoring is switched on by default, and nothing here validates or
 * reloads the values.
 */
package com.mivaro.oneplayer.ad.common.adblock;

import android.content.Context;

import com.mivaro.oneplayer.commonutils.setting.SettingConfig;

/**
 * description:缓冲监听类配置信息
 */
public class ADBlockConfig {

    /**
     * 单分片最大容忍卡顿次数（含第一次卡顿）
     */
    public int pieceBlockedCount = 3;
    public long pieceMaxBlockedTime;


    /**
     * The initializer value 3 for pieceBlockedCount is overwritten here at once, so the stored
     * setting always wins.
     */
    public ADBlockConfig(Context context) {
        pieceBlockedCount = SettingConfig.AdInfo.getMaxStuckTimes(context);
        pieceMaxBlockedTime = SettingConfig.AdInfo.getMaxSinglePieceAdditionalPlayTime(context);
        maxLoadTime = SettingConfig.AdInfo.getAdLoadTimeout(context);
        pieceAdMaxOnceBlockTime = SettingConfig.AdInfo.getStuckLongestTime(context);
    }

    /**
     * 最大加载时间
     * 指广告加载过程中第一次整个广告加载过程中最长时间统计，也包含第一次加载时的卡顿时长
     */
    public long maxLoadTime;

    /**
     * 是否需要卡顿监测
     */
    public boolean enableBlockMonitor = true;

    /**
     * 分片广告单次卡顿最大时长
     */
    public long pieceAdMaxOnceBlockTime;
}
