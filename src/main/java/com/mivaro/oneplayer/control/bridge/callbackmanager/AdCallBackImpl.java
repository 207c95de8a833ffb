/*
 * Bridges the player's IAdCallBack events to the listeners registered through the constructor or
 * setOutAdCallBack, kept in the public absAdStatusCallback list. Each handler first calls the
 * superclass, then walks the list in registration order and skips null entries. Countdown and
 * click payloads are converted once per event into AdCountDownMsg or AdClickMsg, and that one
 * instance goes to every listener. Player errors, policy and stats events reach only
 * AbsAdStatusCallback subclasses, onShowAdView picks the richer overload for them, and
 * onAdPlayerStart and onAdPrepared only log.
 */
package com.mivaro.oneplayer.control.bridge.callbackmanager;

import com.mivaro.oneplayer.commonutils.adconstants.VastMidRollAdPolicy;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;
import com.mivaro.oneplayer.commonutils.control.callback.IAdCallBack;
import com.mivaro.oneplayer.commonutils.control.model.AdCountDownData;
import com.mivaro.oneplayer.commonutils.control.model.AdStatsEvent;
import com.mivaro.oneplayer.commonutils.control.model.ClickMsg;
import com.mivaro.oneplayer.commonutils.control.model.OutAdInfo;
import com.mivaro.oneplayer.control.bridge.AbsAdStatusCallback;
import com.mivaro.oneplayer.control.bridge.IAdStatusCallback;
import com.mivaro.oneplayer.control.bridge.adModel.AdClickMsg;
import com.mivaro.oneplayer.control.bridge.adModel.AdCountDownMsg;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 其他相关的接口实现
 */
public class AdCallBackImpl extends IAdCallBack.SimpleIAdCallBack {
    /**
     * 外部注册的广告状态回调
     */
    public List<IAdStatusCallback> absAdStatusCallback = new ArrayList<IAdStatusCallback>();

    /**
     * A null callback is ignored, leaving the list empty until setOutAdCallBack adds one.
     */
    public AdCallBackImpl(IAdStatusCallback callback) {
        setAbsAdCallBack(callback);
    }

    /**
     * Copies each field one to one; a null input yields null, which onCountDown and onPreCountDown
     * then pass on to listeners as is.
     */
    private AdCountDownMsg convertMsg(AdCountDownData data) {
        if (data == null) return null;
        AdCountDownMsg msg = new AdCountDownMsg();
        msg.setAdTotalTime(data.getAdTotalTime());
        msg.setAdType(data.getAdType());
        msg.setLeftTime(data.getLeftTime());
        msg.setShowCountDown(data.isShowCountDown());
        msg.setTrueView(data.isTrueView());
        msg.setTrueViewLeftTime(data.getTrueViewLeftTime());
        msg.setType(data.getType());
        // Overwrites the value just set from isShowCountDown, because both setters write
        // canShowCountDown; the message therefore ends up carrying data.isCanShowCountDown().
        msg.setCanShowCountDown(data.isCanShowCountDown());
        msg.setMute(data.isMute());
        msg.setAdUi(data.getAdUi());
        msg.setPlayMode(data.getPlayMode());
        msg.setWebViewType(data.getWebViewType());
        return msg;
    }

    /**
     * Same null rule as the countdown overload: a null ClickMsg yields null, and onClickAd
     * forwards that null to every listener.
     */
    private AdClickMsg convertMsg(ClickMsg msg) {
        if (msg == null) return null;
        AdClickMsg clickMsg = new AdClickMsg();
        clickMsg.setUrl(msg.getUrl());
        clickMsg.setAdType(msg.getAdType());
        clickMsg.setDeepLink(msg.getDeepLink());
        clickMsg.setIsTencent(msg.isTencent());
        return clickMsg;
    }

    /**
     * Rejects null but not duplicates: registering the same listener twice means it receives every
     * event twice.
     */
    private void setAbsAdCallBack(IAdStatusCallback callback) {
        if (callback != null) {
            absAdStatusCallback.add(callback);
        }
        LogUtils.info("setAbsAdCallBack size: " + absAdStatusCallback.size());
    }

    /**
     * Entries are matched by reference, but the removal itself goes through List.remove, which
     * drops the first element equal to callback by its equals method.
     */
    public void clearCallBack(IAdStatusCallback callback) {
        if (absAdStatusCallback != null) {
            for (int index = 0; index < absAdStatusCallback.size(); index++) {
                if (absAdStatusCallback.get(index) == callback) {
                    absAdStatusCallback.remove(callback);
                }
            }
        }
        if (absAdStatusCallback == callback) {
            absAdStatusCallback = null;
        }
        LogUtils.info("clearCallBack size: " + absAdStatusCallback.size());
    }

    /**
     * 广告播放器播放出错
     */
    @Override
    public void onAdPlayerError(int what, int extra) {
        super.onAdPlayerError(what, extra);
        LogUtils.info("AdCallBackImpl onAdPlayerError");
        // Only AbsAdStatusCallback subclasses get the error codes; listeners that implement just
        // IAdStatusCallback are not told of player errors here.
        if (absAdStatusCallback != null) {
            for (int index = 0; index < absAdStatusCallback.size(); index++) {
                if (absAdStatusCallback.get(index) != null) {
                    if (absAdStatusCallback.get(index) instanceof AbsAdStatusCallback) {
                        ((AbsAdStatusCallback)absAdStatusCallback.get(index)).onAdPlayerError(what, extra);
                    }
                }
            }
        }
    }

    /**
     * 广告播放器完成预处理
     */
    @Override
    public void onAdPlayerPrepared(boolean proprietaryAd) {
        super.onAdPlayerPrepared(proprietaryAd);
        if (absAdStatusCallback != null) {
            for (int index = 0; index < absAdStatusCallback.size(); index++) {
                if (absAdStatusCallback.get(index) != null) {
                    // proprietaryAd goes only to the superclass; listeners get the no-argument
                    // onAdPlayerPrepared.
                    absAdStatusCallback.get(index).onAdPlayerPrepared();
                }
            }
        }
    }

    /**
     * 开始播放广告
     */
    @Override
    public void onAdPlayerStart() {
        // Listeners are not notified of this event; only the superclass and the log see it.
        super.onAdPlayerStart();
        LogUtils.info("AdCallBackImpl onAdPlayerStart");

    }

    /**
     * 广告控制策略实体
     *
     * @param adType 广告类型
     */
    @Override
    public void onAdPolicy(int adType, VastMidRollAdPolicy info) {
        // Only listeners that extend AbsAdStatusCallback receive this call.
        super.onAdPolicy(adType, info);
        if (absAdStatusCallback != null) {
            for (int index = 0; index < absAdStatusCallback.size(); index++) {
                // instanceof is false for null, so null entries are skipped without a separate
                // null check.
                if (absAdStatusCallback.get(index) instanceof AbsAdStatusCallback) {
                    ((AbsAdStatusCallback)absAdStatusCallback.get(index)).onAdPolicy(adType, info);
                }
            }
        }
    }

    /**
     * 广告准备好了，回调广告信息实体
     */
    @Override
    public void onAdPrepared(AdSsaInfo adInfo) {
        // The AdSsaInfo stops at the superclass; no listener is notified of this event.
        super.onAdPrepared(adInfo);
        LogUtils.info("AdCallBackImpl onAdPrepared");
    }

    @Override
    public void onClickAd(ClickMsg clickMsg) {
        super.onClickAd(clickMsg);
        LogUtils.info("AdCallBackImpl onClickAd");
        // Converted before the loop so every listener gets the same AdClickMsg instance; since its
        // fields are public, a change made by one listener is visible to the listeners after it.
        AdClickMsg msg = convertMsg(clickMsg);
        if (absAdStatusCallback != null) {
            for (int index = 0; index < absAdStatusCallback.size(); index++) {
                if (absAdStatusCallback.get(index) != null) {
                    absAdStatusCallback.get(index).onClickAd(msg);
                }
            }
        }
    }

    @Override
    public void onCountDown(AdCountDownData countDownData) {
        super.onCountDown(countDownData);
        LogUtils.info("AdCallBackImpl onCountDown");
        // One conversion per call, shared by all listeners in the same way as in onClickAd.
        AdCountDownMsg msg = convertMsg(countDownData);
        if (absAdStatusCallback != null) {
            for (int index = 0; index < absAdStatusCallback.size(); index++) {
                if (absAdStatusCallback.get(index) != null) {
                    absAdStatusCallback.get(index).onCountDown(msg);
                }
            }
        }
    }

    /**
     * 广告播放错误
     */
    @Override
    public void onError() {
        super.onError();
        LogUtils.info("AdCallBackImpl onError");
        // Unlike onAdPlayerError, this reaches every non-null listener, not only
        // AbsAdStatusCallback subclasses.
        if (absAdStatusCallback != null) {
            for (int index = 0; index < absAdStatusCallback.size(); index++) {
                if (absAdStatusCallback.get(index) != null) {
                    absAdStatusCallback.get(index).onError();
                }
            }
        }
    }

    @Override
    public void onPreCountDown(AdCountDownData countDownData) {
        super.onPreCountDown(countDownData);
        LogUtils.info("AdCallBackImpl onPreCountDown");
        // Built exactly as in onCountDown, but delivered to each listener's onPreCountDown
        // instead.
        AdCountDownMsg msg = convertMsg(countDownData);
        if (absAdStatusCallback != null) {
            for (int index = 0; index < absAdStatusCallback.size(); index++) {
                if (absAdStatusCallback.get(index) != null) {
                    absAdStatusCallback.get(index).onPreCountDown(msg);
                }
            }
        }
    }

    /**
     * 广告View展示
     */
    @Override
    public void onShowAdView(OutAdInfo outAdInfo) {
        super.onShowAdView(outAdInfo);
        LogUtils.info("AdCallBackImpl onShowAdView");
        if (absAdStatusCallback != null) {
            for (int index = 0; index < absAdStatusCallback.size(); index++) {
                // Held in a local so the null and type checks test one read; AbsAdStatusCallback
                // subclasses get the OutAdInfo overload, all other listeners the no-argument
                // onShowAdView.
                IAdStatusCallback callback = absAdStatusCallback.get(index);
                if (callback != null) {
                    if (callback instanceof AbsAdStatusCallback) {
                        ((AbsAdStatusCallback)absAdStatusCallback.get(index)).onShowAdView(outAdInfo);
                    } else {
                        callback.onShowAdView();
                    }
                }
            }
        }
    }

    @Override
    public void onStatsEvent(AdStatsEvent adStatsEvent) {
        super.onStatsEvent(adStatsEvent);
        LogUtils.info("AdCallBackImpl onStatsEvent");
        if (absAdStatusCallback != null) {
            for (int index = 0; index < absAdStatusCallback.size(); index++) {
                // As in onAdPolicy, instanceof filters out both null entries and listeners that
                // only implement IAdStatusCallback.
                if (absAdStatusCallback.get(index) instanceof AbsAdStatusCallback) {
                    ((AbsAdStatusCallback)absAdStatusCallback.get(index)).onStatsEvent(adStatsEvent);
                }
            }
        }
    }

    @Override
    public void onStop(AdSsaInfo adInfo) {
        super.onStop(adInfo);
        LogUtils.info("AdCallBackImpl onStop");
        if (absAdStatusCallback != null) {
            for (int index = 0; index < absAdStatusCallback.size(); index++) {
                if (absAdStatusCallback.get(index) != null) {
                    // adInfo stops at the superclass; listeners get the no-argument onStop.
                    absAdStatusCallback.get(index).onStop();
                }
            }
        }
    }

    @Override
    public void preCountDown(boolean show) {
        super.preCountDown(show);
        LogUtils.info("AdCallBackImpl countDownShow");
        if (absAdStatusCallback != null) {
            for (int index = 0; index < absAdStatusCallback.size(); index++) {
                if (absAdStatusCallback.get(index) != null) {
                    absAdStatusCallback.get(index).preCountDown(show);
                }
            }
        }
    }

    /**
     * Adds a further listener alongside those already registered rather than replacing them, with
     * the same null and duplicate rules as the constructor.
     */
    public void setOutAdCallBack(IAdStatusCallback callback) {
        setAbsAdCallBack(callback);
    }
}
