/*
 * Command that sends a scaling mode to one or more player controls, chosen by a player selector.
 * After that, the pre-ad control is told to change screen type with the same mode. Selector 0
 * targets the main player plus each ad player that is playing at that moment. Selectors 1 to 4
 * each target one player: main, pre-ad, mid-ad and end-ad, in that order.
 */
package com.mivaro.oneplayer.control.control.own.command;

import com.mivaro.oneplayer.control.control.own.ControlCore;

/**
 * control  缩放参数处理command
 */
public class SetVideoScalingModeCommand extends Command {
    public final int mVideoScalingMode;
    public final int mPlayer;

    public SetVideoScalingModeCommand(ControlCore controlCore, int videoSingMode, int player) {
        super(controlCore);
        mVideoScalingMode = videoSingMode;
        mPlayer = player;
    }

    @Override
    public void execute() {
        if (mControlCore == null) {
            return;
        }
        // Under selector 0, an ad player is updated only while it reports playing, so an idle ad
        // player keeps its earlier mode. Selectors 2 to 4 skip that check.
        if (mPlayer == 0) {
            if (mControlCore.getPlayerManager() != null) {
                mControlCore.getPlayerManager().setVideoScalingMode(mVideoScalingMode);
            }
            if (mControlCore.getPreAdPlayerControl() != null && mControlCore.getPreAdPlayerControl().isPlaying()) {
                mControlCore.getPreAdPlayerControl().setVideoScalingMode(mVideoScalingMode);
            }
            if (mControlCore.getEndAdPlayerControl() != null && mControlCore.getEndAdPlayerControl().isPlaying()) {
                mControlCore.getEndAdPlayerControl().setVideoScalingMode(mVideoScalingMode);
            }
            if (mControlCore.getMidAdPlayerControl() != null && mControlCore.getMidAdPlayerControl().isPlaying()) {
                mControlCore.getMidAdPlayerControl().setVideoScalingMode(mVideoScalingMode);
            }
        } else if (mPlayer == 1) {
            if (mControlCore.getPlayerManager() != null) {
                mControlCore.getPlayerManager().setVideoScalingMode(mVideoScalingMode);
            }
        } else if (mPlayer == 2) {
            if (mControlCore.getPreAdPlayerControl() != null) {
                mControlCore.getPreAdPlayerControl().setVideoScalingMode(mVideoScalingMode);
            }
        } else if (mPlayer == 3) {
            if (mControlCore.getMidAdPlayerControl() != null) {
                mControlCore.getMidAdPlayerControl().setVideoScalingMode(mVideoScalingMode);
            }
        } else if (mPlayer == 4) {
            if (mControlCore.getEndAdPlayerControl() != null) {
                mControlCore.getEndAdPlayerControl().setVideoScalingMode(mVideoScalingMode);
            }
        }

        // Runs for every selector value, including ones outside 0 to 4, as long as a pre-ad
        // control exists.
        if (mControlCore.getPreAdControl() != null) {
            mControlCore.getPreAdControl().changeScreenType(mVideoScalingMode);
        }

    }
}
