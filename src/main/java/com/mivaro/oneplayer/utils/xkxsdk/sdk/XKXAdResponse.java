/*
 * Mutable ad description in which sourceType decides which URL applies: IMG (1) goes with imageUrl
 * and VIDEO (0) goes with videoUrl. It also carries an int duration and a download-app flag.
 * Setters store values as given, with no check that sourceType is one of the two constants or that
 * the matching URL is set.
 */
package com.mivaro.oneplayer.utils.xkxsdk.sdk;

/**
 * 广告类，
 * sourceType为图片时，imageUrl为图片的URL；
 * 为视频时，videoUrl为视频的URL。
 */
public class XKXAdResponse {

    /**
     * Stays 0 until setSourceType is called, and 0 equals VIDEO, not IMG.
     */
    public int sourceType;
    public String imageUrl;
    public String videoUrl;
    public int duration;

    /**
     * 图片
     */
    public static final int IMG = 1;
    /**
     * 视频
     */
    public static final int VIDEO = 0;

    /**
     * 获取广告的类型，见IMG、VIDEO
     */
    public int getSourceType() {
        return sourceType;
    }

    /**
     * 获取广告展示的URL
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 获取视频URL
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * 获取图片的展示间隔
     */
    public int getDuration() {
        return duration;
    }

    /**
     * 是否为下载应用的广告
     */
    public boolean isDownloadApp;

    /**
     * 是否为下载应用的广告
     */
    public boolean isDownloadApp() {
        return isDownloadApp;
    }

    public void setDownloadApp(boolean downloadApp) {
        isDownloadApp = downloadApp;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
