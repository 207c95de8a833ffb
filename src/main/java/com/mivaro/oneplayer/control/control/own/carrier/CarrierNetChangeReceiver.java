/*
 * Watches connectivity broadcasts and, when the network turns mobile during playback, runs the
 * carrier session again. When that session asks for the main video, the anonymous MainVideoFlow
 * stops a live ad and restarts the main stream. Control runs from onReceive to
 * CarrierManager.carrierSession with mCarrierOutPlayerControl, back through that object's
 * callbacks into onMainVideoFlow, then to startPlay, the stream lookup and finally player prepare
 * and start. mIsMobileNetwork is shared between regist and onReceive, so only a change from
 * non-mobile to mobile triggers work. startPlay calls regist, so the receiver is registered
 * whenever main playback is restarted this way.
 */
package com.mivaro.oneplayer.control.control.own.carrier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.carrier.CarrierManager;
import com.mivaro.oneplayer.commonutils.Consumer;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.function.Function;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.flow.FlowManage;
import com.mivaro.oneplayer.control.control.own.utils.PlayHelper;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

/**
 * Receiver监听网络切换，切换后重新走运营商流程，切换文件流前取消当前文件流请求
 */
public class CarrierNetChangeReceiver extends BroadcastReceiver {
    public final ControlCore mControlCore;
    public final CarrierManager mCarrierManager;
    public final CarrierOutPlayerControl mCarrierOutPlayerControl;
    /**
     * Both onReceive and regist store whether the current network is mobile here.
     */
    public boolean mIsMobileNetwork; //是否为移动网络
    /**
     * Set only by regist and cleared by unRegist; it blocks a second registerReceiver call and
     * makes unRegist do nothing when not registered.
     */
    public boolean mHasRegist;

    public CarrierNetChangeReceiver(ControlCore controlCore) {
        this.mControlCore = controlCore;
        this.mCarrierManager = controlCore.getCarrierManager();
        // Built once per receiver and passed to every carrierSession, so the MainVideoFlow
        // callback below is how the carrier result comes back into this class.
        this.mCarrierOutPlayerControl = new CarrierOutPlayerControl(controlCore, new CarrierOutPlayerControl
                .MainVideoFlow() {
            //执行正片播放流程
            @Override
            public void onMainVideoFlow(long serialNum) {
                FlowManage flowManage = mControlCore.getFlowManage();
                if (flowManage == null) {
                    return;
                }

                //已经在播放正片不做处理
                if (flowManage.isCurrentPlayMainVideo()) {
                    return;
                }

                //非运营商原因停止的，不做处理
                if (flowManage.isCurrentStop() && !flowManage.isCurrentCarrierStop()) {
                    return;
                }

                //关闭广告，中贴或尾贴关闭后不再继续播放正片
                if (!flowManage.isCurrentStop()) {
                    // The else-if chain stops at most one ad, checked in the order pre, mid, end;
                    // only the pre-roll branch falls through to restart the main video.
                    if (controlCore.getPreAdControl() != null && controlCore.getPreAdControl().isAvailable()) {
                        controlCore.getPreAdControl().stop(AdErrorEnum.SWITCH_CARRIER.val());
                    } else if (controlCore.getMidAdControl() != null && controlCore.getMidAdControl().isAvailable()) {
                        controlCore.getMidAdControl().stop(AdErrorEnum.SWITCH_CARRIER.val());
                        return;
                    } else if (controlCore.getEndAdControl() != null && controlCore.getEndAdControl().isAvailable()) {
                        controlCore.getEndAdControl().stop(AdErrorEnum.SWITCH_CARRIER.val());
                        return;
                    }
                }

                //切换流文件之前，取消当前文件流请求
                PlayHelper.closeLastStream(mControlCore, false);
                //重新更新vvid
                mControlCore.getPlayInfo().updateVvid();
                startPlay();

            }
        });
    }

    private void startPlay() {
        LogUtils.error("control startPlay() 继续播放正片");
        // A null app info provider does not block playback; only an explicit videoCanPlay() of
        // false does.
        if (mControlCore.getAppInfoProvider() != null && !mControlCore.getAppInfoProvider().videoCanPlay()) {
            return;
        }
        final FlowManage flowManage = mControlCore.getFlowManage();
        if (flowManage == null) {
            return;
        }
        regist();
        // Read before setAndGoPlayMainVideo switches the current flow, so it reflects the state
        // before the switch.
        final boolean shouldPause = flowManage.isCurrentPause();
        //开始播放正片
        flowManage.setAndGoPlayMainVideo();
        PlayHelper.callStreamForPlayInfo(mControlCore, new Consumer<BoxPlayInfo>() {
            @Override
            public void accept(BoxPlayInfo playUrlData) {
                // prepare takes the play string from PlayInfo and the position from
                // getStopPosition, so it starts from the position the core recorded, for example
                // by CarrierPauseCommond.
                PlayHelper.getPlayerStrFromStream(mControlCore, mControlCore.getPlayInfo().getFt(), new Function<String, Long>() {
                    @Override
                    public void apply(String playStr, Long filePlayTime) {
                        //传入当前的码率
                        mControlCore.getPlayerManager().prepare(mControlCore.getPlayInfo().getPlayStr(), mControlCore
                                .getStopPosition());
                        // When the flow was paused before the switch, the player is prepared but
                        // not started, so it stays paused.
                        if (!shouldPause) {
                            mControlCore.getPlayerManager().start();
                        }
                    }
                });

            }
        });
    }

    public boolean isRegisted() {
        return mHasRegist;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reacts only when the network switches to mobile while the last stored flag was false and the
        // core is playing; every broadcast then overwrites the flag.
        boolean isNetAvailable = NetworkUtils.isNetAvailable(context);
        boolean isMobile = NetworkUtils.isMobileNetwork(context);
        //从其他网络变为4G的时候，当前正在播放中，才需要重新走一次获取观看性的流程，而且需要切换文件流，用于正片的流切换，其他不管
        if (!mIsMobileNetwork && isNetAvailable && isMobile && mControlCore.isPlaying()) {
            LogUtils.error("CarrierNetChangeReceiver onReceive()网络切成4g调用运营商，片子还在播放的过程中");
            if (mCarrierManager != null && mControlCore.getBoxPlayInfo() != null) {
                // While a downloaded video is playing, no carrier session runs; the player
                // callbacks are told through onDownloadVideoPlay instead.
                if (mControlCore.getPlayerManager() != null && mControlCore.getPlayerManager()
                        .isDownloadVideoPlaying() && mControlCore.getPlayerCallBacks() != null) {
                    for (IPlayerCallBack callBack : mControlCore.getPlayerCallBacks()) {
                        callBack.onDownloadVideoPlay();
                    }
                } else {
                    // The result comes back through mCarrierOutPlayerControl, which calls stop,
                    // playCarrierFt or carrierComplete.
                    mCarrierManager.carrierSession(mControlCore.getContext(), mControlCore.getBoxPlayInfo().getFts(),
                            mControlCore.getPlayInfo(), mControlCore.getCarrierCallBack(), false,
                            mCarrierOutPlayerControl, PlayHelper.getCarrierSourceType(mControlCore));
                }
            }
        }
        // The flag is updated after the check, so the comparison uses the previous broadcast's
        // state. Losing connectivity sets it false, so a later return to mobile triggers again.
        mIsMobileNetwork = isNetAvailable && isMobile;
    }

    public void regist() {
        if (mControlCore == null) {
            return;
        }
        // Refreshed on every call even when already registered, so the next broadcast compares
        // against the network at this moment. Unlike onReceive, network availability is not
        // checked here.
        mIsMobileNetwork = NetworkUtils.isMobileNetwork(mControlCore.getContext());
        if (!mHasRegist) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            //可以检测到wifi断开
            intentFilter.addAction("android.net.wifi.STATE_CHANGE");
            // Registered on the core's context, so unRegist must use the same context.
            mControlCore.getContext().registerReceiver(this, intentFilter);
            mHasRegist = true;
        }
    }

    public void unRegist() {
        // Any exception from unregistering is ignored, and the flag is cleared either way, so a
        // later regist registers again.
        try {
            if (mControlCore != null && mHasRegist) {
                mControlCore.getContext().unregisterReceiver(this);
            }
        } catch (Exception e) {
        }
        mHasRegist = false;
    }
}
