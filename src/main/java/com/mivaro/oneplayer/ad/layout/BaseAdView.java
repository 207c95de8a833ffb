/*
 * Keeps the lifecycle state of one ad view as a small state machine guarded by statusLock. Each
 * lifecycle method locks, checks adStatus, moves it to the next stage when that move is allowed,
 * and returns whether it did, logging the rejected stage otherwise. The normal order is setAdData
 * (IDLE to INITED), loadAd (to REQUESTING), prepareFirstMaterial (to REQUESTED), prepareAd (to
 * PREPAREING), showAd (PREPARED to PLAYING), pause/resume, stopAd (to STOP) and reset (back to
 * IDLE). Moves these methods don't cover can be made with compareAndSet or setStatus.
 * targetAdStatus records whether play or pause was last asked for, even when adStatus could not
 * change yet.
 */
package com.mivaro.oneplayer.ad.layout;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.mivaro.oneplayer.ad.IOutAdPlayerListener;
import com.mivaro.oneplayer.ad.IOutInfoProvider;
import com.mivaro.oneplayer.ad.IOutPlayerController;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.ad.common.vast.model.AdStatusEnums;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 通用的ad控制器的基类
 */
public abstract class BaseAdView extends RelativeLayout {

    /**
     * Player controller passed in by setAdData; it may be null when the wrapper is told not to use
     * the outer player, and reset clears it.
     */
    public IOutPlayerController outerPlayerController;

    public IOutInfoProvider outInfoProvider;

    /**
     * Last ACTION_DOWN and ACTION_UP positions in this view's coordinates, created on the first
     * such event and reused afterwards.
     */
    public PointF touchDownPoint;
    public PointF touchUpPoint;

    public Context mContext;

    /**
     * Written only while statusLock is held in this class, but getAdStatus reads it without the
     * lock, so a caller may see a stage that is about to change.
     */
    public AdStatusEnums adStatus = AdStatusEnums.IDLE;
    /**
     * Requested play state: pause and resume set it even while adStatus cannot move yet (for
     * example during REQUESTING), and reset puts it back to PLAYING.
     */
    public AdStatusEnums targetAdStatus = AdStatusEnums.PLAYING;
    public Lock statusLock = new ReentrantLock();

    /**
     * Raised by one on each successful loadAd and never reset here, so it counts load requests
     * over the life of this view object.
     */
    public int adImpId = 0;

    /**
     * 是否预加载
     */
    public boolean isPreLoad = false;

    /**
     * Handler that events are posted to; setAdData stores it and reset clears it.
     */
    public Handler adviewHandler;

    public AdParam adParam;

    public IOutAdPlayerListener outAdPlayerListener;

    public abstract void prepareImage(VastAdInfo adsInfo);

    public abstract void prepareVideo(VastAdInfo adsInfo);

    public BaseAdView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * 仅在播放中状态时返回true
     */
    public boolean advanceLoadAd() {
        // Only reads the stage; unlike the other lifecycle methods it never changes adStatus.
        statusLock.lock();
        try {
            if (adStatus == AdStatusEnums.PLAYING) {
                return true;
            }
            LogUtils.error("adlog: can not prepare ad module for wrong status stage - " + adStatus.name());
            return false;
        } finally {
            statusLock.unlock();
        }
    }

    /**
     * 状态机操作
     */
    public boolean compareAndSet(AdStatusEnums current, AdStatusEnums next) {
        // Check and swap happen under the same lock, so the swap fails if another thread moved the
        // stage first; e.g. compareAndSet(PREPAREING, PREPARED) returns false once stopAd has set
        // STOP.
        statusLock.lock();
        try {
            if (adStatus == current) {
                adStatus = next;
                return true;
            }
            return false;
        } finally {
            statusLock.unlock();
        }
    }

    /**
     * 遍历view子类的后退按键，与跳过按键等控件
     */
    public abstract boolean needDispatchNextClickEvent(boolean dis, int event);

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Records touch positions before dispatch; getAction is compared whole, so only plain
        // DOWN/UP events match, not pointer actions.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchDownPoint == null) {
                touchDownPoint = new PointF();
            }
            touchDownPoint.set(event.getX(), event.getY());
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (touchUpPoint == null) {
                touchUpPoint = new PointF();
            }
            touchUpPoint.set(event.getX(), event.getY());
        }
        // The event always goes on to the normal RelativeLayout dispatch, so children still
        // receive it.
        return super.dispatchTouchEvent(event);
    }

    public abstract void changeScreenType(int newScreenMode);

    public AdStatusEnums getAdStatus() {
        return adStatus;
    }

    /**
     * 获取adPositionID
     *
     * @return : adposition
     */
    public String getPositionId() {
        // Returns null before setAdData and after reset, because both leave adParam null.
        if (null != adParam) {
            return adParam.getAdId();
        }
        return null;
    }

    /**
     * 广告请求加载
     */
    public boolean loadAd() {
        statusLock.lock();
        try {
            // Only INITED can start a request, so a second loadAd while REQUESTING fails and
            // adImpId is not raised twice.
            if (adStatus == AdStatusEnums.INITED) {
                adStatus = AdStatusEnums.REQUESTING;
                adImpId++;
                return true;
            }
            LogUtils.error("adlog: can not load ad module for wrong status stage - " + adStatus.name());
            return false;
        } finally {
            statusLock.unlock();
        }
    }

    /**
     * 暂停播放器的接口
     */
    public boolean pause() {
        statusLock.lock();
        try {
            // Only PLAYING moves to PAUSE right away; IDLE, STOP, ERROR and an existing PAUSE are
            // rejected, and any other stage just records the wish in targetAdStatus and reports
            // success.
            if (adStatus == AdStatusEnums.PLAYING) {
                adStatus = AdStatusEnums.PAUSE;
                targetAdStatus = AdStatusEnums.PAUSE;
                return true;
            }
            if (adStatus == AdStatusEnums.IDLE || adStatus == AdStatusEnums.STOP
                    || adStatus == AdStatusEnums.ERROR
                    || adStatus == AdStatusEnums.PAUSE) {
                LogUtils.error("adlog: can not pause ad module for wrong status stage - " + adStatus.name());
                return false;
            }
            targetAdStatus = AdStatusEnums.PAUSE;
            return true;
        } finally {
            statusLock.unlock();
        }
    }

    /**
     * 准备
     */
    public boolean prepareAd() {
        statusLock.lock();
        try {
            // ADFINISH and ADERROR are accepted as well as REQUESTED, so preparing can start again
            // after an ad has finished or failed.
            if (adStatus == AdStatusEnums.REQUESTED || adStatus == AdStatusEnums.ADFINISH
                    || adStatus == AdStatusEnums.ADERROR) {
                adStatus = AdStatusEnums.PREPAREING;
                return true;
            }
            LogUtils.error("adlog: can not prepare ad module for wrong status stage - " + adStatus.name());
            return false;
        } finally {
            statusLock.unlock();
        }
    }

    /**
     * 简版的 prepareAd
     */
    public boolean prepareFirstMaterial() {
        statusLock.lock();
        try {
            // REQUESTING always moves to REQUESTED. Without preload the first call returns true;
            // with preload it returns false and a second call, now in REQUESTED, returns true.
            // Example: isPreLoad true, first call gives false, then continueAd calls again and
            // gets true.
            if (adStatus == AdStatusEnums.REQUESTING) {
                LogUtils.error("adlog: prepare first material adStatus: " + adStatus);
                adStatus = AdStatusEnums.REQUESTED;
                if (!isPreLoad) {
                    return true;
                } else {
                    LogUtils.error("adlog: prepare first material return false  isPreLoad " + isPreLoad + " adStatus: " + adStatus);
                }
            } else if (adStatus == AdStatusEnums.REQUESTED && isPreLoad) {
                LogUtils.error("adlog: prepare first material return true isPreLoad: " + isPreLoad + " adStatus: " + adStatus);
                return true;
            } else {
                LogUtils.error("adlog: can not prepare ad module for wrong status stage - " + adStatus.name());
            }
        } finally {
            statusLock.unlock();
        }
        // Reached by the preload first call and by every rejected stage.
        return false;
    }

    /**
     * 播放结束后回收资源
     */
    public boolean reset() {
        statusLock.lock();
        try {
            // Only a stopped or failed ad can go back to IDLE; the handler, player controller,
            // listener and params are dropped so the view can be given new data by setAdData.
            if (adStatus == AdStatusEnums.STOP || adStatus == AdStatusEnums.ERROR) {
                adStatus = AdStatusEnums.IDLE;
                targetAdStatus = AdStatusEnums.PLAYING;
                adParam = null;
                adviewHandler = null;
                outerPlayerController = null;
                outAdPlayerListener = null;
                return true;
            }
            LogUtils.error("adlog: can not reset ad module for wrong status stage - " + adStatus.name());
            return false;
        } finally {
            statusLock.unlock();
        }
    }

    public boolean resume(boolean adPlayFinish) {
        statusLock.lock();
        try {
            // Mirrors pause: PAUSE moves to PLAYING, IDLE/STOP/ERROR/PLAYING are rejected, and
            // other stages only record PLAYING in targetAdStatus.
            if (adStatus == AdStatusEnums.PAUSE) {
                adStatus = AdStatusEnums.PLAYING;
                targetAdStatus = AdStatusEnums.PLAYING;
                return true;
            }
            if (adStatus == AdStatusEnums.IDLE || adStatus == AdStatusEnums.STOP
                    || adStatus == AdStatusEnums.ERROR
                    || adStatus == AdStatusEnums.PLAYING) {
                LogUtils.error("adlog: can not start ad module for wrong status stage - " + adStatus.name());
                return false;
            }
            targetAdStatus = AdStatusEnums.PLAYING;
            return true;
        } finally {
            statusLock.unlock();
        }
    }

    /**
     * 初始化 准备广告数据
     */
    public boolean setAdData(AdParam param, Handler adviewHandler, IOutPlayerController outerPlayer,
                             IOutInfoProvider outInfoProvider) {
        statusLock.lock();
        try {
            // Data can only be set once per cycle, from IDLE; param is dereferenced for isPreLoad,
            // so it must not be null.
            if (adStatus != AdStatusEnums.IDLE) {
                LogUtils.error("adlog: can not init ad module for wrong status stage - " + adStatus.name());
                return false;
            }
            adStatus = AdStatusEnums.INITED;
            this.adParam = param;
            this.adviewHandler = adviewHandler;
            this.outerPlayerController = outerPlayer;
            this.outInfoProvider = outInfoProvider;
            this.isPreLoad = param.isPreLoad;
            return true;
        } finally {
            statusLock.unlock();
        }
    }

    /**
     * 直接修改广告的status
     */
    public void setStatus(AdStatusEnums status) {
        // Sets the stage with no check at all, bypassing the allowed moves above.
        statusLock.lock();
        try {
            this.adStatus = status;
        } finally {
            statusLock.unlock();
        }
    }

    /**
     * 显示广告
     */
    public boolean showAd() {
        statusLock.lock();
        try {
            // Only a fully prepared ad can be shown.
            if (adStatus == AdStatusEnums.PREPARED) {
                adStatus = AdStatusEnums.PLAYING;
                return true;
            } else {
                LogUtils.error("adlog: can not show ad module for wrong status stage - " + adStatus.name());
                return false;
            }
        } finally {
            statusLock.unlock();
        }
    }

    /**
     * 停止广告
     */
    public boolean stopAd(int error) {
        statusLock.lock();
        try {
            // Any stage other than STOP or ERROR, including IDLE, moves to STOP, so a second stop
            // call returns false.
            if (adStatus == AdStatusEnums.STOP || adStatus == AdStatusEnums.ERROR) {
                LogUtils.error("adlog: can not stop ad module for wrong status stage - " + adStatus.name());
                return false;
            }
            adStatus = AdStatusEnums.STOP;
            return true;
        } finally {
            statusLock.unlock();
        }

    }

}
