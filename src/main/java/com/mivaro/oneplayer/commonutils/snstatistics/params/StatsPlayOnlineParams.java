/*
 * Stores string descriptors for channel, category, section, timing, user and network details, plus
 * an insert-ad map, on top of StatsPlayParams. Each field has a plain getter and setter that store
 * the value as given, with no parsing or validation. resetData runs the parent chain's reset
 * first, then sets every string here to "" and the map to null. After a reset, the string getters
 * in this class return "", not null.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.params;

import java.util.Map;

//回放在线、直播和七度的对象
public class StatsPlayOnlineParams extends StatsPlayParams {
    public String bandwidthSchedulingType;
    public String channelName; // 直播频道
    public String categoryName; // 直播频道分类。 E.g.  体育、娱乐、新闻等
    /**
     * timeStamp, watchMillisec and sectionTime are kept as strings, so callers choose their format
     * and nothing here checks it.
     */
    public String timeStamp;
    public String watchMillisec;
    public String status;
    public String sectionTime;
    public String pureUid;
    public String ft;
    public String bwt;
    /**
     * isp, wifis and cellulars are stored as single strings. Any list format inside them is left
     * to the caller.
     */
    public String isp;
    public String wifis;
    public String cellulars;
    public String sectionIdOnline;
    public String sectionName;
    /**
     * setMap keeps the caller's map object by reference. resetData replaces the reference with
     * null and leaves the map's entries untouched.
     */
    public Map<String, String> map;//插页广告
    public String getIsp() {
        return isp;
    }

    public String getWifis() {
        return wifis;
    }

    public String getCellulars() {
        return cellulars;
    }

    public String getBandwidthSchedulingType() {
        return bandwidthSchedulingType;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getWatchMillisec() {
        return watchMillisec;
    }

    public String getStatus() {
        return status;
    }

    public String getSectionTime() {
        return sectionTime;
    }

    public String getPureUid() {
        return pureUid;
    }

    public String getFt() {
        return ft;
    }

    public String getBwt() {
        return bwt;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setWifis(String wifis) {
        this.wifis = wifis;
    }

    public void setCellulars(String cellulars) {
        this.cellulars = cellulars;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public String getSectionIdOnline() {
        return sectionIdOnline;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setSectionIdOnline(String sectionIdOnline) {
        this.sectionIdOnline = sectionIdOnline;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setWatchMillisec(String watchMillisec) {
        this.watchMillisec = watchMillisec;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSectionTime(String sectionTime) {
        this.sectionTime = sectionTime;
    }

    public void setPureUid(String pureUid) {
        this.pureUid = pureUid;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    public void setBwt(String bwt) {
        this.bwt = bwt;
    }

    public void setBandwidthSchedulingType(String bandwidthSchedulingType) {
        this.bandwidthSchedulingType = bandwidthSchedulingType;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * The parent chain is cleared first, so any field it shares with this class is set here last.
     */
    public void resetData(){
        super.resetData();
        bandwidthSchedulingType = "";
        channelName = "";
        categoryName = "";
        timeStamp = "";
        watchMillisec = "";
        status = "";
        sectionTime = "";
        pureUid = "";
        ft = "";
        bwt = "";
        isp = "";
        wifis ="";
        cellulars = "";
        sectionIdOnline = "";
        sectionName = "";
        map = null;
    }
}
