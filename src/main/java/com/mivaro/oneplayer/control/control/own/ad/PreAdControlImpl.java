/*
 * Controls the ad played before the video. stop marks a carrier-switch stop as silent. onStop then
 * either tears down the ad player and view quietly or runs the full adFinish. Registered callbacks
 * are notified first, but nothing more happens while the flow reports pause, not-carrier stop or
 * destroy. getAdSsaInfo also flags the ad info when the app enables pre ads.
 */
package com.mivaro.oneplayer.control.control.own.ad;

import com.mivaro.oneplayer.ad.AdBrideImpl;
import com.mivaro.oneplayer.ad.IAdBridge;
import com.mivaro.oneplayer.ad.IOutInfoProvider;
import com.mivaro.oneplayer.ad.IOutPlayerController;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;
import com.mivaro.oneplayer.commonutils.control.callback.IAdCallBack;
import com.mivaro.oneplayer.commonutils.playerapi.AbsBasePlayerController;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.flow.FlowManage;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.List;

public class PreAdControlImpl extends AbsAdControlImpl<IAdBridge> implements IPreAdControl {

    public boolean mSilentStop = false; //因切换载体而停止时为 true，onStop 时只释放播放器和移除广告视图，不走 adFinish

    public PreAdControlImpl(ControlCore controlCore, IOutInfoProvider outInfoProvider) {
        super(controlCore, outInfoProvider);
    }

    @Override
    public IAdBridge createAdBridge() {
        return new AdBrideImpl();
    }

    @Override
    public void start(AdParam adParam, AdListener adListener) {
        // Clears a silent flag left from an earlier stop, so this run ends normally unless it is
        // stopped again.
        mSilentStop = false;
        super.start(adParam, adListener);

    }

    @Override
    public void stop(int errCode) {
        // Only the SWITCH_CARRIER code makes the stop silent. Any other code clears the flag.
        mSilentStop = errCode == AdErrorEnum.SWITCH_CARRIER.val();
        super.stop(errCode);
    }

    @Override
    public boolean continueAd() {
        if (mAdBridge != null) {
            LogUtils.error("control continueAd");
            boolean isContinue = mAdBridge.continueAd();
            // Re-pauses the ad when the main flow is paused, so it does not play behind it.
            if(mControlCore.getFlowManage().isCurrentPause()) {
                mAdBridge.pause();
            }
            return isContinue;
        }
        return false;
    }

    @Override
    public void changeScreenType(int screenType) {
        if (mAdBridge != null) {
            mAdBridge.changeScreenType(screenType);
        }
    }

    @Override
    public IOutPlayerController createAdPlayerController(AdPlayerController.OutCallback outCallback) {
        if (mControlCore == null || mControlCore.getContainer() == null) return null;
        return new AdPlayerController("\u524d\u8d34\u5e7f\u544a", mControlCore.getContainer(), mControlCore, outCallback);
    }

    @Override
    public void onStop() {
        LogUtils.error("AbsAdControlImpl onStop() " + getAdType());
        if (mControlCore == null) return;
        if (getAdCallBacks() != null) {
            // Callbacks are notified before the flow checks, so they hear of the stop even when
            // nothing else follows.
            for (IAdCallBack adCallBack : getAdCallBacks()) {
                adCallBack.onStop(getAdSsaInfo());
            }
        }
        FlowManage flowManage = mControlCore.getFlowManage();
        // When the flow reports pause, not-carrier stop or destroy, the stop ends here without
        // releasing or finishing anything.
        if (flowManage.isCurrentPause() || flowManage.isCurrentNotCarrierStop() || flowManage.isCurrentDestroy()) {
            return;
        }
        // A silent stop frees the player and the view without calling adFinish, so the finishing
        // logic does not run on a carrier switch.
        if (mSilentStop) {
            releasePlayerControl();
            removeAdView();
        } else {
            adFinish();
        }
    }

    @Override
    public void releasePlayerControl() {
        if (mControlCore == null) return;
        // Removes the view from the container before releasing the player, then clears
        // ControlCore's slot.
        AbsBasePlayerController absBasePlayerController = mControlCore.getPreAdPlayerControl();
        if (absBasePlayerController != null) {
            if (mControlCore.getContainer() != null)
                mControlCore.getContainer().removeView(absBasePlayerController.getView());
            absBasePlayerController.release();
            mControlCore.setPreAdPlayerControl(null);
        }
    }

    @Override
    public List<IAdCallBack> getAdCallBacks() {
        return mControlCore == null ? null : mControlCore.getPreAdCallBacks();
    }

    @Override
    public AdSsaInfo getAdSsaInfo() {
        AdSsaInfo adSsaInfo = super.getAdSsaInfo();
        if (adSsaInfo != null) {
            // When the provider's preAdEnable returns true, the info gets setAppTellNoAd(true). A
            // null from super is returned unchanged.
            if (mControlCore.getAppInfoProvider() != null && mControlCore.getAppInfoProvider().preAdEnable()) {
                adSsaInfo.setAppTellNoAd(true);
            }
        }
        return adSsaInfo;
    }

    @Override
    public int getAdType() {
        return 1;
    }
}
