/*
 * Starts the main video directly. It moves the flow to main-video playback and, unless the flow is
 * then stopped or paused, opens a carrier session with the box play info's fts and the current
 * play info. That session gets a CarrierOutPlayerControl whose main-video callback prepares the
 * player with the real play string and start position and starts it. Its stop() moves the flow to
 * stop code 4. A missing flow manager or carrier manager ends the command silently, and missing
 * box play info or play info ends it with an error log.
 */
package com.mivaro.oneplayer.control.control.own.command;

import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.carrier.CarrierOutPlayerControl;
import com.mivaro.oneplayer.control.control.own.flow.FlowManage;
import com.mivaro.oneplayer.control.control.own.utils.PlayHelper;
import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * 直接播放控制命令
 */
public class DirectPlayCommand extends Command
{


    public DirectPlayCommand(ControlCore mControlCore)
    {
        super(mControlCore);
    }

    @Override public void execute()
    {
        LogUtils.error("control execute() 操作：直接播放");
        if (mControlCore == null || mControlCore.getFlowManage() == null)
        {
            return;
        }

        final FlowManage flowManage = mControlCore.getFlowManage();
        flowManage.setAndGoPlayMainVideo();

        // If the flow is stopped or paused after the transition, no session is opened and no
        // receiver is registered.
        if (flowManage.isCurrentStop() || flowManage.isCurrentPause())
        {
            return;
        }

        if (mControlCore.getCarrierManager() == null)
        {
            return;
        }

        if (mControlCore.getBoxPlayInfo() == null)
        {
            LogUtils.error("control execute() boxPlayInfo = null");
            return;
        }

        if (mControlCore.getPlayInfo() == null)
        {
            LogUtils.error("control execute() playInfo = null");
            return;
        }

        BoxPlayInfo boxPlayInfo = mControlCore.getBoxPlayInfo();
        PlayInfo playInfo = mControlCore.getPlayInfo();
        mControlCore.getCarrierManager().carrierSession(
                mControlCore.getContext(),
                boxPlayInfo.getFts(),
                playInfo,
                mControlCore.getCarrierCallBack(),
                false,
                new CarrierOutPlayerControl(mControlCore, new CarrierOutPlayerControl.MainVideoFlow()
                {
                    // seekTime is not used; the start position comes from
                    // PlayHelper.getStartPosition, and nothing happens without a player manager.
                    @Override public void onMainVideoFlow(long seekTime)
                    {
                        if (mControlCore.getPlayerManager() != null)
                        {
                            mControlCore.getPlayerManager().prepare(PlayHelper.getRealPlayStr(mControlCore), PlayHelper.getStartPosition(mControlCore));
                            mControlCore.getPlayerManager().start();
                        }
                    }
                })
                {
                    // Overrides the carrier control's stop so that a carrier-side stop becomes
                    // flow stop code 4.
                    @Override public void stop()
                    {
                        mControlCore.getFlowManage().setAndGoStop(4);
                    }
                },
                PlayHelper.getCarrierSourceType(mControlCore),
                playInfo.isFromCarrier());
        // Registered only after a session was opened; DestroyCommand unregisters it.
        mControlCore.registNetChangeReceiver();
    }


}
