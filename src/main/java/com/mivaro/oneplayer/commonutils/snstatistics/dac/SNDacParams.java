/*
 * Holds playback statistics as public fields with getters and setters: identifiers, timings,
 * buffering and drag counters, and several error-code strings. Most setters just store a value,
 * but some accumulate (buffer time, drag time, drag count, buffer positions), and two classify a
 * play URL into a code that is kept until reset. A few getters derive their result instead of
 * returning the stored field: the interface type is clamped, the player status depends on the stop
 * reason, and the start-play delay and the drag-free buffer count are computed from other fields.
 * resetData clears the per-play fields so one instance can be reused for the next play.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.dac;

import android.net.Uri;
import android.text.TextUtils;

import com.mivaro.oneplayer.utils.ParseUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * No constructor is declared, so before the first resetData most String fields are null;
 * afterwards they are empty strings. Readers may see either, depending on whether a reset has run.
 */
public class SNDacParams {
    public int AccessType;
    public int AverageDownloadSpeed;
    public String BPPSecendId;
    public String BPPTopId;
    public String Channel;
    public int ChannelCatID;
    public String ChannelChineseName;
    public int ChannelID;
    public String DRseq;
    public String DeviceID;
    /**
     * Holds the sum of every value passed to setDraggingBufferTime since the last resetData, not
     * the latest value.
     */
    public int DraggingBufferTime;
    /**
     * Counts calls to setDraggingCount; getRemoveDragPlayingBufferCount subtracts it from
     * PlayingBufferCount.
     */
    public int DraggingCount;
    public String GDCityCode;
    public int IsSuccess;
    @Deprecated
    public int KL;
    public String MP4FileName;
    public String OSVersion;
    public String OSVersion2;
    public String PlayForm;
    /**
     * When this is 1, getPlayerStatus returns playerStatus; any other value makes it return an
     * empty string.
     */
    public int PlayStopReason;
    public String PlayStopTime;
    /**
     * Written by two overloads: setPlayingBufferCount(int) replaces it and the no-argument
     * setPlayingBufferCount adds one. Mixing them continues from whatever value is already there.
     */
    public int PlayingBufferCount;
    /**
     * Accumulated: setPlayingBufferTime adds to it, and only resetData brings it back to zero.
     */
    public long PlayingBufferTime;
    public String Playsh;
    public String Refurl;
    public int RemoveDragPlayingBufferCount;
    public String Resolution;
    @Deprecated
    public String SessionID;
    public int Source;
    public String Tab;
    public String TerminalVersion;
    public int TimeBetweenStartAndPlay;
    public int TimeBwteenAndRetrun;
    public String UserType;
    public String ZTname;
    public int adseconds;
    public String appid;
    public int bitratio;
    /**
     * Comma-joined list built by setBufferPosition, which appends a comma and the number on each
     * call.
     */
    public String bufferPosition;
    public int bwtype;
    public String cpu;
    public String cpuModule;
    public int decodemode;
    @Deprecated
    public int detailcost;
    public String devicepushtype;
    public int errorcode;
    @Deprecated
    public String errorsubtype;
    /**
     * Extra key-value pairs. The first map passed in is stored as is, and later maps are merged
     * into that same object.
     */
    public Map<String, String> fromOutExtMap;
    public int isPlay;
    public int lianbo;
    public String location;
    public String mobileNum;
    public int mobileOrderFetch;
    public int mobilePlaySource;
    public int mobileStatus;
    public String passportid;
    /**
     * String code chosen by setPlayProtocol from the URL scheme. Once it holds anything other than
     * empty or "5", later protocol calls leave it unchanged.
     */
    public String playType;
    public String playerStatus;
    public String playerVersion;
    public int playertype;
    @Deprecated
    public int playfailureduration;
    /**
     * Numeric code chosen by setPlaymode(String), from 0 to 4. A positive value makes later URL
     * classification return early.
     */
    public int playmode;
    public int playmode2;
    public int pushid;
    public String pvid;
    public String ram;
    public String recstats;
    public String referpage;
    public String resolution;
    public String roomid;
    public int sdkruning;
    public String sdkversion;
    public int sectionid;
    public int siriesid;
    public String timeAdDownload;
    public String timeAdReq;
    public String timeAdShow;
    public String timeBetweenAdReqAndStart;
    public String timeBetweenDetailAndStartPlay;
    /**
     * These timing strings are parsed as longs by getTimeBetweenDetailAndStartPlay, where an empty
     * or null value counts as zero.
     */
    public String timeBetweenDetailStartAndEnd;
    public String timeBetweenReqStreamAndCallBack;
    public String timeBetweenUrlAndStart;
    public String timeInitPlayerUI;
    public String timePlayStart;
    public String tokenid;
    public int type;
    public String uid;
    public int userkind;
    public int usermode;
    @Deprecated
    public String utm;
    public String videoSecond;
    public String vipType;
    public String vvid;
    public String yxid;
    public int Action = 0;
    /**
     * Defaults to "3"; getInterfaceType reports only "3" or "4", whatever is stored here.
     */
    public String interfaceType = "3";
    public int InterfaceVersion = 1;
    public int TerminalCategory = 4;
    /**
     * Starts as "0", but resetData sets it to an empty string rather than back to "0".
     */
    public String WatchTime = "0";
    public int channelType = 1;
    /**
     * These error-code strings start at "0" and resetData puts them back to "0". oneplayer and
     * newplayapi likewise return to "1", unlike most strings, which the reset empties.
     */
    public String sdk_streaming_error_code = "0";
    public String sdk_ppbox_error_code = "0";
    public String sdk_peer_error_code = "0";
    public String OPerrorCode = "0";
    public String playernh_error = "0";
    public String error_type = "0";
    public String oneplayer = "1";
    public String newplayapi = "1";
    public String scene = "";

    public int getAccessType() {
        return AccessType;
    }

    public int getAction() {
        return Action;
    }

    public int getAdseconds() {
        return adseconds;
    }

    public String getAppid() {
        return appid;
    }

    public int getAverageDownloadSpeed() {
        return AverageDownloadSpeed;
    }

    public String getBPPSecendId() {
        return BPPSecendId;
    }

    public String getBPPTopId() {
        return BPPTopId;
    }

    public int getBitratio() {
        return bitratio;
    }

    public String getBufferPosition() {
        return bufferPosition;
    }

    public int getBwtype() {
        return bwtype;
    }

    public String getChannel() {
        return Channel;
    }

    public int getChannelCatID() {
        return ChannelCatID;
    }

    public String getChannelChineseName() {
        return ChannelChineseName;
    }

    public int getChannelID() {
        return ChannelID;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getCpu() {
        return cpu;
    }

    public String getCpuModule() {
        return cpuModule;
    }

    public String getDRseq() {
        return DRseq;
    }

    public int getDecodemode() {
        return decodemode;
    }

    public int getDetailcost() {
        return detailcost;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public String getDevicepushtype() {
        return devicepushtype;
    }

    public int getDraggingBufferTime() {
        return DraggingBufferTime;
    }

    public int getDraggingCount() {
        return DraggingCount;
    }

    public String getError_type() {
        return error_type;
    }

    public int getErrorcode() {
        return errorcode;
    }

    public String getErrorsubtype() {
        return errorsubtype;
    }

    public Map<String, String> getFromOutExtMap() {
        return fromOutExtMap;
    }

    public String getGDCityCode() {
        return GDCityCode;
    }

    /**
     * Anything other than exactly "3" or "4", including null, empty or "5", is reported as "3".
     * The stored field itself is not changed.
     */
    public String getInterfaceType() {
        if (!TextUtils.isEmpty(interfaceType)
                && (interfaceType.equals("3") || interfaceType.equals("4"))) {
            return interfaceType;
        } else {
            return "3";
        }
    }

    public int getInterfaceVersion() {
        return InterfaceVersion;
    }

    public int getIsPlay() {
        return isPlay;
    }

    public int getIsSuccess() {
        return IsSuccess;
    }

    public int getKL() {
        return KL;
    }

    public int getLianbo() {
        return lianbo;
    }

    public String getLocation() {
        return location;
    }

    public String getMP4FileName() {
        return MP4FileName;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public int getMobileOrderFetch() {
        return mobileOrderFetch;
    }

    public int getMobilePlaySource() {
        return mobilePlaySource;
    }

    public int getMobileStatus() {
        return mobileStatus;
    }

    public String getNewplayapi() {
        return newplayapi;
    }

    public String getOPerrorCode() {
        return OPerrorCode;
    }

    public String getOSVersion() {
        return OSVersion;
    }

    public String getOSVersion2() {
        return OSVersion2;
    }

    public String getOneplayer() {
        return oneplayer;
    }

    public String getPassportid() {
        return passportid;
    }

    public String getPlayForm() {
        return PlayForm;
    }

    public int getPlayStopReason() {
        return PlayStopReason;
    }

    public String getPlayStopTime() {
        return PlayStopTime;
    }

    public String getPlayType() {
        return playType;
    }

    /**
     * Hides the stored status unless PlayStopReason is exactly 1. For example, a status of "x"
     * with reason 1 returns "x", while with reason 0 or 2 it returns "".
     */
    public String getPlayerStatus() {
        if (PlayStopReason == 1) {
            return playerStatus;
        } else {
            return "";
        }

    }

    /**
     * Writes the fixed string into playerVersion on every call before returning it, so any value
     * previously held by the public field is replaced.
     */
    public String getPlayerVersion() {
        playerVersion = "1.9.84.202104191442";
        return playerVersion;
    }

    public String getPlayernh_error() {
        return playernh_error;
    }

    public int getPlayertype() {
        return playertype;
    }

    public int getPlayfailureduration() {
        return playfailureduration;
    }

    public int getPlayingBufferCount() {
        return PlayingBufferCount;
    }

    public long getPlayingBufferTime() {
        return PlayingBufferTime;
    }

    public int getPlaymode() {
        return playmode;
    }

    public int getPlaymode2() {
        return playmode2;
    }

    public String getPlaysh() {
        return Playsh;
    }

    public int getPushid() {
        return pushid;
    }

    public String getPvid() {
        return pvid;
    }

    public String getRam() {
        return ram;
    }

    public String getRecstats() {
        return recstats;
    }

    public String getReferpage() {
        return referpage;
    }

    public String getRefurl() {
        return Refurl;
    }

    /**
     * Derived on each call from PlayingBufferCount minus DraggingCount, floored at zero; the
     * public RemoveDragPlayingBufferCount field is not read. With 5 buffers and 2 drags it returns
     * 3. With 2 buffers and 5 drags, or with either count at 0, it returns 0.
     */
    public int getRemoveDragPlayingBufferCount() {
        if (PlayingBufferCount > 0 && DraggingCount > 0) {
            int remaining = PlayingBufferCount - DraggingCount;
            if (remaining > 0) {
                return remaining;
            }
        }
        return 0;
    }

    public String getResolution() {
        return resolution;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getScene() {
        return scene;
    }

    public String getSdk_peer_error_code() {
        return sdk_peer_error_code;
    }

    public String getSdk_ppbox_error_code() {
        return sdk_ppbox_error_code;
    }

    public String getSdk_streaming_error_code() {
        return sdk_streaming_error_code;
    }

    public int getSdkruning() {
        return sdkruning;
    }

    public String getSdkversion() {
        return sdkversion;
    }

    public int getSectionid() {
        return sectionid;
    }

    public String getSessionID() {
        return SessionID;
    }

    public int getSiriesid() {
        return siriesid;
    }

    public int getSource() {
        return Source;
    }

    public String getTab() {
        return Tab;
    }

    public int getTerminalCategory() {
        return TerminalCategory;
    }

    public String getTerminalVersion() {
        return TerminalVersion;
    }

    public String getTimeAdDownload() {
        return timeAdDownload;
    }

    public String getTimeAdReq() {
        return timeAdReq;
    }

    public String getTimeAdShow() {
        return timeAdShow;
    }

    public String getTimeBetweenAdReqAndStart() {
        return timeBetweenAdReqAndStart;
    }

    /**
     * Adds the detail time and the URL-to-start time to the larger of the stream-callback time and
     * the ad-request time. Each value is parsed from its string field, and empty or null values
     * count as 0.
     */
    public String getTimeBetweenDetailAndStartPlay() {
        long detailCost = 0;
        if (!TextUtils.isEmpty(timeBetweenDetailStartAndEnd)) {
            detailCost = ParseUtil.parseLong(timeBetweenDetailStartAndEnd);
        }
        long reqStreamTime = 0;
        if (!TextUtils.isEmpty(timeBetweenReqStreamAndCallBack)) {
            reqStreamTime = ParseUtil.parseLong(timeBetweenReqStreamAndCallBack);
        }
        long adReqTime = 0;
        if (!TextUtils.isEmpty(timeBetweenAdReqAndStart)) {
            adReqTime = ParseUtil.parseLong(timeBetweenAdReqAndStart);
        }
        long urlAndStart = 0;
        if (!TextUtils.isEmpty(timeBetweenUrlAndStart)) {
            urlAndStart = ParseUtil.parseLong(timeBetweenUrlAndStart);
        }

        // The two middle times are not summed; only the larger one counts. Detail "120", stream
        // "300", ad "450" and URL "80" give 120 + 450 + 80, returned as the string "650".
        return (detailCost + Math.max(reqStreamTime, adReqTime) + urlAndStart) + "";
    }

    public String getTimeBetweenDetailStartAndEnd() {
        return timeBetweenDetailStartAndEnd;
    }

    public String getTimeBetweenReqStreamAndCallBack() {
        return timeBetweenReqStreamAndCallBack;
    }

    public int getTimeBetweenStartAndPlay() {
        return TimeBetweenStartAndPlay;
    }

    public String getTimeBetweenUrlAndStart() {
        return timeBetweenUrlAndStart;
    }

    public int getTimeBwteenAndRetrun() {
        return TimeBwteenAndRetrun;
    }

    public String getTimeInitPlayerUI() {
        return timeInitPlayerUI;
    }

    public String getTimePlayStart() {
        return timePlayStart;
    }

    public String getTokenid() {
        return tokenid;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUserType() {
        return UserType;
    }

    public int getUserkind() {
        return userkind;
    }

    public int getUsermode() {
        return usermode;
    }

    public String getUtm() {
        return utm;
    }

    public String getVideoSecond() {
        return videoSecond;
    }

    public String getVipType() {
        return vipType;
    }

    public String getVvid() {
        return vvid;
    }

    public String getWatchTime() {
        return WatchTime;
    }

    public String getYxid() {
        return yxid;
    }

    public String getZTname() {
        return ZTname;
    }

    /**
     * Clears per-play state so the instance can record another play. Numbers go to 0, most strings
     * to "", and error codes back to "0". Among the fields left untouched are appid, Action,
     * interfaceType, InterfaceVersion, TerminalCategory, channelType and playerVersion.
     */
    public void resetData() {
        uid = "";
        TerminalVersion = "";
        ChannelCatID = 0;
        ChannelID = 0;
        ChannelChineseName = "";
        WatchTime = "";
        MP4FileName = "";
        Source = 0;
        TimeBetweenStartAndPlay = 0;
        PlayingBufferTime = 0;
        // Zeroing both counters here keeps getRemoveDragPlayingBufferCount from mixing counts of
        // two plays.
        PlayingBufferCount = 0;
        DraggingCount = 0;
        DraggingBufferTime = 0;
        AccessType = 0;
        IsSuccess = 0;
        AverageDownloadSpeed = 0;
        PlayStopReason = 0;
        Channel = "";
        UserType = "";
        OSVersion = "";
        PlayStopTime = "";
        DeviceID = "";
        SessionID = "";
        userkind = 0;
        vvid = "";

        DRseq = "";

        bitratio = 0;
        // Must return to 0 so setPlaymode(String) classifies the next play's URL instead of
        // returning early.
        playmode = 0;
        KL = 0;
        playertype = 0;
        usermode = 0;
        passportid = "";
        tokenid = "";
        videoSecond = "";
        pushid = 0;
        isPlay = 0;
        // Reset to "" so the next setBufferPosition starts a fresh list; the first call with 12
        // then yields ",12".
        bufferPosition = "";
        adseconds = 0;
        bwtype = 0;
        sdkruning = 0;

        sdkversion = "";
        TimeBwteenAndRetrun = 0;

        errorcode = 0;
        cpuModule = "";
        resolution = "";

        mobileStatus = 0;
        mobileNum = "";
        mobileOrderFetch = 0;
        mobilePlaySource = 0;

        detailcost = 0;
        Refurl = "";

        playmode2 = 0;
        lianbo = 0;
        errorsubtype = "";
        playfailureduration = 0;

        ZTname = "";
        siriesid = 0;
        type = 0;

        Tab = "";
        sectionid = 0;
        yxid = "";
        PlayForm = "";
        pvid = "";

        devicepushtype = "";
        decodemode = 0;

        referpage = "";
        utm = "";
        recstats = "";

        playerStatus = "";
        // Emptied so the next setPlayProtocol call can classify again rather than keep the
        // previous play's code.
        playType = "";

        location = "";
        GDCityCode = "";
        Playsh = "";

        timeInitPlayerUI = "";
        timeAdReq = "";
        timeAdDownload = "";
        timeAdShow = "";
        timePlayStart = "";
        timeBetweenDetailStartAndEnd = "";
        timeBetweenReqStreamAndCallBack = "";
        timeBetweenAdReqAndStart = "";
        timeBetweenUrlAndStart = "";
        BPPTopId = "";
        BPPSecendId = "";

        roomid = "";
        Resolution = "";
        OSVersion2 = "";
        cpu = "";
        ram = "";
        vipType = "";

        sdk_streaming_error_code = "0";
        sdk_ppbox_error_code = "0";
        sdk_peer_error_code = "0";
        OPerrorCode = "0";
        playernh_error = "0";
        error_type = "0";
        oneplayer = "1";
        newplayapi = "1";

        scene = "";

        // The reference is dropped, not cleared, so the next setFromOutExtMap stores the caller's
        // new map instead of merging into the old one. The map previously passed in keeps its
        // contents.
        fromOutExtMap = null;
    }

    public void setAccessType(int accessType) {
        AccessType = accessType;
    }

    public void setAdseconds(int adseconds) {
        this.adseconds = adseconds;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAverageDownloadSpeed(int averageDownloadSpeed) {
        AverageDownloadSpeed = averageDownloadSpeed;
    }

    public void setBPPSecendId(String BPPSecendId) {
        this.BPPSecendId = BPPSecendId;
    }

    public void setBPPTopId(String BPPTopId) {
        this.BPPTopId = BPPTopId;
    }

    public void setBitratio(int bitratio) {
        this.bitratio = bitratio;
    }

    /**
     * Appends rather than replaces. After resetData, calls with 12 and then 40 give ",12,40"; the
     * leading comma comes from the empty starting value.
     */
    public void setBufferPosition(int bufferPosition) {
        this.bufferPosition = this.bufferPosition + "," + bufferPosition;
    }

    public void setBwtype(int bwtype) {
        this.bwtype = bwtype;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public void setChannelCatID(int channelCatID) {
        ChannelCatID = channelCatID;
    }

    public void setChannelChineseName(String channelChineseName) {
        ChannelChineseName = channelChineseName;
    }

    public void setChannelID(int channelID) {
        ChannelID = channelID;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setCpuModule(String cpuModule) {
        this.cpuModule = cpuModule;
    }

    public void setDRseq(String DRseq) {
        this.DRseq = DRseq;
    }

    public void setDecodemode(int decodemode) {
        this.decodemode = decodemode;
    }

    public void setDetailcost(int detailcost) {
        this.detailcost = detailcost;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public void setDevicepushtype(String devicepushtype) {
        this.devicepushtype = devicepushtype;
    }

    /**
     * Adds to the running total despite the setter name. Calls with 300 and 200 leave 500 until
     * resetData.
     */
    public void setDraggingBufferTime(int DraggingBufferTime) {
        this.DraggingBufferTime += DraggingBufferTime;
    }

    /**
     * Takes no argument and counts one drag per call; each drag event should call it exactly once.
     */
    public void setDraggingCount() {
        this.DraggingCount++;
    }

    public void setError_type(String error_type) {
        this.error_type = error_type;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }

    public void setErrorsubtype(String errorsubtype) {
        this.errorsubtype = errorsubtype;
    }

    /**
     * The first map is held by reference. Later maps are copied into it with putAll, which changes
     * the caller's original object, and for equal keys the later value wins.
     */
    public void setFromOutExtMap(Map<String, String> map) {
        if (fromOutExtMap == null) {
            fromOutExtMap = map;
        } else {
            fromOutExtMap.putAll(map);
        }
    }

    public void setGDCityCode(String GDCityCode) {
        this.GDCityCode = GDCityCode;
    }

    public void setInterfaceType(String interfaceType) {
        this.interfaceType = interfaceType;
    }

    public void setIsPlay(int isPlay) {
        this.isPlay = isPlay;
    }

    public void setIsSuccess(int isSuccess) {
        IsSuccess = isSuccess;
    }

    public void setKL(int KL) {
        this.KL = KL;
    }

    public void setLianbo(int lianbo) {
        this.lianbo = lianbo;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMP4FileName(String MP4FileName) {
        this.MP4FileName = MP4FileName;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public void setMobileOrderFetch(int mobileOrderFetch) {
        this.mobileOrderFetch = mobileOrderFetch;
    }

    public void setMobilePlaySource(int mobilePlaySource) {
        this.mobilePlaySource = mobilePlaySource;
    }

    public void setMobileStatus(int mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public void setNewplayapi(String newplayapi) {
        this.newplayapi = newplayapi;
    }

    public void setOPerrorCode(String OPerrorCode) {
        this.OPerrorCode = OPerrorCode;
    }

    public void setOSVersion(String OSVersion) {
        this.OSVersion = OSVersion;
    }

    public void setOSVersion2(String OSVersion2) {
        this.OSVersion2 = OSVersion2;
    }

    public void setOneplayer(String oneplayer) {
        this.oneplayer = oneplayer;
    }

    public void setPassportid(String passportid) {
        this.passportid = passportid;
    }

    public void setPlayForm(String playForm) {
        PlayForm = playForm;
    }

    /**
     * Classifies a play URL by scheme into a string code: http gives "0" or "2", rtsp "1", capi
     * "3", file "4", and anything else "5".
     */
    public void setPlayProtocol(String protocol) {
        // An empty protocol gives "5" at once, overwriting even an earlier specific code, because
        // this check runs before the keep-existing check.
        if (TextUtils.isEmpty(protocol)) {
            playType = "5";
            return;
        }
        // Only an unset value or "5" can be replaced, so the first recognised URL of a play wins
        // until resetData.
        if (!TextUtils.isEmpty(playType) && !playType.equals("5")) {
            return;
        }

        Uri uri = Uri.parse(protocol);
        // A string with no scheme, such as a bare path, cannot be classified and gives "5".
        if (TextUtils.isEmpty(uri.getScheme())) {
            playType = "5";
            return;
        }
        // Only the exact scheme http matches, in any letter case; https falls through to the final
        // branch and gives "5". An http URL containing "m3u8?", as in a.m3u8?k=1, gives "2", while
        // a.m3u8 without the question mark gives "0".
        if (uri.getScheme().equalsIgnoreCase("http")) {
            if (protocol.contains("m3u8?")) {
                playType = "2";
            } else {
                playType = "0";
            }
        } else if (uri.getScheme().equalsIgnoreCase("file")) {
            playType = "4";
        } else if (uri.getScheme().equalsIgnoreCase("rtsp")) {
            playType = "1";
        } else if (uri.getScheme().equalsIgnoreCase("capi")) {
            playType = "3";
        } else {
            playType = "5";
        }
    }

    public void setPlayStopReason(int playStopReason) {
        PlayStopReason = playStopReason;
    }

    public void setPlayStopTime(String playStopTime) {
        PlayStopTime = playStopTime;
    }

    public void setPlayerStatus(String playerStatus) {
        this.playerStatus = playerStatus;
    }

    public void setPlayernh_error(String playernh_error) {
        this.playernh_error = playernh_error;
    }

    public void setPlayertype(int playertype) {
        this.playertype = playertype;
    }

    public void setPlayfailureduration(int playfailureduration) {
        this.playfailureduration = playfailureduration;
    }

    /**
     * Replaces the count outright, unlike the no-argument overload, which increments it.
     */
    public void setPlayingBufferCount(int playingBufferCount) {
        PlayingBufferCount = playingBufferCount;
    }

    /**
     * Adds to the running total rather than storing the value, so the stored time is the sum over
     * all buffering events since the last reset.
     */
    public void setPlayingBufferTime(long playingBufferTime) {
        PlayingBufferTime += playingBufferTime;
    }

    /**
     * Derives playmode from a URL only while it is still 0 or below. URLs starting with neither
     * "file" nor "http" (case-insensitive) leave the value as it was.
     */
    public void setPlaymode(String playUrl) {
        //已被赋值
        if (playmode > 0) {
            return;
        }

        // An empty URL explicitly records 0, but it does not block a later classification, since 0
        // is not positive.
        if (TextUtils.isEmpty(playUrl)) {
            playmode = 0;
            return;
        }

        if (playUrl.toLowerCase().startsWith("file")) {
            playmode = 4;
        } else if (playUrl.toLowerCase().startsWith("http")) {
            try {
                URL url = new URL(playUrl);
                if (url.getPort() < 0) {
                    playmode = 1;
                } else {
                    String host = url.getHost();
                    if (host != null && host.length() > 0) {
                        if (!host.toLowerCase().equals("127.0.0.1")
                                && !host.toLowerCase().equals("localhost")) {
                            playmode = 2;
                        } else {
                            playmode = 3; //local proxy
                        }
                    } else {
                        playmode = 0;
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                playmode = 0;
            }
        }
    }

    public void setPlaymode2(int playmode2) {
        this.playmode2 = playmode2;
    }

    public void setPlaysh(String playsh) {
        Playsh = playsh;
    }

    public void setPushid(int pushid) {
        this.pushid = pushid;
    }

    public void setPvid(String pvid) {
        this.pvid = pvid;
    }

    public void setRam(String ram) {
        this.ram = ram;
    }

    public void setRecstats(String recstats) {
        this.recstats = recstats;
    }

    public void setReferpage(String referpage) {
        this.referpage = referpage;
    }

    public void setRefurl(String refurl) {
        Refurl = refurl;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSdk_peer_error_code(String sdk_peer_error_code) {
        this.sdk_peer_error_code = sdk_peer_error_code;
    }

    public void setSdk_ppbox_error_code(String sdk_ppbox_error_code) {
        this.sdk_ppbox_error_code = sdk_ppbox_error_code;
    }

    public void setSdk_streaming_error_code(String sdk_streaming_error_code) {
        this.sdk_streaming_error_code = sdk_streaming_error_code;
    }

    public void setSdkruning(int sdkruning) {
        this.sdkruning = sdkruning;
    }

    public void setSdkversion(String sdkversion) {
        this.sdkversion = sdkversion;
    }

    public void setSectionid(int sectionid) {
        this.sectionid = sectionid;
    }

    public void setSessionID(String sessionID) {
        SessionID = sessionID;
    }

    public void setSiriesid(int siriesid) {
        this.siriesid = siriesid;
    }

    public void setSource(int source) {
        Source = source;
    }

    public void setTab(String Tab) {
        this.Tab = Tab;
    }

    public void setTerminalCategory(int terminalCategory) {
        TerminalCategory = terminalCategory;
    }

    public void setTerminalVersion(String TerminalVersion) {
        this.TerminalVersion = TerminalVersion;
    }

    public void setTimeAdDownload(String timeAdDownload) {
        this.timeAdDownload = timeAdDownload;
    }

    public void setTimeAdReq(String timeAdReq) {
        this.timeAdReq = timeAdReq;
    }

    public void setTimeAdShow(String timeAdShow) {
        this.timeAdShow = timeAdShow;
    }

    public void setTimeBetweenAdReqAndStart(String timeBetweenAdReqAndStart) {
        this.timeBetweenAdReqAndStart = timeBetweenAdReqAndStart;
    }

    public void setTimeBetweenDetailStartAndEnd(String timeBetweenDetailStartAndEnd) {
        this.timeBetweenDetailStartAndEnd = timeBetweenDetailStartAndEnd;
    }

    public void setTimeBetweenReqStreamAndCallBack(String timeBetweenReqStreamAndCallBack) {
        this.timeBetweenReqStreamAndCallBack = timeBetweenReqStreamAndCallBack;
    }

    public void setTimeBetweenStartAndPlay(int TimeBetweenStartAndPlay) {
        this.TimeBetweenStartAndPlay = TimeBetweenStartAndPlay;
    }

    public void setTimeBetweenUrlAndStart(String timeBetweenUrlAndStart) {
        this.timeBetweenUrlAndStart = timeBetweenUrlAndStart;
    }

    public void setTimeBwteenAndRetrun(int TimeBwteenAndRetrun) {
        this.TimeBwteenAndRetrun = TimeBwteenAndRetrun;
    }

    public void setTimeInitPlayerUI(String timeInitPlayerUI) {
        this.timeInitPlayerUI = timeInitPlayerUI;
    }

    public void setTimePlayStart(String timePlayStart) {
        this.timePlayStart = timePlayStart;
    }

    public void setTokenid(String tokenid) {
        this.tokenid = tokenid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public void setUserkind(int userkind) {
        this.userkind = userkind;
    }

    public void setUsermode(int usermode) {
        this.usermode = usermode;
    }

    public void setUtm(String utm) {
        this.utm = utm;
    }

    public void setVideoSecond(String videoSecond) {
        this.videoSecond = videoSecond;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public void setVvid(String vvid) {
        this.vvid = vvid;
    }

    public void setWatchTime(String watchTime) {
        WatchTime = watchTime;
    }

    public void setYxid(String yxid) {
        this.yxid = yxid;
    }

    public void setZTname(String ZTname) {
        this.ZTname = ZTname;
    }

    /**
     * Counts one buffering event per call; the int overload can overwrite this running count.
     */
    public void setPlayingBufferCount() {
        PlayingBufferCount++;
    }

    /**
     * Stores the code directly with no check. A positive value makes later setPlaymode(String)
     * calls return early until resetData zeroes it.
     */
    public void setPlaymode(int playmode) {
        this.playmode = playmode;
    }
}
