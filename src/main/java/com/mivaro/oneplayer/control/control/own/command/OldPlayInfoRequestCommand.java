/*
 * Requests media info and the play string through the old play path without starting the main
 * video. It moves the flow to pre-start, clears the logo, records app version and file name, and
 * opens streaming. The consumer stores the box play info. When the play string arrives, only the
 * pre-roll ad path can start, and only when ads are enabled and the provider is absent or allows
 * it. If ads are off, the callback does nothing, so no playback begins from this command.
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
 * 老play模式控制命令
 */
public class OldPlayInfoRequestCommand extends Command
{

    /**
     * Taken from the core in execute() after the null checks; statistics() and playWithAd write to
     * it.
     */
    public PlayInfo mPlayInfo;

    public BoxPlayInfo mBoxPlayInfo;

    public OldPlayInfoRequestCommand(ControlCore mControlCore)
    {
        super(mControlCore);
    }

    private void playWithAd(BoxPlayInfo boxPlayInfo)
    {
        // Both flags are set on the play info before handlePreAd reads it.
        mPlayInfo.setIsPreAdPlay(true);
        mPlayInfo.setPreAdPlayGoMainVideo(false);//不需要直接进入正片
        PlayHelper.handlePreAd(boxPlayInfo, mControlCore);
    }

    private void statistics()
    {
        // The app version is always recorded, while the file name is set only when a URL is
        // present.
        mPlayInfo.setAppVersionCode(GlobalConfig.getAppVer(mControlCore.getContext()));
        if (!TextUtils.isEmpty(mPlayInfo.getUrl()))
        {
            mPlayInfo.setFileName(PlayHelper.getFileNameFromUrl(mPlayInfo.getUrl()));
        }
    }

    @Override public void execute()
    {
        LogUtils.error("control execute() 操作：老play请求媒资信息和播放串，不直接播放");

        if (mControlCore == null || mControlCore.getFlowManage() == null || mControlCore.getPlayInfo() == null)
        {
            return;
        }

        mControlCore.getFlowManage().setAndGoPreStart(false);
        mPlayInfo = mControlCore.getPlayInfo();
        ViewHelper.clearLogo(mControlCore);
        statistics();
        PlayHelper.openStreaming(mControlCore, new Consumer<BoxPlayInfo>()
        {
            @Override public void accept(BoxPlayInfo boxPlayInfo)
            {
                mBoxPlayInfo = boxPlayInfo;
            }
        }, new Function<String, Long>()
        {
            @Override public void apply(String playStr, Long seekTime)
            {
                if (SettingConfig.AdInfo.isAdEnabled(mControlCore.getContext()) && (mControlCore.getAppInfoProvider() == null ||
                        mControlCore.getAppInfoProvider().preAdEnable()))
                {
                    // Passes the box play info stored by the consumer, which is null if none was
                    // delivered.
                    playWithAd(mBoxPlayInfo);
                }
            }
        });
    }
}
