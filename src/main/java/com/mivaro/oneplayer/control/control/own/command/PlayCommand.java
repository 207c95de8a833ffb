/*
 * Starts serial playback of the main video. execute marks the flow as pre-start, resets the logo
 * and fills statistics fields on the shared PlayInfo, then requests stream info. From that
 * callback it opens a carrier authentication session. When the session's control hands over to the
 * main-video flow, play resolves the play string and either requests a pre-roll ad or prepares and
 * starts the main video on the UI thread.
 */
package com.mivaro.oneplayer.control.control.own.command;

import android.text.TextUtils;

import com.mivaro.oneplayer.carrier.CarrierManager;
import com.mivaro.oneplayer.commonutils.Consumer;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.function.Function;
import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.carrier.CarrierOutPlayerControl;
import com.mivaro.oneplayer.control.control.own.utils.PlayHelper;
import com.mivaro.oneplayer.control.control.own.utils.ViewHelper;
import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * 播放command
 */

public class PlayCommand extends Command {

    /**
     * PlayInfo captured once from the core in the constructor; statistics and the carrier session
     * use this instance, while play and playWithNoAd re-read getPlayInfo() from the core at call
     * time.
     */
    public final PlayInfo mPlayInfo;
    /**
     * Set in execute before the stream request is issued, because the stream callback calls
     * carrierSession on it.
     */
    public CarrierManager mCarrierManager;

    public PlayCommand(ControlCore controlCore) {
        super(controlCore);
        mPlayInfo = mControlCore.getPlayInfo();
    }


    /**
     * Returns without playing when there is no core or the app provider reports that video cannot
     * play; ft is the stream format handed to PlayHelper to resolve the play string, and the url
     * and request id it returns are not used here.
     */
    private void play(final BoxPlayInfo playInfo, int ft) {
        if (null == mControlCore) {
            return;
        }

        //AppInfoProvider返回不支持播放
        if (mControlCore.getAppInfoProvider() != null
                && !mControlCore.getAppInfoProvider().videoCanPlay()) {
            return;
        }

        mControlCore.getFlowManage().setParallePlay(false);

        PlayHelper.getPlayerStrFromStream(mControlCore, ft, new Function<String, Long>() {
            @Override
            public void apply(String url, Long requestId) {
                // Pre-roll is chosen only when the ad setting is on and either no app provider
                // exists or it allows pre-ads; e.g. setting on with a null provider takes the ad
                // path, setting off goes straight to the main video.
                if (SettingConfig.AdInfo.isAdEnabled(mControlCore.getContext()) &&
                        (null == mControlCore.getAppInfoProvider() || mControlCore.getAppInfoProvider().preAdEnable())) {
                    //播放前贴
                    playWithAd(playInfo);
                } else {
                    //直接播放
                    mControlCore.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // The pre-ad finish is traced even on the no-ad path, before the flow
                            // is switched to the main video.
                            if (null != mControlCore && null != mControlCore.getFlowManage()) {
                                mControlCore.getFlowManage().tracePreAdFinish();
                            }
                            playWithNoAd();
                        }
                    });
                }
            }
        });
    }

    /**
     * The pre-ad flag is raised on the core's PlayInfo before the ad request is made.
     */
    private void playWithAd(BoxPlayInfo playInfo) {
        mControlCore.getPlayInfo().setIsPreAdPlay(true);
        //广告请求
        PlayHelper.handlePreAd(playInfo, mControlCore);
    }

    /**
     * Flow state and the pre-ad flag are updated before prepare, and start is called only after
     * prepare has received the real play string and start position from PlayHelper.
     */
    private void playWithNoAd() {
        if (null != mControlCore) {

            if (null != mControlCore.getFlowManage()) {
                mControlCore.getFlowManage().setAndGoPlayMainVideo();
            }
            if (null != mControlCore.getPlayInfo()) {
                mControlCore.getPlayInfo().setIsPreAdPlay(false);
            }

            //播放正片
            if (mControlCore.getPlayerManager() != null) {
                mControlCore.getPlayerManager().prepare(PlayHelper.getRealPlayStr(mControlCore), PlayHelper.getStartPosition(mControlCore));
                mControlCore.getPlayerManager().start();
            }
        }
    }

    /**
     * Records the app version, and a file name derived from the URL only when the URL is
     * non-empty.
     */
    private void statistics() {
        //统计，基本参数初始化
        mPlayInfo.setAppVersionCode(GlobalConfig.getAppVer(mControlCore.getContext()));
        if (!TextUtils.isEmpty(mPlayInfo.getUrl())) {
            mPlayInfo.setFileName(PlayHelper.getFileNameFromUrl(mPlayInfo.getUrl()));
        }
    }

    @Override
    public void execute() {
        LogUtils.error("control execute() 操作：串行播放");
        // The flow enters pre-start before any logo reset or stream request is made.
        mControlCore.getFlowManage().setAndGoPreStart(false);
        if (mControlCore != null && mControlCore.getPlayInfo() != null) {
            //先重置logo
            ViewHelper.clearLogo(mControlCore);

            statistics();

            mCarrierManager = mControlCore.getCarrierManager();

            LogUtils.error("control 播放pp节目");
            // 串行播放
            PlayHelper.callStreamForPlayInfo(mControlCore, new Consumer<BoxPlayInfo>() {
                @Override
                public void accept(BoxPlayInfo playInfo) {
                    //进行鉴权信息获取
                    mCarrierManager.carrierSession(mControlCore.getContext(), playInfo.getFts(), mPlayInfo, mControlCore.getCarrierCallBack(),
                            false, new CarrierOutPlayerControl(mControlCore, new CarrierOutPlayerControl.MainVideoFlow() {
                                @Override
                                public void onMainVideoFlow(long playInfoID) {
                                    // Uses the BoxPlayInfo and ft held by the core when the
                                    // carrier flow fires, not the playInfo passed to accept.
                                    play(mControlCore.getBoxPlayInfo(), mControlCore.getPlayInfo().getFt());
                                }
                            }) {
                                @Override
                                public void stop() {
                                    // A stop from the carrier control moves the flow into the stop
                                    // state with code 4.
                                    mControlCore.getFlowManage().setAndGoStop(4);
                                }
                            }, PlayHelper.getCarrierSourceType(mControlCore), mPlayInfo.isFromCarrier());
                }
            });
            // The network change receiver is registered after the stream request has been issued.
            mControlCore.registNetChangeReceiver();
        }
    }
}
