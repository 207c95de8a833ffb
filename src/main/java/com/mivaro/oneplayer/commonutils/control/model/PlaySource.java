/*
 * Carries one playback source as public fields with getters and setters that store values
 * unchecked. url and cid start null, and isLive and the int fields start at false or zero until
 * set.
 */
package com.mivaro.oneplayer.commonutils.control.model;

/**
 * 当前播放源头信息。
 * 包括源Url，播放类型，播放时长,播放源唯一标识。
 *
 */
public class PlaySource {

    /**
     * A String constant, so compare a view-from value with it using equals rather than ==. No
     * field in this class holds such a value.
     */
    public static final String VIEW_FROM_DOWNLOAD = "9";

    /**
     * 视频源链接。
     */
    public String url;

    /**
     * 播放唯一Id。
     */
    public String cid;

    /**
     * 是否直播源。
     */
    public boolean isLive;

    /**
     * 外部设定的最后一次播放进度。
     */
    public int currentPosition;

    /**
     * 视频总时长。
     */
    public int duration;

    /**
     * 播放器分类。
     */
    public int playerType;

    /**
     * 使用的解码类型。
     */
    public int decodeType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Stored as given; nothing checks it against duration, so a position past the end or below
     * zero is kept as is.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public int getDecodeType() {
        return decodeType;
    }

    public void setDecodeType(int decodeType) {
        this.decodeType = decodeType;
    }
}
