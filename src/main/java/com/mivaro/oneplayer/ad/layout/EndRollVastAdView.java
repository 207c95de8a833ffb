/*
 * Reuses the pre-roll ad view but overrides the download-success callback so that it only tells
 * the buffering monitor, when one exists, that the ad is prepared.
 */
package com.mivaro.oneplayer.ad.layout;

import android.content.Context;

import com.mivaro.oneplayer.ad.common.adblock.ADBufferingMonitor;

/**
 * 后贴类广告控制器
 */
public class EndRollVastAdView extends PreRollVastAdView {
    public EndRollVastAdView(Context context) {
        super(context);
    }


    @Override
    public void onAdDownloadSuccess() {
        ADBufferingMonitor bufferingMonitor = this.bufferingMonitor;
        if (null != bufferingMonitor) {
            bufferingMonitor.onPrepared();
        }
    }
}
