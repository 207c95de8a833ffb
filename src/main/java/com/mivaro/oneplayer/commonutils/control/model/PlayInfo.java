/*
 * Holds the settings and bookkeeping for one playback request as a mutable bag of public fields.
 * Each field has a plain getter and setter that copy values in and out without checks, so writing
 * a field directly and calling its setter have the same effect. A new instance starts with a
 * freshly generated lowercase random UUID string in vvid and its own StatisticsStartPlay object,
 * and updateVvid is the only method that replaces the former. Only the playStr accessors do more
 * than move a value: each call logs it through LogUtils. toString renders a fixed subset of the
 * fields as one line of text.
 */
package com.mivaro.oneplayer.commonutils.control.model;

import com.zalnera.sdk.carrieroperator.SourceType;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.UUID;

/**
 * No field is volatile and no method is synchronized, so an instance written on one thread and
 * read on another needs outside coordination before the reader can be sure to see the writes.
 */
public class PlayInfo {

    public String appVersionCode;
    public boolean audioMode = false;
    public int beginTime = 0;
    /**
     * cataId and the other String fields given an initializer start as empty strings. Those
     * without one (appVersionCode, fileName, playStr, playlist, protocol, sectionId, viewFrom,
     * title, url, vid, sid, sName) start as null, so code reading that second group must handle
     * null.
     */
    public String cataId = "";
    public long carrierBeginToContinueTime;
    public long carrierChoiceToContinueTime;
    public long carrierShowTime;
    public String downloadPath = "";

    public int downloadFt = 0;
    public long endAdBufferPercentage;
    public int endTime = 0;
    public String fileName;
    public int ft;

    public boolean isDlnaPlay;
    public boolean isLive;
    public boolean isLowDelay;
    public boolean isPreAdPlay;
    /**
     * The other boolean flags start false, but this one starts true, so a fresh instance reports
     * true from isPreAdPlayGoMainVideo until it is set otherwise.
     */
    public boolean isPreAdPlayGoMainVideo = true;
    public boolean isResumeDmc;
    /**
     * Starts at -1 rather than 0, so a caller can tell an instance whose setter never ran from one
     * given 0, provided nobody stores -1 itself.
     */
    public int isstartedp2psdk = -1;

    public boolean keepLastFrame;
    public int lastFt;
    public long mainVideoBufferPercentage;
    public long midAdBufferPercentage;

    /**
     * needPay is a String defaulting to "0", so checks against it must compare the text with
     * equals rather than treat it as a number.
     */
    public String needPay = "0";

    public int playMode;
    public String playProtocol = "";
    public String playStr;
    public String playlist;
    public long preAdBufferPercentage;
    public String programNature = "";
    public String protocol;
    public String pushId = "";

    public long seekTime;

    public String sectionId;

    public String viewFrom;


    /**
     * streamFormat starts at -1 while streamMode starts at 0, so the two cannot be tested for an
     * unset state in the same way.
     */
    public int streamFormat = -1;

    public int streamMode;

    public String title;

    public String tokenId = "";

    public String url;

    public String username = "";
    public SourceType sourceType;

    public String vid;
    public String source = "";// 播放来源

    /**
     * serialNum starts at -1, whereas requestId, declared further down, starts at the long default
     * of 0.
     */
    public long serialNum = -1;

    /**
     * Created eagerly, so getStatisticsStartPlay returns this same non-null object for the life of
     * the instance unless code reassigns the public field. There is no setter, so callers update
     * its contents in place.
     */
    public StatisticsStartPlay statisticsStartPlay = new StatisticsStartPlay();// 统计启播时新增的一些参数
    /**
     * setAdVolume stores any float as given; nothing here clamps it, so values above 1.0f or below
     * zero pass through unchanged.
     */
    public float adVolume = 1.0f;
    /**
     * Each new PlayInfo runs this initializer and gets its own random UUID text, lowercased, so
     * separate instances get separate values without any call.
     */
    public String vvid = UUID.randomUUID().toString().toLowerCase();
    public String sName;

    public int getDownloadFt() {
        return downloadFt;
    }

    public void setDownloadFt(int downloadFt) {
        this.downloadFt = downloadFt;
    }

    public boolean isPreAdPlayGoMainVideo() {
        return isPreAdPlayGoMainVideo;
    }

    public void setPreAdPlayGoMainVideo(boolean preAdPlayGoMainVideo) {
        isPreAdPlayGoMainVideo = preAdPlayGoMainVideo;
    }

    public float getAdVolume() {
        return adVolume;
    }

    public void setAdVolume(float adVolume) {
        this.adVolume = adVolume;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public boolean isResumeDmc() {
        return isResumeDmc;
    }

    public void setResumeDmc(boolean resumeDmc) {
        isResumeDmc = resumeDmc;
    }

    public boolean isAudioMode() {
        return audioMode;
    }

    public void setAudioMode(boolean audioMode) {
        this.audioMode = audioMode;
    }

    public String getVvid() {
        return vvid;
    }

    /**
     * Overwrites vvid with a new lowercase random UUID string. The previous value is not kept, so
     * anything that needs it must read getVvid before this call.
     */
    public void updateVvid() {
        vvid = UUID.randomUUID().toString().toLowerCase();
    }

    public int getStreamFormat() {
        return streamFormat;
    }

    public void setStreamFormat(int streamFormat) {
        this.streamFormat = streamFormat;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public int getTerminalCategory() {
        return terminalCategory;
    }

    public void setTerminalCategory(int terminalCategory) {
        this.terminalCategory = terminalCategory;
    }

    /**
     * terminalCategory and the other fields declared among the methods are initialized in the same
     * pass as those at the top. None of the initializers reads another field, so their position
     * does not change any starting value.
     */
    public int terminalCategory;

    public String sid;

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public long getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(long seekTime) {
        this.seekTime = seekTime;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getFt() {
        return ft;
    }

    public void setFt(int ft) {
        this.ft = ft;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Reads prebuffering, which is declared further down with a default of false.
     */
    public boolean isPrebuffering() {
        return prebuffering;
    }

    public void setPrebuffering(boolean prebuffering) {
        this.prebuffering = prebuffering;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public int getStreamMode() {
        return streamMode;
    }

    public void setStreamMode(int streamMode) {
        this.streamMode = streamMode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isLowDelay() {
        return isLowDelay;
    }

    public void setLowDelay(boolean lowDelay) {
        isLowDelay = lowDelay;
    }

    public void setIsPreAdPlay(boolean isPreAdPlay) {
        this.isPreAdPlay = isPreAdPlay;
    }

    public boolean getIsPreAdPlay() {
        return isPreAdPlay;
    }

    /**
     * Reads isCarrierChoice, which is declared just below with an explicit false that matches the
     * boolean default.
     */
    public boolean isCarrierChoice() {
        return isCarrierChoice;
    }

    public void setCarrierChoice(boolean carrierChoice) {
        isCarrierChoice = carrierChoice;
    }

    public boolean isCarrierChoice = false;

    public long getCarrierBeginToContinueTime() {
        return carrierBeginToContinueTime;
    }

    public void setCarrierBeginToContinueTime(long carrierBeginToContinueTime) {
        this.carrierBeginToContinueTime = carrierBeginToContinueTime;
    }

    public long getCarrierChoiceToContinueTime() {
        return carrierChoiceToContinueTime;
    }

    public void setCarrierChoiceToContinueTime(long carrierChoiceToContinueTime) {
        this.carrierChoiceToContinueTime = carrierChoiceToContinueTime;
    }

    public long getCarrierShowTime() {
        return carrierShowTime;
    }

    public void setCarrierShowTime(long carrierShowTime) {
        this.carrierShowTime = carrierShowTime;
    }

    /**
     * Backed by fromCarrier, declared below and false by default. It is separate from
     * isCarrierChoice, and setting one leaves the other unchanged.
     */
    public boolean isFromCarrier() {
        return fromCarrier;
    }

    public void setFromCarrier(boolean fromCarrier) {
        this.fromCarrier = fromCarrier;
    }

    public boolean fromCarrier;

    public long requestId;

    public boolean prebuffering = false; // 是否显示缓冲界面！

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public boolean isKeepLastFrame() {
        return keepLastFrame;
    }

    public void setKeepLastFrame(boolean keepLastFrame) {
        this.keepLastFrame = keepLastFrame;
    }

    public int getLastFt() {
        return lastFt;
    }

    public void setLastFt(int lastFt) {
        this.lastFt = lastFt;
    }

    public String getPlayProtocol() {
        return playProtocol;
    }

    public void setPlayProtocol(String playProtocol) {
        this.playProtocol = playProtocol;
    }


    public boolean isDlnaPlay() {
        return isDlnaPlay;
    }

    public void setDlnaPlay(boolean dlnaPlay) {
        isDlnaPlay = dlnaPlay;
    }

    public String getViewFrom() {
        return viewFrom;
    }

    public void setViewFrom(String viewFrom) {
        this.viewFrom = viewFrom;
    }

    public String getPlaylist() {
        return playlist;
    }

    public void setPlaylist(String playlist) {
        this.playlist = playlist;
    }

    /**
     * Every read writes one info line through LogUtils containing the full value, so each call
     * repeats that log entry. Code that needs the value without logging can read the public field.
     */
    public String getPlayStr() {
        LogUtils.info("PlayInfo getPlayStr(): " + playStr);
        return playStr;
    }

    /**
     * Logs the incoming value before storing it, so the log shows what was set even when it is
     * null, which prints as the text null.
     */
    public void setPlayStr(String playStr) {
        LogUtils.info("PlayInfo setPlayStr(): " + playStr);
        this.playStr = playStr;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getProgramNature() {
        return programNature;
    }

    public void setProgramNature(String programNature) {
        this.programNature = programNature;
    }

    public String getCataId() {
        return cataId;
    }

    public void setCataId(String cataId) {
        this.cataId = cataId;
    }

    public String getNeedPay() {
        return needPay;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /**
     * Reads isApiModEnable, which is declared below with an explicit false.
     */
    public boolean isApiModEnable() {
        return isApiModEnable;
    }

    public void setApiModEnable(boolean apiModEnable) {
        isApiModEnable = apiModEnable;
    }

    public boolean isApiModEnable = false;


    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getEndAdBufferPercentage() {
        return endAdBufferPercentage;
    }

    public void setEndAdBufferPercentage(long endAdBufferPercentage) {
        this.endAdBufferPercentage = endAdBufferPercentage;
    }

    public long getPreAdBufferPercentage() {
        return preAdBufferPercentage;
    }

    public void setPreAdBufferPercentage(long preAdBufferPercentage) {
        this.preAdBufferPercentage = preAdBufferPercentage;
    }

    public long getMidAdBufferPercentage() {
        return midAdBufferPercentage;
    }

    public void setMidAdBufferPercentage(long midAdBufferPercentage) {
        this.midAdBufferPercentage = midAdBufferPercentage;
    }

    public long getMainVideoBufferPercentage() {
        return mainVideoBufferPercentage;
    }

    public void setMainVideoBufferPercentage(long mainVideoBufferPercentage) {
        this.mainVideoBufferPercentage = mainVideoBufferPercentage;
    }

    /**
     * requestId and serialNum are stored as given; nothing here derives one from the other or
     * checks for duplicates.
     */
    public void setRequestId(long id) {
        this.requestId = id;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setSerialNum(long serialNum) {
        this.serialNum = serialNum;
    }

    public long getSerialNum() {
        return this.serialNum;
    }

    /**
     * Reads fields directly, so it does not trigger the logging in getPlayStr. It covers only the
     * fields listed here, leaving out streamFormat, terminalCategory, fromCarrier, requestId,
     * serialNum, sourceType, playStr, playlist, protocol, playProtocol, adVolume, sName,
     * isApiModEnable, isstartedp2psdk, the buffer percentages and statisticsStartPlay. A new field
     * shows up only if it is added to this chain. Null values print as the word null, for example
     * url='null'.
     */
    @Override
    public String toString() {
        return "PlayInfo{" +
                "audioMode=" + audioMode +
                ", ft=" + ft +
                ", url='" + url + '\'' +
                ", lastFt=" + lastFt +
                ", isLive=" + isLive +
                ", seekTime=" + seekTime +
                ", viewFrom='" + viewFrom + '\'' +
                ", vid='" + vid + '\'' +
                ", sectionId='" + sectionId + '\'' +
                ", sid='" + sid + '\'' +
                ", pushId='" + pushId + '\'' +
                ", username='" + username + '\'' +
                ", keepLastFrame=" + keepLastFrame +
                ", tokenId='" + tokenId + '\'' +
                ", cataId='" + cataId + '\'' +
                ", needPay='" + needPay + '\'' +
                ", programNature='" + programNature + '\'' +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", source='" + source + '\'' +
                ", fileName='" + fileName + '\'' +
                ", vvid='" + vvid + '\'' +
                ", carrierShowTime=" + carrierShowTime +
                ", carrierBeginToContinueTime=" + carrierBeginToContinueTime +
                ", carrierChoiceToContinueTime=" + carrierChoiceToContinueTime +
                ", isCarrierChoice=" + isCarrierChoice +
                ", appVersionCode='" + appVersionCode + '\'' +
                ", isLowDelay='" + isLowDelay + '\'' +
                ", isPreAdPlay=" + isPreAdPlay +
                ", playMode=" + playMode +
                ", isResumeDmc=" + isResumeDmc +
                ", title=" + title +
                ", isDlnaPlay=" + isDlnaPlay +
                ", streamMode=" + streamMode +
                ", prebuffering=" + prebuffering +
                ", downloadPath=" + downloadPath +
                ", downloadFt=" + downloadFt +
                ", isPreAdPlayGoMainVideo=" + isPreAdPlayGoMainVideo +
                '}';
    }

    public StatisticsStartPlay getStatisticsStartPlay() {
        return statisticsStartPlay;
    }

    /**
     * Returns an int despite the is-prefix and gives -1 until setstartedp2psdk runs. Java lets
     * this method share the field's name because methods and fields live in separate namespaces.
     */
    public int isstartedp2psdk() {
        return isstartedp2psdk;
    }

    public void setstartedp2psdk(int startedp2psdk) {
        isstartedp2psdk = startedp2psdk;
    }

    /**
     * sName has no initializer, so this returns null until setsName runs.
     */
    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }
}
