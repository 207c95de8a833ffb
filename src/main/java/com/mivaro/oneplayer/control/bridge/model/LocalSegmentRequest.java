/*
 * Adds only the playlist string to the shared request fields.
 */
package com.mivaro.oneplayer.control.bridge.model;

/**
 * Plays a local play list of segments.
 */
public class LocalSegmentRequest extends BaseRequest {
    public String playlist;
}
