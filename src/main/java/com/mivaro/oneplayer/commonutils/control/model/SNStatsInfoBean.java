/*
 * Collects text and numeric fields for a statistics report as public fields, each with a getter
 * and setter that copy the value without checking or converting it. Every String field starts as
 * null and both int fields start at 0, so a consumer must treat null as not set. Nothing here
 * builds, parses or sends the report. The timing fields are kept as text, so whatever fills them
 * decides their format and unit.
 */
package com.mivaro.oneplayer.commonutils.control.model;

public class SNStatsInfoBean {

    public int userKind;//用户 0：未登录，1：登录
    public String location;//经度
    public String passportid;//userid
    public String baikeId;//百科视频上报ID
    public String thirdSource;//第三方应用
    public String BPPInfoID;// BPP记录ID
    public String BPPTopId; //BPP顶层资源id
    public String BPPSecendId;//BPP家族二级资源id
    public String channelChineseName;//直播电视的bpp打点需要的字段
    public String setName;//直播电视的bpp打点需要的字段
    public String previousId;//直播的上一个频道的id
    public String cityCode;
    public String referpage;
    /**
     * devicePushType and devicepushtype, just below, are two independent fields that differ only
     * in letter case. Each has its own getter and setter, and writing one leaves the other
     * untouched, so callers must pick the one the reader of the bean expects.
     */
    public String devicePushType;
    public String devicepushtype;
    public String tvSection;//电视剧分集id
    public String tab;//页面标签
    public String yxid;//云信登录成功标识
    public String playForm;//点播 1 审核通过 2 审核不通过
    public String recstats;
    /**
     * usermode is a separate int from userKind above. Neither setter ties them together, and no
     * comment here lists which values usermode takes.
     */
    public int usermode;
    public String vipType;//联播剧是否是vip
    public String roomId;//直播聊天室id
    public String lianBo;//是否是联播剧


    /**
     * 打点耗时字段
     */
    public String detailReady;//详情页引导时长

    public String detailCost;//详情页打开时长


    public String timeDetail;//详情页点击进入详情时长


    public String timeAll;//全部耗时


    public String timeBetweenAndReturn;//请求参数到返回结果耗时


    public String playFailureDuration;//第一次播放失败时间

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

    /**
     * The accessors are grouped differently from the fields: setDetailReady sits below the
     * BPPInfoID pair rather than next to this getter.
     */
    public String getDetailReady() {
        return detailReady;
    }

    public String getBPPInfoID() {
        return BPPInfoID;
    }

    public void setBPPInfoID(String BPPInfoID) {
        this.BPPInfoID = BPPInfoID;
    }


    public void setDetailReady(String detailReady) {
        this.detailReady = detailReady;
    }


    public String getDetailCost() {
        return detailCost;
    }

    public void setDetailCost(String detailCost) {
        this.detailCost = detailCost;
    }


    public String getTimeDetail() {
        return timeDetail;
    }

    public void setTimeDetail(String timeDetail) {
        this.timeDetail = timeDetail;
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


    public String getPlayFailureDuration() {
        return playFailureDuration;
    }

    /**
     * Stores the text as given. No conversion to a number happens here, so an empty or non-numeric
     * value is kept and passed on unchanged.
     */
    public void setPlayFailureDuration(String playFailureDuration) {
        this.playFailureDuration = playFailureDuration;
    }


    public String getBPPTopId() {
        return BPPTopId;
    }

    public void setBPPTopId(String BPPTopId) {
        this.BPPTopId = BPPTopId;
    }

    public String getBPPSecendId() {
        return BPPSecendId;
    }

    /**
     * The method name keeps the field's spelling, so any code that looks up this accessor by name
     * must use the same spelling.
     */
    public void setBPPSecendId(String BPPSecendId) {
        this.BPPSecendId = BPPSecendId;
    }

    public String getChannelChineseName() {
        return channelChineseName;
    }

    public void setChannelChineseName(String channelChineseName) {
        this.channelChineseName = channelChineseName;
    }

    public String getSetName() {
        return setName;
    }

    public void setSetName(String setName) {
        this.setName = setName;
    }


    public String getPreviousId() {
        return previousId;
    }

    public void setPreviousId(String previousId) {
        this.previousId = previousId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }


    public String getReferpage() {
        return referpage;
    }

    public void setReferpage(String referpage) {
        this.referpage = referpage;
    }

    public String getDevicePushType() {
        return devicePushType;
    }

    public void setDevicePushType(String devicePushType) {
        this.devicePushType = devicePushType;
    }

    public String getDevicepushtype() {
        return devicepushtype;
    }

    public void setDevicepushtype(String devicepushtype) {
        this.devicepushtype = devicepushtype;
    }

    /**
     * Returns 0 on a new bean until setUserKind runs, and the field's comment lists 0 as not
     * logged in.
     */
    public int getUserKind() {
        return userKind;
    }

    /**
     * Accepts any int; values other than the two listed on the field are stored without complaint.
     */
    public void setUserKind(int userKind) {
        this.userKind = userKind;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPassportid() {
        return passportid;
    }

    public void setPassportid(String passportid) {
        this.passportid = passportid;
    }

    public String getBaikeId() {
        return baikeId;
    }

    public void setBaikeId(String baikeId) {
        this.baikeId = baikeId;
    }

    public String getTvSection() {
        return tvSection;
    }

    public void setTvSection(String tvSection) {
        this.tvSection = tvSection;
    }

    public String getYxid() {
        return yxid;
    }

    public void setYxid(String yxid) {
        this.yxid = yxid;
    }

    public String getPlayForm() {
        return playForm;
    }

    public void setPlayForm(String playForm) {
        this.playForm = playForm;
    }

    public String getRecstats() {
        return recstats;
    }

    public void setRecstats(String recstats) {
        this.recstats = recstats;
    }

    /**
     * Like userKind, this starts at 0 and keeps it until the setter runs.
     */
    public int getUsermode() {
        return usermode;
    }

    public void setUsermode(int usermode) {
        this.usermode = usermode;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    /**
     * roomId and lianBo, like the other String fields, stay null until their setters run; no
     * default text is supplied.
     */
    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getLianBo() {
        return lianBo;
    }

    public void setLianBo(String lianBo) {
        this.lianBo = lianBo;
    }
}
