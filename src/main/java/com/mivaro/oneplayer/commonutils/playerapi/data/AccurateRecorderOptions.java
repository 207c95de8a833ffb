/*
 * Holds recording settings in private fields behind plain getters and setters with no validation.
 * A new instance records both audio and video, with every number 0 and the url null until set.
 */
package com.mivaro.oneplayer.commonutils.playerapi.data;

/**
 * Settings of an accurate recording / re-publish of the playing stream.
 */
public class AccurateRecorderOptions {

    private String url;
    /**
     * Both tracks default to true, so audio-only or video-only output needs an explicit false.
     */
    private boolean hasVideo = true;
    private boolean hasAudio = true;
    /**
     * Width, height, bitrate, fps and key-frame interval start at 0; no setter checks ranges or
     * rejects negatives.
     */
    private int videoWidth;
    private int videoHeight;
    private int bitrateKbps;
    private int fps;
    private int maxKeyFrameIntervalMs;

    /** Target: an output file path or a publish url. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getBitrateKbps() {
        return bitrateKbps;
    }

    public void setBitrateKbps(int bitrateKbps) {
        this.bitrateKbps = bitrateKbps;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getMaxKeyFrameIntervalMs() {
        return maxKeyFrameIntervalMs;
    }

    public void setMaxKeyFrameIntervalMs(int maxKeyFrameIntervalMs) {
        this.maxKeyFrameIntervalMs = maxKeyFrameIntervalMs;
    }

    @Override
    public String toString() {
        // Prints every field, the url included, so the whole setting can be logged.
        return "AccurateRecorderOptions{url=" + url + ", hasVideo=" + hasVideo + ", hasAudio=" + hasAudio
                + ", videoWidth=" + videoWidth + ", videoHeight=" + videoHeight + ", bitrateKbps=" + bitrateKbps
                + ", fps=" + fps + ", maxKeyFrameIntervalMs=" + maxKeyFrameIntervalMs + "}";
    }
}
