/*
 * Tears down the playback session held by ControlCore in a fixed order. The flow is moved to
 * destroy and the player is destroyed. Each of the pre, end, mid and pause ad controls is then
 * marked as not completed and destroyed with the stored close type. The carrier manager, the
 * network-change receiver and the pending stream request follow, and the core is reset last.
 */
package com.mivaro.oneplayer.control.control.own.command;

import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.ad.IAdControl;
import com.mivaro.oneplayer.ppstreaming.StreamSdkManager;

public class DestroyCommand extends Command
{
    /**
     * Close type forwarded to every ad control's destroy call; it stays 0 when the one-argument
     * constructor is used.
     */
    public int closeType;

    public DestroyCommand(ControlCore mControlCore)
    {
        super(mControlCore);
    }

    public DestroyCommand(ControlCore controlCore, int closeType)
    {
        super(controlCore);
        this.closeType = closeType;
    }

    /**
     * Skips a null or unavailable control, or one whose getAdSsaInfo() is null; otherwise records
     * not-complete reason 2 on that info.
     */
    private void setNotCompletePlayReaseon(IAdControl adControl) {
        if (adControl == null || !adControl.isAvailable()) {
            return;
        }
        if(adControl.getAdSsaInfo() != null) {
            //广告播放未完成时被销毁，上报未完成原因
            adControl.getAdSsaInfo().setAdNotPlayCompleteReason(2);
        }
    }

    @Override public void execute()
    {

        if (mControlCore == null)
        {
            return;
        }

        mControlCore.getFlowManage().setAndGoDestroy();

        if (mControlCore.getPlayerManager() != null)
        {
            mControlCore.getPlayerManager().destroy();
        }
        // 上报广告播放未完成原因，并按destroy的类型销毁广告
        if(mControlCore.getPreAdControl() != null) {
            // The reason is recorded before destroy(closeType) because the helper acts only while
            // isAvailable() is true.
            setNotCompletePlayReaseon(mControlCore.getPreAdControl());
            mControlCore.getPreAdControl().destroy(closeType);
        }
        if(mControlCore.getEndAdControl() != null) {
            setNotCompletePlayReaseon(mControlCore.getEndAdControl());
            mControlCore.getEndAdControl().destroy(closeType);
        }
        if(mControlCore.getMidAdControl() != null) {
            setNotCompletePlayReaseon(mControlCore.getMidAdControl());
            mControlCore.getMidAdControl().destroy(closeType);
        }
        if(mControlCore.getPauseAdControl() != null) {
            setNotCompletePlayReaseon(mControlCore.getPauseAdControl());
            mControlCore.getPauseAdControl().destroy(closeType);
        }

        if(mControlCore.getCarrierManager() != null) {
            mControlCore.getCarrierManager().destroy(mControlCore.getContext());
        }

        // Undoes the registration done by the play and seek commands when they start a session.
        mControlCore.unRegistNetChangeReceiver();

        if (mControlCore.getPlayInfo() != null)
        {
            // Cancels the outstanding stream request by the play info's request id; skipped when
            // there is no play info.
            StreamSdkManager.getInstance().cancelCurrentRequest(mControlCore.getPlayInfo().getRequestId());
        }
        // Reset runs last so every earlier step can still read the core's play info, context and
        // managers.
        mControlCore.reset();
    }


}
