/*
 * Extends the base bitrate entry with the media detail of one bitrate: frame width and height,
 * file size, bitrate, the vip value, the stream format, the transfer protocol and a trial-watch
 * flag. All fields are public, with plain getters and setters and no checks.
 */
package com.mivaro.oneplayer.control.bridge.model.SreamModel;

/**
 * ClassName: MipBitStreamData<br/>
 * Description:中间页码率<br/>
 */
public class MipBitStreamData extends BaseBitStreamItem {

    public int width;
    public int height;
    /**
     * fileSize is a long, unlike the int fields around it, so sizes beyond the int range still
     * fit.
     */
    public long fileSize;
    public int bitrate;

    /**
     * 媒资查询给的字段，根据该字段判断该码率是否有权限展示
     **/
    public int vip;

    /**
     * 码流:
     * V08：二级mp4
     * V05：三级ts(HLS)
     * V65：三级mp4
     * V55：流媒体
     * mpd：DASH
     */
    public String format;
    /**
     * 是否可试看
     */
    public boolean watch;
    /**
     * 传输协议：p2p_http(先P2P 后http)、http(http)、hp2p(http 先 P2P)
     */
    public String protocol;

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * The accessor names differ from the field. Direct access uses watch, while accessor calls use
     * isWatchable and setWatchable, so search for both when tracing where the flag is read or
     * written.
     */
    public boolean isWatchable() {
        return watch;
    }

    public void setWatchable(boolean watch) {
        this.watch = watch;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
