/*
 * Drives the ad inserted during the video. start begins the ad through the base class. A
 * one-second timer then passes the current position, in whole seconds, to the bridge's trigger
 * while the video plays. The ad view and player live in a parent view taken once from the app's
 * AbsAppInfoProvider. When no parent is found, the view calls return early and no player is
 * created.
 */
package com.mivaro.oneplayer.control.control.own.ad;

import android.view.ViewGroup;

import com.mivaro.oneplayer.ad.IMidAdBridge;
import com.mivaro.oneplayer.ad.IOutPlayerController;
import com.mivaro.oneplayer.ad.MidAdBridgeImpl;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.commonutils.control.callback.IAdCallBack;
import com.mivaro.oneplayer.commonutils.playerapi.AbsBasePlayerController;
import com.mivaro.oneplayer.control.bridge.AbsAppInfoProvider;
import com.mivaro.oneplayer.control.control.own.ControlCore;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MiddleAdControlImpl extends AbsAdControlImpl<IMidAdBridge> implements IMidAdControl {
    /**
     * Stays null unless the app info provider is an AbsAppInfoProvider with a mid-ad parent. It is
     * set only in the constructor.
     */
    public ViewGroup midAdParent;
    public TimerTask mTimerTask;
    public Timer mTimer;

    public MiddleAdControlImpl(ControlCore controlCore, IExOutInfoProvider outInfoProvider) {
        super(controlCore, outInfoProvider);
        if (mControlCore != null) {
            if (mControlCore.getAppInfoProvider() != null) {
                if (mControlCore.getAppInfoProvider() instanceof AbsAppInfoProvider) {
                    if (((AbsAppInfoProvider) mControlCore.getAppInfoProvider()).getMidAdParent() != null) {
                        midAdParent = ((AbsAppInfoProvider) mControlCore.getAppInfoProvider()).getMidAdParent();
                    }
                }
            }

        }
    }

    @Override
    public void releasePlayerControl() {
        if (mControlCore == null) return;
        AbsBasePlayerController absBasePlayerController = mControlCore.getMidAdPlayerControl();
        if (absBasePlayerController != null) {
            // Detaches the view from the mid-ad parent before releasing the player, then clears
            // ControlCore's slot.
            if (midAdParent != null)
                midAdParent.removeView(absBasePlayerController.getView());
            absBasePlayerController.release();
            mControlCore.setMidAdPlayerControl(null);
        }
    }

    @Override
    public List<IAdCallBack> getAdCallBacks() {
        return mControlCore == null ? null : mControlCore.getMidAdCallBacks();
    }

    @Override
    public void start(AdParam adParam, AdListener adListener) {
        super.start(adParam, adListener);
        // Stops any timer left from an earlier start so that only one timer polls.
        cancelTimer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (mOutInfoProvider != null && mOutInfoProvider.videoPlaying() && mAdBridge != null) {
                    if (mOutInfoProvider instanceof IExOutInfoProvider) {
                        // Integer division gives whole seconds, so position 125400 triggers 125.
                        // This runs on the Timer's background thread.
                        mAdBridge.trigger(((IExOutInfoProvider) mOutInfoProvider).getCurrentPosition() / 1000);
                    }
                }
            }
        };
        mTimer = new Timer();
        // The first tick comes at once, then every 1000 ms. A new Timer is needed because a
        // cancelled one cannot be reused.
        mTimer.schedule(mTimerTask, 0, 1 * 1000);
    }

    @Override
    public void setSeekByUser(boolean isSeekByUser) {
        if (mAdBridge != null) {
            mAdBridge.setSeekByUser(isSeekByUser);
        }
    }

    @Override
    public void addAdView() {
        if (midAdParent == null) return;
        if (mAdBridge != null) {
            // Adds the view only when it has no parent, since Android rejects adding a view that
            // already has one. Index 0 places it behind the parent's other children.
            if (mAdBridge.getAdView().getParent() == null) {
                midAdParent.addView(mAdBridge.getAdView(), 0);
            }
        }
    }

    @Override
    public void removeAdView() {
        if (midAdParent == null) return;
        midAdParent.removeView(mAdBridge == null ? null : mAdBridge.getAdView());
    }

    @Override
    public void adFinish() {
        super.adFinish();
    }


    @Override
    public IOutPlayerController createAdPlayerController(AdPlayerController.OutCallback outCallback) {
        if (mControlCore == null || midAdParent == null)
            return null;
        return new AdPlayerController("\u4e2d\u63d2\u5e7f\u544a", midAdParent, mControlCore, outCallback);
    }

    @Override
    public IMidAdBridge createAdBridge() {
        return new MidAdBridgeImpl();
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
    public int getAdType() {
        return 2;
    }
}
