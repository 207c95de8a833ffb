/*
 * Runs the serial play path. It moves the flow to pre-start, clears the logo, records app version
 * and file name on the play info, and opens streaming through PlayHelper. The first callback keeps
 * the delivered box play info. The second opens a carrier session with that info's fts, or {0} if
 * none was delivered. The carrier's main-video callback chooses between the pre-roll ad path and
 * direct main-video playback, using the same ad-enabled and provider test as the other play
 * commands. A carrier stop moves the flow to stop code 4. The network-change receiver is
 * registered in the same execute() call, right after the streaming call is made.
 */
package com.mivaro.oneplayer.control.control.own.command;

import android.text.TextUtils;

import com.mivaro.oneplayer.carrier.CarrierManager;
import com.mivaro.oneplayer.commonutils.Consumer;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.function.Function;
import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.carrier.CarrierOutPlayerControl;
import com.mivaro.oneplayer.control.control.own.utils.PlayHelper;
import com.mivaro.oneplayer.control.control.own.utils.ViewHelper;
import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * 老播放控制命令
 */
public class OldPlayCommand extends Command
{

    /**
     * Set by the openStreaming consumer; read by the play-string callback to choose the carrier
     * fts.
     */
    public BoxPlayInfo mBoxPlayInfo;

    /**
     * Taken from the core in execute() and used inside the play-string callback to open the
     * carrier session.
     */
    public CarrierManager mCarrierManager;

    /**
     * Captured once at construction. statistics() and the carrier session use this reference,
     * while the ad and no-ad paths read the core's current play info.
     */
    public final PlayInfo mPlayInfo;

    public OldPlayCommand(ControlCore mControlCore)
    {
        super(mControlCore);
        mPlayInfo = mControlCore.getPlayInfo();
    }

    private void playWithAd(BoxPlayInfo boxPlayInfo)
    {
        mControlCore.getPlayInfo().setIsPreAdPlay(true);
        PlayHelper.handlePreAd(boxPlayInfo, mControlCore);
    }

    /**
     * Clears the pre-ad flag and starts the main video at PlayHelper's start position; a player
     * manager must be present.
     */
    private void playWithNoAd()
    {
        mControlCore.getFlowManage().setAndGoPlayMainVideo();
        mControlCore.getPlayInfo().setIsPreAdPlay(false);
        mControlCore.getPlayerManager().prepare(mControlCore.getPlayInfo().getPlayStr(), PlayHelper.getStartPosition(mControlCore));
        mControlCore.getPlayerManager().start();
    }

    private void statistics()
    {
        mPlayInfo.setAppVersionCode(GlobalConfig.getAppVer(mControlCore.getContext()));
        // A null or empty URL leaves the file name unchanged.
        if (!TextUtils.isEmpty(mPlayInfo.getUrl()))
        {
            mPlayInfo.setFileName(PlayHelper.getFileNameFromUrl(mPlayInfo.getUrl()));
        }
    }

    @Override public void execute()
    {
        LogUtils.error("control execute() 操作：老play串行播放");
        mControlCore.getFlowManage().setAndGoPreStart(false);

        if (mControlCore == null || mControlCore.getPlayInfo() == null)
        {
            return;
        }
        ViewHelper.clearLogo(mControlCore);
        statistics();
        mCarrierManager = mControlCore.getCarrierManager();

        LogUtils.error("control 播放pp节目");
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
                // Defaults to fts {0} when the consumer delivered no box play info.
                int[] ft = {0};
                if (mBoxPlayInfo != null)
                {
                    ft = mBoxPlayInfo.getFts();
                }
                mCarrierManager.carrierSession(
                        mControlCore.getContext(),
                        ft,
                        mPlayInfo,
                        mControlCore.getCarrierCallBack(),
                        false,
                        new CarrierOutPlayerControl(mControlCore, new CarrierOutPlayerControl.MainVideoFlow()
                        {
                            @Override public void onMainVideoFlow(long seekTime)
                            {
                                // Pre-roll runs when ads are enabled and the provider is null or
                                // allows it; that path reads box play info from the core, not from
                                // mBoxPlayInfo.
                                if (SettingConfig.AdInfo.isAdEnabled(mControlCore.getContext()) && (mControlCore.getAppInfoProvider() == null ||
                                        mControlCore.getAppInfoProvider().preAdEnable()))
                                {
                                    playWithAd(mControlCore.getBoxPlayInfo());
                                } else
                                {
                                    playWithNoAd();
                                }
                            }
                        })
                        {
                            @Override public void stop()
                            {
                                mControlCore.getFlowManage().setAndGoStop(4);
                            }
                        },
                        PlayHelper.getCarrierSourceType(mControlCore),
                        mPlayInfo.isFromCarrier());
            }

        });
        mControlCore.registNetChangeReceiver();
    }


}
