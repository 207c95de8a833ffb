/*
 * Plays the ad shown at the end of the video. start stores the parameters and polls once per
 * second, requesting the ad when the video is playing, end ads are enabled and ten or fewer units
 * remain. prepareAd can request the ad earlier. prepareAd and onAdPlayerPrepared hand off through
 * the flags so the bridge is prepared whichever of them runs first, and adFinish reports content
 * completion.
 */
package com.mivaro.oneplayer.control.control.own.ad;

import com.mivaro.oneplayer.ad.AdBrideImpl;
import com.mivaro.oneplayer.ad.IAdBridge;
import com.mivaro.oneplayer.ad.IOutPlayerController;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.commonutils.control.callback.IAdCallBack;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.playerapi.AbsBasePlayerController;
import com.mivaro.oneplayer.control.bridge.AbsAppInfoProvider;
import com.mivaro.oneplayer.control.control.own.ControlCore;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EndAdControlImpl extends AbsAdControlImpl<IAdBridge> implements IEndAdControl {

    /**
     * Set once the ad request has gone out, from the timer or from prepareAd, so neither path
     * requests again until reset.
     */
    public boolean hasRequestAd = false;
    public boolean adPlayerPrepared = false;
    /**
     * Set when prepareAd had to send the request itself, telling onAdPlayerPrepared to prepare the
     * bridge as soon as the player is ready.
     */
    public boolean requestAfterFinish = false;
    public boolean hasPlayed = false;

    public TimerTask mTimerTask;
    public Timer mTimer;
    public AdParam adParam;
    public IAdControl.AdListener adListener;

    public IPlayerCallBack playerCallBack;

    public EndAdControlImpl(ControlCore controlCore, IExOutInfoProvider outInfoProvider) {
        super(controlCore, outInfoProvider);
    }

    /**
     * Cancels the timer and clears every flag so a new start begins a fresh cycle.
     */
    private void reset() {
        cancelTimer();
        hasRequestAd = false;
        adPlayerPrepared = false;
        requestAfterFinish = false;
        hasPlayed = false;
    }

    @Override
    public void start(final AdParam adParam , final IAdControl.AdListener adListener) {
        this.adParam = adParam;
        this.adListener = adListener;
        // Without an IExOutInfoProvider no timer runs, and only prepareAd can then request the ad.
        if (mOutInfoProvider instanceof IExOutInfoProvider) {
            final IExOutInfoProvider infoProvider = (IExOutInfoProvider) mOutInfoProvider;
            reset();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (infoProvider != null && infoProvider.videoPlaying()) {

                        boolean isAvaliable = false;
                        if (mControlCore != null) {
                            if (mControlCore.getAppInfoProvider() != null) {
                                if (mControlCore.getAppInfoProvider() instanceof AbsAppInfoProvider) {
                                    isAvaliable = ((AbsAppInfoProvider) mControlCore.getAppInfoProvider()).endAdEnable();
                                }
                            }
                        }

                        if (isAvaliable) {
                            // Position is divided by 1000 with truncation. End time 600 and
                            // position 590900 give 600 - 590 = 10, which requests, while 589999
                            // gives 11 and waits for the next tick. An end time of 0 never
                            // requests.
                            if (!hasRequestAd && infoProvider.getEndTime() != 0 && infoProvider.getEndTime() - infoProvider.getCurrentPosition() / 1000 <= 10) {
                                hasRequestAd = true;
                                // EndAdControlImpl.super reaches the base class start, not this
                                // override, so no second timer is scheduled.
                                EndAdControlImpl.super.start(adParam, adListener);
                                cancelTimer();
                            }
                        }
                    }
                }
            };
            mTimer = new Timer();
            // The first check runs at once, then every 1000 ms. A cancelled java.util.Timer cannot
            // be reused, so each start builds a new one.
            mTimer.schedule(mTimerTask, 0, 1 * 1000);
        }
    }

    @Override
    public void prepareAd() {
        // If the player is already prepared, the bridge is prepared now. Otherwise the ad is
        // requested if it has not been yet, and onAdPlayerPrepared prepares it later. With a
        // request already out and no prepared player, the call does nothing.
        if (adPlayerPrepared && mAdBridge != null) {
            adPlayerPrepared = false;
            mAdBridge.prepare();
            hasPlayed = true;
        } else {
            if (!hasRequestAd) {
                hasRequestAd = true;
                requestAfterFinish = true;
                EndAdControlImpl.super.start(adParam, adListener);
                cancelTimer();
            }
        }
    }

    @Override
    public void adFinish() {
        super.adFinish();
        hasPlayed = true;
        // Completion of the end ad is passed to the player manager as completion of the content.
        if (mControlCore != null && mControlCore.getPlayerManager() != null)
            mControlCore.getPlayerManager().onCompletion();
    }

    @Override
    public boolean hasPlayed() {
        return hasPlayed;
    }

    @Override
    public IOutPlayerController createAdPlayerController(AdPlayerController.OutCallback outCallback) {
        if (mControlCore == null || mControlCore.getContainer() == null) return null;
        return new AdPlayerController("\u540e\u8d34\u5e7f\u544a", mControlCore.getContainer(), mControlCore, outCallback);
    }

    @Override
    public IAdBridge createAdBridge() {
        return new AdBrideImpl();
    }

    @Override
    public void onAdPlayerPrepared(boolean hasVideo) {
        super.onAdPlayerPrepared(hasVideo);
        adPlayerPrepared = true;
        // requestAfterFinish is set only when prepareAd sent the request, so prepare runs here
        // only when playback is already waiting for it.
        if (requestAfterFinish && mAdBridge != null) {
            requestAfterFinish = false;
            mAdBridge.prepare();
            hasPlayed = true;
        }
    }


    @Override
    public void releasePlayerControl() {
        // Removes the end-ad player's view from the container before releasing the player, then
        // clears ControlCore's slot so the player is not used again.
        if (mControlCore == null) return;
        AbsBasePlayerController absBasePlayerController = mControlCore.getEndAdPlayerControl();
        if (absBasePlayerController != null) {
            if (mControlCore.getContainer() != null)
                mControlCore.getContainer().removeView(absBasePlayerController.getView());
            absBasePlayerController.release();
            mControlCore.setEndAdPlayerControl(null);
        }
    }

    /**
     * 取消定时器
     */
    @Override
    public void cancelTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
    @Override
    public List<IAdCallBack> getAdCallBacks(){
        return mControlCore == null ? null : mControlCore.getEndAdCallBacks();
    }
    @Override
    public boolean continueAd() {
        if (mAdBridge != null) {
            boolean isContinue = mAdBridge.continueAd();
            if(mControlCore.getFlowManage().isCurrentPause()) {
                mAdBridge.pause();
            }
            return isContinue;
        }
        return false;
    }
    @Override
    public int getAdType() {
        // Type code for this ad control. The pre, mid, pause and end controls return 1, 2, 3 and
        // 4.
        return 4;
    }
}
