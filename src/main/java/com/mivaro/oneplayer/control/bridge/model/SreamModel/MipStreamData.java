/*
 * Holds the play data for one program. It extends the bitrate list and live flag with a payment
 * flag, a DRM flag, a result code and message, program and catalogue ids, nested BoxPlayInfo
 * pieces (points, logo, pull-stream data), live timing values and a trial-watch length. It is a
 * plain holder with public fields, matching getters and setters, no logic and no checks. Every
 * value is whatever the code that fills it wrote, or Java's default (null, false, 0) otherwise.
 */
package com.mivaro.oneplayer.control.bridge.model.SreamModel;

import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;

import java.util.List;

/**
 * ClassName: MipStreamData<br/>
 * Description:  MipStreamData<br/>
 */
public class MipStreamData extends BaseStreamData {

    /**
     * 是否需要采购鉴权
     **/
    public boolean needToPay;

    /**
     * msg and code are both strings, and nothing in this class parses code as a number.
     */
    public String msg;
    public String code;

    public int videoType;
    public String programName;
    public String rawPlayString;
    /**
     * cataId and tbcid are longs, while channelID, collectionID and sectionID are strings, so
     * compare each with its own type.
     */
    public long cataId;
    public String channelID;
    public String collectionID;
    public String sectionID;
    public long tbcid;
    public boolean isSportsPlay;
    public boolean canPlayVipQuality;
    public boolean hasDrm;
    public String playType;
    /**
     * pt is an int and playType is a string; they are separate fields and no link between them is
     * enforced here.
     */
    public int pt;
    /**
     * This rid belongs to the stream data as a whole and is separate from the rid on each
     * BaseBitStreamItem in bitList, so setting one does not change the other.
     */
    public String rid;

    /**
     * pointBeanList, logoBean and pullStreamData hold nested BoxPlayInfo objects by reference, so
     * the setters store the caller's objects and later changes to those objects show here.
     */
    public List<BoxPlayInfo.DataBean.ProgramBean.MediaBean.PointBean> pointBeanList;

    public BoxPlayInfo.DataBean.ProgramBean.LogoBean logoBean;
    public BoxPlayInfo.DataBean.ProgramBean.MediaBean.ResourceBean.Data pullStreamData;
    public String vvid;
    public int duration;

    /**
     * 直播开始时间
     */
    public long programStartTime;

    /**
     * 直播结束时间
     */
    public long programEndTime;

    /**
     * 直播时的服务器时间
     */
    public long srvTime;

    public long delay;

    /**
     * 试看
     **/
    public int trialWatchDuration;


    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    /**
     * getCanPlayVipQuality and isCanPlayVipQuality both read canPlayVipQuality, so either name
     * gives the same value.
     */
    public boolean getCanPlayVipQuality() {
        return canPlayVipQuality;
    }

    public boolean isHasDrm() {
        return hasDrm;
    }

    public void setHasDrm(boolean hasDrm) {
        this.hasDrm = hasDrm;
    }

    public boolean isSportsPlay() {
        return isSportsPlay;
    }

    public void setSportsPlay(boolean sportsPlay) {
        isSportsPlay = sportsPlay;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public long getCataId() {
        return cataId;
    }

    public void setCataId(long cataId) {
        this.cataId = cataId;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getCollectionID() {
        return collectionID;
    }

    public void setCollectionID(String collectionID) {
        this.collectionID = collectionID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public BoxPlayInfo.DataBean.ProgramBean.LogoBean getLogoBean() {
        return logoBean;
    }

    public void setLogoBean(BoxPlayInfo.DataBean.ProgramBean.LogoBean logoBean) {
        this.logoBean = logoBean;
    }

    /**
     * This setter is the only accessor that writes canPlayVipQuality, and it sits apart from the
     * field's two getters.
     */
    public void setCanPlayVipQuality(boolean canPlayVipQuality) {
        this.canPlayVipQuality = canPlayVipQuality;
    }

    public boolean isNeedToPay() {
        return needToPay;
    }

    public void setNeedToPay(boolean needToPay) {
        this.needToPay = needToPay;
    }

    public String getSectionID() {
        return sectionID;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public long getTbcid() {
        return tbcid;
    }

    public void setTbcid(long tbcid) {
        this.tbcid = tbcid;
    }

    /**
     * The start, end and server times are stored separately. Nothing checks that start precedes
     * end or that srvTime lies between them, so readers must cope with any order.
     */
    public long getProgramStartTime() {
        return programStartTime;
    }

    public void setProgramStartTime(long programStartTime) {
        this.programStartTime = programStartTime;
    }

    public long getProgramEndTime() {
        return programEndTime;
    }

    public void setProgramEndTime(long programEndTime) {
        this.programEndTime = programEndTime;
    }

    public long getSrvTime() {
        return srvTime;
    }

    public void setSrvTime(long srvTime) {
        this.srvTime = srvTime;
    }

    public String getVvid() {
        return vvid;
    }

    public void setVvid(String vvid) {
        this.vvid = vvid;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<BoxPlayInfo.DataBean.ProgramBean.MediaBean.PointBean> getPointBeanList() {
        return pointBeanList;
    }

    public void setPointBeanList(List<BoxPlayInfo.DataBean.ProgramBean.MediaBean.PointBean> pointBeanList) {
        this.pointBeanList = pointBeanList;
    }

    public BoxPlayInfo.DataBean.ProgramBean.MediaBean.ResourceBean.Data getPullStreamData() {
        return pullStreamData;
    }

    public void setPullStreamData(BoxPlayInfo.DataBean.ProgramBean.MediaBean.ResourceBean.Data pullStreamData) {
        this.pullStreamData = pullStreamData;
    }

    public boolean isCanPlayVipQuality() {
        return canPlayVipQuality;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    /**
     * trialWatchDuration is set on its own, and nothing here relates the trial length to needToPay
     * or to the watch flag on each bitrate entry.
     */
    public int getTrialWatchDuration() {
        return trialWatchDuration;
    }

    public void setTrialWatchDuration(int trialWatchDuration) {
        this.trialWatchDuration = trialWatchDuration;
    }

    /**
     * Nothing in this class keeps rawPlayString in step with the other fields; each one is set
     * independently.
     */
    public String getRawPlayString() {
        return rawPlayString;
    }

    public void setRawPlayString(String rawPlayString) {
        this.rawPlayString = rawPlayString;
    }

    public int getPt() {
        return pt;
    }

    public void setPt(int pt) {
        this.pt = pt;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
