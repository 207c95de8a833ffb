/*
 * Holds one Online-stream log record for the playback log system as a mutable set of public
 * fields, each paired with a plain getter and setter, so writing a field directly or through its
 * setter has the same effect. No accessor validates or converts a value. resetData returns every
 * field to an empty state so one instance can be refilled for the next report. A freshly built
 * instance is not in that state: its String fields start as null and only TerminalCategory starts
 * at 4.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.dac;

/**
 * 日志系统Online流参数
 */
public class SNDacOnlineParams {
    /**
     * None of the String fields has an initializer, so on a new instance they are null rather than
     * empty until resetData or a setter runs.
     */
    public String vvid; //观看ID
    public String deviceid; // 设备ID
    /**
     * Stored as a String, so the live and on-demand flags are the texts "1" and "0", not numbers.
     */
    public String liveondemand;// 直播点播标示 直播：1  点播：0
    public String userid;// 播放用户id
    public String channelid; // 频道ID
    public int categoryid;
    public String timestamp;// 上报时间戳
    /**
     * An int of milliseconds holds at most 2,147,483,647, which is about 24.8 days of watching.
     */
    public int watchmillisec; //观看时长（从最近一次CHANNELSTART开始统计）
    @Deprecated
    public int swtype;// 切源类型
    /**
     * The values 0 and 1 appear in both code lists of the trailing note, so a reader needs the
     * context of the report to tell which list a value belongs to.
     */
    public int status;// 播放状态：  开始：0 结束1 备用2  暂停3  播放4  错误5  成功播放0  不成功：1
    public String sectiontime; //播放段时间
    /**
     * resetData zeroes both stall counters, so a reused instance starts each counting interval
     * from 0.
     */
    public int stuck_count; // 单位时间内卡顿计数
    public int stuck_duration_sum; //单位时间内卡顿时长
    public int network_type; //设备网络类型
    public String version; // 播放SDK版本号
    /**
     * The three buffer IDs are independent Strings, and no code here links them, so each one has
     * to be set separately.
     */
    public String BPPInfoID; // 缓冲ID(主ID)
    public String BPPTopID; // 缓冲ID(二级ID)
    public String BPPSecendID; // 缓冲ID(三级ID)
    public String cdnip; // STB表任务中心所下发的
    /**
     * This is the only field with an initializer. Both a new instance and resetData give it 4,
     * while every other int field starts at 0.
     */
    public int TerminalCategory = 4; //终端类型
    @Deprecated
    public int dim_TerminalCategory;//终端类型（原始值：IPTV：4；OTT:6或7；移动台：5）
    public String ft; //FT	片源是否三方 三方片源：3 自有片源：1 未知：0
    public String bwt; // 用户带宽
    public int isp; //STB表任务中心所下发的
    public String tunnel;  //日志通道
    public int sectionid; // 视频段ID
    public String decodemode; // 解码方式
    public String username; //前端用户名
    public String plt;
    public String lt;
    public String ilt;
    public String dc;
    public String categoryname;
    public String channelname;
    public String dst;   //br分辨率

    /**
     * 重置所有变量:参考解码规则中的字段，不为空的字段，均设置位“”，整型均设置为0
     */
    public void resetData() {
        // Writes "" and 0 rather than null, so after a reset every String getter returns a
        // non-null value. All 35 fields are assigned here. A field added to the class has to be
        // added here too, or it carries its old value into the next record.
        this.liveondemand = "";
        this.userid = "";
        this.channelid = "";
        this.channelname = "";
        this.categoryid = 0;
        this.categoryname = "";
        this.timestamp = "";
        this.watchmillisec = 0;
        this.vvid = "";
        this.swtype = 0;
        this.status = 0;
        this.sectiontime = "";
        this.deviceid = "";
        this.stuck_count = 0;
        this.stuck_duration_sum = 0;
        this.network_type = 0;
        this.version = "";
        this.cdnip = "";
        //for IPTV 移动台与OTT区分日志记录
        this.TerminalCategory = 4;
        this.dim_TerminalCategory = 0;
        this.ft = "";
        this.bwt = "";
        this.isp = 0;
        this.sectionid = 0;
        this.decodemode = "";
        this.username = "";
        this.plt = "";
        this.tunnel = "";
        this.lt = "";
        this.ilt = "";
        this.dc = "";
        this.dst = "";
        this.BPPInfoID = "";
        this.BPPTopID = "";
        this.BPPSecendID = "";
    }

    /**
     * The getters below return the stored field unchanged, which may be null on an instance that
     * has been neither reset nor filled.
     */
    public String getVvid() {
        return vvid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getLiveondemand() {
        return liveondemand;
    }

    public String getUserid() {
        return userid;
    }

    public String getChannelid() {
        return channelid;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getWatchmillisec() {
        return watchmillisec;
    }

    public int getSwtype() {
        return swtype;
    }

    public int getStatus() {
        return status;
    }

    public String getSectiontime() {
        return sectiontime;
    }

    public int getStuck_count() {
        return stuck_count;
    }

    public int getStuck_duration_sum() {
        return stuck_duration_sum;
    }

    public int getNetwork_type() {
        return network_type;
    }

    public String getVersion() {
        return version;
    }

    public String getCdnip() {
        return cdnip;
    }

    public int getTerminalCategory() {
        return TerminalCategory;
    }

    public int getDim_TerminalCategory() {
        return dim_TerminalCategory;
    }

    public String getFt() {
        return ft;
    }

    public String getBwt() {
        return bwt;
    }

    public int getIsp() {
        return isp;
    }

    public String getTunnel() {
        return tunnel;
    }

    public int getSectionid() {
        return sectionid;
    }

    public String getDecodemode() {
        return decodemode;
    }

    public String getUsername() {
        return username;
    }

    public String getPlt() {
        return plt;
    }

    public String getLt() {
        return lt;
    }

    public String getIlt() {
        return ilt;
    }

    public String getDc() {
        return dc;
    }

    public String getDst() {
        return dst;
    }

    public String getBPPInfoID() {
        return BPPInfoID;
    }

    public String getBPPTopID() {
        return BPPTopID;
    }

    public String getBPPSecendID() {
        return BPPSecendID;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public String getChannelname() {
        return channelname;
    }

    /**
     * The setters below store the argument as given, null included, so passing null brings back
     * the null that resetData had replaced with "".
     */
    public void setBPPInfoID(String BPPInfoID) {
        this.BPPInfoID = BPPInfoID;
    }

    public void setBPPTopID(String BPPTopID) {
        this.BPPTopID = BPPTopID;
    }

    public void setBPPSecendID(String BPPSecendID) {
        this.BPPSecendID = BPPSecendID;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

    public void setPlt(String plt) {
        this.plt = plt;
    }

    public void setLt(String lt) {
        this.lt = lt;
    }

    public void setIlt(String ilt) {
        this.ilt = ilt;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setDecodemode(String decodemode) {
        this.decodemode = decodemode;
    }

    public void setSectionid(int sectionid) {
        this.sectionid = sectionid;
    }

    public void setTunnel(String tunnel) {
        this.tunnel = tunnel;
    }

    public void setTerminalCategory(int terminalCategory) {
        // Assigns without "this." because the parameter name differs from the field name only in
        // the case of its first letter.
        TerminalCategory = terminalCategory;
    }

    public void setIsp(int isp) {
        this.isp = isp;
    }

    public void setBwt(String bwt) {
        this.bwt = bwt;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    public void setDim_TerminalCategory(int dim_TerminalCategory) {
        this.dim_TerminalCategory = dim_TerminalCategory;
    }

    public void setCdnip(String cdnip) {
        this.cdnip = cdnip;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setNetwork_type(int network_type) {
        this.network_type = network_type;
    }

    public void setStuck_duration_sum(int stuck_duration_sum) {
        this.stuck_duration_sum = stuck_duration_sum;
    }

    public void setStuck_count(int stuck_count) {
        this.stuck_count = stuck_count;
    }

    public void setSectiontime(String sectiontime) {
        this.sectiontime = sectiontime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSwtype(int swtype) {
        this.swtype = swtype;
    }

    public void setWatchmillisec(int watchmillisec) {
        this.watchmillisec = watchmillisec;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setLiveondemand(String liveondemand) {
        this.liveondemand = liveondemand;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setVvid(String vvid) {
        this.vvid = vvid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }
}
