/*
 * Turns each player request into a Command object and runs it through one shared Invoke. Every
 * command is built on the same ControlCore, which is created from the ControlParam and holds play
 * info, the player manager, ad controls and stats. Many requests first notify the registered
 * IPlayerControlCallBack listeners and then run their command. play and requestPlayInfo register
 * the download and Unicom receivers, and stop and destroy unregister them, so the receivers are
 * active from a play request until that play is stopped. Queries and simple setters skip the
 * command path and read or write ControlCore, its player manager, flow manager or stats helper
 * directly.
 */
package com.mivaro.oneplayer.control.control.own;

import android.app.Activity;
import android.text.TextUtils;

import com.mivaro.oneplayer.ad.offline.DownloadVideoReceiver;
import com.mivaro.oneplayer.ad.offline.UnicomReceiver;
import com.mivaro.oneplayer.commonutils.Consumer;
import com.mivaro.oneplayer.commonutils.PlayerUtil;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;
import com.mivaro.oneplayer.commonutils.control.IControlProvider;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerControlCallBack;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.SNStatsInfoBean;
import com.mivaro.oneplayer.commonutils.playerapi.data.AccurateRecorderOptions;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.imp.SNStatsBaseHelper;
import com.mivaro.oneplayer.control.control.ControlParam;
import com.mivaro.oneplayer.control.control.IControl;
import com.mivaro.oneplayer.control.control.own.ad.ActiveEndAdControlImpl;
import com.mivaro.oneplayer.control.control.own.command.AccurateRecordStartCommand;
import com.mivaro.oneplayer.control.control.own.command.AccurateRecordStopCommand;
import com.mivaro.oneplayer.control.control.own.command.Command;
import com.mivaro.oneplayer.control.control.own.command.DestroyAdCommand;
import com.mivaro.oneplayer.control.control.own.command.DestroyCommand;
import com.mivaro.oneplayer.control.control.own.command.DirectPlayCommand;
import com.mivaro.oneplayer.control.control.own.command.Invoke;
import com.mivaro.oneplayer.control.control.own.command.LiveSeekCommand;
import com.mivaro.oneplayer.control.control.own.command.LocalSegmentPlayCommand;
import com.mivaro.oneplayer.control.control.own.command.OldPlayCommand;
import com.mivaro.oneplayer.control.control.own.command.OldPlayInfoRequestCommand;
import com.mivaro.oneplayer.control.control.own.command.OnClickAdResultCommand;
import com.mivaro.oneplayer.control.control.own.command.ParallelPlayCommand;
import com.mivaro.oneplayer.control.control.own.command.PauseCommand;
import com.mivaro.oneplayer.control.control.own.command.PlayCommand;
import com.mivaro.oneplayer.control.control.own.command.PlayInfoRequestCommand;
import com.mivaro.oneplayer.control.control.own.command.PlayRateCommand;
import com.mivaro.oneplayer.control.control.own.command.PreLoadStartCommand;
import com.mivaro.oneplayer.control.control.own.command.ResumeCommand;
import com.mivaro.oneplayer.control.control.own.command.ScreenShotCommand;
import com.mivaro.oneplayer.control.control.own.command.SeamlessSwitchQualityCommand;
import com.mivaro.oneplayer.control.control.own.command.SetADVolumeCommand;
import com.mivaro.oneplayer.control.control.own.command.SetPlayerViewVisibilityCommond;
import com.mivaro.oneplayer.control.control.own.command.SetVideoScaleRateCommand;
import com.mivaro.oneplayer.control.control.own.command.SetVideoScalingModeCommand;
import com.mivaro.oneplayer.control.control.own.command.StopAdCommand;
import com.mivaro.oneplayer.control.control.own.command.StopCommand;
import com.mivaro.oneplayer.control.control.own.command.SwitchQualityCommand;
import com.mivaro.oneplayer.control.control.own.command.UrlPlayCommand;
import com.mivaro.oneplayer.control.control.own.command.VodSeekCommand;
import com.mivaro.oneplayer.control.control.own.utils.ConfigUtil;
import com.mivaro.oneplayer.control.control.own.utils.PlayHelper;
import com.mivaro.oneplayer.ppstreaming.StreamSdkManager;
import com.mivaro.oneplayer.utils.PreferencesUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.Map;

/**
 * 自有播放器协调层
 */

public class PrivateControl implements IControl {
    /**
     * Protocol name checked in switchQuality against both the current play info and the requested
     * protocol; when either one is RTMP, the switch never takes the seamless path.
     */
    public final static String RTMP = "rtmp";
    /**
     * Single invoker reused for every request; each call to action replaces the command it holds
     * before running it.
     */
    public Invoke mInvoke;
    /**
     * Shared state passed to every command, so commands see what earlier commands and setters
     * stored in it.
     */
    public ControlCore mControlCore;
    /**
     * Created lazily in registerReceiver and kept afterwards, so later plays register the same
     * instance again.
     */
    public UnicomReceiver unicomReceiver;
    public DownloadVideoReceiver downloadVideoReceiver;

    public PrivateControl(ControlParam controlParam) {
        LogUtils.error("control 自有播放器初始化... ");
        mInvoke = new Invoke();
        mControlCore = new ControlCore(controlParam);
    }

    /**
     * 执行命令
     *
     * @param commandAction
     */
    private void action(Command commandAction) {
        // The command must be set before action() is called, because the invoker runs whichever
        // command it holds at that moment.
        mInvoke.setCommand(commandAction);
        mInvoke.action();
    }

    @Override
    public void startPlay() {
        action(new DirectPlayCommand(mControlCore));
    }

    @Override
    public void play(PlayInfo playInfo) {
        // Runs on every play; the existing receiver instances are reused, but regist is called on
        // each of them again.
        registerReceiver();
        if (mControlCore.getPlayerControlCallBacks() != null) {
            for (IPlayerControlCallBack iPlayerControlCallBack : mControlCore.getPlayerControlCallBacks()) {
                // The provider reads from the core each time it is queried, so a listener gets the
                // pre-ad SSA info only once a pre-ad control exists, and null before that.
                iPlayerControlCallBack.play(playInfo, new IControlProvider() {
                    @Override
                    public AdSsaInfo getAdSsaInfo() {
                        return mControlCore.getPreAdControl() != null ? mControlCore.getPreAdControl().getAdSsaInfo() : null;
                    }

                    @Override
                    public SNStatsInfoBean getSnStatsInfoBean() {
                        return mControlCore.getSnStatsInfoBean();
                    }

                    @Override
                    public Map<String, String> getStatMap() {
                        return mControlCore.getAppInfoProvider() == null ? null : mControlCore.getAppInfoProvider().getSnsStatisticsMap();
                    }
                });
            }
        }


        LogUtils.error("清除错误码记录");
        // Blanks the stored error content so an error recorded by an earlier play is not read as
        // belonging to this one.
        PreferencesUtils.setPreferences(mControlCore.getContext(), "play_info_err",
                "err_content", "");

        // Stored before any command is chosen, because every command reads the play info from the
        // core rather than from this argument.
        mControlCore.setPlayInfo(playInfo);
        mControlCore.setKeepLastFrame(playInfo.isKeepLastFrame());
        // A new play: the previous video's prepared state is not this one's, so its play string is prepared.
        mControlCore.getPlayerManager().mPrepared = false;
        if (!TextUtils.isEmpty(mControlCore.getPlayInfo().getUrl())) {
            action(new UrlPlayCommand(mControlCore));
        } else if (!TextUtils.isEmpty(mControlCore.getPlayInfo().getPlaylist())) {
            action(new LocalSegmentPlayCommand(mControlCore));
        } else {
            String vid = mControlCore.getPlayInfo() == null ? null : mControlCore.getPlayInfo().getVid();
            String saleId = mControlCore.getPlayInfo() == null ? null : mControlCore
                    .getPlayInfo().getSectionId();
            // With no player config, or a parallel-processing value of -1, the config gives no
            // choice and the local play-process setting decides between parallel and sequential
            // play.
            if (mControlCore.getPlayerConfig() == null
                    || mControlCore.getPlayerConfig().getParallelProcessing() == -1) {
                // isUseNewPlay decides from context, config, vid and section id whether the new or
                // the old play flow is used.
                if (ConfigUtil.isUseNewPlay(mControlCore.getContext(), mControlCore
                        .getPlayerConfig(), vid, saleId)) {
                    if (SettingConfig.PlayProcess.getParallelizedPlayAdReq(mControlCore.getContext())) {
                        action(new ParallelPlayCommand(mControlCore));
                    } else {
                        action(new PlayCommand(mControlCore));
                    }
                } else {
                    action(new OldPlayCommand(mControlCore));
                }
            } else {
                if (ConfigUtil.isUseNewPlay(mControlCore.getContext(), mControlCore
                        .getPlayerConfig(), vid, saleId)) {
                    // A config value of 0 selects parallel play, and any other value except -1
                    // selects the sequential PlayCommand. For example, 1 gives PlayCommand, and -1
                    // never reaches this branch.
                    if (mControlCore.getPlayerConfig().getParallelProcessing() == 0) {
                        action(new ParallelPlayCommand(mControlCore));
                    } else {
                        action(new PlayCommand(mControlCore));
                    }
                } else {
                    action(new OldPlayCommand(mControlCore));
                }
            }
        }
    }

    @Override
    public void requestPlayInfo(PlayInfo playInfo) {
        registerReceiver();
        if (mControlCore.getPlayerControlCallBacks() != null) {
            for (IPlayerControlCallBack iPlayerControlCallBack : mControlCore.getPlayerControlCallBacks()) {
                // Listeners are notified through their play method here as well, with a provider
                // that reads the core the same way.
                iPlayerControlCallBack.play(playInfo, new IControlProvider() {
                    @Override
                    public AdSsaInfo getAdSsaInfo() {
                        return mControlCore.getPreAdControl() != null ? mControlCore.getPreAdControl().getAdSsaInfo() : null;
                    }

                    @Override
                    public SNStatsInfoBean getSnStatsInfoBean() {
                        return mControlCore.getSnStatsInfoBean();
                    }

                    @Override
                    public Map<String, String> getStatMap() {
                        return mControlCore.getAppInfoProvider() == null ? null : mControlCore.getAppInfoProvider().getSnsStatisticsMap();
                    }
                });
            }
        }

        LogUtils.error("清除错误码记录");
        PreferencesUtils.setPreferences(mControlCore.getContext(), "play_info_err",
                "err_content", "");

        mControlCore.setPlayInfo(playInfo);
        mControlCore.setKeepLastFrame(playInfo.isKeepLastFrame());
        String vid = mControlCore.getPlayInfo() == null ? null : mControlCore.getPlayInfo().getVid();
        String saleId = mControlCore.getPlayInfo() == null ? null : mControlCore
                .getPlayInfo().getSectionId();
        if (ConfigUtil.isUseNewPlay(mControlCore.getContext(), mControlCore
                .getPlayerConfig(), vid, saleId)) {
            // The new or old request command is chosen by the same isUseNewPlay check that play
            // uses.
            action(new PlayInfoRequestCommand(mControlCore));
        } else {
            action(new OldPlayInfoRequestCommand(mControlCore));
        }
    }

    @Override
    public void requestBoxplay(PlayInfo playInfo) {
        // Requests box play info from the stream layer through PlayHelper, using the shared core.
        PlayHelper.callStreamForPlayInfo(mControlCore, new Consumer<BoxPlayInfo>() {
            @Override
            public void accept(BoxPlayInfo boxPlayInfo) {
            }
        });
    }

    @Override
    public void pause(boolean showAD) {
        if (mControlCore.getPlayerControlCallBacks() != null) {
            for (IPlayerControlCallBack iPlayerControlCallBack : mControlCore.getPlayerControlCallBacks()) {
                iPlayerControlCallBack.pause();
            }
        }
        action(new PauseCommand(mControlCore, showAD));
    }

    @Override
    public void resume() {
        if (mControlCore.getPlayerControlCallBacks() != null) {
            for (IPlayerControlCallBack iPlayerControlCallBack : mControlCore.getPlayerControlCallBacks()) {
                iPlayerControlCallBack.resume();
            }
        }
        action(new ResumeCommand(mControlCore));
    }

    @Override
    public void preLoadStart() {
        action(new PreLoadStartCommand(mControlCore));
    }

    @Override
    public void stop(int reasonCode) {
        // Receivers are unregistered before the stop command runs, and the instances are kept for
        // the next play.
        unregisterReceiver();
        action(new StopCommand(mControlCore, reasonCode));
    }

    @Override
    public void destroy(int reasonCode) {
        if (mControlCore.getPlayerControlCallBacks() != null) {
            for (IPlayerControlCallBack iPlayerControlCallBack : mControlCore.getPlayerControlCallBacks()) {
                iPlayerControlCallBack.destroy();
            }
        }
        if(mControlCore.getSnStatsBaseHelper() != null){
            mControlCore.getSnStatsBaseHelper().release();
        }
        unregisterReceiver();
        action(new DestroyCommand(mControlCore, reasonCode));
    }

    @Override
    public void vodSeek(int position) {
        if (mControlCore.getPlayerControlCallBacks() != null) {
            for (IPlayerControlCallBack iPlayerControlCallBack : mControlCore.getPlayerControlCallBacks()) {
                iPlayerControlCallBack.seekTo(position);
            }
        }
        // The position is passed unchanged both to listeners and to the seek command.
        action(new VodSeekCommand(mControlCore, position));
    }


    @Override
    public void switchQuality(int quality, String protocol, int seamlessType) {
        if (mControlCore.getPlayerControlCallBacks() != null) {
            for (IPlayerControlCallBack iPlayerControlCallBack : mControlCore.getPlayerControlCallBacks()) {
                iPlayerControlCallBack.switchQuality(quality);
            }
        }
        if (seamlessType == 0 && SettingConfig.PlayerInfo.getSettingUseseamlessbitstreamchange
                (mControlCore.getContext()) || seamlessType == 1) {
            // Even when seamless is allowed, the code falls back to the normal switch if the
            // current or the target protocol is RTMP, or if the protocol changes. Only a switch
            // within the same non-RTMP protocol is seamless, and so is any non-RTMP switch when no
            // play info is stored.
            if ((mControlCore.getPlayInfo() != null && TextUtils.equals(mControlCore.getPlayInfo()
                    .getProtocol(), RTMP)) || TextUtils.equals(protocol, RTMP) || (mControlCore
                    .getPlayInfo() != null && !TextUtils.equals(mControlCore
                    .getPlayInfo().getProtocol(), protocol))) {
                action(new SwitchQualityCommand(mControlCore, quality, protocol));
            } else {
                action(new SeamlessSwitchQualityCommand(mControlCore, quality, protocol));
            }
        } else {
            action(new SwitchQualityCommand(mControlCore, quality, protocol));
        }
    }

    @Override
    public void setVideoScaleRate(float ratio) {
        action(new SetVideoScaleRateCommand(mControlCore, ratio));
    }

    @Override
    public void setVideoVolume(float volume) {
        if (mControlCore == null) {
            return;
        }

        if (mControlCore.getPlayerManager() != null) {
            mControlCore.getPlayerManager().setPlayerVolume(volume);
        }
        mControlCore.getFlowManage().setVideoVolume(volume);
    }

    @Override
    public void setLooping(boolean looping) {
        if (mControlCore != null) {
            mControlCore.getFlowManage().setIsLooping(looping);
            if (mControlCore.getPlayerManager() != null) {
                mControlCore.getPlayerManager().setLooping(looping);
            }
        }
    }

    @Override
    public void setDataCacheTimeMs(int i) {
        if (mControlCore != null && mControlCore.getPlayerManager() != null) {
            mControlCore.getPlayerManager().setDataCacheTimeMs(i);
        }
    }

    @Override
    public void setConcatClip(int s1, int s2) {
        if (mControlCore != null && mControlCore.getPlayerManager() != null) {
            mControlCore.getPlayerManager().setConcatClip(s1, s2);
        }
    }

    @Override
    public void setConcatClip(int startTime, int endTime, boolean continuePlay) {
        if (mControlCore != null && mControlCore.getPlayerManager() != null) {
            mControlCore.getPlayerManager().setConcatClip(startTime, endTime, continuePlay);
        }
    }

    @Override
    public String getPlayerStr() {
        return mControlCore != null && mControlCore.getPlayerManager() != null ?
                mControlCore.getPlayerManager().getRealPlayUrl() : null;
    }

    @Override
    public void performClickAd(int adPosition) {
        if (adPosition == 0) {
            if (mControlCore.getPreAdControl() != null && mControlCore.getPreAdControl()
                    .isAvailable()) {
                mControlCore.getPreAdControl().performClickAd();
            } else if (mControlCore.getMidAdControl() != null && mControlCore.getMidAdControl()
                    .isAvailable()) {
                mControlCore.getMidAdControl().performClickAd();
            } else if (mControlCore.getEndAdControl() != null && mControlCore.getEndAdControl().isAvailable()) {
                mControlCore.getEndAdControl().performClickAd();
            } else if (mControlCore.getPauseAdControl() != null && mControlCore.getPauseAdControl().isAvailable()) {
                mControlCore.getPauseAdControl().performClickAd();
            }
        } else if (adPosition == 1) {
            if (mControlCore.getPreAdControl() != null) {
                mControlCore.getPreAdControl().performClickAd();
            }
        } else if (adPosition == 4) {
            if (mControlCore.getEndAdControl() != null) {
                mControlCore.getEndAdControl().performClickAd();
            }
        } else if (adPosition == 2) {
            if (mControlCore.getMidAdControl() != null) {
                mControlCore.getMidAdControl().performClickAd();
            }
        } else if (adPosition == 3) {
            if (mControlCore.getPauseAdControl() != null) {
                mControlCore.getPauseAdControl().performClickAd();
            }
        }
    }

    @Override
    public void setSsaBeanInfo(SNStatsInfoBean snStatsInfoBean) {
        mControlCore.setSsaBeanInfo(snStatsInfoBean);
    }

    @Override
    public void keepLastFrame(boolean keepLastFrame) {
        mControlCore.setKeepLastFrame(keepLastFrame);
    }

    @Override
    public void liveSeek(int position) {
        // Unlike vodSeek, this seek does not notify listeners.
        action(new LiveSeekCommand(mControlCore, position));
    }

    @Override
    public long getLiveDelay() {
        return mControlCore.getLiveDelayTime();
    }

    @Override
    public long getLiveCurrentPosition() {
        return mControlCore.getCurrentPosition();
    }

    @Override
    public void setPlayerViewVisibility(int visiblity) {
        action(new SetPlayerViewVisibilityCommond(mControlCore, visiblity));
    }

    @Override
    public void setPlayerBrightness(float brightness) {
        if (mControlCore.getContext() instanceof Activity) {
            PlayerUtil.setPlayerBrightness((Activity) mControlCore.getContext(), brightness);
        }
    }

    @Override
    public void setVolume(float volume) {
        PlayerUtil.setSystemVolume(mControlCore.getContext(), volume);
    }

    @Override
    public void setPlayRate(float rate) {
        action(new PlayRateCommand(mControlCore, rate));
    }

    @Override
    public void setStaticInfo(Map<String, String> map) {
        SNStatsBaseHelper snStatsBaseHelper = mControlCore.getSnStatsBaseHelper();
        if (snStatsBaseHelper != null) {
            snStatsBaseHelper.setStaticInfoFromOut(map);
        }
    }

    @Override
    public void requestEndAd() {
        PlayHelper.requestEndAd(mControlCore);
    }

    @Override
    public void onClickAdResult(boolean isSuccess, int adType) {
        action(new OnClickAdResultCommand(mControlCore, isSuccess, adType));
    }

    @Override
    public String getVvid() {
        // Null when no play info has been stored yet.
        return mControlCore.getPlayInfo() != null ? mControlCore.getPlayInfo().getVvid() : null;
    }

    @Override
    public boolean isPlaying() {
        return mControlCore.isPlaying();
    }

    @Override
    public void setVideoScalingMode(int mode, int value) {
        action(new SetVideoScalingModeCommand(mControlCore, mode, value));
    }

    @Override
    public void setVideoMute(boolean isMute) {
        if (mControlCore == null) {
            return;
        }
        float volume;
        if (isMute) {
            volume = 0.0f;
        } else {
            volume = 1.0f;
        }
        if (mControlCore.getPlayerManager() != null) {
            mControlCore.getPlayerManager().setPlayerVolume(volume);
        }
        mControlCore.getFlowManage().setVideoVolume(volume);
    }

    @Override
    public void accurateRecordStart(AccurateRecorderOptions options) {
        action(new AccurateRecordStartCommand(mControlCore,options));
    }

    @Override
    public void accurateRecordStart(String path) {
       // Same command type as the options overload, built from an output path instead.
       action(new AccurateRecordStartCommand(mControlCore,path));
    }

    @Override
    public void accurateRecordStop(boolean needSave) {
        action(new AccurateRecordStopCommand(mControlCore,needSave));
    }

    @Override
    public void screenShot(String path) {
        action(new ScreenShotCommand(mControlCore,path));
    }

    @Override
    public void setADVolume(float volume) {
        action(new SetADVolumeCommand(mControlCore,volume));
    }

    /**
     * 停止广告
     *
     * @param action
     * @param flag
     */
    @Override
    public void stopAd(int action, int flag) {
        // The action and flag values go to the command unchanged.
        StopAdCommand stopAdCommand = new StopAdCommand(mControlCore, action, flag);
        action(stopAdCommand);
    }

    @Override
    public void destroyAd(int action, int flag) {
        action(new DestroyAdCommand(mControlCore,action,flag));
    }

    @Override
    public boolean isAdPlaying(int adPosition) {
        return mControlCore.isAdPlaying(adPosition);
    }

    private void unregisterReceiver() {
        // Only instances created earlier are unregistered; nothing happens when there is no core
        // or context.
        if (mControlCore != null && mControlCore.getContext() != null) {
            if (downloadVideoReceiver != null) {
                downloadVideoReceiver.unRegist(mControlCore.getContext());
            }
            if (unicomReceiver != null) {
                unicomReceiver.unRegist(mControlCore.getContext());
            }
        }

    }

    private void registerReceiver() {
        // Each receiver is created on first use and registered on every call, using the core's
        // context.
        if (mControlCore != null && mControlCore.getContext() != null) {
            if (downloadVideoReceiver == null) {
                downloadVideoReceiver = new DownloadVideoReceiver();
            }
            downloadVideoReceiver.regist(mControlCore.getContext());
            if (unicomReceiver == null) {
                unicomReceiver = new UnicomReceiver();
            }
            unicomReceiver.regist(mControlCore.getContext());
        }
    }

    @Override
    public long getBufferPercentage() {
        if (mControlCore != null && mControlCore.getPlayInfo() != null) {
            PlayInfo playInfo = mControlCore.getPlayInfo();
            if (mControlCore.getPreAdControl() != null && mControlCore.getPreAdControl()
                    .isAvailable()) {
                return playInfo.getPreAdBufferPercentage();
            } else if (mControlCore.getMidAdControl() != null && mControlCore.getMidAdControl()
                    .isAvailable()) {
                return playInfo.getMidAdBufferPercentage();
            } else if (mControlCore.getEndAdControl() != null && mControlCore.getEndAdControl()
                    .isAvailable()) {
                return playInfo.getEndAdBufferPercentage();
            } else {
                return playInfo.getMainVideoBufferPercentage();
            }
        }
        return 0;
    }

    @Override
    public int getDuration() {
        // A live stream has no fixed duration, so -1 is returned for it.
        return mControlCore.isLive() ? -1 : mControlCore.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        // -1 for live streams, where getLiveCurrentPosition is used instead.
        return mControlCore.isLive() ? -1 : mControlCore.getCurrentPosition();
    }

    @Override
    public int getCurrentFt() {
        // -1 when there is no core or no play info.
        if (mControlCore != null && mControlCore.getPlayInfo() != null) {
            return mControlCore.getPlayInfo().getFt();
        }
        return -1;
    }

    @Override
    public int getCurrentState() {
        // 0 when there is no player manager.
        return mControlCore != null && mControlCore.getPlayerManager() != null ?
                mControlCore.getPlayerManager().getCurrentState() : 0;
    }

    @Override
    public void seekAd(int position) {
        // Only the mid-ad player can be seeked; the call does nothing when it is absent.
        if (mControlCore != null && mControlCore.getMidAdPlayerControl() != null) {
            mControlCore.getMidAdPlayerControl().seekTo(position);
        }
    }

    @Override
    public int getScreenFitType() {
        // Reads the player manager without a null check, so the player manager must already exist.
        return mControlCore.getPlayerManager().getVideoScalingMode();
    }

    @Override
    public SNStatsPlayParams getPlayStats() {
        return mControlCore.getSnStatsBaseHelper() != null ? mControlCore.getSnStatsBaseHelper()
                .getPlayParams() : null;
    }

    @Override
    public SNStatsStartPlayParams getStartPlayStats() {
        return mControlCore.getSnStatsBaseHelper() != null ? mControlCore.getSnStatsBaseHelper()
                .getStartPlayParams() : null;
    }

    @Override
    public SNStatsPlayParams getSSAInfo() {
        SNStatsBaseHelper snStatsBaseHelper = mControlCore.getSnStatsBaseHelper();
        return snStatsBaseHelper != null ? snStatsBaseHelper.getSNStatsPlayParams() : null;
    }

    @Override
    public int getDownloadSpeed() {
        // Asks the stream SDK for the speed keyed by the play string, and returns 0 when that
        // string is empty. The play info must be non-null here.
        return !TextUtils.isEmpty(mControlCore.getPlayInfo().getPlayStr()) ?
                StreamSdkManager.getInstance().getDownloadSpeed(mControlCore.getPlayInfo().getPlayStr()) : 0;

    }

    @Override
    public void startEndAd() {
        // Only an end-ad control of the ActiveEndAdControlImpl type is resumed; other end-ad
        // controls are left as they are.
        if (mControlCore != null && mControlCore.getEndAdControl() instanceof ActiveEndAdControlImpl) {
            mControlCore.getEndAdControl().resume();
        }
    }
}
