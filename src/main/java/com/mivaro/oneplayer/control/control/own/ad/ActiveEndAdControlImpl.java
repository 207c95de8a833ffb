/*
 * Specialises the ad control for the control core's end-ad slot. It builds an AdBrideImpl bridge
 * and reads its callbacks from the control core's end-ad list. Its AdPlayerController gets a tag
 * equal to END_LOG_TAG, so that controller stores its player in the end-ad slot, which
 * releasePlayerControl later empties.
 */
package com.mivaro.oneplayer.control.control.own.ad;

import com.mivaro.oneplayer.ad.AdBrideImpl;
import com.mivaro.oneplayer.ad.IAdBridge;
import com.mivaro.oneplayer.ad.IOutInfoProvider;
import com.mivaro.oneplayer.ad.IOutPlayerController;
import com.mivaro.oneplayer.commonutils.control.callback.IAdCallBack;
import com.mivaro.oneplayer.commonutils.playerapi.AbsBasePlayerController;
import com.mivaro.oneplayer.control.control.own.ControlCore;

import java.util.List;

/**
 * <p>Title:后贴广告播放逻辑实现有类 </p>
 * <p>Description: </p>
 */
public class ActiveEndAdControlImpl extends AbsAdControlImpl<IAdBridge> {
    public ActiveEndAdControlImpl(ControlCore controlCore, IOutInfoProvider outInfoProvider) {
        super(controlCore, outInfoProvider);
    }

    @Override
    public IAdBridge createAdBridge() {
        return new AdBrideImpl();
    }

    @Override
    public IOutPlayerController createAdPlayerController(AdPlayerController.OutCallback outCallback) {
        // Returns null when there is no container, and the bridge then receives no player
        // controller.
        IOutPlayerController iPlayerCall = null;
        if (mControlCore != null && mControlCore.getContainer() != null) {
            iPlayerCall =
                    new AdPlayerController("后贴广告", mControlCore.getContainer(), mControlCore, outCallback);
        }
        return iPlayerCall;
    }


    @Override
    public List<IAdCallBack> getAdCallBacks() {
        if (mControlCore == null) {
            return null;
        }
        return mControlCore.getEndAdCallBacks();
    }

    /**
     * Removes the end-ad player's view, releases the player and clears the slot, so the
     * controller's next prepare creates a new player.
     */
    @Override
    public void releasePlayerControl() {
        if (mControlCore == null) {
            return;
        }
        AbsBasePlayerController endAdPlayerControl = mControlCore.getEndAdPlayerControl();
        if (endAdPlayerControl != null) {
            if (mControlCore.getContainer() != null) {
                mControlCore.getContainer().removeView(endAdPlayerControl.getView());
            }
            endAdPlayerControl.release();
            mControlCore.setEndAdPlayerControl(null);
        }
    }


    @Override
    public int getAdType() {
        return 4;
    }

    /**
     * Unlike the base class, this sends no callbacks and does no pause check; it only tells the
     * bridge to prepare.
     */
    @Override
    public void onAdPlayerPrepared(boolean advance) {
        if (mAdBridge != null) {
            mAdBridge.prepare();
        }
    }
}
