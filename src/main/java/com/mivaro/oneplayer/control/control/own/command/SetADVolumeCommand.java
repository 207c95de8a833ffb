/*
 * Applies one ad volume to the flow manager, each pre, end and mid ad player control that exists,
 * and the PlayInfo.
 */
package com.mivaro.oneplayer.control.control.own.command;

import com.mivaro.oneplayer.control.control.own.ControlCore;

/**
 * 设置广告音量
 */

public class SetADVolumeCommand extends Command{

    public final float mVolume;

    public SetADVolumeCommand(ControlCore controlCore, float volume) {
        super(controlCore);
        mVolume = volume;
    }

    @Override
    public void execute() {
        if (null == mControlCore) {
            return;
        }

        // The flow manager gets the volume before any of the ad controls.
        mControlCore.getFlowManage().setAdVolume(mVolume);
        if (mControlCore.getPreAdPlayerControl()!=null) {
            mControlCore.getPreAdPlayerControl().setVolume(mVolume);
        }

        if (mControlCore.getEndAdPlayerControl()!=null) {
            mControlCore.getEndAdPlayerControl().setVolume(mVolume);
        }

        if (mControlCore.getMidAdPlayerControl()!=null) {
            mControlCore.getMidAdPlayerControl().setVolume(mVolume);
        }

        // Also stored on the PlayInfo when present, in addition to the existing controls.
        if (mControlCore.getPlayInfo() != null) {
            mControlCore.getPlayInfo().setAdVolume(mVolume);
        }
    }

}
