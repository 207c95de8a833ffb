/*
 * Shows a VAST pause ad as a single image and counts its display through the base class countdown.
 * showAd shows the locally stored bitmap for an image ad. It then reports message 15 and starts
 * the countdown, and it fails with message 10 for a missing image, a non-image mode or a null
 * current ad. Tapping the image sends message 11, and onAdClick jumps only when the ad is
 * clickable. The base class is allowed up to 20 plays.
 */
package com.mivaro.oneplayer.ad.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.oneplayer.ad.R;
import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.ad.stats.AdStatsManager;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

/**
 * vast暂停广告
 *
 */
public class PauseVastAdView extends VastAdView {

    /**
     * Returned by getAdTotalLoop as the number of plays allowed.
     */
    public static final int PAUSE_TOTAL_LOOP = 20;// 暂停广告播放次数

    public PauseVastAdView(Context context) {
        super(context);
        initViews();
    }

    public ImageView adImageView;

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ad_pause_layout, this);
        adImageView = (ImageView) findViewById(R.id.image_ad);
        // Only the image reacts to taps, not the whole view.
        adImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(11, adImpId, 0, null));
            }
        });
    }

    @Override
    public void onAdError() {
    }

    @Override
    public void onAdFinish() {
    }

    /**
     * 复写父类方法 广告停止后的相关处理
     */
    @Override
    public void onAdStoped() {
    }

    @Override
    public void onAdDownloadSuccess() {
    }

    @Override
    public int getAdTotalLoop() {
        return PAUSE_TOTAL_LOOP;
    }

    @Override
    public void onAdLoopFinish() {
        // 暂停广告循环播放
        super.onAdLoopFinish();
    }

    @Override
    public void onAdClick() {
        // Clicks are ignored unless the info manager exists and reports the current ad as
        // clickable.
        if (adInfoManager != null && adInfoManager.adCanClick()) {
            adClickJump();
        }
    }

    @Override
    public boolean showAd() {
        boolean flag = super.showAd();
        if (!flag) {
            return false;
        }
        VastAdInfo adInfo = adInfoManager.getCurrentAd();
        if (adInfo != null) {
            if (adInfo.playMode == VastAdInfo.PlayMode.IMAGE) {
                String localUrl = adInfo.localPath;
                Bitmap bitmap = AdUtils.getBitmapByLocalPath(mContext, localUrl);
                // A missing bitmap is reported to stats as IMAGE_NOT_DOWNLOAD, with empty URL and
                // type when there is no media file. A stats failure is only logged, and message 10
                // is sent either way.
                if (bitmap == null) {
                    try {
                        SNStatsPlayParams sdk = new SNStatsPlayParams();
                        sdk.setStatsAdType(2);
                        sdk.setNet_tp(NetworkUtils.getNetworkState(mContext));
                        sdk.setCnt(1);
                        sdk.setEt(AdErrorEnum.IMAGE_NOT_DOWNLOAD.val());
                        sdk.setMul(adInfo.currentMediaFile == null ? "" : adInfo.currentMediaFile.getUrl());
                        sdk.setMtp(adInfo.currentMediaFile == null ? "" : adInfo.currentMediaFile.getType());
                        sdk.setLc(adInfo.isFileDownSuc ? 1 : 2);
                        AdStatsManager.getInstance(mContext).sendAdStats(sdk);
                    } catch (Exception e) {
                        LogUtils.error("adlog: pause showad error, message:" + e.getMessage());
                    }
                    // 图片为空展示失败
                    vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(10, adImpId, 0, null));
                    return false;
                }
                adImageView.setVisibility(View.VISIBLE);
                adImageView.setImageBitmap(bitmap);
                // Only a shown image is reported as loaded, which starts the stats counting.
                vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(15, adImpId, 0, null));
                setAndStartCountDown(adInfo);
            } else {
                vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(10, adImpId, 0, null));
                return false;
            }
            return true;
        } else {
            LogUtils.error("adlog: never happen, show ad can not be null");
            // Message 10 is sent here without an impression id.
            vastProcessHandler.sendEmptyMessage(10);
            return false;
        }
    }
}
