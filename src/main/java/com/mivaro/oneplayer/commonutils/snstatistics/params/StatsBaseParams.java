/*
 * Extends StatsOtherParams with playback-summary fields: string identifiers and descriptors, plus
 * numeric counters and durations. The setters for play time, effective play time, buffering and
 * dragging add to the current total instead of replacing it. The buffering and dragging setters
 * also add to a parallel set of "Online" counters through private helpers. The numeric getters
 * return decimal strings. The reset methods differ in scope: resetData clears everything,
 * including inherited state, while resetPartData, resetPlayTime and resetOnlineStuckData each
 * clear only a subset.
 */
package com.mivaro.oneplayer.commonutils.snstatistics.params;

import android.text.TextUtils;

//提供开放的setter统计相关参数
public class StatsBaseParams extends StatsOtherParams{

    public String playSource;
    public long playTime;
    /**
     * Starts at "2", and resetData restores "2" rather than "".
     */
    public String isPlaySuccess = "2";
    public String playStatus;
    public String tokenId;
    public String programNature;
    public long playBufferCount = 0;
    public long playBufferTime = 0;
    public String bitRatio;
    public String avgDownloadSpeed;
    public long playDelay;
    public long playTimeEffective = 0;
    public String videoId;
    public String charge;
    public long dragCount = 0;
    public long dragBufferTime = 0;
    public String carrierType;//载入广告
    public String playType;
    public String playId;
    /**
     * These grow in step with the matching totals above. resetOnlineStuckData can clear them on
     * its own, so they count from the last such clear, while the totals count from the last
     * resetPartData or resetData.
     */
    public long dragCountOnline = 0;
    public long dragBufferTimeOnline = 0;
    public long playBufferCountOnline = 0;
    public long playBufferTimeOnline = 0;

    public String getCarrierType() {
        return carrierType;
    }

    public void setCarrierType(String carrierType) {
        this.carrierType = carrierType;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    /**
     * Adds rather than replaces: two calls with 3000 and 2000 leave playTime at 5000.
     */
    public void setPlayTime(long playTime) {
        this.playTime += playTime;
    }

    public void setIsPlaySuccess(String isPlaySuccess) {
        this.isPlaySuccess = isPlaySuccess;
    }

    public void setPlayStatus(String playStatus) {
        this.playStatus = playStatus;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setProgramNature(String programNature) {
        this.programNature = programNature;
    }

    /**
     * Takes no argument. Each call counts one buffering event in both playBufferCount and
     * playBufferCountOnline.
     */
    public void setPlayBufferCount() {
        this.playBufferCount += 1;
        setPlayBufferCountOnline();
    }

    /**
     * Adds the duration to both the overall total and the Online total.
     */
    public void setPlayBufferTime(long playBufferTime) {
        this.playBufferTime += playBufferTime;
        setPlayBufferTimeOnline(playBufferTime);
    }

    public void setBitRatio(String bitRatio) {
        this.bitRatio = bitRatio;
    }

    public void setAvgDownloadSpeed(String avgDownloadSpeed) {
        this.avgDownloadSpeed = avgDownloadSpeed;
    }

    public void setPlayDelay(long playDelay) {
        this.playDelay = playDelay;
    }

    public void setPlayTimeEffective(long playTimeEffective) {
        // Accumulates in the same way as setPlayTime. resetPlayTime clears both.
        this.playTimeEffective += playTimeEffective;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    /**
     * Each call counts one drag in both dragCount and dragCountOnline.
     */
    public void setDragCount() {
        this.dragCount += 1;
        setDragCountOnline();
    }

    public void setDragBufferTime(long dragBufferTime) {
        this.dragBufferTime += dragBufferTime;
        setDragBufferTimeOnline(dragBufferTime);
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public String getPlaySource() {
        return playSource;
    }

    public String getPlayTime() {
        return String.valueOf(playTime);
    }

    public String getIsPlaySuccess() {
        return isPlaySuccess;
    }

    public String getPlayStatus() {
        return playStatus;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getProgramNature() {
        return programNature;
    }

    public String getPlayBufferCount() {
        return String.valueOf(playBufferCount);
    }

    public String getPlayBufferTime() {
        return String.valueOf(playBufferTime);
    }

    public String getBitRatio() {
        // TextUtils.isEmpty is true for both null and "", so an unset or reset bitRatio reads as
        // "0".
        if(!TextUtils.isEmpty(bitRatio)){
            return bitRatio;
        }else{
            return "0";
        }

    }

    public String getAvgDownloadSpeed() {
        return avgDownloadSpeed;
    }


    public String getPlayDelay() {
        return String.valueOf(playDelay);
    }

    public String getPlayTimeEffective() {
        return String.valueOf(playTimeEffective);
    }

    public String getVideoId() {
        return videoId;
    }

    public String getCharge() {
        return charge;
    }

    public String getDragCount() {
        return String.valueOf(dragCount);
    }

    public String getDragBufferTime() {
        return String.valueOf(dragBufferTime);
    }

    public void resetData() {
        // Inherited state is cleared first. The strings here are then set to "" rather than null.
        super.resetData();
        playSource = "";
        playTime = 0;
        isPlaySuccess = "2";
        playStatus = "";
        tokenId = "";
        programNature = "";
        playBufferCount = 0;
        playBufferTime = 0;
        bitRatio = "";
        avgDownloadSpeed = "";
        playDelay = 0;
        playTimeEffective = 0;
        videoId = "";
        charge = "";
        dragCount = 0;
        dragBufferTime = 0;
        carrierType = "";
        playType = "";
        playId = "";
        dragCountOnline = 0;
        dragBufferTimeOnline = 0;
        playBufferCountOnline = 0;
        playBufferTimeOnline = 0;
    }

    /**
     * Clears the buffering and dragging totals and the Online counters. Play time and identifiers
     * are left as they are.
     */
    public void resetPartData() {
        //统计相关的值初始化
        playBufferCount = 0;//缓冲次数(缓冲过程完成一次缓冲过程)
        playBufferTime = 0;//缓冲时长
        dragCount = 0;
        dragBufferTime = 0;
        resetOnlineStuckData();
    }

    /**
     * Clears only the two play-time totals.
     */
    public void resetPlayTime() {
        //统计相关的值初始化
        playTime = 0;
        playTimeEffective = 0;
    }

    private void setDragCountOnline() {
        this.dragCountOnline += 1;
    }

    private void setDragBufferTimeOnline(long dragBufferTime) {
        this.dragBufferTimeOnline += dragBufferTime;
    }

    private void setPlayBufferCountOnline() {
        this.playBufferCountOnline += 1;
    }

    private void setPlayBufferTimeOnline(long playBufferTime) {
        this.playBufferTimeOnline += playBufferTime;
    }

    public String getDragCountOnline() {
        return String.valueOf(dragCountOnline);
    }

    public String getDragBufferTimeOnline() {
        return String.valueOf(dragBufferTimeOnline);
    }

    public String getPlayBufferCountOnline() {
        return String.valueOf(playBufferCountOnline);
    }

    public String getPlayBufferTimeOnline() {
        return String.valueOf(playBufferTimeOnline);
    }

    /**
     * Public, so it can clear the Online counters alone while the overall totals keep counting.
     */
    public void resetOnlineStuckData(){
        dragCountOnline = 0;
        dragBufferTimeOnline = 0;
        playBufferCountOnline = 0;
        playBufferTimeOnline = 0;
    }

    public String getPlayId() {
        return playId;
    }


}
