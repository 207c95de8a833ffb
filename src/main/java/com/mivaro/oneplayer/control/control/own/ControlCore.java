/*
 * Holds the shared state of one player session: the view container, play info, ad controllers,
 * their callback lists, the player manager, the config and the per-media stop positions, so that
 * the player, the ad controllers and the stats helper all read and write one object. The
 * constructor fills the callback lists from the ControlParam and, unless stats are off, adds the
 * stats helper's listeners to the same lists, so every event reaches the caller and the statistics
 * together. Timeouts and the repeating skip timer are delayed messages on ControlHandler; arming
 * one first removes any pending message of the same kind. reset clears per-play data but keeps
 * listeners, ad controllers and stop positions.
 */
package com.mivaro.oneplayer.control.control.own;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zalnera.sdk.carrieroperator.status.ConfirmStatus;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.carrier.CarrierManager;
import com.mivaro.oneplayer.carrier.ICarrierCallBack;
import com.mivaro.oneplayer.commonutils.control.callback.IAdCallBack;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerControlCallBack;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.SNStatsInfoBean;
import com.mivaro.oneplayer.commonutils.localconfig.PlayerConfig;
import com.mivaro.oneplayer.commonutils.playerapi.AbsBasePlayerController;
import com.mivaro.oneplayer.commonutils.snstatistics.StatsCallback;
import com.mivaro.oneplayer.commonutils.snstatistics.imp.SNStatsBaseHelper;
import com.mivaro.oneplayer.control.bridge.IAppInfoProvider;
import com.mivaro.oneplayer.control.control.ControlParam;
import com.mivaro.oneplayer.control.control.own.ad.IAdControl;
import com.mivaro.oneplayer.control.control.own.ad.IMidAdControl;
import com.mivaro.oneplayer.control.control.own.ad.IPreAdControl;
import com.mivaro.oneplayer.control.control.own.carrier.CarrierNetChangeReceiver;
import com.mivaro.oneplayer.control.control.own.flow.FlowManage;
import com.mivaro.oneplayer.control.control.own.player.PlayerManager;
import com.mivaro.oneplayer.control.control.own.utils.LiveDelayTimeStat;
import com.mivaro.oneplayer.control.control.own.utils.PlayHelper;
import com.mivaro.oneplayer.control.control.own.utils.ViewHelper;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ControlCore {
    /**
     * Milliseconds between TIMER ticks; startTimer and each tick in handleMessage both use it, so
     * skip handling runs about once a second.
     */
    public static final int INTERVAL = 1000;
    public final static int TIMER = 719;
    /**
     * Message codes for ControlHandler; each kind is armed and cancelled only by its own code, so
     * the values just need to be distinct.
     */
    public final static int START_TIME_OUT = 0xe1;
    public final static int STATE_GOT_FIRST_KEY_FRAME_TIME_OUT = 0xe2;
    public final static int STUCK_TIME_OUT = 0xe3;

    /**
     * An ad counts as playing when its controller is non-null and isAvailable() is true; see
     * isAdPlaying and isPlaying.
     */
    public IPreAdControl mPreAdControl;
    public IAdControl mEndAdControl;
    public IMidAdControl mMidAdControl;
    // 定格广告控制器
    public IAdControl mPauseAdControl;
    public AbsBasePlayerController mPreAdPlayerControl;
    public AbsBasePlayerController mEndAdPlayerControl;
    public AbsBasePlayerController mMidAdPlayerControl;
    /**
     * Defaults to true until setKeepLastFrame changes it.
     */
    public boolean mKeepLastFrame = true;

    /**
     * Weak, so this object does not keep the view alive; getContainer and getContext return null
     * once the view is collected.
     */
    public WeakReference<ViewGroup> mContainerRef;
    //app层信息
    public IAppInfoProvider mAppInfoProvider;
    // 运营商机制回调接口
    public ICarrierCallBack mCarrierCallBack;
    // 广告回调接口
    public List<IAdCallBack> mPreAdCallBacks = Collections.synchronizedList(new ArrayList<IAdCallBack>());
    public List<IAdCallBack> mEndAdCallBacks = Collections.synchronizedList(new ArrayList<IAdCallBack>());
    public List<IAdCallBack> mMidAdCallBacks = Collections.synchronizedList(new ArrayList<IAdCallBack>());
    public List<IAdCallBack> mPauseAdCallBacks = Collections.synchronizedList(new ArrayList<IAdCallBack>());

    // 播放回调接口
    public List<IPlayerControlCallBack> mPlayerControlCallBacks = Collections
            .synchronizedList(new ArrayList<IPlayerControlCallBack>());
    /**
     * Notified in add order: the caller's player callback, then mLiveDelayTimeStat, then the stats
     * helper's listener when stats are on.
     */
    public List<IPlayerCallBack> mPlayerCallBacks = Collections
            .synchronizedList(new ArrayList<IPlayerCallBack>());
    /**
     * Created here and re-created by getFlowManage if it is ever null.
     */
    public FlowManage mFlowManage;
    public PlayInfo mPlayInfo;
    /**
     * When set, this decides isLive even if mPlayInfo says otherwise; reset clears it.
     */
    public BoxPlayInfo mBoxPlayInfo;
    public ViewHelper.ContainerInfo mContainerInfo;

    public CarrierManager mCarrierManager;
    public PlayerManager mPlayerManager;
    /**
     * Final, so reset calls its reset() instead of replacing it.
     */
    public final LiveDelayTimeStat mLiveDelayTimeStat;
    //上次播放位置
    public Map<String, Integer> mStopPosition = new HashMap<>();
    public PlayerConfig mPlayerConfig;//配置
    // 单点数据统计需要的内容
    public SNStatsInfoBean mSnStatsInfoBean;
    public SNStatsBaseHelper snStatsBaseHelper;
    //定格广告需要的参数
    public AdParam mPauseAdParam;
    //网络切换receiver
    public CarrierNetChangeReceiver mCarrierNetChangeReceiver;
    /**
     * Built during field initialisation with the no-argument Handler constructor, so it runs on
     * the looper of the thread that constructs this object; that thread must have a looper.
     */
    public ControlHandler mControlHandler = new ControlHandler(this);

    public ControlCore(ControlParam controlParam) {
        mContainerRef = new WeakReference<>(controlParam.getContainer());
        mContainerInfo = new ViewHelper.ContainerInfo();
        mFlowManage = new FlowManage();

        // Null callbacks from the param are skipped, so these lists start with only non-null
        // caller entries.
        if (controlParam.getPreAdCallBack() != null) {
            mPreAdCallBacks.add(controlParam.getPreAdCallBack());
        }
        if (controlParam.getEndAdCallBack() != null) {
            mEndAdCallBacks.add(controlParam.getEndAdCallBack());
        }
        if (controlParam.getMidCallBack() != null) {
            mMidAdCallBacks.add(controlParam.getMidCallBack());
        }
        if (controlParam.getPauseCallBack() != null){
            mPauseAdCallBacks.add(controlParam.getPauseCallBack());
        }
        if (controlParam.getPlayerCallBack() != null) {
            mPlayerCallBacks.add(controlParam.getPlayerCallBack());
        }

        // Forwards carrier status only when the param has a carrier callback; with none, the
        // player callbacks get no carrier status either. Delivery goes through runOnUIThread, so
        // listeners get it on the main thread.
        mCarrierCallBack = new ICarrierCallBack() {
            @Override
            public void onStatusChanged(final ConfirmStatus status) {
                if (controlParam.getCarrierCallBack() != null) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            controlParam.getCarrierCallBack().onStatusChanged(status);
                            if (mPlayerCallBacks != null) {
                                for (final IPlayerCallBack callBack : mPlayerCallBacks) {
                                    if (callBack != null) {
                                        callBack.onCarrierStatusChanged(status);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        };

        mAppInfoProvider = controlParam.getOuterInfoProvider();
        mCarrierManager = new CarrierManager();
        // 播放器
        mPlayerManager = new PlayerManager(mContainerRef, this);
        mLiveDelayTimeStat = new LiveDelayTimeStat();
        mPlayerCallBacks.add(mLiveDelayTimeStat);
        mPlayerConfig = controlParam.getPlayerConfig();
        // When stats are on, the container must be non-null here, because its context is read
        // directly.
        if (!controlParam.isNoStats()) {
            stats(controlParam.getContainer().getContext(), controlParam.isNeedSendStat());
        }
    }

    /**
     * Adds the helper's listeners to the player, control, pre-, mid- and end-ad lists; the
     * pause-ad list gets none. Its stats callback holds this object only weakly, through
     * MyStatsCallback.
     */
    private void stats(Context context, boolean isNeedSendStat) {

        snStatsBaseHelper = new SNStatsBaseHelper(context, isNeedSendStat);
        //播放和播放状态
        mPlayerCallBacks.add(snStatsBaseHelper.getPlayerCallBack());
        //播放控制
        mPlayerControlCallBacks.add(snStatsBaseHelper.getPlayerControlCallBack());
        //前贴
        mPreAdCallBacks.add(snStatsBaseHelper.getPreAdCallBack());
        //中插
        mMidAdCallBacks.add(snStatsBaseHelper.getSNStatsMidAdImp());
        //后贴
        mEndAdCallBacks.add(snStatsBaseHelper.getSNStatsEndAdImp());
        //流统计用的handler类内存泄漏
        snStatsBaseHelper.setStatsCallback(new MyStatsCallback(this));
    }

    /**
     * Cancels a pending first-key-frame timeout; doing nothing when none is queued.
     */
    public void removePlayerStartTimeOut() {
        if (mControlHandler.hasMessages(STATE_GOT_FIRST_KEY_FRAME_TIME_OUT)) {
            mControlHandler.removeMessages(STATE_GOT_FIRST_KEY_FRAME_TIME_OUT);
        }
    }

    /**
     * Removing first keeps at most one first-key-frame timeout pending; re-arming restarts the
     * countdown.
     */
    public void setPlayerStartTimeOut(long delayMillis) {
        removePlayerStartTimeOut();
        mControlHandler.sendEmptyMessageDelayed(STATE_GOT_FIRST_KEY_FRAME_TIME_OUT, delayMillis);
    }

    /**
     * 设置卡顿超时：延时到达时播放位置仍未变化则抛出卡顿错误
     */
    public void setPlayerStuckTimeOut(long delayMillis) {
        // The position at arming time travels in msg.obj; when the message fires, the handler
        // compares it with the position then. Example: armed at 12000 ms and still 12000 after the
        // delay raises the stuck error; 12500 raises nothing.
        removePlayerStuckTimeOut();
        Message msg = new Message();
        msg.obj = getCurrentPosition();
        msg.what = STUCK_TIME_OUT;
        mControlHandler.sendMessageDelayed(msg, delayMillis);
    }

    public void removePlayerStuckTimeOut() {
        if (mControlHandler.hasMessages(STUCK_TIME_OUT)) {
            mControlHandler.removeMessages(STUCK_TIME_OUT);
        }
    }

    // 定时器
    public void cancelTimer() {
        // Stops the repeating tick, which otherwise re-posts itself from handleMessage.
        mControlHandler.removeMessages(TIMER);
    }

    public IAppInfoProvider getAppInfoProvider() {
        return mAppInfoProvider;
    }

    public BoxPlayInfo getBoxPlayInfo() {
        return mBoxPlayInfo;
    }

    public ICarrierCallBack getCarrierCallBack() {
        return mCarrierCallBack;
    }

    public CarrierManager getCarrierManager() {
        return mCarrierManager;
    }

    public ViewGroup getContainer() {
        return mContainerRef != null ? mContainerRef.get() : null;
    }

    public ViewHelper.ContainerInfo getContainerInfo() {
        return mContainerInfo;
    }

    public Context getContext() {
        if (mContainerRef == null || mContainerRef.get() == null) {
            return null;
        }
        return mContainerRef.get().getContext();
    }

    public int getCurrentPosition() {
        return mPlayerManager != null ? mPlayerManager.getCurrentPosition() : 0;
    }

    /**
     * Live content returns -1. Otherwise the server duration in seconds wins when positive, e.g.
     * 3600 gives 3600000 ms; else the player's own duration, or 0 with no player manager.
     */
    public int getDuration() {
        if(isLive()) {
            return -1;
        } else if(mBoxPlayInfo != null && mBoxPlayInfo.getDuration() > 0){
            //优先使用服务器返回的时长（秒）
            return mBoxPlayInfo.getDuration() * 1000;
        } else {
            return mPlayerManager != null ? mPlayerManager.getDuration() : 0;
        }
    }

    public List<IAdCallBack> getEndAdCallBacks() {
        return mEndAdCallBacks;
    }

    public IAdControl getEndAdControl() {
        return mEndAdControl;
    }

    public AbsBasePlayerController getEndAdPlayerControl() {
        return mEndAdPlayerControl;
    }

    /**
     * Never returns null: a missing manager is created on demand.
     */
    public FlowManage getFlowManage() {
        if (mFlowManage == null) {
            mFlowManage = new FlowManage();
        }
        return mFlowManage;
    }

    public long getLiveDelayTime() {
        // -1 for non-live content, so callers can tell "no delay value" apart from a measured
        // delay.
        return isLive() && mLiveDelayTimeStat != null ? mLiveDelayTimeStat.getLiveDelay() : -1;
    }

    public LiveDelayTimeStat getLiveDelayTimeStat() {
        return mLiveDelayTimeStat;
    }

    public List<IAdCallBack> getMidAdCallBacks() {
        return mMidAdCallBacks;
    }

    public IMidAdControl getMidAdControl() {
        return mMidAdControl;
    }

    public AbsBasePlayerController getMidAdPlayerControl() {
        return mMidAdPlayerControl;
    }

    public List<IAdCallBack> getPauseAdCallBacks() {
        return mPauseAdCallBacks;
    }

    public IAdControl getPauseAdControl() {
        return mPauseAdControl;
    }

    public AdParam getPauseAdParam() {
        return mPauseAdParam;
    }

    public PlayInfo getPlayInfo() {
        return mPlayInfo;
    }

    public List<IPlayerCallBack> getPlayerCallBacks() {
        return mPlayerCallBacks;
    }

    public PlayerConfig getPlayerConfig() {
        return mPlayerConfig;
    }

    public List<IPlayerControlCallBack> getPlayerControlCallBacks() {
        return mPlayerControlCallBacks;
    }

    public PlayerManager getPlayerManager() {
        return mPlayerManager;
    }

    public List<IAdCallBack> getPreAdCallBacks() {
        return mPreAdCallBacks;
    }

    public IPreAdControl getPreAdControl() {
        return mPreAdControl;
    }

    public AbsBasePlayerController getPreAdPlayerControl() {
        return mPreAdPlayerControl;
    }

    public SNStatsBaseHelper getSnStatsBaseHelper() {
        return snStatsBaseHelper;
    }

    public SNStatsInfoBean getSnStatsInfoBean() {
        return mSnStatsInfoBean;
    }

    // 需要根据不同媒资返回
    public int getStopPosition() {
        if (mStopPosition == null) return -1;
        String sidORvid = getVideoId();
        if (!TextUtils.isEmpty(sidORvid) && mStopPosition.containsKey(sidORvid)) {
            return mStopPosition.get(sidORvid);
        }
        return -1;
    }

    /** 获取当前的streamNum信息 */
    public int getStreamNum() {
        // Reads a static field, so the value is shared by every ControlCore in the process.
        return PlayHelper.mStreamNum;
    }

    /** 更新streamNum值 */
    public void increaseStreamNum() {
        // Wraps so the value stays in 0..254: 253 becomes 254, and 254 becomes 255 and is then
        // reset to 0.
        PlayHelper.mStreamNum += 1;
        if (PlayHelper.mStreamNum > 254) {
            PlayHelper.mStreamNum = 0;
        }
    }

    /**
     * Type 0 asks whether any of the four ad kinds is active; 1 is pre-roll, 2 mid-roll, 3 pause,
     * 4 end. Other values return false.
     */
    public boolean isAdPlaying(int type) {
        switch (type) {
            case 0:
                if (mPreAdControl != null && mPreAdControl.isAvailable()) {
                    return true;
                }
                if (mMidAdControl != null && mMidAdControl.isAvailable()) {
                    return true;
                }
                if (mEndAdControl != null && mEndAdControl.isAvailable()) {
                    return true;
                }
                if (mPauseAdControl != null && mPauseAdControl.isAvailable()) {
                    return true;
                }
                // Falls through to the final false when none of the four is active.
                break;
            case 1:
                return mPreAdControl != null && mPreAdControl.isAvailable();
            case 2:
                return mMidAdControl != null && mMidAdControl.isAvailable();
            case 3:
                return mPauseAdControl != null && mPauseAdControl.isAvailable();
            case 4:
                return mEndAdControl != null && mEndAdControl.isAvailable();
        }

        return false;
    }

    public boolean isKeepLastFrame() {
        return mKeepLastFrame;
    }

    public boolean isLive() {
        // Box play info takes priority; play info is used only when no box info is set.
        if (mBoxPlayInfo != null) {
            return mBoxPlayInfo.isLive();
        }
        return mPlayInfo != null && mPlayInfo.isLive();
    }

    /**
     * Counts pre, mid and end ads as playing, but not the pause ad, which isAdPlaying(0) does
     * include.
     */
    public boolean isPlaying() {
        if (mPreAdControl != null && mPreAdControl.isAvailable()) {
            return true;
        }

        if (mMidAdControl != null && mMidAdControl.isAvailable()) {
            return true;
        }

        if (mEndAdControl != null && mEndAdControl.isAvailable()) {
            return true;
        }

        // mPlayerManager is set in the constructor and never cleared here, so it is called without
        // a null check.
        return mPlayerManager.isVideoPlaying();
    }

    public void registNetChangeReceiver() {
        // Registers only when the config asks for network-change handling and an app info provider
        // exists that does not disable carrier checks; after reset the provider is null, so this
        // returns early.
        if (getPlayerConfig() == null || !getPlayerConfig().isNetChangeResponse()) {
            return;
        }
        IAppInfoProvider infoProvider = getAppInfoProvider();
        if (infoProvider == null || infoProvider.disableCarrierCheck()) {
            return;
        }
        // An existing receiver is re-registered only if it is not already registered; a new one is
        // created only when none exists.
        if (mCarrierNetChangeReceiver != null && !mCarrierNetChangeReceiver.isRegisted()) {
            mCarrierNetChangeReceiver.regist();
        } else if (mCarrierNetChangeReceiver == null){
            mCarrierNetChangeReceiver = new CarrierNetChangeReceiver(this);
            mCarrierNetChangeReceiver.regist();
        }
    }

    /**
     * 移除准备超时消息
     */
    public void removeStartTimeoutMsg() {
        if (mControlHandler != null)
            mControlHandler.removeMessages(START_TIME_OUT);
    }

    /**
     * Clears per-play data only; listener lists, ad controllers, stop positions and queued handler
     * messages stay. The carrier callback is nulled too, so getCarrierCallBack returns null
     * afterwards.
     */
    public void reset() {
        mLiveDelayTimeStat.reset();
        mPauseAdParam = null;
        mCarrierCallBack = null;
        mAppInfoProvider = null;
        mPlayInfo = null;
        mBoxPlayInfo = null;
    }

    public void runOnUIThread(final Runnable runnable) {
        if (runnable == null) {
            return;
        }

        // On the main thread the runnable runs at once; otherwise it is posted to mControlHandler
        // and runs later on that handler's looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mControlHandler.post(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }
    }

    public void sendStartTimeoutMsgDelay() {
        removeStartTimeoutMsg();
        // A missing config yields -1, and -1 means no prepare timeout is armed; any earlier one
        // was still removed above.
        long delayTime = getPlayerConfig() == null ? -1L : getPlayerConfig().getPlayerPrepareTimeout();
        if (delayTime != -1 && mControlHandler != null)
            mControlHandler.sendEmptyMessageDelayed(START_TIME_OUT, delayTime);
    }

    public void setBoxPlayInfo(BoxPlayInfo boxPlayInfo) {
        mBoxPlayInfo = boxPlayInfo;
    }

    public void setEndAdControl(IAdControl endAdControl) {
        mEndAdControl = endAdControl;
    }

    public void setEndAdPlayerControl(AbsBasePlayerController endAdPlayerControl) {
        mEndAdPlayerControl = endAdPlayerControl;
    }

    public void setKeepLastFrame(boolean keepLastFrame) {
        mKeepLastFrame = keepLastFrame;
    }

    public void setMidAdControl(IMidAdControl midAdControl) {
        mMidAdControl = midAdControl;
    }

    public void setMidAdPlayerControl(AbsBasePlayerController midAdPlayerControl) {
        mMidAdPlayerControl = midAdPlayerControl;
    }

    public void setPauseAdControl(IAdControl pauseAdControl) {
        mPauseAdControl = pauseAdControl;
    }

    public void setPauseAdParam(AdParam pauseAdParam) {
        mPauseAdParam = pauseAdParam;
    }

    public void setPlayInfo(PlayInfo playInfo) {
        mPlayInfo = playInfo;
    }

    public void setPreAdControl(IPreAdControl preAdControl) {
        mPreAdControl = preAdControl;
    }

    public void setPreAdPlayerControl(AbsBasePlayerController preAdPlayerControl) {
        mPreAdPlayerControl = preAdPlayerControl;
    }

    public void setSsaBeanInfo(SNStatsInfoBean ssaBeanInfo) {
        mSnStatsInfoBean = ssaBeanInfo;
    }

    /**
     * 按当前媒资记录播放到的位置
     */
    public void setStopPosition(int position) {
        // Logged at error level for every call, even when no media id is found.
        LogUtils.error("ControlCore setStopPosition() " + "播放到：" + position);
        String sidORvid = getVideoId();
        // Without a media id the position is dropped, so getStopPosition later returns -1.
        if (mStopPosition != null && !TextUtils.isEmpty(sidORvid)) {
            mStopPosition.put(sidORvid, position);
        }
    }

    public void startTimer() {
        // The guard keeps one tick chain; calling this twice does not double the tick rate.
        if (!mControlHandler.hasMessages(TIMER)) {
            mControlHandler.sendEmptyMessageDelayed(TIMER, INTERVAL);
        }
    }

    public void unRegistNetChangeReceiver() {
        if (mCarrierNetChangeReceiver != null && mCarrierNetChangeReceiver.isRegisted()) {
            mCarrierNetChangeReceiver.unRegist();
        }
    }

    /**
     * Prefers the sid, then the vid; the empty string means no id and makes both stop-position
     * methods do nothing.
     */
    private String getVideoId() {
        if (mPlayInfo != null) {
            if (!TextUtils.isEmpty(mPlayInfo.getSid())) {
                return mPlayInfo.getSid();
            } else if (!TextUtils.isEmpty(mPlayInfo.getVid())) {
                return mPlayInfo.getVid();
            }
        }
        return "";
    }

    /**
     * Static with a weak reference, so queued delayed messages do not keep the ControlCore alive;
     * once it is collected, messages are dropped.
     */
    public static class ControlHandler extends Handler {
        public WeakReference<ControlCore> controlCoreRef;

        public ControlHandler(ControlCore core) {
            controlCoreRef = new WeakReference<>(core);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            ControlCore controlCore = controlCoreRef.get();
            if (controlCore == null) {
                return;
            }

            switch (msg.what) {
                case TIMER:
                    // 非直播时处理跳过
                    if (controlCore.getPlayerManager() != null
                            && controlCore.getPlayInfo() != null && !controlCore.getPlayInfo().isLive()) {
                        controlCore.getPlayerManager().handleSkip(controlCore);
                    }
                    // Re-posting here is what makes the timer repeat until cancelTimer removes it.
                    sendEmptyMessageDelayed(TIMER, INTERVAL);
                    break;
                case START_TIME_OUT:
                    PlayerManager playerManager = controlCore.getPlayerManager();
                    if (playerManager == null) {
                        return;
                    }
                    int playerState = playerManager.getCurrentState();
                    // Reports a prepare timeout only when nothing is playing and the player state
                    // is outside the listed values.
                    if (!controlCore.isPlaying()
                            && playerState != 8
                            && playerState != 9
                            && playerState != 4
                            && playerState != 5
                            && playerState != 3
                            && playerState != 6) {
                        for (IPlayerCallBack callBack : controlCore.mPlayerCallBacks) {
                            if (callBack != null) {
                                callBack.onPrepareTimeout();
                                // sendStartTimeoutMsgDelay removes before posting, so however many
                                // callbacks run, one new timeout is pending after the loop.
                                controlCore.sendStartTimeoutMsgDelay();
                            }
                        }
                    }

                    break;
                case STATE_GOT_FIRST_KEY_FRAME_TIME_OUT:
                    PlayerManager playerManager2 = controlCore.getPlayerManager();
                    // Raises the start error only when the player has started but has not rendered
                    // and isPlaying is false.
                    if (playerManager2 != null && !playerManager2.isRendered() && !controlCore.isPlaying()
                            && playerManager2.isStarted()) {
                        LogUtils.error("播放起播超时，抛出90002");
                        playerManager2.onError(new ErrMsg(90002, 0, 2, "播放器起播超时"));
                    }

                    break;
                case STUCK_TIME_OUT:
                    PlayerManager playerManager1 = controlCore.getPlayerManager();
                    // Unboxes the position stored by setPlayerStuckTimeOut; every STUCK_TIME_OUT
                    // message in this class is built there with an Integer.
                    int msgJob = (Integer) msg.obj;
                    if (playerManager1 != null && msgJob == controlCore.getCurrentPosition()) {
                        LogUtils.error("playerStuckEvent 卡顿超时，抛出90109 ");
                        playerManager1.onError(new ErrMsg(90109, 0, 5, "卡顿超时"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Passes statistics from the stats helper on to every non-null player callback; holds the core
     * weakly and does nothing once it is gone.
     */
    public static final class MyStatsCallback implements StatsCallback {
        public WeakReference<ControlCore> controlCoreRef;

        public MyStatsCallback(ControlCore core) {
            controlCoreRef = new WeakReference<>(core);
        }

        @Override
        public void onStatisticInfo(Map<String, String> map, Map<String, String> map1, int i) {
            if (controlCoreRef == null || controlCoreRef.get() == null) {
                return;
            }
            List<IPlayerCallBack> playerCallBacks = controlCoreRef.get().mPlayerCallBacks;
            if (playerCallBacks != null) {
                for (IPlayerCallBack callBack : playerCallBacks) {
                    if (callBack != null) {
                        callBack.onStatisticInfo(map, map1, i);
                    }
                }
            }
        }
    }

}
