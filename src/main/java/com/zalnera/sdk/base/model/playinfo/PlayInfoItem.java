/*
 * Holds one playback entry's mt, rid, format, protocol, bitrate and file size as plain fields with
 * getters and setters. Unlike ChannelItem it is not Serializable, and all its strings start as
 * null.
 */
package com.zalnera.sdk.base.model.playinfo;

public class PlayInfoItem {

    public String mt;
    public String rid;
    public String format;
    public String protocol;
    public String bitrate;
    public long filesize;

    public String getBitrate() {
        return bitrate;
    }

    public long getFilesize() {
        return filesize;
    }

    public String getFormat() {
        return format;
    }

    public String getMt() {
        return mt;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getRid() {
        return rid;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    @Override
    public String toString() {
        // Quotes each string field, so a null prints as 'null' inside quotes, while filesize is
        // printed bare.
        return "PlayInfoItem{" +
            "mt='" + mt + '\'' +
            ", rid='" + rid + '\'' +
            ", format='" + format + '\'' +
            ", protocol='" + protocol + '\'' +
            ", bitrate='" + bitrate + '\'' +
            ", filesize=" + filesize +
            '}';
    }
}
