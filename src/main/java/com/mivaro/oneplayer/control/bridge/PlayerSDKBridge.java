/*
 * Adapts the public player, ad and info interfaces onto one IControl built by ControlFactory, so
 * nearly every method is a null-checked delegation to that controller with a fixed fallback
 * result. Construction wraps the caller's playing, carrier and four ad callbacks in forwarding
 * objects and passes them, the container view and the player config to the controller. Play
 * requests are converted into a PlayInfo by generatePlayInfo before reaching the controller, and
 * the latest request is kept in a field. If the SDK is not initialized when the bridge is
 * constructed, nothing is built: every field stays null and each method falls back to a log line
 * or a default value.
 */
package com.mivaro.oneplayer.control.bridge;

import android.net.Uri;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.commonutils.Constant;
import com.mivaro.oneplayer.commonutils.battery.PowerUtil;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.SNStatsInfoBean;
import com.mivaro.oneplayer.commonutils.playerapi.data.AccurateRecorderOptions;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.heartbeat.SNStatsHeartBeat;
import com.mivaro.oneplayer.control.bridge.callbackmanager.AdCallBackImpl;
import com.mivaro.oneplayer.control.bridge.callbackmanager.CarrierCallBackImpl;
import com.mivaro.oneplayer.control.bridge.callbackmanager.PlayerCallBackImpl;
import com.mivaro.oneplayer.control.bridge.model.BaseRequest;
import com.mivaro.oneplayer.control.bridge.model.LiveRequest;
import com.mivaro.oneplayer.control.bridge.model.LocalSegmentRequest;
import com.mivaro.oneplayer.control.bridge.model.UrlPlayRequest;
import com.mivaro.oneplayer.control.bridge.model.VodRequest;
import com.mivaro.oneplayer.control.control.ControlFactory;
import com.mivaro.oneplayer.control.control.ControlParam;
import com.mivaro.oneplayer.control.control.IControl;
import com.mivaro.oneplayer.control.control.own.utils.PlayHelper;
import com.mivaro.oneplayer.ppstreaming.StreamSdkManager;
import com.mivaro.oneplayer.utils.FileUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.Map;

public class PlayerSDKBridge implements IPlayerBridge, IAdBridge, IInfoProvider {
    /**
     * Set by the constructor and read later by getPlayUrlDirectly for its timeout and retry
     * settings; null when the constructor returned early.
     */
    public PlayerParam playerParam;
    public ViewGroup parentView;
    /**
     * Holds the request last passed to play, requestPlayInfo, getPlayUrlDirectly or
     * getSwitchedFtPlayUrl; requestBoxplay converts its argument but does not store it here.
     */
    public BaseRequest request;
    public IAppInfoProvider outerInfoProvider;
    /**
     * Assigned once in init and never reassigned in this class; it is null whenever the
     * constructor returned early, which is why each delegating method tests it first.
     */
    public IControl controller;

    /**
     * The same wrapper objects are handed to the controller in init, so setAdCallBack and the
     * clear methods change the outer callback inside a wrapper instead of creating a new one the
     * controller would not see.
     */
    public AdCallBackImpl preAdCallBack;
    public AdCallBackImpl pauseCallBack;
    public AdCallBackImpl midCallBack;
    public AdCallBackImpl endAdCallBack;
    public CarrierCallBackImpl carrierCallBack;
    public PlayerCallBackImpl playerCallBack;


    /**
     * The initialization check runs before any field is assigned, so an early return leaves
     * playerParam and parentView null as well as the controller and every callback wrapper.
     */
    public PlayerSDKBridge(ViewGroup view, PlayerParam param) {
        if (!sdkInited()) {
            LogUtils.error("sdk not init return");
            return;
        }
        this.playerParam = param;
        this.parentView = view;

        init(param);
    }

    /**
     * The callbacks are wrapped first because ControlParam is built from the wrappers, and the
     * controller is created last from that finished ControlParam.
     */
    private void init(PlayerParam param) {
        LogUtils.error("bridge init");

        preAdCallBack = new AdCallBackImpl(param.getPreAdStatusCallback());
        endAdCallBack = new AdCallBackImpl(param.getEndAdStatusCallback());
        midCallBack = new AdCallBackImpl(param.getMidAdStatusCallback());
        pauseCallBack = new AdCallBackImpl(param.getPauseAdStatusCallback());
        playerCallBack = new PlayerCallBackImpl(param.getPlayingCallback());
        carrierCallBack = new CarrierCallBackImpl(param.getCarrierCallBack());
        outerInfoProvider = param.getOuterAppProvider();

        ControlParam controlParam = new ControlParam.Builder()
                .carrierCallBack(carrierCallBack)
                .midCallBack(midCallBack)
                .pauseCallBack(pauseCallBack)
                .appInfoProvider(outerInfoProvider)
                .playerCallBack(playerCallBack)
                .preAdCallBack(preAdCallBack)
                .endAdCallBack(endAdCallBack)
                .container(parentView).isNeedSendStat(param.isNeedSendStat())
                .noStats(param.isNoStats())
                .playerConfig(param.getPlayerConfig())
                .build();

        // Requires a non-null player config, since getScene is called on it directly; the value
        // goes into a static field, so each bridge's init overwrites the scene id for the whole
        // process before its controller is created.
        SettingConfig.sceneId = param.getPlayerConfig().getScene();
        controller = ControlFactory.createControl(controlParam);

    }


    /**
     * Writes a log line and nothing else; both destroy overloads call it after handing teardown to
     * the controller.
     */
    private void clean() {
        LogUtils.error("bridge clean");

    }


    @Override
    public void carrierPause() {
        LogUtils.error("bridge carrierPause");

    }

    @Override
    public void carrierResume() {
        LogUtils.error("bridge carrierResume");

    }

    @Override
    public void changeFitType(int scaleType) {
        // Passes scaleType as the first argument of changeFitType(int, int) with 0 as the second,
        // which both go to setVideoScalingMode.
        changeFitType(scaleType, 0);
    }

    @Override
    public void changeFt(int ft) {
        // Delegates to switchQuality with an empty tag name and a length of 0.
        changeFt(ft, "", 0);
    }

    @Override
    public void cleanCarrierCallBack(ICarrierSdkCallBack callBack) {
        LogUtils.error("bridge cleanCarrierCallBack");
        // Removes the given callback from the existing wrapper; with no wrapper, because init was
        // skipped, the call is only logged.
        if (carrierCallBack != null) {
            carrierCallBack.clearCarrierCallBack(callBack);
        }
    }

    @Override
    public void cleanEndAdCallBack(IAdStatusCallback callBack) {
        LogUtils.error("bridge cleanEndAdCallBack");
        if (endAdCallBack != null) {
            endAdCallBack.clearCallBack(callBack);
        }
    }

    @Override
    public void clearMidAdCallBack(IAdStatusCallback callBack) {
        LogUtils.error("bridge clearMidAdCallBack");
        if (midCallBack != null) {
            midCallBack.clearCallBack(callBack);
        }
    }

    @Override
    public void clearPauseAdCallBack(IAdStatusCallback callBack) {
        LogUtils.error("bridge clearPauseAdCallBack");
        if (pauseCallBack != null) {
            pauseCallBack.clearCallBack(callBack);
        }
    }

    @Override
    public void clearPlayingCallBack(IPlayingCallback playingCallBack) {
        LogUtils.error("bridge clearPlayingCallBack");
        if (playerCallBack != null) {
            playerCallBack.clearCallBack(playingCallBack);
        }
    }

    @Override
    public void clearPreAdCallBack(IAdStatusCallback callBack) {
        LogUtils.error("bridge clearPreAdCallBack");
        if (preAdCallBack != null) {
            preAdCallBack.clearCallBack(callBack);
        }
    }

    @Override
    public void destroy() {
        LogUtils.error("bridge destroy");
        // Uses the OTHER_USER_CLOSE code; destroy(int) runs clean itself, and clean is then called
        // again here, which only adds a log line.
        destroy(AdErrorEnum.OTHER_USER_CLOSE.val());
        clean();
    }

    @Override
    public void destroyAd(int adType) {
        // Supplies OTHER_USER_CLOSE as the error code for destroyAd(int, int).
        destroyAd(adType, AdErrorEnum.OTHER_USER_CLOSE.val());
    }

    @Override
    public long getBufferPercentage() {
        LogUtils.info("bridge getBufferPercentage");
        // Fallbacks without a controller differ by getter: 0 for buffer, duration, speed and live
        // delay, -1 for ft and position, null for stats, player string and VVID.
        return controller != null ? controller.getBufferPercentage() : 0;
    }

    @Override
    public int getCurrentFt() {
        LogUtils.info("bridge getCurrentFt");
        return controller != null ? controller.getCurrentFt() : -1;
    }

    @Override
    public int getCurrentPosition() {
        LogUtils.info("bridge getCurrentPosition");
        return controller != null ? controller.getCurrentPosition() : -1;
    }

    @Override
    public int getCurrentState() {
        LogUtils.info("bridge getCurrentState");
        // With no controller the bridge reports STATE_ERROR.
        return controller != null ? controller.getCurrentState() : Constant.PlayState.STATE_ERROR;
    }

    @Override
    public float getDownLoadSpeed() {
        LogUtils.info("bridge getDownLoadSpeed");
        return controller != null ? controller.getDownloadSpeed() : 0;
    }

    @Override
    public int getDuration() {
        LogUtils.info("bridge getDuration");
        return controller != null ? controller.getDuration() : 0;
    }

    @Override
    public long getLiveCurrentPosition() {
        long liveCurrentPosition = 0;
        if (controller != null) {
            liveCurrentPosition = controller.getLiveCurrentPosition();
        }
        LogUtils.info("bridge getLiveCurrentPosition:" + liveCurrentPosition);
        return liveCurrentPosition;
    }

    @Override
    public long getLiveDelay() {
        LogUtils.info("bridge getLiveDelay");
        return controller != null ? controller.getLiveDelay() : 0;
    }

    @Override
    public SNStatsPlayParams getPlayStats() {
        LogUtils.info("bridge getPlayStats");
        return controller != null ? controller.getPlayStats() : null;
    }

    @Override
    public String getPlayerStr() {
        LogUtils.info("bridge getPlayerStr");
        return controller != null ? controller.getPlayerStr() : null;
    }

    @Override
    public int getScaleMode() {
        LogUtils.info("bridge getScaleMode");
        // Without a controller the fit mode reads as VIDEO_SCALE_MODE_FIT.
        return controller != null ? controller.getScreenFitType() : Constant.ScreenFitType.VIDEO_SCALE_MODE_FIT;
    }

    @Override
    public SNStatsStartPlayParams getStartPlayStats() {
        LogUtils.info("bridge getStartPlayStats");
        return controller != null ? controller.getStartPlayStats() : null;
    }

    /**
     * Resolves a playable URL through PlayHelper and reports it to the callback without starting
     * playback; a null request or missing container produces onError with an empty message and
     * code 0.
     */
    public void getPlayUrlDirectly(BaseRequest request, IGettingPlayUrlCallback callBack) {
        LogUtils.error("bridge getPlayUrlDirectly");
        if (request == null || parentView == null) {
            if (callBack != null) {
                callBack.onError("", 0);
            }
            LogUtils.error("参数设置错误 return");
            return;
        }
        // The request is stored before the URL lookup starts, so getters that later depend on
        // request see this one even if the lookup fails.
        this.request = request;
        // defaults, used unless the player config sets a network timeout
        long netOvertime = 30000L;
        int retryNum = 1;
        // Both timeout and retry count come from the config only when its timeout is nonzero: a
        // config of 15000 and 3 gives 15000 ms with 3 retries, while a timeout of 0 keeps 30000 ms
        // and 1 retry whatever the config's retry count is.
        if (playerParam != null && playerParam.getPlayerConfig() != null && playerParam.getPlayerConfig().getNetOvertime() != 0) {
            netOvertime = playerParam.getPlayerConfig().getNetOvertime();
            retryNum = playerParam.getPlayerConfig().getRetryNum();
        }

        // parentView is null when the constructor returned early, and that case gets the error
        // callback above.
        PlayHelper.getPlayUrlDirectly(parentView.getContext(), generatePlayInfo(request), outerInfoProvider, callBack, netOvertime, retryNum);
    }

    /***
     * 通过 StreamSDK 获取切换后的播放地址
     */
    public void getSwitchedFtPlayUrl(BaseRequest playRequest, IGettingPlayUrlCallback callBack) {
        LogUtils.error("bridge getSwitchFtPlayUrl");
        if (playRequest == null || parentView == null) {
            if (callBack != null) {
                callBack.onError("", 0);
            }
            LogUtils.error("参数设置错误 return");
            return;
        }
        // The current BoxPlayInfo is read from the StreamSdkManager singleton at call time and
        // passed along, so PlayHelper resolves the switched stream against the box state held at
        // that moment.
        BoxPlayInfo boxPlayInfo = StreamSdkManager.getInstance().getCurrentBoxPlayInfo();
        this.request = playRequest;
        PlayHelper.getPlayUrlFromStreamSDK(parentView.getContext(), generatePlayInfo(playRequest), outerInfoProvider, callBack, boxPlayInfo);
    }

    @Override
    public String getVVID() {
        LogUtils.info("bridge getVVID");
        return controller != null ? controller.getVvid() : null;
    }

    @Override
    public boolean isAdPlaying(int type) {
        LogUtils.info("bridge isAdPlaying");
        // Reports false when no controller exists, for any ad type.
        return controller != null && controller.isAdPlaying(type);
    }

    @Override
    public boolean isPlaying() {
        LogUtils.info("bridge isPlaying");
        return controller != null && controller.isPlaying();
    }

    @Override
    public boolean isSeamlessBitstreamChange() {
        LogUtils.error("bridge isSeamlessBitstreamChange");
        // Reads the seamless bitstream setting through the container's context; without a
        // container the answer is false.
        return parentView != null && SettingConfig.PlayerInfo.getSettingUseseamlessbitstreamchange(parentView.getContext());
    }

    @Override
    public void keepLastFrame(boolean keepLast) {
        LogUtils.error("bridge keepLastFrame");
        if (controller != null) {
            controller.keepLastFrame(keepLast);
        }
    }

    @Override
    public void liveSeek(int mode) {
        LogUtils.error("bridge liveSeek");
        if (controller != null) {
            controller.liveSeek(mode);
        }
    }

    @Override
    public void onClickAdResult(boolean ignoreClick, int type) {
        LogUtils.error("bridge onClickAdResult");
        if (controller != null) {
            controller.onClickAdResult(ignoreClick, type);
        }
    }

    @Override
    public void pause() {
        // The no-argument pause is pause(true), so the ad path in the controller is included.
        pause(true);
    }

    @Override
    public void performClickAd(int type) {
        LogUtils.error("bridge performClickAd");
        // The SDK state is checked on every call here, not only at construction; the same double
        // check guards seekAd and the three set-callback methods.
        if (sdkInited() && controller != null) {
            controller.performClickAd(type);
        }
    }

    @Override
    public void play(BaseRequest request) {
        LogUtils.error("bridge play");
        if (request == null) {
            LogUtils.error("参数设置错误 return");
            return;
        }
        // The request is recorded before the controller check, so it is stored even on a bridge
        // whose init was skipped.
        this.request = request;

        if (controller != null) {
            controller.play(generatePlayInfo(request));
        }

        // The power listener is registered after handing the request on, even without a
        // controller; in this class only the no-argument stop unregisters it.
        PowerUtil.register(PlayerSDK.ctx);
    }


    @Override
    public void preLoadStart() {
        LogUtils.error("bridge preLoadStart");

        if (controller != null) {
            controller.preLoadStart();
        }
    }


    @Override
    public void requestBoxplay(BaseRequest request) {
        LogUtils.error("bridge requestBoxplay");
        // The request goes straight to generatePlayInfo, which reads its fields without a null
        // check, so callers must pass a non-null request.
        if (controller != null) {
            controller.requestBoxplay(generatePlayInfo(request));
        }
    }

    @Override
    public void requestEndAd() {
        // The end-ad methods delegate without writing a log line.
        if (controller != null) {
            controller.requestEndAd();
        }
    }

    @Override
    public void requestPlayInfo(BaseRequest request) {

        LogUtils.error("bridge requestPlayInfo");
        if (request == null) {
            LogUtils.error("参数设置错误 return");
            return;
        }
        this.request = request;
        if (controller != null) {
            // Follows the same steps as play, including storing the request and registering the
            // power listener, but asks the controller for play info instead of starting playback.
            controller.requestPlayInfo(generatePlayInfo(request));
        }
        PowerUtil.register(PlayerSDK.ctx);
    }

    @Override
    public void reset() {
        LogUtils.error("bridge reset");
        if (controller != null) {
            // Destroys the controller's session with the user-close code but, unlike destroy, does
            // not run clean.
            controller.destroy(AdErrorEnum.OTHER_USER_CLOSE.val());
        }
    }

    @Override
    public void resume() {
        LogUtils.error("bridge resume");
        if (controller != null) {
            controller.resume();
        }
    }

    @Override
    public void screenShot(String path) {
        LogUtils.error("bridge screenShot");
        if (controller != null) {
            controller.screenShot(path);
        }
    }

    @Override
    public void seekAd(int seek) {
        LogUtils.error("bridge seekAd");
        if (sdkInited() && controller != null) {
            controller.seekAd(seek);
        }
    }

    @Override
    public void setAdCallBack(int adType, IAdStatusCallback callBack) {
        LogUtils.error("bridge setAdCallBack");
        // Each recognised type matches exactly one branch; any other value, such as 5, leaves all
        // four wrappers unchanged without an error.
        if (sdkInited() && controller != null) {
            // ad types: 1 pre, 4 end, 2 mid, 3 pause
            if (adType == 1 && preAdCallBack != null) {
                preAdCallBack.setOutAdCallBack(callBack);
            }
            if (adType == 4 && endAdCallBack != null) {
                endAdCallBack.setOutAdCallBack(callBack);
            }
            if (adType == 2 && midCallBack != null) {
                midCallBack.setOutAdCallBack(callBack);
            }
            if (adType == 3 && pauseCallBack != null) {
                pauseCallBack.setOutAdCallBack(callBack);
            }
        }
    }

    @Override
    public void setAdVolume(float volume) {
        LogUtils.error("bridge setAdVolume");
        if (controller != null) {
            controller.setADVolume(volume);
        }
    }

    @Override
    public void setCarrierCallBack(ICarrierSdkCallBack callBack) {
        LogUtils.error("bridge setCarrierCallBack");
        if (sdkInited() && controller != null) {
            if (carrierCallBack != null) {
                // Replaces the outer carrier callback inside the existing wrapper, so the
                // controller keeps using the object it was built with.
                carrierCallBack.setOutCarrierCallBack(callBack);
            }
        }
    }

    @Override
    public void setConcatClip(int currentClipEndPosition, int nextClipStartPosition) {
        LogUtils.error("bridge setConcatClip: currentClipEndPosition: " + currentClipEndPosition + " nextClipStartPosition: " + nextClipStartPosition);
        if (controller != null) {
            controller.setConcatClip(currentClipEndPosition, nextClipStartPosition);
        }
    }

    @Override
    public void setDataCacheTimeMs(int timeMs) {
        LogUtils.error("bridge setDataCacheTimeMs:" + timeMs);
        if (controller != null) {
            controller.setDataCacheTimeMs(timeMs);
        }
    }

    public void setHeartBeatEvent(@NonNull String event) {
        setHeartBeatEvent(event, null);
    }

    @Override
    public void setLight(float brightness) {
        LogUtils.error("bridge setLight");
        if (controller != null) {
            controller.setPlayerBrightness(brightness);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        LogUtils.error("bridge setLooping:" + looping);
        if (controller != null) {
            controller.setLooping(looping);
        }
    }

    @Override
    public void setPlayRate(float rate) {
        LogUtils.error("bridge setPlayRate");
        if (controller != null) {
            controller.setPlayRate(rate);
        }
    }

    @Override
    public void setPlayerViewVisibility(int visibility) {
        LogUtils.error("bridge setPlayerViewVisibility");
        if (controller != null) {
            controller.setPlayerViewVisibility(visibility);
        }
    }

    @Override
    public void setPlayingCallBack(IPlayingCallback callBack) {
        LogUtils.error("bridge setPlayingCallBack");
        if (sdkInited() && controller != null) {
            if (playerCallBack != null) {
                // Replaces the outer playing callback in the wrapper given to the controller at
                // init.
                playerCallBack.setOutPlayerCallBack(callBack);
            }
        }
    }

    @Override
    public void setSsaBeanInfo(SNStatsInfoBean statsInfoBean) {
        LogUtils.error("bridge setSsaBeanInfo");
        if (controller != null) {
            controller.setSsaBeanInfo(statsInfoBean);
        }
    }

    /**
     * Does nothing on a bridge whose init was skipped. Null or empty maps are ignored.
     */
    public void setStaticInfo(Map<String, String> statsInfo) {
        if (controller != null && statsInfo != null && statsInfo.size() > 0) {
            controller.setStaticInfo(statsInfo);
        }
    }

    @Override
    public void setVideoMute(boolean isMute) {
        LogUtils.error("bridge setVideoMute:" + isMute);
        if (controller != null) {
            controller.setVideoMute(isMute);
        }
    }

    @Override
    public void setVideoScaleRate(float scaleRate) {
        LogUtils.error("bridge setVideoScaleRate::scaleRate= " + scaleRate);
        if (controller != null) {
            controller.setVideoScaleRate(scaleRate);
        }
    }

    @Override
    public void setVideoVolume(float volume) {
        LogUtils.error("bridge setVideoVolume:" + volume);
        if (controller != null) {
            controller.setVideoVolume(volume);
        }
    }

    @Override
    public void setVolume(float volume) {
        LogUtils.error("bridge setVolume");
        if (controller != null) {
            controller.setVolume(volume);
        }
    }

    @Override
    public void startEndAd() {
        if (controller != null) {
            controller.startEndAd();
        }
    }

    @Override
    public void startPlay() {
        LogUtils.error("bridge startPlay");
        if (controller != null) {
            controller.startPlay();
        }
    }

    @Override
    public void startRecord(String url) {
        LogUtils.error("bridge startRecord::url= " + url);
        if (controller != null) {
            // This overload passes the URL string; the overload taking AccurateRecorderOptions
            // passes the options object instead.
            controller.accurateRecordStart(url);
        }
    }

    @Override
    public void stop() {
        LogUtils.error("bridge stop");
        // Stops with the user-close code and then unregisters the power listener, even when there
        // is no controller; stop(int) called directly leaves the listener registered.
        stop(AdErrorEnum.OTHER_USER_CLOSE.val());
        PowerUtil.unRegister(PlayerSDK.ctx);
    }

    @Override
    public void stopAd(int adType) {
        // Supplies OTHER_USER_CLOSE as the error code for stopAd(int, int).
        stopAd(adType, AdErrorEnum.OTHER_USER_CLOSE.val());
    }

    @Override
    public void stopRecord(boolean isCancel) {
        LogUtils.error("bridge stopRecord::isCancel= " + isCancel);
        if (controller != null) {
            controller.accurateRecordStop(isCancel);
        }
    }

    @Override
    public void vodSeek(int seek) {
        LogUtils.error("bridge vodSeek");
        if (controller != null) {
            controller.vodSeek(seek);
        }
    }

    @Override
    public void changeFitType(int isOriginalSize, int aspectRatoinWidth) {
        LogUtils.error("bridge fitType");
        if (controller != null) {
            // Both arguments pass unchanged to setVideoScalingMode; the one-argument overload
            // sends its scale type here with 0 as the second value.
            controller.setVideoScalingMode(isOriginalSize, aspectRatoinWidth);
        }
    }

    @Override
    public void pause(boolean withAd) {
        LogUtils.error("bridge pause withAd: " + withAd);
        if (controller != null) {
            controller.pause(withAd);
        }
    }

    @Override
    public void changeFt(int ft, String tagName, int length) {
        LogUtils.error("bridge changeFt");
        if (controller != null) {
            // The tag name and length pass through to switchQuality unchanged; changeFt(int) sends
            // an empty tag name and 0.
            controller.switchQuality(ft, tagName, length);
        }
    }

    @Override
    public void stop(int errorCode) {
        LogUtils.error("bridge stop");
        if (controller != null) {
            controller.stop(errorCode);
        }
    }


    @Override
    public void destroyAd(int type, int errorCode) {
        LogUtils.error("bridge destroyAd");
        if (controller != null) {
            controller.destroyAd(type, errorCode);
        }
    }

    @Override
    public void destroy(int errorCode) {
        LogUtils.error("bridge destroy");
        if (controller != null) {
            controller.destroy(errorCode);
        }
        // clean runs whether or not a controller exists.
        clean();
    }


    @Override
    public void stopAd(int type, int errorCode) {
        LogUtils.error("bridge stopAd");
        if (controller != null) {
            controller.stopAd(type, errorCode);
        }
    }

    public void setHeartBeatEvent(@NonNull String event, Map<String, String> extMap) {
        if (controller != null) {
            // The heartbeat is built from the stats object the controller returns; with no
            // controller or no stats the event is dropped without a log line.
            SNStatsPlayParams snStatsPlayParams = controller.getSSAInfo();
            if (snStatsPlayParams != null) {
                // A null extMap skips setHbExtMap, so the event carries whatever map the stats
                // object already held.
                if (extMap != null) {
                    snStatsPlayParams.setHbExtMap(extMap);
                }
                SNStatsHeartBeat.onEvent(event, snStatsPlayParams);
            }
        }
    }


    @Override
    public void setConcatClip(int currentClipEndPosition, int nextClipStartPosition, boolean isAccurate) {
        LogUtils.error("bridge setConcatClip: currentClipEndPosition: " + currentClipEndPosition
                + " nextClipStartPosition: " + nextClipStartPosition + " isAccurate: " + isAccurate);
        if (controller != null) {
            controller.setConcatClip(currentClipEndPosition, nextClipStartPosition, isAccurate);
        }
    }

    /***
     * 开始录制视频
     */
    @Override
    public void startRecord(AccurateRecorderOptions options) {
        // Requires non-null options, because toString is called for the log before the controller
        // check.
        LogUtils.error("bridge startRecord::options= " + options.toString());
        if (controller != null) {
            controller.accurateRecordStart(options);
        }
    }

    private boolean sdkInited() {
        // True only when the PlayerSDK instance exists and reports itself initialized.
        return PlayerSDK.getmInstance() != null && PlayerSDK.getmInstance().initialized();
    }


    /**
     * Builds the PlayInfo handed to the controller. Every field, and the branch on the request's
     * subtype, is read from the parameter, so requestBoxplay gets the request it passes.
     */
    private PlayInfo generatePlayInfo(BaseRequest request) {
        PlayInfo info = new PlayInfo();
        // The common BaseRequest fields are copied one to one whatever the subtype; only stream
        // mode and the subtype branches below derive or add values.
        info.setAudioMode(request.isAudio);
        info.setFt(request.ft);
        info.setSeekTime(request.seekTo);
        info.setLastFt(request.lastSelectFt);
        info.setViewFrom(request.viewFrom);
        info.setTokenId(request.tokenId);
        info.setCataId(request.cataId);
        info.setNeedPay(request.needPay);
        info.setProgramNature(request.programNature);
        info.setBeginTime(request.beginTime);
        info.setEndTime(request.endTime);
        info.setSource(request.source);
        info.setKeepLastFrame(request.keepLastFrame);
        info.setFromCarrier(request.fromCarrier);
        info.setSourceType(request.sourceType);
        info.setTerminalCategory(request.terminalCategory);
        info.setLowDelay(request.isLowDelay);
        info.setPrebuffering(request.prebuffering);
        info.setstartedp2psdk(request.isstartedp2psdk);
        info.setPlayProtocol(request.playProtocol);
        info.setDownloadPath(request.downloadPath);
        info.setDownloadFt(request.downloadFt);

        // A request with streamMode 0 and low delay set gets stream mode 7; streamMode 3 with low
        // delay keeps 3, and streamMode 0 without low delay keeps 0.
        if (request.streamMode == 0 && request.isLowDelay) {
            info.setStreamMode(7);
        } else {
            info.setStreamMode(request.streamMode);
        }

        // The subtypes are tested in order and the first match wins; a plain BaseRequest sets no
        // URL, vid, live flag or playlist.
        if (request instanceof UrlPlayRequest) {
            LogUtils.error("urlPlayRequest url: " + ((UrlPlayRequest) request).url);
            // The URL string is parsed into a Uri and resolved through FileUtils with the SDK
            // context, and the PlayInfo receives that resolved value instead of the raw URL.
            String filePathByUri = FileUtils.getFilePathByUri(PlayerSDK.ctx, Uri.parse(((UrlPlayRequest) request).url));
            LogUtils.error("urlPlayRequest path: " + filePathByUri);
            info.setUrl(filePathByUri);
        } else if (request instanceof VodRequest) {
            // Video requests carry both vid and sid, while live requests below fill vid from
            // videoId.
            info.setVid(((VodRequest) request).vid);
            info.setSid(((VodRequest) request).sid);
        } else if (request instanceof LiveRequest) {
            // The live flag is set only in this branch, so every other request keeps PlayInfo's
            // default for it.
            info.setLive(true);
            info.setSectionId(((LiveRequest) request).sectionId);
            info.setVid(((LiveRequest) request).videoId);
            info.setStreamFormat(((LiveRequest) request).streamFormat);
        } else if (request instanceof LocalSegmentRequest) {
            // Local segment requests pass only their playlist beyond the common fields.
            info.setPlaylist(((LocalSegmentRequest) request).playlist);
        }
        return info;
    }

}
