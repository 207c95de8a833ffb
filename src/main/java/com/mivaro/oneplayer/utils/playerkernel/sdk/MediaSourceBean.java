/*
 * Element of the array given to PlayerKernelWrapper.setMultiDataSource; volume and speed default
 * to 1.0 and the other numbers to 0.
 */
package com.mivaro.oneplayer.utils.playerkernel.sdk;

/**
 * One clip of a multi-source play.
 */
public class MediaSourceBean {
    public String url;
    /** Start and end inside the clip, ms. */
    public long startPos;
    public long endPos;
    public float volume = 1.0f;
    public float speed = 1.0f;
    public long duration;
}
