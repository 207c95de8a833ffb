/*
 * Static helpers that drive the stream SDK for a ControlCore. They build request parameters from
 * PlayInfo and the user model, start play-info and play-URL requests for normal start, bitrate
 * switching and DLNA, and attach SDK listeners that write results back into PlayInfo and pass them
 * to every registered IPlayerCallBack. On the start path, callStreamForPlayInfo or openStreaming
 * first notifies onRequestPlayInfoStart, then a box-play response goes through onPlayInfo into
 * ControlCore, and a play-URL success stores the play string and serial number before
 * onPlayerStrPreparedCallBack. Ad helpers create or reuse the pre, middle and end ad controls kept
 * on ControlCore, build AdParam values and move FlowManage between states as ads start and end.
 * Most listeners update the shared PlayInfo (ft, protocol, play string, serial number, request id)
 * before calling the caller's Function or Consumer, so the caller reads updated values.
 */
package com.mivaro.oneplayer.control.control.own.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zalnera.sdk.carrieroperator.SourceType;
import com.mivaro.oneplayer.ad.IOutInfoProvider;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.commonutils.Consumer;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.control.model.BitStream;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.download.OPDownloadManager;
import com.mivaro.oneplayer.commonutils.download.OnDownloadListener;
import com.mivaro.oneplayer.commonutils.file.DirectoryManager;
import com.mivaro.oneplayer.commonutils.function.Function;
import com.mivaro.oneplayer.commonutils.localconfig.PlayerConfig;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.control.bridge.AbsAppInfoProvider;
import com.mivaro.oneplayer.control.bridge.IAppInfoProvider;
import com.mivaro.oneplayer.control.bridge.IGettingPlayUrlCallback;
import com.mivaro.oneplayer.control.bridge.model.SreamModel.BaseBitStreamItem;
import com.mivaro.oneplayer.control.bridge.model.SreamModel.MipBitStreamData;
import com.mivaro.oneplayer.control.bridge.model.SreamModel.MipStreamData;
import com.mivaro.oneplayer.control.bridge.model.UserModel;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.ad.AbsAdControlImpl;
import com.mivaro.oneplayer.control.control.own.ad.ActiveEndAdControlImpl;
import com.mivaro.oneplayer.control.control.own.ad.EndAdControlImpl;
import com.mivaro.oneplayer.control.control.own.ad.IAdControl;
import com.mivaro.oneplayer.control.control.own.ad.IEndAdControl;
import com.mivaro.oneplayer.control.control.own.ad.IExOutInfoProvider;
import com.mivaro.oneplayer.control.control.own.ad.IMidAdControl;
import com.mivaro.oneplayer.control.control.own.ad.IPreAdControl;
import com.mivaro.oneplayer.control.control.own.ad.MiddleAdControlImpl;
import com.mivaro.oneplayer.control.control.own.ad.PreAdControlImpl;
import com.mivaro.oneplayer.control.control.own.flow.FlowManage;
import com.mivaro.oneplayer.ppstreaming.StreamSdkManager;
import com.mivaro.oneplayer.ppstreaming.model.BuildPlayLinkItem;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;
import com.mivaro.oneplayer.utils.sastatistic.SaStatisticHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 播放Tool
 */

public class PlayHelper {

    public static int mStreamNum;

    /**
     * Convenience overload that pulls context, PlayInfo and stream number from the ControlCore.
     * The user model comes from the app info provider when there is one. Returns null for a null
     * core, and also whenever the full overload returns null because PlayInfo is null.
     */
    @Nullable
    public static BuildPlayLinkItem.BuildPlayLinkBuilder buildParam(String operate, ControlCore controlCore) {
        if (controlCore == null) {
            return null;
        }
        UserModel userModel = controlCore.getAppInfoProvider() != null
                ? controlCore.getAppInfoProvider().getUserModel() : null;
        return buildParam(controlCore.getContext(), controlCore.getPlayInfo(), userModel, operate
                , controlCore.getStreamNum());
    }

    /**
     * Fills a BuildPlayLinkBuilder from PlayInfo, settings and the optional user model, then logs
     * the request. It returns null only when playInfo is null, and every caller treats a null
     * builder as a reason to stop. Callers add their own listeners before calling build().
     */
    @Nullable
    public static BuildPlayLinkItem.BuildPlayLinkBuilder buildParam(Context context
            , PlayInfo playInfo
            , UserModel userModel
            , String operate
            , int streamNum) {
        if (playInfo == null) {
            return null;
        }
        BuildPlayLinkItem.BuildPlayLinkBuilder builder = new BuildPlayLinkItem.BuildPlayLinkBuilder();
        builder.setCtx(context);
        // The id has a fixed priority. A non-empty section id goes out as sid. Otherwise vid, or
        // failing that PlayInfo's sid, goes out as cid. For example, with no section id, an empty
        // vid and sid "123", the builder gets cid "123".
        if (!TextUtils.isEmpty(playInfo.getSectionId())) {
            builder.setSid(playInfo.getSectionId());
        } else  if (!TextUtils.isEmpty(playInfo.getVid())) {
            builder.setCid(playInfo.getVid());
        } else {
            builder.setCid(playInfo.getSid());
        }
        builder.setLiveSeekTime(playInfo.getSeekTime());
        builder.setViewFrom(playInfo.getViewFrom());
        int ft = playInfo.getFt();
        // A PlayInfo ft of -1 is replaced by the default bit stream from SettingConfig, so the
        // builder never receives -1 from here.
        if (ft == -1) {
            ft = SettingConfig.PlayInfo.getDefaultBitStream(context);
        }
        builder.setFt(ft);
        builder.setProtocol(playInfo.getProtocol());
        builder.setStreamFormat(playInfo.getStreamFormat());
        builder.setLastFt(playInfo.getLastFt());
        // Without a user model the builder keeps its own defaults for jump type, vip, login,
        // token, port and ppi, and the missing model is only logged.
        if (userModel != null) {
            builder.setJumpType(userModel.jumpType);
            builder.setVip(userModel.vip);
            // Login is derived rather than passed through: true exactly when userName is
            // non-empty.
            builder.setLogin(!TextUtils.isEmpty(userModel.userName));
            builder.setLoginToken(userModel.token);
            builder.setPort((short) userModel.port);
            builder.setPpiParam(userModel.ppi);
        } else {
            LogUtils.error("control 用户动态信息userModel未传入");
        }
        builder.setVvid(playInfo.getVvid());
        // Build type 101 is sent for live PlayInfo and 100 otherwise. closeLastStream uses the
        // same mapping when it closes a stream.
        builder.setBuildType(playInfo.isLive() ? 101 : 100);
        builder.setAllowFt(SettingConfig.PlayInfo.getAllowFt(context));
        builder.setAudio(playInfo.isAudioMode());
        builder.setStreamNum(streamNum);
        // Logging happens only after the builder is fully filled, so a null playInfo never reaches
        // this log call from this method.
        log(operate, playInfo, userModel);
        return builder;
    }

    /**
     * The operation name is logged at error level. The PlayInfo and UserModel dumps are logged at
     * debug level, and only when they are non-null.
     */
    public static void log(String operate, PlayInfo playInfo, UserModel userModel) {
        LogUtils.error("control 请求stream模块，操作： " + operate + "\n");
        if (playInfo != null) {
            LogUtils.debug("control 请求stream模块，playInfo参数： " + playInfo + "\n");
        }
        if (userModel != null) {
            LogUtils.debug("control 请求stream模块，userModel参数： " + userModel + "\n");
        }
    }

    /**
     * Starts the new-play flow. Callbacks are told a request is starting, a fresh request id is
     * stamped on PlayInfo, and the box-play request is sent. ControlCore and its PlayInfo must be
     * non-null here, because neither is checked before it is dereferenced.
     */
    public static void callStreamForPlayInfo(ControlCore controlCore, Consumer<BoxPlayInfo> boxPlayConsumer) {
        requestPlayInfoStartCallBack(controlCore);
        // The same millisecond timestamp is stored on PlayInfo and passed to the SDK, so both
        // sides hold the same request id for this request.
        long requestId = System.currentTimeMillis();
        controlCore.getPlayInfo().setRequestId(requestId);
        // A default of 0 is passed for timeout and retries, so only the per-instance PlayerConfig
        // value or the SettingConfig value can apply (see getNetOverTime and getRetryNum).
        StreamSdkManager.getInstance()
                .requestForBoxplay(getPlayParam(controlCore, boxPlayConsumer), requestId
                        , getNetOverTime(controlCore, 0, controlCore.getContext())
                        , getRetryNum(controlCore, 0, controlCore.getContext()));
    }

    /**
     * Seamless bitrate switch. The SDK gets the player string, the parameter built by
     * getSeamlessSwitchFtParam and the current serial number as a string. Unlike the other request
     * helpers, no request id is stamped on PlayInfo.
     */
    public static void callStreamForSeamlessFt(String mPlayerStr,
                                                ControlCore controlCore, final int lastFt, final String lastProtocol) {
        StreamSdkManager.getInstance().changeFtSeamless(mPlayerStr
                , getSeamlessSwitchFtParam(controlCore, lastFt, lastProtocol),
                String.valueOf(controlCore.getPlayInfo().getSerialNum()));
    }

    /**
     * Switch with a gap: stamps a new request id on PlayInfo, then asks the SDK to change ft with
     * listeners from getSwitchFtParam. That method chooses a box-play or a play-URL listener
     * depending on whether the content is live.
     */
    public static void callStreamForSwitchFt(ControlCore controlCore
            , final int lastFt
            , final String lastProtocol
            , final Function<BoxPlayInfo, String> function) {
        long requestId = System.currentTimeMillis();
        controlCore.getPlayInfo().setRequestId(requestId);
        StreamSdkManager.getInstance().changeFt(getSwitchFtParam(controlCore, lastFt, lastProtocol, function), requestId);
    }

    /**
     * Tells each non-null callback that the ft change failed. This is posted to the UI thread
     * through ControlCore, and nothing happens if there is no core or no callback list.
     */
    public static void changeFtFailCallBack(final ControlCore controlCore) {
        if (controlCore == null || controlCore.getPlayerCallBacks() == null) {
            return;
        }
        // The callback list is read inside the runnable, so it is the list as it stands when the
        // UI thread runs the task, not at the moment of posting.
        controlCore.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (IPlayerCallBack callBack : controlCore.getPlayerCallBacks()) {
                    if (callBack != null) {
                        callBack.onFtChangedFail();
                    }
                }
            }
        });
    }

    /**
     * Closes the SDK stream that matches PlayInfo's serial number, then resets the serial number
     * to -1. A serial number of -1 is treated as "nothing open", so a second call is a no-op.
     */
    public static void closeLastStream(ControlCore controlCore, boolean isCloseDownload) {
        if (controlCore == null || controlCore.getPlayInfo() == null || controlCore.getPlayInfo().getSerialNum() == -1) {
            return;
        }
        int buildType = controlCore.isLive() ? 101 : 100;
        String vid;
        if (controlCore.getPlayInfo() != null) {
            vid = controlCore.getPlayInfo().getVid();
        } else {
            return;
        }
        LogUtils.error("control closeLastStream() 关闭流，buildType：" + buildType + ",vid:" + vid + ",SerialNum:" + controlCore.getPlayInfo().getSerialNum());
        StreamSdkManager.getInstance().closeStreamSDK(buildType
                , vid, controlCore.getPlayInfo().getSerialNum(), isCloseDownload);
        // The reset has to come after the close, because the close call needs the old serial
        // number; the -1 is what makes the guard above skip repeated calls.
        controlCore.getPlayInfo().setSerialNum(-1);
    }

    /**
     * Direct pass-through to the SDK close. Unlike closeLastStream, it leaves any PlayInfo serial
     * number untouched.
     */
    public static void closeStreamSDK(int buildType,
                                      String cid,
                                      final long serialNo,
                                      boolean isCloseDownload) {
        StreamSdkManager.getInstance().closeStreamSDK(buildType, cid, serialNo, isCloseDownload);
    }

    /**
     * Copies a BoxPlayInfo into the MipStreamData model returned to IGettingPlayUrlCallback.
     * playInfo is optional: it only supplies the rid match and vvid. A null boxPlayInfo, or any
     * exception thrown during the copy, gives null.
     */
    public static MipStreamData convertMipStreamData(BoxPlayInfo boxPlayInfo, PlayInfo playInfo) {
        if (boxPlayInfo == null) {
            return null;
        }
        try {
            MipStreamData mipStreamData = new MipStreamData();
            if (boxPlayInfo.getServiceInfo() != null) {
                mipStreamData.setSrvTime(boxPlayInfo.getServiceInfo().getTs());
            }
            mipStreamData.setSportsPlay(boxPlayInfo.isSportsPlay());
            mipStreamData.setChannelID(String.valueOf(boxPlayInfo.getChannelID()));
            mipStreamData.setCollectionID(String.valueOf(boxPlayInfo.getCollectionID()));
            mipStreamData.setDuration(boxPlayInfo.getDuration());
            mipStreamData.setNeedToPay(boxPlayInfo.isNeedToPay());
            mipStreamData.setProgramName(boxPlayInfo.getProgramName());
            mipStreamData.setProgramStartTime(boxPlayInfo.getProgramStart());
            mipStreamData.setProgramEndTime(boxPlayInfo.getProgramEnd());
            mipStreamData.setCode(String.valueOf(boxPlayInfo.getCode()));
            mipStreamData.setMsg(boxPlayInfo.getMessage());
            mipStreamData.setRawPlayString(boxPlayInfo.getRawPlayString());
            mipStreamData.setSectionID(boxPlayInfo.getSectionID());
            mipStreamData.setTrialWatchDuration(boxPlayInfo.getTrialWatchDuration());
            mipStreamData.setVideoType(boxPlayInfo.getVideoType());
            mipStreamData.setTbcid(boxPlayInfo.getTopID());
            mipStreamData.setCanPlayVipQuality(boxPlayInfo.getCanPlayVipQuality());
            mipStreamData.setCataId(boxPlayInfo.getCataId());
            mipStreamData.setPt(boxPlayInfo.getPt());
            mipStreamData.setHasDrm(boxPlayInfo.hasDrm());

            // Each level of data, program, media and resource is checked for null. Logo, points
            // and pull-stream data are set only when their whole chain exists; otherwise those
            // fields stay at their defaults.
            if (boxPlayInfo.getData() != null) {
                BoxPlayInfo.DataBean.ProgramBean programBean = boxPlayInfo.getData().getProgram();
                if (programBean != null) {
                    mipStreamData.setLogoBean(programBean.getLogo());
                    if (programBean.getMedia() != null) {
                        mipStreamData.setPointBeanList(programBean.getMedia().getPoint());
                        if (programBean.getMedia().getResourceBean() != null) {
                            if (programBean.getMedia().getResourceBean().getData() != null) {
                                mipStreamData.setPullStreamData(programBean.getMedia().getResourceBean().getData());
                            }
                        }
                    }
                }
            }
            mipStreamData.setLive(boxPlayInfo.isLive());

            // Each BitStream becomes a MipBitStreamData in the same order. The bit list, and the
            // vvid below, are only set when the box play actually carries a bit stream list.
            ArrayList<BaseBitStreamItem> bitList = new ArrayList<>();
            ArrayList<BitStream> bitStreams = boxPlayInfo.getBitStreamList();
            if (bitStreams != null) {
                for (int i = 0; i < bitStreams.size(); i++) {
                    BitStream bitStream = bitStreams.get(i);
                    MipBitStreamData mipBitStreamData = new MipBitStreamData();
                    mipBitStreamData.setFt(bitStream.ft);
                    mipBitStreamData.setFtn(bitStream.ftName);
                    mipBitStreamData.setBitrate(bitStream.bitrate);
                    mipBitStreamData.setFileSize(bitStream.fileSize);
                    mipBitStreamData.setWatchable(bitStream.watchable);
                    mipBitStreamData.setVip(bitStream.vip);
                    mipBitStreamData.setRid(bitStream.rid);
                    mipBitStreamData.setFormat(bitStream.format);
                    mipBitStreamData.setProtocol(bitStream.protocol);
                    mipBitStreamData.setWidth(bitStream.width);
                    mipBitStreamData.setHeight(bitStream.height);
                    bitList.add(mipBitStreamData);
                    // The top-level rid comes from the bit stream whose ft equals PlayInfo's ft.
                    // If several match, the last one wins. For example, streams with ft 1, 2 and 3
                    // and a PlayInfo ft of 2 give the rid of the second entry.
                    if (playInfo != null && bitStream.ft == playInfo.getFt()) {
                        mipStreamData.setRid(bitStream.rid);
                    }
                }

                if (playInfo != null) {
                    mipStreamData.setVvid(playInfo.getVvid());
                }
                mipStreamData.setBitList(bitList);
            }
            return mipStreamData;
        } catch (Exception e) {
            LogUtils.error("convertPlayInfo: " + e.getMessage());
            return null;
        }
    }

    /**
     * Sends one ErrMsg to every non-null callback on the UI thread. Each callback gets its own
     * single-element list, so a callback that changes its list cannot affect what the others
     * receive.
     */
    public static void errorCallBack(final ErrMsg msg, final ControlCore controlCore) {
        if (controlCore == null || controlCore.getPlayerCallBacks() == null) {
            return;
        }
        controlCore.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (IPlayerCallBack callBack : controlCore.getPlayerCallBacks()) {
                    if (callBack != null) {
                        ArrayList<ErrMsg> errMsgs = new ArrayList<>();
                        errMsgs.add(msg);
                        callBack.onError(errMsgs);
                    }
                }
            }
        });
        // This runs on the calling thread straight after the runnable is posted, not inside it.
        // Its order relative to the callbacks therefore depends on when the UI thread runs the
        // task.
        SettingConfig.getAllDefaultConfig(controlCore.getContext());
    }

    /**
     * Unlike errorCallBack and changeFtFailCallBack, onFtChanged runs synchronously on whatever
     * thread calls this. That is often an SDK listener thread here.
     */
    public static void ftChangedCallBack(int ft, ControlCore controlCore) {
        if (controlCore == null) {
            return;
        }
        if (controlCore.getPlayerCallBacks() == null) {
            return;
        }
        for (IPlayerCallBack callBack : controlCore.getPlayerCallBacks()) {
            if (callBack != null) {
                callBack.onFtChanged(ft);
            }
        }
    }

    /**
     * Wraps the box play and the core in an IExOutInfoProvider for the ad controls. Every method
     * reads live state at call time, so the answers follow playback rather than being fixed when
     * the provider is created.
     */
    public static IExOutInfoProvider getAdOutInfoProvider(final BoxPlayInfo boxPlayInfo, final ControlCore controlCore) {
        return new IExOutInfoProvider() {
            @Override
            public int getEndTime() {
                // When the app asks to skip titles and trailers, the ad end time is the point of
                // type 2 from the box play's point list, or 0 if there is none. Otherwise it is
                // the box play duration.
                boolean skipTitle = controlCore.getAppInfoProvider() != null && controlCore.getAppInfoProvider().skipTitlesAndTrailers();
                if (skipTitle) {
                    return getPointPosition(controlCore, 2);
                }
                return boxPlayInfo.getDuration();
            }

            @Override
            public boolean videoPlaying() {
                return controlCore != null && controlCore.getPlayerManager() != null
                        && controlCore.getPlayerManager().isVideoPlaying();
            }

            @Override
            public int getCurrentPosition() {
                if (controlCore.getPlayerManager() != null) {
                    return controlCore.getPlayerManager().getCurrentPosition();
                }
                return 0;
            }

            @Override
            public boolean midAdEnable() {
                return controlCore.getAppInfoProvider() != null && controlCore.getAppInfoProvider().midAdEnable();
            }
        };
    }

    /**
     * Builds the AdParam for an ad id from PlayInfo, the program in boxPlayInfo, PlayerConfig and
     * the user model. Returns null when there is no core or no PlayInfo. A null boxPlayInfo is
     * allowed and gives empty or zero program fields.
     */
    public static AdParam getAdParam(String adId, BoxPlayInfo boxPlayInfo, ControlCore controlCore) {
        if (controlCore == null || controlCore.getPlayInfo() == null) {
            return null;
        }
        PlayInfo playInfo = controlCore.getPlayInfo();
        if (playInfo == null) {
            return null;
        }
        BoxPlayInfo.DataBean.ProgramBean programBean = getProgram(boxPlayInfo);
        // The duration falls back in steps: 0 without a program or media, 1800 for any live
        // content, and otherwise the media duration. For example, a live item with media gives
        // 1800 whatever the media reports.
        final long duration = (programBean == null || programBean.getMedia() == null) ? 0 :
                (controlCore.isLive() ? 1800 : programBean.getMedia().getDuration());
        final String tbcId = programBean == null ? "" : String.valueOf(programBean.getTbcId());
        final String videoType = String.valueOf(programBean == null ? 0 : programBean.getVt());
        String vvid = playInfo.getVvid();
        final String sId = playInfo.getSid();
        String albumId = "";
        String videoTitle = programBean == null ? "" : programBean.getNm();
        AdParam param = new AdParam(adId, vvid, albumId, tbcId, duration);
        // With a section id, the section id is sent and chid is cleared to an empty string.
        // Without one, chid carries the vid. This mirrors the id choice in buildParam.
        if (!TextUtils.isEmpty(playInfo.getSectionId())) {
            param.sectionId = playInfo.getSectionId();
            param.setChid("");
        } else {
            param.setChid(playInfo.getVid());
        }
        param.setVideoTitle(videoTitle);
        param.setVideoType(videoType);
        param.setId = sId;
        // The AdParam vid comes from the global statistics wrapper, not from PlayInfo; PlayInfo's
        // vid only appears as chid.
        param.vid = SaStatisticHelper.getSaStatisticWrapper().getVid();

        if (controlCore.getPlayerConfig() != null) {
            param.source = controlCore.getPlayerConfig().getSource();
            param.utm = controlCore.getPlayerConfig().getUtm();
        }

        if (controlCore.getAppInfoProvider() != null && controlCore.getAppInfoProvider().getUserModel() != null) {
            param.userName = controlCore.getAppInfoProvider().getUserModel().userName;
            param.platform = controlCore.getAppInfoProvider().getUserModel().adPlatform;
        }
        // Only when viewFrom is "9" and the device is not on Wi-Fi are ctype "105" and a local
        // file path sent. The path is derived from PlayInfo's url by getFilePathFromUrl, so a non
        // file URL gives "".
        if ("9".equals(playInfo.getViewFrom())) {
            if (!NetworkUtils.isWifiNetwork(controlCore.getContext())) {
                param.ctype = "105";
                param.fileName = getFilePathFromUrl(playInfo.getUrl());
            }
        }
        // isVip is filled only for ad id "300008", which handleMiddleAd passes, and only when a
        // user model exists. For all other ids it stays at AdParam's default.
        if ("300008".equals(adId)) {
            if (controlCore.getAppInfoProvider() != null && controlCore.getAppInfoProvider().getUserModel() != null) {
                param.isVip = controlCore.getAppInfoProvider().getUserModel().vip ? "1" : "0";
            }
        }
        param.setLive(controlCore.isLive() ? 1 : 0);
        LogUtils.error("control广告id：" + adId + "\n，广告参数：" + param);
        return param;
    }

    /**
     * Picks the carrier source type in order. A null core gives play. An explicit PlayInfo source
     * type wins. No PlayerConfig gives play. The two sportsdk scenes give sports_play. Anything
     * else gives play.
     */
    public static SourceType getCarrierSourceType(ControlCore controlCore) {
        if (controlCore == null) {
            return SourceType.play;
        }
        if (controlCore.getPlayInfo() != null
                && controlCore.getPlayInfo().getSourceType() != null) {
            return controlCore.getPlayInfo().getSourceType();
        }
        if (controlCore.getPlayerConfig() == null) {
            return SourceType.play;
        }
        PlayerConfig playerConfig = controlCore.getPlayerConfig();
        if (TextUtils.equals(playerConfig.getScene(), "other.sportsdk")
                || TextUtils.equals(playerConfig.getScene(), "detail.sportsdk")) {
            return SourceType.sports_play;
        }
        return SourceType.play;
    }

    public static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            if (url.startsWith("file:///")) {
                String[] split = url.split("/");
                return split[split.length - 1];
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public static String getFilePathFromUrl(String url) {
        try {
            if (url.startsWith("file:///")) {
                return url.substring(7);
            }
        } catch (Exception e) {
            LogUtils.error(e + url);
        }
        return "";
    }

    /**
     * Only values above zero count at each level, so 0 or a negative value means "not set".
     * Example: a PlayerConfig value of 0 and a caller value of 15000 return 15000; if both are 0,
     * the SettingConfig request timeout is used.
     */
    public static long getNetOverTime(ControlCore controlCore, long netOvertimeDefault, Context context) {
        long netOverTime = 0;
//    1. 以实例配置为最高优先级
        if (controlCore != null && controlCore.getPlayerConfig() != null) {
            netOverTime = controlCore.getPlayerConfig().getNetOvertime();
            if (netOverTime > 0) {
                return netOverTime;
            }
        }
//    2. 其次使用调用方传入的超时时间
        if (netOvertimeDefault > 0) {
            return netOvertimeDefault;
        }
//    3. 都没有时使用配置的
        return SettingConfig.PlayInfo.getPlayReqTimeout(context);
    }

//  play接口起播-------------------------------------------------------------------------------------------------------------------------------------------

    @Nullable
    public static BuildPlayLinkItem getOldPlayParam(final ControlCore controlCore
            , final Consumer<BoxPlayInfo> boxPlayConsumer
            , final Function<String, Long> function) {
        // Parameters for the old-play start through openStreaming. One builder carries both the
        // box-play listener and the play-URL listener, so a single SDK request delivers the media
        // info and then the play string. Returns null when buildParam does, for example when
        // PlayInfo is missing.
        BuildPlayLinkItem.BuildPlayLinkBuilder builder = buildParam("起播"
                , controlCore);
        if (builder == null) {
            return null;
        }
        // The box-play listener fills ControlCore as info arrives. onBoxPlayResponse applies the
        // live flag, logo, views and play info. onBoxPlaySuccess hands the info to the caller's
        // consumer and then notifies the callbacks. Request timings are copied into the start-play
        // statistics.
        builder.setBoxPlayListener(new StreamSdkManager.IOnPlayUpdateListener() {
            @Override
            public void onBoxPlayResponse(BoxPlayInfo boxplay, long requestID) {
                LogUtils.error("control onBoxPlayResponse() old play媒资信息返回成功");
                if (boxplay != null && controlCore.getPlayInfo() != null) {
                    controlCore.getPlayInfo().setLive(boxplay.isLive());
                }

                if (boxplay == null) {
                    return;
                }

                // A null box play returns above before this point, because ppLogo and the view
                // helpers read the box play without checking it.
                ppLogo(boxplay, controlCore);

                ViewHelper.showMUrlView(boxplay, controlCore);

                ViewHelper.showPNoView(controlCore, boxplay);

                onPlayInfo(boxplay, controlCore);
            }

            @Override
            public void onBoxPlaySuccess(BoxPlayInfo boxplay, long requestID) {
                LogUtils.error("control onBoxPlaySuccess() old play信息返回成功");
                // The consumer runs before the callbacks hear onBoxplaySuccess, so any state the
                // consumer stores is already in place when they are told.
                boxPlayConsumer.accept(boxplay);
                onBoxplaySuccess(controlCore);
            }

            @Override
            public void onError(String vid, ErrMsg msg, long requestID) {
                LogUtils.error("control onError() old play信息获取出错:" + msg);
                errorCallBack(msg, controlCore);
            }

            @Override
            public void onRequestFinished(long playResponseConsuming, long playInfoAnalyzedConsuming) {
                LogUtils.error("control onRequestFinished() 统计old play接口调用耗时ok");
                if (controlCore.getPlayInfo() != null) {
                    controlCore.getPlayInfo().getStatisticsStartPlay().playResponseConsuming = playResponseConsuming;
                    controlCore.getPlayInfo().getStatisticsStartPlay().playInfoAnalyzedConsuming = playInfoAnalyzedConsuming;
                }
            }
        });
        // The play-URL listener ignores an empty play string entirely. No error is raised for it,
        // so the caller's function never runs in that case.
        builder.setGettingPlayUrlListener(new StreamSdkManager.IOnGettingPlayUrlListener() {

            @Override
            public void onGettingPlayUrlSuccess(String rawPlayStr, long serialNum, int ft, long sdk_streamingConsuming) {
                if (TextUtils.isEmpty(rawPlayStr)) {
                    return;
                }
                LogUtils.error("control old play onGettingPlayUrlSuccess() 获取播放串成功。");
                LogUtils.error("control old play onResponse():播放地址：" + rawPlayStr);
                LogUtils.error("control old play onResponse():序列号：" + serialNum);

                PlayInfo playInfo = controlCore.getPlayInfo();
                // When the SDK returns a different ft than requested, PlayInfo is updated and
                // onFtChanged is sent at once, before the play string is handed on.
                if (ft != playInfo.getFt()) {
                    LogUtils.error("control 码流切换了:" + ft);
                    playInfo.setFt(ft);
                    ftChangedCallBack(ft, controlCore);
                }
                // A play string starting with "rtmp" forces the protocol to "rtmp". Any other
                // string keeps the protocol already in PlayInfo.
                String protocol = rawPlayStr.startsWith("rtmp") ? "rtmp" : playInfo.getProtocol();
                playInfo.setProtocol(protocol);
                //把播放串吐出来
                controlCore.getPlayInfo().setPlayStr(rawPlayStr);
                //更新serialNo
                controlCore.getPlayInfo().setSerialNum(serialNum);

                // Called only after the play string and serial number are stored in PlayInfo, so
                // the function can read them back from there. The prepared callbacks follow it.
                function.apply(rawPlayStr, serialNum);

                onPlayerStrPreparedCallBack(controlCore.getBoxPlayInfo()
                        , rawPlayStr, controlCore);

            }

            @Override
            public void onError(String vid, ErrMsg errMsg) {
                LogUtils.error("control old play获取播放串出错: " + errMsg
                        + ", isVideoPlaying: " + (controlCore.getPlayerManager() != null
                        && controlCore.getPlayerManager().isVideoPlaying()));
                errorCallBack(errMsg, controlCore);
            }
        });
        return builder.build();
    }


    /**
     * Old-play switch with a gap: a new request id is stamped on PlayInfo, then getNextStreaming
     * is sent with the builder from getOldPlaySwitchFtParam.
     */
    public static void oldPlaySwitchFt(ControlCore controlCore, final int lastFt
            , final String lastProtocol, Function<BoxPlayInfo, String> function) {
        long requestId = System.currentTimeMillis();
        controlCore.getPlayInfo().setRequestId(requestId);
        StreamSdkManager.getInstance().getNextStreaming(getOldPlaySwitchFtParam(controlCore, lastFt, lastProtocol, function)
                , requestId);
    }

    @Nullable
    public static BuildPlayLinkItem getOldPlaySwitchFtParam(final ControlCore controlCore
            , final int lastFt
            , final String lastProtocol
            , final Function<BoxPlayInfo, String> function) {
        // Only a play-URL listener is attached. No box-play info is refreshed on this path, so the
        // success branch passes the box play already held by ControlCore.
        BuildPlayLinkItem.BuildPlayLinkBuilder builder = buildParam("老play有缝切码流"
                , controlCore);
        if (builder == null) {
            return null;
        }
        builder.setGettingPlayUrlListener(new StreamSdkManager.IOnGettingPlayUrlListener() {
            @Override
            public void onError(String vid, ErrMsg msg) {
                LogUtils.error("control onError() old play 非无缝切码流获取播放串出错:" + msg);
                errorCallBack(msg, controlCore);
                // The error is reported first, then PlayInfo's ft goes back to the value from
                // before the switch. The protocol is not restored here.
                controlCore.getPlayInfo().setFt(lastFt);
            }

            @Override
            public void onGettingPlayUrlSuccess(String playStr, long serialNum, int currentBitStream, long sdk_streamingConsuming) {
                LogUtils.error("control onGettingPlayUrlSuccess() old play 非无缝切码流获取播放串成功：" + playStr);
                String protocol = playStr.startsWith("rtmp") ? "rtmp" : controlCore.getPlayInfo().getProtocol();
                controlCore.getPlayInfo().setProtocol(protocol);
                controlCore.getPlayInfo().setPlayStr(playStr);
                controlCore.getPlayInfo().setSerialNum(serialNum);
                // The caller's function receives ControlCore's current box play and the new play
                // string, after protocol, play string and serial number are stored.
                function.apply(controlCore.getBoxPlayInfo(), playStr);
            }
        });

        return builder.build();
    }

    /**
     * DLNA ft switch over old play. It works on the given PlayInfo rather than a ControlCore and
     * reports through IGettingPlayUrlCallback. No request id is stored on PlayInfo, and nothing
     * happens if PlayInfo is null, because buildParam then returns null.
     */
    public static void getOldPlaySwitchedFtUrl(
            final Context context,
            final PlayInfo playInfo,
            final IAppInfoProvider appInfoProvider,
            final IGettingPlayUrlCallback callback,
            final BoxPlayInfo boxPlayInfo) {
        final long requestId = System.currentTimeMillis();
        // The stream number is fixed at 0 for DLNA requests, and the user model is taken from the
        // provider when there is one.
        BuildPlayLinkItem.BuildPlayLinkBuilder builder = buildParam(context, playInfo
                , appInfoProvider == null ? null : appInfoProvider.getUserModel()
                , "DLNA模块切码流，老PLAY"
                , 0);
        if (builder == null) {
            return;
        }
        builder.setGettingPlayUrlListener(new StreamSdkManager.IOnGettingPlayUrlListener() {
            @Override
            public void onError(String vid, ErrMsg msg) {
                if (callback != null) {
                    callback.onError(vid, msg.getWhat());
                }
                LogUtils.error("control 获取播放串出错: " + msg);
            }

            @Override
            public void onGettingPlayUrlSuccess(String playStr,
                                                long serialNum,
                                                int ft,
                                                long sdk_streamingConsuming) {
                // An empty play string is reported as an error with vid "0" and code 0, and
                // PlayInfo is left unchanged.
                if (TextUtils.isEmpty(playStr)) {
                    if (callback != null) {
                        callback.onError("0", 0);
                    }
                    return;
                }
                LogUtils.error("control onGettingPlayUrlSuccess() 获取播放串成功。");
                LogUtils.error("control onResponse():播放地址：" + playStr);
                LogUtils.error("control onResponse():序列号：" + serialNum);
                // Unlike the ControlCore paths, an ft change here only updates PlayInfo; there are
                // no player callbacks to notify.
                if (ft != playInfo.getFt()) {
                    LogUtils.error("control 码流切换了:" + ft);
                    playInfo.setFt(ft);
                }
                String protocol = playStr.startsWith("rtmp") ? "rtmp" : playInfo.getProtocol();
                playInfo.setProtocol(protocol);
                //把播放串吐出来
                playInfo.setPlayStr(playStr);
                //更新serialNo
                playInfo.setSerialNum(serialNum);

                // MipStreamData is built from the box play passed in by the caller, not a freshly
                // fetched one, and no extra string is available on this path, so null is passed.
                if (callback != null) {
                    callback.onSuccess(convertMipStreamData(boxPlayInfo, playInfo)
                            , playStr, null);
                }
            }
        });
        StreamSdkManager.getInstance().getNextStreaming(builder.build(), requestId);
    }

    /**
     * DLNA entry for getting a play URL. It stamps a request id, builds parameters with the DLNA
     * protocol fields, then branches on ConfigUtil.isUseNewPlay: new play fetches box-play info
     * first, old play opens streaming directly. Timeout and retry values are only caller fallbacks
     * below SettingConfig.
     */
    public static void getPlayUrlDirectly(final Context context,
                                          final PlayInfo playInfo,
                                          final IAppInfoProvider appInfoProvider,
                                          final IGettingPlayUrlCallback callback,
                                          long netOverTime,
                                          int retryNum) {
        final long requestId = System.currentTimeMillis();
        UserModel userModel = appInfoProvider != null ? appInfoProvider.getUserModel() : null;
        if (playInfo != null) {
            playInfo.setRequestId(requestId);
        }
        // buildParam returns null exactly when playInfo is null, so once the null check below
        // passes, playInfo is known to be non-null.
        BuildPlayLinkItem.BuildPlayLinkBuilder builder = buildParam(context, playInfo, userModel
                , "DLNA模块获取播放串", 0);

        // The protocol is replaced with getPlayProtocol, overriding the getProtocol value that
        // buildParam set.
        if (playInfo != null && builder != null) {
            builder.isstartedp2psdk(playInfo.isstartedp2psdk());//用于从DLNA切码流，跟起播不一致
            builder.setProtocol(playInfo.getPlayProtocol());
            builder.setStreamFormat(playInfo.getStreamFormat());
        }

        // Without a builder there is nothing to send. The callback is not told in this case.
        if (builder == null) {
            return;
        }

        // Caller type 1 is set only on this path, and the p2p flag and play protocol are applied
        // again here.
        if (playInfo != null) {
            builder.isstartedp2psdk(playInfo.isstartedp2psdk());//用于从DLNA切码流，跟起播不一致
            builder.setProtocol(playInfo.getPlayProtocol());
            builder.setCallerType(1);//1：表示从Dlna来的
        }

        // The first argument is passed as null, and the vid and section id come from PlayInfo. The
        // result decides which of the two request flows below runs.
        boolean useNewPlay = ConfigUtil.isUseNewPlay(context,   null
                , playInfo == null ? null : playInfo.getVid()
                , playInfo == null ? null : playInfo.getSectionId());

        if (useNewPlay) {
            getPlayUrlWithNewPlayDirectly(context,
                    playInfo,
                    callback,
                    appInfoProvider,
                    builder,
                    requestId,
                    netOverTime,
                    retryNum);
        } else {
            getPlayUrlWithOldPlayDirectly(playInfo, callback, builder, requestId);
        }
    }

    /**
     * Second step of the new-play DLNA flow: requests a play URL for PlayInfo's ft and converts
     * the reply for the callback. It returns silently when PlayInfo is null or the app refuses
     * playback, and falls back to the old-play switch when new play is not configured.
     */
    public static void getPlayUrlFromStreamSDK(final Context context,
                                               final PlayInfo playInfo,
                                               final IAppInfoProvider appInfoProvider,
                                               final IGettingPlayUrlCallback callback,
                                               final BoxPlayInfo boxPlayInfo) {
        if (playInfo == null) {
            return;
        }
        // A provider that says the video cannot play stops the request silently. With no provider
        // at all, playback is allowed.
        if (appInfoProvider != null && !appInfoProvider.videoCanPlay()) {
            LogUtils.error("control 上层业务不让播放");
            return;
        }
        // The new-play check runs again here, so getPlayUrlWithNewPlayDirectly can end up on the
        // old-play path if the configuration answers differently this time.
        if (!ConfigUtil.isUseNewPlay(context, null, playInfo.getVid(), playInfo.getSectionId())) {
            getOldPlaySwitchedFtUrl(context, playInfo, appInfoProvider, callback, boxPlayInfo);
            return;
        }
        // The vip flag is false unless both a provider and a user model exist and the user model
        // marks vip.
        boolean userIsVip = appInfoProvider != null &&
                appInfoProvider.getUserModel() != null &&
                appInfoProvider.getUserModel().vip;
        // The final argument is true here, whereas getPlayerStrFromStream passes false for the
        // same SDK call.
        StreamSdkManager.getInstance().getPlayUrlFromStreamSDK(context,
                playInfo.getFt()
                , new StreamSdkManager.AbsOnGettingPlayUrlListener() {
                    @Override
                    public void onError(String vid, ErrMsg msg) {
                        if (callback != null) {
                            callback.onError(vid, msg.getWhat());
                        }
                        LogUtils.error("control 获取播放串出错: " + msg);
                    }

                    @Override
                    public void onGettingPlayUrlSuccess(String playStr,
                                                        long serialNum,
                                                        int ft,
                                                        long sdk_streamingConsuming,
                                                        String extra) {
                        if (TextUtils.isEmpty(playStr)) {
                            if (callback != null) {
                                callback.onError("0", 0);
                            }
                            return;
                        }
                        LogUtils.error("control onGettingPlayUrlSuccess() 获取播放串成功。");
                        LogUtils.error("control onResponse():播放地址：" + playStr);
                        LogUtils.error("control onResponse():序列号：" + serialNum);
                        if (ft != playInfo.getFt()) {
                            LogUtils.error("control 码流切换了:" + ft);
                            playInfo.setFt(ft);
                        }
                        //把播放串吐出来
                        playInfo.setPlayStr(playStr);
                        //更新serialNo
                        playInfo.setSerialNum(serialNum);
                        // On this path, ft, play string and serial number are written before the
                        // protocol is derived. The callback then gets the converted box play
                        // together with the extra string from the SDK.
                        String protocol = playStr.startsWith("rtmp") ? "rtmp" : playInfo.getProtocol();
                        playInfo.setProtocol(protocol);
                        if (callback != null) {
                            callback.onSuccess(convertMipStreamData(boxPlayInfo, playInfo)
                                    , playStr, extra);
                        }
                    }
                }, playInfo.getVvid(), userIsVip, true);
    }

    /**
     * New-play DLNA request: a box-play request whose success chains into getPlayUrlFromStreamSDK
     * with the returned box play. The intermediate response and timing events are ignored, and
     * errors go straight to the callback.
     */
    public static void getPlayUrlWithNewPlayDirectly(final Context context,
                                                      final PlayInfo playInfo,
                                                      final IGettingPlayUrlCallback callback,
                                                      final IAppInfoProvider appInfoProvider,
                                                      BuildPlayLinkItem.BuildPlayLinkBuilder builder,
                                                      long requestId,
                                                      long netOverTime,
                                                      int retryNum) {
        builder.setBoxPlayListener(new StreamSdkManager.IOnPlayUpdateListener() {
            @Override
            public void onBoxPlayResponse(BoxPlayInfo boxplay, long requestID) {

            }

            @Override
            public void onBoxPlaySuccess(BoxPlayInfo boxplay, long requestID) {
                // The box play from this response is what getPlayUrlFromStreamSDK later converts
                // into MipStreamData for the callback.
                getPlayUrlFromStreamSDK(context, playInfo, appInfoProvider, callback, boxplay);
            }

            @Override
            public void onError(String vid, ErrMsg msg, long requestID) {
                if (callback != null) {
                    callback.onError(vid, msg.getWhat());
                }
            }

            @Override
            public void onRequestFinished(long playResponseConsuming, long playInfoAnalyzedConsuming) {

            }
        });
        // A null core is passed to the timeout and retry helpers, so the caller's values apply
        // when they are above zero, and SettingConfig covers the rest.
        StreamSdkManager.getInstance().requestForBoxplay(builder.build(), requestId,
                getNetOverTime(null, netOverTime, context),
                getRetryNum(null, retryNum, context));
    }

    /**
     * Old-play DLNA request through openStreaming. Box-play events are only used for errors, and
     * the play-URL listener reports success or failure to the callback.
     */
    public static void getPlayUrlWithOldPlayDirectly(final PlayInfo playInfo,
                                                      final IGettingPlayUrlCallback callback,
                                                      BuildPlayLinkItem.BuildPlayLinkBuilder builder,
                                                      long requestId) {
        // Box-play success and response are left empty on purpose for this path; only the play-URL
        // listener produces a result.
        builder.setBoxPlayListener(new StreamSdkManager.IOnPlayUpdateListener() {
            @Override
            public void onBoxPlayResponse(BoxPlayInfo boxplay, long requestID) {

            }

            @Override
            public void onBoxPlaySuccess(BoxPlayInfo boxplay, long requestID) {

            }

            @Override
            public void onError(String vid, ErrMsg msg, long requestID) {
                if (callback != null) {
                    callback.onError(vid, msg.getWhat());
                }
            }

            @Override
            public void onRequestFinished(long playResponseConsuming, long playInfoAnalyzedConsuming) {

            }
        });
        // Both listeners report errors to the callback, so one request can produce two onError
        // calls if both stages fail.
        builder.setGettingPlayUrlListener(new StreamSdkManager.IOnGettingPlayUrlListener() {
            @Override
            public void onError(String vid, ErrMsg errMsg) {
                if (callback != null) {
                    callback.onError(vid, errMsg.getWhat());
                }
                LogUtils.error("control Old Play获取播放串出错: " + errMsg);
            }

            @Override
            public void onGettingPlayUrlSuccess(String playStr, long serialNum, int ft, long sdk_streamingConsuming) {
                if (TextUtils.isEmpty(playStr)) {
                    if (callback != null) {
                        callback.onError("0", 0);
                    }
                    return;
                }
                LogUtils.error("control Old Play onGettingPlayUrlSuccess() 获取播放串成功。");
                LogUtils.error("control Old Play onResponse():播放地址：" + playStr);
                LogUtils.error("control Old Play onResponse():序列号：" + serialNum);
                if (ft != playInfo.getFt()) {
                    LogUtils.error("control 码流切换了:" + ft);
                    playInfo.setFt(ft);
                }
                //把播放串吐出来
                playInfo.setPlayStr(playStr);
                //更新serialNo
                playInfo.setSerialNum(serialNum);
                String protocol = playStr.startsWith("rtmp") ? "rtmp" : playInfo.getProtocol();
                playInfo.setProtocol(protocol);
                if (callback != null) {
                    // No box play is captured on this path, so MipStreamData is built from the box
                    // play that StreamSdkManager currently holds.
                    callback.onSuccess(convertMipStreamData(StreamSdkManager.getInstance().getCurrentBoxPlayInfo(), playInfo)
                            , playStr, null);
                }
            }
        });
        // The request id is not written to PlayInfo here; only getPlayUrlDirectly stores it before
        // the branch.
        StreamSdkManager.getInstance().openStreaming(builder.build(), requestId);
    }

    //起播请求play信息的参数
    @Nullable
    public static BuildPlayLinkItem getPlayParam(final ControlCore controlCore
            , final Consumer<BoxPlayInfo> boxPlayConsumer) {
        // Only a box-play listener is attached. The play string is fetched in a separate step, for
        // example by getPlayerStrFromStream, instead of in the same request as in getOldPlayParam.
        BuildPlayLinkItem.BuildPlayLinkBuilder builder = buildParam("起播"
                , controlCore);
        if (builder == null) {
            return null;
        }
        // The handling matches getOldPlayParam: live flag, logo, views and onPlayInfo on response;
        // consumer then onBoxplaySuccess on success; timings stored on finish.
        builder.setBoxPlayListener(new StreamSdkManager.IOnPlayUpdateListener() {
            @Override
            public void onBoxPlayResponse(BoxPlayInfo boxplay, long requestID) {
                LogUtils.error("control onBoxPlayResponse() 媒资信息返回成功：" + boxplay);
                if (boxplay != null && controlCore.getPlayInfo() != null) {
                    controlCore.getPlayInfo().setLive(boxplay.isLive());
                }
                if (boxplay == null) {
                    return;
                }
                ppLogo(boxplay, controlCore);

                ViewHelper.showMUrlView(boxplay, controlCore);

                ViewHelper.showPNoView(controlCore, boxplay);

                onPlayInfo(boxplay, controlCore);
            }

            @Override
            public void onBoxPlaySuccess(BoxPlayInfo boxplay, long requestID) {
                LogUtils.error("control onBoxPlaySuccess() play信息返回成功,继续后续操作");
                boxPlayConsumer.accept(boxplay);
                onBoxplaySuccess(controlCore);
            }

            @Override
            public void onError(String vid, ErrMsg msg, long requestID) {
                LogUtils.error("control onError() boxplay play信息获取出错:" + msg);
                // For error code 91024, a video that is currently playing is stopped before the
                // error is sent out. Other codes leave the player alone.
                if (msg.getWhat() == 91024
                        && controlCore.getPlayerManager() != null) {
                    if (controlCore.getPlayerManager().isVideoPlaying()) {
                        controlCore.getPlayerManager().stop();
                    }
                }
                errorCallBack(msg, controlCore);
            }

            @Override
            public void onRequestFinished(long playResponseConsuming, long playInfoAnalyzedConsuming) {
                LogUtils.error("control onRequestFinished() 统计play接口调用耗时ok");
                if (controlCore.getPlayInfo() != null) {
                    controlCore.getPlayInfo().getStatisticsStartPlay().playResponseConsuming = playResponseConsuming;
                    controlCore.getPlayInfo().getStatisticsStartPlay().playInfoAnalyzedConsuming = playInfoAnalyzedConsuming;
                }
            }
        });
        return builder.build();
    }

    /**
     * Requests the play string for a given ft for a ControlCore. It stores the result in PlayInfo,
     * records the SDK streaming time, calls the function and then the prepared callbacks. Errors
     * go through errorCallBack, with the same 91024 stop rule as getPlayParam.
     */
    public static void getPlayerStrFromStream(final ControlCore controlCore, int currentBitStream, final Function<String, Long> function) {
        if (controlCore == null || controlCore.getPlayInfo() == null) {
            return;
        }
        // A provider refusing playback stops the request silently, and no error callback is sent.
        if (controlCore.getAppInfoProvider() != null) {
            if (!controlCore.getAppInfoProvider().videoCanPlay()) {
                LogUtils.error("control 上层业务不让播放");
                return;
            }
        }
        boolean userIsVip = controlCore.getAppInfoProvider() != null &&
                controlCore.getAppInfoProvider().getUserModel() != null &&
                controlCore.getAppInfoProvider().getUserModel().vip;
        // The requested ft is the currentBitStream argument, which may differ from PlayInfo's ft;
        // the comparison below catches the case where the SDK returns yet another value.
        StreamSdkManager.getInstance().getPlayUrlFromStreamSDK(controlCore.getContext(),
                currentBitStream
                , new StreamSdkManager.IOnGettingPlayUrlListener() {
                    @Override
                    public void onGettingPlayUrlSuccess(String playStr,
                                                        long serialNum, int ft, long sdk_streamingConsuming) {
                        if (TextUtils.isEmpty(playStr)) {
                            return;
                        }
                        LogUtils.error("control onGettingPlayUrlSuccess() 获取播放串成功。");
                        LogUtils.error("control onResponse():播放地址：" + playStr);
                        LogUtils.error("control onResponse():序列号：" + serialNum);
                        PlayInfo playInfo = controlCore.getPlayInfo();
                        if (ft != playInfo.getFt()) {
                            LogUtils.error("control 码流切换了:" + ft);
                            playInfo.setFt(ft);
                            ftChangedCallBack(ft, controlCore);
                        }
                        controlCore.getPlayInfo().setPlayStr(playStr);
                        controlCore.getPlayInfo().setSerialNum(serialNum);
                        // Here the protocol is set after the play string and serial number, but
                        // still before the function and the prepared callbacks run.
                        playInfo.setProtocol(playStr.startsWith("rtmp") ? "rtmp" : playInfo.getProtocol());
                        // The SDK streaming time goes into the start-play statistics only when
                        // that statistics object exists.
                        if (controlCore.getPlayInfo().getStatisticsStartPlay() != null) {
                            controlCore.getPlayInfo().getStatisticsStartPlay().sdk_streamingConsuming = sdk_streamingConsuming;
                        }
                        // The function receives the play string and serial number that were just
                        // stored, and the prepared callbacks run after it.
                        function.apply(playStr, serialNum);
                        onPlayerStrPreparedCallBack(controlCore.getBoxPlayInfo()
                                , playStr, controlCore);
                    }

                    @Override
                    public void onError(String vid, ErrMsg msg) {
                        LogUtils.error("control 获取播放串出错: " + msg + ", isVideoPlaying: "
                                + (controlCore.getPlayerManager() != null
                                && controlCore.getPlayerManager().isVideoPlaying()));
                        if (msg.getWhat() == 91024
                                && controlCore.getPlayerManager() != null) {
                            if (controlCore.getPlayerManager().isVideoPlaying()) {
                                LogUtils.error("control DRM视频报错 停止播放");
                                controlCore.getPlayerManager().stop();
                            }
                        }
                        errorCallBack(msg, controlCore);
                    }
                }, controlCore.getPlayInfo().getVvid(), userIsVip, false);
    }

    /**
     * Returns the time of the first point in the current box play whose type matches, cast to int,
     * or 0 if nothing matches. Type 1 feeds getStartPosition and type 2 feeds getEndTime.
     */
    public static int getPointPosition(ControlCore controlCore, int pointType) {
        if (controlCore != null && controlCore.getBoxPlayInfo() != null) {
            BoxPlayInfo boxPlayInfo = controlCore.getBoxPlayInfo();
            if (boxPlayInfo.getPointList() != null) {
                for (BoxPlayInfo.DataBean.ProgramBean.MediaBean.PointBean pointBean : boxPlayInfo.getPointList()) {
                    // Only the first match is used, so later points of the same type are ignored.
                    // A return of 0 cannot be told apart from a point that really sits at time 0.
                    if (pointBean.getType() == pointType) {
                        return (int) pointBean.getTime();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Null-safe access to the program node: null when the box play or its data is missing.
     */
    public static BoxPlayInfo.DataBean.ProgramBean getProgram(BoxPlayInfo boxPlayInfo) {
        return boxPlayInfo == null || boxPlayInfo.getData() == null ? null : boxPlayInfo.getData().getProgram();
    }

    /**
     * Returns PlayInfo's play string, or the download path when one is set. An empty string comes
     * back only when the core or PlayInfo is missing.
     */
    public static String getRealPlayStr(ControlCore controlCore) {
        String playStr = "";
        if (controlCore != null && controlCore.getPlayInfo() != null) {
            playStr = controlCore.getPlayInfo().getPlayStr();
            // Choosing the local download also switches PlayInfo's ft to the download ft, so
            // calling this method changes state as well as reading it.
            if (!TextUtils.isEmpty(controlCore.getPlayInfo().getDownloadPath())) {
                playStr = controlCore.getPlayInfo().getDownloadPath();
                controlCore.getPlayInfo().setFt(controlCore.getPlayInfo().getDownloadFt());
            }
        }
        return playStr;
    }

    /**
     * The same three-level rule as getNetOverTime applied to retry counts: PlayerConfig above
     * zero, then the caller's value above zero, then SettingConfig.
     */
    public static int getRetryNum(ControlCore controlCore, int netOvertimeDefault, Context context) {
        int retryNum = 0;
        if (controlCore != null && controlCore.getPlayerConfig() != null) {
            retryNum = controlCore.getPlayerConfig().getRetryNum();
            if (retryNum > 0) {
                return retryNum;
            }
        }
        if (netOvertimeDefault > 0) {
            return netOvertimeDefault;
        }
        return SettingConfig.PlayInfo.getPlayReqRetryTimes(context);
    }

    /**
     * Parameters for a seamless ft switch. Only a play-URL listener is attached. Success updates
     * the protocol and announces the current PlayInfo ft; failure restores the previous ft and
     * protocol and reports the error.
     */
    public static BuildPlayLinkItem getSeamlessSwitchFtParam(
            final ControlCore controlCore,
            final int lastFt,
            final String lastProtocol) {
        BuildPlayLinkItem.BuildPlayLinkBuilder builder = buildParam("无缝切码流"
                , controlCore);
        if (builder == null) {
            return null;
        }
        builder.setGettingPlayUrlListener(new StreamSdkManager.IOnGettingPlayUrlListener() {
            @Override
            public void onError(String vid, ErrMsg msg) {
                if (msg != null) {
                    LogUtils.error("control onError() 无缝切码流失败：" + msg.toString());
                }
                // The previous ft and protocol are restored before errorCallBack, so callbacks
                // that read PlayInfo see the old values.
                controlCore.getPlayInfo().setFt(lastFt);
                controlCore.getPlayInfo().setProtocol(lastProtocol);
                errorCallBack(msg, controlCore);
            }

            @Override
            public void onGettingPlayUrlSuccess(String playUrl, long serialNum, int currentBitStream, long sdk_streamingConsuming) {
                LogUtils.error("control onGettingPlayUrlSuccess() 无缝切码率成功");
                // The protocol is only updated for a non-empty URL. The play string and serial
                // number are not stored on this path.
                if (!TextUtils.isEmpty(playUrl) && controlCore.getPlayInfo() != null) {
                    String protocol = playUrl.startsWith("rtmp") ? "rtmp" : controlCore.getPlayInfo().getProtocol();
                    controlCore.getPlayInfo().setProtocol(protocol);
                }
                // The ft announced is whatever PlayInfo holds now, not the currentBitStream value
                // the SDK reported.
                ftChangedCallBack(controlCore.getPlayInfo().getFt(),  controlCore);
            }
        });
        return builder.build();
    }

    /**
     * Builds a local play URL from PlayInfo's playlist and vvid. It then stores the play string
     * and serial number, calls the function and sends the prepared callbacks. Nothing happens
     * without a core or PlayInfo.
     */
    public static void getSnLocalPlayUrl(final ControlCore controlCore, final Function<String, Long> function) {
        if (controlCore == null) {
            return;
        }
        if (controlCore.getPlayInfo() != null) {
            // Unlike the network paths, there is no empty-string check and no ft comparison here;
            // the SDK's result is stored as it comes.
            StreamSdkManager.getInstance().getSnLocalPlayUrl(
                    controlCore.getPlayInfo().getPlaylist()
                    , controlCore.getPlayInfo().getVvid()
                    , new StreamSdkManager.IOnGettingPlayUrlListener() {
                        @Override
                        public void onError(String vid, ErrMsg errMsg) {
                            LogUtils.error("control 获取本地MP4拼接播放串出错: " + errMsg);
                            errorCallBack(errMsg, controlCore);
                        }

                        @Override
                        public void onGettingPlayUrlSuccess(String playStr, long serialNum, int ft, long sdk_streamingConsuming) {
                            LogUtils.error("control onGettingPlayUrlSuccess() 获取播放串成功。");
                            LogUtils.error("control onResponse():播放地址：" + playStr);
                            LogUtils.error("control onResponse():序列号：" + serialNum);
                            controlCore.getPlayInfo().setPlayStr(playStr);
                            controlCore.getPlayInfo().setSerialNum(serialNum);
                            function.apply(playStr, serialNum);
                            onPlayerStrPreparedCallBack(controlCore.getBoxPlayInfo()
                                    , playStr, controlCore);
                        }
                    });
        }
    }

    /**
     * Picks the position to start playback from, and flags FlowManage when that position falls
     * inside the start-skip range.
     */
    public static long getStartPosition(ControlCore controlCore) {
        // Priority: a stop position other than -1 wins; live content starts at 0; a non-zero
        // seekTime is used next; then, if skipping titles with a box play, point type 1 times
        // 1000; otherwise 0. Example: no stop position, not live, seekTime 0, skip on, point at
        // 90, gives 90000.
        long startPosition = controlCore.getStopPosition() != -1 ?
                (long) controlCore.getStopPosition() :
                ((controlCore.isLive() ? 0 : (controlCore.getPlayInfo() != null &&
                        controlCore.getPlayInfo().getSeekTime() != 0 ?
                        controlCore.getPlayInfo().getSeekTime() : ((controlCore.getAppInfoProvider() != null
                        && controlCore.getAppInfoProvider().skipTitlesAndTrailers()
                        && controlCore.getBoxPlayInfo() != null) ?
                        Math.max(getPointPosition(controlCore, 1) * 1000, 0) : 0))));
        // The skip point is recomputed regardless of the branch taken above, so a saved stop
        // position or seekTime can still trigger the flag.
        int skipStartTime = PlayHelper.getPointPosition(controlCore, 1) * 1000;
        // With the 90000 example, a start position of 90000 or less sets shouldSkipStart. A
        // missing point gives 0, and the flag is never set.
        if (skipStartTime != 0 && startPosition <= skipStartTime && controlCore.getFlowManage() != null) {
            controlCore.getFlowManage().setShouldSkipStart(true);
        }
        return startPosition;
    }

    @Nullable
    public static BuildPlayLinkItem getSwitchFtParam(
            final ControlCore controlCore
            , final int lastFt
            , final String lasrProtocol
            , final Function<BoxPlayInfo, String> function) {
        // Parameters for a switch with a gap. Live content refreshes box-play info and then
        // fetches the play string through getPlayerStrFromStream. Other content only listens for
        // the play string. On failure both paths restore the previous ft and send a change-failed
        // callback plus the error.
        BuildPlayLinkItem.BuildPlayLinkBuilder builder = buildParam("有缝切码流"
                , controlCore);
        if (builder == null) {
            return null;
        }
        // Live content goes through a box-play refresh because the info is fetched again before
        // the new play string is requested; on-demand content uses the box play already held.
        if (controlCore.isLive()) {
            builder.setBoxPlayListener(new StreamSdkManager.IOnPlayUpdateListener() {
                @Override
                public void onBoxPlayResponse(BoxPlayInfo boxplay, long requestID) {
                    if (boxplay != null) {
                        LogUtils.error("control onBoxPlaySuccess() 直播非无缝切码流更新play信息成功");
                        onPlayInfo(boxplay, controlCore);
                    }
                }

                @Override
                public void onBoxPlaySuccess(final BoxPlayInfo boxplay, long requestID) {
                    LogUtils.error("control onBoxPlaySuccess() 非无缝切码流成功返回play信息，下一步获取播放串。。。");
                    // The play string is requested with PlayInfo's current ft, which the caller is
                    // expected to have set to the target before the switch; on error the listeners
                    // restore lastFt.
                    getPlayerStrFromStream(controlCore,
                            controlCore.getPlayInfo().getFt(),
                            new Function<String, Long>() {
                                @Override
                                public void apply(String playStr, Long serailNum) {
                                    LogUtils.error("control apply() 非无缝切码流播放串获取成功");
                                    controlCore.getPlayInfo().setPlayStr(playStr);
                                    controlCore.getPlayInfo().setSerialNum(serailNum);
                                    function.apply(boxplay, playStr);
                                }
                            });
                    // Callbacks hear onBoxplaySuccess right after the play-string request is
                    // issued, without waiting for that request's listener to fire.
                    onBoxplaySuccess(controlCore);
                }

                @Override
                public void onError(String vid, ErrMsg msg, long requestID) {
                    LogUtils.error("control onError() 非无缝切码流 boxplay  stream出错:" + msg);
                    // The live error path restores ft and protocol before notifying; the on-demand
                    // path below restores only ft, and only after notifying.
                    controlCore.getPlayInfo().setFt(lastFt);
                    controlCore.getPlayInfo().setProtocol(lasrProtocol);
                    changeFtFailCallBack(controlCore);
                    errorCallBack(msg, controlCore);
                }

                @Override
                public void onRequestFinished(long playResponseConsuming, long playInfoAnalyzedConsuming) {
                    LogUtils.error("control onRequestFinished() 统计play接口调用耗时ok");
                    if (controlCore.getPlayInfo() != null) {
                        controlCore.getPlayInfo().getStatisticsStartPlay().playResponseConsuming = playResponseConsuming;
                        controlCore.getPlayInfo().getStatisticsStartPlay().playInfoAnalyzedConsuming = playInfoAnalyzedConsuming;
                    }
                }
            });
        } else {
            // The on-demand path stores the play string, serial number and protocol, then calls
            // the function with ControlCore's existing box play, and records the SDK streaming
            // time last.
            builder.setGettingPlayUrlListener(new StreamSdkManager.IOnGettingPlayUrlListener() {
                @Override
                public void onError(String vid, ErrMsg msg) {
                    LogUtils.error("control onError() boxplay 非无缝切码流获取播放串出错:" + msg);
                    changeFtFailCallBack(controlCore);
                    errorCallBack(msg, controlCore);
                    // ft is rolled back only after both callbacks have been posted or run, and the
                    // protocol is left as it was.
                    controlCore.getPlayInfo().setFt(lastFt);
                }

                @Override
                public void onGettingPlayUrlSuccess(String playStr,
                                                    long serialNum,
                                                    int ft,
                                                    long sdk_streamingConsuming) {
                    LogUtils.error("control onGettingPlayUrlSuccess() 非无缝切码流获取播放串成功：" + playStr);
                    controlCore.getPlayInfo().setPlayStr(playStr);
                    controlCore.getPlayInfo().setSerialNum(serialNum);
                    String protocol = playStr.startsWith("rtmp") ? "rtmp" : controlCore.getPlayInfo().getProtocol();
                    controlCore.getPlayInfo().setProtocol(protocol);

                    function.apply(controlCore.getBoxPlayInfo(), playStr);
                    if (controlCore.getPlayInfo().getStatisticsStartPlay() != null) {
                        controlCore.getPlayInfo().getStatisticsStartPlay().sdk_streamingConsuming = sdk_streamingConsuming;
                    }
                }
            });
        }
        return builder.build();
    }

    /**
     * Starts the end ad with ad id "300002". It needs a core, a player manager and a box play.
     * Providers that extend AbsAppInfoProvider can veto the ad with endAdEnable; other providers
     * cannot.
     */
    public static void handleEndAd(final BoxPlayInfo boxPlay, final ControlCore core) {
        if (core == null || core.getPlayerManager() == null || boxPlay == null) {
            return;
        }
        IAppInfoProvider appInfoProvider = core.getAppInfoProvider();
        if (appInfoProvider instanceof AbsAppInfoProvider
                && !((AbsAppInfoProvider) appInfoProvider).endAdEnable()) {
            return;
        }
        AdParam param = getAdParam("300002", boxPlay, core);
        IAdControl endAdControlImpl;
        // An existing end control is reused only if it is an IEndAdControl. Anything else is
        // replaced by a new EndAdControlImpl stored on the core, so the next call can reuse it.
        if (core.getEndAdControl() instanceof IEndAdControl) {
            endAdControlImpl = (IEndAdControl) core.getEndAdControl();
        } else {
            endAdControlImpl = new EndAdControlImpl(core, getAdOutInfoProvider(boxPlay, core));
            core.setEndAdControl(endAdControlImpl);
        }
        LogUtils.error("control handleEndAd() 启动后贴广告");
        endAdControlImpl.start(param, new IAdControl.SimpleAdListener() {
            @Override
            public void onAdStart() {
                // Ad start moves the flow into its end state before the ad plays.
                core.getFlowManage().setAndGoPlayEndFlow();
            }

            @Override
            public void onAdEnd() {
                // If the user paused or stopped during the ad, completion is not forced; the flow
                // stays where the user put it.
                FlowManage flowManage = core.getFlowManage();
                if (flowManage.isCurrentPause() || flowManage.isCurrentStop()) {
                    return;
                }
                core.getFlowManage().setAndGoComplete();
            }

            @Override
            public void onLastAdWillEnd() {
                LogUtils.error("control onLastAdWillEnd() 后贴广告快要结束了");
            }
        });
    }

    /**
     * 播放中插广告
     */
    public static void handleMiddleAd(final BoxPlayInfo boxPlay, final ControlCore core) {
        if (core == null || core.getPlayerManager() == null || boxPlay == null) {
            return;
        }
        // 直播流不需要显示中插广告
        if (boxPlay.isLive()) {
            return;
        }

        // The ad id "300008" also makes getAdParam fill the isVip flag.
        AdParam param = getAdParam("300008", boxPlay, core);
        // The middle ad control is created once and kept on the core, so later calls reuse the
        // same instance with new parameters.
        IMidAdControl midAdControl = core.getMidAdControl();
        if (midAdControl == null) {
            midAdControl = new MiddleAdControlImpl(core, getAdOutInfoProvider(boxPlay, core));
            core.setMidAdControl(midAdControl);
        }
        LogUtils.error("control handleMiddleAd() 中插广告启动，会在一定时机播放");
        midAdControl.start(param, new IAdControl.SimpleAdListener() {
            @Override
            public void onAdStart() {
                // The flow is switched to the middle-ad state before the main video is paused.
                core.getFlowManage().setAndGoPlayMidFlow();
                if (core.getPlayerManager() != null) {
                    core.getPlayerManager().pause();
                }
            }

            @Override
            public void onAdEnd() {
                // Main playback resumes only when the flow is neither paused nor stopped;
                // otherwise the video stays paused after the ad.
                FlowManage flowManage = core.getFlowManage();
                if (flowManage.isCurrentPause() || flowManage.isCurrentStop()) {
                    return;
                }
                core.getFlowManage().setAndGoPlayMainVideo();

                if (core.getPlayerManager() != null) {
                    core.getPlayerManager().resume();
                }
            }
        });
    }

    /**
     * Does not show anything itself. It only stores the AdParam for ad id "300003" on the core.
     * boxPlayInfo may be null, which gives empty program fields.
     */
    public static void handlePauseAd(final BoxPlayInfo boxPlayInfo, final ControlCore controlCore) {
        if (controlCore == null || controlCore.getPlayerManager() == null) {
            return;
        }
        // getAdParam returns null without a PlayInfo, so the stored pause parameter can be null.
        controlCore.setPauseAdParam(getAdParam("300003", boxPlayInfo, controlCore));
    }

    /**
     * Starts the pre-roll ad with ad id "300001" and moves the flow into the pre-ad state first.
     * The control prepares the main video when the last ad is about to end and starts it when the
     * ads finish. A ControlCore with FlowManage and PlayInfo is required, because neither is
     * null-checked.
     */
    public static void handlePreAd(final BoxPlayInfo boxPlay, final ControlCore controlCore) {
        controlCore.getFlowManage().setAndGoPlayPreAd();
        AdParam param = getAdParam("300001", boxPlay, controlCore);
        // While PlayInfo is prebuffering, the ad is requested as a preload.
        if (controlCore.getPlayInfo().isPrebuffering()) {
            LogUtils.error("control handlePreAd() 广告预加载");
            param.isPreLoad = true;
        }
        IPreAdControl control = controlCore.getPreAdControl();
        if (control == null) {
            // The provider for a new pre-ad control always reports midAdEnable as true, and asks
            // the player manager directly whether video is playing.
            control = new PreAdControlImpl(controlCore, new IOutInfoProvider() {
                @Override
                public boolean midAdEnable() {
                    return true;
                }

                @Override
                public boolean videoPlaying() {
                    return controlCore.getPlayerManager().isVideoPlaying();
                }
            });
            controlCore.setPreAdControl(control);
        }
        LogUtils.error("control handlePreAd() 启动前贴广告");
        control.start(param, new IAdControl.SimpleAdListener() {
            @Override
            public void onAdEnd() {
                // The trace of the finished pre-ad is recorded before any decision about the main
                // video, so it happens even when the main video is not started.
                FlowManage flowManage = controlCore.getFlowManage();
                flowManage.tracePreAdFinish();
                // A PlayInfo that says not to go to the main video after the pre-ad ends the
                // handling here. A missing PlayInfo counts as going ahead.
                if (controlCore.getPlayInfo() == null || controlCore.getPlayInfo().isPreAdPlayGoMainVideo()) {
                    flowManage.setAndGoPlayMainVideo();
                } else {
                    return;
                }
                // A pause or stop during the ad keeps the main video from starting, even though
                // the flow was just set to main video.
                if (flowManage.isCurrentStop() || flowManage.isCurrentPause()) {
                    return;
                }
                if (controlCore.getPlayerManager() != null) {
                    // onLastAdWillEnd normally prepares the player earlier, so this check only
                    // prepares again when that did not happen.
                    if (!controlCore.getPlayerManager().isPrepared()) {
                        preparePositive(controlCore);
                    }
                    controlCore.getPlayerManager().start();
                }
            }

            @Override
            public void onLastAdWillEnd() {
                LogUtils.error("control onLastAdWillEnd() 前贴广告快要结束了");
                // 开始播放器准备
                if (controlCore.getPlayInfo() == null || controlCore.getPlayInfo().isPreAdPlayGoMainVideo()) {
                    preparePositive(controlCore);
                } else {
                    LogUtils.error("control onLastAdWillEnd() 播完前贴广告后不直接播放正片");
                }
            }
        });
    }

    /**
     * Notifies each non-null callback that box-play info arrived, on the calling thread. A missing
     * core or callback list makes this a no-op.
     */
    public static void onBoxplaySuccess(ControlCore controlCore) {
        if (controlCore == null) {
            return;
        }
        if (controlCore.getPlayerCallBacks() == null) {
            return;
        }
        for (IPlayerCallBack callBack : controlCore.getPlayerCallBacks()) {
            if (callBack != null) {
                callBack.onBoxplaySuccess();
            }
        }
    }

    /**
     * Stores the box play on the core, filtering RTMP streams when settings forbid them. It sets
     * PlayInfo's protocol for the current ft and the username, then passes box play and PlayInfo
     * to each callback. A null box play is still stored and still sent to callbacks.
     */
    public static void onPlayInfo(BoxPlayInfo boxplay, ControlCore controlCore) {
        if (controlCore == null) {
            return;
        }

        // Filtering happens before the box play is stored, so the stored copy and the protocol
        // lookup below never see RTMP streams when they are disallowed.
        if (boxplay != null && !SettingConfig.PlayInfo.getAllowRtmp(controlCore.getContext())) {
            LogUtils.error("control 过滤rtmp");
            boxplay.filterRtmp();
        }

        // The box play is stored even when null, which clears any earlier box play on the core.
        controlCore.setBoxPlayInfo(boxplay);

        PlayInfo playInfo = controlCore.getPlayInfo();
        if (playInfo != null) {
            if (boxplay != null) {
                // The protocol is taken from the box play's entry for PlayInfo's current ft, so
                // the ft must be settled before this runs.
                playInfo.setProtocol(boxplay.getProtocol(playInfo.getFt()));
                if (controlCore.getAppInfoProvider() != null && controlCore.getAppInfoProvider().getUserModel() != null) {
                    playInfo.setUsername(controlCore.getAppInfoProvider().getUserModel().userName);
                }
            }
        }

        if (controlCore.getPlayerCallBacks() == null) {
            return;
        }
        for (IPlayerCallBack callBack : controlCore.getPlayerCallBacks()) {
            if (callBack != null) {
                callBack.onPlayInfo(boxplay, controlCore.getPlayInfo());
            }
        }
    }

    /**
     * Tells each non-null callback that a play string is ready. It passes the box play, the
     * carrier statistics map, the play string and PlayInfo's serial number, or -1 without
     * PlayInfo.
     */
    public static void onPlayerStrPreparedCallBack(BoxPlayInfo boxPlay, final String playStr, final ControlCore controlCore) {
        if (controlCore == null || controlCore.getPlayerCallBacks() == null) {
            return;
        }
        for (IPlayerCallBack callBack : controlCore.getPlayerCallBacks()) {
            if (callBack != null) {
                // A fresh map is built for each callback, and it is empty when there is no carrier
                // manager, so callbacks never share one map instance.
                Map<String, String> statCarrierMap = new HashMap<>();
                if (controlCore.getCarrierManager() != null) {
                    statCarrierMap = controlCore.getCarrierManager().getStatCarrierMap(controlCore.getContext());
                }
                callBack.onPlayerStrPrepared(boxPlay, statCarrierMap
                        , playStr, controlCore.getPlayInfo() == null ? -1 : controlCore.getPlayInfo().getSerialNum());
            }
        }
    }

    /**
     * Starts the old-play flow: callbacks hear that a request is starting, a new request id goes
     * on PlayInfo, and openStreaming runs with getOldPlayParam's builder, which delivers both
     * box-play info and the play string.
     */
    public static void openStreaming(final ControlCore controlCore
            , final Consumer<BoxPlayInfo> boxPlayConsumer
            , final Function<String, Long> function) {
        requestPlayInfoStartCallBack(controlCore);
        long requestId = System.currentTimeMillis();
        controlCore.getPlayInfo().setRequestId(requestId);
        StreamSdkManager.getInstance()
                .openStreaming(getOldPlayParam(controlCore, boxPlayConsumer, function), requestId);
    }

    /**
     * Downloads the watermark logo as pplogo.png into the logo directory and shows it on success.
     * The download runs only when PlayerConfig and settings both enable it and the box play has a
     * logo URL; otherwise the container is marked as having no logo.
     */
    public static void ppLogo(final BoxPlayInfo boxplay, final ControlCore controlCore) {
        // PlayerConfig and boxplay are dereferenced without checks, so both must be non-null; the
        // box-play listeners only call this for non-null responses.
        if (controlCore.getPlayerConfig().isLogoEnable()
                && SettingConfig.PlayerInfo.getWaterMarkEnable(controlCore.getContext())
                && !TextUtils.isEmpty(boxplay.getLogoUrl())
        ) {
            LogUtils.error("control 现在开始下载水印()");
            OPDownloadManager.Builder builder
                    = new OPDownloadManager.Builder(controlCore.getContext()
                    , boxplay.getLogoUrl(), "pplogo.png", DirectoryManager.LOGO_DIR);
            builder.setDownloadListener(new OnDownloadListener() {
                @Override
                public void onPrepared(String url, long size, String destPath) {
                }

                @Override
                public void onUpdate(String url, long completed, int percent) {
                }

                @Override
                public void onSuccess(String url, String destPath) {
                    LogUtils.error("control 下载水印成功！");
                    // The logo is shown from the path the download reports, and the box play
                    // captured when the download began is passed along with it.
                    ViewHelper.showLogo(controlCore, destPath, boxplay);
                }

                @Override
                public void onError(String url, String destPath, int errorCode) {
                    LogUtils.error("control 下载水印失败： " + destPath);
                }

                @Override
                public void onComplete(int successNum, int failNum) {
                    LogUtils.error("control 下载水onComplete  successNum： " + successNum);
                }
            });
            builder.build().startDownloadFile();
        } else {
            // The container's tag is only updated when it is a ViewHelper.ContainerInfo; any other
            // tag is left alone.
            LogUtils.error("control ppLogo() 不需要水印");
            if (controlCore.getContainer() != null) {
                if (controlCore.getContainer().getTag() instanceof ViewHelper.ContainerInfo) {
                    ((ViewHelper.ContainerInfo) controlCore.getContainer().getTag()).hasLogo = false;
                }
            }
        }
    }

    /**
     * Prepares the player with the resolved play string and the computed start position, or falls
     * back to PlayInfo's raw url with its seekTime. With neither string set, or no player manager,
     * nothing happens.
     */
    public static void preparePositive(ControlCore controlCore) {
        if (controlCore.getPlayerManager() != null
                && controlCore.getPlayInfo() != null
                && !TextUtils.isEmpty(controlCore.getPlayInfo().getPlayStr())) {
            // getRealPlayStr may switch to the download path and change ft, and getStartPosition
            // may set shouldSkipStart, so this prepare call can change state in both places.
            controlCore.getPlayerManager().prepare(getRealPlayStr(controlCore), PlayHelper.getStartPosition(controlCore));
        } else if (controlCore.getPlayerManager() != null
                && controlCore.getPlayInfo() != null
                && !TextUtils.isEmpty(controlCore.getPlayInfo().getUrl())) {
            // The url fallback starts at seekTime directly, skipping the stop-position and
            // skip-point logic of getStartPosition.
            controlCore.getPlayerManager().prepare((controlCore.getPlayInfo().getUrl()), controlCore.getPlayInfo().getSeekTime());
        }
    }

    /**
     * Starts an end ad through an ActiveEndAdControlImpl with ad id "300002". Unlike handleEndAd,
     * it does not check endAdEnable, a player manager or a box play.
     */
    public static void requestEndAd(final ControlCore controlCore) {
        if (controlCore == null) {
            return;
        }
        AbsAdControlImpl adControl;
        // Any other end control stored on the core, including an EndAdControlImpl from
        // handleEndAd, is replaced by the active variant.
        if (controlCore.getEndAdControl() instanceof ActiveEndAdControlImpl) {
            adControl = (ActiveEndAdControlImpl) controlCore.getEndAdControl();
        } else {
            adControl = new ActiveEndAdControlImpl(controlCore, getAdOutInfoProvider(controlCore.getBoxPlayInfo(), controlCore));
            controlCore.setEndAdControl(adControl);
        }
        adControl.start(getAdParam("300002", controlCore.getBoxPlayInfo(), controlCore), new IAdControl.SimpleAdListener() {
            @Override
            public void onAdStart() {
                controlCore.getFlowManage().setAndGoPlayEndFlow();
            }

            @Override
            public void onAdEnd() {
                // Completion here is unconditional, unlike handleEndAd, which skips it when the
                // flow is paused or stopped.
                controlCore.getFlowManage().setAndGoComplete();
            }
        });
    }

    /**
     * Tells each non-null callback that a play-info request is starting. callStreamForPlayInfo and
     * openStreaming call it before the request id is created and the SDK call is made.
     */
    public static void requestPlayInfoStartCallBack(ControlCore controlCore) {
        if (controlCore == null) {
            return;
        }
        if (controlCore.getPlayerCallBacks() == null) {
            return;
        }
        for (IPlayerCallBack callBack : controlCore.getPlayerCallBacks()) {
            if (callBack != null) {
                callBack.onRequestPlayInfoStart();
            }
        }
    }
}
