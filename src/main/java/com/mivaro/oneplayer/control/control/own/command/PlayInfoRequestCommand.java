/*
 * Requests media info and the play string without starting the main video. execute prepares the
 * same way serial play does: pre-start state, logo reset and statistics. It then requests stream
 * info, and getPlayUrl resolves the play string for the PlayInfo's ft. When pre-roll ads are
 * enabled, it starts the pre-ad request with the go-to-main-video flag cleared. Unlike serial
 * play, no carrier session is opened here.
 */
package com.mivaro.oneplayer.control.control.own.command;

import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.Consumer;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.function.Function;
import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.utils.PlayHelper;
import com.mivaro.oneplayer.control.control.own.utils.ViewHelper;
import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * 媒资信息和播放串请求操作，请求到后不直接进行播放。
 */

public class PlayInfoRequestCommand extends Command {

    /**
     * Null until execute assigns it from the core; statistics and playWithAd dereference it, so
     * they run only after that assignment.
     */
    public PlayInfo mPlayInfo;

    public PlayInfoRequestCommand(ControlCore controlCore) {
        super(controlCore);
    }

    /**
     * Same guards as serial play: no core, or an app provider that says video cannot play, ends
     * the request before the play string is fetched.
     */
    private void getPlayUrl(final BoxPlayInfo playInfo, int ft) {
        if (null == mControlCore) {
            return;
        }

        //AppInfoProvider返回不支持播放
        if (mControlCore.getAppInfoProvider() != null
                && !mControlCore.getAppInfoProvider().videoCanPlay()) {
            return;
        }

        mControlCore.getFlowManage().setParallePlay(false);

        PlayHelper.getPlayerStrFromStream(mControlCore, ft, new Function<String, Long>() {
            @Override
            public void apply(String url, Long requestId) {
                // Only the pre-roll path acts here: the ad setting must be on and the provider
                // absent or allowing pre-ads.
                if (SettingConfig.AdInfo.isAdEnabled(mControlCore.getContext()) &&
                        (null == mControlCore.getAppInfoProvider() || mControlCore.getAppInfoProvider().preAdEnable())) {
                    //不播放，准备前贴
                    playWithAd(playInfo);
                }
            }
        });
    }

    /**
     * Both flags are set before handlePreAd so the ad request sees pre-ad playing with the
     * main-video continuation turned off.
     */
    private void playWithAd(BoxPlayInfo playInfo) {
        mPlayInfo.setIsPreAdPlay(true);
        mPlayInfo.setPreAdPlayGoMainVideo(false);
        //广告请求
        PlayHelper.handlePreAd(playInfo, mControlCore);
    }

    private void statistics() {
        //统计，基本参数初始化
        mPlayInfo.setAppVersionCode(GlobalConfig.getAppVer(mControlCore.getContext()));
        if (!TextUtils.isEmpty(mPlayInfo.getUrl())) {
            mPlayInfo.setFileName(PlayHelper.getFileNameFromUrl(mPlayInfo.getUrl()));
        }
    }

    @Override
    public void execute() {
        LogUtils.error("control execute() 操作：请求媒资信息和播放串，不直接播放");
        // The core, flow manager and PlayInfo must all be present, otherwise the command does
        // nothing.
        if (mControlCore != null && mControlCore.getFlowManage() != null && mControlCore.getPlayInfo() != null) {
            mControlCore.getFlowManage().setAndGoPreStart(false);

            mPlayInfo = mControlCore.getPlayInfo();

            //先重置logo
            ViewHelper.clearLogo(mControlCore);

            statistics();

            PlayHelper.callStreamForPlayInfo(mControlCore, new Consumer<BoxPlayInfo>() {
                @Override
                public void accept(BoxPlayInfo playInfo) {
                    // ft is read from the core's PlayInfo when the stream callback fires.
                    getPlayUrl(playInfo, mControlCore.getPlayInfo().getFt());
                }
            });
        }
    }
}
