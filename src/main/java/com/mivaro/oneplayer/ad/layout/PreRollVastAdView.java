/*
 * Shows a pre-roll VAST ad inside an inflated layout. An image ad is decoded from its downloaded
 * file into the image view, while a video ad hides that view and starts the outer player. Nearly
 * every outcome is sent as a message to the shared vastProcessHandler, with adImpId as arg1 so the
 * handler can match it to the current impression: 10 on failure, 15 once the ad is loaded and 11
 * on a click. Loop finish, the stop callback and skip all clear the music stream mute, and loop
 * finish, the stop callback and a successful reset also restore userSetMute to true.
 */
package com.mivaro.oneplayer.ad.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.oneplayer.ad.IOutInfoProvider;
import com.mivaro.oneplayer.ad.IOutPlayerController;
import com.mivaro.oneplayer.ad.R;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.adblock.ADBlockConfig;
import com.mivaro.oneplayer.ad.common.vast.VastAdInfoHelper;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.ad.stats.AdStatsManager;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

/**
 * preroll 广告显示
 */
public class PreRollVastAdView extends VastAdView {
    public Context mContext;

    public AudioManager mAudioManager;

    //本次广告，用户是否在播放中进行了mute设置
    public boolean userSetMute = true;

    /**
     * Holds the decoded bitmap for image ads; showAd makes it visible for images and hides it for
     * videos.
     */
    public ImageView adImageView;

    //用于指示preroll广告总共播放几个
    public static final int PREROLL_TOTAL_LOOP = 1;

    /**
     * Inflation happens here, so the view is GONE from construction until showAd's caller makes it
     * visible.
     */
    public PreRollVastAdView(Context context) {
        super(context);
        mContext = context;
        //initViews
        initViews();
    }

    /**
     * 初始化该层以及广告显示层
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with this view as root, so the layout's children become children of this view
        // and findViewById below can reach them.
        inflater.inflate(R.layout.ad_preroll_layout, this);
        //默认不显示
        setVisibility(View.GONE);
        //音量服务, ad需要根据需要对系统音频进行设置
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        adImageView = (ImageView) findViewById(R.id.image_ad);

        //设置图片/视频的点击事件
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is not handled here but forwarded as message 11 tagged with the
                // impression id, so a click on an ad that has since been replaced can be told
                // apart.
                vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(11, adImpId, 0, null));
            }
        });

    }

    /**
     * 对广告的mute属性进行设置
     */
    private void setAdMute(VastAdInfo vastAdInfo) {
        // A null ad or an image ad leaves the stream untouched.
        if (vastAdInfo == null || vastAdInfo.playMode != VastAdInfo.PlayMode.VIDEO) {
            // 不是视频则return
            return;
        }
        // The ad stays muted only if the ad asks for it and userSetMute is still true; for example
        // mute=true with userSetMute=false gives mute=false, and the result is written back into
        // the ad info.
        vastAdInfo.mute = vastAdInfo.mute && userSetMute;
        LogUtils.info("adlog: " + "set ad mute: " + vastAdInfo.mute);
        // The stream is unmuted first, and the second call then applies the state derived from the
        // ad's mute flag.
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, !vastAdInfo.mute);

    }

    @Override
    public int getAdTotalLoop() {
        // Exactly one pre-roll per loop, through the constant.
        return PREROLL_TOTAL_LOOP;
    }

    @Override
    public void onAdDownloadSuccess() {
        //没有额外需要做的操作
    }


    @Override
    public void onAdLoopFinish() {
        // Hides the view and restores the flag and the stream, so the next ad starts with
        // userSetMute true and an unmuted stream.
        setVisibility(GONE);
        userSetMute = true;
        //返回view后,广告需要还原音量
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    @Override
    public void onAdError() {
        //没有额外需要做的操作
    }

    @Override
    public void onAdStoped() {
        //返回view后,广告需要还原音量
        userSetMute = true;
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    @Override
    public void skipAd() {
        //跳过广告前还原音量
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        // The stream is unmuted before delegating, so it is already restored when the parent's
        // skip logic runs.
        super.skipAd();
    }

    @Override
    public void onAdFinish() {
        //没有额外需要做的操作
    }

    @Override
    public void onAdClick() {
        // 没有广告信息或者不可点击
        if (adInfoManager == null || !adInfoManager.adCanClick()) {
            return;
        }

        //点击跳转
        adClickJump();

    }

    /************************************对父类的重载 *********************************************/
    @Override
    public boolean reset() {
        // The mute flag is restored only when the parent reset succeeds; a refused reset leaves it
        // unchanged.
        if (super.reset()) {
            userSetMute = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean stopAd(int flowDirection) {
        if (super.stopAd(flowDirection)) {
            // Hiding is tied to the parent's result, so a refused stop leaves the view as it is.
            setVisibility(GONE);
            return true;
        }
        return false;
    }

    @Override
    public boolean setAdData(AdParam adParam, Handler vastProcessHandler, IOutPlayerController outPlayerController, IOutInfoProvider infoproviderInterface) {
        // Delegates entirely; both branches return the parent's result unchanged.
        if (super.setAdData(adParam, vastProcessHandler, outPlayerController, infoproviderInterface)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isADBlockMonitorEnable() {
        // Monitoring is off whenever no block config was set.
        return adBlockConfig != null && adBlockConfig.enableBlockMonitor;
    }

    @Override
    public boolean showAd() {
        // When the parent refuses, this method returns without sending any message of its own.
        if (!super.showAd()) {
            return false;
        }
        // Both null checks send failure message 10 with arg1 0 rather than the impression id, and
        // return false.
        if (adInfoManager == null) {
            LogUtils.error("adlog: " + "never happen, show ad can not be null");
            vastProcessHandler.sendEmptyMessage(10);
            return false;
        }

        //获取要显示的广告项
        VastAdInfo vastAdInfo = adInfoManager.getCurrentAd();
        if (vastAdInfo == null) {
            LogUtils.error("adlog: " + "never happen, show ad can not be null");
            vastProcessHandler.sendEmptyMessage(10);
            return false;
        }

        // Mute is applied before the media starts, so a video begins in the chosen state.
        setAdMute(vastAdInfo); // 设置广告的mute属性

        if (vastAdInfo.playMode == VastAdInfo.PlayMode.IMAGE) {
            // 1. 显示图片
            String imagePath = vastAdInfo.localPath;
            // A null bitmap from the stored path sends the image ad down the failure branch below.
            Bitmap adBitmap = AdUtils.getBitmapByLocalPath(mContext, imagePath);
            adImageView.setVisibility(View.VISIBLE);


            if (adBitmap == null) {
                // 图片为空，直接走异常流程
                try {
                    //异常流程上报
                    SNStatsPlayParams mPlayParams = new SNStatsPlayParams();
                    // Builds an error stats record: type 2, count 1, error IMAGE_NOT_DOWNLOAD, the
                    // media URL and type (empty without a media file), and 1 or 2 for whether the
                    // file download succeeded; any exception while reporting is only logged, so
                    // the failure message is still sent.
                    mPlayParams.setStatsAdType(2);
                    mPlayParams.setNet_tp(NetworkUtils.getNetworkState(mContext));
                    mPlayParams.setCnt(1);
                    mPlayParams.setEt(AdErrorEnum.IMAGE_NOT_DOWNLOAD.val());
                    mPlayParams.setMul(vastAdInfo.currentMediaFile == null ? "" : vastAdInfo.currentMediaFile.getUrl());
                    mPlayParams.setMtp(vastAdInfo.currentMediaFile == null ? "" : vastAdInfo.currentMediaFile.getType());
                    mPlayParams.setLc(vastAdInfo.isFileDownSuc ? 1 : 2);
                    //统计上报
                    AdStatsManager.getInstance(mContext).sendAdStats(mPlayParams);
                } catch (Exception e) {
                    LogUtils.error("adlog: " + "preroll showad error, message:" + e.getMessage());
                }
                // 没有图片就算显示失败了
                vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(10, adImpId, 0, null));
                // A failed image never starts the count-down.
                return false;
            } else {
                //告诉存根广告层和统计播放层可以开始统计了,发送loaded消息
                adImageView.setImageBitmap(adBitmap);
                // Message 15 marks the ad as loaded; the image stays on screen for the count-down
                // started below.
                vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(15, adImpId, 0, null));
            }
        } else if (vastAdInfo.playMode == VastAdInfo.PlayMode.VIDEO) {
            //2 显示视频
            adImageView.setVisibility(View.GONE);
            // 启动video流程
            outerPlayerController.start();

            //往public layer层发送状态
            adviewHandler.sendEmptyMessage(10);
            //告诉存根广告层和统计播放层可以开始统计了,发送loaded消息
            vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(15, adImpId, 0, null));
        } else {
            // 类型判断异常,走异常流程
            vastProcessHandler.sendMessage(vastProcessHandler.obtainMessage(10, adImpId, 0, null));
            // Any play mode other than image or video is treated as a failure without starting the
            // count-down.
            return false;
        }

        // Reached only after a shown image or a started video, so the count-down runs for exactly
        // those two cases.
        setAndStartCountDown(vastAdInfo);

        return true;
    }


}
