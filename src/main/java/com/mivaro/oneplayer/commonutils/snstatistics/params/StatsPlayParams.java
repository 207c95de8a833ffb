/*
 * Collects the statistics of one playback session as public fields, on top of what StatsBaseParams
 * holds. Most setters store their argument as given. A few derive a value instead: setPlayMode and
 * setPlayProtocol turn a play address into numeric-string codes, setMobileServer resolves an
 * address through MediaSDK, and the bitrate buffer time and the stall counters add to running
 * totals. Stall counts and durations are kept twice, once for the whole playback and once for the
 * current online period. resetOnlineStuckData clears only the online set, while resetData clears
 * nearly every field back to an empty string, zero or a per-field default. Several getters replace
 * an empty value with a default code.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.params;

import android.net.Uri;
import android.text.TextUtils;

import com.zalnera.sdk.MediaSDK;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Every field is public, so code can assign a field directly and skip the accumulating or
 * classifying setters. For example, writing overpbc directly leaves overpbcOnline unchanged.
 */
public class StatsPlayParams extends StatsBaseParams {
    /**
     * Starts at 0, and resetData sets it back to 0. Only setApimode changes it.
     */
    public int apimode = 0;
    /**
     * A running total that setBitrateBufferTime adds to rather than replaces. resetData sets it
     * back to 0.
     */
    public long bitrateBufferTime;                  //码率切换耗时
    public String romChannel;
    /**
     * 播放模式：
     * 0 未知
     * 1 http 地址，未指定端口
     * 2 http 地址，指定端口的远程主机
     * 3 http 地址，本地服务（127.0.0.1 / localhost）
     * 4 本地文件
     */
    public String playMode;
    /**
     * 码率切换
     */
    public String playReturnBWType;
    // 播放内核类型
    public String playerType;
    /**
     * 播放过程结束原因
     */
    public String playStopReason;
    public String playForm;
    /**
     * 播放流协议
     * 0 http
     * 1 rtsp
     * 2 m3u8
     * 3 capi
     * 4 file
     * 5 其他
     */
    public String playProtocol;
    /**
     * Its setter stores it as given. It is separate from the code that setPlayMode derives into
     * playMode.
     */
    public String playModeType;
    // 第三方来源
    public String thirdSource;
    // 媒资集序号
    public String drSeq;
    /**
     * Defaults to "1", and resetData restores "1" rather than an empty string, so a reset session
     * still reports this value.
     */
    public String channelType = "1";
    // 频道中文名称
    public String channelChineseName;
    // 视频标签
    public String tab;
    public String sectionId;
    public String baikeId;
    public String seriesId;
    public String videoName;
    public String videoCate;
    public String videoTopCateId;
    public String videoTopCateName;
    public String videoSecendCateId;
    public String videoSecendCateName;
    public String cityCode;
    /**
     * errorType and errorCode both start at 0 and return to 0 on reset.
     */
    public int errorType = 0;
    /**
     * The getters for the peer, ppbox and streaming codes report "0" when the field is null or
     * empty. The player code is returned as stored. resetData sets all four to "0".
     */
    public String sdkPeerErrorCode;
    public String sdkPlayerErrorCode;
    public String sdkPpboxErrorCode;
    public String sdkStreamingErrorCode;
    public String sdkRuning;
    public String sdkVersion;
    public String cdnIp;
    public String mp4FileName;
    public String setId;
    public String setName;

    public String tvSection;

    public String fad2;

    /**
     * 视频起播耗时
     */
    public String timeAll;

    public String timeBetweenAndReturn;

    public String adrequest3;
    public String adresponse1;

    public String oldAndNewPlay;

    public String playre;

    public String adPlay;

    /**
     * Opver and OPerrorCode start with capital letters, so their setters can assign them without
     * "this", because the parameter names differ in case.
     */
    public String Opver;

    public int OPerrorCode;

    /**
     * 累计播放时长
     */
    public String playConsuming;
    /**
     * ===============================播放过程统计================================================
     */

    public String videoSecond; // 播放时长
    /**
     * setStuckData overwrites this value. It does not add to it, unlike the overpb and underpb
     * totals.
     */
    public long stuckData;
    public String playerVersion;
    public String detailCost; // 详情页耗时
    public String mobilePlaySource;
    /**
     * Holds the host that setMobileServer reads back from the SDK lookup, not the address passed
     * to that setter.
     */
    public String mobileServer;// 流量播放的CDN地址
    public String mobileStatus;
    public int errorCode; // 错误码
    public String detailReady; // 详情页是否成功
    public String timeDetail; // 用户选择视频到详情页显示（详情接口加载的时间）
    public String devicePushType; // 视频开播方式
    public String recstats;
    public String decodeMode;
    public String previousId;//前一个视频id
    /**
     * Starts as "0", but resetData sets it to "". Code that reads it after a reset sees an empty
     * string, not "0".
     */
    public String startPlayTime = "0";//开播时间 开始播放时录入时间戳
    public String lianBo;//是否连播
    public String playFailureDuration;
    /**
     * Defaults to "2" both here and in resetData. Its accessors are named getFtNow and setFtNow.
     */
    public String ft_now = "2";
    public String mobileResponseTime;//请求耗时
    public String mobileResponseCode; //请求失败码
    public String mobileOrderFetch;
    public String timeAd; // 广告耗时
    public String adSeconds;
    /**
     * Defaults to "2" here and again in resetData.
     */
    public String isAdRequest = "2";
    public String preAdPlayType; //  是否是插播广告
    public String adResponseTime; //  广告响应时间
    public String adResponseFailMsg; // 广告请求失败原因
    public String adRequestCount; // 	广告请求尝试次数
    public String fAdLoadTime; // 广告加载耗时
    public String adDownLoadTimeOutReason; //广告加载超时原因
    public String adDownLoadCount; // 广告视频加载次数
    public String adUnRequestReason; // 广告未请求原因
    public String allAdPlayFinish;
    public String adPlayFail; // 广告播放失败原因
    /**
     * adShowConsuming and programShowConsuming are replaced by their setters, not summed. Both go
     * back to 0 on reset.
     */
    public long adShowConsuming; // 广告显示时长
    public long programShowConsuming; // 节目显示时长
    /**
     * Read and written only through getXKXAdRequestTime and setXKXAdRequestTime, whose names
     * differ from the field's.
     */
    public String xkxsdk_time;
    public long sdk_p2pFirstFrameConsuming;
    public long sdk_videoPlayConsuming;
    public String contentsource;
    /**
     * resetData does not clear this field, so a value set for one session stays until setDrmPlay
     * changes it. getDrmPlay reduces it to "1" or "2".
     */
    public String drmplay;
    /**
     * Starts at -1. resetData leaves it untouched, so only setPowerExpend changes it.
     */
    public int powerExpend = -1;
    // 卡顿次数与时长（整个播放过程 / 当前在线统计周期）
    public int overpbc;
    /**
     * Each pair is an int count and a long summed duration. The plain fields cover the whole
     * playback since the last resetData. The Online fields are also cleared by
     * resetOnlineStuckData, so they cover only the span since the most recent of those two calls.
     */
    public long overpbt;
    public int underpbc;
    public long underpbt;
    public int overpbcOnline;
    public long overpbtOnline;
    public int underpbcOnline;
    public long underpbtOnline;
    /**
     * The four url fields are stored as given by their setters. Nothing in this class splits an
     * address into them.
     */
    public String urlscheme;

    public String urlhost;

    public String urlext;

    public String urlfilename;

    /**
     * Runs the base class reset first, then clears this class's fields. Most Strings become "" and
     * numbers become 0. Some Strings get fixed defaults instead: ft_now and isAdRequest get "2",
     * channelType gets "1", and mobileResponseTime, playConsuming and the four SDK error codes get
     * "0". drmplay and powerExpend are left as they are.
     */
    @Override
    public void resetData() {
        super.resetData();
        cdnIp = "";
        detailCost = "";
        mp4FileName = "";
        playReturnBWType = "";
        romChannel = "";
        sdkVersion = "";
        sdkRuning = "";
        tab = "";
        playMode = "";

        playModeType = "";

        playerType = "";

        playStopReason = "";
        playProtocol = "";
        playForm = "";
        thirdSource = "";
        timeBetweenAndReturn = "";
        tvSection = "";
        mobileOrderFetch = "";
        timeAd = "";
        drSeq = "";
        ft_now = "2";
        channelChineseName = "";
        adSeconds = "";

        mobileStatus = "";

        previousId = "";
        decodeMode = "";

        recstats = "";
        devicePushType = "";
        timeDetail = "";
        detailReady = "";
        errorCode = 0;
        videoSecond = "";
        mobilePlaySource = "";
        mobileServer = "";
        playerVersion = "";
        timeAll = "";
        channelType = "1";
        sectionId = "";
        seriesId = "";
        baikeId = "";
        videoName = "";
        videoCate = "";
        videoTopCateId = "";
        videoTopCateName = "";
        videoSecendCateId = "";
        videoSecendCateName = "";
        cityCode = "";
        // This must be zeroed because setBitrateBufferTime only adds. Without the reset, a second
        // session would report the first session's total plus its own.
        bitrateBufferTime = 0;
        lianBo = "";
        playFailureDuration = "";
        setId = "";
        setName = "";
        // Note that this writes "", while the field's initializer is "0".
        startPlayTime = "";//开播时间 开始播放时录入时间戳
        mobileResponseTime = "0";
        mobileResponseCode = "";
        isAdRequest = "2";
        preAdPlayType = "";
        adResponseTime = "";
        adResponseFailMsg = "";
        adRequestCount = "";
        fAdLoadTime = "";
        adDownLoadTimeOutReason = "";
        adDownLoadCount = "";
        adUnRequestReason = "";
        allAdPlayFinish = "";
        adPlayFail = "";
        sdkStreamingErrorCode = "0";
        sdkPpboxErrorCode = "0";
        sdkPeerErrorCode = "0";
        sdkPlayerErrorCode = "0";
        programShowConsuming = 0;
        adShowConsuming = 0;
        playConsuming = "0";
        Opver = "";
        adPlay = "";
        playre = "";
        oldAndNewPlay = "";
        OPerrorCode = 0;
        // These fields are declared near the end of the class but are cleared here with the rest.
        mr3 = "";
        mr4 = "";
        mr5 = "";
        adresponse1 = "";
        fad2 = "";
        opcj = "";
        opunion = "";
        adrequest3 = "";
        vvidtype1 = "";
        errorType = 0;
        xkxsdk_time = "";
        sdk_p2pFirstFrameConsuming = 0;
        sdk_videoPlayConsuming = 0;
        stuckData = 0;

        apimode = 0;
        // Both the whole-playback and the online stall fields are cleared here, so after resetData
        // the two sets start equal at 0.
        overpbc = 0;
        overpbt = 0;
        underpbc = 0;
        underpbt = 0;
        overpbcOnline = 0;
        overpbtOnline = 0;
        underpbcOnline = 0;
        underpbtOnline = 0;
        urlscheme = "";
        urlhost = "";
        urlext = "";
        urlfilename = "";
        contentsource = "";
        segmentdownloadplay = "";
    }

    /**
     * Runs the base class's online reset, then clears only the four Online stall fields. overpbc,
     * overpbt, underpbc and underpbt keep their totals. Example: three setOverpbc calls, then this
     * method, then one more setOverpbc leaves overpbc at 4 and overpbcOnline at 1.
     */
    @Override
    public void resetOnlineStuckData() {
        super.resetOnlineStuckData();
        overpbcOnline = 0;
        overpbtOnline = 0;
        underpbcOnline = 0;
        underpbtOnline = 0;
    }

    /**
     * =============================Get  SET===================================
     */

    public String getAdDownLoadCount() {
        return adDownLoadCount;
    }

    /**
     * Like most setters below, this one stores its argument as given, null included. The setters
     * that derive, default or accumulate a value are noted where they appear.
     */
    public void setAdDownLoadCount(String adDownLoadCount) {
        this.adDownLoadCount = adDownLoadCount;
    }

    public String getAdDownLoadTimeOutReason() {
        return adDownLoadTimeOutReason;
    }

    public void setAdDownLoadTimeOutReason(String adDownLoadTimeOutReason) {
        this.adDownLoadTimeOutReason = adDownLoadTimeOutReason;
    }

    public String getAdPlay() {
        return adPlay;
    }

    public void setAdPlay(String adPlay) {
        this.adPlay = adPlay;
    }

    public String getAdPlayFail() {
        return adPlayFail;
    }

    public void setAdPlayFail(String adPlayFail) {
        this.adPlayFail = adPlayFail;
    }

    public String getAdRequestCount() {
        return adRequestCount;
    }

    public void setAdRequestCount(String adRequestCount) {
        this.adRequestCount = adRequestCount;
    }

    public String getAdResponseFailMsg() {
        return adResponseFailMsg;
    }

    public void setAdResponseFailMsg(String adResponseFailMsg) {
        this.adResponseFailMsg = adResponseFailMsg;
    }

    public String getAdResponseTime() {
        return adResponseTime;
    }

    public void setAdResponseTime(String adResponseTime) {
        this.adResponseTime = adResponseTime;
    }

    public String getAdSeconds() {
        return adSeconds;
    }

    public void setAdSeconds(String adSeconds) {
        this.adSeconds = adSeconds;
    }

    public long getAdShowConsuming() {
        return adShowConsuming;
    }

    /**
     * Replaces the previous value instead of adding to it.
     */
    public void setAdShowConsuming(long adShowConsuming) {
        this.adShowConsuming = adShowConsuming;
    }

    public String getAdUnRequestReason() {
        return adUnRequestReason;
    }

    public void setAdUnRequestReason(String adUnRequestReason) {
        this.adUnRequestReason = adUnRequestReason;
    }

    public String getAdrequest3() {
        return adrequest3;
    }

    public void setAdrequest3(String adrequest3) {
        this.adrequest3 = adrequest3;
    }

    public String getAdresponse1() {
        return adresponse1;
    }

    public void setAdresponse1(String adresponse1) {
        this.adresponse1 = adresponse1;
    }

    public String getAllAdPlayFinish() {
        return allAdPlayFinish;
    }

    public void setAllAdPlayFinish(String allAdPlayFinish) {
        this.allAdPlayFinish = allAdPlayFinish;
    }

    public int getApimode() {
        return apimode;
    }

    public void setApimode(int apimode) {
        this.apimode = apimode;
    }

    public String getBaikeId() {
        return baikeId;
    }

    public void setBaikeId(String baikeId) {
        this.baikeId = baikeId;
    }

    /**
     * Returns the accumulated total as text. Example: after a reset, setBitrateBufferTime(120) and
     * then setBitrateBufferTime(80) make this return "200".
     */
    public String getBitrateBufferTime() {
        return String.valueOf(bitrateBufferTime);
    }

    // 累加码率切换耗时
    public void setBitrateBufferTime(long bitrateBufferTime) {
        // Adds rather than assigns, despite the setter's name. Two calls add both amounts, and a
        // negative argument lowers the total.
        this.bitrateBufferTime += bitrateBufferTime;
    }

    public String getCdnIp() {
        return cdnIp;
    }

    public void setCdnIp(String cdnIp) {
        this.cdnIp = cdnIp;
    }

    public String getChannelChineseName() {
        return channelChineseName;
    }

    public void setChannelChineseName(String channelChineseName) {
        this.channelChineseName = channelChineseName;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getContentsource() {
        return contentsource;
    }

    public void setContentsource(String contentsource) {
        this.contentsource = contentsource;
    }

    public String getDecodeMode() {
        return decodeMode;
    }

    public void setDecodeMode(String decodeMode) {
        this.decodeMode = decodeMode;
    }

    public String getDetailCost() {
        return detailCost;
    }

    public void setDetailCost(String detailCost) {
        this.detailCost = detailCost;
    }

    public String getDetailReady() {
        return detailReady;
    }

    public void setDetailReady(String detailReady) {
        this.detailReady = detailReady;
    }

    public String getDevicePushType() {
        return devicePushType;
    }

    public void setDevicePushType(String devicePushType) {
        this.devicePushType = devicePushType;
    }

    public String getDrSeq() {
        return drSeq;
    }

    public void setDrSeq(String drSeq) {
        this.drSeq = drSeq;
    }

    /**
     * Returns "1" only when the stored value is exactly "1". Null, empty and any other value, such
     * as "0", come back as "2", so the report carries only these two codes.
     */
    public String getDrmPlay() {
        if (!TextUtils.isEmpty(drmplay) && drmplay.equals("1")) {
            return drmplay;
        } else {
            return "2";
        }
    }

    public void setDrmPlay(String drmplay) {
        this.drmplay = drmplay;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public String getFad2() {
        return fad2;
    }

    public void setFad2(String fad2) {
        this.fad2 = fad2;
    }

    /**
     * The field is ft_now, while this accessor pair uses the name FtNow.
     */
    public String getFtNow() {
        return ft_now;
    }

    public void setFtNow(String ft) {
        this.ft_now = ft;
    }

    public String getIsAdRequest() {
        return isAdRequest;
    }

    public void setIsAdRequest(String isAdRequest) {
        this.isAdRequest = isAdRequest;
    }

    public String getLianBo() {
        return lianBo;
    }

    public void setLianBo(String lianBo) {
        this.lianBo = lianBo;
    }

    public String getMobileOrderFetch() {
        return mobileOrderFetch;
    }

    public void setMobileOrderFetch(String mobileOrderFetch) {
        this.mobileOrderFetch = mobileOrderFetch;
    }

    public String getMobilePlaySource() {
        return mobilePlaySource;
    }

    public void setMobilePlaySource(String mobilePlaySource) {
        this.mobilePlaySource = mobilePlaySource;
    }

    public String getMobileResponseCode() {
        return mobileResponseCode;
    }

    public void setMobileResponseCode(String mobileResponseCode) {
        this.mobileResponseCode = mobileResponseCode;
    }

    public String getMobileResponseTime() {
        return mobileResponseTime;
    }

    public void setMobileResponseTime(String mobileResponseTime) {
        // Stored as given. resetData puts "0" here rather than "".
        this.mobileResponseTime = mobileResponseTime;
    }

    public String getMobileServer() {
        return mobileServer;
    }

    /**
     * Does not store its argument. It passes the address, together with a fresh Play_UnicomInfo,
     * to MediaSDK.getUnicomInfo, then keeps that object's cdn_host and logs it at error level. The
     * "" + concatenation turns a null argument into the text "null" before the call. Whatever
     * cdn_host holds afterwards, null included, becomes mobileServer.
     */
    public void setMobileServer(String serverAddress) {
        MediaSDK.Play_UnicomInfo info = new MediaSDK.Play_UnicomInfo();
        MediaSDK.getUnicomInfo("" + serverAddress, info);
        LogUtils.error("getUnicomInfo  cdn host ==> " + info.cdn_host);
        this.mobileServer = info.cdn_host;
    }

    public String getMobileStatus() {
        return mobileStatus;
    }

    public void setMobileStatus(String mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public String getMp4FileName() {
        return mp4FileName;
    }

    public void setMp4FileName(String mp4FileName) {
        this.mp4FileName = mp4FileName;
    }

    public String getMr3() {
        return mr3;
    }

    public void setMr3(String mr3) {
        this.mr3 = mr3;
    }

    public String getMr4() {
        return mr4;
    }

    public void setMr4(String mr4) {
        this.mr4 = mr4;
    }

    public String getMr5() {
        return mr5;
    }

    public void setMr5(String mr5) {
        this.mr5 = mr5;
    }

    public int getOPerrorCode() {
        return OPerrorCode;
    }

    public void setOPerrorCode(int oPerrorCode) {
        // The parameter differs from the field OPerrorCode only in case, so a plain assignment
        // writes the field.
        OPerrorCode = oPerrorCode;
    }

    public String getOldAndNewPlay() {
        return oldAndNewPlay;
    }

    public void setOldAndNewPlay(String oldAndNewPlay) {
        this.oldAndNewPlay = oldAndNewPlay;
    }

    public String getOpcj() {
        return opcj;
    }

    public void setOpcj(String opcj) {
        this.opcj = opcj;
    }

    public String getOpunion() {
        return opunion;
    }

    public void setOpunion(String opunion) {
        this.opunion = opunion;
    }

    public String getOpver() {
        return Opver;
    }

    public void setOpver(String opver) {
        // Same case difference as for OPerrorCode: the parameter opver writes the field Opver.
        Opver = opver;
    }

    public int getOverpbc() {
        return overpbc;
    }

    /**
     * Takes no argument. Each call adds one to overpbc and, through setOverpbcOnline, one to
     * overpbcOnline, so both move together until resetOnlineStuckData clears the online count.
     */
    public void setOverpbc() {
        ++overpbc;
        setOverpbcOnline();
    }

    public int getOverpbcOnline() {
        return overpbcOnline;
    }

    /**
     * Called by setOverpbc. A direct call raises only the online count, so overpbc falls behind by
     * one.
     */
    public void setOverpbcOnline() {
        ++overpbcOnline;
    }

    public long getOverpbt() {
        return overpbt;
    }

    /**
     * Adds the duration to overpbt and passes the same amount to setOverpbtOnline. After a reset,
     * one call with 500 leaves both at 500.
     */
    public void setOverpbt(long overpbt) {
        this.overpbt += overpbt;
        setOverpbtOnline(overpbt);
    }

    public long getOverpbtOnline() {
        return overpbtOnline;
    }

    /**
     * Accumulates like setOverpbt but touches only the online total.
     */
    public void setOverpbtOnline(long overpbtOnline) {
        this.overpbtOnline += overpbtOnline;
    }

    public String getPlayConsuming() {
        return playConsuming;
    }

    /**
     * Stored as text. resetData puts "0" here.
     */
    public void setPlayConsuming(String playConsuming) {
        this.playConsuming = playConsuming;
    }

    public String getPlayFailureDuration() {
        return playFailureDuration;
    }

    public void setPlayFailureDuration(String playFailureDuration) {
        this.playFailureDuration = playFailureDuration;
    }

    public String getPlayForm() {
        return playForm;
    }

    public void setPlayForm(String playForm) {
        this.playForm = playForm;
    }

    /**
     * An empty or null playMode reads as "0", so the getter returns a valid code even before
     * setPlayMode has run.
     */
    public String getPlayMode() {
        if (TextUtils.isEmpty(playMode)) {
            return "0";
        }
        return playMode;
    }

    // 根据播放地址推断播放模式，取值见 playMode 字段
    public void setPlayMode(String playMode) {
        TextUtils.isEmpty(this.playMode);
        // A null or empty address gives "0" at once.
        if (TextUtils.isEmpty(playMode)) {
            this.playMode = "0";
            return;
        }

        // The prefix tests run on a lowercased copy, so "FILE" and "HTTP" match as well. An
        // address starting with "https" also takes the http branch. An address with neither
        // prefix, such as rtsp, leaves without writing, so playMode keeps its earlier value.
        if (playMode.toLowerCase().startsWith("file")) {
            // 本地
            this.playMode = "4";
        } else if (playMode.toLowerCase().startsWith("http")) {
            URL url = null;
            try {
                url = new URL(playMode);
                // URL.getPort returns -1 when the address names no port, which gives "1" even for
                // localhost. Only an address with an explicit port reaches the host checks.
                // Example: localhost without a port gives "1", but localhost with port 9006 gives
                // "3".
                if (url.getPort() < 0) {
                    this.playMode = "1";
                } else {
                    String host = url.getHost();
                    // An address that has a port but an empty host falls back to "0".
                    if (host == null || host.length() <= 0) {
                        this.playMode = "0";
                    } else if (host.toLowerCase().equals("127.0.0.1")
                            || host.toLowerCase().equals("localhost")) {
                        this.playMode = "3";
                    } else {
                        this.playMode = "2";
                    }
                }
            } catch (MalformedURLException e) {
                // new URL throws for a prefix such as "httpx" that names no known protocol. The
                // result is then "0", and the stack trace is printed instead of the exception
                // propagating.
                this.playMode = "0";
                e.printStackTrace();
            }
        }
    }

    public String getPlayModeType() {
        return playModeType;
    }

    public void setPlayModeType(String playModeType) {
        this.playModeType = playModeType;
    }

    public String getPlayProtocol() {
        return playProtocol;
    }

    /**
     * Classifies by the scheme that Uri.parse extracts, not by a string prefix. Null or empty
     * input gives "5".
     */
    public void setPlayProtocol(String playmode) {
        if (TextUtils.isEmpty(playmode)) {
            this.playProtocol = "5";
            return;
        }
        if (!TextUtils.isEmpty(this.playProtocol)) {
            if (this.playProtocol.equals("5")) {
                this.playProtocol = "5";
            }
        }

        // A string without a scheme, such as a bare path, yields a null scheme and therefore "5".
        Uri uri = Uri.parse(playmode);
        String scheme = uri.getScheme();

        if (TextUtils.isEmpty(scheme)) {
            this.playProtocol = "5";
            return;
        }

        // The scheme must match exactly apart from case, so "https" falls through to the final
        // branch and gives "5". Within http, "2" needs the literal text "m3u8?" somewhere in the
        // string, so a playlist address with no query part gives "0".
        if (scheme.equalsIgnoreCase("http")) {
            if (playmode.contains("m3u8?")) {
                this.playProtocol = "2";
            } else {
                this.playProtocol = "0";
            }
        } else if (scheme.equalsIgnoreCase("file")) {
            this.playProtocol = "4";
        } else if (scheme.equalsIgnoreCase("rtsp")) {
            this.playProtocol = "1";
        } else if (scheme.equalsIgnoreCase("capi")) {
            this.playProtocol = "3";
        } else {
            // Any other scheme, such as udp, gives "5". Every non-empty input writes playProtocol,
            // so a later call always replaces an earlier result, unlike setPlayMode.
            this.playProtocol = "5";
        }

    }

    public String getPlayReturnBWType() {
        return playReturnBWType;
    }

    public void setPlayReturnBWType(String playReturnBWType) {
        this.playReturnBWType = playReturnBWType;
    }

    public String getPlayStopReason() {
        return playStopReason;
    }

    public void setPlayStopReason(String playStopReason) {
        this.playStopReason = playStopReason;
    }

    public String getPlayerType() {
        return playerType;
    }

    public void setPlayerType(String playerType) {

        this.playerType = playerType;
    }

    public String getPlayerVersion() {
        return playerVersion;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    public String getPlayre() {
        return playre;
    }

    public void setPlayre(String playre) {
        this.playre = playre;
    }

    public int getPowerExpend() {
        return powerExpend;
    }

    /**
     * Replaces the -1 start value, which resetData never restores.
     */
    public void setPowerExpend(int powerExpend) {
        this.powerExpend = powerExpend;
    }

    public String getPreAdPlayType() {
        return preAdPlayType;
    }

    public void setPreAdPlayType(String preAdPlayType) {
        this.preAdPlayType = preAdPlayType;
    }

    public String getPreviousId() {
        return previousId;
    }

    public void setPreviousId(String previousId) {
        this.previousId = previousId;
    }

    public long getProgramShowConsuming() {
        return programShowConsuming;
    }

    public void setProgramShowConsuming(long programShowConsuming) {
        this.programShowConsuming = programShowConsuming;
    }

    public String getRecstats() {
        return recstats;
    }

    public void setRecstats(String recstats) {
        this.recstats = recstats;
    }

    public String getRomChannel() {
        return romChannel;
    }

    public void setRomChannel(String romChannel) {
        this.romChannel = romChannel;
    }

    /**
     * An empty or null stored code reads as "0".
     */
    public String getSdkPeerErrorCode() {
        if (TextUtils.isEmpty(sdkPeerErrorCode)) {
            return "0";
        }
        return sdkPeerErrorCode;
    }

    public void setSdkPeerErrorCode(String sdkPeerErrorCode) {
        this.sdkPeerErrorCode = sdkPeerErrorCode;
    }

    /**
     * Returns the stored value as is. Unlike the peer, ppbox and streaming getters, it can return
     * null or "".
     */
    public String getSdkPlayerErrorCode() {
        return sdkPlayerErrorCode;
    }

    public void setSdkPlayerErrorCode(String sdkPlayerErrorCode) {
        this.sdkPlayerErrorCode = sdkPlayerErrorCode;
    }

    /**
     * An empty or null stored code reads as "0".
     */
    public String getSdkPpboxErrorCode() {
        if (TextUtils.isEmpty(sdkPpboxErrorCode)) {
            return "0";
        }
        return sdkPpboxErrorCode;
    }

    public void setSdkPpboxErrorCode(String sdkPpboxErrorCode) {
        this.sdkPpboxErrorCode = sdkPpboxErrorCode;
    }

    public String getSdkRuning() {
        return sdkRuning;
    }

    public void setSdkRuning(String sdkRuning) {
        this.sdkRuning = sdkRuning;
    }

    /**
     * An empty or null stored code reads as "0", matching the peer and ppbox getters.
     */
    public String getSdkStreamingErrorCode() {
        if (TextUtils.isEmpty(sdkStreamingErrorCode)) {
            return "0";
        }

        return sdkStreamingErrorCode;
    }

    public void setSdkStreamingErrorCode(String sdkStreamingErrorCode) {
        this.sdkStreamingErrorCode = sdkStreamingErrorCode;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public long getSdk_p2pFirstFrameConsuming() {
        return sdk_p2pFirstFrameConsuming;
    }

    public void setSdk_p2pFirstFrameConsuming(long sdk_p2pFirstFrameConsuming) {
        this.sdk_p2pFirstFrameConsuming = sdk_p2pFirstFrameConsuming;
    }

    public long getSdk_videoPlayConsuming() {
        return sdk_videoPlayConsuming;
    }

    public void setSdk_videoPlayConsuming(long sdk_videoPlayConsuming) {
        this.sdk_videoPlayConsuming = sdk_videoPlayConsuming;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * The field is declared after the accessors, and resetData clears it to "".
     */
    public String getSegmentdownloadplay() {
        return segmentdownloadplay;
    }

    public void setSegmentdownloadplay(String segmentdownloadplay) {
        this.segmentdownloadplay = segmentdownloadplay;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getSetId() {
        return setId;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public String getSetName() {
        return setName;
    }

    public void setSetName(String setName) {
        this.setName = setName;
    }

    public String getStartPlayTime() {
        return startPlayTime;
    }

    /**
     * Stored as given. resetData writes "" here, not the "0" the field starts with.
     */
    public void setStartPlayTime(String startPlayTime) {
        this.startPlayTime = startPlayTime;
    }

    public long getStuckData() {
        return stuckData;
    }

    /**
     * Overwrites the value; repeated calls keep only the last one.
     */
    public void setStuckData(long stuckData) {
        this.stuckData = stuckData;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public String getThirdSource() {
        return thirdSource;
    }

    public void setThirdSource(String thirdSource) {
        this.thirdSource = thirdSource;
    }

    public String getTimeAd() {
        return timeAd;
    }

    public void setTimeAd(String timeAd) {
        this.timeAd = timeAd;
    }

    public String getTimeAll() {
        return timeAll;
    }

    public void setTimeAll(String timeAll) {
        this.timeAll = timeAll;
    }

    public String getTimeBetweenAndReturn() {
        return timeBetweenAndReturn;
    }

    public void setTimeBetweenAndReturn(String timeBetweenAndReturn) {
        this.timeBetweenAndReturn = timeBetweenAndReturn;
    }

    public String getTimeDetail() {
        return timeDetail;
    }

    public void setTimeDetail(String timeDetail) {
        this.timeDetail = timeDetail;
    }

    public String getTvSection() {
        return tvSection;
    }

    public void setTvSection(String tvSection) {
        this.tvSection = tvSection;
    }

    public int getUnderpbc() {
        return underpbc;
    }

    /**
     * Mirrors setOverpbc: adds one to underpbc and, through setUnderpbcOnline, to underpbcOnline.
     */
    public void setUnderpbc() {
        ++underpbc;
        setUnderpbcOnline();
    }

    public int getUnderpbcOnline() {
        return underpbcOnline;
    }

    /**
     * A direct call raises only the online count, leaving underpbc behind.
     */
    public void setUnderpbcOnline() {
        ++underpbcOnline;
    }

    public long getUnderpbt() {
        return underpbt;
    }

    /**
     * Adds the duration to underpbt and forwards the same amount to the online total. After a
     * reset, calls with 200 and 300 leave both at 500.
     */
    public void setUnderpbt(long underpbt) {
        this.underpbt += underpbt;
        setUnderpbtOnline(underpbt);
    }

    public long getUnderpbtOnline() {
        return underpbtOnline;
    }

    /**
     * Accumulates into the online total only. resetOnlineStuckData and resetData clear it.
     */
    public void setUnderpbtOnline(long underpbtOnline) {
        this.underpbtOnline += underpbtOnline;
    }

    public String getUrlext() {
        return urlext;
    }

    public void setUrlext(String urlext) {
        this.urlext = urlext;
    }

    public String getUrlfilename() {
        return urlfilename;
    }

    public void setUrlfilename(String urlfilename) {
        this.urlfilename = urlfilename;
    }

    public String getUrlhost() {
        return urlhost;
    }

    public void setUrlhost(String urlhost) {
        this.urlhost = urlhost;
    }

    public String getUrlscheme() {
        return urlscheme;
    }

    /**
     * Stored as given. No parsing of an address happens here.
     */
    public void setUrlscheme(String urlscheme) {
        this.urlscheme = urlscheme;
    }

    public String getVideoCate() {
        return videoCate;
    }

    public void setVideoCate(String videoCate) {
        this.videoCate = videoCate;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoSecendCateId() {
        return videoSecendCateId;
    }

    public void setVideoSecendCateId(String videoSecendCateId) {
        this.videoSecendCateId = videoSecendCateId;
    }

    public String getVideoSecendCateName() {
        return videoSecendCateName;
    }

    public void setVideoSecendCateName(String videoSecendCateName) {
        this.videoSecendCateName = videoSecendCateName;
    }

    public String getVideoSecond() {
        return videoSecond;
    }

    public void setVideoSecond(String videoSecond) {
        this.videoSecond = videoSecond;
    }

    public String getVideoTopCateId() {
        return videoTopCateId;
    }

    public void setVideoTopCateId(String videoTopCateId) {
        this.videoTopCateId = videoTopCateId;
    }

    public String getVideoTopCateName() {
        return videoTopCateName;
    }

    public void setVideoTopCateName(String videoTopCateName) {
        this.videoTopCateName = videoTopCateName;
    }

    public String getVvidtype1() {
        return vvidtype1;
    }

    public void setVvidtype1(String vvidtype1) {
        this.vvidtype1 = vvidtype1;
    }

    /**
     * These fields are declared after the accessors, which Java allows. resetData clears each of
     * them to "".
     */
    public String segmentdownloadplay;

    public String opcj;
    public String opunion;
    public String vvidtype1;
    public String mr3;
    public String mr4;
    public String mr5;

    /**
     * The accessor names use a lowercase f before AdLoadTime, so they do not follow the usual
     * getter casing.
     */
    public String getfAdLoadTime() {
        return fAdLoadTime;
    }

    public void setfAdLoadTime(String fAdLoadTime) {
        this.fAdLoadTime = fAdLoadTime;
    }

    /**
     * Returns the xkxsdk_time field under a different name. It is "" after a reset.
     */
    public String getXKXAdRequestTime() {
        return xkxsdk_time;
    }

    /**
     * Stores its argument as given in xkxsdk_time.
     */
    public void setXKXAdRequestTime(String xkxsdk_time) {
        this.xkxsdk_time = xkxsdk_time;
    }
}
