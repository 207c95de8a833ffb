/*
 * Mutable play-state holder keyed by video id and rid, with a play type and a UnionPlayStatus that
 * starts at PLAYER_GETURL until setUnionPlayStatus moves it on.
 */
package com.zalnera.unionsdk.bean;

import com.zalnera.unionsdk.interfaces.UnionPlayStatus;

/**
 * 视频实体类（包含一些视频信息）
 */
public class VideoStatus {
    /**
     * 视频id
     */
    public String videoId;
    /**
     * rid
     */
    public String rid;

    /**
     * 播放类型
     */
    public String playType;

    /**
     * 播放状态
     */
    public UnionPlayStatus unionPlayStatus = UnionPlayStatus.PLAYER_GETURL;

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public UnionPlayStatus getUnionPlayStatus() {
        return unionPlayStatus;
    }

    /**
     * Any value, null included, replaces the current status; nothing here checks the order of
     * states.
     */
    public void setUnionPlayStatus(UnionPlayStatus unionPlayStatus) {
        this.unionPlayStatus = unionPlayStatus;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
