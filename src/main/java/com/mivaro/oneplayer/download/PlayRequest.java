/*
 * Collects the parameters for one streaming-SDK open request into an object that is filled only
 * through its nested Builder. buildParam turns a PlayInfo and the user's account data into a
 * Builder with the download build type. The caller can adjust the Builder and then call build().
 * StreamSdkTool reads the resulting PlayRequest's public fields to write the open-request string,
 * and reports the SDK's answer through playCallback.
 */
package com.mivaro.oneplayer.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zalnera.sdk.base.utils.LogUtils;
import com.zalnera.streamingsdk.PPStreamingSDK;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.control.bridge.model.UserModel;

/**
 * Holds values only. Every field is public and mutable, so StreamSdkTool can change it after
 * build(), for example when it turns a buildType of 0 into LIVE.
 */
public class PlayRequest {


    /**
     * getP2pDownloadInfoByOldPlay calls onSuccess when the SDK returns a non-null ResponseInfo and
     * onError otherwise. Neither call is made when playCallback is null.
     */
    public interface playCallback {
        void onHandle(long handle);

        void onSuccess(PPStreamingSDK.ResponseInfo responseInfo);

        void onError(String error);
    }

    public Context ctx;
    public String cid;
    public String sid;
    public String vid;
    public String viewFrom;
    /**
     * Requested bit-stream level. buildParam replaces a -1 from PlayInfo with the default from
     * settings. buildRequestInfoString sends it as ft only for VOD and LIVE builds.
     */
    public int ft;
    public String allowFt;
    /**
     * For a VOD build, any value other than -1 replaces ft in the request. With ft 2 and lastFt 3,
     * the request carries ft=3.
     */
    public int lastFt; //last play ft
    public boolean isVip;
    public boolean isLogin;
    public String loginToken;
    public String vvid;
    /**
     * A port of 0 is sent as 9007.
     */
    public short port;
    public String[] playlist;
    public String ppiParam;
    /**
     * Given in milliseconds. It is sent as whole seconds, and only for LIVE builds when the value
     * is greater than 0.
     */
    public long liveSeekTime;
    /**
     * Expected to be one of the StreamSdkTool.BUILD_TYPE codes. buildRequestInfoString treats 0 as
     * LIVE and writes LIVE back into this field.
     */
    public int buildType;
    public int reason;
    public boolean isPlayerMobileLiveQuality;
    public boolean isAudio;
    public String jumpType;
    /**
     * Sent at the front of extended_params as streamnum=N.
     */
    public int streamNum;
    public String protocol;
    public int streamFormat;
    /**
     * A value of -1 (the Builder default) leaves the isstartedp2psdk key out of the request.
     */
    public int isstartedp2psdk;
    public int callerType;
    public String h265;
    public String fps;
    public playCallback playCallback;

    /**
     * Mutable staging object. setCid, setJumpType, setStreamFormat, setAllowFt and setPlayCallback
     * return void, so a fluent chain has to stop at those calls.
     */
    public static class Builder {

        public playCallback playCallback;
        public String cid;
        public String sid;
        public String vid;
        public String viewFrom;
        public int ft;
        public String allowFt;
        public int lastFt;
        public boolean isVip;
        public boolean isLogin;
        public String loginToken;
        public String vvid;
        public short port;
        public String[] playlist;
        public String ppiParam;
        public long liveSeekTime;
        public int buildType;
        public int reason;
        public boolean isPlayerMobileLiveQuality;
        public boolean isAudio;
        public String jumpType;
        public int streamNum;
        public String protocol;
        public Context ctx;
        /**
         * Both start at -1, unlike the other int fields, which start at 0. For isstartedp2psdk, -1
         * means the value is not sent.
         */
        public int streamFormat = -1;
        public int isstartedp2psdk = -1;
        public int callerType;
        public String h265;
        public String fps;


        /**
         * Each call creates a new PlayRequest from the Builder's current values. Changing the
         * Builder later does not affect requests that were already built.
         */
        public PlayRequest build() {
            return new PlayRequest(this);
        }

        public String getJumpType() {
            return jumpType;
        }

        public Builder setFt(int ft) {
            this.ft = ft;
            return this;
        }

        public Builder setCtx(Context ctx) {
            this.ctx = ctx;
            return this;
        }

        public int getStreamFormat() {
            return streamFormat;
        }


        public void setCid(String cid) {
            this.cid = cid;
        }


        public Builder setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder setViewFrom(String viewFrom) {
            this.viewFrom = viewFrom;
            return this;
        }


        public Builder setVid(String vid) {
            this.vid = vid;
            return this;
        }


        public Builder setLastFt(int lastFt) {
            this.lastFt = lastFt;
            return this;
        }

        public Builder setVip(boolean vip) {
            isVip = vip;
            return this;
        }

        public Builder setLogin(boolean login) {
            isLogin = login;
            return this;
        }

        public Builder setLoginToken(String loginToken) {
            this.loginToken = loginToken;
            return this;
        }

        public Builder setVvid(String vvid) {
            this.vvid = vvid;
            return this;
        }

        public Builder setPort(short port) {
            this.port = port;
            return this;
        }

        public Builder setPlaylist(String[] playlist) {
            this.playlist = playlist;
            return this;
        }

        public Builder setPpiParam(String ppiParam) {
            this.ppiParam = ppiParam;
            return this;
        }

        public Builder setLiveSeekTime(long liveSeekTime) {
            this.liveSeekTime = liveSeekTime;
            return this;
        }

        public Builder setBuildType(int buildType) {
            this.buildType = buildType;
            return this;
        }

        public Builder setReason(int reason) {
            this.reason = reason;
            return this;
        }

        public Builder setPlayerMobileLiveQuality(boolean playerMobileLiveQuality) {
            isPlayerMobileLiveQuality = playerMobileLiveQuality;
            return this;
        }

        public Builder setAudio(boolean audio) {
            isAudio = audio;
            return this;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public Builder setStreamNum(int streamNum) {
            this.streamNum = streamNum;
            return this;
        }

        public Builder setProtocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public void setStreamFormat(int streamFormat) {
            this.streamFormat = streamFormat;
        }

        public String getAllowFt() {
            return allowFt;
        }

        public void setAllowFt(String allowFt) {
            this.allowFt = allowFt;
        }

        public Builder isstartedp2psdk(int isstartedp2psdk) {
            this.isstartedp2psdk = isstartedp2psdk;
            return this;
        }

        public Builder setCallerType(int callerType) {
            this.callerType = callerType;
            return this;
        }

        public Builder setH265(String h265) {
            this.h265 = h265;
            return this;
        }

        public Builder setFps(String fps) {
            this.fps = fps;
            return this;
        }

        public void setPlayCallback(PlayRequest.playCallback playCallback) {
            this.playCallback = playCallback;
        }

        public playCallback getPlayCallback() {
            return this.playCallback;
        }

        public String getCid() {
            return cid;
        }
    }

    /**
     * Copies each field one by one. Object references such as ctx, playlist and playCallback are
     * shared with the Builder, not copied.
     */
    public PlayRequest(Builder builder) {
        this.ctx = builder.ctx;
        this.cid = builder.cid;
        this.sid = builder.sid;
        this.vid = builder.vid;
        this.viewFrom = builder.viewFrom;
        this.ft = builder.ft;
        this.allowFt = builder.allowFt;
        this.lastFt = builder.lastFt;
        this.isVip = builder.isVip;
        this.isLogin = builder.isLogin;
        this.loginToken = builder.loginToken;
        this.vvid = builder.vvid;
        this.port = builder.port;
        this.playlist = builder.playlist;
        this.ppiParam = builder.ppiParam;
        this.liveSeekTime = builder.liveSeekTime;
        this.buildType = builder.buildType;
        this.reason = builder.reason;
        this.isPlayerMobileLiveQuality = builder.isPlayerMobileLiveQuality;
        this.isAudio = builder.isAudio;
        this.jumpType = builder.jumpType;
        this.streamNum = builder.streamNum;
        this.protocol = builder.protocol;
        this.streamFormat = builder.streamFormat;
        this.isstartedp2psdk = builder.isstartedp2psdk;
        this.callerType = builder.callerType;
        this.h265 = builder.h265;
        this.fps = builder.fps;
        this.playCallback = builder.playCallback;
    }

    @Nullable
    public static PlayRequest.Builder buildParam(Context context, PlayInfo playInfo, UserModel userModel) {
        if (playInfo == null) {
            return null;
        }
        PlayRequest.Builder builder = new PlayRequest.Builder();
        builder.setCtx(context);
        // Only one identifier is set. A section id goes to sid. Otherwise the vid, or failing that
        // PlayInfo's sid, goes to cid. With an empty section id, vid "123" and sid "9", cid
        // becomes "123".
        if (!TextUtils.isEmpty(playInfo.getSectionId())) {
            builder.setSid(playInfo.getSectionId());
        } else if (!TextUtils.isEmpty(playInfo.getVid())) {
            builder.setCid(playInfo.getVid());
        } else {
            builder.setCid(playInfo.getSid());
        }
        builder.setLiveSeekTime(playInfo.getSeekTime());
        builder.setViewFrom(playInfo.getViewFrom());
        int markFt = playInfo.getFt();
        // A PlayInfo ft of -1 means "not chosen", so the default bit stream from settings is used
        // instead.
        markFt = markFt == -1 ? SettingConfig.PlayInfo.getDefaultBitStream(context) : markFt;
        builder.setFt(markFt);
        builder.setProtocol(playInfo.getProtocol());
        builder.setStreamFormat(playInfo.getStreamFormat());
        builder.setLastFt(playInfo.getLastFt());
        // Always sent to the SDK as ppType, because jumpType is non-empty here.
        builder.setJumpType("phone.android.download");
        // Without userModel, isVip and isLogin stay false, token and ppi stay null, and port stays
        // 0, which the request string later sends as 9007.
        if (userModel != null) {
            builder.setVip(userModel.vip);
            // The user counts as logged in exactly when userName is non-empty. This is independent
            // of whether a token exists.
            builder.setLogin(!TextUtils.isEmpty(userModel.userName));
            builder.setLoginToken(userModel.token);
            builder.setPort((short) userModel.port);
            builder.setPpiParam(userModel.ppi);
        } else {
            LogUtils.error("control 用户动态信息userModel未传入");
        }
        builder.setVvid(playInfo.getVvid());
        // Because the build type is DOWNLOAD, buildRequestInfoString takes its non-VOD path. It
        // chooses sid over vid, sends playType 1 with the VOD scheme, adds no ft key, and asks the
        // carrier SDK for download parameters.
        builder.setBuildType(StreamSdkTool.BUILD_TYPE.DOWNLOAD);
        // allowFt is read from settings, not from PlayInfo.
        builder.setAllowFt(SettingConfig.PlayInfo.getAllowFt(context));
        builder.setAudio(playInfo.isAudioMode());
        return builder;
    }

}
