/*
 * A serializable record of one video: public fields for URLs, ids, flags and timing, with getter
 * and setter pairs. Two getters derive values: getDateString takes the date from the title of a
 * virtual video, and getVid returns the parsed virtualID instead of vid while isVirtual is set.
 */
package com.zalnera.unionsdk.bean;

import java.io.Serializable;

public class Video implements Serializable {
    public static final long serialVersionUID = 1L;
    public static final int VIRTUAL_CONTENT_TYPE_MP4 = 0;
    public static final int VIRTUAL_CONTENT_TYPE_M3U8 = 1;

    public String swfUrl;
    public String url;
    public String m3u8Url;
    public String date;
    public boolean isVirtual;
    public String virtualID;
    public boolean is3GStop;
    public String sloturl;
    public String extid;
    public int siteId;
    public double duration;

    public Video() {
    }

    /**
     * Field initializers run before this body, so these arguments replace the defaults of 0 and
     * empty strings that the no-argument constructor keeps.
     */
    public Video(String title, String playCode, long vid) {
        this.title = title;
        this.playCode = playCode;
        this.vid = vid;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long unionFileLength) {
        this.fileLength = unionFileLength;
    }

    public void setTitle(String videoName) {
        this.title = videoName;
    }

    public long vid = 0;
    public String title = "";
    public String playCode = "";
    public long fileLength;
    public boolean isEntertainment;

    /**
     * 时间字符串（虚拟视频取标题开头的8位数字）
     */
    public String getDateString() {
        // Fills date only while it is null, so the first result is cached and a later title change
        // is ignored. The whole title must match: "12345678 clip" gives "12345678"; otherwise date
        // is returned as is, possibly null.
        if (isVirtual && date == null && title != null && title.matches("[0-9]{8}.*")) {
            date = title.substring(0, 8);
        }
        return date;
    }

    public boolean isVirtual() {
        return isVirtual;
    }

    public void setVirtual(boolean isVirtual) {
        this.isVirtual = isVirtual;
    }

    public void setVid(long unionVid) {
        this.vid = unionVid;
    }

    public boolean is3gStop() {
        return is3GStop;
    }

    public boolean isEntertainment() {
        return isEntertainment;
    }

    public void setEntertainment(boolean isEntertainment) {
        this.isEntertainment = isEntertainment;
    }

    public void set3gStop(boolean is3gStop) {
        this.is3GStop = is3gStop;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getPlayCode() {
        return this.playCode;
    }

    public void setPlayCode(String playCode) {
        this.playCode = playCode;
    }

    public String getTitle() {
        return title;
    }

    public long getVid() {
        // The stored vid is ignored here: virtualID "305" gives 305, null gives 0, and text such
        // as "abc" makes Long.valueOf throw NumberFormatException.
        if (isVirtual) {
            String id = virtualID;
            if(id == null){
                id = "0";
            }
            return Long.valueOf(id);
        } else {
            return vid;
        }
    }

    public void setVirtualID(String chanelId) {
        this.virtualID = chanelId;
    }

    public String getVirtualID() {
        return virtualID;
    }

}
