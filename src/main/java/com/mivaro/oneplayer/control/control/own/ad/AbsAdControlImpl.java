/*
 * Drives one kind of ad through a bridge object. start creates the bridge through createAdBridge
 * if none exists and, on the UI thread, passes it the context, the ad parameters, this object as
 * its action sink and a player controller built by the subclass. The bridge reports progress back
 * through the IOutAction methods here. These pass most events to the subclass's callback list, and
 * preload, start and end events to the single AdListener given to start or resume. Stop and
 * destroy release the subclass's player first, then the bridge; destroy also drops the bridge so
 * the next start builds a fresh one.
 */
package com.mivaro.oneplayer.control.control.own.ad;

import android.content.Context;

import com.mivaro.oneplayer.ad.IAdBridge;
import com.mivaro.oneplayer.ad.IOutAction;
import com.mivaro.oneplayer.ad.IOutInfoProvider;
import com.mivaro.oneplayer.ad.IOutPlayerController;
import com.mivaro.oneplayer.ad.common.AdInfo;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.ad.common.clickrule.ClickMsg;
import com.mivaro.oneplayer.ad.common.countdown.AdCountDownData;
import com.mivaro.oneplayer.commonutils.adconstants.VastMidRollAdPolicy;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;
import com.mivaro.oneplayer.commonutils.control.callback.IAdCallBack;
import com.mivaro.oneplayer.commonutils.control.model.AdStatsEvent;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.flow.FlowManage;
import com.mivaro.oneplayer.control.control.own.utils.ModelTransformHelper;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.List;

/**
 * <p>Title:广告播放控制实现有类 </p>
 * <p>Description: </p>
 */

public abstract class AbsAdControlImpl<T extends IAdBridge> implements IAdControl, IOutAction {
    /**
     * Created on the first start and set to null by destroy; while it is null, the delegating
     * methods below return false or null, or do nothing.
     */
    public T mAdBridge;
    public ControlCore mControlCore;
    public AdListener mAdListener;
    /**
     * Passed unchanged to the bridge on each start.
     */
    public IOutInfoProvider mOutInfoProvider;

    public AbsAdControlImpl(ControlCore controlCore, IOutInfoProvider outInfoProvider) {
        this.mControlCore = controlCore;
        this.mOutInfoProvider = outInfoProvider;
    }

    public abstract T createAdBridge();

    public abstract int getAdType();

    /**
     * 获取所有的广告回调
     */
    public abstract List<IAdCallBack> getAdCallBacks();


    public abstract void releasePlayerControl();

    /**
     * Attaches the bridge's ad view to the control core's container only when the view has no
     * parent. When it is already attached, or no container is available, it is brought to the
     * front instead, so it stays above views added later, such as the ad player's view.
     */
    public void addAdView() {
        if (mAdBridge != null && mAdBridge.getAdView() != null) {
            if (mAdBridge.getAdView().getParent() == null && mControlCore != null && mControlCore.getContainer() != null) {
                mControlCore.getContainer().addView(mAdBridge.getAdView());
            } else if (mAdBridge.getAdView() != null) {
                mAdBridge.getAdView().bringToFront();
            }
        }
    }


    @Override
    public void onAdPolicy(int adPolicy, VastMidRollAdPolicy vastMidRollAdPolicy) {
        // A null list means there are no callbacks; null entries in it are skipped here.
        if (getAdCallBacks() != null) {
            for (IAdCallBack iAdCallBack : getAdCallBacks()) {
                if (iAdCallBack != null) {
                    iAdCallBack.onAdPolicy(adPolicy, vastMidRollAdPolicy);
                }
            }
        }
    }

    /**
     * Preload completion goes only to the listener from start or resume, not to the callback list.
     */
    @Override
    public void onAdApiPreLoadComplete() {
        if (null != mAdListener) {
            mAdListener.onAdApiPreLoadComplete();
        }
    }

    /**
     * After the callbacks hear that the ad player is prepared, the bridge is paused if the main
     * flow is currently paused, so a prepared ad does not play while playback is paused.
     */
    @Override
    public void onAdPlayerPrepared(boolean advance) {
        if (getAdCallBacks() != null) {
            for (IAdCallBack iAdProxyLoaderCallBack : getAdCallBacks()) {
                iAdProxyLoaderCallBack.onAdPlayerPrepared(advance);
            }
        }
        if (mControlCore != null && mControlCore.getFlowManage() != null) {
            if (mControlCore.getFlowManage().isCurrentPause()) {
                mAdBridge.pause();
            }
        }
    }

    @Override
    public void onAdPlayerStart() {
        if (getAdCallBacks() != null) {
            for (IAdCallBack iAdProxyLoaderCallBack : getAdCallBacks()) {
                iAdProxyLoaderCallBack.onAdPlayerStart();
            }
        }
    }

    /**
     * The subclass's player is released before the bridge is stopped; onStop runs only when a
     * bridge exists, so stopping before any start sends no callbacks.
     */
    @Override
    public void stop(int reason) {
        releasePlayerControl();
        if (mAdBridge != null) {
            mAdBridge.stop(reason);
            onStop();
        }
    }

    /**
     * 广告停止回调
     */
    @Override
    public void onStop() {
        LogUtils.error("AbsAdControlImpl onStop() " + getAdType());
        if (mControlCore == null) {
            return;
        }
        if (getAdCallBacks() != null) {
            for (IAdCallBack iAdCallBack : getAdCallBacks()) {
                iAdCallBack.onStop(getAdSsaInfo());
            }
        }
        // adFinish tells the listener the ad ended and removes the player and view. It runs only
        // when the main flow is not paused, stopped or destroyed, so an ad stopped as part of
        // pausing or tearing down the whole flow does not report onAdEnd.
        FlowManage flowManage = mControlCore.getFlowManage();
        if (!flowManage.isCurrentPause() && !flowManage.isCurrentStop() && !flowManage.isCurrentDestroy()) {
            adFinish();
        }
    }

    @Override
    public void resume() {
        if (mAdBridge != null) {
            mAdBridge.resume();
        }
    }

    @Override
    public void pause() {
        if (mAdBridge != null) {
            mAdBridge.pause();
        }
    }

    @Override
    public void skipAd() {
        if (mAdBridge != null) {
            mAdBridge.skipAd();
        }
    }

    @Override
    public void performClickAd() {
        if (mAdBridge != null && mAdBridge.getAdView() != null) {
            mAdBridge.getAdView().performClick();
        }
    }

    /**
     * Delegates to the bridge; without a bridge, no further click event is dispatched.
     */
    @Override
    public boolean needDispatchNextClickEvent(boolean playing, int downDuration) {
        if (mAdBridge != null) {
            return mAdBridge.needDispatchNextClickEvent(playing, downDuration);
        }
        return false;
    }

    @Override
    public AdSsaInfo getAdSsaInfo() {
        if (mAdBridge != null) {
            return mAdBridge.getAdSsaInfo();
        }
        return null;
    }

    @Override
    public boolean isAdFinish() {

        if (mAdBridge != null) {
            return mAdBridge.isAdFinish();
        }
        return false;
    }


    @Override
    public boolean isAvailable() {
        if (mAdBridge != null) {
            return mAdBridge.isAvailable();
        }
        return false;
    }

    @Override
    public boolean isAdPaused() {
        if (mAdBridge != null) {
            return mAdBridge.isAdPaused();
        }
        return false;
    }

    /**
     * Returns at once when the control core has no context, leaving the listener and bridge
     * untouched; otherwise the listener is replaced and an existing bridge is reused.
     */
    @Override
    public void start(AdParam adParam, AdListener adListener) {
        final Context context = mControlCore.getContext();
        if (context == null) {
            return;
        }
        this.mAdListener = adListener;
        if (mAdBridge == null) {
            mAdBridge = createAdBridge();
        }
        // The bridge start is posted to the UI thread, and the field is read again inside the
        // runnable. If destroy nulls it before the runnable runs, the start is skipped.
        this.mControlCore.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                final T absAdBridge = mAdBridge;
                if (absAdBridge != null) {
                    absAdBridge.start(context, adParam, AbsAdControlImpl.this,
                            createAdPlayerController(new AdPlayerController.OutCallback() {
                                @Override
                                public void onAdPlayerError(int what, int exta) {
                                    if (getAdCallBacks() != null) {
                                        for (IAdCallBack iAdProxyLoaderCallBack : getAdCallBacks()) {
                                            if (iAdProxyLoaderCallBack != null) {
                                                iAdProxyLoaderCallBack.onAdPlayerError(what, exta);
                                            }
                                        }
                                    }
                                }
                            }), mOutInfoProvider);
                }
            }
        });
    }

    /**
     * Swaps the listener before resuming, so later start and end events go to the new one.
     */
    @Override
    public void resume(AdListener adListener) {
        mAdListener = adListener;
        resume();
    }

    @Override
    public void destroy(int reason) {
        // removeAdView must run while the bridge is still set, because it reads the view from it.
        // The field is cleared last so the next start creates a new bridge.
        releasePlayerControl();
        if (mAdBridge != null) {
            removeAdView();
            mAdBridge.destroy(reason);
            mAdBridge = null;
        }
    }

    public abstract IOutPlayerController createAdPlayerController(AdPlayerController.OutCallback outCallback);

    @Override
    public void preCountDown(boolean adVideoPreCountDown) {
        if (getAdCallBacks() != null) {
            for (IAdCallBack callback : getAdCallBacks()) {
                callback.preCountDown(adVideoPreCountDown);
            }
        }
    }

    @Override
    public void onError() {
        if (getAdCallBacks() != null) {
            for (IAdCallBack callback : getAdCallBacks()) {
                callback.onError();
            }
        }
    }

    /**
     * Signals onAdStart to the listener and stamps the ad info with the control core's current
     * position and duration before it is converted for the callbacks. It then attaches or raises
     * the ad view.
     */
    @Override
    public void onShowAdView(AdInfo adinfo) {
        if (null != mAdListener) {
            mAdListener.onAdStart();
        }
        if (adinfo != null && mControlCore != null) {
            adinfo.setCurPos(mControlCore.getCurrentPosition());
            adinfo.setDuration(mControlCore.getDuration());
        }

        if (getAdCallBacks() != null) {
            for (IAdCallBack callback : getAdCallBacks()) {
                callback.onShowAdView(ModelTransformHelper.transformAdInfo(adinfo));
            }
        }
        addAdView();
    }

    @Override
    public void onPreCountDown(AdCountDownData adCountDownData) {
        if (getAdCallBacks() != null) {
            for (IAdCallBack callback : getAdCallBacks()) {
                // getAdType is passed to the converter so the callback model carries which kind of
                // ad is counting down.
                callback.onPreCountDown(ModelTransformHelper.transformAdCountDownData(adCountDownData, getAdType()));
            }
        }
    }

    @Override
    public void onAdPrepared() {
        if (getAdCallBacks() != null) {
            for (IAdCallBack callback : getAdCallBacks()) {
                callback.onAdPrepared(getAdSsaInfo());
            }
        }
    }

    @Override
    public void onClickAd(ClickMsg clickMsg) {
        if (getAdCallBacks() != null) {
            for (IAdCallBack callback : getAdCallBacks()) {
                callback.onClickAd(ModelTransformHelper.transformClickMsg(clickMsg, getAdType()));
            }
        }
    }

    @Override
    public void onCountDown(AdCountDownData adCountDownData) {
        if (getAdCallBacks() != null) {
            for (IAdCallBack callback : getAdCallBacks()) {
                callback.onCountDown(ModelTransformHelper.transformAdCountDownData(adCountDownData, getAdType()));
            }
        }
    }

    @Override
    public void onStatsEvent(AdStatsEvent adStatsEvent) {
        if (getAdCallBacks() != null) {
            for (IAdCallBack callback : getAdCallBacks()) {
                callback.onStatsEvent(adStatsEvent);
            }
        }
    }

    /**
     * Called from onStop while the main flow is still active: the listener hears onAdEnd first,
     * then the player is released and the ad view removed.
     */
    public void adFinish() {
        if (null != mAdListener) {
            mAdListener.onAdEnd();
        }
        releasePlayerControl();
        removeAdView();
    }

    /**
     * Does nothing without a control core, a container or a bridge.
     */
    public void removeAdView() {
        if (mControlCore == null || mControlCore.getContainer() == null) {
            return;
        }
        if (mAdBridge != null) {
            mControlCore.getContainer().removeView(mAdBridge.getAdView());
        }
    }

    @Override
    public void onLastAdWillEnd() {
        if (null != mAdListener) {
            mAdListener.onLastAdWillEnd();
        }
    }
}
