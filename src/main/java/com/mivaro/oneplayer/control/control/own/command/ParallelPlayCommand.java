/*
 * Starts playback in parallel mode: execute() launches the pre-roll ad request and the stream
 * play-info request together. The carrier session callback then decides whether the ad or the main
 * video plays. Ad readiness, ad completion and play-string state live in the shared FlowManage
 * flags, and playMainVideo refuses to run while a created ad control has not finished. If the
 * carrier flow arrives before the ad has loaded, playAd polls every 100 ms with a CountDownTimer
 * until a configured timeout, then falls back to the main video.
 */
package com.mivaro.oneplayer.control.control.own.command;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.mivaro.oneplayer.ad.IOutInfoProvider;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.carrier.CarrierManager;
import com.mivaro.oneplayer.commonutils.Consumer;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.function.Function;
import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.ad.IAdControl;
import com.mivaro.oneplayer.control.control.own.ad.IPreAdControl;
import com.mivaro.oneplayer.control.control.own.ad.PreAdControlImpl;
import com.mivaro.oneplayer.control.control.own.carrier.CarrierOutPlayerControl;
import com.mivaro.oneplayer.control.control.own.flow.FlowManage;
import com.mivaro.oneplayer.control.control.own.utils.PlayHelper;
import com.mivaro.oneplayer.control.control.own.utils.ViewHelper;
import com.mivaro.oneplayer.utils.log.LogUtils;

public class ParallelPlayCommand extends Command {

    /**
     * Captured once in the constructor from the core; statistics and the carrier session use this
     * instance, while later playback steps re-read getPlayInfo() from the core.
     */
    public final PlayInfo mPlayInfo;

    /**
     * Set only after the stream callback passes the app's videoCanPlay check; playMainVideo
     * returns early while it is still null, so the main video cannot start before play info has
     * arrived.
     */
    public BoxPlayInfo mBoxPlayInfo;

    public CarrierManager mCarrierManager;

    /**
     * 提前准备的广告播放器
     */
    public IPreAdControl mAdControl;

    /**
     * Polling timer from waitAdPrepared; playMainVideo cancels it on entry so its onFinish cannot
     * call playMainVideo a second time.
     */
    public CountDownTimer mTimer;

    public ParallelPlayCommand(ControlCore controlCore) {
        super(controlCore);

        mPlayInfo = mControlCore.getPlayInfo();
    }

    @Override
    public void execute() {
        LogUtils.error("control execute() 操作：并行播放");
        // The flow is marked parallel and moved to the pre-start state before any request is
        // issued.
        mControlCore.getFlowManage().setParallePlay(true);
        mControlCore.getFlowManage().setAndGoPreStart(true);

        if (mControlCore == null || mControlCore.getPlayInfo() == null) {
            return;
        }

        ViewHelper.clearLogo(mControlCore);

        statistics();

        mCarrierManager = mControlCore.getCarrierManager();

        // The ad request starts before the play-info request so the ad can load while the stream
        // and carrier steps run; when pre-ads are disabled, preparePreAd marks the ad finished at
        // once so later checks go straight to the main video.
        preparePreAd();
        requestBoxPlay();

        mControlCore.registNetChangeReceiver();
    }


    /**
     * 大数据上报
     */
    private void statistics() {
        mPlayInfo.setAppVersionCode(GlobalConfig.getAppVer(mControlCore.getContext()));
        if (!TextUtils.isEmpty(mPlayInfo.getUrl())) {
            mPlayInfo.setFileName(PlayHelper.getFileNameFromUrl(mPlayInfo.getUrl()));
        }
    }

    /**
     * 请求box播放信息，返回之后调用运营商模块
     */
    private void requestBoxPlay() {
        LogUtils.error("control execute() 请求play信息");
        // The callback runs when play info comes back; the host app can veto playback here, in
        // which case the flow stops with code 2 and the carrier module is never called.
        PlayHelper.callStreamForPlayInfo(mControlCore, new Consumer<BoxPlayInfo>() {
            @Override
            public void accept(BoxPlayInfo boxPlayInfo) {
                if (mControlCore.getAppInfoProvider() == null || !mControlCore.getAppInfoProvider().videoCanPlay()) {
                    LogUtils.error("control accept() 上层业务不然继续播放");
                    mControlCore.getFlowManage().setAndGoStop(2);
                    return;
                }
                mBoxPlayInfo = boxPlayInfo;
                LogUtils.error("control accept() 调用运营商模块");
                mCarrierManager.carrierSession(mControlCore.getContext(), boxPlayInfo.getFts(), mPlayInfo, mControlCore.getCarrierCallBack(), false,
                        new CarrierOutPlayerControl(mControlCore, new CarrierOutPlayerControl.MainVideoFlow() {
                            @Override
                            public void onMainVideoFlow(long positionMs) {
                                // The carrier module hands control back here: the main video plays
                                // directly when the ad has already ended or pre-ads are off,
                                // otherwise playAd shows the ad or waits for it.
                                if (mControlCore.getFlowManage().isPreAdFinish() || !preAdEnable()) {
                                    playMainVideo();
                                } else {
                                    playAd();
                                }
                            }
                        }) {
                            @Override
                            public void stop() {
                                // A stop coming from the carrier side is routed through the flow
                                // manager with code 4 rather than going to the player.
                                mControlCore.getFlowManage().setAndGoStop(4);
                            }
                        }
                        , PlayHelper.getCarrierSourceType(mControlCore), mPlayInfo.isFromCarrier());
            }
        });
    }

    /**
     * 预先开始请求广告
     * 广告需要的参数需要从mPlayInfo中获取
     */
    private void preparePreAd() {

        LogUtils.error("control preparePreAd() 准备广告");

        // A disabled ad is recorded as finished so the ad-finish guard in playMainVideo does not
        // hold back the main video.
        if (!preAdEnable()) {
            mControlCore.getFlowManage().tracePreAdFinish();
            return;
        }

        AdParam param = getAdParamForParalle(mControlCore);

        mAdControl = mControlCore.getPreAdControl();
        // An ad control already held by the core is reused; otherwise a new one is created and
        // stored on the core so other commands, such as pause, can reach it.
        if (mAdControl == null) {
            IOutInfoProvider iOutInfoProvider = new IOutInfoProvider() {
                @Override
                public boolean videoPlaying() {
                    return mControlCore.getPlayerManager().isVideoPlaying();
                }

                @Override
                public boolean midAdEnable() {
                    return true;
                }
            };
            mAdControl = new PreAdControlImpl(mControlCore, iOutInfoProvider);
            mControlCore.setPreAdControl((PreAdControlImpl) mAdControl);
        }
        // onAdApiPreLoadComplete only records readiness, and the ad itself is continued later by
        // playAd or by the polling timer. onAdEnd marks the ad finished and starts the main video
        // unless the flow has already been stopped.
        mAdControl.start(param, new IAdControl.SimpleAdListener() {
            @Override
            public void onAdApiPreLoadComplete() {
                LogUtils.error("control 广告准备好了，调用continue方法可以播放了");
                mControlCore.getFlowManage().tracePreAdOk();
            }

            @Override
            public void onAdEnd() {
                if (mControlCore.getFlowManage().isCurrentStop()) {
                    return;
                }
                LogUtils.error("control 广告结束了，播放正片");
                mControlCore.getFlowManage().tracePreAdFinish();
                playMainVideo();
            }
        });
    }

    /**
     * Builds preload ad parameters from the core's play info and player config; returns null when
     * the core or its play info is missing.
     */
    private AdParam getAdParamForParalle(ControlCore controlCore) {

        if (controlCore == null || controlCore.getPlayInfo() == null) {
            return null;
        }

        PlayInfo playInfo = controlCore.getPlayInfo();
        AdParam param = new AdParam("300001");
        param.isPreLoad = true;


        //如果有段落id，就传段落id
        if (!TextUtils.isEmpty(playInfo.getSectionId())) {
            param.sectionId = playInfo.getSectionId();
            param.setChid("");
        } else {
            param.setChid(playInfo.getVid());
        }

        param.setVvid(playInfo.getVvid());
        param.setId = playInfo.getSid();

        // Source and utm, and likewise user name and ad platform, keep their defaults when the
        // config or the user model is absent.
        if (null != controlCore.getPlayerConfig()) {
            param.source = controlCore.getPlayerConfig().getSource();
            param.utm = controlCore.getPlayerConfig().getUtm();
        }


        if (null != controlCore.getAppInfoProvider() && null != controlCore.getAppInfoProvider().getUserModel()) {
            param.userName = controlCore.getAppInfoProvider().getUserModel().userName;
            param.platform = controlCore.getAppInfoProvider().getUserModel().adPlatform;
        }

        // The live flag is sent as 1 for live content and 0 otherwise.
        param.setLive(controlCore.isLive()?1:0);

        return param;
    }

    /**
     * Starts the main video once play info exists and any created ad has finished. When
     * isGotPlayStr() is true the play string is fetched first, with live content re-requesting
     * play info before that. A player that is preparing or already prepared is only started, and
     * only for non-live content. Otherwise the player is prepared with the stored play string at
     * the start position and then started.
     */
    private void playMainVideo() {

        if (mControlCore.getPlayInfo() == null || mBoxPlayInfo == null) {
            return;
        }

        if(null!=mTimer){
            mTimer.cancel();
        }
        // mAdControl stays null when pre-ads are disabled, so only an ad that was actually created
        // can hold back the main video.
        if (mAdControl != null && !mControlCore.getFlowManage().isPreAdFinish()) {
            LogUtils.error("control playMainVideo() 广告没有结束，不播放正片");
            return;
        }

        mControlCore.getFlowManage().setAndGoPlayMainVideo();

        final PlayInfo playInfo = mControlCore.getPlayInfo();

        // For live content the volume is restored to full and the view reattached; a player
        // reporting state 5 is resumed first.
        if (mControlCore.isLive()) {
            LogUtils.error("control playMainVideo() 是直播，恢复音量");
            mControlCore.getPlayerManager().setPlayerVolume(1.0f);

            if (mControlCore.getPlayerManager().getCurrentState() == 5) {
                mControlCore.getPlayerManager().resume();
            }

            ViewHelper.attachPlayer(mControlCore.getContainer(), mControlCore.getPlayerManager().getView(), mControlCore, false);
        }

        if (mControlCore.getFlowManage().isGotPlayStr()) {
            LogUtils.error("control playMainVideo() 播放串尚未获取到，先获取播放串");

            if (mControlCore.isLive()) { //直播
                PlayHelper.callStreamForPlayInfo(mControlCore, new Consumer<BoxPlayInfo>() {
                    @Override
                    public void accept(BoxPlayInfo boxPlayInfo) {
                        getPlayStrAndPlay(playInfo);
                    }
                });
            } else {
                getPlayStrAndPlay(playInfo);
            }
        } else if (mControlCore.getFlowManage().isMainVideoPreparing()) {
            //如果正片在prepare，start播放，不能调用prepare方法了
            if (!mControlCore.isLive()) {
                // Only non-live content gets a start call here, because prepare must not be called
                // again while the player is still preparing.
                LogUtils.error("control playMainVideo() 播放器在准备中，非直播播放");
                mControlCore.getPlayerManager().start();
            }
        } else if (mControlCore.getPlayerManager().isPrepared()) {
            if (!mControlCore.isLive()) { //非直播
                LogUtils.error("control playMainVideo() 播放器准备完成，非直播播放");
                mControlCore.getPlayerManager().start();
            }

        } else {
            LogUtils.error("control playMainVideo() 有播放串，走正常prepare start逻辑");
            // prepare has to run before start; this branch is reached only when the player is
            // neither preparing nor prepared.
            mControlCore.getPlayerManager().prepare(mControlCore.getPlayInfo().getPlayStr(), PlayHelper.getStartPosition(mControlCore));
            mControlCore.getPlayerManager().start();
        }
    }

    /**
     * Fetches the play string for the play info's ft and marks it as obtained. The player is
     * prepared only if it is not yet prepared and the core now holds a non-empty play string;
     * start is called in either case.
     */
    private void getPlayStrAndPlay(PlayInfo playInfo) {
        PlayHelper.getPlayerStrFromStream(mControlCore, playInfo.getFt(), new Function<String, Long>() {
            @Override
            public void apply(String o, Long o2) {
                //prepare 播放器
                mControlCore.getFlowManage().traceGotPlayStr();

                if (!mControlCore.getPlayerManager().isPrepared() && !TextUtils.isEmpty(mControlCore.getPlayInfo().getPlayStr())) {
                    mControlCore.getPlayerManager().prepare(mControlCore.getPlayInfo().getPlayStr(), PlayHelper.getStartPosition(mControlCore));
                }

                mControlCore.getPlayerManager().start();
            }
        });
    }

    //调用onStartAndShowIndeed
    private void onStartAndShowIndeed() {
        // Notifies each registered player callback in list order; does nothing when the core or
        // its callback list is null.
        if (mControlCore != null && mControlCore.getPlayerCallBacks() != null) {
            for (IPlayerCallBack callBack : mControlCore.getPlayerCallBacks()) {
                callBack.onStartAndShowIndeed();
            }
        }
    }

    /**
     * Pre-ads need the global ad setting and, when an app info provider exists, its approval; with
     * no provider, the global setting alone decides.
     */
    private boolean preAdEnable() {
        return SettingConfig.AdInfo.isAdEnabled(mControlCore.getContext()) &&
                (mControlCore.getAppInfoProvider() == null || mControlCore.getAppInfoProvider().preAdEnable());
    }

    /**
     * The next flow step is set to the pre-ad first. If the ad has already loaded, it is continued
     * on the UI thread, and a failed continueAd marks the ad finished and plays the main video
     * instead. Otherwise waitAdPrepared is started on the UI thread, so the CountDownTimer's
     * callbacks run there.
     */
    private void playAd() {

        if (mAdControl == null) {
            return;
        }
        LogUtils.error("control playAd() 播放广告");

        final FlowManage flowManage = mControlCore.getFlowManage();
        flowManage.setNextPlayPreAd();
        if (mControlCore.getFlowManage().isPreAdOk()) {
            mControlCore.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.error("control playAd() 广告准备好了，直接播放广告");
                    flowManage.goNextFlow();
                    //播放广告
                    if (!mAdControl.continueAd()) {
                        LogUtils.error("control playAd() 播放广告失败,直接播放正片");
                        mControlCore.getFlowManage().tracePreAdFinish();
                        playMainVideo();
                    }
                }
            });

        } else {
            // 此处需要等待一定时间，如果一定时间广告还没有准备好就播放正片；一定时间内广告准备好了，就播放广告。。。
            LogUtils.error("control playAd() 广告没有准备好，等待一定时间，" +
                    "如果一定时间广告还没有准备好就播放正片；" +
                    "一定时间内广告准备好了，就播放广告。。。");
            mControlCore.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    waitAdPrepared();
                }
            });

        }
    }

    /**
     * 等待广告准备好，每0.1秒检查一次，超时后播放正片
     */
    private void waitAdPrepared(){

        // The timeout is read from settings in milliseconds and checked every 100 ms; for example,
        // a value of 3000 gives about 30 checks before onFinish marks the ad finished and plays
        // the main video.
        final int parallelizedAdTimeoutAfterPlay = SettingConfig.PlayProcess.getParallelizedAdTimeoutAfterPlay(mControlCore.getContext());
        mTimer = new CountDownTimer(parallelizedAdTimeoutAfterPlay, 100) {

            @Override
            public void onFinish() {
                LogUtils.error("control onFinish() 等待+"+parallelizedAdTimeoutAfterPlay+"时间后，广告还没有准备好，播放正片");
                mControlCore.getFlowManage().tracePreAdFinish();
                playMainVideo();
            }

            @Override
            public void onTick(long millisUntilFinished){
                LogUtils.error("control onTick() ");
                final FlowManage flowManage = mControlCore.getFlowManage();
                // Once the flow reports the ad ready, the ad is continued and the timer cancelled,
                // so onFinish will not also start the main video.
                if(mControlCore.getPreAdControl()!=null && mControlCore.getFlowManage().isPreAdOk()){
                    LogUtils.error("control playAd() 等到了，广告准备好了，直接播放广告");
                    flowManage.goNextFlow();
                    //播放广告
                    if (!mAdControl.continueAd()) {
                        LogUtils.error("control playAd() 播放广告失败,直接播放正片");
                        mControlCore.getFlowManage().tracePreAdFinish();
                        playMainVideo();
                    }
                    mTimer.cancel();
                }
            }
        };
        mTimer.start();

    }
}
