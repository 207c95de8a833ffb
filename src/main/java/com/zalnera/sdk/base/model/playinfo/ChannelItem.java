/*
 * Describes one playable stream variant: its address and token, resolution name, size, format,
 * bitrate, DRM data and access flags. BoxPlay2's lookups find items by comparing a requested
 * string with getResolution(), and getWh derives a size label from width and height when wh is
 * unset.
 */
package com.zalnera.sdk.base.model.playinfo;

import android.text.TextUtils;

import com.zalnera.sdk.base.bean.DrmBean;

import java.io.Serializable;

public class ChannelItem implements Serializable {

    public static final long serialVersionUID = 650303036124233260L;

    /**
     * 码流的标识
     */
    public String token;

    /**
     * 码流地址
     */
    public String url;

    /**
     * Both start as empty strings and have only private setters, so outside code changes them by
     * direct field access.
     */
    public String tag = "";
    public String extra = "";
    /**
     * 码流的名称(中文)
     */
    public String resolution = "";

    public boolean flagged = false;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public DrmBean drmBean;

    public int height;



    public int width;

    public String format;

    public String bitrate;

    public long filesize;

    public int vip;


    public int watch;

    public String rid;

    public int index;

    public String protocol;

    public String wh;

    private void setTag(String tag) {
        this.tag = tag;
    }

    private void setExtra(String extra) {
        this.extra = extra;
    }

    public String getBitrate() {
        return bitrate;
    }

    public DrmBean getDrmBean() {
        return drmBean;
    }

    public long getFilesize() {
        return filesize;
    }

    public String getFormat() {
        return format;
    }

    public int getHeight() {
        return height;
    }

    public String getProtocol() {
        return protocol;
    }

    /**
     * Defaults to an empty string, so it is non-null unless setResolution(null) was called;
     * BoxPlay2 lookups compare requested names against this value.
     */
    public String getResolution() {
        return resolution;
    }

    public String getRid() {
        return rid;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public int getVip() {
        return vip;
    }

    public int getWatch() {
        return watch;
    }

    public String getWh() {
        // An explicit wh wins when non-empty. Otherwise both dimensions must be non-zero, so width
        // 1280 and height 720 give "1280x720", while height 0 with no wh gives an empty string,
        // never null.
        if (TextUtils.isEmpty(wh) && width != 0 && height != 0) {
            return String.format("%sx%s", width, height);
        } else if (!TextUtils.isEmpty(wh)) {
            return wh;
        }
        return "";
    }

    public int getWidth() {
        return width;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setDrmBean(DrmBean drmBean) {
        this.drmBean = drmBean;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setWatch(int watch) {
        this.watch = watch;
    }

    public void setWh(String wh) {
        this.wh = wh;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Leaves out url, token, format, filesize and DRM data.
        return "ChannelItem[" +
            "bitrate='" + bitrate + "'" +
            ", resolution=" + resolution +
            ", rid='" + rid + "'" +
            ", width=" + width +
            ", height=" + height +
            ", vip=" + vip +
            ", watch=" + watch+
            ", protocol='" + protocol + "'" +
            "]";
    }
}
