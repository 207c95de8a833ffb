/*
 * Describes one ad request: the ad position in adId, the identifiers of the program being played,
 * its length and the time watched since the last ad, plus optional descriptive strings and flags.
 * Most values are public fields with plain accessors. Each constructor fills only identifier and
 * length fields and leaves the rest at Java defaults until assigned. Two derived queries choose an
 * id for the request and recognise an offline preroll.
 */
package com.mivaro.oneplayer.ad.common;

import android.text.TextUtils;

public class AdParam {

    public String adId;
    public String vvid;
    public String chid;
    public String clid;

    public long videoLength;
    public long durationSinceLastAd;
    public String source;
    public String utm;
    public String ctype;
    public String setId;
    public String sectionId;
    public String userName;
    public String vid;
    public String platform;
    public String videoType;
    public String videoTitle;
    public String isVip;
    /**
     * Starts at FULL, which is 0, whichever constructor is used.
     */
    public int controlMode = FULL;
    public int live;

    public boolean localPlay;
    public String fileName;

    public int mrindex;
    public boolean showCountDown;

    public boolean isPreLoad;

    public final static int FULL = 0;

    public final static String OFFLINE_CTYPE = "105";

    /**
     * The values are stored as given; the caller decides the units of videoLength and
     * durationSinceLastAd.
     */
    public AdParam(String adId, String vvid, String chid, String clid, long videoLength,
            long durationSinceLastAd) {
        this.adId = adId;
        this.vvid = vvid;
        this.chid = chid;
        this.clid = clid;
        this.videoLength = videoLength;
        this.durationSinceLastAd = durationSinceLastAd;
    }

    /**
     * Same as the six-argument form, except that durationSinceLastAd keeps its default of 0.
     */
    public AdParam(String adId, String vvid, String chid, String clid, long videoLength) {
        this.adId = adId;
        this.vvid = vvid;
        this.chid = chid;
        this.clid = clid;
        this.videoLength = videoLength;
    }

    /**
     * Only adId is set, so strings stay null, numbers 0 and flags false, while controlMode is
     * still FULL.
     */
    public AdParam(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    public String getVvid() {

        return vvid;
    }

    public String getChid() {
        return chid;
    }

    public String getClid() {
        return clid;
    }

    /**
     * The accessor names differ from the fields: this returns videoLength, and
     * getWatchTimeSinceLastAd returns durationSinceLastAd.
     */
    public long getProgramVideoLength() {
        return videoLength;
    }

    public long getWatchTimeSinceLastAd() {
        return durationSinceLastAd;
    }

    /**
     * A null title or type reads as an empty string, so callers can use the result without a null
     * check.
     */
    public String getVideoTitle() {
        return videoTitle == null ? "" : videoTitle;
    }

    public String getVideoType() {
        return videoType == null ? "" : videoType;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setVvid(String vvid) {
        this.vvid = vvid;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }

    public void setClid(String clid) {
        this.clid = clid;
    }

    public void setProgramVideoLength(long videoLength) {
        this.videoLength = videoLength;
    }

    public void setWatchTimeSinceLastAd(long durationSinceLastAd) {
        this.durationSinceLastAd = durationSinceLastAd;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    /**
     * The priority is sectionId, then chid, then setId, and an empty string counts as absent.
     * Example: sectionId "" and chid "12" give "12"; if both are empty, setId is returned, and it
     * may itself be null.
     */
    public String getFinalId() {
        return TextUtils.isEmpty(sectionId) ?
                TextUtils.isEmpty(getChid()) ? setId : getChid() : sectionId;
    }

    public void setLive(int live) {
        this.live = live;
    }

    public int getLive() {
        return live;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getCtype() {
        return ctype;
    }

    /**
     * True only when adId is the preroll position and ctype is exactly "105"; any other position
     * or ctype, including null, yields false.
     */
    public boolean isOfflinePreAd() {
        return AdPosition.VAST_PREROLL_AD.equals(adId) && !TextUtils.isEmpty(ctype) && OFFLINE_CTYPE
                .equals(ctype);
    }

    /**
     * Lists only a subset of the fields; ctype, source, platform, userName and the other
     * descriptive fields are left out.
     */
    @Override
    public String toString() {
        return "AdParam{" +
                "adId='" + adId + '\'' +
                ", vvid='" + vvid + '\'' +
                ", chid='" + chid + '\'' +
                ", clid='" + clid + '\'' +
                ", videoLength=" + videoLength +
                ", durationSinceLastAd=" + durationSinceLastAd +
                ", videoTitle='" + videoTitle + '\'' +
                ", videoType='" + videoType + '\'' +
                ", localPlay=" + localPlay +
                ", setId='" + setId + '\'' +
                ", sectionId='" + sectionId + '\'' +
                ", live='" + live + '\'' +
                ", mrindex='" + mrindex + '\'' +
                ", showCountDown='" + showCountDown + '\'' +
                '}';
    }
}
