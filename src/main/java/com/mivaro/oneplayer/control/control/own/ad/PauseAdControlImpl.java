/*
 * Shows the ad displayed while playback is paused. Its view is added to and removed from the
 * pause-ad parent, which is looked up from the app info provider on every call. No real ad player
 * is created, so there is nothing to release.
 */
package com.mivaro.oneplayer.control.control.own.ad;

import android.view.ViewGroup;

import com.mivaro.oneplayer.ad.AdBrideImpl;
import com.mivaro.oneplayer.ad.IAdBridge;
import com.mivaro.oneplayer.ad.IOutInfoProvider;
import com.mivaro.oneplayer.ad.IOutPlayerController;
import com.mivaro.oneplayer.commonutils.control.callback.IAdCallBack;
import com.mivaro.oneplayer.control.control.own.ControlCore;

import java.util.List;

public class PauseAdControlImpl extends AbsAdControlImpl<IAdBridge> {

    public PauseAdControlImpl(ControlCore controlCore, IOutInfoProvider outInfoProvider) {
        super(controlCore, outInfoProvider);
    }

    @Override
    public List<IAdCallBack> getAdCallBacks() {
        return mControlCore == null ? null : mControlCore.getPauseAdCallBacks();
    }

    @Override
    public void addAdView() {
        // Does nothing if the core, its app info provider or the pause-ad parent is null.
        if (mControlCore != null && mControlCore.getAppInfoProvider() != null && mControlCore.getAppInfoProvider().getPauseAdParent() != null) {
            ViewGroup pauseAdParent = mControlCore.getAppInfoProvider().getPauseAdParent();
            if (mAdBridge != null) {
                // Skips adding when the view already has a parent. Index 0 puts it behind the
                // other children.
                if (mAdBridge.getAdView().getParent() == null) {
                    pauseAdParent.addView(mAdBridge.getAdView(), 0);
                }
            }
        }
    }

    @Override
    public void removeAdView() {
        if (mControlCore != null && mControlCore.getAppInfoProvider() != null && mControlCore.getAppInfoProvider().getPauseAdParent() != null) {
            ViewGroup pauseAdParent = mControlCore.getAppInfoProvider().getPauseAdParent();
            pauseAdParent.removeView(mAdBridge == null ? null : mAdBridge.getAdView());
        }
    }

    @Override
    public void releasePlayerControl() {

    }

    @Override
    public IOutPlayerController createAdPlayerController(AdPlayerController.OutCallback outCallback) {
        // Returns a SimpleIOutPlayerController instead of an AdPlayerController, which matches the
        // empty releasePlayerControl.
        return new IOutPlayerController.SimpleIOutPlayerController();
    }

    @Override
    public IAdBridge createAdBridge() {
        return new AdBrideImpl();
    }

    @Override
    public int getAdType() {
        return 3;
    }
}
