package com.zalnera.sdk.carrieroperator;

/**
 * 播放或下载
 *
 */
public enum SourceType {
    /**
     * Constant names are lowercase and may be used as literal strings.
     */
    play,//点播播放
    sports_play,//体育的播放
    download,//下载
    download_all,//下载全集
    external_resource,//外部资源
    persistent_connection,//长连接
    video_clips,
}
