/*
 * Mutable settings passed to the initialize overloads of PlayerKernelWrapper. A fresh instance
 * selects mode 2, with accurate seek, the media streamer, the new core and async DNS all off, and
 * no proxy or backup directory.
 */
package com.mivaro.oneplayer.utils.playerkernel.sdk;

/**
 * Kernel player options, copied into the kernel's own MediaPlayerOptions.
 */
public class MediaPlayerOptionsBean {
    /** 1 system player, 2 private (own) player. */
    public int mediaPlayerMode = 2;
    public int recordMode = 0;
    public int videoDecodeMode = 0;
    public int externalRenderMode = 0;
    public int audioRenderMode = 0;
    public String backupDir = null;
    public boolean isLoadMediaStreamer = false;
    public boolean isAccurateSeek = false;
    public boolean isUseNewPrivateMediaPlayerCore = false;
    public String http_proxy = null;
    public boolean enableAsyncDNSResolver = false;
}
