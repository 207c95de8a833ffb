/*
 * Adds section and video ids; streamFormat starts at -1 rather than 0.
 */
package com.mivaro.oneplayer.control.bridge.model;

/**
 * Plays a live section; videoId is stored as the vid.
 */
public class LiveRequest extends BaseRequest {
    public String sectionId;
    public String videoId;
    public int streamFormat = -1;
}
