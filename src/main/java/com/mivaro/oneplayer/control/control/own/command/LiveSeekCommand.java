/*
 * Seeks within a live stream. Non-live content is rejected with a log. Otherwise the flow enters
 * seek state with code 2, the player is stopped, and the offset is stored as the play info's seek
 * time and the core's stop position. Fresh play info is then requested through PlayHelper. When it
 * arrives, liveBack fetches a play string for the current ft, updates the live-delay stat and
 * restarts the player.
 */
package com.mivaro.oneplayer.control.control.own.command;

import com.mivaro.oneplayer.commonutils.Consumer;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.function.Function;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.utils.PlayHelper;
import com.mivaro.oneplayer.utils.log.LogUtils;

public class LiveSeekCommand extends Command
{

    /**
     * Seek offset; 0 resets the live-delay stat, and any other value is set as the live delay.
     */
    public final int mDTime;

    public LiveSeekCommand(ControlCore mControlCore, int dTime)
    {
        super(mControlCore);
        this.mDTime = dTime;
    }

    private void liveBack()
    {
        int ft = mControlCore.getPlayInfo().getFt();
        PlayHelper.getPlayerStrFromStream(mControlCore, ft, new Function<String, Long>()
        {
            @Override public void apply(String playStr, Long startPosition)
            {
                if (mControlCore.getPlayerManager() == null)
                {
                    return;
                }
                // A missing stat is simply skipped; the player is still prepared and started.
                if (mControlCore.getLiveDelayTimeStat() != null)
                {
                    if (mDTime == 0)
                    {
                        mControlCore.getLiveDelayTimeStat().reset();
                    } else
                    {
                        mControlCore.getLiveDelayTimeStat().setLiveDelay(mDTime);
                    }
                }
                //需要优化
                mControlCore.getPlayerManager().prepare(mControlCore.getPlayInfo().getPlayStr(), 0L);
                mControlCore.getPlayerManager().start();
            }
        });
    }

    @Override public void execute()
    {
        if (mControlCore == null || mControlCore.getPlayInfo() == null)
        {
            return;
        }
        if (!mControlCore.isLive())
        {
            LogUtils.error("control点播无法执行直播回看");
            return;
        }

        mControlCore.getFlowManage().setAndGoSeek(2);

        if (mControlCore.getPlayerManager() != null)
        {
            mControlCore.getPlayerManager().stop();
            // The receiver is registered only when there was a player to stop.
            mControlCore.registNetChangeReceiver();
        }
        // Stored before the stream call, so the offset is already in the play info and stop
        // position when liveBack runs.
        mControlCore.getPlayInfo().setSeekTime(mDTime);
        mControlCore.setStopPosition(mDTime);
        PlayHelper.callStreamForPlayInfo(mControlCore, new Consumer<BoxPlayInfo>()
        {
            @Override public void accept(BoxPlayInfo boxPlayInfo)
            {
                liveBack();
            }
        });
    }

}
