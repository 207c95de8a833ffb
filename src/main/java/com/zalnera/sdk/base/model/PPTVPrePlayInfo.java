/*
 * Plain holder of two P2P buffer time values, both starting at 0.
 */
package com.zalnera.sdk.base.model;

/**
 * P2P buffer times before play starts (from MediaSDK.getPlayBufferInfo).
 */
public class PPTVPrePlayInfo {
    public long p2pBeginTime;
    public long p2pEndTime;
}
