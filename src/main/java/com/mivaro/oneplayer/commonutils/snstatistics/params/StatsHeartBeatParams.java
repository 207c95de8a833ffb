/*
 * Adds heartbeat fields on top of StatsPlayOnlineParams: a heartbeat value, an action event, the
 * previous vvid, the playback speed, a play flag, an extra map and a segment sequence number. Both
 * setLastvvid and setPlayseqid write the sequence number. resetData runs the parent resets first,
 * then restores speed "1", the play flag to true, the map to null and the sequence number to 0.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.params;

import java.util.Map;

public class StatsHeartBeatParams extends StatsPlayOnlineParams{
    public long heartbeat;
    public String actionevent;
    public String lastvvid;
    public String playspeed;//倍速
    public boolean isPlay = true;//标记是否播放--用于在标志位来回切换时上传心跳
    public Map<String, String> hbExtMap;//心跳包暂时参数
    public int playseqid = 0;//一个vvid开始后为第一段
    /*基本参数*/
    public Map<String, String> getHbExtMap() {
        return hbExtMap;
    }

    public void setHbExtMap(Map<String, String> hbExtMap) {
        this.hbExtMap = hbExtMap;
    }
    public long getHeartbeat() {
        return heartbeat;
    }

    public String getActionevent() {
        return actionevent;
    }

    public String getLastvvid() {
        return lastvvid;
    }

    public String getPlayspeed() {
        return playspeed;
    }

    public void setHeartbeat(long heartbeat) {
        this.heartbeat = heartbeat;
    }

    public void setActionevent(String actionevent) {
        this.actionevent = actionevent;
    }

    /**
     * Setting lastvvid also restarts the segment sequence at 1, replacing any earlier setPlayseqid
     * value. To use another number, call setPlayseqid afterwards.
     */
    public void setLastvvid(String lastvvid) {
        this.lastvvid = lastvvid;
        this.playseqid = 1;
    }

    public void setPlayspeed(String playspeed) {
        this.playspeed = playspeed;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public int getPlayseqid() {
        return playseqid;
    }

    public void setPlayseqid(int playseqid) {
        this.playseqid = playseqid;
    }

    /**
     * The sequence number returns to 0, not 1, until setLastvvid is called again.
     */
    public void resetData(){
        super.resetData();
        heartbeat = 0;
        actionevent = "";
        playspeed = "1";
        isPlay = true;//播放状态--用于在标志位来回切换时上传心跳
        hbExtMap = null;
        playseqid = 0;
    }
}
