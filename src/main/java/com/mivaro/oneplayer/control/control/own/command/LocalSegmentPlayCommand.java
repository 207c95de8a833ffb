/*
 * Plays a locally stored segmented stream. After moving the flow to pre-start, it does nothing
 * unless the play info has a non-empty playlist. It then asks PlayHelper for the local play URL.
 * In that callback the pre-roll ad path is taken when ads are enabled in settings and the app info
 * provider is absent or allows pre-roll. Otherwise the pre-ad finish is traced and the main video
 * starts at the play info's seek time.
 */
package com.mivaro.oneplayer.control.control.own.command;

import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.function.Function;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.utils.PlayHelper;

/**
 * True码流，分段本地播放控制命令
 */
public class LocalSegmentPlayCommand extends Command
{
    public LocalSegmentPlayCommand(ControlCore mControlCore)
    {
        super(mControlCore);
    }

    @Override public void execute()
    {
        if (mControlCore == null || mControlCore.getPlayInfo() == null)
        {
            return;
        }

        mControlCore.getFlowManage().setAndGoPreStart(false);

        String playList = mControlCore.getPlayInfo().getPlaylist();
        if (!TextUtils.isEmpty(playList))
        {
            PlayHelper.getSnLocalPlayUrl(mControlCore, new Function<String, Long>()
            {
                // playStr and seekTime are not used here; the no-ad path reads the play string and
                // seek time from the play info.
                @Override public void apply(String playStr, Long seekTime)
                {
                    // A null app info provider counts as allowing pre-roll ads.
                    if (SettingConfig.AdInfo.isAdEnabled(mControlCore.getContext()) && (mControlCore.getAppInfoProvider() == null ||
                            mControlCore.getAppInfoProvider().preAdEnable()))
                    {
                        playWithAd(mControlCore.getBoxPlayInfo());
                    } else
                    {
                        mControlCore.getFlowManage().tracePreAdFinish();
                        playWithNoAd();
                    }
                }
            });
        }
    }


    /**
     * 带着前贴广告播放
     *
     * @param boxPlayInfo
     */
    private void playWithAd(BoxPlayInfo boxPlayInfo)
    {
        // The pre-ad flag is set before PlayHelper.handlePreAd takes over playback.
        mControlCore.getPlayInfo().setIsPreAdPlay(true);
        PlayHelper.handlePreAd(boxPlayInfo, mControlCore);
    }

    /**
     * 不带前贴广告播放
     */
    private void playWithNoAd()
    {
        // Without a player manager nothing happens, and the flow is not moved to main video
        // either.
        if (mControlCore.getPlayerManager() != null)
        {
            mControlCore.getFlowManage().setAndGoPlayMainVideo();
            mControlCore.getPlayerManager().prepare(mControlCore.getPlayInfo().getPlayStr(), mControlCore.getPlayInfo().getSeekTime());
            mControlCore.getPlayerManager().start();
        }
    }
}
