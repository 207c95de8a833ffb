/*
 * Completes ad play-failure statistics with the device id, the session id, a platform tag, the ad
 * position and the ad id. It hands them to SNStatisticsManager and then forwards the same
 * failure's error code to AdOutStatsManager. The session id, position and ad id come either from
 * values stored earlier by init or from the arguments of each call.
 */
package com.mivaro.oneplayer.ad.stats;

import android.content.Context;

import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatisticsManager;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;

/**
 * 广告播统计管理类
 */

public class AdStatsManager {

    public Context mContext;
    public String vvid;
    public String posId;
    public String aid;

    public static AdStatsManager mInstance;

    /**
     * The context is used only on first creation; later calls return the existing instance and
     * ignore their argument.
     */
    public static AdStatsManager getInstance(Context context){
        if (mInstance == null) {
            synchronized (AdStatsManager.class) {
                if (mInstance == null) {
                    mInstance = new AdStatsManager(context);
                }
            }
        }
        return mInstance;
    }

    public void init(String vvid, String posId, String aid) {
        this.vvid = vvid;
        this.posId = posId;
        this.aid = aid;
    }

    public AdStatsManager(Context context){
        // Keeps the application context so the long-lived singleton does not hold on to the
        // caller's context.
        mContext = context.getApplicationContext();
    }

    public void release() {
        if (mInstance != null) {
            mInstance = null;
        }
    }

    /**
     * 广告播放失败统计
     *
     * @param snStatsPlayParams
     */
    public void sendAdStats(SNStatsPlayParams snStatsPlayParams) {
        if(snStatsPlayParams == null){
            return;
        }
        // Uses the ids saved by init; before init they are null and are written into the params as
        // null.
        sendAdStats(snStatsPlayParams,vvid,posId,aid);
    }

    /**
     * 发送广告统计接口
     * @param vvid
     * @param posId
     */
    public void sendAdStats(SNStatsPlayParams snStatsPlayParams, String vvid, String posId, String aid) {
        if(snStatsPlayParams == null){
            return;
        }
        // Overwrites any values the caller already set on these fields.
        snStatsPlayParams.setAci(GlobalConfig.getUuid(mContext));
        snStatsPlayParams.setVv(vvid);
        snStatsPlayParams.setPlf("aph");//广告统计平台为Android phone(aph)
        snStatsPlayParams.setPosId(posId);
        snStatsPlayParams.setAid(aid);

        SNStatisticsManager.getInstance().setAdParams("pp_ad_PlayFailure_statistics", snStatsPlayParams);

        // 输出广告错误码给外部使用方
        AdOutStatsManager.getInstance().sendAdStats(snStatsPlayParams.getEt(),snStatsPlayParams.getVv(),
                snStatsPlayParams.getPosId(), snStatsPlayParams.getAid());
    }
}
