/*
 * Command that seeks on-demand playback to a new position. Live content is refused with an error
 * log. Otherwise the flow manager records the seek, and the player seeks only when no pre, end or
 * mid ad is available, after a user seek is flagged on the mid-ad control.
 */
package com.mivaro.oneplayer.control.control.own.command;

import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * control  点播时移command
 */
public class VodSeekCommand extends Command {
    public final long mNewPosition;

    public VodSeekCommand(ControlCore controlCore, int newPosition) {
        super(controlCore);
        mNewPosition = newPosition;
    }

    @Override
    public void execute() {
        if (mControlCore == null) {
            return;
        }
        if (mControlCore.isLive()) {
            LogUtils.error("control\u76f4\u64ad\u65e0\u6cd5\u6267\u884c\u70b9\u64adseek");
            return;
        }
        mControlCore.getFlowManage().setAndGoSeek(1);
        // The seek state is recorded before these checks, so a seek blocked by an ad still appears
        // in the flow manager.
        if (mControlCore.getPreAdControl() != null && mControlCore.getPreAdControl().isAvailable()) {
            return;
        }
        if (mControlCore.getEndAdControl() != null && mControlCore.getEndAdControl().isAvailable()) {
            return;
        }
        if (mControlCore.getMidAdControl() != null && mControlCore.getMidAdControl().isAvailable()) {
            return;
        }
        //seek时标记下  当前处于seek状态
        if (mControlCore.getMidAdControl() != null) {
            mControlCore.getMidAdControl().setSeekByUser(true);
        }
        if (mControlCore.getPlayerManager() != null) {
            mControlCore.getPlayerManager().seekTo(mNewPosition);
        }
    }
}
