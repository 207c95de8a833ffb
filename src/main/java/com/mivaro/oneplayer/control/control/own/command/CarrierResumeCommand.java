/*
 * Resumes after a carrier pause, choosing one action from the flow state and returning after it.
 * It bails out if the previous stop was not a carrier stop. It starts the player directly for an
 * unprepared playlist, or replays through PlayCommand or OldPlayCommand when isPrePreStart holds
 * and the main video is not current. Otherwise it resumes or skips the first available ad, in the
 * order pre, end, mid, and as a last step resumes the main player.
 */
package com.mivaro.oneplayer.control.control.own.command;

import android.text.TextUtils;

import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.control.bridge.AbsAppInfoProvider;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.flow.FlowManage;
import com.mivaro.oneplayer.control.control.own.utils.ConfigUtil;

/**
 * 运营商恢复播放，判断当前正处于什么状态，然后恢复播放
 */
public class CarrierResumeCommand extends Command {

    public CarrierResumeCommand(ControlCore controlCore) {
        super(controlCore);
    }

    @Override
    public void execute() {
        if (mControlCore == null) {
            return;
        }
        FlowManage flowManage = mControlCore.getFlowManage();
        if (flowManage == null) {
            return;
        }
        //非运营商原因停止的，不做处理
        if (flowManage.isPreStop() && !flowManage.isPreCarrierStop()) {
            return;
        }

        //有播放列表且播放器未准备好时直接开始播放
        if (mControlCore.getPlayInfo() != null && !TextUtils.isEmpty(mControlCore.getPlayInfo().getPlaylist()) &&
                mControlCore.getPlayerManager() != null && !mControlCore.getPlayerManager().isPrepared()) {
            mControlCore.getPlayerManager().start();
            return;
        }

        if (flowManage.isPrePreStart() && !flowManage.isCurrentPlayMainVideo()) {
            Invoke invoke = new Invoke();

            // vid and section id fall back to null when there is no play info, and ConfigUtil
            // picks the new or old play command from them.
            String vid = mControlCore.getPlayInfo() == null ? null : mControlCore.getPlayInfo().getVid();
            String pid = mControlCore.getPlayInfo() == null ? null : mControlCore.getPlayInfo().getSectionId();
            if (ConfigUtil.isUseNewPlay(mControlCore.getContext(), mControlCore.getPlayerConfig(), vid,
                    pid)) {
                invoke.setCommand(new PlayCommand(mControlCore));
            } else {
                invoke.setCommand(new OldPlayCommand(mControlCore));
            }
            invoke.action();
            return;
        }

        //恢复前贴广告
        if (mControlCore.getPreAdControl() != null && mControlCore.getPreAdControl().isAvailable()) {
            // A null provider counts as disabled. In that case the flow switches to the main video
            // and the ad is stopped with SKIP_AD instead of being resumed.
            if (mControlCore.getAppInfoProvider() != null && mControlCore.getAppInfoProvider().preAdEnable()) {
                // recoverPreFlow runs before the ad resumes, so the flow state matches the resumed
                // ad.
                flowManage.recoverPreFlow();
                mControlCore.getPreAdControl().resume();
            } else {
                flowManage.setAndGoPlayMainVideo();
                mControlCore.getPreAdControl().stop(AdErrorEnum.SKIP_AD.val());
            }
            return;
        }

        //恢复尾贴广告
        if (mControlCore.getEndAdControl() != null && mControlCore.getEndAdControl().isAvailable()) {
            // endAdEnable exists only on AbsAppInfoProvider, so any other provider type leads to
            // the skip branch.
            if (mControlCore.getAppInfoProvider() != null && mControlCore.getAppInfoProvider() instanceof
                    AbsAppInfoProvider && ((AbsAppInfoProvider) mControlCore.getAppInfoProvider()).endAdEnable()) {
                flowManage.recoverPreFlow();
                mControlCore.getEndAdControl().resume();
            } else {
                flowManage.setAndGoPlayMainVideo();
                mControlCore.getEndAdControl().stop(AdErrorEnum.SKIP_AD.val());
            }
            return;
        }

        //恢复中贴广告
        if (mControlCore.getMidAdControl() != null && mControlCore.getMidAdControl().isAvailable()) {
            if (mControlCore.getAppInfoProvider() != null && mControlCore.getAppInfoProvider().midAdEnable()) {
                flowManage.recoverPreFlow();
                mControlCore.getMidAdControl().resume();
            } else {
                flowManage.setAndGoPlayMainVideo();
                mControlCore.getMidAdControl().stop(AdErrorEnum.SKIP_AD.val());
            }
            return;
        }

        //恢复正片
        if (mControlCore.getPlayerManager() != null) {
            // The flow is switched to the main video before the player resumes.
            flowManage.setAndGoPlayMainVideo();
            mControlCore.getPlayerManager().resume();
        }
    }
}
