/*
 * Resumes playback, choosing the path from the flow state. A pending carrier stop restarts
 * authentication through CarrierResumeCommand; a stopped flow does nothing. Otherwise, a set
 * playlist with an unprepared player is started. A pre-start flow with neither main video nor
 * pre-ad rebuilds serial playback. A pending pre, end or mid ad is resumed or skipped according to
 * the app provider's switch. Any remaining case resumes the main video. Most branches then clear
 * prebuffering and raise buffering to the maximum.
 */
package com.mivaro.oneplayer.control.control.own.command;

import android.text.TextUtils;

import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.control.bridge.AbsAppInfoProvider;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.flow.FlowManage;
import com.mivaro.oneplayer.control.control.own.utils.ConfigUtil;

/**
 * 播放器功能操作－继续
 */

public class ResumeCommand extends Command {

    public ResumeCommand(ControlCore controlCore) {
        super(controlCore);
    }

    @Override
    public void execute() {
        if (null == mControlCore){
            return;
        }
        FlowManage flowManage = mControlCore.getFlowManage();
        // Checked before the stop state, so a resume during authentication restarts the carrier
        // flow and returns.
        if (null != flowManage && flowManage.isPreCarrierStop()) {
            // 鉴权过程中调恢复，启动鉴权
            Invoke invoke = new Invoke();
            invoke.setCommand(new CarrierResumeCommand(mControlCore));
            invoke.action();
            return;
        }
        //停止状态时,不执行
        if (null != flowManage && !flowManage.isPreStop()) {
            // This early return skips the prebuffering reset and setMaxBuffering at the end.
            if (mControlCore.getPlayInfo() != null
                    && !TextUtils.isEmpty(mControlCore.getPlayInfo().getPlaylist())
                    && mControlCore.getPlayerManager() != null
                    && !mControlCore.getPlayerManager().isPrepared()) {
                mControlCore.getPlayerManager().start();
                return;
            }
            // Example: flow in pre-start, main video not current and no pre-ad playing, so a fresh
            // play command is built and run.
            if (flowManage.isPrePreStart() && !flowManage.isCurrentPlayMainVideo() && !flowManage.isPlayingPreAd()) {
                //重新创建串行播放
                Invoke invoke = new Invoke();
                String vid = mControlCore.getPlayInfo() == null ? null : mControlCore.getPlayInfo().getVid();
                String sectionId = mControlCore.getPlayInfo() == null ? null : mControlCore.getPlayInfo().getSectionId();
                // vid and sectionId are null when there is no PlayInfo; ConfigUtil picks between
                // PlayCommand and OldPlayCommand from them and the player config.
                if (ConfigUtil.isUseNewPlay(mControlCore.getContext(), mControlCore.getPlayerConfig(), vid, sectionId)) {
                    invoke.setCommand(new PlayCommand(mControlCore));
                } else {
                    invoke.setCommand(new OldPlayCommand(mControlCore));
                }
                invoke.action();
            } else if (mControlCore.getPreAdControl() != null && mControlCore.getPreAdControl().isAvailable()
                    && (flowManage.isPrePlayPreAd() || flowManage.isPlayingPreAd())) {
                // With a null provider or pre-ads disabled, the else branch switches to the main
                // video and skips the ad.
                if (null != mControlCore.getAppInfoProvider() && mControlCore.getAppInfoProvider().preAdEnable()) {
                    // 暂停前贴恢复
                    if (mControlCore.getPlayInfo().isPrebuffering()) {
                        // 前贴buffer恢复
                        mControlCore.getPreAdControl().continueAd();
                        mControlCore.getPlayInfo().setPrebuffering(false);
                    } else {
                        // 播放前贴恢复处理
                        flowManage.recoverPreFlow();
                        mControlCore.getPreAdControl().resume();
                    }
                } else {
                    //前贴开关关闭，停滞状态改为播放正片
                    flowManage.setAndGoPlayMainVideo();
                    mControlCore.getPreAdControl().stop(AdErrorEnum.SKIP_AD.val());
                }
            } else if (mControlCore.getEndAdControl() != null && mControlCore.getEndAdControl().isAvailable() && flowManage.isPrePlayEndAd()) {
                // End ads resume only when the provider is an AbsAppInfoProvider with end ads
                // enabled; any other provider takes the skip branch.
                if (mControlCore.getAppInfoProvider() != null && mControlCore.getAppInfoProvider() instanceof AbsAppInfoProvider && ((AbsAppInfoProvider)mControlCore.getAppInfoProvider()).endAdEnable()) {
                    flowManage.recoverPreFlow();
                    mControlCore.getEndAdControl().resume();
                } else {
                    flowManage.setAndGoPlayMainVideo();
                    mControlCore.getEndAdControl().stop(AdErrorEnum.SKIP_AD.val());
                }
            } else if (mControlCore.getMidAdControl() != null && mControlCore.getMidAdControl().isAvailable() && flowManage.isPrePlayMidAd()) {
                // Mid ads follow the same resume-or-skip rule, using the provider's midAdEnable.
                if (mControlCore.getAppInfoProvider() != null && mControlCore.getAppInfoProvider().midAdEnable()) {
                    flowManage.recoverPreFlow();
                    mControlCore.getMidAdControl().resume();
                } else {
                    flowManage.setAndGoPlayMainVideo();
                    mControlCore.getMidAdControl().stop(AdErrorEnum.SKIP_AD.val());
                }
            } else if (mControlCore.getPlayerManager() != null){
                //恢复到正片播放
                flowManage.setAndGoPlayMainVideo();
                // Fallback when no ad is pending: the flow switches to the main video, then the
                // player resumes.
                mControlCore.getPlayerManager().resume();
            }
            // Reached after each branch above except the carrier and playlist returns.
            if (mControlCore.getPlayInfo() != null) {
                mControlCore.getPlayInfo().setPrebuffering(false);
            }
            if (null != mControlCore.getPlayerManager()){
                mControlCore.getPlayerManager().setMaxBuffering();
            }
        }
    }

}
