/*
 * Creates one ad view chosen by position id, forwards lifecycle calls to it, and turns the view's
 * Handler messages into callbacks on an IOutAction listener. init must be called first: it sets up
 * the SSA info and stats managers, builds the view and passes it this wrapper's handler and the
 * player controller, leaving it hidden. The view then posts messages to adViewEventHandler, which
 * shows or hides it and forwards countdown, click, prepare and stats events. Stop, skip and reset
 * hide the view and notify the SSA manager; stopAndRemove also drops the view so the next init
 * builds a new one. With no view, most methods do nothing and return false.
 */
package com.mivaro.oneplayer.ad.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.oneplayer.ad.IOutAction;
import com.mivaro.oneplayer.ad.IOutInfoProvider;
import com.mivaro.oneplayer.ad.IOutPlayerController;
import com.mivaro.oneplayer.ad.common.AdInfo;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.ad.common.clickrule.ClickMsg;
import com.mivaro.oneplayer.ad.common.countdown.AdCountDownData;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.common.vast.model.AdStatusEnums;
import com.mivaro.oneplayer.ad.stats.AdOutStatsManager;
import com.mivaro.oneplayer.ad.stats.AdStatsManager;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfoManager;
import com.mivaro.oneplayer.commonutils.control.model.AdStatsEvent;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 主要用来进行状态控制
 */
public class CommonAdWrapper {

    public Context mContext;
    public BaseAdView commonAdViewController;
    /**
     * When false, init passes a null player controller to the view instead of the outer one.
     */
    public boolean useOuterPlayer = true;

    /**
     * 广告位ID
     */
    public String positionId;

    public CommonAdWrapper(Context context) {
        this.mContext = context;
    }

    /**
     * Cleared by reset and resetAndNotHide, so events arriving after a reset reach no listener.
     */
    public IOutAction outerAdModuleListener;// 广告控制器的监听器

    /**
     * Built with no Looper argument, so it runs on the looper of the thread that constructs the
     * wrapper; that thread must have one. The same handler is given to the view and to
     * AdOutStatsManager.
     */
    public Handler adViewEventHandler = new AdViewEventHandler(this);

    /**
     * Builds a view only when none exists, so an existing view is reused even if the id differs;
     * an id matching none of the four strings leaves it null and init returns false.
     */
    private BaseAdView getAdViewByPosId(Context context, String adPositonId) {
        if (commonAdViewController == null) {
            if ("300001".equals(adPositonId)) {
                commonAdViewController = new PreRollVastAdView(context);
            } else if ("300002".equals(adPositonId)) {
                commonAdViewController = new EndRollVastAdView(context);
            } else if ("300003".equals(adPositonId)) {
                commonAdViewController = new PauseVastAdView(context);
            } else if ("300008".equals(adPositonId)) {
                commonAdViewController = new MiddleRollVastAdView(context);
            }
        }
        return commonAdViewController;
    }

    /**
     * Needs a non-null view; besides hiding it, tells the SSA manager the ad stopped.
     */
    private void hideAdWrapper() {
        commonAdViewController.setVisibility(View.GONE);
        AdSsaInfoManager.getAdSsaInfoManager().onAdStop();
    }

    /**
     * 改变屏幕大小
     *
     * @param screenMode 屏幕模式
     */
    public void changeScreenType(int screenMode) {
        if (commonAdViewController == null) {
            return;
        }
        commonAdViewController.changeScreenType(screenMode);
    }

    /**
     * 预加载时继续准备首个素材
     */
    public boolean continueAd() {
        // Only meaningful in preload mode, where the view waits in REQUESTED and this second
        // prepareFirstMaterial call returns true.
        if (commonAdViewController != null) {
            if (commonAdViewController.isPreLoad) {
                return commonAdViewController.prepareFirstMaterial();
            }
        }
        return false;
    }

    public ViewGroup getAdView() {
        return this.commonAdViewController;
    }

    public AdSsaInfo getSsaInfo() {
        return AdSsaInfoManager.getAdSsaInfoManager().getAdSsaInfo();
    }

    public boolean init(AdParam adParam, IOutAction outerListener, IOutPlayerController outerPlayer, IOutInfoProvider outInfoProvider) {
        if (adParam == null) {
            return false;
        }
        LogUtils.info("adlog: init ad");
        LogUtils.error("adlog init adParam: " + adParam.toString());
        positionId = adParam.getAdId();
        // Shared managers are set up before the view exists, so they are initialised even when no
        // view matches the position id.
        AdSsaInfoManager.getAdSsaInfoManager().init();
        AdStatsManager.getInstance(mContext).init(adParam.getVvid(), adParam.getAdId(), "");
        AdOutStatsManager.getInstance().init(adViewEventHandler);
        commonAdViewController = getAdViewByPosId(mContext, positionId);
        if (commonAdViewController != null) {
            // Kept hidden until the view posts message 4, which makes it visible.
            commonAdViewController.setVisibility(View.GONE);
            outerAdModuleListener = outerListener;
            IOutPlayerController playerController = outerPlayer;
            if (!useOuterPlayer) {
                playerController = null;
            }
            // Returns false if the view is not IDLE, for example when init is called again without
            // a reset.
            return commonAdViewController.setAdData(adParam, adViewEventHandler, playerController,
                    outInfoProvider);
        }
        return false;
    }

    /**
     * No view counts as finished, so callers don't wait on an ad that was never created.
     */
    public boolean isAdFinish() {
        if (commonAdViewController == null) {
            return true;
        }
        AdStatusEnums status = commonAdViewController.getAdStatus();
        return status == AdStatusEnums.STOP || status == AdStatusEnums.ERROR;
    }

    public boolean isAdPaused() {
        return commonAdViewController != null && commonAdViewController.getAdStatus() == AdStatusEnums.PAUSE;
    }

    public boolean isAvailable() {
        if (commonAdViewController == null) {
            return false;
        }
        AdStatusEnums status = commonAdViewController.getAdStatus();
        //如果广告控制器的状态为空的时候，或者停止的时候说明控制器还未启动的是时候
        return status != AdStatusEnums.IDLE && status != AdStatusEnums.STOP
                && status != AdStatusEnums.ERROR;
    }

    /**
     * 是否准备完毕
     */
    public boolean isNotReady() {
        // No view counts as ready here, the opposite default to isAdFinish.
        if (null == commonAdViewController) {
            return false;
        }
        AdStatusEnums status = commonAdViewController.getAdStatus();
        // Relies on the numeric order of the status codes: any stage whose code is below
        // PREPAREING's, plus STOP and ERROR, is not ready.
        return status.getWhat() < AdStatusEnums.PREPAREING.getWhat() || status == AdStatusEnums.STOP
                || status == AdStatusEnums.ERROR;
    }

    /**
     * 请求播放广告
     */
    public boolean loadAd() {
        LogUtils.info("adlog: start to load ad");
        if (commonAdViewController == null) {
            return false;
        }
        return commonAdViewController.loadAd();
    }

    /**
     * 是否需要分发按键事件。
     * @param dis key分发状态
     */
    public boolean needDispatchNextClickEvent(boolean dis, int eventType) {
        // Key events go to the view only while an ad is running; otherwise false is returned.
        if (null != commonAdViewController && isAvailable()) {
            return commonAdViewController.needDispatchNextClickEvent(dis, eventType);
        }
        return false;
    }

    public boolean pause() {
        if (commonAdViewController == null) {
            return false;
        }
        return commonAdViewController.pause();
    }

    /**
     * 中插广告的预倒计时
     */
    public void preCountDown() {
        // Only a middle-roll view has a pre-show countdown; other views ignore this call.
        if (commonAdViewController instanceof MiddleRollVastAdView) {
            ((MiddleRollVastAdView) commonAdViewController).adShowCountDownTimerStart();
        }
    }

    /**
     * 进行广告准备
     */
    public boolean prepare() {
        if (commonAdViewController == null) {
            return false;
        }
        return commonAdViewController.prepareAd();
    }

    public boolean reset() {
        LogUtils.info("adlog: reset ad module");
        if (commonAdViewController == null) {
            return false;
        }
        // Listener and visibility change only if the view accepted the reset, which needs STOP or
        // ERROR.
        if (commonAdViewController.reset()) {
            outerAdModuleListener = null;
            hideAdWrapper();
            return true;
        }
        return false;
    }

    /**
     * Same as reset but leaves the view's visibility as it is.
     */
    public boolean resetAndNotHide() {
        LogUtils.info("adlog: reset ad module");
        if (commonAdViewController == null) {
            return false;
        }
        if (commonAdViewController.reset()) {
            outerAdModuleListener = null;
            return true;
        }
        return false;
    }

    public boolean resume() {
        if (commonAdViewController == null) {
            return false;
        }
        return commonAdViewController.resume(false);
    }

    public boolean skipAd() {
        LogUtils.info("adlog: skip ad");
        if (commonAdViewController == null) {
            return false;
        }
        // Unlike stop, a successful skip also calls onStop on the listener.
        if (commonAdViewController.stopAd(AdErrorEnum.SKIP_AD.val())) {
            hideAdWrapper();
            if (outerAdModuleListener != null) {
                outerAdModuleListener.onStop();
            }
            return true;
        }
        return false;
    }

    public boolean stop(int error) {
        LogUtils.info("adlog: stop ad");
        if (commonAdViewController == null) {
            return false;
        }
        // Hides the view but does not call onStop; callers that need the callback must send it.
        if (commonAdViewController.stopAd(error)) {
            hideAdWrapper();
            return true;
        }
        return false;
    }

    public void stopAndRemove(int error) {
        LogUtils.info("adlog: stop ad");
        if (commonAdViewController == null) {
            return;
        }

        // After a successful stop the view's children are removed and the view dropped, so the
        // next init builds a new one; the view is not hidden here.
        if (commonAdViewController.stopAd(error)) {
            if (outerAdModuleListener != null) {
                outerAdModuleListener.onStop();
            }
            commonAdViewController.removeAllViews();
            commonAdViewController = null;
            AdSsaInfoManager.getAdSsaInfoManager().destroy();
        }
    }

    /**
     * 处理广告view发来的事件，并转发给外部监听器
     */
    public static class AdViewEventHandler extends Handler {
        /**
         * Weak so messages still queued cannot keep the wrapper from being collected.
         */
        public WeakReference<CommonAdWrapper> commonAdWraperWeakReference = null;

        public AdViewEventHandler(CommonAdWrapper commonAdWraper) {
            commonAdWraperWeakReference = new WeakReference<CommonAdWrapper>(commonAdWraper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the wrapper is gone are dropped.
            if (commonAdWraperWeakReference == null || commonAdWraperWeakReference.get() == null) {
                return;
            }

            CommonAdWrapper commonAdWrapper = commonAdWraperWeakReference.get();
            ClickMsg clickMsg;
            switch (msg.what) {
                // Makes the view visible and passes the ad's info to the listener.
                case 4:
                    AdInfo adInfo = (AdInfo) msg.obj;
                    LogUtils.error("adlog debug show ad:visible: " +
                            commonAdWrapper.commonAdViewController.getVisibility());
                    commonAdWrapper.commonAdViewController.setVisibility(View.VISIBLE);
                    if (commonAdWrapper.outerAdModuleListener != null) {
                        commonAdWrapper.outerAdModuleListener.onShowAdView(adInfo);
                        LogUtils.error("adlog debug show ad: " + adInfo.getTotalTime());
                    }
                    break;
                case 6:
                    // Hides the view, then calls onStop.
                    commonAdWrapper.hideAdWrapper();
                    if (commonAdWrapper.outerAdModuleListener != null) {
                        commonAdWrapper.outerAdModuleListener.onStop();
                    }
                    LogUtils.error("adlog debug stop ad");
                    break;
                case 14:
                    // Messages 14 and 15 carry countdown data for the listener's countdown and
                    // pre-countdown callbacks.
                    AdCountDownData adCountDownData = (AdCountDownData) msg.obj;
                    if (commonAdWrapper.outerAdModuleListener == null) {
                        break;
                    }
                    commonAdWrapper.outerAdModuleListener.onCountDown(adCountDownData);
                    LogUtils.info("adlog debug onCountDown: " + adCountDownData.getLeftTime());
                    break;
                case 15:
                    AdCountDownData data = (AdCountDownData) msg.obj;
                    if (commonAdWrapper.outerAdModuleListener == null) {
                        break;
                    }
                    commonAdWrapper.outerAdModuleListener.onPreCountDown(data);
                    LogUtils.info("adlog debug onPreCountDown: " + data.getLeftTime());
                    break;
                case 9:
                    // stop hides the view only if stopAd succeeds, but onStop is called either
                    // way.
                    commonAdWrapper.stop(AdErrorEnum.SKIP_AD.val());
                    if (commonAdWrapper.outerAdModuleListener != null) {
                        commonAdWrapper.outerAdModuleListener.onStop();
                    }
                    LogUtils.error("adlog debug skip ad");
                    break;
                case 13:
                    // Click data goes to the listener unchanged.
                    clickMsg = (ClickMsg) msg.obj;
                    if (commonAdWrapper.outerAdModuleListener == null) {
                        break;
                    }
                    commonAdWrapper.outerAdModuleListener.onClickAd(clickMsg);
                    LogUtils.error("adlog debug onClickAd: " + clickMsg.getUrl());

                    break;
                case 17:
                    if (commonAdWrapper.outerAdModuleListener == null) {
                        break;
                    }
                    commonAdWrapper.outerAdModuleListener.onLastAdWillEnd();
                    LogUtils.error("adlog debug onLastAdWillEnd: ");
                    break;
                case 10:
                    if (commonAdWrapper.outerAdModuleListener != null) {
                        commonAdWrapper.outerAdModuleListener.onAdPlayerStart();
                    }
                    LogUtils.error("adlog debug onAdPlayerStart");
                    break;
                case 16:
                    if (commonAdWrapper.outerAdModuleListener == null) {
                        break;
                    }
                    commonAdWrapper.outerAdModuleListener.onAdPrepared();
                    LogUtils.error("adlog debug onAdPrepared: ");
                    break;
                case 18:
                    LogUtils.error("adlog debug onAdApiPreLoadComplete: ");
                    if (commonAdWrapper.outerAdModuleListener == null) {
                        break;
                    }
                    commonAdWrapper.outerAdModuleListener.onAdApiPreLoadComplete();
                    break;
                case 12:
                    // obj should be a Boolean; a null or a wrong type leaves the flag false.
                    boolean isCreative = false;
                    if (msg.obj != null) {
                        try {
                            isCreative = (Boolean) msg.obj;
                        } catch (Exception e) {
                            LogUtils.error("adlog debug isCreative Exception:" + e);
                            e.printStackTrace();
                        }
                    }

                    if (commonAdWrapper.outerAdModuleListener == null) {
                        break;
                    }
                    commonAdWrapper.outerAdModuleListener.onAdPlayerPrepared(isCreative);
                    LogUtils.error("adlog debug onAdPlayerPrepared");
                    break;
                case 11:
                    if (commonAdWrapper.outerAdModuleListener == null) {
                        break;
                    }
                    // arg1 of 1 is read as true, any other value as false.
                    commonAdWrapper.outerAdModuleListener.preCountDown(msg.arg1 == 1);
                    LogUtils.error("adlog debug preCountDown: " + (msg.arg1 == 1));
                    break;
                case 19:
                    LogUtils.error("adlog debug onStatsEvent: ");
                    // Stats event is passed to the listener unchanged.
                    AdStatsEvent statsEvent = (AdStatsEvent) msg.obj;
                    if (null != commonAdWrapper.outerAdModuleListener) {
                        commonAdWrapper.outerAdModuleListener.onStatsEvent(statsEvent);
                    }
                    break;
                // Other message codes are ignored.
                default:
                    break;
            }
        }
    }
}
