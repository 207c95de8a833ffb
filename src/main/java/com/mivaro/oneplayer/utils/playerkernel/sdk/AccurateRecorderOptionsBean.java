/*
 * Mutable settings that the caller fills in and passes to PlayerKernelWrapper.accurateRecordStart;
 * the numbers start at 0, publishUrl at null, and both tracks on.
 */
package com.mivaro.oneplayer.utils.playerkernel.sdk;

/**
 * Accurate-record settings handed to the kernel.
 */
public class AccurateRecorderOptionsBean {
    public String publishUrl = null;
    public boolean hasVideo = true;
    public boolean hasAudio = true;
    public int publishVideoWidth = 0;
    public int publishVideoHeight = 0;
    public int publishBitrateKbps = 0;
    public int publishFps = 0;
    public int publishMaxKeyFrameIntervalMs = 0;
}
